/*
 * Groups modifiers under a named category with minimum and maximum quantity bounds and UI flags.
 * Its queries read each modifier's isChecked, and name lists recurse into nested modifiers through
 * MenuItemUIModifier.
 */
package com.zalrofen.models

data class MenuItemUIModifierCategory(
    var maxQuantity: Int = 0,
    var minQuantity: Int = 0,
    var name: String = "",
    var animate: Boolean = false,
    var showError: Boolean = false,
    var modifierList: List<MenuItemUIModifier> = listOf()
) : BaseModel() {

    /**
     * Copies the bounds and flags from the source category, while the modifier list arrives
     * already converted.
     */
    constructor(menuModifierCategory: MenuModifierCategory, modifierList: List<MenuItemUIModifier>) : this() {
        this.id = menuModifierCategory.id
        this.maxQuantity = menuModifierCategory.maxQuantity
        this.minQuantity = menuModifierCategory.minQuantity
        this.name = menuModifierCategory.name
        this.animate = menuModifierCategory.animate
        this.showError = menuModifierCategory.showError
        this.modifierList = modifierList
    }

    /**
     * Builds a new list each time, keeping list order, and it is empty when nothing is checked.
     */
    val selectedModifiers: List<MenuItemUIModifier>
        get() {
            val list = arrayListOf<MenuItemUIModifier>()
            modifierList.forEach { modifier ->
                if (modifier.isChecked) list += modifier
            }
            return list
        }

    /**
     * Only the lower bound is tested here, so with minQuantity 2 and one checked modifier this
     * gives true, and minQuantity 0 always gives false.
     */
    val hasUnfilledModifiers: Boolean
        get() {
            if (minQuantity > 0) {
                val selectedCount = modifierList.count { it.isChecked }
                return selectedCount < minQuantity
            }
            return false
        }

    /**
     * An unchecked modifier gives nothing, even if its nested modifiers are still checked, and a
     * checked one gives its name first and then its nested names.
     */
    val selectedModifierNamesList: List<String>
        get() {
            val list = mutableListOf<String>()
            modifierList.forEach {
                val modifierNamesList = mutableListOf<String>()
                if (it.isChecked) {
                    modifierNamesList += it.name
                    modifierNamesList += it.getSelectedNestedModifierNamesList()
                }
                list.addAll(modifierNamesList)
            }
            return list
        }


}
