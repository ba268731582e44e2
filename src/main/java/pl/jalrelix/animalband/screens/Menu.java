/*
 * Builds the main menu on the game's shared stage when shown, and takes it apart again on dispose.
 * The screen holds the background, logo, animal and mode buttons, an info button, an extras button
 * and a purchase button. Holding the extras button draws a circle and then adds one of twelve
 * rotated lines every 0.1 s. When the twelfth line appears the game switches to "Extras";
 * releasing earlier cancels the chain. show also reports the screen name to the action resolver.
 * When game.full is 0 it shows the banner and shows an ad on every third show.
 */
package pl.jalrelix.animalband.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.extras.Purchase;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.ui.MenuButton;

public class Menu extends Lockable implements Screen {
    /**
     * Counts show calls while game.full is 0 and is reset when it reaches 3, so it stays between 0
     * and 2 between calls.
     */
    private static int adCounter = 0; // shared across Menu instances

    private Texture backgroundTexture;
    public TextureAtlas atlas;
    public MenuButton btnBirds;
    public MenuButton btnDogs;
    public MenuButton btnBand;
    public MenuButton btnScene;
    public Image btnInfo;

    /**
     * Set on touchDown of the extras button and cleared on touchUp; nextLine checks it before each
     * step, so releasing the button stops the chain.
     */
    private boolean openingExtras = false;

    public static final int LINES_COUNT = 12;
    /**
     * Gap in pixels between the circle centre and the inner end of each line, used both to place
     * the lines and as their negative origin y.
     */
    public static final float SMALLER_CIRCLE_RADIUS = 10f;

    private Image btnExtras, logo;
    private Image homeCircle;
    private Image[] homeLines = new Image[LINES_COUNT];
    private MenuButton btnCats, btnDucks, btnSongs;

