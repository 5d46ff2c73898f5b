/*
 * Holds one day's pickup, delivery and curbside index ranges, which Moshi reads from JSON and Room
 * keeps as columns, and turns them into selectable times. The fulfilment type string picks the
 * range list: anything other than "delivery" or "curbside" falls back to pickup. Each range list
 * is sorted by its start index, and every range is expanded with getTimeInterval, using the day's
 * date and the minimum lead time. The results are then concatenated, and
 * getOrderOptionDeliveryText uses the first resulting time as a label.
 */
package com.zalrofen.models

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import com.squareup.moshi.Json
import com.zalrofen.services.extensions.convertDate
import com.zalrofen.services.extensions.convertDateToLocalDateTime
import com.zalrofen.services.extensions.convertToTimeOfDay
import com.zalrofen.services.extensions.convertToLocalDate
import com.zalrofen.services.extensions.getTimeInterval
import com.zalrofen.services.utils.TimeStamp
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

@Keep
data class Day (
    @ColumnInfo
    var date: String = "",

    @ColumnInfo
    var dow: String = "",

    @ColumnInfo @Json(name = "pickup_index_range")
    var pickupIndexRange: ArrayList<IndexRangeDay> = ArrayList(),

    @ColumnInfo @Json(name = "delivery_index_range")
    var deliveryIndexRange: ArrayList<IndexRangeDay> = ArrayList(),

    @ColumnInfo @Json(name = "curbside_index_range")
    var curbsideIndexRange: ArrayList<IndexRangeDay> = ArrayList()

) : BaseModel(){

    /**
     * Shows "Today" when the date, parsed as yyyy-MM-dd, equals the device's current date.
     * Otherwise it reformats the date with "EEE, MMM dd", giving a weekday, a month abbreviation
     * and a two-digit day.
     */
    val timePickerDate get(): String{
        return if(date.convertToLocalDate("yyyy-MM-dd") == LocalDate.now())
            "Today"
        else date.convertDate("yyyy-MM-dd", "EEE, MMM dd")
    }

    /**
     * Uses the same list selection and sort order as getTimeRangeWithoutAsap, but wraps each time
     * in a TimeStamp.
     */
    fun getTimeStampsWithoutAsap(fulfilmentType: String, minLeadTime: Long) : List<TimeStamp> {

        // Expands each index range into time stamps for this day and joins them into one list
        fun toTimeStamps(indexRangeList : List<IndexRangeDay>) : List<TimeStamp> {
           return indexRangeList.map {
                // The date is parsed again for every range. If parsing fails or getTimeInterval
                // returns null, that range gives an empty list, so it adds nothing instead of
                // failing.
                val totalList  = TimeStamp(date, TimeStamp.ParsingFormat.Date).timeStampLocalDateTime?.getTimeInterval(
                    minLeadTime,
                    it.from,
                    it.to
                ) ?: emptyList()
                totalList.map { TimeStamp(it) }
            }.flatten()
        }

        // Ranges are sorted by their from index before expansion, so slots from an
        // earlier-starting range come before those of a later one.
        return when(fulfilmentType) {
            "delivery" -> {
                toTimeStamps(deliveryIndexRange.sortedBy { it.from })
            }
            "curbside" -> {
                toTimeStamps(curbsideIndexRange.sortedBy { it.from })
            }
            else -> {
                toTimeStamps(pickupIndexRange.sortedBy { it.from })
            }
        }
    }

    /**
     * Builds a new list on each call. Only unparsable dates or null intervals cause a range to be
     * skipped.
     */
    fun getTimeRangeWithoutAsap(fulfilmentType: String, minLeadTime: Long): ArrayList<LocalDateTime> {
        return when(fulfilmentType) {
            "delivery" -> {
                val arrayList = arrayListOf<LocalDateTime>()
                deliveryIndexRange.sortedWith(compareBy { it.from }).forEach {
                    // return@forEach leaves only this range's lambda, so later ranges are still
                    // expanded.
                    val time = date.convertDateToLocalDateTime("yyyy-MM-dd")?:return@forEach
                    val slots = time.getTimeInterval(minLeadTime, it.from, it.to)?: return@forEach
                    arrayList.addAll(slots)
                }
                arrayList
            }
            "curbside" -> {
                val arrayList = arrayListOf<LocalDateTime>()
                curbsideIndexRange.sortedWith(compareBy { it.from }).forEach {
                    val time = date.convertDateToLocalDateTime("yyyy-MM-dd")
                    val slots = time?.getTimeInterval(minLeadTime, it.from, it.to)?: return@forEach
                    arrayList.addAll(slots)
                }
                arrayList

            }
            else -> {
                val arrayList = arrayListOf<LocalDateTime>()
                pickupIndexRange.sortedWith(compareBy { it.from }).forEach {
                    val time = date.convertDateToLocalDateTime("yyyy-MM-dd")
                    val slots = time?.getTimeInterval(minLeadTime, it.from, it.to) ?: return@forEach
                    arrayList.addAll(slots)
                }
                arrayList
            }
        }
    }

    /**
     * When the date is today and a slot exists, the result is "Today @ " followed by the first
     * slot's time-of-day text.
     */
    fun getOrderOptionDeliveryText(fulfilmentType: String, minLeadTime: Long): String{
        // If no range yields a slot, firstOrNull is null and nothing follows " @ ".
        return  timePickerDate +" @ " +getTimeRangeWithoutAsap(fulfilmentType, minLeadTime).firstOrNull()?.convertToTimeOfDay().orEmpty()
    }

}
