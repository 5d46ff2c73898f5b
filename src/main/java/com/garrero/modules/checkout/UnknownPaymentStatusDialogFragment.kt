/*
 * Shows a full-screen, top-anchored dialog saying that an order's payment status is unknown,
 * titled with the order number passed through getBundle. onCreateDialog configures the window and
 * onCreateView inflates the layout. onViewCreated then fills the title and wires the close,
 * cancel, call and support actions. The close and cancel buttons and the back key pop the
 * navigation back stack instead of dismissing the dialog directly.
 */
package com.garrero.modules.checkout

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
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.garrero.R
import com.garrero.databinding.DialogFragmentUnknownPaymentStatusBinding
import com.garrero.services.navigation.BaseDialogFragment
import com.zalrofen.services.extensions.TextViewLinks
import com.zalrofen.services.extensions.makeLinks
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.ApplicationUtils

class UnknownPaymentStatusDialogFragment : BaseDialogFragment<Any>() {
    private val binding by viewBinding(DialogFragmentUnknownPaymentStatusBinding::bind)

    companion object {
        // Stores the order id under "modelKey", the same key retrieveOrderId reads back, so the
        // two must stay in sync.
        fun getBundle(orderId: String): Bundle = bundleOf("modelKey" to orderId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Initial content only; DialogFragment later sets the view from onCreateView on the
            // dialog.
            setContentView(RelativeLayout(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })
            window?.attributes?.let {
                it.gravity = Gravity.TOP
            }
            // There is no dimming behind the window, and with MATCH_PARENT layout and top gravity
            // the dialog covers the screen like a page.
            window?.setDimAmount(0F)
            // Requests dark status and navigation bar icons over a light background, with stable
            // layout insets.
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    .or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    .or(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setCancelable(true)
            // Back is handled only on ACTION_UP, so the pop happens once per press. Returning true
            // consumes the event, so the default cancel does not also run.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.action == KeyEvent.ACTION_UP
                ) {
                    navController?.popBackStack()
                    return@setOnKeyListener true
                }
                false
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_fragment_unknown_payment_status, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupInteractions()
    }

    override fun onStart() {
        super.onStart()
        // Applies the slide-up/down animation to the dialog window's showing and hiding.
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
    }

    private fun retrieveOrderId(): String? {
        return arguments?.getString("modelKey")
    }

    private fun setupView() {
        // With no order id argument, the title keeps its layout text.
        retrieveOrderId()?.let {
            binding.unknownpaymentstatusTitle.text =
                getString(R.string.order_number, it)
        }
    }

    private fun setupInteractions() {
        binding.unknownpaymentstatusClose.setOnSafeClickListener {
            navController?.popBackStack()
        }

        // Turns two phrases of the message into tappable links: the phone number starts a call and
        // the support phrase opens the support site in a browser.
        binding.unknownpaymentstatusMessageCallus.makeLinks(
            TextViewLinks(
                "(555) 010\u20130199",
                color = resources.getColor(R.color.BA5, null),
                font = ResourcesCompat.getFont(requireContext(), R.font.lato_bold),
                action = {
                    ApplicationUtils.callIntent(requireContext(), phone = "5550100199")
                }
            ),
            TextViewLinks(
                "visit support.",
                null,
                true,
                resources.getColor(R.color.BA5, null),
                action = {
                    ApplicationUtils.openBrowser(requireContext(), url = "https://support.example/")
                }
            )
        )

        // The call button dials the same number as the inline phone link.
        binding.unknownpaymentstatusCall.setOnSafeClickListener {
            ApplicationUtils.callIntent(requireContext(), phone = "5550100199")
        }

        binding.unknownpaymentstatusCancel.setOnSafeClickListener {
            navController?.popBackStack()
        }
    }
}
