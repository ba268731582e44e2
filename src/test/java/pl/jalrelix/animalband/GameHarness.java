/*
 * Boots AnimalBand inside a headless libGDX application and swaps graphics, GL, audio and net for
 * reflective proxies. Tests can then step frames by hand, send stage touches and read logs of
 * played sounds, music tracks, opened URIs and resolver calls. The constructor sets the static Gdx
 * fields and must run before start or create. step is the only clock: it feeds its delta to the
 * mock graphics and runs posted runnables before each render. The fakes sit in static fields, so a
 * newer harness takes over from an older one, though each keeps its own logs.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.jalrelix.animalband.interfaces.ActionResolver;
import pl.jalrelix.animalband.interfaces.CheckPurchasesCallback;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.interfaces.PurchaseCallback;
import pl.jalrelix.animalband.screens.Menu;
import pl.jalrelix.animalband.ui.MenuButton;

/** Runs the game as the desktop start does, one frame at a time, with a GL that draws nothing and an audio that keeps a log. */
public class GameHarness {
	/**
	 * Holds the state of one Music the game opened, kept up to date by the Music proxy. Volume
	 * starts at 1 because getVolume is answered from this field.
	 */
	public static class Track {
		public final String file;
		public boolean playing, disposed;
		public float volume = 1f;

		Track(String file) {
			this.file = file;
		}
	}

	/**
	 * Holds the path of each Sound.play, in call order, with repeats kept.
	 */
	public final List<String> soundsPlayed = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Holds every Music ever created, in order. A file opened twice has two entries, and track()
	 * returns the newer one.
	 */
	public final List<Track> tracks = new ArrayList<Track>();
	public final List<String> openedUris = new ArrayList<String>();
	public final List<String> resolverCalls = new ArrayList<String>();
	public final AnimalBand game;
	private final HeadlessApplication app;
	/**
	 * Frame time returned by getDeltaTime, set by step before each render.
	 */
	private float delta;

	/** The desktop start: no action resolver. */
	public GameHarness() {
		this(false, false);
	}

