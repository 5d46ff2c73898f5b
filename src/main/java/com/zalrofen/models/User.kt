package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A customer. [password] is sent on signup only.
 */
data class User(
    var email: String? = null,
    var password: String? = null,
    @Json(name = "first_name") var firstName: String? = null,
    @Json(name = "last_name") var lastName: String? = null,
    var phone: String? = null,
    var optout: Boolean = false,
    var billing: UserBilling = UserBilling(),
    var delivery: UserDelivery? = null
) : BaseModel() {

    /** Local only: tells which call produced or sent this user. */
    @Json(ignore = true)
    var serverResponse: Int = 0
}

/**
 * The customer's saved cards and the card in use.
 */
data class UserBilling(
    var cards: ArrayList<PaymentMethod>? = null,
    @Json(name = "card_type") var cardType: String? = null,
    @Json(name = "card_number_ending") var cardNumberEnding: String? = null
) : Serializable

/**
 * The customer's delivery address and saved addresses.
 */
data class UserDelivery(
    var address: Address? = null,
    var addresses: ArrayList<Address>? = null
) : Serializable
