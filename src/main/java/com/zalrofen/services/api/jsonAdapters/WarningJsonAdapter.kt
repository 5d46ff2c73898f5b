package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.Warning
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.setKeyValue
import com.zalrofen.services.extensions.setObject
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for Warning. The value of an "items no longer offered" warning (code "34006") is
 * an array of cart items, read into ShoppingCartItem; any other value stays plain JSON (maps,
 * lists, strings, doubles). The value may come before the code.
 */
class WarningJsonAdapter(private val moshi: Moshi) : JsonAdapter<Warning>() {

    /**
     * The value is buffered as plain JSON because the code may not be known yet when the value
     * arrives.
     */
    override fun fromJson(reader: JsonReader): Warning {
        val warning = Warning()
        reader.startObject {
            when (it.getName()) {
                "code" -> warning.code = it.getString()
                "message" -> warning.message = it.getString()
                "value" -> warning.value = it.readJsonValue()
                else -> it.skipValue()
            }
        }
        val value = warning.value
        // A 34006 warning whose value is not an array keeps its plain value.
        if (warning.code == ITEMS_UNAVAILABLE && value is List<*>) {
            val itemAdapter = moshi.adapter(ShoppingCartItem::class.java)
            // Elements that the item adapter reads as null are dropped, so the list can be shorter
            // than the JSON array.
            warning.value = value.mapNotNullTo(ArrayList()) { itemAdapter.fromJsonValue(it) }
        }
        return warning
    }

    override fun toJson(writer: JsonWriter, value: Warning?) {
        if (value == null) return
        writer.startObject {
            setKeyValue("code", value.code)
            setKeyValue("message", value.message)
            // The Any adapter writes by runtime type, so a converted ShoppingCartItem list goes
            // out through the item adapter.
            setObject("value", value.value, moshi.adapter(Any::class.java))
        }
    }

    private companion object {
        const val ITEMS_UNAVAILABLE = "34006"
    }
}
