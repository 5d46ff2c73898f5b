package com.zalrofen.services.ui.listeners

import android.view.View

/**
 * Callbacks a list row reports to its screen. Every member has an empty default, so a listener
 * overrides only what it needs.
 */
interface AdapterClickListener {

    /** A tap on the row (or one of its views) at [position]. */
    fun onClick(v: View, position: Int) {}

    /** A row changed something the screen shows elsewhere (e.g. the price) and asks it to refresh. */
    fun updateItemView(itemView: View, vararg data: Any?) {}

    /** A tap on a list item at [position]; [view] tells which view of the row was tapped. */
    fun onItemClick(view: View, position: Int) {}
}
