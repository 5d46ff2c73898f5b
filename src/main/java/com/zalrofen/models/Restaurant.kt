package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A restaurant location. [days] holds today and the next six days with their opening slots;
 * [minLeadTime] is in minutes.
 */
data class Restaurant(
    @Json(name = "locale_name") var localeName: String? = null,
    var phone: String? = null,
    var address: Address = Address(),
    @Json(name = "min_lead_time") var minLeadTime: Long = 0,
    var days: ArrayList<Day> = ArrayList(),
    @Json(name = "available_discounts") var availableDiscounts: List<Discount>? = null,
    @Json(name = "display_properties") var displayProperties: RestaurantDisplayProperties? = null
) : BaseModel() {

    /** Local only: worked out from [days] when the restaurant is loaded. */
    @Json(ignore = true)
    var state: RestaurantState? = null

    /** Local only: the fulfilment text shown in the location list. */
    @Json(ignore = true)
    var fulfilmentText: String? = null
}

/**
 * Display settings of a restaurant.
 */
data class RestaurantDisplayProperties(
    @Json(name = "enable_special_instructions") var enableSpecialInstructions: Boolean = false,
    @Json(name = "special_instruction_text") var specialInstructionText: String = ""
) : Serializable

/**
 * Worked out locally from a restaurant's days; never sent to or read from the server.
 */
enum class RestaurantState { OPEN, CLOSED }
