package com.zalrofen.services.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A list adapter for a whole (not paged) list. Each item is shown by the first of [adapterDelegates],
 * in the given order, whose `equalsItemViewType` accepts it, so catch-all delegates go last.
 * Adapter positions are [list] indexes.
 */
class NonPaginatedAdapterRecylerview<T : Any>(
    private val itemListener: AdapterClickListener?,
    vararg adapterDelegates: BaseAdapterDelegate<out T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A delegate's index here is its view type, so changing the order changes the type numbers.
     */
    private val delegates: List<BaseAdapterDelegate<out T>> = adapterDelegates.toList()

    private val items = ArrayList<T>()

    /** The items shown, in adapter order. */
    val list: List<T> get() = items

    @LayoutRes
    private var emptyLayoutId: Int? = null

    /** Replaces the items with a copy of [list] and redraws. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The item at [position], or null for a position outside the list (e.g. NO_POSITION). */
    fun getItem(position: Int): T? = items.getOrNull(position)

    /** While the list is empty, one row of [layoutId] is shown instead (e.g. a loading view). */
    @SuppressLint("NotifyDataSetChanged")
    fun setEmptyLayout(@LayoutRes layoutId: Int) {
        emptyLayoutId = layoutId
        notifyDataSetChanged()
    }

    /**
     * Without an empty layout, an empty list shows no rows at all.
     */
    private fun showsEmptyLayout() = items.isEmpty() && emptyLayoutId != null

    override fun getItemCount(): Int = if (showsEmptyLayout()) 1 else items.size

    override fun getItemViewType(position: Int): Int {
        // The empty row has no item behind position 0, so the delegates are not asked.
        if (showsEmptyLayout()) return EMPTY_VIEW_TYPE
        val item = items[position]
        val index = delegates.indexOfFirst { it.equalsItemViewType(item) }
        // An item that no delegate claims fails here, naming its class, rather than later in a
        // cast.
        check(index >= 0) { "No adapter delegate for ${item.javaClass.name}" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == EMPTY_VIEW_TYPE) {
            // Non-null here: EMPTY_VIEW_TYPE is only returned while emptyLayoutId is set.
            return EmptyViewHolder(inflater.inflate(emptyLayoutId!!, parent, false))
        }
        val delegate = delegates[viewType]
        return delegate.getViewHolder(inflater.inflate(delegate.getLayoutId(), parent, false), itemListener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row has nothing to bind.
        if (holder is EmptyViewHolder) return
        (holder as BaseViewHolder<T>).bind(items[position], position)
    }

    private class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        /**
         * Negative, so it can never equal a delegate index, which is always 0 or more.
         */
        const val EMPTY_VIEW_TYPE = -2
    }
}
