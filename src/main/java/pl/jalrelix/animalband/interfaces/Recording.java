/*
 * Provides hooks that let an owner play a named sound or toggle named music.
 */
package pl.jalrelix.animalband.interfaces;

public interface Recording {

	public void playSound(String name);

	public void toogleMusic(String name);

}
