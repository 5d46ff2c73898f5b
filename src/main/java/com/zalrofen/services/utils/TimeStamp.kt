package com.zalrofen.services.utils

import com.zalrofen.services.extensions.DateTimeFormatterCaseInsensitive
import java.io.Serializable
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import timber.log.Timber

/**
 * Stores a time stamp containing a LocalDateTime object. Provides parsing for server-returned
 * _LocalDate_ and _LocalDateTime_ strings. Provides formatting functions for the _LocalDateTime_
 * object. The _LocalDateTime_ of an "ASAP" object represents the start of the current day.
 */
class TimeStamp private constructor(
    val timeStampLocalDateTime: LocalDateTime?,
    val timeStampLocalDate: LocalDate?,
    val asap: ASAP?
) : Serializable {

    /**
     * The string is parsed twice, once per field; an unparseable value leaves both fields null and
     * asap null.
     */
    constructor(dateTimeString: String, parsingFormat: ParsingFormat) : this(
        timeStampLocalDateTime = parsingFormat.getLocalDateTime(dateTimeString),
        timeStampLocalDate = parsingFormat.getLocalDate(dateTimeString),
        asap = null
    )

    /**
     * A date alone is stored as midnight of that day so time-based formatting still works.
     */
    constructor(localDate: LocalDate) : this(
        timeStampLocalDateTime = localDate.atStartOfDay(),
        timeStampLocalDate = localDate,
        asap = null
    )

    constructor(localDateTime: LocalDateTime) : this(
        timeStampLocalDateTime = localDateTime,
        timeStampLocalDate = localDateTime.toLocalDate(),
        asap = null
    )

    /**
     * The date is read when the ASAP object is built, so it stays fixed to that day afterwards.
     */
    private constructor(asap: ASAP) : this(
        timeStampLocalDateTime = LocalDate.now().atStartOfDay(),
        timeStampLocalDate = LocalDate.now(),
        asap = asap
    )

    /**
     * The parsing format of the incoming server-returned date or time object
     */
    sealed interface ParsingFormat : Serializable {
        /**
         * Date represented as "yyyy-MM-dd"
         */
        object Date : ParsingFormat {

            /**
             * Midnight is used because this format carries no time part.
             */
            override fun getLocalDateTime(value: String): LocalDateTime? {
                val localDate = getLocalDate(value) ?: return null
                return localDate.atStartOfDay()
            }

            override fun getLocalDate(value: String): LocalDate? {
                // Any parse failure is logged and turned into null rather than thrown.
                return try {
                    LocalDate.parse(
                        value,
                        DateTimeFormatterCaseInsensitive("yyyy-MM-dd", Locale.getDefault())
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                    null
                }
            }
        }

        /**
         * Date and time represented as "yyyyMMddHHmm"
         */
        object DateTime : ParsingFormat {

            override fun getLocalDateTime(value: String): LocalDateTime? {
                // Parses a 12-digit value such as "202401311530" into a date and time; failures
                // are logged and return null.
                return try {
                    LocalDateTime.parse(
                        value,
                        DateTimeFormatterCaseInsensitive("yyyyMMddHHmm", Locale.getDefault())
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                    null
                }
            }

            override fun getLocalDate(value: String): LocalDate? {
                // The hour and minute are dropped, keeping only the calendar date.
                val localDateTime = getLocalDateTime(value) ?: return null
                return localDateTime.toLocalDate()
            }
        }

        /**
         * Parses the provided value into a [LocalDateTime] based on the concrete [ParsingFormat]
         * @param value date or date+time string value
         * @return parsed [LocalDateTime], or null if the value can't be parsed
         */
        fun getLocalDateTime(value: String): LocalDateTime?

        /**
         * Parses the provided value into a [LocalDate] based on the concrete [ParsingFormat]
         * @param value date or date+time string value
         * @return parsed [LocalDate], or null if the value can't be parsed
         */
        fun getLocalDate(value: String): LocalDate?
    }

    /**
     * Type formatting
     * @property format String
     */
    sealed class Type(val format: String) : Serializable {
        /**
         * Day of the week format, shown as "Today" for the current date unless [ignoreToday] is set
         */
        data class UnitDay(val ignoreToday: Boolean = false): Type(format = "EEE")

        /**
         * Time of day format
         */
        object UnitTime: Type(format = "h:mma")

        /**
         * Date format
         */
        object UnitDate: Type(format = "MMM d")

        /**
         * Year format
         */
        object UnitYear: Type(format = "yyyy")

    }

    /**
     * ASAP identifier holding its prep time
     * @property prepTime String
     */
    @JvmInline
    value class ASAP(val prepTime: String)

    /**
     * True if the [TimeStamp] represents an ASAP value, false otherwise
     * @return Boolean
     */
    fun isASAP(): Boolean = asap != null

    /**
     * True if the date of the [LocalDate] equals the current moment's date
     * @return Boolean
     */
    fun isToday(): Boolean = timeStampLocalDate == LocalDate.now()

    /**
     * Returns the formatted date built from the given [Type] units, in order
     * @param type [Type] units to format
     * @return formatted String, or an empty String if there is no date-time
     */
    fun getTimeStampValue(vararg type: Type): String {
        // Builds one pattern from all units, e.g. (UnitDay(), UnitTime) gives "EEE 'at' h:mma",
        // and (UnitDate, UnitYear) gives "MMM d, yyyy".
        val dateFormat = type.mapIndexed { index, timeStampType ->
            timeStampType.getFormatWithSeparators(
                isFirstItem = index == 0,
                hasMoreThanOneItem = type.size > 1
            )
        }.joinToString("")

        // Lowercases the AM/PM marker, e.g. "Mon at 3:05PM" becomes "Mon at 3:05pm"; a missing
        // date-time yields an empty string.
        return timeStampLocalDateTime?.let { dateTime ->
            dateTime
                .format(DateTimeFormatterCaseInsensitive(dateFormat))
                .replace("AM", "am")
                .replace("PM", "pm")
        } ?: ""
    }

    private fun Type.getFormatWithSeparators(
        isFirstItem: Boolean,
        hasMoreThanOneItem: Boolean
    ): String {
        return when (this) {
            is Type.UnitTime -> {
                when {
                    // A time that follows another unit is joined with " at " rather than a comma.
                    !isFirstItem && hasMoreThanOneItem -> "$timeSeparator$format"
                    !isFirstItem -> "$commonSeparator$format"
                    else -> format
                }
            }
            is Type.UnitDay -> {
                // When today's date is shown as "Today", the quoted literal replaces the weekday
                // pattern.
                val formatted = when {
                    // With no date there is nothing to compare with today, so the plain weekday
                    // pattern is used through the elvis fallback.
                    timeStampLocalDate == null -> null
                    !ignoreToday && timeStampLocalDate == LocalDate.now() -> "'Today'"
                    else -> format
                } ?: format

                // Every unit after the first is prefixed with ", "; the first unit never gets a
                // separator.
                if (!isFirstItem) "$commonSeparator$formatted" else formatted
            }
            else -> {
                if (!isFirstItem) "$commonSeparator$format" else format
            }
        }
    }

    companion object {
        private const val commonSeparator = ", "
        /**
         * The quotes make "at" a literal in the formatter pattern rather than pattern letters.
         */
        private const val timeSeparator = " 'at' "
    }
}
