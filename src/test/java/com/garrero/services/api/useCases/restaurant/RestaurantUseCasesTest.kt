/*
 * Runs the company, restaurant, menu and ordering use cases against TestServer, checking replies
 * and what they leave in MemoryStorage. The first test pins RestaurantUtils.clock to noon today in
 * the system zone, so the OPEN state it asserts does not depend on when it runs. tearDown sets the
 * clock back to null. The menu test compares the guest list with the signed-in list. The ordering
 * test runs validate, submit, detail and history in that order and ends with a submit after
 * logout.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.TestServer
import com.garrero.models.DefaultHeaderData
import com.garrero.models.FocusedHeaderData
import com.garrero.services.api.API
import com.garrero.services.api.useCases.company.GetCompany
import com.garrero.services.api.useCases.customer.GetOrderHistory
import com.garrero.services.api.useCases.customer.Login
import com.garrero.services.api.useCases.customer.Logout
import com.garrero.services.api.useCases.manifest.GetManifest
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Address
import com.zalrofen.models.Authentication
import com.zalrofen.models.CNSuccess
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.RestaurantState
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemModifier
import com.zalrofen.services.extensions.getErrors
import com.zalrofen.services.utils.RestaurantUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

@RunWith(RobolectricTestRunner::class)
class RestaurantUseCasesTest {

    @Before fun setUp() = TestServer.start()
    /**
     * The clock is cleared before the server stops, so a pinned time never carries into the next
     * test even if stop throws.
     */
    @After fun tearDown() {
        RestaurantUtils.clock = null
        TestServer.stop()
    }

    private fun login() = Login.execute(Authentication(email = TestServer.EMAIL, password = TestServer.PASSWORD)).blockingGet()

    /**
     * The constructor takes only the modifier list, so ids are assigned through apply. For
     * example, category("mc-bread", "mod-white") gives one category holding one modifier.
     */
    private fun category(id: String, vararg modifierIds: String) =
        ShoppingCartMenuItemCategory(modifierIds.map { ShoppingCartMenuItemModifier().apply { this.id = it } }).apply { this.id = id }

    @Test
    fun companyRestaurantManifestAndDeliveryRange() {
        val zone = ZoneId.systemDefault()
        // This is noon on today's date in the system zone, fixed as an Instant with that zone.
        RestaurantUtils.clock = Clock.fixed(LocalDate.now(zone).atTime(LocalTime.NOON).atZone(zone).toInstant(), zone)
        val company = GetCompany.execute("garrero").blockingGet().body()!!
        assertEquals(listOf("loc-downtown", "loc-uptown", "loc-lakeside"), company.locations!!.map { it.id })
        // Every location comes back with both state and fulfilmentText filled in.
        assertTrue(company.locations!!.all { it.state != null && it.fulfilmentText != null })

        val downtown = GetRestaurantDetail.execute("loc-downtown").blockingGet().body()!!
        assertEquals(RestaurantState.OPEN, downtown.state)
        assertEquals(404, GetRestaurantDetail.execute("loc-nowhere").blockingGet().code())

        // Both addresses share a longitude; latitude 39.7930 is in range with a 2.99 fee, while
        // 40.5 is not.
        val near = Address(street = "742 Evergreen Ter", latitude = 39.7930, longitude = -89.6540)
        assertEquals(2.99, ValidateDeliveryRange.execute("loc-downtown", near).blockingGet().body()!!.deliveryFee!!, 0.001)
        val far = Address(street = "1 Far Rd", latitude = 40.5, longitude = -89.6540)
        val outside = ValidateDeliveryRange.execute("loc-downtown", far).blockingGet()
        assertEquals(400, outside.code())
        // The 400 body is parsed with API.moshi, and its first error code is checked.
        assertEquals("33001", outside.getErrors(API.moshi)?.firstOrNull()?.code)

        assertEquals("3.0.0", GetManifest.execute().blockingGet().body()?.version)
    }

    @Test
    fun menuListWithOrderAgain() {
        // GetRestaurantMenu stores its result in MemoryStorage.restaurantMenu, which the
        // assertions below read.
        GetRestaurantMenu.execute("loc-downtown", "").blockingGet()
        val salads = MemoryStorage.restaurantMenu!!.menuCategories!!.first { it.id == "cat-salads" }
        assertEquals(listOf("item-caesar-sm"), salads.menuItemUIs.map { it.id })
        // The salad category has one item carrying two size options.
        assertEquals(2, salads.menuItemUIs[0].sizeOptions.size)

        // The cast throws if GetMenu returns anything but CNSuccess.
        val guest = (GetMenu.execute("loc-downtown", "").blockingGet() as CNSuccess).value
        assertTrue(guest.menuList.first() is FocusedHeaderData)
        // one header per category, then its items (one per name, sizes folded in)
        val categories = MemoryStorage.restaurantMenu!!.menuCategories!!
        assertEquals(categories.size, guest.menuList.count { it is DefaultHeaderData || it is FocusedHeaderData })
        assertEquals(categories.flatMap { it.menuItemUIs }.map { it.id }, guest.menuList.filterIsInstance<MenuItemUI>().map { it.id })

        // After login the list gains an order-again section taken from
        // MemoryStorage.orderAgainMenu.
        login()
        val member = (GetMenu.execute("loc-downtown", "").blockingGet() as CNSuccess).value
        // order-again header first, then a default header for the first category
        val firstHeader = member.menuList.first { it is FocusedHeaderData } as FocusedHeaderData
        assertEquals(MemoryStorage.orderAgainMenu!!.menuCategories!!.first().name, firstHeader.category.name)
        assertFalse(MemoryStorage.orderAgainMenu!!.menuCategories!!.first().menuItemUIs.isEmpty())
        // one section per list header, in list order
        val headers = member.menuList.mapNotNull { (it as? FocusedHeaderData)?.category ?: (it as? DefaultHeaderData)?.category }
        // menuCategories must match the list headers one to one and in list order.
        assertEquals(headers, member.menuCategories)
    }

    @Test
    fun validateSubmitDetailAndHistory() {
        login()
        // The cart holds two club sandwiches for pickup, with mod-white in mc-bread and mod-bacon
        // in mc-extras.
        val cart = ShoppingCart(restaurantId = "loc-downtown", fulfillmentMethod = "pickup")
        cart.items.add(ShoppingCartItem(quantity = 2).apply {
            id = "item-club"
            modifierCategories.add(category("mc-bread", "mod-white"))
            modifierCategories.add(category("mc-extras", "mod-bacon"))
        })
        val priced = ValidateOrder.execute(cart).blockingGet().body()!!
        assertEquals(20.98, priced.subtotal!!, 0.001)
        assertEquals(1.73, priced.salesTax!!, 0.001)
        // The total is checked as subtotal + salesTax + tip, that is 20.98 + 1.73 + tip.
        assertEquals(priced.subtotal!! + priced.salesTax!! + priced.tip!!, priced.total!!, 0.001)
        assertEquals("Extra bacon", priced.items[0].modifierCategories[1].selections[0].name)

        cart.promoCode = "NOPE"
        // An unknown promo comes back in the errors of a successful body, not as an HTTP error.
        assertEquals("40001", ValidateOrder.execute(cart).blockingGet().body()!!.errors!!.first().code)
        // The promo is cleared so the submits below do not carry it.
        cart.promoCode = null

        // Submitting without a payment method gives 400; the card is set on the next line.
        assertEquals(400, SubmitOrder.execute(cart).blockingGet().code()) // no payment method
        cart.paymentMethod = PaymentMethod().apply { id = "card-1" }
        val order = SubmitOrder.execute(cart).blockingGet().body()!!
        assertNotNull(order.id)

        val detail = GetOrderDetail.execute(order.id!!).blockingGet().body()!!
        assertEquals("loc-downtown", detail.restaurant?.id)
        assertEquals(20.98, detail.subtotal!!, 0.001)
        assertEquals(404, GetOrderDetail.execute("ord-none").blockingGet().code())

        val history = GetOrderHistory.execute(10, 0, null, null).blockingGet().body()!!
        assertEquals(4, history.count)
        // The order just placed is first in the history results.
        assertEquals(order.id, history.results!!.first().id)

        Logout.execute().blockingGet()
        // After logout the same cart is refused with 400.
        assertEquals(400, SubmitOrder.execute(cart).blockingGet().code())
    }
}
