/*
 * Builds and runs a dog-themed music screen on the game's shared stage, where animated dogs,
 * spiders, a mole and a bee play sounds and five instrument buttons each hold one track from each
 * of three songs. The constructor only queues the sound files. show() creates every widget and
 * passes `this` to each as the Recording, so their playSound and toogleMusic calls go through this
 * class to the Recorder. render() advances and draws the stage each frame. dispose() takes the
 * actors off the shared stage and frees the textures, so show() must run before dispose(),
 * playSound() or toogleMusic(), since those use fields that show() sets.
 */
package pl.jalrelix.animalband.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.contentui.Animal;
import pl.jalrelix.animalband.contentui.Bee;
import pl.jalrelix.animalband.contentui.Instrument;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.contentui.Spider;
import pl.jalrelix.animalband.extras.Purchase;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.interfaces.Recording;
import pl.jalrelix.animalband.song.Recorder;
import pl.jalrelix.animalband.ui.Thing;

public class Dogs extends Lockable implements Screen, Recording {

	private SlideButton btnBack;
	private Image instrumentsBack, moleHole;
	public Image btnInfo;

	private TextureAtlas atlas, commonAtlas;
	private Texture backgroundTexture;
	private Recorder recorder;
	private Radio radio;
	private Spider spider1, spider2;
	private Thing mole;
	private Bee bee;
	private Animal[] dogs;
	private Instrument[] instruments;
	private String[][] songs;

	/**
	 * Position of each dog, indexed by dog number; for example, dog 0 is placed at x 340, y 195.
	 */
	private static final int[][] animalCoords = new int[][] { { 340, 195 }, { 550, 80 }, { 120, 30 }, { 80, 180 }, { 390, 30 } };

	/**
	 * Per dog, the inactive-frame index and the extended-frame index. Both must fall inside that
	 * dog's frame array, so dog 3, which has three frames, uses {0, 2}.
	 */
	private static final int[][] activeinactiveIndexes = new int[][] { { 3, 1 }, { 0, 1 }, { 0, 1 }, { 0, 2, }, { 0, 1 } };

	/**
	 * Frame order for each dog's animation. Dog 3 uses only frames 0 and 1 because it has three
	 * frames, while the other dogs reach frame 3 of their four.
	 */
	private static final int[][] sequences = new int[][] { { 3, 0, 3, 0, 3, 2 }, { 0, 2, 0, 3 }, { 0, 3, 0, 2 }, { 0, 1 }, { 0, 3, 0, 3, 0, 2, 0, 2 } };

	/**
	 * Time between frames, one value per entry in the matching sequences row. Row lengths must
	 * agree: 6, 4, 4, 2 and 8 in both tables.
	 */
	private static final float[][] durations = new float[][] { { 1.5f, 0.5f, 1.5f, 0.5f, 1.5f, 1.0f }, { 1.0f, 2.5f, 1.0f, 0.5f }, { 0.4f, 0.4f, 0.4f, 1.4f }, { 4.0f, 0.6f },
			{ 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f } };

	/**
	 * Index j here is both instrument button j and column j of songs, so reordering this array
	 * changes which track each button gets.
	 */
	private static final String[] instrumentsNames = new String[] { "smyczki", "dete", "gitar", "piano", "perka" };

	private static final String[] songsNames = new String[] { "abc", "panie-janie", "ure-happy" };

	/**
	 * Only queues sound paths with the game's manager. The same paths are handed to the widgets in
	 * show().
	 */
	public Dogs(AnimalBand game) {

		this.game = game;
		this.stage = game.stage;

		game.manager.load("sounds/pies01.mp3", Sound.class);
		game.manager.load("sounds/pies02.mp3", Sound.class);
		game.manager.load("sounds/pies03.mp3", Sound.class);
		game.manager.load("sounds/pies04.mp3", Sound.class);
		game.manager.load("sounds/pies05.mp3", Sound.class);
		game.manager.load("sounds/radio.mp3", Sound.class);
		game.manager.load("sounds/pszczola.mp3", Sound.class);
		game.manager.load("sounds/krecik.mp3", Sound.class);
		game.manager.load("sounds/pajak1.mp3", Sound.class);
		game.manager.load("sounds/pajak2.mp3", Sound.class);

		game.manager.load("sounds/menu02.mp3", Sound.class);

	}

