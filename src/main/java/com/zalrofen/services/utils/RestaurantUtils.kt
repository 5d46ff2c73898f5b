package com.zalrofen.services.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import com.zalrofen.R
import com.zalrofen.models.Day
import com.zalrofen.models.IndexRangeDay
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantState
import org.threeten.bp.Clock
import org.threeten.bp.LocalDateTime

/**
 * Opening state and texts of a location, worked out from its days: each Day holds, per
 * fulfillment type ("pickup" | "delivery" | "curbside"), ranges of 15-minute slot indices from
 * midnight, `to` included (44..88 = 11:00 to 22:00).
 */
object RestaurantUtils {
    /**
     * Matched exactly and case-sensitively. Anything else, e.g. "Delivery", reads the pickup
     * ranges.
     */
    private const val PICKUP = "pickup"
    private const val DELIVERY = "delivery"
    private const val CURBSIDE = "curbside"
    /**
     * Slot index × 15 gives minutes from midnight: 44 × 15 = 660 min = 11:00.
     */
    private const val SLOT_MINUTES = 15L

    /** Fixes "now" in tests; null means the device clock. */
    @VisibleForTesting
    internal var clock: Clock? = null

    /**
     * Read once per call, so every check in that call uses the same instant.
     */
    private fun now(): LocalDateTime = clock?.let { LocalDateTime.now(it) } ?: LocalDateTime.now()

    /**
     * OPEN while now falls inside an opening range of the location's default fulfillment type.
     */
    fun getRestaurantState(restaurant: Restaurant): RestaurantState =
        if (isRestaurantOpen(restaurant, getFulfillmentType(restaurant))) RestaurantState.OPEN
        else RestaurantState.CLOSED

    /**
     * The type the location offers by default: pickup when any day has pickup hours, else
     * delivery, else curbside; pickup when it has no hours at all.
     */
    fun getFulfillmentType(restaurant: Restaurant): String {
        // A location with no days at all gets pickup.
        val days = restaurant.days
        return when {
            // The order of the checks sets the preference, so a location with both pickup and
            // delivery hours gets pickup.
            days.any { it.pickupIndexRange.isNotEmpty() } -> PICKUP
            days.any { it.deliveryIndexRange.isNotEmpty() } -> DELIVERY
            days.any { it.curbsideIndexRange.isNotEmpty() } -> CURBSIDE
            else -> PICKUP
        }
    }

    fun isRestaurantOpen(restaurant: Restaurant, fulfillmentType: String): Boolean {
        val now = now()
        // Both ends count as open: for 44..88, 22:00 exactly is still open.
        return getOpenIntervals(restaurant, fulfillmentType).any { it.includes(now) }
    }

    /**
     * "Open until 10:00pm" while open, else "Closed · Opens Tue at 11:00am" for the next opening,
     * or "Closed" when none of the days opens again. Without withStatus the leading
     * "Open"/"Closed ·" is left out ("Until 10:00pm", "Opens Tue at 11:00am").
     */
    fun getRestaurantNextOpenHours(
        context: Context,
        restaurant: Restaurant,
        fulfillmentType: String,
        withStatus: Boolean
    ): String {
        val now = now()
        val intervals = getOpenIntervals(restaurant, fulfillmentType)

        // Intervals are sorted by start, so with overlapping ranges the earliest-starting one
        // gives the "until" time, not the one that ends last.
        intervals.firstOrNull { it.includes(now) }?.let { open ->
            val until = TimeStamp(open.second).getTimeStampValue(TimeStamp.Type.UnitTime)
            return context.getString(if (withStatus) R.string.restaurant_open_until else R.string.restaurant_until, until)
        }

        // This is the nearest future opening. A range starting exactly now was already matched
        // above as open.
        val next = intervals.firstOrNull { it.first.isAfter(now) }
            ?: return context.getString(R.string.restaurant_closed)
        // The opening's day and its time are both formatted from the same date-time.
        val opens = TimeStamp(next.first).getTimeStampValue(TimeStamp.Type.UnitDay(), TimeStamp.Type.UnitTime)
        return context.getString(if (withStatus) R.string.restaurant_closed_opens else R.string.restaurant_opens, opens)
    }

    /**
     * The next time an order of the default type can be had, e.g. "Pickup: Today @ 11:15am",
     * honouring the location's lead time; "Pickup unavailable" when no day has a slot left.
     */
    fun getFulfilmentTextForDetailsAPI(context: Context, restaurant: Restaurant): String {
        val type = getFulfillmentType(restaurant)
        val label = context.getString(getFulfillmentLabel(type))
        // The lead time goes to each Day, which leaves out slots too soon to order.
        val minLeadTime = restaurant.minLeadTime
        // Day.getOrderOptionDeliveryText gives no time for a day without slots, so only a day
        // that still has one is asked for its text.
        val day = restaurant.days.sortedBy { it.date }
            .firstOrNull { it.getTimeRangeWithoutAsap(type, minLeadTime).isNotEmpty() }
            ?: return context.getString(R.string.restaurant_fulfilment_unavailable, label)
        // The day found here has a slot left, so its text always includes a time.
        return context.getString(R.string.restaurant_fulfilment_next, label, day.getOrderOptionDeliveryText(type, minLeadTime))
    }

    /**
     * The location's street, city, state and zip on one line.
     */
    fun getLocationPickerAddress(restaurant: Restaurant): String =
        restaurant.address.getFormattedAddress(AddressFormat.FormatTypes.Full)

    @StringRes
    private fun getFulfillmentLabel(fulfillmentType: String): Int = when (fulfillmentType) {
        // Any other type, including an unknown one, is labelled as pickup.
        DELIVERY -> R.string.fulfillmentOption_delivery
        CURBSIDE -> R.string.fulfillmentOption_curbside
        else -> R.string.fulfillmentOption_pickup
    }

    /** Same type dispatch as Day: anything but delivery or curbside reads the pickup ranges. */
    private fun Day.getIndexRanges(fulfillmentType: String): List<IndexRangeDay> = when (fulfillmentType) {
        // The same type strings as getFulfillmentType, so the default type always reads its own
        // ranges.
        DELIVERY -> deliveryIndexRange
        CURBSIDE -> curbsideIndexRange
        else -> pickupIndexRange
    }

    /**
     * Every opening range of the days as (opens, closes) date-times, earliest first. Days whose
     * date does not parse are skipped.
     */
    private fun getOpenIntervals(restaurant: Restaurant, fulfillmentType: String): List<Pair<LocalDateTime, LocalDateTime>> =
        restaurant.days.flatMap { day ->
            val midnight = TimeStamp(day.date, TimeStamp.ParsingFormat.Date).timeStampLocalDateTime
                ?: return@flatMap emptyList()
            // A day with no ranges gives no interval. plusMinutes rolls over to the next date, so
            // to = 96 (1440 min) ends at the following midnight.
            day.getIndexRanges(fulfillmentType).map { range ->
                midnight.plusMinutes(range.from * SLOT_MINUTES) to midnight.plusMinutes(range.to * SLOT_MINUTES)
            }
        }.sortedBy { it.first }

    /**
     * first ≤ time ≤ second, both ends included.
     */
    private fun Pair<LocalDateTime, LocalDateTime>.includes(time: LocalDateTime): Boolean =
        !time.isBefore(first) && !time.isAfter(second)
}
