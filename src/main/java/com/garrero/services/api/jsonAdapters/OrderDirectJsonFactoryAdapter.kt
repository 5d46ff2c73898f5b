/*
 * Gives Moshi hand-written adapters for a fixed set of types. create looks only at unannotated
 * types and matches the raw class. The matched adapter is built with the same Moshi, so its nested
 * types come back through Moshi and this factory. The adapter is then wrapped in nullSafe. For
 * anything unmatched it returns null, so Moshi moves on to the next factory. An ArrayList request
 * is rewritten as a List request with the same element type.
 */
package com.garrero.services.api.jsonAdapters

import com.garrero.models.ReorderShoppingCart
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrofen.models.DineIn
import com.zalrofen.models.Order
import com.zalrofen.models.OrderAdjustment
import com.zalrofen.models.OrderHistory
import com.zalrofen.models.POAAdjustment
import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemCategorySelection
import com.zalrofen.models.ShoppingCartMenuItemModifier
import com.zalrofen.models.TipAdjustment
import com.zalrofen.models.TipOption
import com.zalrofen.models.UserSelection
import com.zalrofen.models.Warning
import com.zalrofen.services.api.jsonAdapters.DineInJsonAdapter
import com.zalrofen.services.api.jsonAdapters.OrderAdjustmentJsonAdapter
import com.zalrofen.services.api.jsonAdapters.OrderJsonAdapter
import com.zalrofen.services.api.jsonAdapters.POAAdjustmentJsonAdapter
import com.zalrofen.services.api.jsonAdapters.ShoppingCartMenuItemCategoryJsonAdapter
import com.zalrofen.services.api.jsonAdapters.ShoppingCartMenuItemCategorySelectionJsonAdapter
import com.zalrofen.services.api.jsonAdapters.ShoppingCartMenuItemModifierJsonAdapter
import com.zalrofen.services.api.jsonAdapters.TipAdjustmentJsonAdapter
import com.zalrofen.services.api.jsonAdapters.TipOptionJsonAdapter
import com.zalrofen.services.api.jsonAdapters.UserSelectionJsonAdapter
import com.zalrofen.services.api.jsonAdapters.WarningJsonAdapter
import java.lang.reflect.Type

/**
 * Hands Moshi the app's and the library's hand-written adapters, by exact type, each null-safe.
 * Order history rows are read as orders. An ArrayList is read and written as a List. Everything
 * else is left to the factories added after this one (KotlinJsonAdapterFactory).
 */
class OrderDirectJsonFactoryAdapter : JsonAdapter.Factory {

    /**
     * Moshi calls this for each type it needs an adapter for; returning null means this factory
     * passes.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Types with qualifier annotations are left to other adapters.
        if (annotations.isNotEmpty()) return null
        // Compares the raw class, without type arguments, by equality, so a subclass of a listed
        // type does not match. For example, ArrayList<TipOption> has raw type ArrayList, so its
        // branch asks Moshi for List<TipOption>. Moshi's list adapter then asks this factory for
        // TipOption and gets TipOptionJsonAdapter.
        val adapter: JsonAdapter<*> = when (Types.getRawType(type)) {
            DineIn::class.java -> DineInJsonAdapter(moshi)
            OrderAdjustment::class.java -> OrderAdjustmentJsonAdapter(moshi)
            // Both raw types get the same OrderJsonAdapter.
            Order::class.java, OrderHistory::class.java -> OrderJsonAdapter(moshi)
            POAAdjustment::class.java -> POAAdjustmentJsonAdapter(moshi)
            ShoppingCartMenuItemCategory::class.java -> ShoppingCartMenuItemCategoryJsonAdapter(moshi)
            ShoppingCartMenuItemCategorySelection::class.java -> ShoppingCartMenuItemCategorySelectionJsonAdapter(moshi)
            ShoppingCartMenuItemModifier::class.java -> ShoppingCartMenuItemModifierJsonAdapter(moshi)
            TipAdjustment::class.java -> TipAdjustmentJsonAdapter(moshi)
            TipOption::class.java -> TipOptionJsonAdapter(moshi)
            UserSelection::class.java -> UserSelectionJsonAdapter(moshi)
            Warning::class.java -> WarningJsonAdapter(moshi)
            // The one adapter from this package; the others come from the library.
            ReorderShoppingCart::class.java -> ReorderShoppingCartJsonAdapter(moshi)
            // Moshi only knows List: Moshi's List adapter reads into an ArrayList already.
            ArrayList::class.java -> return moshi.adapter<List<Any?>>(
                Types.newParameterizedType(List::class.java, Types.collectionElementType(type, Collection::class.java))
            )
            else -> return null
        }
        // nullSafe reads a JSON null as null and writes null for a null value, so the hand-written
        // adapters never see null. The ArrayList and else branches return before this.
        return adapter.nullSafe()
    }
}
