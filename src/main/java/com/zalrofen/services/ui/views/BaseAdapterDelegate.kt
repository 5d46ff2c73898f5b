package com.zalrofen.services.ui.views

import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.zalrofen.services.ui.listeners.AdapterClickListener

/**
 * One kind of row of a list adapter: its layout, the items it claims and the holder that binds them.
 */
abstract class BaseAdapterDelegate<T> {

    /** The row layout, inflated by the adapter. */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Builds the binding for a row inflated from getLayoutId().
     */
    abstract fun getViewBinding(itemView: View): ViewBinding

    /**
     * The adapters pass the inflated getLayoutId() view and their listener, which may be null.
     */
    abstract fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<T>

    /** True when this delegate shows [item]. */
    abstract fun equalsItemViewType(item: Any): Boolean
}
