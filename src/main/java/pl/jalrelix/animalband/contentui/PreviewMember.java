/*
 * A thumbnail of a band member in a scrollable row, picked by index from previewNames and scaled
 * to a fixed height. A long press lifts it out of its row and hands it to the scene as a dragged
 * member, placed at the press position in stage coordinates.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.screens.Scene;

public class PreviewMember extends Image{
    /**
     * Target thumbnail height in pixels.
     */
    private final int PREVIEW_HEIGHT = 80;
    int index;
    AnimalBand game;
    TextureAtlas atlas;
    Scene scene;
    PreviewMemberRow row;
    public ScrollPane scroll;
    /**
     * Atlas region names indexed by member index. The index passed in must fall within this array.
     */
    public static final String[] previewNames= {
            "kaczka1_scena0001",
            "kot2_scena0001",
            "pies3_scena0005",
            "pies5_scena0001",
            "ptak1_1@2x",
            "ptak2_scena0001",
            "mole_mole_1@2x",
            "zaba1_2@2x",
    };

    public PreviewMember(AnimalBand game, TextureAtlas atlas, Scene scene, int index, PreviewMemberRow row, ScrollPane scroll, PreviewMember[] members){
        super(atlas.findRegion(previewNames[index]));
        this.index = index;
        this.game = game;
        this.atlas = atlas;
        this.scene = scene;
        this.row = row;
        this.scroll=scroll;
        // Registers itself in the caller's array at its own index.
        members[index]=this;

        // Keeps the aspect ratio: a region 200 tall and 150 wide gets scale 0.4 and becomes 60 by
        // 80.
        final float scale=PREVIEW_HEIGHT/getHeight();
        setWidth(getWidth()*scale);
        setHeight(PREVIEW_HEIGHT);
        // The long press fires after 0.1 s. Moving beyond the 20-pixel tap square cancels it.
        this.addListener(new ActorGestureListener(20, 0.4f, 0.1f, 0.15f){
            public boolean longPress(Actor actor, float x, float y){
                Vector2 vec2 = new Vector2(x,y);
                vec2 = localToStageCoordinates(vec2);
                // Scrolling is frozen in both directions so the drag is not taken as a scroll.
                PreviewMember.this.scroll.setScrollingDisabled(true, true);
                PreviewMember.this.row.removeMember(PreviewMember.this);
                PreviewMember.this.scene.newDraggedMember(previewNames[PreviewMember.this.index], PreviewMember.this.index, (int)vec2.x, (int)vec2.y);
                return super.longPress(actor, x, y);
            }

        });
    }
}
