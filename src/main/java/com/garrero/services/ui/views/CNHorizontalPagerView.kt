package com.garrero.services.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list that snaps one card at a time, like a pager (root of item_promos_carousel).
 */
class CNHorizontalPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // Settles each fling or drag on a single card, so the horizontal list pages one card at a
        // time.
        PagerSnapHelper().attachToRecyclerView(this)
    }
}