    /**
     * Runs as a chain of actions: it shows line lineNumber, then queues itself on homeCircle with
     * lineNumber + 1 after 0.1 s. After the last line it queues the screen switch instead, so a
     * full hold lasts about 1.2 s.
     */
    private void nextLine(final int lineNumber) {
        // When the hold has ended or a switch has begun, clearing the circle's actions drops any
        // queued step, and every line is taken off the stage.
        if (!openingExtras || game.switchingScreen) {
            homeCircle.clearActions();

            for (int i = 0; i < LINES_COUNT; i++) {
                homeLines[i].remove();
            }

            return;
        }

        // Centres the line horizontally on the circle and puts its bottom SMALLER_CIRCLE_RADIUS
        // above the centre. With the origin set in show, rotation then pivots around the circle
        // centre.
        homeLines[lineNumber].setPosition(homeCircle.getX() + homeCircle.getWidth() / 2 - homeLines[lineNumber].getWidth() / 2,
                homeCircle.getY() + homeCircle.getHeight() / 2 + SMALLER_CIRCLE_RADIUS); // half width & height of circle + offset from centered origin
        homeLines[lineNumber].setRotation(((float) lineNumber / LINES_COUNT) * 360f);
        stage.addActor(homeLines[lineNumber]);

        // Line index 11 is the last of the twelve, so the next step is the switch instead of
        // another line.
        if (lineNumber + 1 == LINES_COUNT) {
            homeCircle.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                public void run() {
                    game.setScreen(Menu.this, "Extras");
                }
            })));
        } else {
            homeCircle.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                public void run() {
                    nextLine(lineNumber + 1);
                }
            })));
        }
    }

    public Menu(AnimalBand game) {
        this.game = game;
        stage = this.game.stage;

        // Queued in the asset manager; every menu button below names this sound path.
        game.manager.load("sounds/menu01.mp3", Sound.class);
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
        if (game.actionResolver != null) {
            game.actionResolver.changeScreen(this.getClass().getSimpleName());
        }

        // Example: from 0, the first and second shows only count; the third makes 3 % 3 == 0,
        // which shows the ad and resets the counter to 0.
        if (game.actionResolver != null && game.full == 0) {
            adCounter++;
            if (adCounter % 3 == 0) {
                game.actionResolver.showAd4Kids();
                adCounter = 0;
            }

            game.actionResolver.showBanner();
            game.actionResolver.hideBanner(false);
        }

        backgroundTexture = new Texture(Gdx.files.internal("backgrounds/menu.jpg"));
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        background = new Image(backgroundTexture);
        stage.addActor(background);

        atlas = new TextureAtlas(Gdx.files.internal("menu/menu.atlas"));
        // Indexed regions 1 and 2 of "home_circle" supply the circle and the line images.
        TextureRegion atlasRegionHomeCircle = atlas.findRegion("home_circle", 1);
        homeCircle = new Image(atlasRegionHomeCircle);

        TextureRegion atlasRegionHomeLine = atlas.findRegion("home_circle", 2);
        for (int i = 0; i < LINES_COUNT; i++) {
            homeLines[i] = new Image(atlasRegionHomeLine);
            // The origin lies SMALLER_CIRCLE_RADIUS below the image, which is the circle centre
            // once positioned, so setRotation fans the lines around the circle.
            homeLines[i].setOrigin(homeLines[i].getWidth() / 2, -SMALLER_CIRCLE_RADIUS);
        }

        logo = new Image(atlas.findRegion("menu_logo@2x"));
        logo.setPosition(40, 320);
        logo.setScale(0.75f);
        stage.addActor(logo);

        btnCats = new MenuButton(game, this, atlas, "menu_btn_kot@2x", "menu_btn_kot_ac@2x", new String[] { "kot_menu@2x",
                "kot_menu_ac@2x" }, 50, 0, 300, 217, 0.75f, "sounds/menu01.mp3", "Cats", false, "klodka");
        stage.addActor(btnCats);

        btnDucks = new MenuButton(game, this, atlas, "menu_btn_kaczka@2x", "menu_btn_kaczka_ac@2x", new String[] {
                "kaczka_menu@2x", "kaczka_menu_ac@2x" }, 80, 60, 530, 187, 0.75f, "sounds/menu01.mp3", "Ducks", false, "klodka");
        stage.addActor(btnDucks);

        btnBirds = new MenuButton(game, this, atlas, "menu_btn_ptak@2x", "menu_btn_ptak_ac@2x", new String[] { "ptak_menu@2x",
                "ptak_menu_ac@2x" }, 70, 60, 300, 17, 0.75f, "sounds/menu01.mp3", "Birds", true, "klodka");
        stage.addActor(btnBirds);

        btnDogs = new MenuButton(game, this, atlas, "menu_btn_pies@2x", "menu_btn_pies_ac@2x", new String[] { "pies_menu@2x",
                "pies_menu_ac@2x" }, 45, 40, 530, -23, 0.75f, "sounds/menu01.mp3", "Dogs", true, "klodka");
        stage.addActor(btnDogs);

        btnSongs = new MenuButton(game, this, atlas, "menu_btn_utwory@2x", "menu_btn_utwory_ac@2x", null, 0, 0, 82, 150, 0.75f,
                "sounds/menu01.mp3", "Songs", false, "klodka");
        stage.addActor(btnSongs);

        btnScene = new MenuButton(game, this, atlas, "menu_btn_scena@2x", "menu_btn_scena_ac@2x", null, 0, 0, 22, 20, 0.75f,
                "sounds/menu01.mp3", "Scene", true, "klodka");
        stage.addActor(btnScene);

        btnBand = new MenuButton(game, this, atlas, "menu_btn_zespol@2x", "menu_btn_zespol_ac@2x", null, 0, 0, 152, 20, 0.75f,
                "sounds/menu01.mp3", "Band", true, "klodka");
        stage.addActor(btnBand);

        btnExtras = new Image(atlas.findRegion("menu_logo2@2x"));
        btnExtras.setPosition(AnimalBand.WIDTH - 120, AnimalBand.HEIGHT - 65);
        btnExtras.setScale(0.75f);

        btnExtras.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Presses are ignored during a screen switch. It still returns true because in
                // scene2d only a listener that accepts touchDown receives the matching touchUp.
                if (game.switchingScreen)
                    return true;
                openingExtras = true;
                // Places the circle one circle-width left of the extras button and 40 pixels below
                // it.
                homeCircle.setPosition(btnExtras.getX() - homeCircle.getWidth() * 1f, btnExtras.getY() - 40);
                stage.addActor(homeCircle);
                nextLine(0);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // During a switch the release changes nothing, so the queued "Extras" transition
                // is not undone.
                if (game.switchingScreen)
                    return;
                // Cancels the hold: the flag stops the chain, clearing actions drops queued steps,
                // and the circle and lines leave the stage.
                openingExtras = false;
                homeCircle.remove();
                homeCircle.clearActions();
                for (int i = 0; i < LINES_COUNT; i++) {
                    homeLines[i].remove();
                }
            }
        });

        stage.addActor(btnExtras);

        btnInfo = new Image(game.common.findRegion("btn_info"));
        btnInfo.setPosition(600, 430);
        btnInfo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A new style is built on every click because the window's back button disposes
                // the static textures that the previous style used.
                InfoWindow iw = new InfoWindow(game, InfoWindow.initWindowStyle(), game.common);
                stage.addActor(iw);
            }
        });
        stage.addActor(btnInfo);

        // unlock screen
        inappAtlas = new TextureAtlas(Gdx.files.internal("inapp/inapp.atlas"));
        // This font texture belongs to this screen, separate from InfoWindow's static one, and
        // dispose frees it.
        fontTexture = new Texture(Gdx.files.internal("font/font.png"), true);
        fontTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
        font = new BitmapFont(Gdx.files.internal("font/font.fnt"), new TextureRegion(fontTexture), false);

        unlockShadow = new Image(game.common.findRegion("btn_no_ads"));
        unlockShadow.setPosition(260, 240);
        unlockShadow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A purchase starts only while game.full is 0 and no screen switch is running.
                if (game.full == 0 && !game.switchingScreen) {
                    Purchase.purchase(Menu.this);
                }
            }
        });
        stage.addActor(unlockShadow);

        // The purchase button is shown only while game.full is 0.
        if (game.full == 0) {
            unlockShadow.setVisible(true);
        } else {
            unlockShadow.setVisible(false);
        }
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
        // The stage belongs to the game, so each actor is removed from it explicitly. The atlases
        // and textures made in show are freed here, and the null checks let the purchase UI be
        // absent.
        background.remove();
        backgroundTexture.dispose();

        logo.remove();

        btnCats.remove();
        btnDucks.remove();

        btnBirds.remove();
        btnDogs.remove();
        btnSongs.remove();

        btnScene.remove();
        btnBand.remove();
        btnExtras.remove();

        atlas.dispose();
        inappAtlas.dispose();

        btnInfo.remove();

        if (unlockShadowTexture != null) {
            unlockShadowTexture.dispose();
            unlockShadowTexture = null;
        }

        if (unlockShadow != null) {
            unlockShadow.remove();
            unlockShadow = null;
        }

        fontTexture.dispose();
        if (purchaseWindow != null) {
            purchaseWindow.remove();
            purchaseWindow = null;
        }
        if (purchaseGroup != null) {
            purchaseGroup.remove();
            purchaseGroup = null;
        }
    }
}
