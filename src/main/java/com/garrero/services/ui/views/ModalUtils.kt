package com.garrero.services.ui.views

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garrero.databinding.ModalEdittextMultilineBinding
import com.garrero.databinding.ModalEdittextSinglelineBinding

/**
 * The app's modals: the loading spinner, info dialogs and the edit-text modals.
 */
object ModalUtils {

    /**
     * Only one spinner is tracked; showLoadingModal does nothing while it is showing.
     */
    private var loadingModal: Dialog? = null

    /** Shows the loading spinner over [activity]; one at a time. */
    fun showLoadingModal(activity: Activity) {
        // Skips a finishing activity, where showing a dialog can throw, and a second spinner while
        // one already shows.
        if (loadingModal?.isShowing == true || activity.isFinishing) return
        loadingModal = Dialog(activity).apply {
            // Must come before setContentView, since requesting a window feature after content is
            // set throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back press can't remove it, and only dismissLoadingModal can reach it, so every show
            // needs a matching dismiss.
            setCancelable(false)
            show()
        }
    }

    /** Dismisses the loading spinner, if one shows. */
    fun dismissLoadingModal() {
        loadingModal?.takeIf { it.isShowing }?.dismiss()
        // Cleared even when it wasn't showing, so the next show always builds a fresh dialog.
        loadingModal = null
    }

    /**
     * A title, a message and a positive button that runs [positiveAction]; a negative button that
     * only closes the modal is added when [negativeButtonText] is given.
     */
    fun displayInfoModal(
        context: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        positiveAction: (() -> Unit)? = null,
        negativeButtonText: String? = null
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ -> positiveAction?.invoke() }
        // A null listener makes the negative button only close the dialog.
        negativeButtonText?.let { builder.setNegativeButton(it, null) }
        // show() creates, shows and returns the dialog, so callers can dismiss it themselves.
        return builder.show()
    }

    /**
     * Builds, without showing, a modal with a multi-line text field: [hint], optional [title],
     * initial [text], [inputType] and [maxLength], placed at [gravity]. Its done button (labelled
     * [doneText]) passes the text to [neutralOnClick] and closes the modal. The binding and the
     * dialog then go to [assignNewFooterClick], which shows it.
     */
    fun EditTextModalMultiline(
        context: Context,
        hint: String,
        title: String? = null,
        text: String? = null,
        doneText: String,
        inputType: Int? = null,
        maxLength: Int? = null,
        gravity: Int,
        neutralOnClick: (String) -> Unit,
        assignNewFooterClick: (ModalEdittextMultilineBinding, Dialog) -> Unit
    ): Dialog {
        val binding = ModalEdittextMultilineBinding.inflate(LayoutInflater.from(context))
        val dialog = editTextModal(
            context, binding.root, binding.memEdittext, binding.memDone,
            hint, title, text, doneText, inputType, maxLength, gravity, neutralOnClick
        )
        // Runs after editTextModal has wired the done button, so a listener set here replaces that
        // one.
        assignNewFooterClick(binding, dialog)
        return dialog
    }

    /** The single-line form of [EditTextModalMultiline] (e.g. the custom tip). */
    fun EditTextModalSingleline(
        context: Context,
        hint: String,
        title: String? = null,
        text: String? = null,
        doneText: String,
        inputType: Int? = null,
        maxLength: Int? = null,
        gravity: Int,
        neutralOnClick: (String) -> Unit,
        assignNewFooterClick: (ModalEdittextSinglelineBinding, Dialog) -> Unit
    ): Dialog {
        val binding = ModalEdittextSinglelineBinding.inflate(LayoutInflater.from(context))
        val dialog = editTextModal(
            context, binding.root, binding.mesEdittext, binding.mesDone,
            hint, title, text, doneText, inputType, maxLength, gravity, neutralOnClick
        )
        assignNewFooterClick(binding, dialog)
        return dialog
    }

    /**
     * Shared set-up of both modal forms: window, field and done button. It builds the dialog but
     * never shows it.
     */
    private fun editTextModal(
        context: Context,
        root: View,
        editText: EditText,
        done: TextView,
        hint: String,
        title: String?,
        text: String?,
        doneText: String,
        inputType: Int?,
        maxLength: Int?,
        gravity: Int,
        neutralOnClick: (String) -> Unit
    ): Dialog {
        val dialog = Dialog(context)
        // The title bar is removed only when there is no title. This must happen before
        // setContentView below.
        if (title == null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } else {
            dialog.setTitle(title)
        }
        dialog.setContentView(root)
        dialog.window?.apply {
            setGravity(gravity)
            // Spans the screen width; the height follows the content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Opens the keyboard as soon as the modal shows.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        editText.hint = hint
        inputType?.let { editText.inputType = it }
        // Replaces any filters the layout put on the field.
        maxLength?.let { editText.filters = arrayOf(InputFilter.LengthFilter(it)) }
        text?.let {
            editText.setText(it)
            // Puts the cursor after the preset text, so typing continues it.
            editText.setSelection(editText.text.length)
        }
        done.text = doneText
        // The text is read before dismiss, so the callback gets what was typed.
        done.setOnClickListener {
            neutralOnClick(editText.text.toString())
            dialog.dismiss()
        }
        return dialog
    }
}
