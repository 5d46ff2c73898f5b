/*
 * Checks RestaurantUtils' opening-hours logic on one fixture restaurant by pinning its clock and
 * asserting the open flag, the RestaurantState, the fulfilment type and the next-hours text. Each
 * test calls at() before its checks, and tearDown sets the clock back to null so a pinned instant
 * never leaks into later tests. setUp forces the US locale, which the English weekday and am/pm
 * strings expect.
 */
package com.zalrofen.services.utils

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import com.zalrofen.models.Day
import com.zalrofen.models.IndexRangeDay
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.Clock
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestaurantUtilsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // Tue 2024-03-05: 11:00–14:00 and 17:00–22:00 (ranges unsorted); Wed closed; Thu 11:00–22:00.
    private val restaurant = Restaurant().apply {
        // The pairs read as quarter hours, matching the note above: 44 × 15 min = 11:00 and 88 ×
        // 15 min = 22:00. Tuesday lists its later range first, so the lookup must not rely on list
        // order.
        days = arrayListOf(
            Day(date = "2024-03-05", pickupIndexRange = arrayListOf(IndexRangeDay(68, 88), IndexRangeDay(44, 56))),
            Day(date = "2024-03-06"),
            Day(date = "2024-03-07", pickupIndexRange = arrayListOf(IndexRangeDay(44, 88))),
        )
    }

    @Before
    fun setUp() {
        Locale.setDefault(Locale.US)
        AndroidThreeTen.init(context)
    }

    @After
    fun tearDown() {
        RestaurantUtils.clock = null
    }

    private fun at(day: Int, hour: Int, minute: Int = 0) {
        val now = LocalDateTime.of(2024, 3, day, hour, minute)
        // The instant and the zone are both UTC, so a LocalDateTime read from this clock equals
        // the given day, hour and minute whatever the machine's own zone is.
        RestaurantUtils.clock = Clock.fixed(now.toInstant(ZoneOffset.UTC), ZoneOffset.UTC)
    }

    private fun hours(withStatus: Boolean = true, type: String = "pickup") =
        RestaurantUtils.getRestaurantNextOpenHours(context, restaurant, type, withStatus)

    @Test
    fun openInsideARangeUpToItsLastSlot() {
        at(5, 12)
        assertTrue(RestaurantUtils.isRestaurantOpen(restaurant, "pickup"))
        assertEquals(RestaurantState.OPEN, RestaurantUtils.getRestaurantState(restaurant))
        assertEquals("Open until 2:00pm", hours())
        assertEquals("Until 2:00pm", hours(withStatus = false))

        // At exactly 14:00, the end of the first range, the restaurant still counts as open; at
        // 14:01 in the next test it is closed.
        at(5, 14)
        assertEquals("Open until 2:00pm", hours())
        at(5, 21, 59)
        assertEquals("Open until 10:00pm", hours())
    }

    @Test
    fun closedBetweenRangesAndOnAClosedDayShowsTheNextOpening() {
        at(5, 10, 59)
        assertFalse(RestaurantUtils.isRestaurantOpen(restaurant, "pickup"))
        assertEquals("Closed · Opens Tue at 11:00am", hours())

        at(5, 14, 1)
        assertEquals(RestaurantState.CLOSED, RestaurantUtils.getRestaurantState(restaurant))
        assertEquals("Closed · Opens Tue at 5:00pm", hours())
        assertEquals("Opens Tue at 5:00pm", hours(withStatus = false))

        // After Tuesday's last range the closed Wednesday is skipped.
        at(5, 22, 30)
        assertEquals("Closed · Opens Thu at 11:00am", hours())
        at(6, 12)
        assertFalse(RestaurantUtils.isRestaurantOpen(restaurant, "pickup"))

        // Thursday is the last listed day, so after its close no opening follows and the text is
        // just "Closed".
        at(7, 22, 1)
        assertEquals("Closed", hours())
    }

    @Test
    fun fulfillmentTypeAndHoursFollowTheOfferedRanges() {
        at(5, 12)
        assertEquals("pickup", RestaurantUtils.getFulfillmentType(restaurant))
        assertFalse(RestaurantUtils.isRestaurantOpen(restaurant, "delivery"))
        assertEquals("Closed", hours(type = "delivery"))

        // The clock still reads Tuesday 12:00, and 40–60 spans 10:00–15:00. So a restaurant with
        // only delivery ranges reports delivery as its type and counts as open.
        val deliveryOnly = Restaurant().apply {
            days = arrayListOf(Day(date = "2024-03-05", deliveryIndexRange = arrayListOf(IndexRangeDay(40, 60))))
        }
        assertEquals("delivery", RestaurantUtils.getFulfillmentType(deliveryOnly))
        assertEquals(RestaurantState.OPEN, RestaurantUtils.getRestaurantState(deliveryOnly))
    }
}
