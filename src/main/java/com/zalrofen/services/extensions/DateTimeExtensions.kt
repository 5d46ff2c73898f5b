package com.zalrofen.services.extensions

import java.util.Locale
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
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

/** The date in this text, read with [pattern]; null when it does not parse. */
fun String.convertToLocalDate(pattern: String): LocalDate? = try {
    // DateTimeParseException is a DateTimeException, so text that does not parse gives null rather
    // than throwing.
    LocalDate.parse(this, DateTimeFormatterCaseInsensitive(pattern))
} catch (e: DateTimeException) {
    null
}

/** This date text, read with [fromPattern], written with [toPattern]; "" when it does not parse. */
fun String.convertDate(fromPattern: String, toPattern: String): String =
    convertDateToLocalDateTime(fromPattern)?.format(DateTimeFormatter.ofPattern(toPattern, Locale.getDefault())) ?: ""

/**
 * The date and time in this text, read with [pattern]; a pattern without a time gives midnight.
 * Null when it does not parse.
 */
fun String.convertDateToLocalDateTime(pattern: String): LocalDateTime? = try {
    // parseBest tries LocalDateTime first, so a pattern with a time keeps it. A date-only pattern
    // falls to LocalDate.
    when (val parsed = DateTimeFormatterCaseInsensitive(pattern).parseBest(this, LocalDateTime.FROM, LocalDate.FROM)) {
        is LocalDateTime -> parsed
        is LocalDate -> parsed.atStartOfDay()
        else -> null
    }
} catch (e: DateTimeException) {
    null
}

/** The date and time in this text, read with [pattern] (e.g. "yyyyMMddHHmm"); null when it does not parse. */
fun String.convertToLocalDateTime(pattern: String): LocalDateTime? = try {
    LocalDateTime.parse(this, DateTimeFormatterCaseInsensitive(pattern))
} catch (e: DateTimeException) {
    null
}

/** The time of day, e.g. "11:00am". */
fun LocalDateTime.convertToTimeOfDay(): String =
    format(DateTimeFormatter.ofPattern("h:mma", Locale.US)).lowercase(Locale.US)

/**
 * The starts of the 15-minute slots [from]..[to] (both included, counted from this date-time),
 * leaving out those earlier than now plus [minLeadTime] minutes; null when none is left.
 */
fun LocalDateTime.getTimeInterval(minLeadTime: Long, from: Int, to: Int): List<LocalDateTime>? {
    // now() reads the device clock and zone, so the same call can give fewer slots later on.
    val earliest = LocalDateTime.now().plusMinutes(minLeadTime)
    // from = 0 and to = 3 give this time plus 0, 15, 30 and 45 minutes. A negative from gives
    // slots before it.
    return (from..to)
        .map { plusMinutes(it * SLOT_MINUTES) }
        .filterNot { it.isBefore(earliest) }
        .takeIf { it.isNotEmpty() }
}

private const val SLOT_MINUTES = 15L

/**
 * The fulfillment date and time, e.g. "Tue, Mar 5 at 3:30pm" ([isShort]) or
 * "Tuesday, March 5, 2024 at 3:30pm".
 */
fun LocalDateTime.getFulfillmentDateWithTime(isShort: Boolean = false): String {
    val pattern = if (isShort) "EEE, MMM d 'at' h:mma" else "EEEE, MMMM d, yyyy 'at' h:mma"
    // The default locale picks the names. Only upper-case AM/PM markers are lowered, so markers in
    // other locales stay as formatted.
    return format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
        .replace("AM", "am")
        .replace("PM", "pm")
}
