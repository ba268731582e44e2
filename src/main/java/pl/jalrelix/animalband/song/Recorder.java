/*
 * Records a performance as a timed list of SongEvents and hands it to the store. Pressing record
 * runs a three-second countdown as one stage action sequence. When the countdown ends, it marks
 * the take as recording, stamps the start time, seeds the buffer with one event per instrument,
 * and restarts the instruments. While recording, playSound and toogleMusic append events stamped
 * from the progress bar. saveSong ends the take, either from the stop button or after RECORD_TIME
 * seconds, then stores the song and switches to the "Songs" screen.
 */
package pl.jalrelix.animalband.song;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.contentui.Instrument;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.interfaces.Recording;
import pl.jalrelix.animalband.ui.ImageButton2;
import pl.jalrelix.animalband.ui.ProgressBar;

public class Recorder implements Recording{
	public AnimalBand game;
	public Song recordedSong;
	/**
	 * Length of a take in seconds. Every event time is progress value times this, so a value of
	 * 0.4 gives 12 seconds.
	 */
	public static final int RECORD_TIME = 30;

	/**
	 * Becomes true only when the countdown finishes, not when record is pressed. It is cleared by
	 * saveSong and dispose, and it is the guard that stops double starts and double saves.
	 */
	public boolean recording = false;

	/**
	 * Wall-clock milliseconds taken at the end of the countdown; the progress value is computed
	 * from it.
	 */
	public long recordingStartTime = 0;

	private ImageButton2 record;
	private ImageButton2 stop;

	public Instrument[] instruments;

	public ProgressBar recordingProgress;

	public Screen screen;

	private Texture backgroundRecordingMaskTexture;
	private Image backgroundRecordingMask;

	private Image countdownBackground;
	private Image countdown1;
	private Image countdown2;
	private Image countdown3;

	public Recorder(final Screen screen, final AnimalBand game, final Stage stage, TextureAtlas atlas, final Radio radio, final Image shelf, final Instrument[] instruments, final String[] songsNames){
		this.instruments = instruments;
		this.game = game;
		this.screen = screen;

		// The same Song object is reused for every take, and its buffer is cleared when each
		// countdown ends.
		recordedSong = new Song(game, "song_1.sng",1);
		recording = false;

		// background mask shown while recording
		backgroundRecordingMaskTexture = new Texture(Gdx.files.internal("backgrounds/scena_cien.png"));
		backgroundRecordingMaskTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		backgroundRecordingMask = new Image(backgroundRecordingMaskTexture);

		backgroundRecordingMask.setVisible(false);
		// The mask stays hidden until the countdown starts and never takes touches, so actors
		// behind it still get input.
		backgroundRecordingMask.setTouchable(Touchable.disabled);
		stage.addActor(backgroundRecordingMask);


		record = new ImageButton2(game, this.screen, atlas, "btn_rec@2x", null, 410, 405, 0.75f, "sounds/radio.mp3", new Runnable(){
			@Override
			public void run() {
				// The recording flag is still false during the countdown, so a second press then
				// is blocked by the touch disabling below instead.
				if(recording){
					return;
				}
				radio.addAction(Actions.moveTo(AnimalBand.WIDTH, radio.getY(), 0.5f, Interpolation.exp5));
				if (shelf!=null){
					shelf.addAction(Actions.moveTo(AnimalBand.WIDTH, shelf.getY(), 0.5f, Interpolation.exp5));
				}

				record.addAction(Actions.moveBy(0, record.getHeight(), 0.5f, Interpolation.exp5));

				record.setTouchable(Touchable.disabled);
				radio.setTouchable(Touchable.disabled);

				// All stage input is off for the countdown and is turned back on when it ends.
				stage.getRoot().setTouchable(Touchable.disabled);

				game.busy = true;


				// stop all instruments play
				for(int i=0;i<instruments.length;i++){
					if (instruments[i].music!=null){
						instruments[i].music.stop();
					};
				}

				// Timeline: at 0, 1 and 2 seconds it shows the atlas regions with index 3, 2 and
				// 1, each shrinking to half size over its second. At 3 seconds recording starts,
				// and saveSong runs RECORD_TIME seconds after that.
				stage.addAction(Actions.sequence(
						Actions.run(new Runnable(){
							@Override
							public void run() {
								backgroundRecordingMask.setVisible(true);
								stage.addActor(countdownBackground);
								stage.addActor(countdown1);
								countdown1.addAction(Actions.scaleTo(0.5f, 0.5f, 1f, Interpolation.linear));
							}
						}),
						Actions.delay(1f),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								countdown1.remove();
								stage.addActor(countdown2);
								countdown2.addAction(Actions.scaleTo(0.5f, 0.5f, 1f, Interpolation.linear));
							}
						}),
						Actions.delay(1f),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								countdown2.remove();
								stage.addActor(countdown3);
								countdown3.addAction(Actions.scaleTo(0.5f, 0.5f, 1f, Interpolation.linear));
							}
						}),
						Actions.delay(1f),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								countdownBackground.remove();
								countdown3.remove();

