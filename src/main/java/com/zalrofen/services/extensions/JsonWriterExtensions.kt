package com.zalrofen.services.extensions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/*
 * Writing helpers for the hand-written adapters. A null value is written as JSON null, which the
 * writer keeps only when serializeNulls is on.
 */

/** Writes one object; [block] writes its keys. */
fun JsonWriter.startObject(block: JsonWriter.(JsonWriter) -> Unit) {
    beginObject()
    block(this)
    endObject()
}

fun JsonWriter.setKeyValue(key: String, value: String?) {
    name(key).value(value)
}

fun JsonWriter.setKeyValue(key: String, value: Boolean?) {
    name(key).value(value)
}

fun JsonWriter.setKeyValue(key: String, value: Number?) {
    name(key).value(value)
}

/**
 * Writes [value] through [adapter] under [key]. With [serializeNulls] the nulls of this value (and
 * the value itself) are written even if the writer leaves them out otherwise.
 */
fun <T> JsonWriter.setObject(key: String, value: T?, adapter: JsonAdapter<T>, serializeNulls: Boolean = false) {
    // The writer's own flag is restored after this value, so the override covers only this key.
    val writerSerializeNulls = this.serializeNulls
    if (serializeNulls) this.serializeNulls = true
    name(key)
    // adapter.toJson is never called with null.
    if (value == null) nullValue() else adapter.toJson(this, value)
    this.serializeNulls = writerSerializeNulls
}

/** Writes [list] through [adapter] as an array under [key]. */
fun <T> JsonWriter.setArray(key: String, list: List<T>?, adapter: JsonAdapter<T>) {
    name(key)
    writeArray(list, adapter)
}

/** Writes [value] under [key]. */
fun JsonWriter.field(key: String, value: Boolean) {
    name(key).value(value)
}

fun JsonWriter.field(key: String, value: Double?) {
    name(key).value(value)
}

/**
 * Overloads are picked by value type, so a bare null literal is ambiguous between String? and
 * Double?.
 */
fun JsonWriter.name(key: String, value: String?) {
    name(key).value(value)
}

fun JsonWriter.name(key: String, value: Double?) {
    name(key).value(value)
}

fun JsonWriter.name(key: String, value: Boolean) {
    name(key).value(value)
}

/** Writes the object [value] through [adapter] under [key]. */
fun <T> JsonWriter.name(key: String, value: T?, adapter: JsonAdapter<T>) {
    name(key)
    if (value == null) nullValue() else adapter.toJson(this, value)
}

/** Writes [value] through [adapter] as an array under [key]. */
fun <T> JsonWriter.name(key: String, value: List<T>?, adapter: JsonAdapter<T>) {
    name(key)
    writeArray(value, adapter)
}

/** Writes a nested object under [key]; [block] writes its keys. */
fun JsonWriter.name(key: String, block: () -> Unit) {
    // block has no receiver, so it must write to this writer through a captured reference.
    name(key)
    beginObject()
    block()
    endObject()
}

private fun <T> JsonWriter.writeArray(list: List<T>?, adapter: JsonAdapter<T>) {
    // A null list writes JSON null, and an empty list writes [].
    if (list == null) {
        nullValue()
        return
    }
    beginArray()
    // Null elements are passed to adapter.toJson, which must handle them.
    list.forEach { adapter.toJson(this, it) }
    endArray()
}
