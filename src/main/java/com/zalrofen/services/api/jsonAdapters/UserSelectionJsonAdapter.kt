/*
 * Serializes a UserSelection's id, selected size, modifier categories, special instructions,
 * quantity and two totals, and parses them back into a fresh UserSelection. Modifier categories
 * are delegated in both directions to the adapter that Moshi resolves for
 * ShoppingCartMenuItemCategory. When reading, id is assigned as it comes, so a null from the
 * reader clears it, while every other field falls back to its current value on null. The reader
 * parameter is nullable, and with no reader the default UserSelection is returned unchanged.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.UserSelection
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getDouble
import com.zalrofen.services.extensions.getInt
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.setArray
import com.zalrofen.services.extensions.setKeyValue
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

import timber.log.Timber

class UserSelectionJsonAdapter(val moshi: Moshi) : JsonAdapter<UserSelection>() {

    /**
     * Nothing is written for a null selection.
     */
    override fun toJson(jsonWriter: JsonWriter, userSelection: UserSelection?) {

        userSelection?.let { nonNullUserSelection ->

            jsonWriter.setSerializeNulls(true)

            jsonWriter.startObject {

                jsonWriter.setKeyValue("id", nonNullUserSelection.id)
                jsonWriter.setKeyValue("selected_size_id", nonNullUserSelection.selectedSizeId)

                // The adapter is resolved on each call from the shared Moshi instance, so
                // whichever adapter is registered for ShoppingCartMenuItemCategory shapes the
                // nested array.
                val shoppingCartMenuItemCategoryAdapter: JsonAdapter<ShoppingCartMenuItemCategory> = moshi.adapter(ShoppingCartMenuItemCategory::class.java)

                jsonWriter.setArray("modifier_categories", nonNullUserSelection.modifierCategories, shoppingCartMenuItemCategoryAdapter)
                jsonWriter.setKeyValue("special_instructions", nonNullUserSelection.specialInstructions)
                jsonWriter.setKeyValue("quantity", nonNullUserSelection.quantity)
                // Both totals are written as stored, and nothing here recomputes item_sum_total
                // from per_item_total and quantity.
                jsonWriter.setKeyValue("per_item_total", nonNullUserSelection.perItemTotal)
                jsonWriter.setKeyValue("item_sum_total", nonNullUserSelection.itemSumTotal)
            }
        }
    }

    /**
     * A null reader skips all parsing because of the safe call below, and the defaults of a new
     * UserSelection are returned.
     */
    override fun fromJson(jsonReader: JsonReader?): UserSelection? {

        val userSelection = UserSelection()

        try {

            jsonReader?.startObject {

                // Inside the block, jsonReader is smart-cast to non-null, since the safe call runs
                // the block only for a real reader.
                when (jsonReader.getName()) {

                    "quantity" -> {

                        // Example: a body with only quantity 2 and per_item_total 4.5 sets those
                        // two fields, and itemSumTotal stays at its default because absent keys
                        // are never visited.
                        userSelection.quantity = jsonReader.getInt() ?: userSelection.quantity
                    }

                    "selected_size_id" -> {

                        userSelection.selectedSizeId = jsonReader.getString() ?: userSelection.selectedSizeId
                    }

                    "id" -> {

                        // There is no fallback here, so id becomes null whenever getString yields
                        // null.
                        userSelection.id = jsonReader.getString()
                    }

                    "item_sum_total" -> {

                        userSelection.itemSumTotal = jsonReader.getDouble() ?: userSelection.itemSumTotal
                    }

                    "modifier_categories" -> {

                        val shoppingCartMenuItemCategoryAdapter: JsonAdapter<ShoppingCartMenuItemCategory> = moshi.adapter(ShoppingCartMenuItemCategory::class.java)

                        userSelection.modifierCategories = jsonReader.getArray(shoppingCartMenuItemCategoryAdapter) ?: userSelection.modifierCategories
                    }

                    "per_item_total" -> {

                        userSelection.perItemTotal = jsonReader.getDouble() ?: userSelection.perItemTotal
                    }

                    "special_instructions" -> {

                        userSelection.specialInstructions = jsonReader.getString() ?: userSelection.specialInstructions
                    }

                    null -> {

                        // without a field name nothing is skipped
                    }

                    else -> {

                        // For any unrecognised key, skipValue consumes the whole value, including
                        // nested objects or arrays.
                        jsonReader.skipValue()
                    }
                }
            }

        } catch (exception: IOException) {

            // Logged only, and the selection built so far is returned to the caller.
            Timber.e(exception)
        }

        return userSelection
    }
}
