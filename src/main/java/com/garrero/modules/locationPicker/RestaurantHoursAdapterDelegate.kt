/*
 * Renders one Day of a location's hours: the delegate is built with a fulfilment type, and each
 * holder takes that type's slot ranges for the day, sorts them by start and writes one formatted
 * line per range, or the closed text when there are none.
 */
package com.garrero.modules.locationPicker

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemRestaurantHoursDayBinding
import com.zalrofen.models.Day
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * One day of a location's hours (view_restaurant_info_hours): the day and its opening ranges for
 * [fulfillmentType] ("pickup", "delivery" or "curbside"), or "Closed".
 */
class RestaurantHoursAdapterDelegate(private val fulfillmentType: String) : BaseAdapterDelegate<Day>() {
    override fun getLayoutId(): Int = R.layout.item_restaurant_hours_day

    override fun equalsItemViewType(item: Any): Boolean = item is Day

    override fun getViewBinding(itemView: View): ItemRestaurantHoursDayBinding =
        ItemRestaurantHoursDayBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Day> =
        DayViewHolder(getViewBinding(itemView), itemListener)

    /**
     * Inner, so the holder can read the delegate's fulfillmentType.
     */
    inner class DayViewHolder(
        private val binding: ItemRestaurantHoursDayBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<Day>(binding, itemListener) {

        override fun bind(item: Day, position: Int) {
            val context = binding.root.context
            // Any type other than "delivery" or "curbside" falls back to the pickup ranges.
            val ranges = when (fulfillmentType) {
                "delivery" -> item.deliveryIndexRange
                "curbside" -> item.curbsideIndexRange
                else -> item.pickupIndexRange
            }
            binding.irhdDay.text = item.timePickerDate
            binding.irhdHours.text = if (ranges.isEmpty()) {
                context.getString(R.string.restaurant_hours_closed)
            } else {
                // Sorted by start slot: ranges 68–88 and 44–60 give the 11:00 AM and 3:00 PM line
                // first, then the line with 5:00 PM and 10:00 PM.
                ranges.sortedBy { it.from }.joinToString("\n") { range ->
                    context.getString(R.string.restaurant_hours_range, slotTime(range.from), slotTime(range.to))
                }
            }
        }
    }

    private companion object {
        /**
         * Fixed to Locale.US, so the AM/PM markers do not change with the device language.
         */
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

        /** A slot index counts 15 minutes from midnight (44 = 11:00 AM). */
        fun slotTime(index: Int): String = LocalTime.MIDNIGHT.plusMinutes(index * 15L).format(TIME_FORMAT)
    }
}
