/*
 * Runs a screen where five animal actors play along to one of three looping music clips, with a
 * radio control and a home button. show() builds the stage and loads the clips. changeSong starts
 * a clip and resets the timeline, and render() walks that song's cue table by elapsed time,
 * playing the animal each cue names. As a Lockable it covers the scene with an unlock image, which
 * opens the purchase dialog until the game is full.
 */
package pl.jalrelix.animalband.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.extras.Purchase;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.interfaces.Recording;
import pl.jalrelix.animalband.ui.Thing;

public class Band extends Lockable implements Screen, Recording {

	/**
	 * Holds one cue table per song, indexed like songNames and SONG_LENGTHS; each entry is {start
	 * time in seconds, index into band}, sorted by time, so { 0.75f, 4f } in song 0 plays band[4]
	 * once 0.75 s have passed.
	 */
	private static final float[][][] songTimes = { { { 0f, 0f }, { 0.375f, 0f }, { 0.75f, 4f }, { 1.125f, 4f }, { 1.5f, 1f }, { 1.875f, 1f }, { 2.25f, 3f }, { 3.0f, 4f },
			{ 3.375f, 4f }, { 3.75f, 0f }, { 4.125f, 0f }, { 4.5f, 1f }, { 4.875f, 1f }, { 5.25f, 2f }, { 6.0f, 4f }, { 6.375f, 4f }, { 6.75f, 1f }, { 7.125f, 1f }, { 7.5f, 0f },
			{ 7.875f, 0f }, { 8.25f, 2f }, { 9.0f, 4f }, { 9.375f, 4f }, { 9.75f, 1f }, { 10.125f, 1f }, { 10.5f, 0f }, { 10.875f, 0f }, { 11.25f, 2f } },
			{
			{ 0f, 0f }, { 0.435f, 1f }, { 0.87f, 0f }, { 1.3f, 2f }, { 1.735f, 0f }, { 2.17f, 1f }, { 2.6f, 0f }, { 3.04f, 2f }, { 3.47f, 0f }, { 3.905f, 4f }, { 4.34f, 3f },
			{ 5.21f, 0f }, { 5.64f, 4f }, { 6.07f, 3f }, { 6.94f, 1f }, { 7.375f, 1f }, { 7.81f, 1f }, { 8.24f, 0f }, { 8.67f, 1f }, { 9.11f, 1f }, { 9.545f, 1f }, { 9.98f, 2f },
			{ 10.41f, 0f }, { 10.845f, 1f }, { 11.28f, 0f }, { 12.15f, 0f }, { 12.58f, 4f }, { 13.015f, 0f } },
			{
			{ 0f, 4f }, { 0.333f, 4f }, { 0.666f, 0f }, { 1.0f, 0f }, { 1.333f, 1f }, { 1.666f, 1f }, { 2f, 2f }, { 2.666f, 1f }, { 3f, 1f }, { 3.333f, 3f }, { 4f, 4f },
			{ 4.666f, 4f }, { 5f, 0f }, { 5.333f, 4f }, { 5.666f, 4f }, { 6f, 0f }, { 6.333f, 0f }, { 6.666f, 1f }, { 7f, 1f }, { 7.333f, 2f }, { 8f, 1f }, { 8.333f, 1f },
			{ 8.666f, 3f }, { 9.333f, 4f }, { 10.000f, 4f } }, };
	/**
	 * Gives the loop length of each clip in seconds; the cue clock wraps at this value, so it must
	 * match the clip for the cues to stay in step with the looping music.
	 */
	private static final float[] SONG_LENGTHS = {
	12.042f,
	13.923f,
	10.71f, };
	/**
	 * File stems of the clips, which are loaded as music/klipy/<name>-klip.mp3.
	 */
	private static final String[] songNames = { "abc",
	"panie-janie",
	"stary-donald" };
	// animal coords
	private static final int[][] animalCoords = { { 370, 270 }, { 100, 272 }, { 160, 60 }, { 360, 70 }, { 590, 65 }, };
	private static final int SOWA = 0;
	private static final int PTASZEK = 1;
	private static final int KOT = 2;
	private static final int PIES = 3;
	private static final int KACZKA = 4;
	/**
	 * Frame durations passed to each band Thing together with the frame order {0, 1}.
	 */
	private static final float[] durations = { 1 / 100f, 0.3f, };
	private TextureAtlas atlas;
	private TextureAtlas commonAtlas;
	private SlideButton btnBack;
	private Texture backgroundTexture;
	private Thing[] band;
	private Image duckBackground;
	public int currentSong = 0;
	private Radio radio;
	private Music[] songs;
	private Music music;
	/**
	 * Seconds since the current song started, modulo its length.
	 */
	public float time = 0f;
	/**
	 * Index of the next cue to play in songTimes[currentSong].
	 */
	public int soundIndex = 0;

