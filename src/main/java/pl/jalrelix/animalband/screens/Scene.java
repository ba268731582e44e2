/*
 * Runs the stage screen where the player drags animals from a scrolling row at the bottom into
 * five places, and each placed animal plays its own part of the chosen song. The radio leads to
 * changeSong, which loads eight looping parts, one per animal, starts them together and keeps
 * absent animals' parts at volume 0, so joining or leaving only changes a volume and every part
 * stays in step. The time field counts seconds since the song began; a newly placed member rewinds
 * its animation to it so it moves with the rest. Fields such as game, stage, background and the
 * purchase pictures are inherited from Lockable, and dispose takes off the shared stage everything
 * show added.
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.contentui.BandMember;
import pl.jalrelix.animalband.contentui.DraggedAnimal;
import pl.jalrelix.animalband.contentui.PreviewMember;
import pl.jalrelix.animalband.contentui.PreviewMemberRow;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.extras.Purchase;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.ui.Slot;

public class Scene extends Lockable implements Screen {

	/**
	 * An index of songNames.length or more means no song; currentSong starts at 3, which
	 * changeSong treats as silence.
	 */
	private static final String[] songNames = { "abc", "panie-janie", "stary-donald" };
	// each member's own part of a song: music/scena/<song>/<part>.mp3
	private static final String[] partNames = { "kaczka", "kot", "pies3", "pies5", "ptak1", "ptak2", "kret", "zaba" };
	/**
	 * Row i of partNames, memberFrames and durations all belong to the animal with preview index
	 * i, so the three arrays must keep the same order and the same length of 8.
	 */
	private static final String[][] memberFrames = { { "kaczka1_scena0001", "kaczka1_scena0002" }, { "kot2_scena0001", "kot2_scena0002" },
			{ "pies3_scena0005", "pies3_scena0006" }, { "pies5_scena0001", "pies5_scena0002" }, { "ptak1_1@2x", "ptak1_2@2x" },
			{ "ptak2_scena0001", "ptak2_scena0002" }, { "mole_mole_1@2x", "mole_mole_2@2x" }, { "zaba1_2@2x", "zaba1_1@2x" } };
	/**
	 * Frame order for every member: frame 0, then frame 1, repeating.
	 */
	private static final int[] sequence = { 0, 1 };
	/**
	 * Seconds each of the two frames stays up; one cycle of the second row takes 0.3 + 0.5 = 0.8
	 * s.
	 */
	private static final float[][] durations = { { 0.4f, 0.4f }, { 0.3f, 0.5f }, { 0.25f, 0.25f }, { 0.5f, 0.3f }, { 0.2f, 0.2f },
			{ 0.6f, 0.2f }, { 0.4f, 0.8f }, { 0.3f, 0.3f } };
	// places on the stage where a member can stand
	private static final int[][] slotCoords = { { 40, 150 }, { 190, 250 }, { 340, 150 }, { 490, 250 }, { 640, 150 } };
	/**
	 * Each place is a 120×120 square from its coordinates, so the first one covers x 40..160 and y
	 * 150..270.
	 */
	private static final int SLOT_SIZE = 120;

	private TextureAtlas atlas;
	private TextureAtlas commonAtlas;
	private Texture backgroundTexture;
	private SlideButton btnBack;
	private Radio radio;
	private ScrollPane scroll;
	private PreviewMemberRow row;
	private PreviewMember[] previewMembers;
	private Slot[] slots;
	public BandMember[] bandMembers;
	private DraggedAnimal draggedMember;
	private InputListener dragListener;
	private Music[] parts;
	public int currentSong = 3;
	/**
	 * Seconds since the current song began; render adds each frame's delta and changeSong resets
	 * it.
	 */
	public float time = 0f;

	public Scene(AnimalBand game) {
		this.game = game;
		stage = game.stage;
		game.manager.load("sounds/menu02.mp3", Sound.class);
		game.manager.load("sounds/radio.mp3", Sound.class);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		time += delta;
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
		// The resolver is optional; when present it is told the screen's class name, "Scene".
		if (game.actionResolver != null) {
			game.actionResolver.changeScreen(getClass().getSimpleName());
		}
		backgroundTexture = new Texture(Gdx.files.internal("backgrounds/scena.jpg"));
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background = new Image(backgroundTexture);
		stage.addActor(background);
		// This atlas belongs to the screen and is disposed with it; the common atlas comes from
		// the manager and is left to it.
		atlas = new TextureAtlas(Gdx.files.internal("content/scene.atlas"));
		commonAtlas = game.manager.get("common/common.atlas", TextureAtlas.class);
		btnBack = new SlideButton(game, this, commonAtlas, "btn_home@2x", null, 50, 451, 0.65f, "sounds/menu02.mp3", "Menu");
		radio = new Radio(game, this, commonAtlas, new String[] { "radio_1@2x", "radio_2@2x", "radio_3@2x", "radio_4@2x" }, 3, 660, 330, .75f, "sounds/radio.mp3", null, null, null, this, null);
		stage.addActor(radio);

		slots = new Slot[slotCoords.length];
		for (int i = 0; i < slotCoords.length; i++) {
			slots[i] = new Slot(slotCoords[i][0], slotCoords[i][1], SLOT_SIZE, SLOT_SIZE);
		}
		// One BandMember per place, null while the place is free.
		bandMembers = new BandMember[slots.length];

		row = new PreviewMemberRow();
		scroll = new ScrollPane(row);
		// A strip 100 high across the bottom of the field; scrolling is allowed only horizontally.
		scroll.setBounds(0, 0, AnimalBand.WIDTH, 100);
		scroll.setScrollingDisabled(false, true);
		// Created empty and handed to every PreviewMember; dropDraggedMember later reads it by
		// animal index.
		previewMembers = new PreviewMember[PreviewMember.previewNames.length];
		for (int i = 0; i < PreviewMember.previewNames.length; i++) {
			row.addMember(new PreviewMember(game, atlas, this, i, row, scroll, previewMembers));
		}
		stage.addActor(scroll);

		// the dragged animal follows the finger until it is let go
		dragListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch, so the stage sends this listener the drag and
				// release that follow.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (draggedMember != null) {
					// Centres the dragged animal on the finger; x and y are stage coordinates
					// because the listener sits on the stage root.
					draggedMember.setPosition(x - draggedMember.getWidth() / 2, y - draggedMember.getHeight() / 2);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (draggedMember != null) {
					dropDraggedMember(x);
				}
			}
		};
		stage.addListener(dragListener);

		inappAtlas = new TextureAtlas(Gdx.files.internal("inapp/inapp.atlas"));
		fontTexture = new Texture(Gdx.files.internal("font/font.png"), true);
		fontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		font = new BitmapFont(Gdx.files.internal("font/font.fnt"), new TextureRegion(fontTexture), false);
		unlockShadowTexture = new Texture(Gdx.files.internal("backgrounds/unlock_all.png"));
		unlockShadowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		unlockShadow = new Image(unlockShadowTexture);
		// A tap on the shadow opens the purchase only while the game is locked and no screen fade
		// is running.
		unlockShadow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (game.full == 0 && !game.switchingScreen) {
					Purchase.purchase(Scene.this);
				}
			}
		});
		stage.addActor(unlockShadow);
		if (game.full == 0) {
			unlockShadow.setVisible(true);
		} else {
			unlockShadow.setVisible(false);
		}
		// Added last so it is drawn above the unlock shadow and gets the hit first, keeping the
		// way home open while the game is locked.
		stage.addActor(btnBack);
	}

	public void newDraggedMember(String regionName, int index, int x, int y) {
		// Replaces draggedMember; the drag listener moves it and the release drops it.
		draggedMember = new DraggedAnimal(game, atlas, x, y, 0.75f, regionName, index);
		stage.addActor(draggedMember);
	}

	private void dropDraggedMember(float x) {
		int index = draggedMember.index;
		boolean placed = false;
		// The first free place that overlaps wins and the loop then stops, so one drop fills at
		// most one place. For example, a duck dropped centred at (100, 210) lands in place 0, and
		// a cat at (400, 210) lands in place 2, whose square spans x 340..460.
		for (int i = 0; i < slots.length && !placed; i++) {
			if (bandMembers[i] == null && slots[i].overlap(draggedMember)) {
				bandMembers[i] = new BandMember(game, this, atlas, memberFrames[index], 0, sequence, durations[index], slots[i].getX(), slots[i].getY(), 0.75f, index, i,
						PreviewMember.previewNames[index], this, bandMembers);
				stage.addActor(bandMembers[i]);
				// in step with the members already playing
				bandMembers[i].rewindAnimation(time);
				// Without a song, parts is null and the member joins silently; changeSong unmutes
				// its part later.
				if (parts != null) {
					parts[index].setVolume(1f);
				}
				placed = true;
			}
		}
		if (placed) {
			row.refresh();
		} else {
			// A drop on no free place returns the animal to the row at the drop point, converted
			// from stage to row coordinates so a scrolled row still gets the right spot.
			row.insertMember(previewMembers[index], (int) row.stageToLocalCoordinates(new Vector2(x, 0)).x);
		}
		// Puts scrolling back to horizontal only after the drag.
		scroll.setScrollingDisabled(false, true);
		// The dragged copy is removed in both cases; a placed animal is shown by its new
		// BandMember instead.
		draggedMember.remove();
		draggedMember = null;
	}

	public void stop(int index) {
		// Only mutes the part: it keeps playing, so it is still in step if the animal is placed
		// again.
		if (parts != null) {
			parts[index].setVolume(0f);
		}
	}

	public void changeSong(int num) {
		currentSong = num;
		// The old parts are stopped and disposed before new ones load, so two songs never overlap.
		stopParts();
		if (currentSong < songNames.length) {
			parts = new Music[partNames.length];
			for (int i = 0; i < partNames.length; i++) {
				// Eight files per song, music/scena/<song>/<part>.mp3, each looping and starting
				// muted.
				parts[i] = Gdx.audio.newMusic(Gdx.files.internal("music/scena/" + songNames[currentSong] + "/" + partNames[i] + ".mp3"));
				parts[i].setLooping(true);
				parts[i].setVolume(0f);
			}
			// Members already standing keep playing, because their parts are unmuted before
			// playback starts.
			for (BandMember member : bandMembers) {
				if (member != null) {
					parts[member.index].setVolume(1f);
				}
			}
			// All parts start in one pass so they begin together.
			for (Music part : parts) {
				part.play();
			}
		}
		// Runs for every num, including the silent one, so members restart their animation from
		// frame 0 with time at 0.
		time = 0f;
		for (BandMember member : bandMembers) {
			if (member != null) {
				member.restartAnimation();
			}
		}
	}

	private void stopParts() {
		// parts is null before the first song and after a silent choice, which is why stop and
		// dropDraggedMember check it.
		if (parts != null) {
			for (Music part : parts) {
				part.stop();
				part.dispose();
			}
			parts = null;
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

	@Override
	public void dispose() {
		// The stage outlives this screen, so the drag listener and every actor added in show must
		// be taken off it here, or they would keep acting in the next screen.
		stage.removeListener(dragListener);
		for (BandMember member : bandMembers) {
			if (member != null) {
				member.remove();
			}
		}
		if (draggedMember != null) {
			draggedMember.remove();
		}
		stopParts();
		scroll.remove();
		radio.remove();
		btnBack.remove();
		background.remove();
		backgroundTexture.dispose();
		// Only assets this screen made are disposed; the common atlas stays with the manager.
		atlas.dispose();
		inappAtlas.dispose();
		if (unlockShadowTexture != null) {
			unlockShadowTexture.dispose();
			unlockShadowTexture = null;
		}
		if (unlockShadow != null) {
			unlockShadow.remove();
			unlockShadow = null;
		}
		fontTexture.dispose();
		if (purchaseWindow != null) {
			purchaseWindow.remove();
			purchaseWindow = null;
		}
		if (purchaseGroup != null) {
			purchaseGroup.remove();
			purchaseGroup = null;
		}
	}
}
