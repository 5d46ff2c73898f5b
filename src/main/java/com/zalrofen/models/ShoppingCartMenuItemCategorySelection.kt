package com.zalrofen.models

data class ShoppingCartMenuItemCategorySelection(var price: Double = 0.0, var name: String? = null, var modifierCategories: List<ShoppingCartMenuItemCategory> = arrayListOf()) : BaseModel() {

    var nestedModName: String = ""

    private var nestedModItems = arrayListOf<String>()

    // Appends this selection's name plus the names of all nested selections, in parentheses
    fun buildNestedModName() {
        // Appends rather than assigns, and nestedModItems is never cleared, so a second call
        // repeats the name and the nested list. A null name appends nothing.
        nestedModName += name.orEmpty()
        if (!modifierCategories.isEmpty()) modifierCategories.forEach { menuItemCategory -> buildNestedModNameCategory(menuItemCategory) }
        // Example: name "Burger" with nested "Cheese" and "Bacon" gives "Burger (Cheese, Bacon)".
        if (!nestedModItems.isEmpty()) nestedModName += " (${nestedModItems.joinToString(", ")})"
    }

    private fun buildNestedModNameCategory(menuItemCategory: ShoppingCartMenuItemCategory) {
        menuItemCategory.selections.forEach { selection -> buildNestedModNameSelection(selection) }
    }

    private fun buildNestedModNameSelection(selection: ShoppingCartMenuItemCategorySelection) {
        // Blank or null names are skipped, but their own nested categories are still walked, so
        // deeper names are not lost.
        val newName = selection.name.takeIf { !it.isNullOrEmpty() }
        if (newName != null) nestedModItems.add(newName)

        selection.modifierCategories.forEach { menuItemCategory -> buildNestedModNameCategory(menuItemCategory) }
    }
}
