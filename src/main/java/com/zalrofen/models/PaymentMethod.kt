package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A saved card. [cardNumber] goes out only when the card is added; the server answers with
 * [cardNumberEnding].
 */
data class PaymentMethod(
    @Json(name = "card_type") var cardType: String? = null,
    @Json(name = "card_number") var cardNumber: String? = null,
    @Json(name = "card_number_ending") var cardNumberEnding: String? = null,
    var expiration: String? = null,
    var address: Address? = null,
    var meta: Meta? = null
) : BaseModel() {

    /** Local only: tells which call sent this card. */
    @Json(ignore = true)
    var serverResponse: Int = 0
}
