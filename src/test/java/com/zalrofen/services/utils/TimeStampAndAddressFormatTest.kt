/*
 * Checks how TimeStamp parses the server's compact date-time and plain date strings and how it
 * formats them unit by unit, then how AddressFormat joins the parts of an address. The "today"
 * test builds its stamp from the current date, so it holds on whatever day it runs; the other
 * tests use fixed values.
 */
package com.zalrofen.services.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeStampAndAddressFormatTest {

    @org.junit.Before
    fun initTimeZones() = com.jakewharton.threetenabp.AndroidThreeTen.init(org.robolectric.RuntimeEnvironment.getApplication())

    @Test
    fun timeStampParsesServerFormatsAndFormatsUnits() {
        Locale.setDefault(Locale.US)
        // The twelve digits are in yyyyMMddHHmm order, which the next assertion reads back as
        // 15:30 on that day.
        val dateTime = TimeStamp("202403051530", TimeStamp.ParsingFormat.DateTime)
        assertEquals(LocalDateTime.of(2024, 3, 5, 15, 30), dateTime.timeStampLocalDateTime)
        assertEquals("Tue at 3:30pm", dateTime.getTimeStampValue(TimeStamp.Type.UnitDay(), TimeStamp.Type.UnitTime))
        assertEquals("Mar 5, 2024", dateTime.getTimeStampValue(TimeStamp.Type.UnitDate, TimeStamp.Type.UnitYear))

        val date = TimeStamp("2024-03-05", TimeStamp.ParsingFormat.Date)
        // A date-only string has no time, so it parses to midnight.
        assertEquals(LocalDate.of(2024, 3, 5).atStartOfDay(), date.timeStampLocalDateTime)

        // A slashed, day-first date does not fit the Date format. Parsing gives a null value
        // instead of throwing, and any unit formatted from it is then empty.
        val bad = TimeStamp("05/03/2024", TimeStamp.ParsingFormat.Date)
        assertNull(bad.timeStampLocalDateTime)
        assertEquals("", bad.getTimeStampValue(TimeStamp.Type.UnitTime))
    }

    @Test
    fun todayReplacesTheWeekdayUnlessIgnored() {
        val today = TimeStamp(LocalDate.now().atTime(9, 5))
        assertTrue(today.isToday())
        assertEquals("Today at 9:05am", today.getTimeStampValue(TimeStamp.Type.UnitDay(), TimeStamp.Type.UnitTime))
        // With ignoreToday, the short weekday name in the current default locale replaces "Today".
        val weekday = today.getTimeStampValue(TimeStamp.Type.UnitDay(ignoreToday = true))
        assertEquals(LocalDate.now().dayOfWeek.getDisplayName(org.threeten.bp.format.TextStyle.SHORT, Locale.getDefault()), weekday)
    }

    @Test
    fun addressFormatTypesJoinAndTrimTheParts() {
        val address = object : AddressFormat {
            override val afStreet = "12 Main St"
            override val afUnit = ""
            override val afCity = "Springfield"
            override val afState = "IL"
            override val afZipCode = "62701"
        }
        // afUnit is empty, so StreetUnit gives the street alone with no trailing separator.
        // FullStack later puts the city line after a newline instead of a comma.
        assertEquals("12 Main St", address.getFormattedAddress(AddressFormat.FormatTypes.StreetUnit))
        assertEquals("12 Main St, Springfield", address.getFormattedAddress(AddressFormat.FormatTypes.StreetCity))
        assertEquals("Springfield, IL", address.getFormattedAddress(AddressFormat.FormatTypes.CityState))
        assertEquals("12 Main St, Springfield, IL 62701", address.getFormattedAddress(AddressFormat.FormatTypes.Full))
        assertEquals("12 Main St\nSpringfield, IL 62701", address.getFormattedAddress(AddressFormat.FormatTypes.FullStack))
    }
}
