/*
 * Deletes a saved card on the server and, on success, drops the matching card from the stored
 * user's billing cards.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import com.garrero.services.storage.MemoryStorage
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

object RemoveCreditCard {
    fun execute(userId: String, cardId: String): Single<Response<ResponseBody>> {
        return API.customer.removeCreditCard(userId, cardId).map {
            // Remove from local storage
            if(it.isSuccessful){
                // Only the first card with that id is removed; a missing user, billing or card
                // list leaves storage as it is.
                val method = MemoryStorage.user?.billing?.cards?.firstOrNull {method ->
                    method.id == cardId
                }
                method?.let { paymentMethod ->
                    MemoryStorage.user?.billing?.cards?.remove(paymentMethod)
                }
            }
            it
        }
    }
}
