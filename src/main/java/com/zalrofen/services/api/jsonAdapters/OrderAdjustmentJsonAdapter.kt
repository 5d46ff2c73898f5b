/*
 * Converts OrderAdjustment to and from JSON. Writing emits id, can_adjust_tip and a nested tip
 * object. Reading also accepts an errors array and skips unknown keys. Nested tip and error values
 * go through adapters taken from the shared Moshi instance, so those types must be resolvable
 * there. Unlike the other adjustment adapter, a read failure is rethrown after logging.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.OrderAdjustment
import com.zalrofen.models.TipAdjustment
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getBoolean
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getObject
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.setKeyValue
import com.zalrofen.services.extensions.setObject
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class OrderAdjustmentJsonAdapter(val moshi: Moshi) : JsonAdapter<OrderAdjustment>() {

    override fun toJson(jsonWriter: JsonWriter, value: OrderAdjustment?) {
        // A null value writes nothing at all, not even a JSON null.
        value?.run {
            // With nulls serialized, a null id or tip can be written as an explicit null instead
            // of being dropped from the object.
            jsonWriter.setSerializeNulls(true)
            jsonWriter.startObject { jsonWriter ->
                jsonWriter.setKeyValue("id", id)
                jsonWriter.setKeyValue("can_adjust_tip", canAdjustTip)
                // Tip is written through the same Moshi adapter that fromJson uses to read it, so
                // both directions share one format.
                jsonWriter.setObject("tip", tip, moshi.adapter(TipAdjustment::class.java))
            }
        }
    }

    /**
     * A null reader yields a default OrderAdjustment with no fields read.
     */
    override fun fromJson(jsonReader: JsonReader?): OrderAdjustment {
        val orderAdjustment = OrderAdjustment()
        try {
            if (jsonReader != null) {
                jsonReader.startObject { jsonReader ->
                    when (jsonReader.getName()) {
                        "id" -> orderAdjustment.id = jsonReader.getString()
                        "can_adjust_tip" -> orderAdjustment.canAdjustTip = jsonReader.getBoolean() ?: orderAdjustment.canAdjustTip
                        "tip" -> orderAdjustment.tip = jsonReader.getObject(moshi.adapter(TipAdjustment::class.java))
                        "errors" -> orderAdjustment.errors = jsonReader.getArray(moshi.adapter(com.zalrofen.models.Error::class.java))
                        else -> jsonReader.skipValue()
                    }
                }
            }
        } catch (e: IOException) {
            // Parse errors are logged and passed on, so callers get no partly read adjustment.
            Timber.e(e)
            throw e
        }
        return orderAdjustment
    }
}
