package com.zalrofen.services.extensions

import android.content.Context
import android.util.TypedValue
import java.text.NumberFormat
import java.util.Locale

/** The text with its first letter in upper case, e.g. "completed" -> "Completed". */
fun String.capitalized(): String = replaceFirstChar { it.titlecase(Locale.getDefault()) }

/** The amount in US dollars, e.g. 4.5 -> "$4.50". */
fun Double.convertToCurrency(): String = NumberFormat.getCurrencyInstance(Locale.US).format(this)

/** This many dp in pixels on the device of [context]. */
fun Float.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

/**
 * The image URL asking the image server for a [width] x [height] crop at [quality] (1-100).
 */
fun String.getCustomImageUrl(width: Int, height: Int, quality: Int): String {
    // A URL that already has a query gets an &, e.g. "a.jpg?v=2" becomes "a.jpg?v=2&width=…".
    val separator = if (contains('?')) '&' else '?'
    return "$this${separator}width=$width&height=$height&quality=$quality"
}

/** The last four digits of a card number, e.g. "4111111111111111" -> "1111". */
fun String.getLastFourFromCardNumber(): String = takeLast(4)

/** Index of the first element matching [predicate], or null when none does. */
fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int? =
    indexOfFirst(predicate).takeIf { it >= 0 }
