/*
 * Provides a single recording hook that takes the name of a sound file.
 */
package pl.jalrelix.animalband.interfaces;

public interface Recordable {

	public void record(String soundFileName);

}
