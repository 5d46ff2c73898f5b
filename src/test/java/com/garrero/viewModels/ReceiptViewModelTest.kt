/*
 * Runs ReceiptViewModel against TestServer, which is started and stopped around each test, and
 * passes the order id through saved state under receiptKey. UI events from every view model a test
 * creates go into one shared list, so awaitEvent indexes count across all of them. States are read
 * by waiting until the view model has left loading.
 */
package com.garrero.viewModels

import androidx.lifecycle.SavedStateHandle
import com.garrero.TestServer
import com.garrero.services.storage.MemoryStorage
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiEvent.Companion.DISPLAY_REORDER_ERROR
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiEvent.Companion.DISPLAY_REORDER_WARNING_CURBSIDE_UNAVAILABLE
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiEvent.Companion.NAVIGATE_TO_HELP
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiEvent.Companion.NAVIGATE_TO_MENU_W_REORDER
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiState.Companion.DISPLAY_ERROR
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiState.Companion.DISPLAY_LOADING
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiState.Companion.DISPLAY_ORDER_DETAIL
import com.zalrofen.models.CNError
import com.zalrofen.models.ShoppingCart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiptViewModelTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private val events = mutableListOf<ReceiptViewModel.ReceiptVMEventData>()

    /**
     * observeForever is used because there is no lifecycle owner; every view model made in a test
     * appends to the same events list.
     */
    private fun receipt(orderId: String) = ReceiptViewModel(SavedStateHandle(mapOf("receiptKey" to orderId))).also {
        it.uiEvent.observeForever { event -> events += event }
    }

    /**
     * Waits past DISPLAY_LOADING and returns whichever state the request ended in, detail or
     * error.
     */
    private fun awaitState(viewModel: ReceiptViewModel) =
        TestServer.await { viewModel.uiState.value?.takeIf { it.uiState != DISPLAY_LOADING } }

    /**
     * Waits until the event at this index exists; index 1 means the second event of the whole
     * test.
     */
    private fun awaitEvent(index: Int) = TestServer.await { events.getOrNull(index) }

    @Test
    fun orderDetailAndHelpOrFailure() {
        val viewModel = receipt("ord-1001")
        val state = awaitState(viewModel)
        assertEquals(DISPLAY_ORDER_DETAIL, state.uiState)
        assertEquals("loc-lakeside", state.orderDetail?.restaurant?.id)
        viewModel.onHelpButtonClick()
        assertEquals(NAVIGATE_TO_HELP, awaitEvent(0).uiEvent)
        assertEquals("help_auth_receipt_delivery_inhouse", events[0].helpType)

        // An unknown order ends in an error state that carries the server's 404 code.
        val missing = awaitState(receipt("ord-none"))
        assertEquals(DISPLAY_ERROR, missing.uiState)
        assertEquals("404", (missing.error as CNError.NetworkError).error?.code)

        // a reorder that gets no answer leaves loading and says so
        TestServer.stop()
        // With the server stopped, the reorder request gets no answer; its event is index 1
        // because the help event came first.
        viewModel.onReorderClick()
        assertEquals(DISPLAY_REORDER_ERROR, awaitEvent(1).uiEvent)
        // The state returns to the detail already loaded, rather than staying on loading or moving
        // to error.
        assertEquals(DISPLAY_ORDER_DETAIL, awaitState(viewModel).uiState)
    }

    @Test
    fun curbsideWarningAndCleanReorder() {
        // the bag of the order just placed is dropped by that order's receipt only
        val bag = ShoppingCart()
        MemoryStorage.recentOrderId = "ord-1003"
        MemoryStorage.shoppingCart = bag
        val curbside = receipt("ord-1002")
        // The receipt of a different order leaves the stored bag in place.
        assertSame(bag, MemoryStorage.shoppingCart)
        awaitState(curbside)
        curbside.onReorderClick()
        assertEquals(DISPLAY_REORDER_WARNING_CURBSIDE_UNAVAILABLE, awaitEvent(0).uiEvent)

        val clean = receipt("ord-1003")
        // Opening the receipt of recentOrderId clears the bag at once, before its detail has
        // loaded.
        assertNull(MemoryStorage.shoppingCart)
        awaitState(clean)
        clean.onReorderClick()
        assertEquals(NAVIGATE_TO_MENU_W_REORDER, awaitEvent(1).uiEvent)
        // The reorder fills a new bag for the order's restaurant.
        assertEquals("loc-downtown", MemoryStorage.shoppingCart?.restaurantId)
    }
}
