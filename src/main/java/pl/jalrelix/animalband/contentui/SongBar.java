/*
 * A scene2d row widget for one of six song slots on the songs screen, layering lock, shape,
 * play/stop, progress and delete controls over a background bar. The constructor puts the song
 * actor on the game stage, builds the children, and wires callbacks that read sibling bars through
 * songsScreen.songBars, always by this bar's index. Playing calls Song.play while a repeated
 * action polls the wall clock to fill the progress bar, and the song's completion callback resets
 * that state. Deleting clears game.store.songs[index] and replaces this bar in the screen's array
 * with a fresh empty one.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.screens.Songs;
import pl.jalrelix.animalband.song.Song;
import pl.jalrelix.animalband.ui.ImageButton2;
import pl.jalrelix.animalband.ui.ProgressBar;
import pl.jalrelix.animalband.ui.ToogleImageButton;

public class SongBar extends WidgetGroup {

    /**
     * Null for an empty slot; every callback checks it before touching the song.
     */
    public Song song = null;
    private ToogleImageButton lock = null;
    private ImageButton2 shape = null;
    private ToogleImageButton play = null;
    private ProgressBar progressBar = null;
    private ImageButton2 delete = null;

    public float progress = 0;
    /**
     * Read by the other bars' play callbacks, so only one bar plays at a time.
     */
    public boolean playing = false;
    private Image bar;
    /**
     * Wall-clock millis when playback began, the base for the progress ratio.
     */
    private long playingStartTime = 0;

    public SongBar(final AnimalBand game, final Songs songsScreen, final TextureAtlas atlas, Song song,
                   float x, float y, final float scale, final int index) {
        this.song = song;
        if (this.song != null) {
            // The song is its own actor on the global stage, not a child of this group, so
            // removing the bar does not detach it; delete calls song.remove() separately.
            game.stage.addActor(this.song);
        }

        this.setScale(scale);
        this.setPosition(x, y);

        bar = new Image(atlas.findRegion("utwory_belka@2x"));
        // Size comes from the bar texture, so the children's offsets are relative to it, and
        // scaling pivots around the bar's centre.
        this.setOrigin(bar.getWidth() / 2, bar.getHeight() / 2);
        this.setSize(bar.getWidth(), bar.getHeight());
        bar.setPosition(0, 0);
        this.addActor(bar);

        // The callback treats lock.toogled as the state the user asked for and may flip it back.
        lock = new ToogleImageButton(
                game, songsScreen, atlas,
                "utwory_btn_klodka@2x", "utwory_btn_klodka_act@2x",
                -10, 30, 1,
                "sounds/radio.mp3", false,
                new Runnable() {
                    @Override
                    public void run() {
                        if (SongBar.this.song != null) {
                            // Stops any action running on the bar and restores the base scale, as
                            // the play and delete paths also do.
                            SongBar.this.clearActions();
                            SongBar.this.setScale(scale);

                            if (SongBar.this.lock.toogled) {
                                // locking is refused when every other slot already holds a locked song
                                boolean allOthersLocked = true;
                                // Assumes six bars. Example: index 2 with slots 0, 1, 3, 4 and 5
                                // all holding locked songs leaves allOthersLocked true, so the
                                // toggle is reverted.
                                for (int i = 0; i < 6; i++) {
                                    if (i != index) {
                                        if (songsScreen.songBars[i].song == null
                                                || !songsScreen.songBars[i].song.locked) {
                                            allOthersLocked = false;
                                            break;
                                        }
                                    }
                                }
                                if (allOthersLocked) {
                                    SongBar.this.lock.toogled = false;
                                    SongBar.this.lock.refreshToogle();
                                    return;
                                }
                            }
                            // The new lock state is stored and written out before the screen
                            // refreshes its shape.
                            SongBar.this.song.locked = SongBar.this.lock.toogled;
                            SongBar.this.song.saveToFile();
                            songsScreen.updateShape();
                        }
                    }
                });
        this.addActor(lock);

        if (this.song != null) {
            // The texture name is built from song.shape, so each shape value needs a matching
            // atlas region.
            shape = new ImageButton2(
                    game, songsScreen, atlas,
                    "utwory_shape" + this.song.shape + "@2x", null,
                    15, 0, 1,
                    null,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Tapping the shape acts like pressing the lock button.
                            SongBar.this.lock.userClick();
                        }
                    });
            this.addActor(shape);
        }

        Runnable playAction = new Runnable() {
            @Override
            public void run() {
                // Playback is refused if any other bar is playing or the screen itself is playing.
                boolean canPlay = true;
                for (int i = 0; i < 6; i++) {
                    if (i == index) {
                        continue;
                    } else if (songsScreen.songBars[i].playing) {
                        canPlay = false;
                        break;
                    }
                }
                if (songsScreen.playing) {
                    canPlay = false;
                }

                if (!canPlay) {
                    // Resets the toggle so the button goes back to showing play.
                    SongBar.this.play.toogled = false;
                    SongBar.this.play.refreshToogle();
                }
                if (SongBar.this.song != null && canPlay) {
                    // Not yet playing means start; otherwise this click is a stop.
                    if (!SongBar.this.playing) {
                        SongBar.this.clearActions();
                        SongBar.this.setScale(scale);

                        SongBar.this.playing = true;
                        SongBar.this.playingStartTime = System.currentTimeMillis();
                        SongBar.this.progressBar.value = 0;
                        // Runs length*10 ticks of 0.1 s each, so a 3.5 s song gets 35 ticks; the
                        // int cast drops any fraction of a tick.
                        SongBar.this.progressBar.addAction(Actions.repeat((int)(SongBar.this.song.length * 10),
                                Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                                    // Elapsed seconds over song length, for example 1750
                                                    // ms of a 3.5 s song gives 0.5; clamped below so
                                                    // timing drift never overfills the bar.
                                                    progressBar.value = (System.currentTimeMillis() - SongBar.this.playingStartTime) / 1000f / SongBar.this.song.length;
                                                    if (SongBar.this.progressBar.value > 1) {
                                                        SongBar.this.progressBar.value = 1;
                                                    }
                                    }
                                }))));
                        SongBar.this.song.play(new Runnable() {
                            @Override
                            public void run() {
                                // Runs when the song finishes. The bar is filled and the toggle
                                // reset only if the button still shows stop.
                                SongBar.this.playing = false;
                                SongBar.this.progressBar.clearActions();
                                if (SongBar.this.play.toogled) {
                                    SongBar.this.progressBar.value = 1;
                                    SongBar.this.play.toogled = false;
                                    SongBar.this.play.refreshToogle();
                                }
                            }
                        });
                    } else {
                        // A manual stop leaves the progress bar where it was.
                        SongBar.this.playing = false;
                        SongBar.this.progressBar.clearActions();
                        SongBar.this.song.stop();
                        SongBar.this.song.clearActions();
                    }
                }
            }
        };

        play = new ToogleImageButton(game, songsScreen, atlas,
                "utwory_btn_play@2x", "utwory_btn_stop@2x",
                83, 4, 1,
                "sounds/radio.mp3", false,
                playAction);
        this.addActor(play);

        progressBar = new ProgressBar(game, songsScreen, atlas, 0,
                "utwory_czas1@2x",
                "utwory_czas3@2x",
                "utwory_czas2@2x",
                145, 10, 1,
                10, 17, true);
        this.addActor(progressBar);

        delete = new ImageButton2(game, songsScreen, atlas,
                "utwory_btn_delete@2x", null, 310, -10, 1,
                "sounds/radio.mp3",
                new Runnable() {
                    @Override
                    public void run() {
                        // Empty or locked slots cannot be deleted.
                        if (SongBar.this.song == null || SongBar.this.song.locked) {
                            return;
                        }

                        SongBar.this.clearActions();
                        SongBar.this.setScale(scale);

                        // Playback and pending actions are stopped before the song and this bar
                        // are taken off the stage.
                        SongBar.this.playing = false;
                        SongBar.this.progressBar.clearActions();
                        SongBar.this.song.stop();
                        SongBar.this.song.clearActions();

                        SongBar.this.song.remove();
                        SongBar.this.song.delete();
                        SongBar.this.remove();

                        game.store.songs[index] = null;
                        // The empty replacement sits at x = 70 + index/3*270 and y = (3 -
                        // index%3)*80 - 50, so index 4 gives (340, 110) and index 0 gives (70,
                        // 190).
                        songsScreen.songBars[index] = new SongBar(
                                game, songsScreen, atlas,
                                game.store.songs[index],
                                70 + index / 3 * 270, (3 - index % 3) * 80 - 50,
                                0.65f, index);
                        game.stage.addActor(songsScreen.songBars[index]);
                        if (game.store.recordedSong != null) songsScreen.initShape();
                    }
                });
        this.addActor(delete);

        // An empty slot gets inert controls; a filled one starts with the lock matching
        // song.locked.
        if (this.song == null) {
            play.setTouchable(Touchable.disabled);
            delete.setTouchable(Touchable.disabled);
            lock.setTouchable(Touchable.disabled);
        } else {
            lock.toogled = this.song.locked;
            lock.refreshToogle();
        }
    }
}
