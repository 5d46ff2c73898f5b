/*
 * Shows a dialog listing the shopping cart items held in the `reorderUnavailableItems` field of a
 * `ReceiptViewModel` that is shared across the receipt navigation graph. `onCreateDialog` builds a
 * centred, full-size window with a rounded background and turns a back-key release into a
 * back-stack pop. `onCreateView` inflates the layout. `onStart` waits 300 ms and then, only if the
 * view is still attached, wires the two buttons and fills the list. If the list is empty, the
 * dialog pops itself instead.
 */
package com.garrero.modules.order.receipt.itemUnavailableDialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.DialogFragmentReorderItemUnavailableBinding
import com.garrero.modules.checkout.itemExpiredDialog.ItemUnavailableAdapterDelegate
import com.garrero.services.navigation.BaseDialogFragment
import com.garrero.viewModels.ReceiptViewModel
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.itemDecorations.VerticalDividerItemDecoration
import com.zalrofen.services.ui.viewBinding.viewBinding

class ItemsUnavailableDialogFragment: BaseDialogFragment<Any>() {

    /**
     * Scoped to the `receipt_graph_start` graph, so this instance is shared with other
     * destinations of that graph rather than owned by this fragment.
     */
    private val viewModel: ReceiptViewModel by navGraphViewModels(R.id.receipt_graph_start)
    private val binding by viewBinding(DialogFragmentReorderItemUnavailableBinding::bind)

    /**
     * Assigned only inside `setupList` when items exist. Reading it before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var adapter: NonPaginatedAdapterRecylerview<ShoppingCartItem>

    override var screenName: String = "Reorder Items Available"

    companion object {
        /**
         * Builds arguments that carry the item list under the "queryKey" key.
         */
        fun getBundle(unavailableItems: ArrayList<ShoppingCartItem>) = bundleOf(
            "queryKey" to unavailableItems
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = RelativeLayout(requireContext())
        root.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        val dialog = Dialog(requireContext())
        // Must come before `setContentView`, because window features can't be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)

        dialog.window?.attributes?.gravity = Gravity.CENTER
        dialog.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)

        dialog.window?.setBackgroundDrawable(
            resources.getDrawable(
                R.color.background_primary,
                null
            )
        )
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // Set after the colour background above, so this rounded drawable is the one the window
        // keeps.
        dialog.window?.setBackgroundDrawable(
            requireContext().resources.getDrawable(
                R.drawable.s_round_all_16,
                null
            )
        )
        dialog.setCancelable(true)

        dialog.setOnKeyListener { _, keyCode, event ->
            when {
                // Consuming the release returns true, so the dialog's own back handling doesn't
                // act on it and only the back-stack pop runs. The press event returns false and is
                // not handled here.
                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                    navController?.popBackStack()
                    true
                }
                else -> false
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_fragment_reorder_item_unavailable, container, false)

    override fun onStart() {
        super.onStart()
        // Set here because the dialog window exists by `onStart`.
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
        handler.postDelayed(
            {
                // Guards against a dialog that was closed during the 300 ms delay, so the binding
                // is never touched for a detached view.
                if (view?.isAttachedToWindow == true) {
                    setupInteractions()
                    setupList()
                }
            },
            300L
        )
    }

    private fun setupInteractions() {
        binding.reorderItemavailableClose.setOnSafeClickListener {
            navController?.popBackStack()
        }
        // Pops first, then calls `updatePreviousStackEntry` with true and this class's simple
        // name.
        binding.reorderItemavailableCotinue.setOnSafeClickListener {
            navController?.popBackStack()
            updatePreviousStackEntry(true, javaClass.simpleName)
        }
    }

    private fun setupList() {
        // `takeIf` turns an empty list into null, so the elvis branch pops the dialog. A non-empty
        // list gets a fresh adapter on every call.
        viewModel.reorderUnavailableItems.takeIf { it.isNotEmpty() }?.let{
            adapter = NonPaginatedAdapterRecylerview(
                null,
                ItemUnavailableAdapterDelegate()
            )
            binding.reorderItemavailableList.layoutManager =
                LinearLayoutManager(context)
            // The divider is drawn white with a size of 30, passed to
            // VerticalDividerItemDecoration; a restart keeps the one already added.
            val divider = resources.getDrawable(android.R.color.white, null)
            if (binding.reorderItemavailableList.itemDecorationCount == 0) binding.reorderItemavailableList.addItemDecoration(
                VerticalDividerItemDecoration(
                    divider,
                    30
                )
            )
            binding.reorderItemavailableList.adapter = adapter
            // Called after the adapter is attached to the RecyclerView, so the items go straight
            // to the visible list.
            adapter.updateList(it)
        } ?:
            navController?.popBackStack()
    }
}
