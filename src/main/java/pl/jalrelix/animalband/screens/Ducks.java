/*
 * Builds the duck band screen: five animated ducks, five instrument toggles, a radio, a pinwheel,
 * and home and info buttons, all on the game's shared stage. The constructor queues this screen's
 * sounds in the game's asset manager. show creates the actors and a Recorder, and dispose takes
 * them off the stage again. The playSound and toogleMusic calls from the Recording interface go
 * straight to that Recorder, so they need show to have run first.
 */
package pl.jalrelix.animalband.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.contentui.Animal;
import pl.jalrelix.animalband.contentui.Instrument;
import pl.jalrelix.animalband.contentui.Pinwheel;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.interfaces.Recording;
import pl.jalrelix.animalband.song.Recorder;

public class Ducks implements Screen, Recording {
	private TextureAtlas commonAtlas;
	private Radio radio;
	private AnimalBand game;
	private Stage stage;
	private Animal[] ducks;
	private Instrument[] instruments;
	private Pinwheel pinwheel;
	private Image instrumentsBack;
	public Image btnInfo;
	private SlideButton btnBack;
	private Image background;
	private Texture backgroundTexture;
	private TextureAtlas atlas;
	private Recorder recorder;
	private String[][] songs;

	/**
	 * Row i belongs to duck i and holds its x and y position.
	 */
	private final static int[][] animalCoords = new int[][]{{110,60}, {300,40}, {480,90}, {220,220}, {400,250}};
	/**
	 * Each pair gives two frame indices into that duck's four-region array. Both values are passed
	 * to the duck, whose code decides how they are used.
	 */
	private final static int[][] activeinactiveIndexes = new int[][]{{0,2}, {0,1}, {0,3}, {0,2}, {0,1}};
	/**
	 * Frame indices from 0 to 3 for each duck's animation. Each row has the same length as the
	 * matching row of durations: 6, 4, 4, 6 and 6 entries.
	 */
	private final static int[][] sequences = new int[][]{
		{0,1,0,1,0,3}, {0,2,0,3}, {0,1,0,2}, {0,3,0,3,0,1}, {0,2,0,2,0,3}
	};
	private final static float[][] durations = new float[][]{
		{0.5f,0.5f,0.5f,0.5f,0.5f,1f}, {1f,1.5f,1f,0.5f}, {0.4f,0.4f,0.4f,1.4f}, {0.6f,0.6f,0.6f,0.6f,0.6f,1.2f},
		{0.8f,0.8f,0.8f,0.8f,0.8f,1f}
	};

	private static final String[] instrumentsNames = new String[]{
		"smyczki", "dete", "gitar", "piano", "perka",
	};
	private static final String[] songsNames = new String[]{
		"abc", "stary-donald", "ure-happy"
	};

