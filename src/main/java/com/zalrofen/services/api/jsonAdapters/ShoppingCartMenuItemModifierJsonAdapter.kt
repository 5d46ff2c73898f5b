/*
 * Converts a menu item modifier to and from JSON as an id plus a list of modifier categories. Each
 * category is delegated to the adapter Moshi provides, so modifiers, categories and selections can
 * nest to any depth.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.ShoppingCartMenuItemCategory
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

class ShoppingCartMenuItemModifierJsonAdapter
 (private val moshi: Moshi) : JsonAdapter<ShoppingCartMenuItemModifier>() {
    override fun toJson(jsonWriter: JsonWriter, value: ShoppingCartMenuItemModifier?) {
        // A null modifier writes nothing at all.
        if (value == null) return
        // A null id is written as a JSON null instead of being left out.
        jsonWriter.serializeNulls = true
        jsonWriter.startObject  {
            it.setKeyValue("id", value.id)
            it.setArray("modifier_categories", value.modifierCategories, moshi.adapter(ShoppingCartMenuItemCategory::class.java))
        }
    }

    override fun fromJson(jsonReader: JsonReader?): ShoppingCartMenuItemModifier {
        val modifier = ShoppingCartMenuItemModifier()

        try {
            jsonReader?.startObject {
                // Id is replaced even by null, while a null category list keeps the default;
                // unknown keys are skipped.
                when (it.getName()) {
                    "id" -> modifier.id = it.getString()
                    "modifier_categories" -> modifier.modifierCategories = it.getArray(moshi.adapter(ShoppingCartMenuItemCategory::class.java)) ?: modifier.modifierCategories
                    else -> it.skipValue()
                }
            }
        } catch (e: IOException) {
            // Only logged; the partially filled modifier is returned, and a null reader yields a
            // default one.
            Timber.e(e)
        }

        return modifier
    }
}
