/*
 * Shows an extras screen with a background, two link buttons and a home button. The constructor
 * queues the home button's sound in the asset manager. show builds the actors on the game's shared
 * stage. dispose removes them and frees the texture and atlas that show created.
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
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.ui.LinkButton;

public class Extras implements Screen {
	private AnimalBand game;
	private Stage stage;
	private Texture backgroundTexture;
	private Image background;
	private TextureAtlas atlas;
	private SlideButton btnBack;
	private LinkButton moreGames, rate;

	public Extras(AnimalBand game) {
		this.game = game;
		this.stage = game.stage;
		game.manager.load("sounds/menu02.mp3", Sound.class);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
		game.drawBlackBars();
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void show() {
		if (game.actionResolver != null) game.actionResolver.changeScreen(getClass().getSimpleName());
		// A new Texture and atlas are made on every show. This screen owns them and frees them in
		// dispose.
		backgroundTexture = new Texture(Gdx.files.internal("backgrounds/extras.jpg"));
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background = new Image(backgroundTexture);
		stage.addActor(background);

		atlas = new TextureAtlas(Gdx.files.internal("content/extras.atlas"));

		// The target is the plain string "chartboost" and not a web address; what LinkButton does
		// with it is decided in LinkButton.
		moreGames = new LinkButton(game, this, atlas, "extras_wiecej_gier@2x", 150, 150, 0.75f, "chartboost");
		stage.addActor(moreGames);

		// The second button takes a full address to the game's store page.
		rate = new LinkButton(game, this, atlas, "extras_ocen@2x", 450, 150, 0.75f,
				"https://play.google.com/store/apps/details?id=pl.jalrelix.animalband");
		stage.addActor(rate);

		// The home button is drawn from game.common, which the game owns, so dispose does not free
		// it.
		btnBack = new SlideButton(game, this, game.common, "btn_home@2x", null, 50, 451, 0.65f, "sounds/menu02.mp3", "Menu");
		stage.addActor(btnBack);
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
		// Removal is needed because the stage is shared and stays alive after this screen.
		moreGames.remove();
		rate.remove();
		btnBack.remove();
		background.remove();
		backgroundTexture.dispose();
		atlas.dispose();
	}
}
