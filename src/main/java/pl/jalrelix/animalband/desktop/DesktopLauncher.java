/*
 * Starts the game in a desktop window sized to AnimalBand.WIDTH by AnimalBand.HEIGHT.
 */
package pl.jalrelix.animalband.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import pl.jalrelix.animalband.AnimalBand;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Animal Band");
		config.setWindowedMode(AnimalBand.WIDTH, AnimalBand.HEIGHT);
		// No action resolver exists here, so the screens skip their actionResolver calls.
		new Lwjgl3Application(new AnimalBand(null), config);
	}
}
