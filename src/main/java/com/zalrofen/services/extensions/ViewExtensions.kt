package com.zalrofen.services.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/** Repeat clicks within this many milliseconds of a handled click are ignored. */
private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * A click listener that ignores repeat clicks within [SAFE_CLICK_INTERVAL_MS] of the last handled
 * one, so a double tap does not run [onSafeClick] (e.g. navigate) twice.
 */
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // The time is kept per listener, so each view debounces on its own.
    var lastClickTime: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        // elapsedRealtime does not follow wall-clock changes, so setting the clock cannot block
        // clicks.
        if (last != null && now - last < SAFE_CLICK_INTERVAL_MS) return@setOnClickListener
        // Ignored clicks do not restart the window. Taps at 0, 600 and 1100 ms run at 0 and at
        // 1100.
        lastClickTime = now
        onSafeClick(view)
    }
}

/**
 * One link for [makeLinks]: the part of the text to link, how it looks and what a tap does.
 * [color] null keeps the theme's link colour.
 */
data class TextViewLinks(
    val text: String,
    val font: Typeface? = null,
    val underline: Boolean = false,
    @param:ColorInt val color: Int? = null,
    val action: () -> Unit
)

/**
 * Turns each link's text, where it occurs in this TextView's current text, into a tappable span
 * styled by that link. A link whose text does not occur is skipped.
 */
fun TextView.makeLinks(vararg links: TextViewLinks) {
    val spannable = SpannableString(text)
    links.forEach { link ->
        val start = spannable.indexOf(link.text)
        // Only the first occurrence of the link text is linked.
        if (start < 0) return@forEach
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                link.action()
            }

            override fun updateDrawState(ds: TextPaint) {
                // super applies the theme link colour and underline first, and the link's own
                // values then override them.
                super.updateDrawState(ds)
                link.color?.let { ds.color = it }
                link.font?.let { ds.typeface = it }
                // This is always set, so underline = false removes the default link underline.
                ds.isUnderlineText = link.underline
            }
        }
        spannable.setSpan(span, start, start + link.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    /**
     * Without LinkMovementMethod the spans are drawn but taps do nothing.
     */
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}

/** Underlines the whole text; calling it again changes nothing. */
fun TextView.enableUnderline() {
    // The OR keeps any other paint flags, e.g. strike-through.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
