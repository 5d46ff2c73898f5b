package com.garrero.viewModels

import com.zalrofen.models.MenuItemUI
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.UUID
import timber.log.Timber

/**
 * A detached copy through Java serialization, or null if the object graph can't be serialized.
 * A copied MenuItemUI gets a fresh internalUuid, as the other menu item copies do.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> T.deepCopy(): T? = try {
    // Every object in the graph must be Serializable. Otherwise writeObject throws, it is logged,
    // and the copy is null.
    val bytes = ByteArrayOutputStream().also { stream ->
        ObjectOutputStream(stream).use { it.writeObject(this) }
    }.toByteArray()
    (ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as T).also {
        (it as? MenuItemUI)?.internalUuid = UUID.randomUUID().toString()
    }
} catch (e: Exception) {
    Timber.e(e)
    null
}
