/*
 * Holds the screen state that Purchase.purchase reads and writes. The screen must set game, stage,
 * background, font, inappAtlas and unlockShadow before the dialog opens. Purchase creates and
 * keeps the window, group and buttons, and a null purchaseWindow makes it rebuild them.
 */
package pl.jalrelix.animalband.interfaces;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.ui.ImageButton2;

public class Lockable {

	public AnimalBand game;
	public Stage stage;
	public Image background;
	public Texture fontTexture;
	public BitmapFont font;
	public TextureAtlas inappAtlas;
	public Window purchaseWindow;
	public Group purchaseGroup;
	public Image unlockShadow;
	public ImageButton2 purchaseYes;
	public ImageButton2 purchaseNo;
	public ImageButton2 purchaseRestore;
	public Texture unlockShadowTexture;

}
