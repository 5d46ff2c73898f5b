/*
 * Reads a DineIn from a JSON object. Only table_name is kept, and the values of all other named
 * keys are skipped so the reader stays aligned.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.DineIn
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class DineInJsonAdapter
    (private val moshi: Moshi)
    : JsonAdapter<DineIn>() {

    // Starts from a default DineIn, so absent keys keep their defaults. An IOException is logged
    // and not rethrown, so the caller gets whatever fields were set before the failure.
    override fun fromJson(reader: JsonReader): DineIn {
        val model = DineIn()
        try { reader.startObject {
            val name = it.getName()
            if (name != null) {
                when (name) {
                    "table_name" -> model.tableName = it.getString()
                    else -> it.skipValue()
                }
            }
        }} catch (e: IOException) {
            Timber.e(e)
        }
        return model
    }

    override fun toJson(writer: JsonWriter, value: DineIn?) {

    }
}
