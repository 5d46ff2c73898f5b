package com.zalrofen.services.extensions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader

/*
 * Reading helpers for the hand-written adapters. Each value getter consumes the value; a JSON null,
 * or a value of another type, gives null (callers then keep their default).
 */

/** Reads one object, calling [block] once per key; [block] must read the name and its value. */
fun JsonReader.startObject(block: (JsonReader) -> Unit) {
    // endObject fails if block leaves a value unread, so every branch must consume or skip its
    // value.
    beginObject()
    while (hasNext()) block(this)
    endObject()
}

/** Reads the next key. */
fun JsonReader.getName(): String? = nextName()

val JsonReader.name: String?
    @JvmName("nameProperty") get() = getName()

fun JsonReader.getString(): String? = when (peek()) {
    // Numbers are accepted as text, e.g. 42 gives "42". Objects, arrays and booleans are skipped
    // and give null.
    JsonReader.Token.STRING, JsonReader.Token.NUMBER -> nextString()
    else -> skipToNull()
}

val JsonReader.string: String?
    @JvmName("stringProperty") get() = getString()

/**
 * A quoted number also parses, e.g. "4.5" gives 4.5.
 */
fun JsonReader.getDouble(): Double? = readOrNull(JsonReader.Token.NUMBER, JsonReader.Token.STRING) { nextDouble() }

val JsonReader.double: Double?
    @JvmName("doubleProperty") get() = getDouble()

/**
 * A fractional value such as 4.5 fails in nextInt and gives null.
 */
fun JsonReader.getInt(): Int? = readOrNull(JsonReader.Token.NUMBER, JsonReader.Token.STRING) { nextInt() }

fun JsonReader.getBoolean(): Boolean? = readOrNull(JsonReader.Token.BOOLEAN) { nextBoolean() }

val JsonReader.boolean: Boolean?
    @JvmName("booleanProperty") get() = getBoolean()

/** Reads an object through [adapter]; null for a JSON null. */
fun <T> JsonReader.getObject(adapter: JsonAdapter<T>): T? =
    if (peek() == JsonReader.Token.NULL) nextNull() else adapter.fromJson(this)

/** Reads an array through [adapter], leaving out null elements; null for a JSON null. */
fun <T> JsonReader.getArray(adapter: JsonAdapter<T>): ArrayList<T>? {
    // Anything but an array, including an object, is consumed and gives null.
    if (peek() != JsonReader.Token.BEGIN_ARRAY) return skipToNull()
    val list = ArrayList<T>()
    beginArray()
    // The adapter must read each element fully, or hasNext goes out of step.
    while (hasNext()) adapter.fromJson(this)?.let { list.add(it) }
    endArray()
    return list
}

private fun <T> JsonReader.skipToNull(): T? {
    // The value is consumed either way, so the reader stays on the next name.
    if (peek() == JsonReader.Token.NULL) nextNull<T>() else skipValue()
    return null
}

private inline fun <T> JsonReader.readOrNull(vararg tokens: JsonReader.Token, read: () -> T): T? {
    if (peek() !in tokens) return skipToNull()
    return try {
        read()
    } catch (e: JsonDataException) {
        // e.g. a string that is not a number: the value is still buffered, skip it
        skipValue()
        null
    } catch (e: NumberFormatException) {
        skipValue()
        null
    }
}
