/*
 * A single-use navigation button: a Table holding an ImageButton. When clicked, it plays a sound,
 * stops taking input, dips down and slides up, and then asks the game to switch from parent to
 * destScreen with a transition. If no active image is given, the one image serves both states and
 * the button is dimmed while pressed instead.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;

public class SlideButton extends Table {
    private Sound sound;
    public ImageButton button;

    /**
     * True when no active image was given; only then do touchDown and touchUp tint the button.
     */
    private boolean singleImage = false;

    public SlideButton(final AnimalBand game, final Screen parent, TextureAtlas atlas, String inactiveImageString, String activeImageString, float x, float y, float scale, String soundString, final String destScreen){
        Image inactiveImage = new Image(atlas.findRegion(inactiveImageString));
        Image activeImage;

        if(activeImageString == null) {
            singleImage = true;
            activeImage = new Image(atlas.findRegion(inactiveImageString));
        }
        else
            activeImage = new Image(atlas.findRegion(activeImageString));

        sound = game.manager.get(soundString);

        button = new ImageButton(inactiveImage.getDrawable(),activeImage.getDrawable());
        add(button);

        setPosition(x, y);
        // A Table applies its scale to its children only when transform is enabled, so without
        // this, setScale would not affect the drawn button.
        setTransform(true);
        setScale(scale);

        addListener(new ClickListener() {
            @Override public boolean touchDown (InputEvent event,float x,float y,int pointer,int button) {
                // Grey and half-transparent while pressed, restored to opaque white on release.
                if(singleImage) SlideButton.this.button.setColor(0.6f, 0.6f, 0.6f, 0.5f);
                return super.touchDown(event,x,y,pointer,button);
            }
            @Override public void touchUp (InputEvent event,float x,float y,int pointer,int button) {
                if(singleImage) SlideButton.this.button.setColor(1f, 1f, 1f, 1f);
                super.touchUp(event,x,y,pointer,button);
            }
            @Override
            public void clicked (InputEvent event,float x,float y) {
                if(sound!=null)
                    sound.play();
                // Disables touch so a second click cannot start another slide or screen change.
                SlideButton.this.setTouchable(Touchable.disabled);

                // A 5-pixel dip over 0.3 s, then a rise by the image height over 0.5 s. The screen
                // change runs only after both moves finish.
                SlideButton.this.addAction(Actions.sequence(
                        Actions.sequence(
                                Actions.moveBy(0, -5, 0.3f, Interpolation.exp10),
                                Actions.moveBy(0, inactiveImage.getHeight(), 0.5f, Interpolation.exp10)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreenWithTransition(parent, destScreen);
                            }
                        })
                        ));
            }
        });
    }
}
