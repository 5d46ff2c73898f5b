/*
 * Lists the cards passed in its arguments and returns the tapped one to the screen below.
 * getBundle packs the arguments, and onViewCreated reads them back. It then builds the adapter
 * with a PaymentMethodAdapterDelegate that marks the selected card, and shows an empty view when
 * there are no cards. A tap looks up the card by position, reports it through
 * updatePreviousStackEntry and then pops the dialog; the close button only pops.
 */
package com.garrero.modules.navBarMenu.paymentMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.DialogFragmentSelectPaymentMethodBinding
import com.garrero.services.navigation.BaseDialogFragment
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * The signed-in user's cards. Tapping one hands it to the screen below (its
 * updateParentFragmentWithSuccess gets this class's name and the card) and closes the dialog.
 */
class SelectPaymentMethodDialogFragment : BaseDialogFragment<Any>() {
    private val binding by viewBinding(DialogFragmentSelectPaymentMethodBinding::bind)
    /**
     * lateinit: the click listener built in onViewCreated reads it, which works because taps only
     * come after the assignment.
     */
    private lateinit var adapter: NonPaginatedAdapterRecylerview<PaymentMethod>

    companion object {
        private const val userIdKey = "userIdKey"
        private const val selectedKey = "modelKey"
        private const val cardsKey = "queryKey"

        // The card list and the selected card are read back with getSerializable in onViewCreated.
        fun getBundle(userId: String, selectedPaymentMethod: PaymentMethod?, cards: ArrayList<PaymentMethod>): Bundle =
            bundleOf(userIdKey to userId, selectedKey to selectedPaymentMethod, cardsKey to cards)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_select_payment_method, container, false)

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments, or a value of another type, give an empty list, and the empty view
        // shows.
        val cards = arguments?.getSerializable(cardsKey) as? List<PaymentMethod> ?: emptyList()
        // Null when no card was chosen before; the delegate then marks none.
        val selected = arguments?.getSerializable(selectedKey) as? PaymentMethod
        adapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
            override fun onClick(v: View, position: Int) {
                // Nothing happens when getItem gives null for the position.
                adapter.getItem(position)?.let { card ->
                    updatePreviousStackEntry(true, SelectPaymentMethodDialogFragment::class.simpleName.orEmpty(), card)
                    navController?.popBackStack()
                }
            }
        }, PaymentMethodAdapterDelegate(selected?.id))
        binding.spmList.layoutManager = LinearLayoutManager(context)
        binding.spmList.adapter = adapter
        adapter.updateList(cards)
        binding.spmEmpty.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
        binding.spmClose.setOnSafeClickListener { navController?.popBackStack() }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart() has shown the dialog, so its window exists to widen to the
        // full screen width, with the height following the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
