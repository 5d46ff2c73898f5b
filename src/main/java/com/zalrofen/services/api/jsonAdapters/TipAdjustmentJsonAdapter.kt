/*
 * Converts a TipAdjustment to and from JSON, passing each tip option to whatever adapter the
 * shared Moshi instance resolves for TipOption. Writing emits only description and tip_options,
 * while reading also accepts errors and id, so those two are lost on a round trip through this
 * adapter. Reading fills a fresh TipAdjustment key by key and returns it even after an
 * IOException.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.Error
import com.zalrofen.models.TipAdjustment
import com.zalrofen.models.TipOption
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

class TipAdjustmentJsonAdapter(val moshi: Moshi) : JsonAdapter<TipAdjustment>() {

    /**
     * A null tipAdjustment writes nothing, not even a JSON null.
     */
    override fun toJson(jsonWriter: JsonWriter, tipAdjustment: TipAdjustment?) {

        tipAdjustment?.let { nonNullTipAdjustment ->

            jsonWriter.setSerializeNulls(true)

            // Serialize nulls is switched on just before this, so a null description is written as
            // a null value instead of having its key dropped.
            jsonWriter.startObject {

                jsonWriter.setKeyValue("description", nonNullTipAdjustment.description)

                val tipOptionAdapter: JsonAdapter<TipOption> = moshi.adapter(TipOption::class.java)

                jsonWriter.setArray("tip_options", nonNullTipAdjustment.tipOptions, tipOptionAdapter)

            }
        }
    }

    override fun fromJson(jsonReader: JsonReader): TipAdjustment? {

        // Starts from the model's defaults, so any key missing from the JSON leaves its default in
        // place.
        val tipAdjustment = TipAdjustment()

        try {

            jsonReader.startObject {

                when (jsonReader.getName()) {

                    "description" -> {

                        tipAdjustment.description = jsonReader.getString()
                    }

                    "tip_options" -> {

                        val tipOptionAdapter: JsonAdapter<TipOption> = moshi.adapter(TipOption::class.java)

                        // The elvis keeps the existing list when getArray yields null, whereas
                        // errors and id are assigned directly and can become null.
                        tipAdjustment.tipOptions = jsonReader.getArray(tipOptionAdapter) ?: tipAdjustment.tipOptions
                    }

                    "errors" -> {

                        val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java)

                        tipAdjustment.errors = jsonReader.getArray(errorAdapter)
                    }

                    "id" -> {

                        tipAdjustment.id = jsonReader.getString()
                    }

                    else -> {

                        // Unknown keys have their whole value consumed by skipValue, so the next
                        // getName reads a name and not a leftover value.
                        jsonReader.skipValue()
                    }
                }
            }

        } catch (exception: IOException) {

            // The exception is only logged, so the caller gets the partly filled object rather
            // than an error.
            Timber.e(exception)
        }

        return tipAdjustment
    }
}
