package com.zalrofen.services.ui.views

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zalrofen.services.ui.listeners.AdapterClickListener

/**
 * Holder of one row made by a [BaseAdapterDelegate]. Subclasses keep the [itemListener] they need
 * and wire their clicks in [bind].
 */
abstract class BaseViewHolder<T>(
    binding: ViewBinding,
    @Suppress("UNUSED_PARAMETER") itemListener: AdapterClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * RecyclerView calls this again for every row a holder is reused for, with that row's item and
     * position.
     */
    abstract fun bind(item: T, position: Int)
}
