/*
 * Exercises RestaurantViewModel against TestServer. Every request reports through the single
 * serverResponse LiveData, tagged with a request type and a success flag. awaitResponse waits for
 * the answer of a given type and outcome, so calls can be made one after another and each result
 * matched. The failing calls also check that data loaded earlier is kept, or that the LiveData
 * stays empty.
 */
package com.garrero.viewModels

import com.garrero.TestServer
import com.zalrofen.models.Address
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestaurantViewModelTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private val viewModel = RestaurantViewModel()

    /** Waits for the shared response of the given type and outcome; returns its code. */
    private fun awaitResponse(type: Int, success: Boolean): Int = TestServer.await {
        viewModel.serverResponse.value?.takeIf { it.type == type && it.isSuccess == success }
    }.responseCode

    @Test
    fun responsesAreTaggedByRequestOnSuccessAndFailure() {
        viewModel.getRestaurantDetail("loc-uptown")
        // 17 is the type tag the detail request reports under, for both success and failure.
        assertEquals(200, awaitResponse(17, true))
        assertEquals("Uptown", viewModel.restaurant.value?.localeName)

        viewModel.getRestaurantDetail("loc-nowhere")
        assertEquals(404, awaitResponse(17, false))
        // A failed detail request leaves the restaurant loaded earlier in place.
        assertEquals("Uptown", viewModel.restaurant.value?.localeName)

        viewModel.validateDeliveryRange("loc-uptown", Address(latitude = 39.8430, longitude = -89.6300))
        assertEquals(200, awaitResponse(3, true))
        assertEquals(3.99, viewModel.deliveryArea.value!!.deliveryFee!!, 0.001)

        // Lakeside does not deliver
        viewModel.validateDeliveryRange("loc-lakeside", Address(latitude = 39.7280, longitude = -89.6050))
        assertEquals(400, awaitResponse(3, false))

        viewModel.getMenu("loc-nowhere", "")
        assertEquals(404, awaitResponse(4, false))
        // A failed menu request leaves menu empty, because no menu has been loaded yet.
        assertNull(viewModel.menu.value)
        viewModel.getMenu("loc-uptown", "")
        assertEquals(200, awaitResponse(4, true))
        assertEquals(3, viewModel.menu.value!!.menuCategories!!.size)
        assertFalse(viewModel.menu.value!!.menuCategories!![0].menuItemUIs.isEmpty())

        // two answers that come in before the main thread runs both reach the observer
        val types = mutableListOf<Int>()
        viewModel.serverResponse.observeForever { response -> response?.let { types += it.type } }
        // observeForever delivers the current value at once, so the list is cleared to count only
        // the two new answers.
        types.clear()
        viewModel.getRestaurantDetail("loc-downtown")
        viewModel.getMenu("loc-downtown", "")
        // The sleep lets both answers arrive while the main looper has not yet run, which is the
        // case the assertion below covers.
        Thread.sleep(1000)
        TestServer.await { types.takeIf { it.size == 2 } }
        // Compared as a set because the two answers may arrive in either order.
        assertEquals(setOf(17, 4), types.toSet())
    }
}
