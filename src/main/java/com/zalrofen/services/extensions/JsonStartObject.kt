package com.zalrofen.services.extensions

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/** Reads one object from [reader], calling [block] once per key. */
fun startObject(reader: JsonReader, block: (JsonReader) -> Unit) = reader.startObject(block)

/** Writes one object to [writer]; [block] writes its keys. */
fun startObject(writer: JsonWriter, block: (JsonWriter) -> Unit) = writer.startObject { block(it) }
