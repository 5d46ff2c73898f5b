package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import com.zalrofen.models.Meta
import com.zalrofen.models.PaymentMethod
import io.reactivex.Single
import retrofit2.Response

/**
 * Changes the passed card before sending it, so the caller's object is changed too.
 */
object AddCreditCard {
    fun execute(userId: String, card: PaymentMethod): Single<Response<PaymentMethod>> {

        //Add Meta data to provide info on which build of the application the api call was created
        card.meta = Meta("android_v3")

        // Server response code for this request
        card.address?.serverResponse = 12
        // The card and its address both carry code 12 for this request.
        card.serverResponse = 12

        return API.customer.addCreditCard(userId, card)
    }
}
