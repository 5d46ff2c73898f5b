/*
 * ItemTouchHelper calls onChildDraw on every frame of a swipe, with dX as the row's horizontal
 * offset. The background is drawn on the canvas first. The super call then moves the row, so the
 * strip shows through the gap the row leaves behind.
 */
package com.zalrofen.services.ui.itemHelpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalrofen.R

/**
 * Swipe a row to the left to delete it: a red background is drawn where the row moves away.
 * Subclasses do the deleting in `onSwiped`.
 */
abstract class SwipeToDeleteCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.swipe_delete_background))

    /**
     * The drag flags are 0, so a move never starts, and this method only fills the abstract
     * member.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // Only a leftward swipe gives a negative dX. For example, dX = -120 on a row whose right
        // edge is 1080 fills x from 960 to 1080. At dX = 0 nothing is drawn.
        if (dX < 0) {
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            background.draw(c)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
