/*
 * Maps a single tip choice to and from JSON. Writing emits amount, rate and is_current_tip, and
 * reading also accepts id and errors. Each key that is read updates a fresh TipOption, and the two
 * numbers and the flag keep their previous values when the reader yields null. An IOException is
 * logged rather than thrown, leaving the object as far as it was filled.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.Error
import com.zalrofen.models.TipOption
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getBoolean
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

class TipOptionJsonAdapter(val moshi: Moshi) : JsonAdapter<TipOption>() {

    override fun toJson(jsonWriter: JsonWriter, tipOption: TipOption?) {

        tipOption?.let { nonNullTipOption ->

            jsonWriter.setSerializeNulls(true)

            jsonWriter.startObject {

                jsonWriter.setKeyValue("amount", nonNullTipOption.amount)
                jsonWriter.setKeyValue("rate", nonNullTipOption.rate)
                jsonWriter.setKeyValue("is_current_tip", nonNullTipOption.isCurrentTip)
            }
        }
    }

    override fun fromJson(jsonReader: JsonReader): TipOption? {

        // Example: for an amount of 3.0 and a null rate, amount becomes 3.0, and rate keeps the
        // constructor's value whenever getDouble yields null.
        val tipOption = TipOption()

        try {

            jsonReader.startObject {

                when (jsonReader.getName()) {

                    "amount" -> {

                        tipOption.amount = jsonReader.getDouble() ?: tipOption.amount
                    }

                    "errors" -> {

                        // The Error adapter is looked up from Moshi again each time this key
                        // appears.
                        val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java)

                        // There is no fallback here, so a null from getArray replaces any earlier
                        // list.
                        tipOption.errors = jsonReader.getArray(errorAdapter)
                    }

                    "is_current_tip" -> {

                        tipOption.isCurrentTip = jsonReader.getBoolean() ?: tipOption.isCurrentTip
                    }

                    "id" -> {

                        // Likewise, id is overwritten even when getString yields null.
                        tipOption.id = jsonReader.getString()
                    }

                    "rate" -> {

                        tipOption.rate = jsonReader.getDouble() ?: tipOption.rate
                    }

                    else -> {

                        jsonReader.skipValue()
                    }
                }
            }

        } catch (exception: IOException) {

            // Logged only, and the option built so far is still returned.
            Timber.e(exception)
        }

        return tipOption
    }
}
