/*
 * An Actor that keeps a serializable list of SongEvents and plays it back by scheduling each event
 * as a delayed action on itself. Playback therefore only advances while the actor is acted, for
 * example on a stage. Fields marked transient (game, playback state, callback) are not saved.
 * Playback works through game.store.melodies: streams are preloaded and started muted,
 * TOOGLE_MUSIC flips a track's volume, STOP silences every track, and END disposes the tracks and
 * runs the callback.
 */
package pl.jalrelix.animalband.song;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import pl.jalrelix.animalband.AnimalBand;

public class Song  extends Actor implements Serializable{
	private static final long serialVersionUID = 1L;
	public transient boolean isPlaying = false;
	public String fileName;
	public boolean locked;
	public int shape;
	public ArrayList<SongEvent> buffer;
	private transient boolean[] playingArray;
	public transient AnimalBand game;
	/**
	 * Runs once, either at END or in stop, and is then nulled so it cannot run twice.
	 */
	private transient Runnable callback;
	public int melodyNumber = 0;
	public float length = 0;

	public Song(AnimalBand game, String fileName, int shape){
		this.game = game;
		this.fileName = fileName;
		this.shape = shape;
		buffer = new ArrayList<SongEvent>();
		playingArray = new boolean[8];
	}

	public void newEvent(SongEvent se){
		buffer.add(se);
	}

	public void clearEvents(){
		buffer.clear();
	}



	/**
	 * Reads a whole Song and copies only its saved fields into this instance. If the file is
	 * missing or the read fails before the copy, the fields keep their current values.
	 */
	public void loadFromFile(){		
		if(Gdx.files.local(fileName).exists()){
			InputStream is = Gdx.files.local(fileName).read();
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(is);
				Song so = (Song)ois.readObject();
				fileName = so.fileName;
				shape = so.shape;
				locked = so.locked;
				buffer = so.buffer;
				length = so.length;
				melodyNumber = so.melodyNumber;
				ois.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (ClassNotFoundException e) {}
		}
	}

	public void saveToFile(){
		// write(false) replaces any existing file rather than appending to it.
		OutputStream ou = Gdx.files.local(fileName).write(false);
		try {
			ObjectOutputStream oos=new ObjectOutputStream(ou);
			oos.writeObject(this);
			ou.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void play(final Runnable callback){

		this.callback = callback;

		//clear playing array
		for (int j=0; j<playingArray.length;j++){
			playingArray[j] = false;
		}

		// Mutes and stops every cached track first, so a new playback never overlaps an old one.
		for(Music music : game.store.melodies.values()){
			if (music == null) continue;
			try{
				music.setVolume(0f);
				music.stop();
			} catch(Exception ve)
			{
				ve.printStackTrace();
			}
		}

		isPlaying = true;

		if(buffer.size() == 0){
			isPlaying = false;
			// With no events, the callback still runs, on the next act, as an action.
			addAction(Actions.run(callback));
			return;
		}



		/*
		 * preload music stream
		 */
		for(int i=0;i<buffer.size();i++){
			final SongEvent currentElement = buffer.get(i);
			if(currentElement.eventType == SongEvent.SongEventType.LOAD_STREAM){ //load stream
				Music mu = game.store.load(currentElement.soundName);
				if(mu!=null){
					mu.setLooping(true);
					mu.setVolume(0);
				}
			}
		}

		// play ALL MELODIES
		for(Music music : game.store.melodies.values()){
			music.play();
		}

		for(int i=0;i<buffer.size();i++){
			final SongEvent currentElement = buffer.get(i);
			// Each event gets its own action, delayed by its offset from the moment play is
			// called. PLAY and LOAD_STREAM have no case below, so they do nothing at their
			// scheduled time.
			addAction(Actions.sequence(Actions.delay(currentElement.timeOffset), Actions.run(new Runnable(){
				@Override
				public void run() {

					Gdx.app.log("new SongEvent", currentElement.timeOffset+", "+currentElement.soundName+" : "+currentElement.eventType.name());

					switch(currentElement.eventType){

					case CLICK:
						Sound s = game.manager.get(currentElement.soundName, Sound.class);
						if(s!=null){
							s.play();
						}
						break;

					case TOOGLE_MUSIC:
						if(game.store.melodies.get(currentElement.soundName)!=null){
							// A volume of exactly 0 becomes 1, and any other volume becomes 0.
							float v = game.store.melodies.get(currentElement.soundName).getVolume() == 0 ? 1f : 0f;
							game.store.melodies.get(currentElement.soundName).setVolume(v);
						}
						break;



					case END:
						isPlaying = false;
						for(Music music : game.store.melodies.values()){
							music.dispose();
						}
						game.store.melodies.clear();
						if(Song.this.callback!=null){
							Song.this.callback.run();
							Song.this.callback = null;
						}
						break;

					case STOP:
						for(Music music : game.store.melodies.values()){
							music.setVolume(0f);
							music.stop();
						}

						break;

					}
				}}
					)));
		}

	}

	public void stop(){
		if(!isPlaying){
			return;
		}
		isPlaying = false;
		// Cancels every event that has not fired yet, so END and its callback never run on their
		// own after this.
		clearActions();
		if(callback!=null){
			callback.run();
			callback = null;
		}
		if(game.store.melodies!=null){
			for(Music music : game.store.melodies.values()){
				if(music==null)continue;
				music.dispose();
			}
			game.store.melodies.clear();
		}
		for (int j=0; j<playingArray.length;j++){
			playingArray[j] = false;
		}
	}

	/**
	 * A locked song keeps both its file and its events.
	 */
	public void delete() {
		if(!locked){
			if(Gdx.files.local(fileName).exists()){
				Gdx.files.local(fileName).delete();
			}
			buffer.clear();
		}
	}

}
