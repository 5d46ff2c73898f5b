/*
 * Loads and shows the menu of MemoryStorage.selectedRestaurant. onResume compares its id with
 * loadedRestaurantId and calls loadMenu only on a change; loadMenu fetches with GetMenu and passes
 * the rows to showMenu. showMenu rebuilds the list adapter, the category tabs and the header
 * decoration together. While the list scrolls, the decoration calls onCategoryChanged, which marks
 * the matching tab and scrolls to it. The bag button follows the shared cart through updateBag.
 */
package com.garrero.modules.menu

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentMenuBinding
import com.garrero.models.CNMenuOrderAgainCardModel
import com.garrero.models.CNMenuPromoCardModel
import com.garrero.modules.menu.item.MenuItemDetailHostFragment
import com.garrero.services.api.useCases.restaurant.GetMenu
import com.garrero.services.navigation.BaseFragment
import com.garrero.services.storage.MemoryStorage
import com.garrero.services.ui.views.ModalUtils
import com.zalrofen.models.Discount
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.extensions.valueOrNull
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.itemDecorations.MenuHeaderItemDecoration
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

/**
 * MENU page of the main pager: the list GetMenu builds for the selected restaurant (promos,
 * order again, categories and their items), the category bar following the list, and the bag
 * button. Items and order-again cards open the item details; promo cards show their text.
 */
class MenuFragment : BaseFragment(R.layout.fragment_menu) {
    override var screenName: String = "Menu"

    private val binding by viewBinding(FragmentMenuBinding::bind)
    private val disposable = CompositeDisposable()
    /**
     * Holds rows of mixed types; each delegate claims its own kind.
     */
    private lateinit var menuAdapter: NonPaginatedAdapterRecylerview<Any>
    private lateinit var categoryAdapter: NonPaginatedAdapterRecylerview<MenuCategoryTab>
    /**
     * Kept so the previous decoration can be removed before a new one is added.
     */
    private var headerDecoration: MenuHeaderItemDecoration? = null

    /** Index of the category-bar tab of the current category (-1: none). */
    private var selectedTab = -1

    /** The restaurant whose menu is shown (or loading); null makes the next resume load it. */
    private var loadedRestaurantId: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuAdapter = NonPaginatedAdapterRecylerview(
            object : AdapterClickListener {
                // Only MenuItemUI rows open details here; headers and other rows ignore taps, and
                // the carousels report through their own callbacks.
                override fun onClick(v: View, position: Int) {
                    (menuAdapter.getItem(position) as? MenuItemUI)?.let { openItemDetails(menuItemId = it.id) }
                }
            },
            MenuPromosCarouselAdapterDelegate(::showPromo),
            MenuOrderAgainCarouselAdapterDelegate(::openOrderAgainCard),
            MenuHeaderAdapterDelegate(),
            MenuListItemAdapterDelegate()
        )
        binding.menuList.layoutManager = LinearLayoutManager(context)
        binding.menuList.adapter = menuAdapter

