/*
 * Builds an ItemTouchHelper that lets RecyclerView items be swiped left or right, fading them as
 * they move. Each finished swipe is forwarded to a RemoveCall. Items cannot be reordered, since
 * onMove always returns false.
 */
package com.zalrivo.xinyike.utils;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class MyitHelper {

    private RemoveCall removeCall;

    /**
     * One callback per MyitHelper, shared by every ItemTouchHelper that getHelper returns.
     */
    private ItemTouchHelper.Callback callback=new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.RIGHT|ItemTouchHelper.LEFT) {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            viewHolder.getAdapterPosition();
            if (removeCall!=null){
                // The second argument is the swipe direction, not an adapter position, despite the
                // interface's parameter name.
                removeCall.onSwiped(viewHolder,direction);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState==ItemTouchHelper.ACTION_STATE_SWIPE){
                // Opacity falls linearly with distance: dX of 150 on a 300-pixel-wide item gives 1
                // - 150/300 = 0.5, and a full-width swipe gives 0.
                float alpha= 1.0f-Math.abs(dX)/viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            }else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    };

    /**
     * Replaces the listener for every helper from this instance, because the callback reads this
     * field.
     */
    public ItemTouchHelper getHelper(RemoveCall removeCall){
        this.removeCall=removeCall;
        return new ItemTouchHelper(callback);
    }

    public interface RemoveCall{
        void onSwiped(RecyclerView.ViewHolder viewHolder,int itemPos);
    }

}
