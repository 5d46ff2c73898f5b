/*
 * Reserves space under RecyclerView rows, paints an optional divider drawable into that space, and
 * reports which header governs the first visible row. getItemOffsets sets each row's bottom offset
 * to the drawable height, or to bottomPadding for the last row. onDraw paints dividers into those
 * gaps and then passes the top child's header position to onCategoryChanged. headerPositionMap
 * memoizes the backward header search per adapter position, shared across draw passes.
 */
package com.zalrofen.services.ui.itemDecorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalrofen.services.extensions.dpToPx
import java.util.LinkedHashMap

open class MenuHeaderItemDecoration(
    context: Context,
    private val shouldAvoidDecorator: (Int) -> Boolean,
    private val hasDisclaimer: () -> Boolean,
    private val isHeader: (Int) -> Boolean,
    private val onCategoryChanged: (Int) -> Unit,
    private val drawable: Drawable? = null,
    private val bottomPadding: Int = 64f.dpToPx(context).toInt(),
    private val horizontalItemPadding: Int = 0,
    private val padLastItem: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * Maps an adapter position to the nearest header above it. It is filled lazily by
     * getHeaderPosition and never evicted.
     */
    private val headerPositionMap: MutableMap<Int, Int> = LinkedHashMap()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // This can be RecyclerView.NO_POSITION for a detached view, and it is passed to
        // shouldAvoidDecorator as is.
        val position = parent.getChildAdapterPosition(view)
        val lastPosition = state.itemCount - 1
        val isLastItem = position == lastPosition
        when {
            shouldAvoidDecorator(position) -> outRect.setEmpty()
            // The last row gets extra bottom space only when padLastItem is true and the list holds
            // more than one item.
            isLastItem && padLastItem && state.itemCount > 1 -> {
                outRect.bottom = bottomPadding
                outRect.top = 0
            }
            else -> {
                // Reserves exactly the drawable's height, which onDraw then fills. Without a
                // drawable the offset is zero.
                outRect.bottom = drawable?.intrinsicHeight ?: 0
                outRect.top = 0
            }
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // All dividers share these horizontal bounds, inset by the parent's padding plus
        // horizontalItemPadding.
        val left = parent.paddingStart + horizontalItemPadding
        val right = parent.width - parent.paddingEnd - horizontalItemPadding
        val size = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)

            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin. For example, a bottom of
            // 300, a margin of 8 and a drawable height of 2 give a band from 308 to 310.
            val top: Int = child.bottom + params.bottomMargin
            val bottom: Int = top + (drawable?.intrinsicHeight ?: 0)

            // Avoided rows and the adapter's final item get no divider. This uses the adapter
            // count rather than state.itemCount.
            if (!shouldAvoidDecorator(childPosition) && childPosition != size - 1) {
                drawable?.apply {
                    setBounds(left, top, right, bottom)
                    draw(canvas)
                }
            }
        }

        //onDrawOver code, only run on first view showing in the list to get the top category
        parent.getChildAt(0)?.let {
            // When a disclaimer sits at position 0, position 1 is used instead, so the disclaimer
            // never drives the category callback.
            val firstVisibleItemPosition = parent.getChildAdapterPosition(it).let { position ->
                if (position == 0 && hasDisclaimer()) position + 1 else position
            }
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return
            // Fires on every draw pass, even when the header has not changed.
            onCategoryChanged(getHeaderPosition(firstVisibleItemPosition))
        }
    }

    private fun getHeaderPosition(
        childPos: Int
    ): Int {
        var previousHeader = headerPositionMap[childPos]
        if (previousHeader == null) {
            previousHeader = getPreviousHeader(childPos)
            headerPositionMap[childPos] = previousHeader
        }
        // A header row reports itself, even though its cached entry holds the header above it.
        return if (isHeader(childPos)) {
            childPos
        } else {
            previousHeader
        }
    }

    private fun getPreviousHeader(position: Int): Int {
        // Scans backwards from the row above. For example, with headers at 0 and 5, position 7
        // resolves to 5. If no header is found, it falls back to 0.
        for (i in position - 1 downTo 0) {
            if (isHeader(i)) {
                return i
            }
        }
        return 0
    }
}
