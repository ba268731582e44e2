/*
 * A horizontal strip of PreviewMember thumbnails that keeps its own list in display order. After
 * any add, removal or insertion it lays the children out left to right with 20-pixel gaps. Its
 * size is set to span the laid-out members, and its preferred size reports that size.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;

public class PreviewMemberRow extends WidgetGroup {
    ArrayList<PreviewMember> members = new ArrayList<PreviewMember>();
    public PreviewMemberRow(){
        // Only children receive touches; the row's own empty area does not.
        setTouchable(Touchable.childrenOnly);
    }
    public void addMember(PreviewMember pr){
        members.add(pr);
        addActor(pr);
        refresh();
    }
    public void removeMember(PreviewMember pr){
        // Leaves the loop right after removing, since going on iterating a list that was just
        // modified would fail.
        for(PreviewMember p : members){
            if(p==pr) {
                members.remove(pr);
                removeActor(pr);
                break;
            }
        }
        refresh();
    }

    /**
     * x is compared with member positions, so it is in this row's coordinates. If x is past the
     * last member's right edge, the member is appended. If it is past the first member's right
     * edge, it goes into slot i, whose span runs from member i-1's right edge to member i's right
     * edge. Otherwise it goes to the front. With right edges at 80 and 150, an x of 90 gives slot
     * 1 and an x of 200 gives slot 2.
     */
    public void insertMember(PreviewMember pr, int x){
        int position = 0;
        int size = members.size();
        if(size>0) {
            float mouseX = x;
            if (mouseX > (members.get(members.size() - 1).getX() + members.get(members.size() - 1).getWidth())) {
                position = members.size();
            } else if (mouseX > (members.get(0).getX() + members.get(0).getWidth())) {
                for (int i = 1; i < members.size(); i++) {
                    if (mouseX >= (members.get(i - 1).getX() + members.get(i - 1).getWidth()) && mouseX < members.get(i).getX() + members.get(i).getWidth()) {
                        position = i;
                        break;
                    }
                }
            }
        }
        addActorAt(position, pr);
        members.add(position, pr);
        refresh();
    }
    @Override
    public float getPrefWidth(){
        return getWidth();
    }

    @Override
    public float getPrefHeight(){
        return getHeight();
    }

    /**
     * Example: widths 60 and 50 give x positions of 20 and 100 and a row width of 150. The row
     * height is the last member's height.
     */
    public void refresh(){
        int i = 0;
        for(PreviewMember pr : members){
            if(i==0){
                pr.setPosition(20, 0);
            }
            else {
                pr.setPosition(members.get(i-1).getX() + 20 + members.get(i-1).getWidth(), 0);
            }
            i++;
        }
        if(members.size()>0)
            setSize(members.get(members.size()-1).getX()+members.get(members.size()-1).getWidth(), members.get(members.size()-1).getHeight());
    }
}
