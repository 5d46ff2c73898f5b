/*
 * Represents one option for a menu item, built either from a size entry or from a modifier with
 * its own nested categories. Together with MenuItemUIModifierCategory it forms a tree, and checked
 * state, names and prices are read recursively down that tree.
 */
package com.zalrofen.models

data class MenuItemUIModifier(
    var name: String = "",
    var description: String = "",
    var isChecked: Boolean = false,
    var price: Double? = 0.0,
    var nestedModifierCategory: List<MenuItemUIModifierCategory> = listOf()
) : BaseModel() {

    /* Constructor for Size Modifiers */
    constructor(menuCategoryItem: MenuCategoryItem) : this() {
        // A size entry takes its name from size and its initial checked state from isDefault, and
        // sets no nested categories, so hasNestedModifiers stays false.
        this.id = menuCategoryItem.id
        this.name = menuCategoryItem.size
        this.description = menuCategoryItem.description
        this.isChecked = menuCategoryItem.isDefault
        this.price = menuCategoryItem.price
    }

    /* Constructor for any other modifiers */
    constructor(menuModifier: MenuModifier, modifierCategoryList: List<MenuItemUIModifierCategory>) : this() {
        this.id = menuModifier.id
        this.name = menuModifier.name
        this.description = menuModifier.description
        this.isChecked = menuModifier.isDefault
        this.price = menuModifier.price
        this.nestedModifierCategory = modifierCategoryList
    }

    val hasNestedModifiers: Boolean
        get() = nestedModifierCategory.isNotEmpty()

    fun uncheck() {
        this.isChecked = false
        // Unchecks every modifier in every nested category, recursively, so no selection is left
        // below a deselected parent.
        nestedModifierCategory.forEach { category -> category.modifierList.forEach { it.uncheck() } }
    }

    /**
     * Names come in category order, and each category gives its checked modifiers followed by
     * their own checked nested names.
     */
    fun getSelectedNestedModifierNamesList(): List<String> {
        val list = mutableListOf<String>()
        nestedModifierCategory.forEach {
            list.addAll(it.selectedModifierNamesList)
        }
        return list
    }

    /**
     * The result is this price, with null counted as 0, plus the getTotalPrice of every checked
     * nested modifier, so a price of 1.0 with checked children at 0.5 and 0.25 gives 1.75.
     */
    fun getTotalPrice(): Double {
        var price = nestedModifierCategory.map { modifierCategory ->
            val selectedModifiers = modifierCategory.selectedModifiers
            var modifiersPrice = 0.0
            selectedModifiers.forEach { selectedModifier -> modifiersPrice += selectedModifier.getTotalPrice() }
            modifiersPrice
        }.sum()
        price += this.price ?: 0.0
        return price
    }
}
