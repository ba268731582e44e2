/*
 * One timed entry in a Song buffer: an offset in seconds from the start of the take, a file name,
 * and what to do with it. Each entry is logged when it is created.
 */
package pl.jalrelix.animalband.song;

import com.badlogic.gdx.Gdx;

import java.io.Serializable;

public class SongEvent implements Serializable{
	private static final long serialVersionUID = 1L;
	public float timeOffset;
	public String soundName;
	public SongEventType eventType;

	public SongEvent(float timeOffset, String soundName, SongEventType eventType){
		this.timeOffset = timeOffset;
		this.soundName = soundName;
		this.eventType = eventType;
		Gdx.app.log("new SongEvent", timeOffset+", "+soundName+" : "+eventType.name());
	}

	public enum SongEventType{
		CLICK,
		TOOGLE_MUSIC,
		LOAD_STREAM,
		PLAY,
		STOP,
		END
		;
	}

}
