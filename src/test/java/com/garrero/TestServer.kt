package com.garrero

import android.os.Looper
import com.garrero.services.storage.MemoryStorage
import com.garrero.stubs.OrderingServer
import org.robolectric.Shadows.shadowOf

/**
 * Shared by the Robolectric tests: the ordering server on the port of R.string.garrero_baseurl
 * (MyApplication wires the API to it), a clean MemoryStorage per test, and waiting for async work.
 */
object TestServer {
    const val PORT = 8089
    const val EMAIL = "sam@example.com"
    const val PASSWORD = "secret1"

    private var server: OrderingServer? = null

    /** Freshly seeded server; waits while another build on this machine holds the port. */
    fun start() {
        // Clears the bag, user and company left by the previous test, so every test starts signed
        // out with an empty bag.
        MemoryStorage.clearData()
        MemoryStorage.user = null
        MemoryStorage.company = null
        // Three minutes (180 000 ms) of retrying while another run holds the port.
        val end = System.currentTimeMillis() + 180_000
        while (server == null) {
            try {
                // An UncheckedIOException from start is retried every 250 ms; once the three
                // minutes are up it is rethrown.
                server = OrderingServer.start(PORT)
            } catch (e: java.io.UncheckedIOException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(250)
            }
        }
    }

    fun stop() {
        server?.stop()
        // Cleared so the next start seeds a fresh server.
        server = null
    }

    /**
     * Runs the main looper (postValue, AndroidSchedulers.mainThread) until [probe] gives a
     * non-null value, for at most [timeoutMs].
     */
    fun <T : Any> await(timeoutMs: Long = 10_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs the main-looper tasks posted so far before each probe, so the probe sees values
            // posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out after $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}