	@Override
	public void show() {

		// actionResolver can be null, so it is told the screen change only when present. The
		// simple name passed here is "Dogs".
		if (game.actionResolver != null) {
			game.actionResolver.changeScreen(this.getClass().getSimpleName());
		}

		// A new background texture is created on every show() and released in dispose().
		backgroundTexture = new Texture(Gdx.files.internal("backgrounds/psy2.jpg"));
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background = new Image(backgroundTexture);
		stage.addActor(background);

		// sciezki utworow: songs[utwor][instrument]
		songs = new String[songsNames.length][];
		// Fills songs[song][instrument] with track paths; for example, songs[1][4] is
		// "music/radio/panie-janie/panie-janie-perka.wav".
		for (int i = 0; i < songsNames.length; i++) {
			songs[i] = new String[instrumentsNames.length];
			for (int j = 0; j < instrumentsNames.length; j++) {
				songs[i][j] = "music/radio/" + songsNames[i] + "/" + songsNames[i] + "-" + instrumentsNames[j] + ".wav";
			}
		}

		// This atlas belongs to the screen and is disposed in dispose(). commonAtlas is only
		// fetched from the manager, must already be loaded there, and is not disposed here.
		atlas = new TextureAtlas(Gdx.files.internal("content/dogs.atlas"));
		commonAtlas = game.manager.get("common/common.atlas", TextureAtlas.class);

		spider1 = new Spider(game, // odwolanie do obiektu gry w scenariuszach
				this, // interfejs nagnarzania (nagrywanie)
				atlas, // atlas tekstur
				new String[] { "pajak1_1@2x", "pajak1_2@2x", "pajak1_3@2x", "pajak1_4@2x" }, // sprite aktywny
				0, // indeks sprita nieaktywnego
				new int[] { 0, 2, 3, 0, 2, 3, 0, 2, 1 }, // sekwencja klatek spritow
				new float[] { 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f }, // sekwencja odstepow czasowych miedzy klatkami spritow
				220,// x
				350,// y
				0.75f, // scale
				"sounds/pajak1.mp3");
		// Actors are drawn in the order they are added, so the spiders sit under everything added
		// later.
		stage.addActor(spider1);

		spider2 = new Spider(game, this, atlas, new String[] { "pajak2_1@2x", "pajak2_2@2x", "pajak2_3@2x", "pajak2_4@2x" }, 0,
				new int[] { 0, 2, 3, 0, 2, 3, 0, 2, 1 },
				new float[] { 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f }, 280, 380, 0.75f, "sounds/pajak2.mp3");
		stage.addActor(spider2);

		instrumentsBack = new Image(commonAtlas.findRegion("btn_instrumenty@2x"));
		instrumentsBack.setOrigin(instrumentsBack.getWidth() / 2, instrumentsBack.getHeight() / 2);
		instrumentsBack.setScale(0.65f);
		// Scaling is about the centre, but the y offset uses the unscaled height, giving a y of
		// height + 400.
		instrumentsBack.setPosition(10, instrumentsBack.getHeight() + 395 + 5);
		stage.addActor(instrumentsBack);

		instruments = new Instrument[5];
		for (int i = 0; i < 5; i++) {

			// Buttons are spaced 52 apart, so button 4 sits at x 309. Each one receives column i
			// of songs, which is one track per song.
			instruments[i] = new Instrument(game, // odwolanie do obiektu gry w scenariuszach
					this, // interfejs nagnarzania (nagrywanie)
					commonAtlas, // atlas textur
					"btn_instrumenty_" + (i + 1) + "@2x", // sprite aktywny
					"btn_instrumenty_ac" + (i + 1) + "@2x", // sprite nieaktywny
					101 + i * 52, // x
					414 + instrumentsBack.getHeight() + 5, // y
					0.65f, // scale
					null, true, new String[] { songs[0][i], songs[1][i], songs[2][i] }, 3);

			stage.addActor(instruments[i]);
		}

		// Created here but added to the stage only at the end of show(), so it draws above the
		// unlock overlay.
		btnBack = new SlideButton(game, this, commonAtlas, "btn_home@2x", null, 50, 451, 0.65f, "sounds/menu02.mp3", "Menu");

		// The radio receives the instrument buttons and, separately, the instrument backing image
		// together with those five buttons.
		radio = new Radio(game, // odwolanie do obiektu gry w scenariuszach
				this, // interfejs nagnarzania (nagrywanie)
				commonAtlas, // atlas textur
				new String[] { "radio_1@2x", "radio_2@2x", "radio_3@2x", "radio_4@2x" }, 3, 550, 315,
				0.75f, // scale
				"sounds/radio.mp3", null, instruments,
				new Actor[] { instrumentsBack, instruments[0], instruments[1], instruments[2], instruments[3], instruments[4] }, null, null);

		stage.addActor(radio);

		dogs = new Animal[5];
		for (int i = 0; i < 5; i++) {
			String[] names;
			// czwarty pies ma tylko trzy klatki
			if (i == 3) {
				names = new String[] { "pies" + (i + 1) + "_1@2x",
						"pies" + (i + 1) + "_2@2x",
						"pies" + (i + 1) + "_3@2x",
				};
			} else {

				names = new String[] { "pies" + (i + 1) + "_1@2x",
						"pies" + (i + 1) + "_2@2x",
						"pies" + (i + 1) + "_3@2x",
						"pies" + (i + 1) + "_4@2x",
				};
			}

			dogs[i] = new Animal(game, // odwolanie do obiektu gry w scenariuszach
					this, // interfejs nagnarzania (nagrywanie)
					atlas, // atlas tekstur
					names, // sprite aktywny
					activeinactiveIndexes[i][0], // indeks sprita nieaktywnego
					activeinactiveIndexes[i][1], // indeks sprita wysunietego
					sequences[i], // sekwencja klatek spritow
					durations[i], // sekwencja odstepow czasowych miedzy klatkami spritow
					animalCoords[i][0],// x
					animalCoords[i][1],// y
					0.75f, // scale
					"sounds/pies0" + (i + 1) + ".mp3");

			stage.addActor(dogs[i]);
		}

		// The mole and its hole share the position 300, 30. The hole is added after the mole, so
		// it draws on top.
		mole = new Thing(game, this, atlas, new String[] { "krecik_2@2x", "krecik_3@2x", "krecik_4@2x" }, 0, new int[] { 0, 1, 2, 1, 2 }, new float[] { 0.01f, 0.2f, 0.2f, 0.2f, 0.2f }, 300, 30,
				0.75f, "sounds/krecik.mp3");
		stage.addActor(mole);

		moleHole = new Image(atlas.findRegion("krecik_1@2x"));
		moleHole.setScale(0.75f);
		moleHole.setPosition(300, 30);
		// Lets touches pass through the hole image so they reach the mole underneath.
		moleHole.setTouchable(Touchable.disabled);
		stage.addActor(moleHole);

		bee = new Bee(game, this, atlas, new String[] { "pszczola_1@2x", "pszczola_2@2x" }, 0, new int[] { 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0 }, new float[] { 0.175f, 0.175f, 0.175f, 0.175f,
				0.175f, 0.175f, 0.175f, 0.175f, 0.175f, 0.175f, 0.175f, 0.175f, 0.175f, 0.175f, 0.175f, 0.175f }, 220, 225, 0.75f, "sounds/pszczola.mp3");
		stage.addActor(bee);

		// info button
		btnInfo = new Image(game.common.findRegion("btn_info"));
		btnInfo.setPosition(750, 430);
		btnInfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each click creates and adds a new InfoWindow.
				InfoWindow window = new InfoWindow(game, InfoWindow.initWindowStyle(), game.common);
				stage.addActor(window);
			}
		});
		stage.addActor(btnInfo);

		// Needs the radio and the instruments, so it must be built after them. From here on,
		// playSound and toogleMusic have a recorder to delegate to.
		recorder = new Recorder(this, game, stage, atlas, radio, null, instruments, songsNames);

		inappAtlas = new TextureAtlas(Gdx.files.internal("inapp/inapp.atlas"));
		// The true argument builds mipmaps, which the MipMapLinearLinear minification filter
		// requires.
		fontTexture = new Texture(Gdx.files.internal("font/font.png"), true);
		fontTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		font = new BitmapFont(Gdx.files.internal("font/font.fnt"), new TextureRegion(fontTexture), false);

		unlockShadowTexture = new Texture(Gdx.files.internal("backgrounds/unlock_all.png"));
		unlockShadowTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		unlockShadow = new Image(unlockShadowTexture);
		unlockShadow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Starts a purchase only while the game is not unlocked and no screen switch is in
				// progress.
				if (game.full == 0 && !game.switchingScreen) {
					Purchase.purchase(Dogs.this);
				}
			}
		});

		stage.addActor(unlockShadow);

		// The overlay covers the screen only when game.full is 0.
		if (game.full == 0) {
			unlockShadow.setVisible(true);
		} else {
			unlockShadow.setVisible(false);
		}

		stage.addActor(btnBack);
	}

	@Override
	public void render(float delta) {

		// Clears to black before the stage draws, then black bars are drawn over the result.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();

		game.drawBlackBars();

	}

	@Override
	public void resize(int width, int height) {
		// Delegates entirely to the game.
		game.resize(width, height);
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
		// The stage is the game's shared stage, so every actor is removed explicitly; otherwise it
		// would stay on the next screen. Instruments are both removed and disposed.
		for (Animal animal : dogs)
			animal.remove();
		for (Instrument inst : instruments) {
			inst.remove();
			inst.dispose();
		}
		radio.remove();
		spider1.remove();
		spider2.remove();
		moleHole.remove();
		bee.remove();
		instrumentsBack.remove();
		mole.remove();
		btnBack.remove();

		background.remove();
		backgroundTexture.dispose();
		atlas.dispose();
		inappAtlas.dispose();
		recorder.dispose();

		btnInfo.remove();

		// Null checks and resets guard these inherited fields, which may already be cleared.
		if (unlockShadowTexture != null) {
			unlockShadowTexture.dispose();
			unlockShadowTexture = null;
		}

		if (unlockShadow != null) {
			unlockShadow.remove();
			unlockShadow = null;
		}

		fontTexture.dispose();

		// The purchase window and group are set only once a purchase has begun, so either may be
		// null.
		if (purchaseWindow != null) {
			purchaseWindow.remove();
			purchaseWindow = null;
		}

		if (purchaseGroup != null) {
			purchaseGroup.remove();
			purchaseGroup = null;
		}

	}

	@Override
	public void playSound(String soundfile) {
		// Forwards to the recorder created in show().
		recorder.playSound(soundfile);
	}

	@Override
	public void toogleMusic(String filename) {
		recorder.toogleMusic(filename);
	}

}
