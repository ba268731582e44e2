/*
 * Provides string helpers: a random string generator, and a device identity string that Purchase
 * hashes into the preferences when the game is unlocked.
 */
package pl.jalrelix.animalband.extras;

import com.badlogic.gdx.Gdx;

import java.util.Random;

import pl.jalrelix.animalband.AnimalBand;

public class Utilities {

	/**
	 * Each character is drawn uniformly from the fixed set below, using a new Random on each call;
	 * a length of 0 gives an empty string.
	 */
	public static String randomString(int length) {
		final char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPRSTUWXYZ0123456789,.<>/?+=-_[]{}|!@#$%^&*()`~".toCharArray();
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}
		String output = sb.toString();
		return output;
	}

	/**
	 * Joins the platform type name with the device name and, if it is not null, the device id, but
	 * only when a resolver exists; without one the result is just the type name.
	 */
	public static String generateUniqueDeviceString(AnimalBand game) {
		String r = "" + Gdx.app.getType().name();
		if (game.actionResolver != null) {
			r += game.actionResolver.getDeviceName();
			String id = game.actionResolver.getDeviceId();
			if (id != null) {
				r += id;
			}
		}
		return r;
	}

}
