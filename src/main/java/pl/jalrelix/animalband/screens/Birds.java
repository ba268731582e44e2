/*
 * Builds and runs a bird scene on the game's shared stage, with a radio, instrument buttons and a
 * recorder for playing song tracks. The constructor only queues sound files on the asset manager.
 * show creates the textures and actors and adds them in draw order, then creates the Recorder from
 * the radio and instruments. render advances and draws the stage each frame, and playSound and
 * toogleMusic hand requests to the recorder. dispose takes every actor off the shared stage and
 * frees the textures and atlases this screen created.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.contentui.Animal;
import pl.jalrelix.animalband.contentui.Butterfly;
import pl.jalrelix.animalband.contentui.Cans;
import pl.jalrelix.animalband.contentui.Instrument;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.contentui.Worm;
import pl.jalrelix.animalband.extras.Purchase;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.interfaces.Recording;
import pl.jalrelix.animalband.song.Recorder;

public class Birds extends Lockable implements Screen, Recording {

	private Image instrumentsBack;
	public Image btnInfo;
	private TextureAtlas atlas, commonAtlas;
	private Texture backgroundTexture;
	private Radio radio;
	private SlideButton btnBack;
	private Instrument[] instruments;
	private Butterfly butterfly;
	private Worm worm;
	private Cans cans;
	private Recorder recorder;
	private Animal[] birds;
	/**
	 * Row i of each of these four tables configures bird i. Each sequences row lists frame indexes
	 * (0 to 3) into that bird's four frames, and the durations row at the same index has one entry
	 * per step. For example, bird 0 plays frames 0,3,0,3,0,1 at 0.5f each, with 1f on the last
	 * step.
	 */
	private final static int[][] animalCoords = {{270,45},{400,200},{150,225},{520,75},{123,58}};
	private final static int[][] activeinactiveIndexes = {{0,2},{0,2},{0,2},{0,3},{0,2}};
	private final static int[][] sequences = {{0,3,0,3,0,1},{0,1,0,3},{0,3,0,1},{0,1,0,2},{0,3,0,3,0,1,0,1}};
	private final static float[][] durations = {{0.5f,0.5f,0.5f,0.5f,0.5f,1f},{1f,2.5f,1f,0.5f},{0.4f,0.4f,0.4f,1.4f},{0.6f,0.6f,0.6f,1.2f},{0.8f,0.8f,0.8f,0.8f,0.8f,0.8f,0.8f,0.8f}};
	/**
	 * These names are combined in show into track paths, one per song and instrument, so their
	 * order sets which instrument button gets which track.
	 */
	private static final String[] instrumentsNames = {"smyczki","dete","gitar","piano","perka"};
	private static final String[] songsNames = {"5monkeys", "head-knees", "stary-donald"};
	private String[][] songs;

	
	/**
	 * AssetManager.load only queues each file. The sounds are ready for use only after the manager
	 * has run its loading.
	 */
	public Birds(AnimalBand game) {
		this.game = game;
		this.stage = game.stage;
		
		game.manager.load("sounds/ptak01.mp3",Sound.class);
		game.manager.load("sounds/ptak02.mp3",Sound.class);
		game.manager.load("sounds/ptak03.mp3",Sound.class);
		game.manager.load("sounds/ptak04.mp3",Sound.class);
		game.manager.load("sounds/ptak05.mp3",Sound.class);
		game.manager.load("sounds/radio.mp3",Sound.class);
		game.manager.load("sounds/puszki.mp3",Sound.class);
		game.manager.load("sounds/gasienica.mp3",Sound.class);
		game.manager.load("sounds/menu02.mp3",Sound.class);
		game.manager.load("sounds/motyl.mp3",Sound.class);
	}
	
	
	@Override
	public void render(float delta) {
		
		// Clears to opaque black before the stage draws, so nothing from the previous frame shows
		// through.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        

        stage.act(delta);
        stage.draw();
        
        
        // Called after stage.draw so the bars are painted over any stage content.
        game.drawBlackBars();

	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);	
	}

	@Override
	public void show() {
		// The resolver is told the screen's simple class name, "Birds"; this step is skipped when
		// no resolver is set.
		if(game.actionResolver != null) {
			game.actionResolver.changeScreen(this.getClass().getSimpleName());
		}

		backgroundTexture = new Texture(Gdx.files.internal("backgrounds/ptaki.jpg"));
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background = new Image(backgroundTexture);
		stage.addActor(background);
		
		// one file path per song and instrument
		songs = new String[songsNames.length][];
		for(int i=0;i<songsNames.length;i++){
			songs[i] = new String[instrumentsNames.length];
			for(int j=0;j<instrumentsNames.length;j++){
				// For example, i=0 and j=3 give "music/radio/5monkeys/5monkeys-piano.wav".
				songs[i][j] = "music/radio/"+songsNames[i]+"/"+songsNames[i]+"-"+instrumentsNames[j]+".wav";
			}
		}
		
		atlas = new TextureAtlas(Gdx.files.internal("content/birds.atlas"));
		// This atlas comes from the asset manager, not from this screen, and dispose frees only
		// the birds atlas.
		commonAtlas = game.manager.get("common/common.atlas", TextureAtlas.class);
		instrumentsBack = new Image(commonAtlas.findRegion("btn_instrumenty@2x"));
		instrumentsBack.setOrigin(instrumentsBack.getWidth() / 2, instrumentsBack.getHeight() / 2);
		instrumentsBack.setScale(0.65f);
		// The scale is applied around the centre origin, but the position uses the unscaled
		// height.
		instrumentsBack.setPosition(10,395+5+instrumentsBack.getHeight());
		stage.addActor(instrumentsBack);
		

		
		instruments = new Instrument[5];
		for(int i=0;i<5;i++) {
			// Button i is placed at x = 101 + i*52 (for example, i=4 gives 309). It receives track
			// i of each of the three songs, so one button covers one instrument across all songs.
			instruments[i] = new Instrument(game, this, commonAtlas, "btn_instrumenty_"+(i+1)+"@2x","btn_instrumenty_ac"+(i+1)+"@2x" , 101+i*52, 414+5+instrumentsBack.getHeight(), 0.65f,null, true,new String[]{songs[0][i],songs[1][i],songs[2][i]},3);
			stage.addActor(instruments[i]);
		}
		
		btnBack = new SlideButton(game, this, commonAtlas, "btn_home@2x", null, 50f,451f, 0.65f, "sounds/menu02.mp3", "Menu");
		// The radio receives the instrument buttons and, as a separate array, the backing image
		// plus those same five buttons.
		radio = new Radio(game, this, commonAtlas, new String[] { "radio_1@2x", "radio_2@2x", "radio_3@2x", "radio_4@2x" }, 3, 510, 315,0.75f, "sounds/radio.mp3", null, instruments, new Actor[]{instrumentsBack, instruments[0],instruments[1],instruments[2],instruments[3],instruments[4]}, null, null);
		stage.addActor(radio);
		
		birds=new Animal[5];
		for(int i=0;i<5;i++){
		// Bird i uses frames "ptak(i+1)_1..4" and "sounds/ptak0(i+1).mp3". For example, i=2 gives
		// ptak3_* and sounds/ptak03.mp3. This naming holds only for single-digit bird numbers.
		birds[i] = new Animal(game, this, atlas, new String[]{"ptak"+(i+1)+"_1@2x","ptak"+(i+1)+"_2@2x","ptak"+(i+1)+"_3@2x","ptak"+(i+1)+"_4@2x"}, activeinactiveIndexes[i][0], activeinactiveIndexes[i][1], sequences[i], durations[i], animalCoords[i][0], animalCoords[i][1], 0.75f, "sounds/ptak0"+(i+1)+".mp3");
    	stage.addActor(birds[i]);
		}
		
		// The 14 frame steps pair with 14 durations. The worm holds frame 2 for 1f after each run
		// of six 0.2f steps.
		worm = new Worm(game, this, atlas, new String[]{"robak_1@2x","robak_2@2x","robak_3@2x"}, 0,new int[]{0,1,0,1,0,1,2,0,1,0,1,0,1,2},new float[]{0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,1f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,1f},510,75,0.75f,"sounds/gasienica.mp3");
		stage.addActor(worm);
		
		butterfly = new Butterfly(game, this, atlas, new String[]{"motylek_1@2x","motylek_2@2x"}, 1,new int[]{1,0,1,0,1,0,1,0,1,0,1,0,1,0,1,0},new float[]{0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f,0.2f},135,215,0.75f,"sounds/motyl.mp3");
		stage.addActor(butterfly);
		
		cans = new Cans(game, this, atlas, "puszki_1@2x", "puszki_2@2x", "puszki_3@2x", "puszki_4@2x", 630,182,0.75f,"sounds/puszki.mp3");
		stage.addActor(cans);

    	btnInfo = new Image(game.common.findRegion("btn_info"));
    	btnInfo.setPosition(750, 430);
    	btnInfo.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Every click adds a fresh InfoWindow to the stage.
				InfoWindow info = new InfoWindow(game, InfoWindow.initWindowStyle(), game.common);
				stage.addActor(info);
			}
		});
    	stage.addActor(btnInfo);

		// The recorder must be created after the radio and instruments, because it takes both.
		// Until show runs, recorder is null, so playSound and toogleMusic cannot be used before
		// then.
		recorder = new Recorder(this,game, stage, atlas, radio, null, instruments, songsNames);
		
		
		// inappAtlas, font, unlockShadow and the purchase fields are inherited from Lockable.
		inappAtlas = new TextureAtlas(Gdx.files.internal("inapp/inapp.atlas"));
        fontTexture = new Texture(Gdx.files.internal("font/font.png"), true);
        fontTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
        font = new BitmapFont(Gdx.files.internal("font/font.fnt"), new TextureRegion(fontTexture),
                false);
        unlockShadowTexture = new Texture(Gdx.files.internal("backgrounds/unlock_all.png"));
        unlockShadowTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        unlockShadow = new Image(unlockShadowTexture);
        unlockShadow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A purchase starts only while the game is not unlocked and no screen switch is in
                // progress.
                if(game.full == 0 && !game.switchingScreen) {
                    Purchase.purchase(Birds.this);
                }
            }
        });
       
        // The overlay is added after the scene actors, so scene2d draws it above them and it
        // receives their touches first.
        stage.addActor(unlockShadow);
        
		if(game.full == 0) {
			unlockShadow.setVisible(true);
			
			
		} else {
			unlockShadow.setVisible(false);
		}
		
		// The home button is added last, so it stays above the unlock overlay and remains
		// clickable while the overlay is visible.
		stage.addActor(btnBack);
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
		// The stage is shared with the game, so each actor must be removed explicitly or it would
		// stay on the next screen. Instruments are also disposed.
		for(Animal b:birds) b.remove();
		for(Instrument b:instruments) {b.remove();b.dispose();}
		radio.remove();
		worm.remove();
		butterfly.remove();
		instrumentsBack.remove();
		cans.remove();
		btnBack.remove();
		background.remove();
		
		backgroundTexture.dispose();
		atlas.dispose();
		inappAtlas.dispose();
		recorder.dispose();
		btnInfo.remove();
		
		// The null checks and resets guard fields that the Lockable purchase flow may also clear
		// or never create.
		if(unlockShadowTexture != null) {
            unlockShadowTexture.dispose();
            unlockShadowTexture = null;
        }
        if(unlockShadow != null) {
            unlockShadow.remove();
            unlockShadow = null;
        }
        fontTexture.dispose();
        if(purchaseWindow != null) {
            purchaseWindow.remove();
            purchaseWindow = null;
        }
        if(purchaseGroup != null) {
            purchaseGroup.remove();
            purchaseGroup = null;
        }
	}

	@Override
	public void playSound(String filePath) {
		// Sound requests from the actors are routed through the recorder.
		recorder.playSound(filePath);
	}

	@Override
	public void toogleMusic(String name) {
		recorder.toogleMusic(name);
	}

}
