/*
 * Checks how Day turns index ranges for each order type into time slots on its date. The test day
 * is tomorrow, so with a lead time of zero no slot falls in the past. ThreeTen must be initialised
 * with the application before any date is built, and the Before method does that.
 */
package com.zalrofen.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.app.Application
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.jakewharton.threetenabp.AndroidThreeTen
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DayTest {

    @Before
    fun initThreeTen() = AndroidThreeTen.init(RuntimeEnvironment.getApplication())

    private val tomorrow by lazy { LocalDate.now().plusDays(1) }

    /**
     * Each index counts quarter hours from midnight: 40 × 15 min is 10:00, 44 and 45 are 11:00 and
     * 11:15, and 88 is 22:00.
     */
    private val day by lazy { Day(
        date = tomorrow.toString(),
        pickupIndexRange = arrayListOf(IndexRangeDay(44, 45), IndexRangeDay(40, 40)),
        deliveryIndexRange = arrayListOf(IndexRangeDay(88, 88))
    ) }

    @Test
    fun slotsAreQuarterHoursOfEachRangeInRangeOrder() {
        val pickup = listOf(tomorrow.atTime(10, 0), tomorrow.atTime(11, 0), tomorrow.atTime(11, 15))
        // The expected slots are in time order, even though the 40 range is listed second.
        assertEquals(pickup, day.getTimeRangeWithoutAsap("pickup", 0))
        assertEquals(pickup, day.getTimeStampsWithoutAsap("dine_in", 0).map { it.timeStampLocalDateTime })
        assertEquals(listOf(tomorrow.atTime(22, 0)), day.getTimeRangeWithoutAsap("delivery", 0))
        // No curbside ranges are given, so there are no slots.
        assertTrue(day.getTimeRangeWithoutAsap("curbside", 0).isEmpty())

        val timePickerDate = tomorrow.format(DateTimeFormatter.ofPattern("EEE, MMM dd"))
        assertEquals(timePickerDate, day.timePickerDate)
        assertEquals("$timePickerDate @ 10:00am", day.getOrderOptionDeliveryText("pickup", 0))
        // A date equal to today shows as Today instead of the formatted date.
        assertEquals("Today", Day(date = LocalDate.now().toString()).timePickerDate)
    }

    @Test
    fun slotsBeforeTheLeadTimeAreDropped() {
        // A lead time reaching 10:30 tomorrow drops the 10:00 slot and keeps the slots after it.
        val leadTime = Duration.between(LocalDateTime.now(), tomorrow.atTime(10, 30)).toMinutes()
        assertEquals(listOf(tomorrow.atTime(11, 0), tomorrow.atTime(11, 15)), day.getTimeRangeWithoutAsap("pickup", leadTime))

        val yesterday = day.copy(date = LocalDate.now().minusDays(1).toString())
        assertTrue(yesterday.getTimeStampsWithoutAsap("pickup", 0).isEmpty())
        // With no slot left, the text ends with the separator and nothing after it.
        assertTrue(yesterday.getOrderOptionDeliveryText("pickup", 0).endsWith(" @ "))
    }
}
