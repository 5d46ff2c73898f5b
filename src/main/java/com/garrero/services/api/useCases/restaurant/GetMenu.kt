/*
 * Builds the restaurant menu screen's content by requesting the full menu and the customer's
 * order-again menu in parallel and zipping them into one result. Each request's mapper builds UI
 * values on its menu and caches it in MemoryStorage. The zipped menus feed two builders that must
 * stay in step. One builds a flat list: promo carousel, order-again header and carousel, then each
 * category header followed by its items. The other builds the categories, one per header in that
 * list. Promo cards come from the discounts of the restaurant held in MemoryStorage, not from
 * either request.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.BuildConfig
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.models.CNMenuOrderAgainCardModel
import com.garrero.models.CNMenuOrderAgainCarouselModel
import com.garrero.models.CNMenuPromoCardModel
import com.garrero.models.CNMenuPromosCarouselModel
import com.garrero.models.DefaultHeaderData
import com.garrero.models.FocusedHeaderData
import com.garrero.services.api.API
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.CNResultBase
import com.zalrofen.models.CNSuccess
import com.zalrofen.models.Discount
import com.zalrofen.models.MenuCategory
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.toCNResult
import com.zalrofen.services.extensions.valueOrNull
import com.zalrofen.services.extensions.toOrderAgainShoppingCartItem
import com.zalrofen.services.extensions.convertToCurrency

import io.reactivex.Single

object GetMenu {
    /**
     * menuList mixes headers, carousels and menu items, hence List<Any>; menuCategories lines up
     * with the headers in menuList.
     */
    data class GetMenuResult(
        val menuList: List<Any>,
        val menuCategories: List<MenuCategory>,
    )

    private const val MODIFIER_SEPARATOR = ", "
    /**
     * With 20 items in the first order-again category, only the first 15 become cards.
     */
    private const val MAX_ORDER_AGAIN_CAROUSEL_ITEMS_COUNT = 15
    /**
     * The zipped value is always CNSuccess; when valueOrNull yields null for a menu, only that
     * menu's sections are left out. An error emitted by either Single still fails the zipped
     * Single.
     */
    fun execute(restaurantId: String, menuTime: String): Single<CNResultBase<GetMenuResult, GetMenuResult>> {
        val restaurantMenuObservable = getRestaurantMenuSingle(restaurantId, menuTime)
        val orderAgainMenuObservable = getOrderAgainSingle(restaurantId, menuTime)

        return Single.zip(restaurantMenuObservable, orderAgainMenuObservable) { restaurantMenuResult, orderAgainMenuResult ->
            val menuList = getMenuItemsList(orderAgainMenuResult.valueOrNull(), restaurantMenuResult.valueOrNull())
            val sections = getMenuCategoriesList(orderAgainMenuResult.valueOrNull(), restaurantMenuResult.valueOrNull())
            return@zip CNSuccess(GetMenuResult(menuList, sections))
        }
    }
    private fun getRestaurantMenuSingle(restaurantId: String, menuTime: String): Single<CNResultBase<RestaurantMenu, RestaurantMenu>> {
        // Debug builds fetch a sample menu keyed by the company_id string resource, so
        // restaurantId and menuTime only matter in other build types.
        @Suppress("KotlinConstantConditions")
        val menuSingle = if (BuildConfig.BUILD_TYPE == "debug") {
            API.restaurant.getRestaurantSampleMenu(MyApplication.appContext.getString(R.string.company_id))
        } else {
            API.restaurant.getRestaurantMenu(restaurantId, menuTime)
        }

        // The block passed to toCNResult runs buildMenuItemsUI before caching, so
        // MemoryStorage.restaurantMenu holds the menu with UI values already set.
        return menuSingle.map { response ->
            response.toCNResult { restaurantMenu ->
                // Set UI values to menu items.
                restaurantMenu.buildMenuItemsUI()
                MemoryStorage.restaurantMenu = restaurantMenu
            }
        }
    }

    private fun getOrderAgainSingle(restaurantId: String, menuTime: String): Single<CNResultBase<RestaurantMenu, RestaurantMenu>> {
        return API.customer.getOrderAgainMenuItems(restaurantId, menuTime).map { response ->
            response.toCNResult { restaurantMenu ->
                // Set UI values to menu items.
                restaurantMenu.buildMenuItemsUI()
                MemoryStorage.orderAgainMenu = restaurantMenu
            }
        }
    }

    private fun getMenuItemsList(orderAgainMenu: RestaurantMenu?, restaurantMenu: RestaurantMenu?): List<Any> {
        val orderAgainSection = getOrderAgainSection(orderAgainMenu)

        // Empty categories are dropped before indexing. With order-again empty and categories [A
        // (no items), B, C], B gets FocusedHeaderData and C gets DefaultHeaderData.
        val categorySections = restaurantMenu?.sortedMenuCategories
            ?.filter { category -> category.menuItemUIs.isNotEmpty() }
            ?.flatMapIndexed { index, category ->
                // The very first section is "focused" when there is no order again section.
                val focus = index == 0 && orderAgainSection.isEmpty()
                buildList {
                    if (focus) {
                        add(FocusedHeaderData(category))
                    } else {
                        add(DefaultHeaderData(category))
                    }
                    addAll(category.menuItemUIs)
                }
            }

        // Sections order: promos carousel -> order again -> menu sections
        return buildList {
            // This is null when there are no discounts, and the list then starts with the
            // order-again section or the first category.
            getPromosCarousel()?.let(::add)
            addAll(getOrderAgainSection(orderAgainMenu))
            addAll(categorySections ?: emptyList())
        }
    }

    private fun getMenuCategoriesList(orderAgainMenu: RestaurantMenu?, restaurantMenu: RestaurantMenu?): List<MenuCategory> {
        // One section per list header: the order-again header's category, then the restaurant
        // categories in list order, filtered as the list filters them.
        val orderAgainTopSectionCategories =
            getOrderAgainSection(orderAgainMenu).filterIsInstance<FocusedHeaderData>().map { it.category }
        // Uses the same filter as getMenuItemsList, so the categories come out in the same order
        // as the headers in menuList.
        val menuCategories = restaurantMenu?.sortedMenuCategories?.filter { category -> category.menuItemUIs.isNotEmpty() }
            ?: emptyList()
        return orderAgainTopSectionCategories + menuCategories
    }

    private fun getPromosCarousel(): CNMenuPromosCarouselModel<Discount>? {
        // Promos follow whichever restaurant MemoryStorage holds, not the restaurantId passed to
        // execute.
        val restaurant = MemoryStorage.selectedRestaurant

        // A discount without descriptionText still yields a card, with an empty title.
        val cards =
            restaurant?.availableDiscounts?.map { discount ->
                CNMenuPromoCardModel(
                    title = discount.descriptionText ?: "",
                    actionText = MyApplication.appContext.getString(R.string.see_more),
                    payload = discount,
                )
            } ?: emptyList()
        val carousel = CNMenuPromosCarouselModel(
            items = cards,
        )
        // Returns null rather than an empty carousel, so nothing is added to the list.
        return carousel.takeIf { it.items.isNotEmpty() }
    }

    private fun getOrderAgainSection(orderAgainMenu: RestaurantMenu?): List<Any> {
        if (orderAgainMenu == null) {
            return emptyList()
        }
        // Only the first order-again category is shown, and its header is focused, which is why
        // the first restaurant category then gets a default header.
        val firstCategory = orderAgainMenu.menuCategories?.firstOrNull() ?: return emptyList()
        val orderAgainOnMenuCarouselModel = toOrderAgainOnMenuCarouselModel(
            orderAgainMenu,
        )
        return when {
            // A first category whose items yield no cards produces no header either.
            orderAgainOnMenuCarouselModel.items.isEmpty() -> {
                emptyList()
            }
            else -> {
                listOf(
                    FocusedHeaderData(firstCategory),
                    orderAgainOnMenuCarouselModel,
                )
            }
        }
    }

    private fun toOrderAgainOnMenuCarouselModel(
        menu: RestaurantMenu,
    ): CNMenuOrderAgainCarouselModel<ShoppingCartItem> {
        val section = menu.menuCategories?.firstOrNull()

        // A card is built for every item before take trims the list to the cap.
        val cards = section?.menuItemUIs?.map { menuItemUI ->
            toCNOrderAgainOnMenuCardItemModel(menuItemUI, menu)
        }?.take(MAX_ORDER_AGAIN_CAROUSEL_ITEMS_COUNT) ?: emptyList()

        return CNMenuOrderAgainCarouselModel(
            items = cards,
        )
    }

    private fun toCNOrderAgainOnMenuCardItemModel(
        menuItemUI: MenuItemUI,
        menu: RestaurantMenu,
    ): CNMenuOrderAgainCardModel<ShoppingCartItem> {
        val title: String = menuItemUI.name
        val subtitle: String = menuItemUI.selectedModifiersLabel
        val price: String = menuItemUI.totalPrice.convertToCurrency()
        val imageUrl: String? = menuItemUI.image?.croppedUrl
        // Empty when the item has no parent category item.
        val lastOrderedDate: String = menuItemUI.parentMenuCategoryItem?.lastOrderedDateLabel.orEmpty()
        // A default ShoppingCartItem stands in when conversion yields null, so every card carries
        // a payload.
        val payload: ShoppingCartItem = menuItemUI.toOrderAgainShoppingCartItem(menu) ?: ShoppingCartItem()
        return CNMenuOrderAgainCardModel(
            title = title,
            subtitle = subtitle,
            price = price,
            lastOrderedAtText = lastOrderedDate,
            imageUrl = imageUrl,
            payload = payload,
        )
    }
}
