package com.zalrofen.models

import com.squareup.moshi.Json
import java.util.UUID

/**
 * One line of the bag. [id] is the chosen size's id (or the menu item's id); [price] is the line
 * total set by the server. [menuItemUI], [clientId], [internalUuid] and [menuItemInfo] are local.
 * Equality is identity: two lines with the same configuration are still two lines.
 */
class ShoppingCartItem(
    var name: String? = null,
    var size: String? = null,
    var quantity: Int? = null,
    @Json(name = "special_instructions") var specialInstructions: String? = null,
    var price: Double? = null,
    @Json(name = "modifier_categories") var modifierCategories: MutableList<ShoppingCartMenuItemCategory> = ArrayList(),
    @Json(ignore = true) var menuItemUI: MenuItemUI? = null
) : BaseModel() {

    /** Same for lines of the same configuration, see [generateUniqueId]. */
    @Json(ignore = true)
    var clientId: String? = null

    /** Identity of this line; kept by copies and by [generateUniqueId]. */
    @Json(ignore = true)
    var internalUuid: String = UUID.randomUUID().toString()

    @Json(ignore = true)
    var menuItemInfo: String? = null

    /**
     * Sets [clientId] from the id, size, chosen modifiers (nested ones included, from the modifiers
     * or else the server's selections) and special instructions. Quantity is left out, so lines of
     * the same configuration get the same clientId and can be merged. Call it after those fields
     * are set.
     */
    fun generateUniqueId() {
        // Fields are joined with '|' and children sorted by id, so the same configuration gives
        // the same key in any pick order. E.g. id "12", size "Large", no modifiers and no
        // instructions give "12|Large||".
        val key = StringBuilder()
            .append(id).append('|')
            .append(size).append('|')
            .apply { modifierCategories.sortedBy { it.id }.forEach { appendCategory(it) } }
            .append('|').append(specialInstructions.orEmpty())
            .toString()
        // A name-based UUID of the key, so equal keys always give equal clientIds.
        clientId = UUID.nameUUIDFromBytes(key.toByteArray()).toString()
    }

    private fun StringBuilder.appendCategory(category: ShoppingCartMenuItemCategory) {
        append(category.id).append('[')
        // Uses the chosen modifiers when there are any, else the server's selections, so a line
        // read back from the server still yields a key.
        if (category.modifiers.isNotEmpty()) {
            category.modifiers.sortedBy { it.id }.forEach { modifier ->
                append(modifier.id)
                modifier.modifierCategories.sortedBy { it.id }.forEach { appendCategory(it) }
                // Commas end each modifier and brackets wrap each category, so nested and sibling
                // entries can't run together.
                append(',')
            }
        } else {
            category.selections.sortedBy { it.id }.forEach { selection ->
                append(selection.id)
                selection.modifierCategories.sortedBy { it.id }.forEach { appendCategory(it) }
                append(',')
            }
        }
        append(']')
    }
}
