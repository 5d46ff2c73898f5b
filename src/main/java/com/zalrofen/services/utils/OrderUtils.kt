package com.zalrofen.services.utils

import com.zalrofen.models.OrderHistory
import org.threeten.bp.LocalDateTime

object OrderUtils {
    /** Statuses of an order that is over, compared ignoring case. */
    private val finishedStatuses = setOf("canceled", "cancelled", "completed")

    /**
     * Sets the display flags of an order that is not cancelled or completed and not yet due: the
     * progress indicator when it is due today, the calendar icon when it is scheduled for a later
     * day. The fulfillment time is the estimated arrival for delivery, else the estimated pickup.
     */
    fun checkForProgressAndCalendarIcon(orderHistory: OrderHistory) {
        orderHistory.apply {
            val times = fulfillmentTimes
            // For delivery, the pickup estimate stands in when there is no estimated arrival.
            val fulfillmentTime = (if (fulfillmentMethod == "delivery") times?.estimatedArrival ?: times?.estimatedPickup
                else times?.estimatedPickup)
                ?.let { TimeStamp(it, TimeStamp.ParsingFormat.DateTime).timeStampLocalDateTime }
            // now is read once, so the time check and the day check use the same instant.
            val now = LocalDateTime.now()
            // A null status counts as not finished. A missing or past time clears both flags.
            val upcoming = status?.lowercase() !in finishedStatuses && fulfillmentTime != null && fulfillmentTime.isAfter(now)
            // With now 10:00, due at 18:00 the same day shows progress; due tomorrow shows the
            // calendar.
            showCalendarIcon = upcoming && fulfillmentTime!!.toLocalDate().isAfter(now.toLocalDate())
            showProgress = upcoming && !showCalendarIcon
        }
    }
}
