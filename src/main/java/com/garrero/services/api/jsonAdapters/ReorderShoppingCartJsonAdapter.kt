/*
 * Moshi adapter for ReorderShoppingCart. Writing emits an object holding only meta. Reading parses
 * the whole payload as a ShoppingCart, marks it as a reorder and calls generateUniqueId on each
 * item.
 */
package com.garrero.services.api.jsonAdapters

import com.garrero.models.ReorderShoppingCart
import com.zalrofen.models.Meta
import com.zalrofen.models.ShoppingCart
import com.zalrofen.services.extensions.getObject
import com.zalrofen.services.extensions.setObject
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import timber.log.Timber
import java.io.IOException

class ReorderShoppingCartJsonAdapter(val moshi: Moshi): JsonAdapter<ReorderShoppingCart>() {
    override fun toJson(jsonWriter: JsonWriter, value: ReorderShoppingCart?) {
        value?.apply {
            // Set before the object opens, so null values inside it are written rather than
            // skipped.
            jsonWriter.serializeNulls = true
            jsonWriter.startObject {
                setObject("meta", meta, moshi.adapter(Meta::class.java), true)
            }
        }
    }

    override fun fromJson(jsonReader: JsonReader?): ReorderShoppingCart? {
        val cart = ReorderShoppingCart()
        return try {
            cart.shoppingCart = jsonReader?.getObject(moshi.adapter(ShoppingCart::class.java))
            cart.shoppingCart?.apply{
                reorder = true
                // Runs for every parsed item, after reorder has been set.
                items.forEach{item ->
                    item.generateUniqueId()
                }
            }
            cart
        } catch (e: IOException){
            Timber.e(e)
            cart
        }
    }

}