	/** With a phone's action resolver that logs its calls; its store confirms a purchase only when told to. */
	public GameHarness(boolean phone, final boolean storeConfirms) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from calling render, so frames run only through
		// step.
		config.updatesPerSecond = -1;
		File prefs = new File("target/test-prefs");
		// The preferences directory is taken relative to the user's home, so the absolute
		// target/test-prefs path is rewritten relative to it. clearSavedState deletes the
		// AnimalBand file in that same folder.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefs.getAbsoluteFile().toPath()) + "/";
		// The listener is empty: this harness, not the application, creates and renders the game.
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Reports the game's own size, so touch and stage coordinates share one scale, and returns
		// the delta set by step.
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return delta;
			}

			@Override
			public int getWidth() {
				return AnimalBand.WIDTH;
			}

			@Override
			public int getHeight() {
				return AnimalBand.HEIGHT;
			}
		};
		// No GL call draws anything. Shader and program status queries write 1 into the result
		// buffer, so compile and link look successful. glGetError returns 0, and other calls get
		// answer's default.
		Gdx.gl = Gdx.gl20 = proxy(GL20.class, (proxy, method, args) -> {
			String name = method.getName();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			// Other int results come back as 1 from answer, so generated handles are never 0.
			return name.equals("glGetError") ? 0 : answer(method.getReturnType());
		});
		Gdx.audio = proxy(Audio.class, (proxy, method, args) -> {
			// Path of the FileHandle argument, or null when the first argument is not one.
			final String file = args != null && args[0] instanceof FileHandle ? ((FileHandle) args[0]).path() : null;
			if (method.getName().equals("newSound")) {
				return proxy(Sound.class, (p, m, a) -> {
					if (m.getName().equals("play")) soundsPlayed.add(file);
					return answer(m.getReturnType());
				});
			}
			if (method.getName().equals("newMusic")) {
				final Track track = new Track(file);
				tracks.add(track);
				return proxy(Music.class, (p, m, a) -> {
					switch (m.getName()) {
					// Calling play on a disposed track leaves it stopped.
					case "play": track.playing = !track.disposed; break;
					case "stop": case "pause": track.playing = false; break;
					case "dispose": track.playing = false; track.disposed = true; break;
					case "setVolume": track.volume = (Float) a[0]; break;
					case "getVolume": return track.volume;
					case "isPlaying": return track.playing;
					}
					return answer(m.getReturnType());
				});
			}
			return answer(method.getReturnType());
		});
		Gdx.net = proxy(Net.class, (proxy, method, args) -> {
			if (method.getName().equals("openURI")) openedUris.add((String) args[0]);
			return answer(method.getReturnType());
		});
		// Only the phone form has a resolver, and it logs each call's name. makePurchase replies
		// at once through the callback in args[2]: it confirms item args[0] with order id "order"
		// when storeConfirms is set, and cancels otherwise. checkPurchases reports either "full"
		// owned or nothing.
		ActionResolver resolver = !phone ? null : proxy(ActionResolver.class, (proxy, method, args) -> {
			resolverCalls.add(method.getName());
			if (method.getName().equals("makePurchase")) {
				PurchaseCallback callback = (PurchaseCallback) args[2];
				if (storeConfirms) callback.purchasedItem((String) args[0], "order"); else callback.purchaseCancelled();
			}
			if (method.getName().equals("checkPurchases")) {
				((CheckPurchasesCallback) args[0]).purchasesList(new ArrayList<String>(storeConfirms ? Collections.singletonList("full") : Collections.<String>emptyList()));
			}
			return answer(method.getReturnType());
		});
		game = new AnimalBand(resolver);
	}

	/** Starts the game and waits on the Splash until the Menu shows. */
	public GameHarness start() {
		game.create();
		return toMenu();
	}

	/** Steps the Splash by the clock until the Menu shows. */
	public GameHarness toMenu() {
		// Waits at most 30 s of wall time, in 0.02 s frames, so Splash loading can finish. The
		// Menu must also be done switching, and the assert fails if it never arrives.
		long deadline = System.currentTimeMillis() + 30000;
		while (!(game.getScreen() instanceof Menu && !game.switchingScreen) && System.currentTimeMillis() < deadline) {
			step(0.02f);
		}
		assertTrue(game.getScreen() instanceof Menu);
		return this;
	}

	public static void clearSavedState() {
		// Slots 1 to 6 are the local song files. delete just returns false when a file is absent.
		for (int i = 1; i <= 6; i++) {
			new File("song_" + i + ".sng").delete();
		}
		new File("target/test-prefs/AnimalBand").delete();
	}

	/** Opens a Menu button's screen (buttons in the Menu's order: Cats, Ducks, Birds, Dogs, Songs, Scene, Band). */
	public Screen open(int menuButton) {
		// Taps the inner button of the chosen MenuButton, then settle waits out the wiggle and the
		// transition.
		tap(all(MenuButton.class).get(menuButton).button);
		return settle();
	}

	/** Buys the full version through the lock cover's purchase window. */
	public void buyFullVersion(Lockable screen) {
		tap(screen.unlockShadow);
		tap(screen.purchaseYes);
		// The 0.1 s lets the game act on the store's reply before the caller checks.
		step(0.1f);
	}

	/**
	 * Splits the time into frames of at most 1/60 s; for example, 0.05 s gives three 1/60 s frames
	 * plus any float remainder. Each frame runs posted runnables first, then render.
	 */
	public void step(float seconds) {
		while (seconds > 0) {
			delta = Math.min(seconds, 1 / 60f);
			app.executeRunnables();
			game.render();
			seconds -= delta;
		}
	}

	/** Steps until the button's wiggle and the screen transition are over. */
	public Screen settle() {
		// Runs a fixed 2 s rather than waiting on a state.
		step(2f);
		return game.getScreen();
	}

	public void touchDown(float x, float y) {
		// Stage touch methods take screen coordinates with y counted from the top, so y is flipped
		// against HEIGHT. Pointer and button are both 0.
		game.stage.touchDown((int) x, AnimalBand.HEIGHT - (int) y, 0, 0);
	}

	public void touchDragged(float x, float y) {
		game.stage.touchDragged((int) x, AnimalBand.HEIGHT - (int) y, 0);
	}

	public void touchUp(float x, float y) {
		game.stage.touchUp((int) x, AnimalBand.HEIGHT - (int) y, 0, 0);
	}

	public Vector2 centre(Actor actor) {
		// Maps the middle of the actor's local box through its parents' transforms into stage
		// coordinates.
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	public void tap(Actor actor) {
		Vector2 c = centre(actor);
		touchDown(c.x, c.y);
		touchUp(c.x, c.y);
		// 0.05 s of frames after the release lets click handlers and started actions run.
		step(0.05f);
	}

	/** Every actor of that type on the stage, in drawing order. */
	public <T extends Actor> List<T> all(Class<T> type) {
		// Searches depth first: each group is listed before its children, and siblings keep child
		// order.
		List<T> found = new ArrayList<T>();
		collect(game.stage.getRoot(), type, found);
		return found;
	}

	public <T extends Actor> T first(Class<T> type) {
		// Throws when no actor of that type is on the stage.
		return all(type).get(0);
	}

	private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			// Recurses into every Group, matched or not, so nested matches are found.
			if (actor instanceof Group) collect((Group) actor, type, found);
		}
	}

	public Track track(String file) {
		// Searches from the end so the newest track for the file wins; returns null when the file
		// was never opened.
		for (int i = tracks.size() - 1; i >= 0; i--) {
			if (tracks.get(i).file.equals(file)) return tracks.get(i);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Default results for proxied calls. int gives 1 rather than 0, long and float give 0, boolean
	 * gives false, String gives empty, and everything else gives null.
	 */
	private static Object answer(Class<?> type) {
		if (type == int.class) return 1;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		if (type == boolean.class) return false;
		if (type == String.class) return "";
		return null;
	}
}
