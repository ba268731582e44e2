/*
 * Holds the state every screen shares: one Stage with an 800×480 extend viewport, one
 * AssetManager, the preferences, the purchase flag and the platform ActionResolver. create()
 * queues the common atlas and sounds and opens the splash screen. Screens then move on by name
 * through setScreen or setScreenWithTransition, which build the next screen, block until every
 * queued asset is loaded, dispose the old screen and show the new one. Screens draw through the
 * shared stage and call drawBlackBars each frame to cover the area outside the 800×480 game field.
 * Purchases pass through the resolver, and restorePurchases turns its item list into the same
 * callback that makePurchase uses.
 */
package pl.jalrelix.animalband;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.ArrayList;

import pl.jalrelix.animalband.extras.Utilities;
import pl.jalrelix.animalband.interfaces.ActionResolver;
import pl.jalrelix.animalband.interfaces.CheckPurchasesCallback;
import pl.jalrelix.animalband.interfaces.PurchaseCallback;
import pl.jalrelix.animalband.screens.Band;
import pl.jalrelix.animalband.screens.Birds;
import pl.jalrelix.animalband.screens.Cats;
import pl.jalrelix.animalband.screens.Dogs;
import pl.jalrelix.animalband.screens.Ducks;
import pl.jalrelix.animalband.screens.Extras;
import pl.jalrelix.animalband.screens.Menu;
import pl.jalrelix.animalband.screens.Scene;
import pl.jalrelix.animalband.screens.Songs;
import pl.jalrelix.animalband.screens.Splash;
import pl.jalrelix.animalband.song.Store;

public class AnimalBand extends Game {
	/**
	 * Size of the game field in world units; the viewport never shows less than this, and resize
	 * keeps it centred.
	 */
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	// every sound a recording can replay: a song's CLICK events take it from the manager
	private static final String[] RECORDED_SOUNDS = {
		"kot01", "kot02", "kot03", "kot04", "kot05", "dzwonki", "baczek", "myszka",
		"kaczka01", "kaczka02", "kaczka03", "kaczka04", "kaczka05", "wiatraczek",
		"ptak01", "ptak02", "ptak03", "ptak04", "ptak05", "puszki", "gasienica", "motyl",
		"pies01", "pies02", "pies03", "pies04", "pies05", "pszczola", "krecik", "pajak1", "pajak2"
	};

	public ActionResolver actionResolver;
	public Preferences prefs;
	public Stage stage;
	public AssetManager manager;
	public TextureAtlas common;
	public Sound backSound;
	public Store store;
	/**
	 * 1 when the full version is unlocked on this device, 0 otherwise; create sets it from
	 * preferences.
	 */
	public int full = 0;
	/**
	 * True while setScreenWithTransition's fade runs, so screens can ignore taps during it, as
	 * Scene does with the purchase tap.
	 */
	public boolean switchingScreen = false;
	public boolean busy = false;

	private ShapeRenderer blackBars;