	public Band(AnimalBand game) {
		this.game = game;
		stage = game.stage;
		// Queues the click sounds that the back button and radio name in show().
		game.manager.load("sounds/menu02.mp3", Sound.class);
		game.manager.load("sounds/radio.mp3", Sound.class);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The cue clock runs only while a clip is playing, so a stopped or absent clip freezes the
		// animals' timeline.
		if (music != null && music.isPlaying() && currentSong < songNames.length) {
			time += delta;
			// When the clock passes the loop length it keeps the overshoot and restarts the cue
			// list; for example, song 0 at 12.05 s becomes 0.008 s with soundIndex 0.
			if (time > SONG_LENGTHS[currentSong]) {
				time = time % SONG_LENGTHS[currentSong];
				soundIndex = 0;
			}
			// At most one cue fires per frame, so cues that fall in one frame play on consecutive
			// frames; after the last cue nothing plays until the clock wraps.
			if (soundIndex < songTimes[currentSong].length && time > songTimes[currentSong][soundIndex][0]) {
				band[(int) songTimes[currentSong][soundIndex][1]].play(null);
				soundIndex++;
			}
		}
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
		if (game.actionResolver != null) {
			game.actionResolver.changeScreen(getClass().getSimpleName());
		}
		backgroundTexture = new Texture(Gdx.files.internal("backgrounds/wszyscy_tlo_ok.jpg"));
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background = new Image(backgroundTexture);
		stage.addActor(background);
		atlas = new TextureAtlas(Gdx.files.internal("content/band.atlas"));
		commonAtlas = game.manager.get("common/common.atlas", TextureAtlas.class);
		btnBack = new SlideButton(game, this, commonAtlas, "btn_home@2x", null, 50, 451, 0.65f, "sounds/menu02.mp3", "Menu");
		radio = new Radio(game, this, commonAtlas, new String[] { "radio_1@2x", "radio_2@2x", "radio_3@2x", "radio_4@2x" }, 3, 540, 315, .75f, "sounds/radio.mp3", null, null, null, null, this);
		stage.addActor(radio);
		band = new Thing[5];
		for (int i = 0; i < 5; i++) {
			// Animal i uses atlas regions zespol(i+1)_1 and _2 at position animalCoords[i]; touch
			// is disabled so taps pass to the actors below.
			band[i] = new Thing(game, this, atlas, new String[] { "zespol" + (i + 1) + "_1@2x", "zespol" + (i + 1) + "_2@2x" }, 0, new int[] { 0, 1 }, durations, animalCoords[i][0],
					animalCoords[i][1], .75f, null);
			band[i].setTouchable(Touchable.disabled);
			stage.addActor(band[i]);
		}
		// This overlay is added after the animals so it is drawn over them, and it also ignores
		// touch.
		duckBackground = new Image(atlas.findRegion("wszyscy_tlo_ok_woda"));
		duckBackground.setPosition(0, 0);
		duckBackground.setTouchable(Touchable.disabled);
		stage.addActor(duckBackground);
		songs = new Music[songNames.length];
		for (int i = 0; i < songNames.length; i++) {
			songs[i] = Gdx.audio.newMusic(Gdx.files.internal("music/klipy/" + songNames[i] + "-klip.mp3"));
			// Each clip repeats on its own, and render wraps its cue clock at the matching
			// SONG_LENGTHS value.
			songs[i].setLooping(true);
		}
		inappAtlas = new TextureAtlas(Gdx.files.internal("inapp/inapp.atlas"));
		// The texture is created with mipmaps, which the MipMapLinearLinear minification filter
		// needs.
		fontTexture = new Texture(Gdx.files.internal("font/font.png"), true);
		fontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		font = new BitmapFont(Gdx.files.internal("font/font.fnt"), new TextureRegion(fontTexture), false);
		unlockShadowTexture = new Texture(Gdx.files.internal("backgrounds/unlock_all.png"));
		unlockShadowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		unlockShadow = new Image(unlockShadowTexture);
		unlockShadow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click opens the purchase dialog only while the game is locked and no screen
				// switch is in progress.
				if (game.full == 0 && !game.switchingScreen) {
					Purchase.purchase(Band.this);
				}
			}
		});
		// The unlock image is added after the scene, so while visible it covers the animals and
		// radio and takes their touches.
		stage.addActor(unlockShadow);
		if (game.full == 0) {
			unlockShadow.setVisible(true);
		} else {
			unlockShadow.setVisible(false);
		}
		// The back button is added last so it stays above the unlock image and can still be used
		// while the game is locked.
		stage.addActor(btnBack);
	}

	/**
	 * Stops any playing clip and starts songs[num] with a reset clock; a num past the last song
	 * leaves music null, so render plays no cues.
	 */
	public void changeSong(int num) {
		currentSong = num;
		if (music != null) {
			music.stop();
		}
		music = null;
		if (songs != null && (currentSong < songs.length) && songs[currentSong] != null) {
			music = songs[currentSong];
			if (music != null) {
				music.play();
				time = 0f;
				soundIndex = 0;
			}
		}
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

	/**
	 * show() must have run first, because band, radio and the textures are used without null
	 * checks; commonAtlas comes from the asset manager and is not disposed here.
	 */
	@Override
	public void dispose() {
		for (Thing actor : band) {
			actor.remove();
		}
		radio.remove();
		duckBackground.remove();
		btnBack.remove();
		background.remove();
		backgroundTexture.dispose();
		atlas.dispose();
		inappAtlas.dispose();
		if (songs != null) {
			for (Music s : songs) {
				if (s != null) {
					s.stop();
					s.dispose();
				}
			}
		}
		music = null;
		if (unlockShadowTexture != null) {
			unlockShadowTexture.dispose();
			unlockShadowTexture = null;
		}
		if (unlockShadow != null) {
			unlockShadow.remove();
			unlockShadow = null;
		}
		fontTexture.dispose();
		// Nulling the purchase fields makes the next Purchase.purchase call on this object build a
		// new dialog instead of reusing the old one.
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
	public void toogleMusic(String name) {
	}

	@Override
	public void playSound(String name) {
	}

}
