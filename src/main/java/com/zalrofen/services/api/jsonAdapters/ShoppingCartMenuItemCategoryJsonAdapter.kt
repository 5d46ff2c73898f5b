/*
 * Converts a shopping-cart menu item category to and from JSON as an id, a name, a list of
 * modifiers and a list of selections. Modifiers and selections go through the adapters that the
 * shared Moshi instance returns for their classes. Those adapters call back into the category
 * adapter for their own modifier categories, so a whole nested tree is written or read
 * recursively.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemCategorySelection
import com.zalrofen.models.ShoppingCartMenuItemModifier
import com.zalrofen.services.extensions.getArray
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

class ShoppingCartMenuItemCategoryJsonAdapter
    (val moshi: Moshi) : JsonAdapter<ShoppingCartMenuItemCategory>() {
    override fun toJson(jsonWriter: JsonWriter, value: ShoppingCartMenuItemCategory?) {
        if (value == null) return
        // Null id or name fields are written as explicit JSON nulls instead of being dropped, and
        // the setting stays on this writer afterwards.
        jsonWriter.serializeNulls = true
        jsonWriter.startObject {
            it.setKeyValue("id", value.id)
            it.setKeyValue("name", value.name)
            it.setArray("modifiers", value.modifiers, moshi.adapter(ShoppingCartMenuItemModifier::class.java))
            it.setArray("selections", value.selections, moshi.adapter(ShoppingCartMenuItemCategorySelection::class.java))
        }
    }

    override fun fromJson(jsonReader: JsonReader?): ShoppingCartMenuItemCategory {
        // Starts from a default instance, so any key missing from the input keeps that field's
        // default, and a null reader returns the default category.
        val menuItemCategory = ShoppingCartMenuItemCategory()

        try {
            jsonReader?.startObject {
                // Id is assigned even when the getter returns null, while name, modifiers and
                // selections keep their current value on null; unknown keys are skipped.
                when (it.getName()) {
                    "id" -> menuItemCategory.id = it.getString()
                    "name" -> menuItemCategory.name = it.getString() ?: menuItemCategory.name
                    "modifiers" -> menuItemCategory.modifiers = it.getArray(moshi.adapter(ShoppingCartMenuItemModifier::class.java)) ?: menuItemCategory.modifiers
                    "selections" -> menuItemCategory.selections = it.getArray(moshi.adapter(ShoppingCartMenuItemCategorySelection::class.java)) ?: menuItemCategory.selections
                    else -> it.skipValue()
                }
            }
        } catch (e: IOException) {
            // A read failure is only logged, so the caller gets whatever fields were filled before
            // it.
            Timber.e(e)
        }

        return menuItemCategory
    }
}
