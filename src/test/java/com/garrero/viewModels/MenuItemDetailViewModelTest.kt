package com.garrero.viewModels

import androidx.lifecycle.SavedStateHandle
import com.garrero.TestServer
import com.garrero.models.MenuItemDetailListItem
import com.garrero.services.api.useCases.restaurant.GetRestaurantDetail
import com.garrero.services.api.useCases.restaurant.GetRestaurantMenu
import com.garrero.services.storage.MemoryStorage
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.NAVIGATE_BACK
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.ON_CART_EMPTY
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.ON_CART_UPDATED
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.SHOW_REQUIRED_MODIFIER
import com.zalrofen.models.MenuItemUIModifierCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuItemDetailViewModelTest {

    @Before
    fun setUp() {
        TestServer.start()
        MemoryStorage.selectedRestaurant = GetRestaurantDetail.execute("loc-downtown").blockingGet().body()
        GetRestaurantMenu.execute("loc-downtown", "").blockingGet()
    }

    @After fun tearDown() = TestServer.stop()

    /** The ViewModel once its rows are built. */
    private fun open(vararg args: Pair<String, String>) = MenuItemDetailViewModel(
        SavedStateHandle(mapOf("restaurantIdKey" to "loc-downtown", *args))
    ).also { viewModel -> TestServer.await<Any> { viewModel.itemList.value } }

    private fun fromMenu() = open("menuItemIdKey" to "item-club", "openedFromKey" to "MenuFragment")

    private fun fromCheckout(clientId: String?) = open("cartItemClientIdKey" to clientId!!, "openedFromKey" to "CheckoutFragment")

    /** Club sandwich rows: header, size, Bread (required), Extras, special instructions. */
    private fun section(viewModel: MenuItemDetailViewModel, index: Int): MenuItemUIModifierCategory =
        (viewModel.itemList.value!![index] as MenuItemDetailListItem.ModifierSection).category

    private fun chooseBread(viewModel: MenuItemDetailViewModel, index: Int) =
        section(viewModel, 2).modifierList.forEachIndexed { i, bread -> bread.isChecked = i == index }

    private fun awaitEvent(viewModel: MenuItemDetailViewModel, type: Int) =
        TestServer.await { viewModel.uiEvent.value?.takeIf { it.type == type } }

    @Test
    fun requiredModifierBlocksAddingAndSameConfigurationsMerge() {
        val first = fromMenu()
        chooseBread(first, -1)
        first.onAddOrUpdate()
        assertEquals(SHOW_REQUIRED_MODIFIER, first.uiEvent.value?.type)
        assertEquals(2, first.uiEvent.value?.unfilledModifierIndex)
        assertNull(MemoryStorage.shoppingCart)

        chooseBread(first, 2) // sourdough, +0.50
        first.onQuantityChanged(2)
        assertEquals(18.98, first.totalPrice.value!!, 0.001)
        first.onAddOrUpdate()
        awaitEvent(first, NAVIGATE_BACK)

        val second = fromMenu()
        chooseBread(second, 2)
        second.onAddOrUpdate()
        val third = fromMenu() // white bread: another line
        third.onAddOrUpdate()
        val items = MemoryStorage.shoppingCart!!.items
        assertEquals(listOf(3, 1), items.map { it.quantity })
        assertEquals("mod-sourdough", items[0].modifierCategories.first { it.id == "mc-bread" }.modifiers.single().id)
        assertEquals("loc-downtown", MemoryStorage.shoppingCart!!.restaurantId)
    }

    @Test
    fun checkoutEditMergesLinesAndQuantityZeroRemoves() {
        fromMenu().onAddOrUpdate()
        fromMenu().also { chooseBread(it, 2) }.onAddOrUpdate()
        val cart = MemoryStorage.shoppingCart!!
        assertEquals(2, cart.items.size)

        // the sourdough line is edited to white bread and three of them: it merges with the first line
        val edit = fromCheckout(cart.items[1].clientId)
        chooseBread(edit, 0)
        edit.onQuantityChanged(3)
        edit.onAddOrUpdate()
        awaitEvent(edit, ON_CART_UPDATED)
        assertEquals(1, cart.items.size)
        assertEquals(4, cart.items[0].quantity)

        val remove = fromCheckout(cart.items[0].clientId)
        remove.onQuantityChanged(0)
        remove.onAddOrUpdate()
        awaitEvent(remove, ON_CART_EMPTY)
        assertTrue(cart.items.isEmpty())
    }

    @Test
    fun nestedModifierContinueChecksRequiredAndBackDiscards() {
        val viewModel = fromMenu()
        val extras = section(viewModel, 3)
        viewModel.onNavigateToNestedModifier(extras, extras.modifierList[0], 0) // Cheese -> Cheese type
        val level = TestServer.await { viewModel.nestedModifierStack.value?.takeIf { it.isNotEmpty() }?.peek() }
        val cheeseType = (level.items[1] as MenuItemDetailListItem.ModifierSection).category
        cheeseType.modifierList.forEach { it.isChecked = false }
        viewModel.onContinue()
        assertEquals(SHOW_REQUIRED_MODIFIER, viewModel.uiEvent.value?.type)
        assertEquals(0, viewModel.uiEvent.value?.nestedModifierStackIndex)
        assertEquals(1, viewModel.nestedModifierStack.value!!.size)

        cheeseType.modifierList[1].isChecked = true // Swiss, +0.25
        viewModel.onContinue()
        assertTrue(viewModel.nestedModifierStack.value!!.isEmpty())
        assertTrue(extras.modifierList[0].isChecked)
        assertEquals(10.24, viewModel.totalPrice.value!!, 0.001)

        // back from a nested level drops its edits
        viewModel.onNavigateToNestedModifier(extras, extras.modifierList[0], 0)
        val again = TestServer.await { viewModel.nestedModifierStack.value?.takeIf { it.isNotEmpty() }?.peek() }
        (again.items[1] as MenuItemDetailListItem.ModifierSection).category.modifierList.forEach { it.isChecked = false }
        viewModel.onBack()
        assertTrue(viewModel.nestedModifierStack.value!!.isEmpty())
        assertTrue(extras.modifierList[0].nestedModifierCategory[0].modifierList[1].isChecked)
        assertFalse(viewModel.uiEvent.value?.type == NAVIGATE_BACK)
        viewModel.onBack()
        assertEquals(NAVIGATE_BACK, viewModel.uiEvent.value?.type)
    }
}
