/*
 * Shows a splash image with a progress bar while the game's asset manager loads queued assets,
 * then moves to the menu screen. render() advances loading with one manager update per frame and
 * mirrors the progress on the bar. On the first frame that loading is complete, it stores the
 * shared atlas and back sound on the game and starts the transition.
 */
package pl.jalrelix.animalband.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.ui.ProgressBar;

public class Splash implements Screen{
    private Image background;
	private Texture backgroundTexture;
	private ProgressBar loading;
	/**
	 * update() keeps returning true after loading ends, so this flag limits the caching and
	 * transition to one frame.
	 */
	private boolean loaded = false;
	private TextureAtlas atlas;

	private AnimalBand game;
    private Stage stage; 
    
	public Splash(AnimalBand game)
	{
		this.game = game;		
		stage = game.stage;		
	}

    @Override
    public void render(float delta) {
    	Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); 
        
        stage.act(delta);
        stage.draw();
        if(game.manager.update() && !loaded)
        {
        	loading.value=1;
        	loaded = true;
            game.common = game.manager.get("common/common.atlas",TextureAtlas.class);
        	game.backSound = game.manager.get("sounds/menu02.mp3",Sound.class);
        	game.setScreenWithTransition(this,"Menu");
        }
        else 
        {
            // After loading finishes, this branch still runs on later frames and keeps the bar
            // full.
            loading.value = game.manager.getProgress();
        }
        
        game.drawBlackBars();
    }

    @Override
    public void show() {

        //background
    	backgroundTexture =new Texture(Gdx.files.internal("backgrounds/splash.png"));
    	background = new Image(backgroundTexture);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        stage.addActor(background);
            	        
        // Loaded directly rather than through the manager, so the bar can be drawn while loading
        // runs; dispose() frees it.
        atlas = new TextureAtlas(Gdx.files.internal("content/songs.atlas"));
        loading = new ProgressBar(game, this, atlas, 0, "utwory_czas1@2x", "utwory_czas3@2x", "utwory_czas2@2x", 610, -15, 1f, 15, 17,true);
        stage.addActor(loading);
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
    	background.remove();
    	backgroundTexture.dispose();
    	
    	loading.remove();
    	atlas.dispose();
    }

	@Override
	public void resize(int width, int height) {
		
	}
}
