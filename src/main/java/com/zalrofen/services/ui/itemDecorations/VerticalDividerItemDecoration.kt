/*
 * getItemOffsets reserves height pixels below every row except the last adapter position, and
 * onDraw paints the divider into exactly that gap for each attached child. Both use the same
 * position test, so a row never gets a gap without a line or a line without a gap.
 */
package com.zalrofen.services.ui.itemDecorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [divider] as a horizontal line, [size] px high, between the rows of a vertical list
 * (not after the last row).
 */
class VerticalDividerItemDecoration(
    private val divider: Drawable,
    private val size: Int = divider.intrinsicHeight
) : RecyclerView.ItemDecoration() {

    /**
     * A negative size becomes 0. For example, a color drawable's intrinsicHeight of -1 gives no
     * gap and empty bounds.
     */
    private val height get() = size.coerceAtLeast(0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION is returned for a view that is being removed. itemCount - 1 is the last row.
        // With 5 items, positions 0 to 3 get height px below them and position 4 gets none.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.set(0, 0, 0, height)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts where the child's bottom margin ends, which is where the reserved
            // offset begins. Adding translationY makes the line follow rows while they animate.
            val top = child.bottom + params.bottomMargin + child.translationY.toInt()
            divider.setBounds(left, top, right, top + height)
            divider.draw(c)
        }
    }
}
