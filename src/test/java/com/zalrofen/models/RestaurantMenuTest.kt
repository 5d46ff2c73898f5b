/*
 * Checks how a RestaurantMenu parsed with the app's Moshi setup becomes display items, and also
 * the rules of modifier categories and cart selections. Every parsed menu shares the same two
 * modifier categories, where cheese points to the nested cheese kind category. buildMenuItemsUI
 * must run after parsing and before any items are read. The first two tests trace prices and
 * labels through that path; the last two build the models by hand.
 */
package com.zalrofen.models

import com.garrero.services.api.jsonAdapters.OrderDirectJsonFactoryAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestaurantMenuTest {

    /**
     * The app's adapter factory is added first, so Moshi tries it before the reflective Kotlin
     * factory.
     */
    private val moshi = Moshi.Builder().add(OrderDirectJsonFactoryAdapter()).addLast(KotlinJsonAdapterFactory()).build()

    /**
     * A map of categories keyed by id; items and modifiers refer to them through
     * modifier_category_ids.
     */
    private val modifierCategories = """"modifier_categories":{
        "top":{"id":"top","name":"Toppings","min_quantity":1,"max_quantity":2,"modifiers":[
            {"id":"cheese","name":"Cheese","price":1.0,"is_default":true,"modifier_category_ids":["kind"]},
            {"id":"bacon","name":"Bacon","price":2.0}]},
        "kind":{"id":"kind","name":"Cheese kind","max_quantity":1,"modifiers":[
            {"id":"cheddar","name":"Cheddar","price":0.5,"is_default":true},{"id":"swiss","name":"Swiss","price":0.75}]}}"""

    /**
     * Wraps the category array and the shared modifier categories into one menu document.
     */
    private fun menu(categories: String) =
        moshi.adapter(RestaurantMenu::class.java).fromJson("""{"id":"menu1","menu_categories":$categories,$modifierCategories}""")!!
            .apply { buildMenuItemsUI() }

    @Test
    fun buildMenuItemsUIGroupsSizesByNameAndResolvesNestedCategories() {
        val menu = menu("""[{"id":"cat1","name":"Burgers","items":[
            {"id":"b-s","name":"Burger","size":"Single","description":"Beef","price":8.0,"modifier_category_ids":["top"]},
            {"id":"b-d","name":"Burger","size":"Double","price":11.0,"is_default":true,"modifier_category_ids":["top"]},
            {"id":"f","name":"Fries","size":"Regular","price":3.0}]}]""")
        // The two sizes share the name Burger and become one display item, so only two items come
        // out.
        val (burger, fries) = menu.sortedMenuCategories.single().menuItemUIs
        // The merged item takes the id of the first size listed.
        assertEquals("b-s", burger.id)
        assertEquals("Burgers", burger.categoryName)
        // The size marked is_default is checked, not the first one listed.
        assertEquals(listOf("b-s" to false, "b-d" to true), burger.sizeOptions.map { it.id to it.isChecked })
        val toppings = burger.modifierCategories.single()
        assertEquals(1, toppings.minQuantity)
        assertEquals("Cheese kind", toppings.modifierList[0].nestedModifierCategory.single().name)
        // The label lists the default size Double, then the default Cheese, then its default
        // Cheddar.
        assertEquals("Double, Cheese, Cheddar", burger.selectedModifiersLabel)
        // 11.0 for Double, plus 1.0 for cheese, plus 0.5 for cheddar, gives 12.5.
        assertEquals(12.5, burger.totalPrice, 0.0)
        toppings.modifierList[1].isChecked = true
        // Checking bacon adds its 2.0, giving 14.5.
        assertEquals(14.5, burger.totalPrice, 0.0)

        // one size, none marked default: that size is chosen
        assertEquals(listOf(true), fries.sizeOptions.map { it.isChecked })
        assertEquals("", fries.selectedModifiersLabel)
        assertEquals(3.0, fries.totalPrice, 0.0)
    }

    @Test
    fun orderAgainItemsStaySeparateAndArePreCheckedFromTheirSelection() {
        // Fixes the month name so that the date label reads Mar 5.
        Locale.setDefault(Locale.US)
        val item = """{"id":"b-s","name":"Burger","size":"Single","price":8.0,"modifier_category_ids":["top"],
            "last_ordered_date":"%s","user_selection":{"selected_size_id":"b-s","quantity":1,
            "modifier_categories":[{"id":"top","modifiers":[%s]}]}}"""
        val bacon = """{"id":"bacon","modifier_categories":[]}"""
        val cheeseSwiss = """{"id":"cheese","modifier_categories":[{"id":"kind","modifiers":[{"id":"swiss"}]}]}"""
        // The first item gets a parseable date and bacon; the second gets an unparseable date and
        // cheese with swiss in place of the default cheddar.
        val menu = menu("""[{"id":"again","name":"Order again","items":[${item.format("202403051530", bacon)},
            ${item.format("bad", cheeseSwiss)}]}]""")
        // Both items are named Burger yet stay separate here, unlike the merged sizes above.
        val (first, second) = menu.menuCategories!!.single().menuItemUIs
        assertEquals("Bacon", first.selectedModifiersLabel)
        assertEquals(10.0, first.totalPrice, 0.0)
        assertEquals("Mar 5", first.parentMenuCategoryItem?.lastOrderedDateLabel)
        assertEquals("Cheese, Swiss", second.selectedModifiersLabel)
        // 8.0 plus cheese 1.0 plus swiss 0.75 gives 9.75; the first item was 8.0 plus bacon 2.0.
        assertEquals(9.75, second.totalPrice, 0.0)
        // An unreadable date gives no label rather than failing the parse.
        assertEquals(null, second.parentMenuCategoryItem?.lastOrderedDateLabel)
    }

    @Test
    fun modifierRulesTotalsRequiredCountsAndUncheck() {
        val cheddar = MenuItemUIModifier(name = "Cheddar", price = 0.5, isChecked = true)
        val cheese = MenuItemUIModifier(name = "Cheese", price = 1.5, isChecked = true,
            nestedModifierCategory = listOf(MenuItemUIModifierCategory(name = "Kind", modifierList = listOf(cheddar))))
        val bacon = MenuItemUIModifier(name = "Bacon", price = null)
        val category = MenuItemUIModifierCategory(minQuantity = 2, modifierList = listOf(cheese, bacon))

        // A modifier's total adds its checked nested modifiers: 1.5 plus 0.5.
        assertEquals(2.0, cheese.getTotalPrice(), 0.0)
        // Selected names go depth first, with the parent before its nested names.
        assertEquals(listOf("Cheese", "Cheddar"), category.selectedModifierNamesList)
        // minQuantity is 2 and only cheese is checked.
        assertTrue(category.hasUnfilledModifiers)
        bacon.isChecked = true
        assertFalse(category.hasUnfilledModifiers)
        // Bacon's price is null and adds nothing to the 2.0.
        assertEquals(2.0, category.selectedModifiers.sumOf { it.getTotalPrice() }, 0.0)

        // Unchecking a modifier also unchecks its nested modifiers.
        cheese.uncheck()
        assertFalse(cheddar.isChecked)
        assertEquals(listOf("Bacon"), category.selectedModifierNamesList)
        assertTrue(category.hasUnfilledModifiers)
        // A category with minimum zero and no modifiers counts as filled.
        assertFalse(MenuItemUIModifierCategory(minQuantity = 0).hasUnfilledModifiers)
    }

    @Test
    fun buildNestedModNameListsNestedNamesSkippingBlankOnes() {
        val selection = ShoppingCartMenuItemCategorySelection(name = "Burger", modifierCategories = listOf(
            ShoppingCartMenuItemCategory(selections = listOf(
                ShoppingCartMenuItemCategorySelection(name = "", modifierCategories = listOf(
                    ShoppingCartMenuItemCategory(selections = listOf(ShoppingCartMenuItemCategorySelection(name = "Bacon"))))),
                ShoppingCartMenuItemCategorySelection(name = "Cheese")))))
        // Nested names are joined in brackets after the top name; the selection with a blank name
        // is skipped, but its own nested Bacon is kept.
        selection.buildNestedModName()
        assertEquals("Burger (Bacon, Cheese)", selection.nestedModName)

        val plain = ShoppingCartMenuItemCategorySelection(name = "Fries")
        plain.buildNestedModName()
        // With no nested selections the name stands alone, without brackets.
        assertEquals("Fries", plain.nestedModName)
    }
}