	public AnimalBand(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() {
		prefs = Gdx.app.getPreferences("AnimalBand");
		// The stored id unlocks the game only when it equals the hash of this device's string, so
		// a stored id that does not match leaves full at 0.
		if (prefs.contains("fullId") && prefs.getInteger("fullId") == Utilities.generateUniqueDeviceString(this).hashCode()) {
			full = 1;
		}

		// Every screen adds its actors to this one stage, so it is the only input processor
		// needed.
		stage = new Stage(new ExtendViewport(WIDTH, HEIGHT));
		Gdx.input.setInputProcessor(stage);
		blackBars = new ShapeRenderer();

		manager = new AssetManager();
		// load only queues these; they are ready once the manager has finished, which setScreen's
		// finishLoading forces on every switch.
		manager.load("common/common.atlas", TextureAtlas.class);
		manager.load("sounds/menu02.mp3", Sound.class);
		for (String sound : RECORDED_SOUNDS) {
			manager.load("sounds/" + sound + ".mp3", Sound.class);
		}

		store = new Store(this);

		setScreen(new Splash(this));
	}

	private Screen newScreen(String name) {
		if (name.equals("Splash")) return new Splash(this);
		if (name.equals("Menu")) return new Menu(this);
		if (name.equals("Cats")) return new Cats(this);
		if (name.equals("Ducks")) return new Ducks(this);
		if (name.equals("Birds")) return new Birds(this);
		if (name.equals("Dogs")) return new Dogs(this);
		if (name.equals("Songs")) return new Songs(this);
		if (name.equals("Scene")) return new Scene(this);
		if (name.equals("Band")) return new Band(this);
		if (name.equals("Extras")) return new Extras(this);
		// Unknown names fail here, before the current screen is touched.
		throw new IllegalArgumentException("No screen named " + name);
	}

	public void setScreen(Screen from, String name) {
		// The next screen is built before finishLoading because a screen's constructor may queue
		// its own assets, as Scene does with its button sounds; the old screen is disposed only
		// after loading ends, and setScreen(next) then shows the new one.
		Screen next = newScreen(name);
		manager.finishLoading();
		if (from != null) {
			from.dispose();
		}
		setScreen(next);
	}

	public void setScreenWithTransition(final Screen from, final String name) {
		// Fades out over 0.2 s, swaps screens while the stage is invisible, fades back in over 0.2
		// s, then clears the flag; the fade acts on the shared stage root, so it carries across
		// the swap.
		switchingScreen = true;
		stage.getRoot().addAction(Actions.sequence(
				Actions.fadeOut(0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						setScreen(from, name);
					}
				}),
				Actions.fadeIn(0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						switchingScreen = false;
					}
				})));
	}

	public void drawBlackBars() {
		float worldWidth = stage.getViewport().getWorldWidth();
		float worldHeight = stage.getViewport().getWorldHeight();
		// The camera is centred on the field, so extra world width splits evenly: a 960-wide world
		// gives left = (800 − 960) / 2 = −80, and the side bars cover −80..0 and 800..880. A world
		// of exactly 800×480 gives zero-size bars.
		float left = (WIDTH - worldWidth) / 2;
		float bottom = (HEIGHT - worldHeight) / 2;

		blackBars.setProjectionMatrix(stage.getCamera().combined);
		blackBars.begin(ShapeRenderer.ShapeType.Filled);
		blackBars.setColor(Color.BLACK);
		blackBars.rect(left, bottom, -left, worldHeight);
		blackBars.rect(WIDTH, bottom, -left, worldHeight);
		// The bottom and top bars use the same negative offset as their height and span the full
		// world width.
		blackBars.rect(left, bottom, worldWidth, -bottom);
		blackBars.rect(left, HEIGHT, worldWidth, -bottom);
		blackBars.end();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// The viewport update here does not centre the camera, so it is set by hand to keep world
		// 0..800 × 0..480 in the middle of the screen.
		stage.getCamera().position.set(WIDTH / 2f, HEIGHT / 2f, 0);
	}

	@Override
	public void dispose() {
		super.dispose();
		stage.dispose();
		manager.dispose();
		blackBars.dispose();
	}

	public void makePurchase(PurchaseCallback callback) {
		// The device string goes with the purchase of item "full", and the resolver reports the
		// result to the callback.
		actionResolver.makePurchase("full", Utilities.generateUniqueDeviceString(this), callback);
	}

	public void restorePurchases(final PurchaseCallback callback) {
		// A failed check and a list without "full" both reach the callback as purchaseCancelled,
		// while a found item reports "full" with a null order id; neither method changes full
		// itself.
		actionResolver.checkPurchases(new CheckPurchasesCallback() {
			@Override
			public void purchasesList(ArrayList<String> items) {
				if (items.contains("full")) {
					callback.purchasedItem("full", null);
				} else {
					callback.purchaseCancelled();
				}
			}

			@Override
			public void checkingFailed() {
				callback.purchaseCancelled();
			}
		});
	}
}
