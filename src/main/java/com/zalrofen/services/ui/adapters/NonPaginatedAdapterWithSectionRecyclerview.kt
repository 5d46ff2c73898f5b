package com.zalrofen.services.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A whole-list adapter with an optional top header and footer around the section rows.
 * [list] holds every row in adapter order: the header at 0, the sections, the footer last.
 * Rows are shown by the header / footer delegate at those places and by [adapterDelegate]
 * elsewhere. Callers notify the adapter themselves after changing the rows.
 */
class NonPaginatedAdapterWithSectionRecyclerview<T : Any>(
    context: Context,
    private val adapterDelegate: BaseAdapterDelegate<out T>,
    private val itemListener: AdapterClickListener?
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Rows are inflated with the constructor's context, not the RecyclerView's, so they take that
     * context's theme.
     */
    private val inflater = LayoutInflater.from(context)

    private var topHeaderDelegate: BaseAdapterDelegate<*>? = null
    private var footerDelegate: BaseAdapterDelegate<*>? = null
    private var footerListener: AdapterClickListener? = null

    /**
     * These flags say whether list[0] is the header and list.last is the footer; every add keeps
     * them true.
     */
    private var hasTopHeader = false
    private var hasFooter = false

    /** Every row in adapter order. */
    val list: MutableList<T> = ArrayList()

    fun setTopHeaderAdapterDelegate(delegate: BaseAdapterDelegate<*>) {
        topHeaderDelegate = delegate
    }

    fun setFooterAdapterDelegate(delegate: BaseAdapterDelegate<*>) {
        footerDelegate = delegate
    }

    /** The listener handed to footer rows made from now on, instead of the adapter-wide one. */
    fun setFooterListener(listener: AdapterClickListener) {
        footerListener = listener
    }

    /** Sets the top header row (position 0), replacing the previous one. */
    fun addTopHeader(item: T) {
        // Replacing in place keeps every section at the same position.
        if (hasTopHeader) list[0] = item else list.add(0, item)
        hasTopHeader = true
    }

    /** Adds one section row after the others, before the footer. */
    fun addToList(item: T) {
        // With a footer, lastIndex is the footer's place, so inserting there keeps the footer
        // last: [H, A, F] plus B gives [H, A, B, F].
        if (hasFooter) list.add(list.lastIndex, item) else list.add(item)
    }

    /** Sets the footer row (the last position), replacing the previous one. */
    fun addFooter(item: T) {
        // Without a footer yet, the row goes after all sections; later sections are then inserted
        // before it.
        if (hasFooter) list[list.lastIndex] = item else list.add(item)
        hasFooter = true
    }

    /** Removes every row, header and footer included. */
    fun clearAll() {
        list.clear()
        hasTopHeader = false
        hasFooter = false
    }

    /**
     * Header and footer rows are counted, since they are in list.
     */
    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = when {
        // A header row added without a header delegate is shown by adapterDelegate as a section;
        // the footer works the same way.
        position == 0 && hasTopHeader && topHeaderDelegate != null -> TOP_HEADER
        position == list.lastIndex && hasFooter && footerDelegate != null -> FOOTER
        else -> SECTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val (delegate, listener) = when (viewType) {
            // Non-null: TOP_HEADER and FOOTER are only returned while their delegate is set.
            TOP_HEADER -> topHeaderDelegate!! to itemListener
            // Footer rows use the adapter-wide listener when no footer listener was set.
            FOOTER -> footerDelegate!! to (footerListener ?: itemListener)
            else -> adapterDelegate to itemListener
        }
        return delegate.getViewHolder(inflater.inflate(delegate.getLayoutId(), parent, false), listener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        (holder as BaseViewHolder<Any>).bind(list[position], position)
    }

    private companion object {
        const val SECTION = 0
        const val TOP_HEADER = 1
        const val FOOTER = 2
    }
}
