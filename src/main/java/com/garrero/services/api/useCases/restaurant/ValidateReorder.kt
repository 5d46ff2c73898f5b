/*
 * Rebuilds a past order as a cart ready for editing. invoke sends the order id to validateReorder,
 * parses the body into a ReorderShoppingCart, and rebuilds each cart item's modifier tree from its
 * selections. It then loads that restaurant's menu and attaches to every cart item a copy of its
 * menu item, with the ordered size and modifiers checked. The cart is changed in place. Modifiers
 * must be rebuilt before the menu is linked, because the linking reads them. A CNFailure from
 * either request is passed through unchanged.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.models.ReorderShoppingCart
import com.garrero.services.api.API
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.CNError
import com.zalrofen.models.CNFailure
import com.zalrofen.models.CNResultBase
import com.zalrofen.models.CNSuccess
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemCategorySelection
import com.zalrofen.models.ShoppingCartMenuItemModifier
import com.zalrofen.services.extensions.getModel
import com.zalrofen.services.extensions.toCNResult
import io.reactivex.Single
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID

object ValidateReorder {

    /**
     * Overwrites each category's modifiers with one modifier per selection, in selection order. A
     * category with no selections ends up with an empty list.
     */
    private fun buildMenuItemModifierBySelection(shoppingCart: ShoppingCart) {
        shoppingCart.items.forEach { item ->
            item.modifierCategories.forEach { menuItemCategory ->
                val listModifiers = menuItemCategory.selections.map { modifierSelection ->
                    buildModifierForItemsHelper(modifierSelection)
                }
                menuItemCategory.modifiers = listModifiers
            }
        }
    }

    /**
     * Makes a new category that copies only the id. Its modifiers are derived from the selections,
     * while the selections themselves stay on the source category.
     */
    private fun buildMenuItemCategoryBySelection(menuItemCategory: ShoppingCartMenuItemCategory) : ShoppingCartMenuItemCategory {
        val menuCategory = ShoppingCartMenuItemCategory()
        menuCategory.id = menuItemCategory.id
        val listModifiers = menuItemCategory.selections.map { modifierSelection ->
            buildModifierForItemsHelper(modifierSelection)
        }

        menuCategory.modifiers = listModifiers
        return menuCategory
    }

    /**
     * Recurses with buildMenuItemCategoryBySelection, one level per nested selection category. A
     * selection with no nested categories leaves modifierCategories at the modifier's default.
     */
    private fun buildModifierForItemsHelper(selection: ShoppingCartMenuItemCategorySelection) : ShoppingCartMenuItemModifier {
        val modifier = ShoppingCartMenuItemModifier()
        modifier.id = selection.id

        if (selection.modifierCategories.isNotEmpty()) {
            val modifierCategories =  selection.modifierCategories.map { cat ->
                buildMenuItemCategoryBySelection(cat)
            }
            modifier.modifierCategories = modifierCategories
        }

        return modifier
    }

    private fun buildMenuItemUIForItemsFromMenu(restaurantMenu: RestaurantMenu, shoppingCart: ShoppingCart) {
        // Flattens the menu in sortedMenuCategories order. If an id appears in several categories,
        // firstOrNull keeps the first match.
        val allItems = restaurantMenu.sortedMenuCategories.flatMap{ it.menuItemUIs }
        shoppingCart.items.forEach { item ->
            val menuItem = allItems.firstOrNull { menuItemUI ->
                // Selected a menu item
                if (menuItemUI.sizeOptions.size > 1) {
                    // For an item with several sizes, item.id matches a size option's id. The loop
                    // visits every option, so with options a, b, c and item.id b, it sets a false,
                    // b true, c false and returns true. These writes also hit each multi-size item
                    // scanned before the match.
                    var hasFoundMenuItem = false
                    menuItemUI.sizeOptions.forEach {
                        val isTarget = it.id == item.id
                        if (!hasFoundMenuItem) hasFoundMenuItem = isTarget
                        it.isChecked = isTarget
                    }
                    hasFoundMenuItem
                }
                else menuItemUI.id == item.id
            }
            menuItem?.let { menuItemUI ->
                // Deep copy through serialization, with a fresh internal id
                val byteStream = ByteArrayOutputStream()
                // The deep copy is taken after the sizes are checked, so the clone keeps the
                // chosen size. It requires MenuItemUI and everything it references to be
                // Serializable. Otherwise an exception is thrown inside map and the Single fails.
                ObjectOutputStream(byteStream).use { it.writeObject(menuItemUI) }
                val clone = ObjectInputStream(ByteArrayInputStream(byteStream.toByteArray())).use {
                    (it.readObject() as MenuItemUI).apply { internalUuid = UUID.randomUUID().toString() }
                }
                item.menuItemUI = clone
                // Marks each ordered modifier as checked in the clone's matching category. Ids
                // with no match are skipped. Nothing is ever unchecked.
                item.modifierCategories.forEach { menuItemCategorySelected ->
                    val menuItemCategoryUI = item.menuItemUI?.modifierCategories?.find {
                        it.id == menuItemCategorySelected.id
                    }
                    menuItemCategoryUI?.let { menuItemCategoryOrdered ->
                        menuItemCategorySelected.modifiers.forEach { modifierSelected ->
                            val modifierUI = menuItemCategoryOrdered.modifierList.find {
                                it.id == modifierSelected.id
                            }
                            modifierUI?.isChecked = true
                        }
                    }
                }
            }
        }
    }

    // Loads the restaurant menu and links its menu items to the reordered cart
    private fun getMenuByIdSingle(reorderShoppingCart: ReorderShoppingCart) : Single<CNResultBase<ReorderShoppingCart, RestaurantMenu>> {
        // A missing cart or restaurant id becomes an empty string.
        return API.restaurant.getRestaurantMenu(reorderShoppingCart.shoppingCart?.restaurantId.orEmpty(), "")
            .map { menuResponse ->
                MemoryStorage.restaurantMenu = menuResponse.body()
                val menuResult = menuResponse.toCNResult(
                        { it.buildMenuItemsUI() }
                )
                when (menuResult) {
                    is CNSuccess -> {
                        menuResult.value?.let {
                            reorderShoppingCart.shoppingCart?.let { cart ->
                                buildMenuItemUIForItemsFromMenu(it, cart)
                            }
                            // Built after linking, so OrderOptions sees the attached menu items.
                            reorderShoppingCart.shoppingCart?.apply { orderOptions = OrderOptions(this) }
                        }
                        // Reports success even when the menu value is null, in which case the cart
                        // is left unlinked.
                        CNSuccess(reorderShoppingCart)
                    }
                    is CNFailure -> {
                        menuResult
                    }
                }
        }
    }

    fun invoke(orderId: String) : Single<CNResultBase<ReorderShoppingCart, Any>> {
        return API.restaurant.validateReorder(orderId, ReorderShoppingCart()).map { order ->
            order.toCNResult {
                // Parses the response body with the shared Moshi instance; the empty
                // ReorderShoppingCart sent in the request is not reused.
                it.getModel(API.moshi, ReorderShoppingCart::class.java)
            }
        }.flatMap { validateOrderResult ->
            when (validateOrderResult) {
                is CNSuccess -> {
                    // A success with a null value yields a failure from this branch.
                    validateOrderResult.value?.let { targetOrder ->
                        targetOrder.shoppingCart?.let {
                            // Must run before getMenuByIdSingle, which reads the modifiers rebuilt
                            // here.
                            buildMenuItemModifierBySelection(it)
                        }
                        getMenuByIdSingle(targetOrder)
                    } ?: Single.just(CNFailure(CNError.InternalError()))
                }
                is CNFailure -> Single.just(validateOrderResult)
            }
        }
    }
}