        // Each tab stores its header's list index, so a tap puts that header at the top of the
        // list.
        categoryAdapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
            override fun onClick(v: View, position: Int) {
                categoryAdapter.getItem(position)?.let { tab ->
                    (binding.menuList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(tab.listPosition, 0)
                }
            }
        }, MenuCategoryBarAdapterDelegate())
        binding.menuCategoryBar.adapter = categoryAdapter

        binding.menuBag.setOnSafeClickListener {
            // A missing or empty cart keeps the tap from opening checkout.
            if (MemoryStorage.shoppingCart?.items?.isNotEmpty() == true) {
                navigate(R.id.checkoutFragment)
            }
        }
        // Any cart change, from this page or another screen, refreshes the bag label.
        MemoryStorage.shoppingCartObservable.observe(viewLifecycleOwner) { updateBag() }
    }

    override fun onResume() {
        super.onResume()
        // The bag is refreshed on each resume as well as on cart changes.
        updateBag()
        // The selected restaurant changes on HOME and on reorder
        val restaurant = MemoryStorage.selectedRestaurant
        if (restaurant == null) {
            showNoLocation()
        } else if (restaurant.id != loadedRestaurantId) {
            loadMenu(restaurant)
        }
    }

    override fun onDestroyView() {
        disposable.clear()
        // Reset so that a view recreated later reloads the menu on its first resume.
        loadedRestaurantId = null
        headerDecoration = null
        super.onDestroyView()
    }

    private fun loadMenu(restaurant: Restaurant) {
        val restaurantId = restaurant.id ?: return
        // Set before the request, so resumes during loading start no second request.
        loadedRestaurantId = restaurantId
        // Drops a request still running for a previous restaurant, so its answer cannot replace
        // this menu.
        disposable.clear()
        binding.menuTitle.text = restaurant.localeName
        binding.menuMessage.visibility = View.GONE
        binding.menuProgress.visibility = View.VISIBLE
        // Clears the previous restaurant's rows and tabs while the new menu loads.
        showMenu(emptyList())
        disposable.add(
            GetMenu.execute(restaurantId, LocalDateTime.now().format(MENU_TIME_FORMAT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    binding.menuProgress.visibility = View.GONE
                    // A result with no value is treated as an empty menu and shows the error text.
                    val menuList = result.valueOrNull()?.menuList.orEmpty()
                    showMenu(menuList)
                    if (menuList.isEmpty()) showMessage(R.string.menu_error)
                }, {
                    Timber.e(it)
                    // The next resume tries again
                    loadedRestaurantId = null
                    binding.menuProgress.visibility = View.GONE
                    showMessage(R.string.menu_error)
                })
        )
    }

    private fun showNoLocation() {
        // Any running load is dropped, so its answer cannot fill the list after the location is
        // gone.
        disposable.clear()
        loadedRestaurantId = null
        binding.menuTitle.text = ""
        binding.menuProgress.visibility = View.GONE
        showMenu(emptyList())
        showMessage(R.string.menu_no_location)
    }

    private fun showMessage(textId: Int) {
        binding.menuMessage.setText(textId)
        binding.menuMessage.visibility = View.VISIBLE
    }

    /** Shows the list, its category bar, and a fresh header decoration (it caches header positions). */
    private fun showMenu(menuList: List<Any>) {
        // Reset so the first report from the new decoration always updates the bar.
        selectedTab = -1
        menuAdapter.updateList(menuList)
        // Tabs come from the header rows with their list index: rows promos, header "Bowls", item,
        // item, header "Drinks" give tabs Bowls at 1 and Drinks at 4.
        categoryAdapter.updateList(
            menuList.withIndex()
                .filter { MenuHeaderAdapterDelegate.isHeader(it.value) }
                .map { MenuCategoryTab(MenuHeaderAdapterDelegate.headerTitle(it.value), it.index) }
        )
        // Without this removal, each showMenu would stack another decoration on the list.
        headerDecoration?.let { binding.menuList.removeItemDecoration(it) }
        headerDecoration = MenuHeaderItemDecoration(
            context = requireContext(),
            shouldAvoidDecorator = { position -> menuAdapter.getItem(position) !is MenuItemUI },
            // GetMenu puts no disclaimer row in the list
            hasDisclaimer = { false },
            isHeader = { position -> MenuHeaderAdapterDelegate.isHeader(menuAdapter.getItem(position)) },
            onCategoryChanged = ::onCategoryChanged,
            drawable = resources.getDrawable(R.drawable.s_divider_rectangle, null)
        ).also { binding.menuList.addItemDecoration(it) }
    }

    /** The decoration reports the header of the first visible row on every frame; the bar follows it. */
    private fun onCategoryChanged(headerPosition: Int) {
        val tabs = categoryAdapter.list
        // Above the first header (the promos) the first category is the current one
        val selected = tabs.indexOfFirst { it.listPosition == headerPosition }.let { if (it < 0 && tabs.isNotEmpty()) 0 else it }
        // Repeated reports for the same tab stop here, so the bar is not rebuilt on every frame.
        if (selected == selectedTab) return
        selectedTab = selected
        // Not while the list draws: the bar is updated on the next loop
        binding.menuCategoryBar.post {
            // The post can run after the view is destroyed, when binding must not be touched.
            if (view == null) return@post
            // Reads selectedTab when the post runs, so the latest report wins if several were
            // posted.
            categoryAdapter.updateList(categoryAdapter.list.mapIndexed { index, tab -> tab.copy(isSelected = index == selectedTab) })
            if (selectedTab >= 0) binding.menuCategoryBar.scrollToPosition(selectedTab)
        }
    }

    private fun updateBag() {
        // Counts units, not lines: quantities 2, null and 1 give 3.
        val count = MemoryStorage.shoppingCart?.items?.sumOf { it.quantity ?: 0 } ?: 0
        binding.menuBag.text = getString(R.string.menu_view_bag, count)
        binding.menuBag.visibility = if (MemoryStorage.shoppingCart?.items?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }

    private fun showPromo(card: CNMenuPromoCardModel<*>) {
        // The modal's first text tries the discount's name, then its promo code, then the card's
        // actionText, which is all that is left when the payload is not a Discount.
        val discount = card.payload as? Discount
        ModalUtils.displayInfoModal(
            requireContext(),
            discount?.name ?: discount?.promoCode ?: card.actionText,
            card.title,
            positiveButtonText = getString(R.string.ok)
        )
    }

    /**
     * A card whose payload is not a ShoppingCartItem with a clientId opens nothing.
     */
    private fun openOrderAgainCard(card: CNMenuOrderAgainCardModel<*>) {
        (card.payload as? ShoppingCartItem)?.clientId?.let { openItemDetails(orderAgainCartItemClientId = it) }
    }

    private fun openItemDetails(menuItemId: String? = null, orderAgainCartItemClientId: String? = null) {
        // Without a selected restaurant nothing opens.
        val restaurantId = MemoryStorage.selectedRestaurant?.id ?: return
        navigate(
            R.id.menuItemDetailHostFragment,
            MenuItemDetailHostFragment.getBundle(
                restaurantId = restaurantId,
                menuItemId = menuItemId,
                orderAgainCartItemClientId = orderAgainCartItemClientId,
                openedFrom = MenuFragment::class.java.simpleName
            )
        )
    }

    private companion object {
        /**
         * Twelve digits: year, month, day, hour on a 24-hour clock and minute, taken from the
         * device's local time by LocalDateTime.now().
         */
        val MENU_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
    }
}
