/*
 * Shows a full-screen, modal, immovable window whose background and font come from textures that
 * the static initWindowStyle loads, so that method must build the style before the constructor
 * runs. Clicking its back arrow plays a short pulse, then removes the window, disposes those
 * shared textures and, when an action resolver exists and game.full is 0, asks it for an ad.
 * Because the textures are static, each new window needs a fresh initWindowStyle call.
 */
package pl.jalrelix.animalband.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;

public class InfoWindow extends Window {
    private Image btnBack;

    public InfoWindow(final AnimalBand game, WindowStyle style, TextureAtlas atlas) {
        super("", style);

        setSize(AnimalBand.WIDTH, AnimalBand.HEIGHT);
        setModal(true);
        setMovable(false);

        btnBack = new Image(atlas.findRegion("btn_arrow"));
        btnBack.setPosition(0, 400);
        btnBack.setScale(0.75f);
        // Centring the origin makes the scale actions pulse around the middle of the arrow instead
        // of its lower-left corner.
        btnBack.setOrigin(btnBack.getWidth() / 2, btnBack.getHeight() / 2);

        btnBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Two 0.25 s exp5 steps shrink to 0.25 and return to the resting 0.75; the close
                // only runs after both finish, so the pulse stays visible.
                btnBack.addAction(Actions.sequence(Actions.scaleTo(0.25f, 0.25f, 0.25f, Interpolation.exp5),
                        Actions.scaleTo(0.75f, 0.75f, 0.25f, Interpolation.exp5), Actions.run(new Runnable() {
                            public void run() {
                                InfoWindow.this.remove();
                                // Done after removal so the window no longer draws with textures
                                // being freed.
                                disposeTexture();

                                if (game.actionResolver != null && game.full == 0) {
                                    game.actionResolver.showAd4Kids();
                                }
                            }
                        })));
            }
        });
        addActor(btnBack);
    }

    /**
     * Shared statics set by initWindowStyle; disposeTexture nulls them, so a second disposal does
     * nothing.
     */
    public static Texture instructionBackgroundTexture, fontTexture;

    public static WindowStyle initWindowStyle() {
        instructionBackgroundTexture = new Texture(Gdx.files.internal("backgrounds/instrukcja.jpg"));
        instructionBackgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        fontTexture = new Texture(Gdx.files.internal("font/font.png"), true);
        fontTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
        return new WindowStyle(new BitmapFont(Gdx.files.internal("font/font.fnt"),
                new TextureRegion(fontTexture), false), Color.BLACK, new Image(instructionBackgroundTexture)
                .getDrawable());
    }

    public static void disposeTexture() {
        if (instructionBackgroundTexture != null) {
            instructionBackgroundTexture.dispose();
            instructionBackgroundTexture = null;
        }

        if (fontTexture != null) {
            fontTexture.dispose();
            fontTexture = null;
        }
    }
}
