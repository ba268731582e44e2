/*
 * Holds up to six saved songs, the latest recording, and a cache of Music tracks keyed by internal
 * file path. Slot i is filled from song_(i+1).sng only if that local file exists; otherwise it
 * stays null.
 */
package pl.jalrelix.animalband.song;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

import pl.jalrelix.animalband.AnimalBand;

public class Store {

	public Song songs[];
	public Song recordedSong;
	public HashMap<String, Music> melodies;

	public Store(AnimalBand game){
		songs = new Song[6];
		for(int i=0;i<6;i++){
			String name = "song_"+(i+1)+".sng";
			if(Gdx.files.local(name).exists()){
				Song song = new Song(game, name, i+1);
				song.loadFromFile();
				songs[i] = song;
			}
		}
		melodies = new HashMap<String, Music>();
	}

	/**
	 * Creates a looping track only if none is cached under this path and the file exists. It
	 * returns null in every other case, including when the track is already cached.
	 */
	public Music load(String s){
		if(melodies.get(s)==null){
			FileHandle fh = Gdx.files.internal(s);
			if(fh!=null){
				if(fh.exists()){
					Music music = Gdx.audio.newMusic(fh);
					music.setLooping(true);
					melodies.put(s, music);
					return music;
				}
			}
		}
		return null;
	}

	public void disposeMusic() {
		for(int i=0;i<8;i++){
			for(Music music : melodies.values()){
				if(music==null) continue;
				music.dispose();
			}
			// Only the first songs.length indexes refer to song slots; the empty slots are
			// skipped.
			if (i<songs.length) {
				if(songs[i] != null){
					songs[i].clearActions();
				}
			}
		}
	}

}
