package com.zalrofen.services.api.managers

import android.content.Context
import com.zalrofen.services.storage.SpStorage
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The OkHttp cookie jar shared by every API client. Cookies live in memory; persistCookies saves
 * them so the session survives a restart, and restoreCookies loads them back at start.
 */
class CookieManager : CookieJar {
    /**
     * Every access is guarded by synchronized(cookies) because OkHttp can call the jar from
     * several threads.
     */
    private val cookies = mutableListOf<Cookie>()
    private var context: Context? = null

    /**
     * Hands over the context used for storage and loads the cookies saved by persistCookies.
     * ApiManager calls it with its appContext.
     */
    fun restoreCookies(context: Context) {
        this.context = context
        val saved = SpStorage.getStringSetKey(context, COOKIES_KEY).mapNotNull { entry ->
            // Each entry is "<url>\t<Set-Cookie value>"; the url gives the cookie its domain back.
            val url = entry.substringBefore('\t').toHttpUrlOrNull() ?: return@mapNotNull null
            // Cookie.parse gives null for a value it cannot read, and such entries are dropped.
            Cookie.parse(url, entry.substringAfter('\t'))
        }
        // Restored cookies go through put, so a saved cookie replaces any in memory with the same
        // name, domain and path.
        synchronized(cookies) { saved.forEach { put(it) } }
    }

    /**
     * Saves the current, unexpired cookies. Does nothing before restoreCookies gave a context.
     */
    fun persistCookies() {
        val context = context ?: return
        val entries = synchronized(cookies) {
            removeExpired()
            // The url rebuilt from domain and path lets Cookie.parse accept the cookie again on
            // restore.
            cookies.map { "http://${it.domain}${it.path}\t$it" }.toSet()
        }
        // The write happens outside the lock and uses the snapshot taken above.
        SpStorage.setStringSetKey(context, COOKIES_KEY, entries)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        synchronized(this.cookies) { cookies.forEach { put(it) } }
    }

    /**
     * Expired cookies are dropped before matching, so none of them is ever sent.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = synchronized(cookies) {
        removeExpired()
        cookies.filter { it.matches(url) }
    }

    /** A cookie replaces the one with the same name, domain and path. */
    private fun put(cookie: Cookie) {
        cookies.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
        cookies.add(cookie)
    }

    private fun removeExpired() {
        val now = System.currentTimeMillis()
        // expiresAt is in epoch milliseconds. OkHttp gives session cookies a far-future value, so
        // they are kept.
        cookies.removeAll { it.expiresAt < now }
    }

    companion object {
        private const val COOKIES_KEY = "cookies"
    }
}
