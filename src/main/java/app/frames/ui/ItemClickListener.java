/*
 * Click handler bound to one adapter position. Clicks at positions 0 and 21 are only logged, and
 * any other position is passed to the owning adapter's activity as the selected frame.
 */
package app.frames.ui;

import android.view.View;

import com.dalladex.frames.FramesListActivity;

public class ItemClickListener implements View.OnClickListener {
    public final FramesListActivity.FrameAdapter owner;
    public final int position;

    public ItemClickListener(FramesListActivity.FrameAdapter owner, int position) {

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        System.out.println("############ position clicked " + position);
        if (position != 0 && position != 21) {
            owner.activity.setSelectedFramePosition(position);
        }

    }
}
