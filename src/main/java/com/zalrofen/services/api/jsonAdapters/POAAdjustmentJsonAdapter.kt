/*
 * Converts POAAdjustment to and from JSON. Writing emits only tip, and a null tip is written as an
 * explicit null. Reading fills id, tip and errors and skips every other key. A read failure is
 * logged and swallowed, so the caller may get an object that was only partly filled. The errors
 * array is read through the Error adapter from the injected Moshi.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.POAAdjustment
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getDouble
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.setKeyValue
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class POAAdjustmentJsonAdapter(val moshi: Moshi) : JsonAdapter<POAAdjustment>() {

    override fun toJson(jsonWriter: JsonWriter, value: POAAdjustment?) {
        value?.run {
            jsonWriter.setSerializeNulls(true)
            jsonWriter.startObject { jsonWriter ->
                jsonWriter.setKeyValue("tip", tip)
            }
        }
    }

    /**
     * Returns the object built so far even after an IOException, so missing fields keep their
     * defaults.
     */
    override fun fromJson(jsonReader: JsonReader): POAAdjustment {
        val poaAdjustment = POAAdjustment()
        try {
            jsonReader.startObject { jsonReader ->
                when (jsonReader.getName()) {
                    "id" -> poaAdjustment.id = jsonReader.getString()
                    "tip" -> poaAdjustment.tip = jsonReader.getDouble()
                    "errors" -> poaAdjustment.errors = jsonReader.getArray(moshi.adapter(com.zalrofen.models.Error::class.java))
                    else -> jsonReader.skipValue()
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
        }
        return poaAdjustment
    }
}
