/*
 * Handles a tap on one item of the frame list by passing its position to the activity's
 * setSelectedFramePosition, except for positions the current category excludes. The position and
 * adapter are fixed when the listener is built, while the category and orientation are read from
 * the activity at tap time.
 */
package app.frames.ui;

import android.view.View;

import com.dalladex.frames.FramesListActivity;

public class FrameClickListener implements View.OnClickListener {

    public final int position;

    public final FramesListActivity.FrameAdapter owner;

    public FrameClickListener(FramesListActivity.FrameAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        System.out.println("############ position clicked " + position);
        // Every listed category skips position 0 and one more position. That is 15 for flowers,
        // birthday, aniversary, hoardings and village in portrait, 21 for nature and creative, and
        // 31 for village otherwise. A category that matches no case selects nothing.
        switch (owner.activity.currentCategory)
        {
            case "flowers":
                if(position==0||position==15){
                }
                else {
                    owner.activity.setSelectedFramePosition(position);
                }
                break;
            case "nature":
                if (position==0||position==21)
                {

                }
                else {
                    owner.activity.setSelectedFramePosition(position);
                }

                break;
            case "creative":
                if (position==0||position==21)
                {

                }
                else {
                    owner.activity.setSelectedFramePosition(position);
                }
                break;
            case "village":

                if (owner.activity.isPortrait)
                {
                    if (position == 0 || position == 15) {

                    } else {
                        owner.activity.setSelectedFramePosition(position);
                    }
                }
                else {
                    if (position == 0 || position == 31) {

                    } else {
                        owner.activity.setSelectedFramePosition(position);
                    }
                }

                break;
            case "birthday":

                if (position == 0 || position == 15) {

                } else {
                    owner.activity.setSelectedFramePosition(position);
                }
                break;
            // The label is spelled "aniversary", so currentCategory must use exactly that spelling
            // to reach this case.
            case "aniversary":
                if (position == 0 || position == 15) {

                } else {
                    owner.activity.setSelectedFramePosition(position);
                }
                break;

            case "hoardings":
                if (position == 0 || position == 15) {

                } else {
                    owner.activity.setSelectedFramePosition(position);
                }
                break;
        }

    }
}
