package com.garrero.modules.menu.item

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.garrero.R
import com.garrero.modules.menu.nestedModifier.NestedModifierDetailsFragment
import com.garrero.services.navigation.BaseFragment
import com.garrero.viewModels.MenuItemDetailViewModel
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.NAVIGATE_BACK
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.ON_CART_EMPTY
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.ON_CART_UPDATED

/**
 * The item-details screen: owns [MenuItemDetailViewModel] (its arguments are the view model's
 * SavedStateHandle keys, see [getBundle]), shows [MenuItemDetailsFragment] and above it one
 * [NestedModifierDetailsFragment] per entry of the nested modifier stack (only the top one
 * has a view), hands back presses to the view model and leaves when the view model says so.
 */
class MenuItemDetailHostFragment : BaseFragment(R.layout.fragment_menu_item_detail_host) {

    /** The children track their own screens. */
    override var autoTrackViewScreenAnalytics: Boolean = false

    private val viewModel: MenuItemDetailViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the FragmentManager restores the details child itself, so adding it
        // again would stack a duplicate. commitNow makes it findable by tag before the observers
        // below run.
        if (childFragmentManager.findFragmentByTag(DETAILS_TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.menu_item_detail_host_container, MenuItemDetailsFragment(), DETAILS_TAG)
                .commitNow()
        }

        // Only the depth matters here. Each nested screen gets its index and reads its own entry
        // from the view model.
        viewModel.nestedModifierStack.observe(viewLifecycleOwner) { stack ->
            showNestedModifiers(stack.size)
        }

        viewModel.uiEvent.observe(viewLifecycleOwner) { uiEvent ->
            when (uiEvent?.type) {
                NAVIGATE_BACK -> {
                    // The event is marked handled before navigating, so a re-observed uiEvent does
                    // not pop a second time.
                    viewModel.onUiEventHandled()
                    navController?.popBackStack()
                }
                ON_CART_UPDATED -> {
                    viewModel.onUiEventHandled()
                    // As the old item dialog does: tell the screen below, then leave.
                    reportToPreviousScreen()
                    navController?.popBackStack()
                }
                ON_CART_EMPTY -> {
                    viewModel.onUiEventHandled()
                    // Nothing left to check out: leave checkout too.
                    navController?.popBackStack(R.id.checkoutFragment, true)
                }
            }
        }
    }

    override fun onBackPressed() {
        viewModel.onBack()
    }

    /** Adds or removes nested modifier screens until there are [depth] of them; only the top one has a view. */
    private fun showNestedModifiers(depth: Int) {
        // Nested tags run consecutively from 0. The scan stops at the first missing index; with
        // tags 0 and 1 present and 2 absent, shown has 2.
        val shown = generateSequence(0) { it + 1 }
            .map { childFragmentManager.findFragmentByTag(nestedModifierTag(it)) }
            .takeWhile { it != null }
            .filterNotNull()
            .toList()
        // Nothing changes, so no empty transaction is made.
        if (shown.size == depth) return

        childFragmentManager.beginTransaction().apply {
            // Everything at or past the new depth goes; with 3 shown and depth 1, indices 1 and 2
            // are removed.
            shown.drop(depth).forEach { remove(it) }
            // The missing indices are added; with 1 shown and depth 3, new screens at 1 and 2.
            val added = (shown.size until depth).map { index ->
                NestedModifierDetailsFragment().apply {
                    arguments = NestedModifierDetailsFragment.getBundle(index)
                }.also { add(R.id.menu_item_detail_host_container, it, nestedModifierTag(index)) }
            }
            // Bottom to top: details, kept nested screens, new ones. With depth 0, details is the
            // top.
            val screens: List<Fragment> =
                listOfNotNull(childFragmentManager.findFragmentByTag(DETAILS_TAG)) + shown.take(depth) + added
            // Screens below the top one lose their views; shown again, they are rebuilt from the
            // view model, so a parent row shows what its nested screen chose.
            screens.dropLast(1).forEach { detach(it) }
            screens.lastOrNull()?.let { attach(it) }
        }.commitNow()
    }

    /** The screen below this one hears that the bag changed (its updateParentFragmentWithSuccess). */
    private fun reportToPreviousScreen() {
        // With no screen below, or one that is not a BaseFragment, nothing is reported.
        val previous = navController?.previousBackStackEntry ?: return
        (parentFragmentManager.findFragmentByTag(previous.id) as? BaseFragment)
            ?.updateParentFragmentWithSuccess(javaClass.simpleName)
    }

    companion object {
        private const val DETAILS_TAG = "menuItemDetails"

        private fun nestedModifierTag(index: Int) = "nestedModifier$index"

        /**
         * Arguments of the screen: the restaurant, and one of the menu item, the bag line or the
         * order-again line to show; [openedFrom] is the simple name of the opening screen
         * (MenuFragment adds to the bag, CheckoutFragment edits a line).
         */
        fun getBundle(
            restaurantId: String,
            menuItemId: String? = null,
            cartItemClientId: String? = null,
            orderAgainCartItemClientId: String? = null,
            openedFrom: String
        ): Bundle = bundleOf(
            "restaurantIdKey" to restaurantId,
            "menuItemIdKey" to menuItemId,
            "cartItemClientIdKey" to cartItemClientId,
            "orderAgainCartItemClientIdKey" to orderAgainCartItemClientId,
            "openedFromKey" to openedFrom
        )
    }
}
