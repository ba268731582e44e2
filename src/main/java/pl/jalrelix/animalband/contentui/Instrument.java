/*
 * An on-screen instrument toggle: an image that switches between an inactive and an active atlas
 * region on each click. It can also own a set of looping songs, and the one picked by index is the
 * current music. A muted instrument keeps its music playing at volume 0 instead of stopping it, so
 * toggling only changes the volume and the track stays in step with the others. To switch songs, a
 * caller calls initSong and then playSong. dispose releases every loaded song.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.interfaces.Recording;

public class Instrument extends Image {
    public Image inactiveImage;
    public Image activeImage;
    /**
     * True when the instrument is active. It decides both the drawable shown and whether the
     * current music is audible.
     */
    public boolean toogled;
    public Music music;

    /**
     * Index into songs. An index at or past the end leaves music null, so the instrument stays
     * silent but still toggles.
     */
    public int currentSong;
    private Music[] songs;
    private Sound sound;
    public String[] musicFileNames;

    public Instrument(final AnimalBand game, final Recording parent, TextureAtlas atlas, String inactiveImageString, String activeImageString, float x, float y, float scale, final String soundString, boolean toogled, String[] musicFileNames, int currentSong){
        // The starting drawable follows the initial toggle state, so an instrument created active
        // is shown active at once.
        super(toogled ? atlas.findRegion(activeImageString) : atlas.findRegion(inactiveImageString));
        this.musicFileNames=musicFileNames;

        this.inactiveImage = new Image(atlas.findRegion(inactiveImageString));
        this.activeImage = new Image(atlas.findRegion(activeImageString));

        this.setPosition(x, y);
        this.setScale(scale);

        this.toogled=toogled;
        this.currentSong=currentSong;

        // Every file is loaded up front as a looping Music, so switching songs later only picks
        // among these.
        if(musicFileNames!=null) {
            songs=new Music[musicFileNames.length];
            for (int i = 0; i < musicFileNames.length; i++) {
                songs[i] = Gdx.audio.newMusic(Gdx.files.internal(musicFileNames[i]));
                songs[i].setLooping(true);
            }
            if(currentSong<songs.length)
                music=songs[currentSong];
            else
                music=null;
        }
        if(soundString!=null)
                sound=game.manager.get(soundString);

        if(toogled){
            if(music!=null)
                music.play();
        }
        else{
            if(music!=null)
                music.stop();
        }
        // Net effect of these steps: when a current song exists, it is left playing at volume 1 if
        // active and at volume 0 if inactive.
        if(music!=null) {
            music.setVolume(1f);
            music.play();
        }
        if(toogled){
            if(music!=null)
                music.setVolume(1f);
        }
        else{
            if(music!=null)
                music.setVolume(0f);
        }

        this.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event,float x,float y) {
                if(sound!=null)
                    sound.play();
                // The parent gets the current song's file name before the flag flips, so it sees
                // the state from before this click.
                if(songs!=null && Instrument.this.currentSong<songs.length)
                    parent.toogleMusic(musicFileNames[Instrument.this.currentSong]);

                Instrument.this.toogled=!Instrument.this.toogled;
                if(Instrument.this.toogled) {
                    Instrument.this.setDrawable(activeImage.getDrawable());
                    if(music!=null)
                        music.setVolume(1f);
                }
                else {
                    Instrument.this.setDrawable(inactiveImage.getDrawable());
                    if(music!=null)
                        music.setVolume(0f);
                }

                super.clicked(event,x,y);
            }
        });
    }

    /**
     * Stops the old track, selects the new one and sets its volume from the toggle state, but does
     * not start it; playSong does that. If songs is null, the index is out of range or the entry
     * is null, music stays null.
     */
    public void initSong(int currentSong){
        this.currentSong=currentSong;
        if(music!=null)
            music.stop();
        music = null;
        if(songs!=null)
        if(this.currentSong<songs.length)
            if(songs[this.currentSong]!=null) {
                music = songs[this.currentSong];
                if (toogled) {
                    if(music!=null)
                        music.setVolume(1f);
                } else {
                    if(music!=null)
                        music.setVolume(0f);
                }
            }
    }
    /**
     * Only stores the index; it starts whatever track initSong last selected.
     */
    public void playSong(int currentSong){
        this.currentSong=currentSong;
        if(music!=null)
            music.play();
    }
    public void dispose(){
        if(songs!=null)
            for(Music m : songs)
                if(m!=null)
                m.dispose();
    }
}
