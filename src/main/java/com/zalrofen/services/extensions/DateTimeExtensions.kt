package com.zalrofen.services.extensions

import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

/**
 * A formatter for the pattern that parses names (month, day, am/pm) in any case.
 */
fun DateTimeFormatterCaseInsensitive(
    pattern: String,
    locale: Locale = Locale.getDefault()
): DateTimeFormatter =
    DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendPattern(pattern)
        .toFormatter(locale)
