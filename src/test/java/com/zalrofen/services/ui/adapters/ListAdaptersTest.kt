/*
 * Checks the list adapters that choose a delegate for each item. TestDelegate accepts items by a
 * predicate, and its Holder records the item bound and the listener it received, so a test can see
 * which delegate made each row. Rows are made through row, which calls createViewHolder and then
 * bindViewHolder as a RecyclerView would, using a FrameLayout as parent.
 */
package com.zalrofen.services.ui.adapters

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListAdaptersTest {

    /** Shows the items [accepts] takes; its holders record what they bound and their listener. */
    private class TestDelegate(val name: String, val accepts: (Any) -> Boolean) : BaseAdapterDelegate<Any>() {
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        /**
         * The binding's root is the inflated item view itself.
         */
        override fun getViewBinding(itemView: View) = ViewBinding { itemView }
        override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Any> =
            Holder(this, getViewBinding(itemView), itemListener)
        override fun equalsItemViewType(item: Any) = accepts(item)
    }

    /**
     * Keeps the delegate that created it and the listener it was given, so tests can compare them.
     */
    private class Holder(val delegate: TestDelegate, binding: ViewBinding, val listener: AdapterClickListener?) :
        BaseViewHolder<Any>(binding, listener) {
        var bound: Any? = null
        override fun bind(item: Any, position: Int) {
            bound = item
        }
    }

    private val parent = FrameLayout(ApplicationProvider.getApplicationContext())

    /** Creates and binds the row at [position] like a RecyclerView would. */
    private fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.row(position: Int): VH =
        createViewHolder(parent, getItemViewType(position)).also { bindViewHolder(it, position) }

    @Test
    fun eachItemGoesToTheFirstDelegateThatAcceptsIt() {
        val strings = TestDelegate("strings") { it is String }
        val all = TestDelegate("all") { true }
        // Delegates are tried in the order given: a String matches strings first, and an Int falls
        // through to all.
        val adapter = NonPaginatedAdapterRecylerview<Any>(null, strings, all)
        adapter.updateList(listOf(7, "b"))

        val rows = (0..1).map { adapter.row(it) as Holder }

        // 7 goes to all and "b" goes to strings, in list order.
        assertEquals(listOf("all", "strings"), rows.map { it.delegate.name })
        assertEquals(listOf<Any>(7, "b"), rows.map { it.bound })
    }

    @Test
    fun emptyLayoutRowShowsOnlyWhileTheListIsEmpty() {
        val adapter = NonPaginatedAdapterRecylerview<Any>(null, TestDelegate("all") { true })
        adapter.setEmptyLayout(android.R.layout.simple_list_item_2)

        // With an empty list and an empty layout set, the adapter shows one row.
        assertEquals(1, adapter.itemCount)
        // That row inflates the empty layout, recognised by its second text view.
        assertNotNull(adapter.row(0).itemView.findViewById(android.R.id.text2))
        // NO_POSITION gives null rather than throwing.
        assertNull(adapter.getItem(RecyclerView.NO_POSITION))

        adapter.updateList(listOf("a", "b"))
        assertEquals(2, adapter.itemCount)
        // Once items exist, the empty row is gone and rows map one to one to items.
        assertEquals("b", (adapter.row(1) as Holder).bound)

        adapter.updateList(emptyList())
        // Emptying the list brings the empty row back.
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun sectionAdapterKeepsHeaderFirstAndFooterLast() {
        // Two distinct listeners show which one each row receives.
        val adapterListener = object : AdapterClickListener {}
        val footerListener = object : AdapterClickListener {}
        val adapter = NonPaginatedAdapterWithSectionRecyclerview<Any>(
            ApplicationProvider.getApplicationContext(), TestDelegate("section") { true }, adapterListener
        ).apply {
            setTopHeaderAdapterDelegate(TestDelegate("header") { true })
            setFooterAdapterDelegate(TestDelegate("footer") { true })
            setFooterListener(footerListener)
        }

        // Sections, headers and footers are added in mixed order; the list still reads header,
        // sections, footer.
        adapter.addToList("s1")
        adapter.addFooter("f1")
        adapter.addToList("s2")
        adapter.addTopHeader("h1")
        adapter.addTopHeader("h2")
        adapter.addFooter("f2")

        // A second header or footer replaces the first, so only h2 and f2 remain.
        assertEquals(listOf<Any>("h2", "s1", "s2", "f2"), adapter.list)
        val rows = (0..3).map { adapter.row(it) as Holder }
        assertEquals(listOf("header", "section", "section", "footer"), rows.map { it.delegate.name })
        assertEquals(listOf<Any>("h2", "s1", "s2", "f2"), rows.map { it.bound })
        // Section rows get the adapter's listener, and the footer row gets its own.
        assertSame(adapterListener, rows[1].listener)
        assertSame(footerListener, rows[3].listener)

        // clearAll also drops the header and footer, so the first row afterwards is a section.
        adapter.clearAll()
        adapter.addToList("s3")
        assertEquals(listOf<Any>("s3"), adapter.list)
        assertEquals("section", (adapter.row(0) as Holder).delegate.name)
    }
}
