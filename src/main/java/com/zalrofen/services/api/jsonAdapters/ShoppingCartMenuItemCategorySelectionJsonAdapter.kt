/*
 * Converts a menu item category selection to and from JSON as an id, a price, a name and a list of
 * nested modifier categories. The categories are delegated to the category adapter taken from
 * Moshi, which can itself contain further selections. After reading, buildNestedModName is called
 * on the result, so the nested modifier name is derived only on the read path, never when writing.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemCategorySelection
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getDouble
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

class ShoppingCartMenuItemCategorySelectionJsonAdapter
    (private val moshi: Moshi)
    : JsonAdapter<ShoppingCartMenuItemCategorySelection>() {
    override fun toJson(jsonWriter: JsonWriter, value: ShoppingCartMenuItemCategorySelection?) {
        if (value == null) return
        // Null id, price or name values come out as JSON nulls rather than missing keys.
        jsonWriter.serializeNulls = true
        jsonWriter.startObject  {
            it.setKeyValue("id", value.id)
            it.setKeyValue("price", value.price)
            it.setKeyValue("name", value.name)
            it.setArray("modifier_categories", value.modifierCategories, moshi.adapter(ShoppingCartMenuItemCategory::class.java))
        }
    }

    override fun fromJson(jsonReader: JsonReader?): ShoppingCartMenuItemCategorySelection {
        val menuItemCategorySelection = ShoppingCartMenuItemCategorySelection()

        try {
            jsonReader?.startObject {
                // Id and name take whatever the getter returns, even null, whereas price and
                // modifier categories fall back to their current values when the getter yields
                // null.
                when (it.getName()) {
                    "id" -> menuItemCategorySelection.id = it.getString()
                    "name" -> menuItemCategorySelection.name = it.getString()
                    "price" -> menuItemCategorySelection.price = it.getDouble() ?: menuItemCategorySelection.price
                    "modifier_categories" -> menuItemCategorySelection.modifierCategories = it.getArray(moshi.adapter(ShoppingCartMenuItemCategory::class.java)) ?: menuItemCategorySelection.modifierCategories
                    else -> it.skipValue()
                }
            }

            // Runs after every key has been handled, so it sees the complete modifier category
            // list; an IOException skips it, while a null reader still reaches it with default
            // fields.
            menuItemCategorySelection.buildNestedModName()
        } catch (e: IOException) {
            // Only logged, so a partially read selection is still returned.
            Timber.e(e)
        }

        return menuItemCategorySelection
    }
}