								stage.getRoot().setTouchable(Touchable.enabled);
								game.busy = false;
								recording = true;
								recordingStartTime = System.currentTimeMillis();
								// Drops the events of any earlier take.
								recordedSong.buffer.clear();
								recordedSong.melodyNumber = radio.currentOption;

								recordingProgress.value = 0;
								// Runs RECORD_TIME*10 = 300 ticks of 0.1 s to cover the take. Each
								// tick recomputes the value from the wall clock instead of
								// counting ticks, so delay drift does not build up; 12000 ms
								// elapsed gives 12000/1000/30 = 0.4.
								recordingProgress.addAction(Actions.repeat(RECORD_TIME * 10, Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable(){
									@Override
									public void run() {
										recordingProgress.value = (System.currentTimeMillis() - recordingStartTime)/1000f/RECORD_TIME;
									}
								}))));
								
								
								// The value is still 0 here because the first tick has not run
								// yet. So the seeded events all sit at time 0, in this order:
								// LOAD_STREAM for each instrument, then PLAY, then TOOGLE_MUSIC
								// for instruments already toggled. Nothing is seeded when the
								// radio option is not below songsNames.length.
								if(radio.currentOption < songsNames.length){									
									for(int i=0;i<instruments.length;i++){						
										recordedSong.buffer.add(new SongEvent(recordingProgress.value*RECORD_TIME, instruments[i].musicFileNames[instruments[i].currentSong], SongEvent.SongEventType.LOAD_STREAM));
									}
								}				
								
								if(radio.currentOption < songsNames.length){
									for(int i=0;i<instruments.length;i++){						
										recordedSong.buffer.add(new SongEvent(recordingProgress.value*RECORD_TIME, instruments[i].musicFileNames[instruments[i].currentSong], SongEvent.SongEventType.PLAY));
									}								
								}
								
								if(radio.currentOption < songsNames.length){
									for(int i=0;i<instruments.length;i++){
										// On playback every stream starts muted and a TOOGLE_MUSIC
										// flips its volume from 0 to 1. This event is what makes
										// an instrument that was on at the start audible.
										if (instruments[i].toogled){
											recordedSong.buffer.add(new SongEvent(recordingProgress.value*RECORD_TIME, instruments[i].musicFileNames[instruments[i].currentSong], SongEvent.SongEventType.TOOGLE_MUSIC));
										}
									}								
								}


								// play ALL MELODIES
								for(int i=0;i<instruments.length;i++){
									
									if (instruments[i].music!=null){
										instruments[i].initSong(instruments[i].currentSong);
									};
								}
								// Every instrument is initialised in the loop above before any of
								// them starts, so they all begin close together.
								for(int i=0;i<instruments.length;i++){
									if (instruments[i].music!=null){
										instruments[i].playSong(instruments[i].currentSong);
									};
								}

							}
						}),
						Actions.delay(RECORD_TIME),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								// If stop already ended the take, recording is false and this call
								// returns at once.
								saveSong();
							}
						})
						));
			}
		});

		stage.addActor(record);

		stop = new ImageButton2(game, this.screen, atlas, "btn_stop@2x", null, 480, 405, 0.75f, "sounds/radio.mp3", new Runnable(){
			@Override
			public void run() {
				// Ignored outside a take, including during the countdown.
				if(!recording) return;
				saveSong();
			}
		});
		stage.addActor(stop);

		recordingProgress = new ProgressBar(game, this.screen, atlas, 0f, "scena_czas1@2x", null, "scena_czas2@2x", 50, 180, 0.75f, 0,0,false);
		recordingProgress.setTouchable(Touchable.disabled);

		stage.addActor(recordingProgress);





		//countdown
		countdownBackground = new Image(atlas.findRegion("licz_tlo"));
		// Each countdown image is centred on (400, 240) with its origin at its middle, so scaleTo
		// shrinks it in place. None is added to the stage until the countdown runs.
		countdownBackground.setPosition(400-countdownBackground.getWidth()/2, 240-countdownBackground.getHeight()/2);

		countdown1 = new Image(atlas.findRegion("licz", 3));
		countdown1.setPosition(400-countdown1.getWidth()/2, 240-countdown1.getHeight()/2);
		countdown1.setOrigin(countdown1.getWidth()/2, countdown1.getHeight()/2);

		countdown2 = new Image(atlas.findRegion("licz", 2));
		countdown2.setPosition(400-countdown2.getWidth()/2, 240-countdown2.getHeight()/2);
		countdown2.setOrigin(countdown2.getWidth()/2, countdown2.getHeight()/2);

		countdown3 = new Image(atlas.findRegion("licz", 1));
		countdown3.setPosition(400-countdown3.getWidth()/2, 240-countdown3.getHeight()/2);
		countdown3.setOrigin(countdown3.getWidth()/2, countdown3.getHeight()/2);

	}

	/**
	 * Appends a CLICK at the current time; calls made outside a take are dropped. Times only move
	 * in 0.1 s steps because the progress value is updated at that rate.
	 */
	@Override
	public void playSound(String sound) {
		if(recording==false){
			return;
		}
		recordedSong.buffer.add(new SongEvent(recordingProgress.value*RECORD_TIME, sound, SongEvent.SongEventType.CLICK));
	}

	/**
	 * Appends a TOOGLE_MUSIC that flips this track's volume on playback; it is dropped outside a
	 * take.
	 */
	@Override
	public void toogleMusic(String name) {
		if(recording==false){
			return;
		}
		recordedSong.buffer.add(new SongEvent(recordingProgress.value*RECORD_TIME, name, SongEvent.SongEventType.TOOGLE_MUSIC));
	}

	public void dispose(){
		// Clearing the flag first makes any pending timed saveSong return without saving.
		recording = false;
		record.remove();
		stop.remove();
		backgroundRecordingMask.remove();
		backgroundRecordingMaskTexture.dispose();
		recordingProgress.remove();
		countdown1.remove();
		countdown2.remove();
		countdown3.remove();
		countdownBackground.remove();
	}

	public void saveSong() {
		if(!recording){
			return;
		}
		// Clearing the progress actions freezes the value, so STOP, END and length all use the
		// same time.
		recordingProgress.clearActions();
		// The flag is cleared before anything else so that a second call, from the timer or the
		// stop button, returns early.
		recording = false;
		recordedSong.buffer.add(new SongEvent(recordingProgress.value * RECORD_TIME, "", SongEvent.SongEventType.STOP));
		stopAll();
		recordedSong.buffer.add(new SongEvent(recordingProgress.value*RECORD_TIME, "", SongEvent.SongEventType.END));
		// The song length equals the time of the END event, for example 0.4 * 30 = 12 seconds.
		recordedSong.length = recordingProgress.value * RECORD_TIME;
		game.store.recordedSong = recordedSong;

		game.setScreenWithTransition(screen, "Songs");		
		
		
	}
	
	/**
	 * Disposes every instrument rather than just stopping it.
	 */
	public void stopAll(){
		for(int i=0;i<instruments.length;i++){
			instruments[i].dispose();
		}
		
	}

}
