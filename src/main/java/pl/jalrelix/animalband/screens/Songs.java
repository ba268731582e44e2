/*
 * Builds the song screen on the game's shared stage. It shows six slot bars for stored songs, plus
 * a main bar for game.store.recordedSong with play/stop, delete and keep buttons and a progress
 * bar. show() creates every actor, and render() then only advances and draws the stage. The three
 * main-bar buttons are touchable only while a recorded song exists; delete and keep both clear it
 * and disable them again. Keeping writes the song into the slot that initShape() stored as its
 * shape, and that slot comes from freeSlot().
 */
package pl.jalrelix.animalband.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.contentui.SongBar;
import pl.jalrelix.animalband.song.Song;
import pl.jalrelix.animalband.ui.ImageButton2;
import pl.jalrelix.animalband.ui.ProgressBar;
import pl.jalrelix.animalband.ui.ToogleImageButton;

public class Songs implements Screen{
    private Texture backgroundTexture;
    private Image background;
    private TextureAtlas atlas;
    private Image mainBar;
    /**
     * Index i is slot i, matching game.store.songs[i]; the play handler reads each bar's playing
     * flag to refuse overlapping playback.
     */
    public SongBar[] songBars;
    private Image owl;
    private Image line1,line2,line3;
    private ToogleImageButton play;
    private ImageButton2 favourite;
    private ImageButton2 delete;
    private ProgressBar mainProgress;
    private Image light1,light2;
    private TextureAtlas commonAtlas;
    private SlideButton btnBack;
    /**
     * True from the start of recorded-song playback until its completion callback runs, so a
     * second press stops instead of restarting.
     */
    public boolean playing=false;
    /**
     * Millisecond timestamp of playback start, from which the progress value is derived on each
     * tick.
     */
    private long playingStartTime=0;
    private Group mainBarGroup;
	private AnimalBand game;
    private Stage stage; 
    private Image shape;
    
	/**
	 * Only queues the two button sounds on the asset manager; they become available after the
	 * manager has been updated.
	 */
	public Songs(AnimalBand game)
	
	{
		this.game = game;		
		stage = game.stage;
		
		//load sounds
        game.manager.load("sounds/radio.mp3",Sound.class);
        game.manager.load("sounds/menu02.mp3",Sound.class);
	}
	
