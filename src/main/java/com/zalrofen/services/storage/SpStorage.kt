package com.zalrofen.services.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Small key-value values kept in the library's SharedPreferences file.
 */
object SpStorage {
    /**
     * Renaming this file name loses every value already stored under the old name.
     */
    private const val PREFERENCES_NAME = "zalrofen_sp_storage"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * 0 when the key was never written.
     */
    fun getIntKey(context: Context, key: String): Int = preferences(context).getInt(key, 0)

    /**
     * An empty set when the key was never written.
     */
    fun getStringSetKey(context: Context, key: String): Set<String> =
        preferences(context).getStringSet(key, null)?.toSet() ?: emptySet()

    fun setStringSetKey(context: Context, key: String, value: Set<String>) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        // getStringSetKey hands out a copy, never the stored set.
        preferences(context).edit().putStringSet(key, value).apply()
    }
}