	/**
	 * load only queues each sound; the asset manager does the loading later.
	 */
	public Ducks(AnimalBand game) {
		this.game = game;
		this.stage = game.stage;

		game.manager.load("sounds/kaczka01.mp3", Sound.class);
		game.manager.load("sounds/kaczka02.mp3", Sound.class);
		game.manager.load("sounds/kaczka03.mp3", Sound.class);
		game.manager.load("sounds/kaczka04.mp3", Sound.class);
		game.manager.load("sounds/kaczka05.mp3", Sound.class);
		game.manager.load("sounds/radio.mp3", Sound.class);
		game.manager.load("sounds/wiatraczek.mp3", Sound.class);
		game.manager.load("sounds/menu02.mp3", Sound.class);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
		game.drawBlackBars();
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void show() {
		if (game.actionResolver != null) game.actionResolver.changeScreen(getClass().getSimpleName());
		// The background texture and the ducks atlas belong to this screen, so dispose frees them.
		// commonAtlas is fetched from the asset manager and is left alone.
		backgroundTexture = new Texture(Gdx.files.internal("backgrounds/kaczki.jpg"));
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background = new Image(backgroundTexture);
		stage.addActor(background);

		// Builds one path per song and instrument. For i=1 and j=0 this gives
		// "music/radio/stary-donald/stary-donald-smyczki.wav".
		songs = new String[songsNames.length][];
		for(int i=0; i<songsNames.length; i++){
			songs[i] = new String[instrumentsNames.length];
			for(int j=0; j<instrumentsNames.length; j++){
				songs[i][j] = "music/radio/" + songsNames[i] + "/"+songsNames[i]+"-"+instrumentsNames[j]+".wav";
			}
		}

		atlas = new TextureAtlas(Gdx.files.internal("content/ducks.atlas"));
		commonAtlas = game.manager.get("common/common.atlas", TextureAtlas.class);

		instrumentsBack = new Image(commonAtlas.findRegion("btn_instrumenty@2x"));
		instrumentsBack.setOrigin(instrumentsBack.getWidth()/2f, instrumentsBack.getHeight()/2f);
		instrumentsBack.setScale(0.65f);
		// The panel sits 5 units above y=395 plus its own height. The instrument buttons below use
		// the same height to line up with it.
		instrumentsBack.setPosition(10, 395 + instrumentsBack.getHeight() + 5);
		stage.addActor(instrumentsBack);

		instruments = new Instrument[5];
		// Buttons start at x=101 and step 52 to the right, so the fifth lands at x=309. Each
		// button gets its instrument's track from all three songs, and the 3 matches that number
		// of paths.
		for(int i=0; i<5;i++){
			instruments[i] = new Instrument(game, this, commonAtlas, "btn_instrumenty_"+(i+1)+"@2x",
					"btn_instrumenty_ac"+(i+1)+"@2x", 101 + i*52,
					414 + instrumentsBack.getHeight()+5, 0.65f, null, true, new String[]{songs[0][i], songs[1][i], songs[2][i]}, 3);
			stage.addActor(instruments[i]);
		}

		btnBack = new SlideButton(game, this, commonAtlas, "btn_home@2x", null, 50, 451, 0.65f, "sounds/menu02.mp3", "Menu");
		stage.addActor(btnBack);

		// The radio gets the instrument array, and separately the panel with its five buttons as a
		// list of actors.
		radio = new Radio(game, this, commonAtlas, new String[]{"radio_1@2x","radio_2@2x","radio_3@2x","radio_4@2x"}, 3,
				560, 315, 0.75f, "sounds/radio.mp3", null,
				instruments,
				new Actor[]{instrumentsBack, instruments[0], instruments[1], instruments[2], instruments[3], instruments[4]},
				null,
				null);
		stage.addActor(radio);

		pinwheel = new Pinwheel(game, this, atlas, "wiatraczek@2x", 660, 150, 0.75f, "sounds/wiatraczek.mp3");
		stage.addActor(pinwheel);

		ducks = new Animal[5];
		for(int i=0; i<5; i++){
			// Region names run from kaczka{n}_1 to kaczka{n}_4 for duck n = i+1. The sound path
			// uses the same n, so duck 0 plays kaczka01.mp3.
			ducks[i] = new Animal(game, this, atlas, new String[]{"kaczka"+(i+1)+"_1@2x","kaczka"+(i+1)+"_2@2x","kaczka"+(i+1)+"_3@2x","kaczka"+(i+1)+"_4@2x"},
					activeinactiveIndexes[i][0], activeinactiveIndexes[i][1], sequences[i], durations[i], animalCoords[i][0], animalCoords[i][1], 0.75f,
					"sounds/kaczka0"+(i+1)+".mp3");
			stage.addActor(ducks[i]);
		}

		// Uses game.common instead of commonAtlas. Every click adds a new InfoWindow to the stage.
		btnInfo = new Image(game.common.findRegion("btn_info"));
		btnInfo.setPosition(750, 430);
		btnInfo.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y) {
				InfoWindow info = new InfoWindow(game, InfoWindow.initWindowStyle(), game.common);
				stage.addActor(info);
			}
		});
		stage.addActor(btnInfo);

		// Made last because it takes the radio and the instruments built above.
		recorder = new Recorder(this, game, stage, atlas, radio, null, instruments, songsNames);
		// The banner is requested only when a resolver exists and game.full is 0.
		if (game.actionResolver != null && game.full == 0) game.actionResolver.showBanner();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// The stage belongs to the game and outlives this screen, so every actor added in show is
		// removed here by hand. Every field used here is set in show, so dispose assumes show has
		// run.
		for(Animal a : ducks)
			a.remove();
		for(Instrument i : instruments){
			i.remove();
			i.dispose();
		}
		radio.remove();
		pinwheel.remove();
		instrumentsBack.remove();
		btnBack.remove();
		background.remove();
		backgroundTexture.dispose();
		atlas.dispose();
		recorder.dispose();
		btnInfo.remove();
	}

	@Override
	public void playSound(String sound) {
		recorder.playSound(sound);
	}

	@Override
	public void toogleMusic(String instrument) {
		recorder.toogleMusic(instrument);
	}

}