    public Image btnInfo;
    
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); 
        
        stage.act(delta);
        stage.draw();
        
        // Drawn after the stage so the bars cover any actor that reaches outside the view.
        game.drawBlackBars();
    }

    @Override
    public void resize(int width, int height) {
       game.resize(width, height);
    }

    @Override
    public void show() {
    	        
    	// The resolver is optional, so every call on it is guarded by a null check.
    	if(game.actionResolver!=null)
        	game.actionResolver.changeScreen(getClass().getSimpleName());
    	
        //background
        backgroundTexture =new Texture(Gdx.files.internal("backgrounds/utwory.jpg"));
        backgroundTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        background = new Image(backgroundTexture);
        stage.addActor(background);
        
        //atlas
        atlas = new TextureAtlas(Gdx.files.internal("content/songs.atlas"));
        // Taken from the asset manager rather than created, so it must already be loaded and is
        // not disposed by this screen.
        commonAtlas = game.manager.get("common/common.atlas",TextureAtlas.class);  
                
        //lights
    	light1 = new Image(atlas.findRegion("utwory_swiatlo1@2x"));
    	light1.setScale(0.75f);
    	light1.setPosition(80, 280);
    	light1.setTouchable(Touchable.disabled);
        stage.addActor(light1);

        light2 = new Image(atlas.findRegion("utwory_swiatlo2@2x"));
        light2.setScale(0.75f);
        light2.setPosition(400, 280);
        light2.setTouchable(Touchable.disabled);
        stage.addActor(light2);
        
        mainBar = new Image(atlas.findRegion("utwory_belka_gl@2x"));
        mainBar.setTouchable(Touchable.disabled);
        
        // The bar and all its controls share one group, so a scale or pulse on the group moves
        // them together; the centred origin makes scaling grow and shrink around the middle.
        mainBarGroup = new Group();
        mainBarGroup.setBounds(130, 318, mainBar.getWidth(), mainBar.getHeight());
        mainBarGroup.setScale(0.75f);
        mainBarGroup.setOrigin(mainBarGroup.getWidth()/2, mainBarGroup.getHeight()/2);
        mainBarGroup.addActor(mainBar);
        stage.addActor(mainBarGroup);
        
        owl = new Image(atlas.findRegion("utwory_sowa@2x"));
        owl.setPosition(215,61);
        owl.setTouchable(Touchable.disabled);
        mainBarGroup.addActor(owl);

        line1 = new Image(atlas.findRegion("utwory_kreska@2x"));
        line1.setPosition(295, 18);
        line1.setTouchable(Touchable.disabled);
        mainBarGroup.addActor(line1);

        line2 = new Image(atlas.findRegion("utwory_kreska@2x"));
        line2.setPosition(375, 18);
        line2.setTouchable(Touchable.disabled);
        mainBarGroup.addActor(line2);

        line3 = new Image(atlas.findRegion("utwory_kreska@2x"));
        line3.setPosition(455, 18);
        line3.setTouchable(Touchable.disabled);
        mainBarGroup.addActor(line3);
    	
        play = new ToogleImageButton(game, this, atlas,"utwory_btn_play@2x", "utwory_btn_stop@2x", 310, 3, 1, "sounds/radio.mp3",false, new Runnable() {				
			@Override
			public void run() 
			{
				// If any slot bar is already playing, the press is undone by untoggling the
				// button, and the start branch below is skipped.
				boolean isAnySongPlaying = false;
				for(int i = 0; i < 6; ++i)
				{
					if(songBars[i].playing == true)
					{
						isAnySongPlaying = true;					
						break;
					}
				}
				if(isAnySongPlaying == true)
				{
					play.toogled=false;
					play.refreshToogle();
				}
				if(game.store.recordedSong!=null && !playing && !isAnySongPlaying)
				{
					// Stops the waiting pulse and restores the base scale before playback starts.
					mainBarGroup.clearActions();
                	mainBarGroup.setScale(0.75f);
                	playing = true;
                	playingStartTime = System.currentTimeMillis();
                	mainProgress.value=0;
                	// One tick every 0.1 s for 10 ticks per unit of length: a length of 3 gives 30
                	// ticks, and after 1.5 s the value is 1.5/3 = 0.5.
                	mainProgress.addAction(repeat((int)(10*game.store.recordedSong.length), 
                	sequence(delay(0.1f),
                			Actions.run(new Runnable(){
								@Override
								public void run() {
									mainProgress.value = (System.currentTimeMillis()-playingStartTime)/1000f/game.store.recordedSong.length;
									// Timer drift can push the ratio past 1, so it is clamped.
									if(mainProgress.value>1)
										mainProgress.value = 1;									
								}}))));
                		// Completion callback: clears the ticking action and, if the button still
                		// shows stop, fills the bar and flips the button back to play.
                		game.store.recordedSong.play(new Runnable(){
					@Override
					public void run() {
						playing = false;
	                    mainProgress.clearActions();
	                    if(play.toogled)
	                    {
	                    	mainProgress.value = 1;
	                    	play.toogled=false;
	                    	play.refreshToogle();
	                    }
                    	
					}
                	});
				}
				else if(game.store.recordedSong!=null && playing)
				{
					game.store.recordedSong.stop();
				}
			}
		});
        // Same rule for all three buttons: without a recorded song they ignore touches.
        if(game.store.recordedSong == null)
        	play.setTouchable(Touchable.disabled);
        mainBarGroup.addActor(play);
        
        delete = new ImageButton2(game, this, atlas,"utwory_btn_zamknij@2x", null, 472, 4, 1, "sounds/radio.mp3",new Runnable() {				
			@Override
			public void run() 
			{
				if(game.store.recordedSong!=null)
				{
					// Resets the group, halts sound and progress, detaches the song actor and
					// releases its music before dropping the reference.
					mainBarGroup.clearActions();
                    mainBarGroup.setScale(0.75f);
                    game.store.recordedSong.stop();
                    mainProgress.clearActions();
                    mainProgress.value = 0;

                    game.store.recordedSong.remove();
                    game.store.disposeMusic();

                    game.store.recordedSong = null;
                    shape.remove();
                    play.setTouchable(Touchable.disabled);
                    delete.setTouchable(Touchable.disabled);
                    favourite.setTouchable(Touchable.disabled);
				}
			}
		});
        if(game.store.recordedSong == null)
        	delete.setTouchable(Touchable.disabled);
        mainBarGroup.addActor(delete);

        favourite = new ImageButton2(game, this, atlas,"utwory_btn_add@2x", null, 385, 2, 1, "sounds/radio.mp3",new Runnable() {				
			@Override
			public void run() 
			{
				if(game.store.recordedSong!=null)
				{
					mainBarGroup.clearActions();
                    mainBarGroup.setScale(0.75f);
                    // Read before anything else changes the song: shape holds slot + 1 as set by
                    // initShape, so shape 3 targets slot 2.
                    int num = game.store.recordedSong.shape-1;
                    game.store.recordedSong.stop();
                    mainProgress.clearActions();
                    mainProgress.value = 0;

                    game.store.recordedSong.remove();
                    game.store.disposeMusic();
                    shape.remove();
                    // Overwrites whatever song was in that slot; the song is then unlocked,
                    // renamed to its slot (shape 3 gives song_3.sng) and saved.
                    game.store.songs[num] = game.store.recordedSong;
	                game.store.recordedSong.locked = false;
	                game.store.recordedSong.isPlaying = false;
	                game.store.recordedSong.fileName = "song_"+game.store.recordedSong.shape+".sng";
	                game.store.recordedSong.saveToFile();
                    songBars[num].remove();
                    // Same layout as the initial bars: slots 0–2 go in the left column at x 70 and
                    // slots 3–5 at x 340, with y running 190, 110, 30 down each column; slot 4
                    // sits at (340, 110).
                    songBars[num] = new SongBar(game, Songs.this, atlas, game.store.songs[num], 70+num/3*270, (3-num%3)*80-50, 0.65f,num);
                    stage.addActor(songBars[num]);
                    game.store.recordedSong = null;
                    play.setTouchable(Touchable.disabled);
                    delete.setTouchable(Touchable.disabled);
                    favourite.setTouchable(Touchable.disabled);
                    // The replaced bar pulses between 0.63 and 0.67 around its 0.65 base scale to
                    // mark the newly kept song.
                    songBars[num].addAction(forever(sequence(Actions.scaleTo(0.63f, 0.63f, 0.5f),Actions.scaleTo(0.67f, 0.67f, 0.5f))));
                    
				}
			}
		});
        if(game.store.recordedSong == null)
        	favourite.setTouchable(Touchable.disabled);
        mainBarGroup.addActor(favourite);
                
        // Created after the buttons; their handlers only touch it when clicked, so it exists by
        // then.
        mainProgress = new ProgressBar(game, this, atlas, 0, "utwory_czas1@2x", "utwory_czas3@2x", "utwory_czas2@2x", 110, 10, 0.95f, 10, 17,true);
        mainBarGroup.addActor(mainProgress);
                
        
        if(game.store.recordedSong != null)
        {        	
        	mainProgress.value = 0;
        	initShape();
                    
                    
            stage.addActor(game.store.recordedSong);
            // A waiting recorded song makes the main bar pulse around 0.75 until play, delete or
            // keep clears the actions.
            mainBarGroup.addAction(forever(sequence(Actions.scaleTo(0.73f, 0.73f, 0.5f),Actions.scaleTo(0.77f, 0.77f, 0.5f))));
        }
        
        //song bars
        songBars = new SongBar[6];
        for(int i = 0; i < 6; ++i)
        {
        	songBars[i] = new SongBar(game, this, atlas, game.store.songs[i], 70+i/3*270, (3-i%3)*80-50, 0.65f,i);
        	stage.addActor(songBars[i]);
        }
        
        //back button
        btnBack = new SlideButton(game, this, commonAtlas,"btn_home@2x",null ,50, 451, 0.65f, "sounds/menu02.mp3","Menu");
        btnBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	
                // Releases the recorded music before the button's own click handling runs.
                game.store.disposeMusic();
                
                super.clicked(event, x, y);
            }
    });
        stage.addActor(btnBack);
    	
        // info button
    	btnInfo = new Image(game.common.findRegion("btn_info"));
        btnInfo.setPosition(750,430);
        btnInfo.addListener(new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		InfoWindow infoWindow = new InfoWindow(game, InfoWindow.initWindowStyle(), game.common);
                stage.addActor(infoWindow);
        	}
        });
        stage.addActor(btnInfo);
        

        
        if(game.actionResolver!=null && game.full == 0)
        	game.actionResolver.showBanner();
    }

    /**
     * Recomputes the shape only when a recorded song exists and every slot bar holds a song, i.e.
     * when the target slot comes from the unlocked pass of freeSlot.
     */
    public void updateShape()
    {
    	if(game.store.recordedSong == null) return;
    	for(int i=0;i<6;i++)
    		if(songBars[i].song==null)
    			return;
    	initShape();
    }
    
    /**
     * Removes any previous shape first so the group holds one shape image; the atlas region name
     * follows from the chosen slot plus one.
     */
    public void initShape()
    {
        if(shape!=null)
        {
            shape.remove();
        }
        //set the right shape
        int num = freeSlot();
        game.store.recordedSong.shape = num+1;
        shape = new Image(atlas.findRegion("utwory_shape"+game.store.recordedSong.shape+"@2x"));
        shape.setPosition(15,0);
        shape.setOrigin(shape.getWidth()/2, shape.getHeight()/2);
        mainBarGroup.addActor(shape);
    }
    
    /**
     * Picks the slot a kept song will fill. The first pass returns the first empty slot; failing
     * that, the second returns the first unlocked one.
     */
    public int freeSlot()
    {
        int num=0;
        for(Song s: game.store.songs)
        {
            if(s==null)
            	return num;
            num++;
        }
        // Reached only when no slot is null, so reading locked cannot hit a null song.
        num = 0;
        for(Song s:game.store.songs)
        {
            if(!s.locked)
            	return num;
            num++;
        }
        // Every slot locked falls back to slot 0.
        return 0;
    }
    
    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
    	// Removes the actors from the shared stage, which outlives this screen, and frees only the
    	// texture and atlas this screen created.
    	for(int i = 0; i < 6; ++i)
    	{
    		songBars[i].remove();
    	}
        line1.remove();
        line2.remove();
        line3.remove();
    	play.remove();
    	delete.remove();
        favourite.remove();
    	light1.remove();
        light2.remove();
        owl.remove();
    	mainBar.remove();
    	mainBarGroup.remove();
        btnBack.remove();
    	// A pending recorded song is stopped and detached, but the reference in the store is kept.
    	if(game.store.recordedSong!=null) { game.store.recordedSong.stop(); game.store.recordedSong.remove(); }
    	game.store.disposeMusic();
	background.remove();
	backgroundTexture.dispose();
	atlas.dispose();
	btnInfo.remove();
    }
}
