/*
 * A horizontal LinearLayout that inflates its two labels into itself and keeps them in fields so
 * the setters can change their text. How the labels are placed and styled comes from the inflated
 * layout resource.
 */
package com.zalrofen.services.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.zalrofen.R

/**
 * A clickable bar with a label on the left (e.g. "Add") and one on the right (e.g. the price).
 */
class SideTextButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val leftText: TextView
    private val rightText: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The bar is made clickable and focusable so that the bar itself takes taps and focus.
        isClickable = true
        isFocusable = true
        // The superclass constructor has already applied any XML background, so the default colour
        // is used only when none was given.
        if (background == null) setBackgroundResource(R.color.side_text_button_background)
        LayoutInflater.from(context).inflate(R.layout.view_side_text_button, this, true)
        // requireViewById throws if the inflated layout lacks these ids, so a mismatched layout
        // fails at construction.
        leftText = ViewCompat.requireViewById(this, R.id.side_text_button_left)
        rightText = ViewCompat.requireViewById(this, R.id.side_text_button_right)
    }

    fun setLeftText(text: CharSequence) {
        leftText.text = text
    }

    fun setRightText(text: CharSequence) {
        rightText.text = text
    }
}
