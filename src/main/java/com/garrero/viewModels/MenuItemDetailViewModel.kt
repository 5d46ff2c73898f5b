/*
 * Backs a menu-item detail screen. On construction it finds the item in one of three places: the
 * cached restaurant menu, an existing cart line, or the order-again menu. It works on the result
 * of deepCopy() and publishes the header image, quantity, list rows and price through LiveData.
 * Drilling into modifiers pushes NestedModifier entries onto a stack; onContinue checks each
 * entry, pops it and writes it back, while onBack pops without writing back. onAddOrUpdate either
 * adds a new cart line or replaces the edited one in MemoryStorage.shoppingCart, depending on
 * openedFrom. Lists are built on the computation scheduler and delivered on the main thread.
 */
package com.garrero.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.models.MenuItemDetailListItem
import com.garrero.models.NestedModifier
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.menu.MenuFragment
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.analytics.MPGenericSelectEvent
import com.garrero.services.analytics.MPGenericSelectEventName
import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.analytics.MParticleScreenName
import com.garrero.services.analytics.MenuItemEventSource
import com.garrero.services.storage.MemoryStorage
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.NAVIGATE_BACK
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.ON_CART_EMPTY
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.ON_CART_UPDATED
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.SHOW_REQUIRED_MODIFIER
import com.zalrofen.models.MenuItemImage
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.MenuItemUIModifier
import com.zalrofen.models.MenuItemUIModifierCategory
import com.zalrofen.models.Meta
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemModifier
import com.zalrofen.services.extensions.indexOfFirstOrNull
import com.zalrofen.services.extensions.toOrderAgainShoppingCartItem
import com.zalrofen.services.utils.doAsync
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Stack
import timber.log.Timber

class MenuItemDetailViewModel(savedStateHandle: SavedStateHandle): ViewModel() {

    /**
     * unfilledModifierIndex is a row position, in itemList for top-level checks or in the top
     * stack entry's items for nested checks. nestedModifierStackIndex is set only by onContinue,
     * as stack size minus one; null means the index refers to itemList.
     */
    data class MenuItemDetailUiEvent(val type: @MenuItemDetailUiEventType Int, val unfilledModifierIndex: Int? = null,
                                val nestedModifierStackIndex: Int? = null)

    /**
     * The annotation only marks Int uses of the event type; nothing checks that the value is one
     * of the four constants below.
     */
    @Target(AnnotationTarget.TYPE)
    annotation class MenuItemDetailUiEventType {
        companion object {
            const val NAVIGATE_BACK = 0
            const val ON_CART_UPDATED = 1
            const val ON_CART_EMPTY = 2
            const val SHOW_REQUIRED_MODIFIER = 3
        }
    }

    /**
     * Set only in the cart-item and order-again branches. In the cart-item branch it is the
     * element found in MemoryStorage.shoppingCart.items, and updateMenuItemForCheckout later
     * refills and re-inserts that same object.
     */
    private var shoppingCartItem: ShoppingCartItem? = null
    /**
     * Holds the deepCopy() result that the list rows are built from. Selections made on screen act
     * on this object, not on the cached menu or the cart line.
     */
    private var menuItemUI: MenuItemUI? = null

    /**
     * The non-null key picks the lookup branch. If more than one is set, the priority is
     * menuItemId, then cartItemClientId, then orderAgainCartItemClientId.
     */
    private val restaurantId: String? = savedStateHandle["restaurantIdKey"]
    private val menuItemId: String? = savedStateHandle["menuItemIdKey"]
    private val cartItemClientId: String? = savedStateHandle["cartItemClientIdKey"]
    private val orderAgainCartItemClientId: String? = savedStateHandle["orderAgainCartItemClientIdKey"]

    internal val openedFrom: String? = savedStateHandle["openedFromKey"]
    /**
     * Null unless the cached selected restaurant has the same id as restaurantId. When it is null,
     * the special-instructions row is skipped and a newly created cart gets an empty restaurantId.
     */
    internal val restaurant: Restaurant? = MemoryStorage.selectedRestaurant
        ?.takeIf { it.id == restaurantId }

    private var currentQuantity: Int = 1
    private var specialInstructions: String = ""
        set(value) {
            // Only trailing space characters are removed, so "no onions  " becomes "no onions".
            // Leading spaces, tabs and newlines are kept.
            field = value.trimEnd(' ')
        }

    private val mutableUiEvent: MutableLiveData<MenuItemDetailUiEvent> = MutableLiveData()
    val uiEvent: LiveData<MenuItemDetailUiEvent> = mutableUiEvent

    private val mutableHeaderImage: MutableLiveData<MenuItemImage> = MutableLiveData()
    val headerImage: LiveData<MenuItemImage> = mutableHeaderImage


    private val mutableTotalPrice: MutableLiveData<Double> = MutableLiveData()
    val totalPrice: LiveData<Double> = mutableTotalPrice

    private val mutableItemList: MutableLiveData<List<MenuItemDetailListItem>> = MutableLiveData()
    val itemList: LiveData<List<MenuItemDetailListItem>> = mutableItemList

    private val mutableQuantity: MutableLiveData<Int> = MutableLiveData()
    val quantity: LiveData<Int> = mutableQuantity

    /**
     * Starts empty. The same Stack instance is mutated in place and then reassigned to the
     * LiveData so that observers are notified.
     */
    private val mutableNestedModifierStack = MutableLiveData<Stack<NestedModifier>>(Stack())
    val nestedModifierStack: LiveData<Stack<NestedModifier>> = mutableNestedModifierStack

    private val disposable = CompositeDisposable()

    /**
     * This block sits after every property initializer, so the saved-state ids, restaurant and
     * LiveData fields already exist when initialize() reads them.
     */
    init {
        initialize()
    }

    /**
     * Order matters. Retrieval must come first because every later step reads menuItemUI or
     * shoppingCartItem. setupQuantity must come before calculateTotalPrice because the price
     * multiplies currentQuantity.
     */
    private fun initialize() {
        retrieveShoppingCartItemAndMenuItemUI()
        setupHeader()
        setupQuantity()
        setupItemList()
        calculateTotalPrice()
    }

    private fun retrieveShoppingCartItemAndMenuItemUI() {
        menuItemUI = when {
            // handle menu item
            menuItemId != null -> {
                // A null menu yields null, but when the menu exists the id must be present in it:
                // first throws NoSuchElementException if no item matches.
                MemoryStorage.restaurantMenu
                    ?.menuCategories
                    ?.map { category ->
                        category.menuItemUIs
                    }
                    ?.flatten()
                    ?.first {
                        it.id == menuItemId
                    }
                    ?.deepCopy()
            }
            // handle cart item click
            cartItemClientId != null -> {
                // Matching is by clientId; with no match both shoppingCartItem and menuItemUI stay
                // null.
                shoppingCartItem = MemoryStorage.shoppingCart?.items?.firstOrNull {
                    it.clientId == cartItemClientId
                }
                shoppingCartItem?.menuItemUI
                    ?.deepCopy()
            }
            orderAgainCartItemClientId != null -> {
                val orderAgainMenu = MemoryStorage.orderAgainMenu
                // Only the first order-again category is searched. Items whose
                // toOrderAgainShoppingCartItem result is null are dropped before matching by
                // clientId.
                val category = orderAgainMenu?.menuCategories?.firstOrNull()
                shoppingCartItem = if (orderAgainMenu != null && category != null) {
                    category.menuItemUIs.mapNotNull {
                        it.toOrderAgainShoppingCartItem(orderAgainMenu)
                    }.firstOrNull { item ->
                        item.clientId == orderAgainCartItemClientId
                    }
                } else {
                    null
                }

                shoppingCartItem?.menuItemUI
                    ?.deepCopy()
            }
            else -> {
                null
            }
        }
    }

    private fun setupHeader() {
        mutableHeaderImage.value = menuItemUI?.image
    }

    private fun setupQuantity() {
        // New items, and cart lines with a null quantity, start at 1.
        currentQuantity = shoppingCartItem?.quantity ?: 1
        mutableQuantity.value = currentQuantity
    }

    /**
     * The list arrives asynchronously, so itemList.value is null until the build finishes;
     * onAddOrUpdate does nothing before then. If menuItemUI is null, the list is never set.
     */
    private fun setupItemList() {
        menuItemUI?.also {
            disposable.add(
                buildMenuItemDetailsList(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { menuItemList ->
                            mutableItemList.value = menuItemList
                        },
                        { throwable ->
                            Timber.e("Error building menu item details list: $throwable")
                        }
                    )
            )
        }
    }

    /**
     * Row layout: with size options, a Header from the item's own name followed by a SizeSection.
     * Without them, a Header from parentMenuCategoryItem if there is one. Then one ModifierSection
     * per modifier category, and a SpecialInstructions row last when the restaurant enables it.
     * For example, two modifier categories with instructions enabled give four rows.
     */
    private fun buildMenuItemDetailsList(menuItemUI: MenuItemUI): Single<List<MenuItemDetailListItem>> {
        return Single
            .fromCallable {
                mutableListOf<MenuItemDetailListItem>().apply {
                    if(menuItemUI.sizeOptions.isNotEmpty()) {
                        add(MenuItemDetailListItem.Header(menuItemUI.name, menuItemUI.description))
                        add(MenuItemDetailListItem.SizeSection(
                            MenuItemUIModifierCategory(
                                1,
                                1,
                                MyApplication.appContext.getString(R.string.choose_size),
                                modifierList = menuItemUI.sizeOptions)))
                    } else {
                        val menuCategoryItem = menuItemUI.parentMenuCategoryItem
                        if(menuCategoryItem != null) {
                            add(MenuItemDetailListItem.Header(menuCategoryItem.name, menuCategoryItem.description))
                        }
                    }
                    addAll(menuItemUI.modifierCategories.map {
                        MenuItemDetailListItem.ModifierSection(it)
                    })
                    restaurant?.displayProperties?.also { displayProperties ->
                        if (displayProperties.enableSpecialInstructions) {
                            val instructionsText = displayProperties.specialInstructionText
                            // This runs on the computation thread and seeds the
                            // specialInstructions field from the cart line, passing through the
                            // trimming setter, before the row is built.
                            specialInstructions = shoppingCartItem?.specialInstructions ?: ""
                            add(MenuItemDetailListItem.SpecialInstructions(specialInstructions, instructionsText))
                        }
                    }
                }.toList()
        }.subscribeOn(Schedulers.computation())
    }

    fun onClose() {
        navigateBack()
    }

    /**
     * Popping the top entry discards its edits because only onContinue writes an entry back.
     * Navigation back happens only once the stack is empty.
     */
    fun onBack() {
        nestedModifierStack.value?.also {
            if (it.isNotEmpty()) {
                it.pop()
                mutableNestedModifierStack.value = it
            } else {
                navigateBack()
            }
        }
    }

    private fun navigateBack() {
        mutableUiEvent.value = MenuItemDetailUiEvent(NAVIGATE_BACK)
    }

    /**
     * Only top-level ModifierSection rows are checked; the SizeSection row is not. The index
     * counts header rows too: Header at 0, SizeSection at 1, an unfilled first modifier section at
     * 2 gives index 2. If openedFrom matches neither fragment, nothing happens.
     */
    fun onAddOrUpdate() {
        itemList.value?.also {
            val unfilledModifierIndex: Int? = it.indexOfFirstOrNull {  listItem ->
                listItem is MenuItemDetailListItem.ModifierSection
                        && listItem.category.hasUnfilledModifiers
            }
            when {
                unfilledModifierIndex != null -> {
                    mutableUiEvent.value = MenuItemDetailUiEvent(SHOW_REQUIRED_MODIFIER, unfilledModifierIndex)
                }
                openedFrom == MenuFragment::class.simpleName -> {
                    addMenuItemToBag()
                }
                openedFrom == CheckoutFragment::class.simpleName -> {
                    updateMenuItemForCheckout()
                }
            }
        }
    }

    private fun addMenuItemToBag() {
        val shoppingCartItem = getShoppingCartItem()
        // The cart is created lazily on the first add, with the selected restaurant's id ("" when
        // restaurant is null) and the cached menu's id.
        if (MemoryStorage.shoppingCart == null) {
            MemoryStorage.shoppingCart = ShoppingCart(
                restaurantId = restaurant?.id ?: "",
                menuId = MemoryStorage.restaurantMenu?.id,
                meta = Meta("android_v3")
            )
        }
        MemoryStorage.shoppingCart?.also { shoppingCart ->
            shoppingCart.items.firstOrNull {
                it.clientId == shoppingCartItem.clientId
            }?.also {
                it.quantity = (it.quantity ?: 0) + (shoppingCartItem.quantity ?: 0)
                trackItemAddedToCartEvent(it, shoppingCart)
            } ?: run {
                shoppingCart.items.add(shoppingCartItem)
                // totalPrice.value is always set by calculateTotalPrice during initialize, which
                // is what the !! relies on. The Amplitude bag event is sent only when categoryName
                // is non-null.
                shoppingCart.doAsync {
                    menuItemUI?.categoryName?.also {
                        AmplitudeAnalytics.addMenuItemsToBag(
                            it,
                            shoppingCartItem,
                            totalPrice.value!!
                        )
                    }
                    trackItemAddedToCartEvent(shoppingCartItem, shoppingCart)
                }
            }
            // The observer is notified in both the merge and the append case, before the screen is
            // asked to close.
            MemoryStorage.invokeShoppingCartChangeObserver()
        }
        navigateBack()
    }

    /**
     * Builds a fresh line from the current selections, quantity and instructions, without touching
     * any existing cart line.
     */
    private fun getShoppingCartItem(): ShoppingCartItem = ShoppingCartItem().apply {
        updateShoppingCartItemWithMenuItemUI(this)
    }

    /**
     * A quantity of zero or less removes the edited line, matched by internalUuid, and returns
     * early if it is not found. Otherwise the edited line is refilled and put back at its old
     * position.
     */
    private fun updateMenuItemForCheckout() {
        if (currentQuantity <= 0) {
            shoppingCartItem?.also { selectedShoppingCartItem ->
                MemoryStorage.shoppingCart?.also { shoppingCart ->
                    val itemToRemove = shoppingCart.items.firstOrNull {
                        it.internalUuid == selectedShoppingCartItem.internalUuid
                    } ?: return
                    if (shoppingCart.items.remove(itemToRemove)) {
                        MemoryStorage.invokeShoppingCartChangeObserver()
                    }
                    if (shoppingCart.items.isEmpty()) {
                        // postValue hands the event to the main thread later. Two posts before
                        // delivery would leave only the last one.
                        mutableUiEvent.postValue(MenuItemDetailUiEvent(ON_CART_EMPTY))
                    } else {
                        mutableUiEvent.postValue(MenuItemDetailUiEvent(ON_CART_UPDATED))
                    }
                }
            }
        } else {
            // getMenuItemForCheckoutFragment returns the shoppingCartItem instance itself after
            // refilling it, so selectedShoppingCartItem and originalItem refer to the same object
            // here.
            getMenuItemForCheckoutFragment()?.also { selectedShoppingCartItem ->
                shoppingCartItem?.also { originalItem ->
                    MemoryStorage.shoppingCart?.also { shoppingCart ->
                        // quantity merge
                        shoppingCart.items.filter {
                            // Other lines that now share the edited line's clientId are folded in
                            // and removed. For example, an edited quantity of 2 plus a matching
                            // line of 3 gives 5.
                            it != originalItem && it.clientId == selectedShoppingCartItem.clientId
                        }.also { itemsToMerge ->
                            selectedShoppingCartItem.quantity = selectedShoppingCartItem.quantity?.run {
                                this + itemsToMerge.map { it.quantity ?: 0 }.sum()
                            }
                            shoppingCart.items.removeAll(itemsToMerge)
                        }

                        // item replacement
                        val index = shoppingCart.items.indexOf(originalItem)
                        // Removing the line and adding it back at index keeps its place in the
                        // cart, and menuItemInfo is carried over from the original.
                        if (index >= 0) {
                            shoppingCart.items.remove(originalItem)

                            shoppingCart.items.filter {
                                it.clientId == selectedShoppingCartItem.clientId
                            }.also { itemsToMerge ->
                                selectedShoppingCartItem.quantity = selectedShoppingCartItem.quantity?.run {
                                    this + itemsToMerge.map { it.quantity ?: 0 }.sum()
                                }
                                shoppingCart.items.removeAll(itemsToMerge)
                            }

                            selectedShoppingCartItem.menuItemInfo = originalItem.menuItemInfo
                            shoppingCart.items.add(index, selectedShoppingCartItem)

                            MemoryStorage.shoppingCart?.also { cart ->
                                trackItemAddedToCartEvent(selectedShoppingCartItem, cart)
                            }
                        } else {
                            Timber.e("Could not remove menu item at index $index , MenuItem id: ${originalItem.id} name: ${originalItem.name}")
                        }
                    }
                    // The observer and ON_CART_UPDATED fire whenever there is an original line,
                    // even if no cart exists.
                    MemoryStorage.invokeShoppingCartChangeObserver()
                    mutableUiEvent.postValue(MenuItemDetailUiEvent(ON_CART_UPDATED))
                }
            }
        }
    }

    /**
     * modifierCategories is cleared first because updateShoppingCartItemWithMenuItemUI appends
     * with addAll; without the clear, the old selections would remain alongside the new ones.
     */
    private fun getMenuItemForCheckoutFragment(): ShoppingCartItem? {
        return shoppingCartItem?.apply {
            modifierCategories.clear()
            updateShoppingCartItemWithMenuItemUI(this)
        }
    }

    /**
     * With size options, id and size come from the checked size option; if none is checked, both
     * keep their previous values. Otherwise id, name and size come from parentMenuCategoryItem.
     * generateUniqueId runs after every other field has been assigned.
     */
    private fun updateShoppingCartItemWithMenuItemUI(shoppingCartItem: ShoppingCartItem) {
        menuItemUI?.also { item ->
            when {
                item.sizeOptions.isNotEmpty() -> item.sizeOptions.firstOrNull {
                    it.isChecked
                }?.also { modifier ->
                    shoppingCartItem.id = modifier.id
                    shoppingCartItem.size = modifier.name
                }
                else -> item.parentMenuCategoryItem?.also { menuItem ->
                    shoppingCartItem.id = menuItem.id
                    shoppingCartItem.name = menuItem.name
                    shoppingCartItem.size = menuItem.size
                }
            }
            shoppingCartItem.modifierCategories.addAll(getApplicableMenuItemCategories(item))
        }
        shoppingCartItem.quantity = currentQuantity
        shoppingCartItem.specialInstructions = specialInstructions
        shoppingCartItem.menuItemUI = menuItemUI
        shoppingCartItem.generateUniqueId()
    }

    /**
     * Only categories with at least one selected modifier go into the cart line.
     */
    private fun getApplicableMenuItemCategories(
        item: MenuItemUI
    ): List<ShoppingCartMenuItemCategory> {
        return item.modifierCategories.filter {
            it.selectedModifiers.isNotEmpty()
        }.map { modifierCategory ->
            ShoppingCartMenuItemCategory(
                buildShoppingCartModifiersList(modifierCategory),
                modifierCategory.name
            ).apply {
                id = modifierCategory.id
            }
        }
    }

    /**
     * This and buildShoppingCartModifierCategoriesList call each other: a category maps its
     * selected modifiers, and each modifier maps its nested categories. The recursion ends at
     * modifiers with no nested categories.
     */
    private fun buildShoppingCartModifiersList(
        category: MenuItemUIModifierCategory
    ): List<ShoppingCartMenuItemModifier> {
        return category.selectedModifiers.map { modifier ->
            ShoppingCartMenuItemModifier(buildShoppingCartModifierCategoriesList(modifier)).apply {
                id = modifier.id
            }
        }
    }

    private fun buildShoppingCartModifierCategoriesList(
        modifier: MenuItemUIModifier
    ): List<ShoppingCartMenuItemCategory> {
        // Unlike the top level, nested categories are not filtered by selection, so a nested
        // category with nothing selected becomes an entry with an empty modifier list.
        return modifier.nestedModifierCategory.map {
            ShoppingCartMenuItemCategory(
                buildShoppingCartModifiersList(it),
                it.name
            ).apply {
                id = it.id
            }
        }
    }

    /**
     * Both analytics calls run inside doAsync. The checkout flag is true only when the screen was
     * opened from CheckoutFragment.
     */
    private fun trackItemAddedToCartEvent(
        item: ShoppingCartItem,
        shoppingCart: ShoppingCart
    ) {
        doAsync {
            AmplitudeAnalytics.addToCart(
                item,
                shoppingCart,
                restaurant,
                MemoryStorage.user != null,
                openedFrom == CheckoutFragment::class.simpleName,
                MenuItemEventSource.MENU_ITEM_DETAILS
            )
            MParticleAnalytics.addToCart(
                item,
                shoppingCart,
                restaurant,
                MenuItemEventSource.MENU_ITEM_DETAILS,
                openedFrom == CheckoutFragment::class.simpleName
            )
        }
    }

    /**
     * Repeating the same value is ignored. There is no lower bound here; a zero or negative
     * quantity makes a checkout update remove the line. For example, a quantity of 3 at a
     * totalPrice of 4.50 gives 13.50.
     */
    fun onQuantityChanged(quantity: Int) {
        if (currentQuantity != quantity) {
            currentQuantity = quantity
            mutableQuantity.value = quantity
            calculateTotalPrice()
        }
    }

    fun onModifierUpdate(category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int) {
        if (modifier.hasNestedModifiers) {
            MParticleAnalytics.logMPEvent(MPGenericSelectEvent(MParticleScreenName.MENU_ITEM_DETAILS, MPGenericSelectEventName.NESTED_MODIFIER))
        }
        // The price is read from menuItemUI.totalPrice, so it reflects whatever selection changes
        // have already been applied to menuItemUI.
        calculateTotalPrice()
    }

    /**
     * Only logs. The price is recalculated when onContinue has emptied the stack.
     */
    fun onNestedModifierUpdate(category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int) {
        if (modifier.hasNestedModifiers) {
            MParticleAnalytics.logMPEvent(MPGenericSelectEvent(MParticleScreenName.MENU_ITEM_DETAILS_NESTED_MODIFIER, MPGenericSelectEventName.NESTED_MODIFIER))
        }
    }

    private fun calculateTotalPrice() {
        mutableTotalPrice.value = currentQuantity * (menuItemUI?.totalPrice ?: 0.0)
    }

    /**
     * The field is updated even if index does not point at a SpecialInstructions row, in which
     * case the list is left as is. A new list is published so that observers see the trimmed text.
     */
    fun onSpecialInstructionsChanged(index: Int, newSpecialInstructions: String) {
        specialInstructions = newSpecialInstructions
        itemList.value?.also {
            (it[index] as? MenuItemDetailListItem.SpecialInstructions)?.also { instruction ->
                mutableItemList.value = it.toMutableList().apply {
                    set(index, instruction.copy(text = specialInstructions))
                }.toList()
            }
        }
    }

    fun onModifierEditOptionsClick(category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int) {
        // The screen name depends on whether any nested page is already open.
        MParticleAnalytics.logMPEvent(MPGenericSelectEvent(if (nestedModifierStack.value.isNullOrEmpty()) {
            MParticleScreenName.MENU_ITEM_DETAILS
        } else MParticleScreenName.MENU_ITEM_DETAILS_NESTED_MODIFIER, MPGenericSelectEventName.NESTED_MODIFIER_EDIT_OPTIONS))
        navigateToNestedModifier(category, modifier, modifierIndex)
    }

    fun onNavigateToNestedModifier(category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int) {
        MParticleAnalytics.logMPEvent(MPGenericSelectEvent(if (nestedModifierStack.value.isNullOrEmpty()) {
            MParticleScreenName.MENU_ITEM_DETAILS
        } else MParticleScreenName.MENU_ITEM_DETAILS_NESTED_MODIFIER, MPGenericSelectEventName.NESTED_MODIFIER))
        navigateToNestedModifier(category, modifier, modifierIndex)
    }

    /**
     * If deepCopy() returns null, nothing is pushed. The push happens on the main thread once the
     * entry has been built.
     */
    private fun navigateToNestedModifier(menuItemUIModifierCategory: MenuItemUIModifierCategory, menuItemUIModifier: MenuItemUIModifier, position: Int) {
        menuItemUIModifier.deepCopy()?.also { modifierCopy ->
            disposable.add(
                buildNestedModifierStackEntry(menuItemUIModifierCategory, modifierCopy, position)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { nestedModifierStackEntry ->
                            mutableNestedModifierStack.value.also {
                                it?.push(nestedModifierStackEntry)
                                mutableNestedModifierStack.value = it
                            }
                        },
                        { throwable ->
                            Timber.e("Error navigating to nested modifier: $throwable")
                        }
                    )
            )
        }
    }

    private fun buildNestedModifierStackEntry(menuItemUIModifierCategory: MenuItemUIModifierCategory, menuItemUIModifier: MenuItemUIModifier, position: Int): Single<NestedModifier> {
        return Single
            .fromCallable {
                NestedModifier(
                    menuItemUIModifierCategory,
                    menuItemUIModifier,
                    position,
                    buildNestedModifierDetailsList(menuItemUIModifier))
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * A nested page shows a Header for the modifier followed by one ModifierSection per nested
     * category, with no size or instructions rows.
     */
    private fun buildNestedModifierDetailsList(menuItemUIModifier: MenuItemUIModifier) = mutableListOf<MenuItemDetailListItem>().apply {
        add(MenuItemDetailListItem.Header(menuItemUIModifier.name, menuItemUIModifier.description))
        addAll(menuItemUIModifier.nestedModifierCategory.map {
            MenuItemDetailListItem.ModifierSection(it)
        })
    }.toList()

    fun onContinue() {
        nestedModifierStack.value?.also {
            onContinue(it)
        }
    }

    /**
     * Recursive. If the top entry has an unfilled section, it emits SHOW_REQUIRED_MODIFIER for
     * that entry and stops. Otherwise it pops the entry, writes it back, and repeats on the next
     * entry. With two filled levels, both are popped, the price is recalculated and the empty
     * stack is published. If only the inner level is filled, it is popped and the event names
     * stack index 0.
     */
    private fun onContinue(nestedModifierStack: Stack<NestedModifier>) {
        if (nestedModifierStack.isNotEmpty()) {
            val nestedItem = nestedModifierStack.peek()
            nestedItem.items.indexOfFirstOrNull { item ->
                item is MenuItemDetailListItem.ModifierSection
                        && item.category.hasUnfilledModifiers
            }?.also { index ->
                mutableNestedModifierStack.value = nestedModifierStack
                mutableUiEvent.value = MenuItemDetailUiEvent(SHOW_REQUIRED_MODIFIER, index, nestedModifierStack.size - 1)
                return
            } ?: run {
                val modifierStackPop = nestedModifierStack.pop()

                // A modifier with nested options counts as checked exactly when any of its nested
                // modifiers is checked.
                if (modifierStackPop.modifier.hasNestedModifiers) {
                    modifierStackPop.modifier.isChecked = modifierStackPop.modifier.nestedModifierCategory
                        .any { category -> category.modifierList.any { modifier -> modifier.isChecked } }
                }

                // This write-back happens before the entry below is handled, so when
                // parentCategory belongs to that entry, the inner edit is already in place when
                // that entry is written back in turn.
                updateCategoryWithModifierUpdates(
                    modifierStackPop.parentCategory,
                    modifierStackPop.modifier,
                    modifierStackPop.modifierIndex
                )
                if (nestedModifierStack.isNotEmpty()) {
                    onContinue(nestedModifierStack)
                } else {
                    calculateTotalPrice()
                    mutableNestedModifierStack.value = nestedModifierStack
                }
            }
        }
    }

    private fun updateCategoryWithModifierUpdates(category: MenuItemUIModifierCategory, newModifier: MenuItemUIModifier, index: Int) {
        // A category with min and max both 1 acts as a single choice. Checking the edited modifier
        // unchecks every other one in place: editing B at index 1 in [A checked, B] gives [A
        // unchecked, B checked].
        if (category.minQuantity == 1 && category.maxQuantity == 1) {
            if (newModifier.isChecked) {
                category.modifierList = category.modifierList.mapIndexed { i, modifier ->
                    if (i == index) newModifier else modifier.also { it.uncheck() }
                }
            } else {
                category.modifierList = category.modifierList.mapIndexed { i, modifier ->
                    if (i == index) newModifier else modifier
                }
            }
        } else {
            category.modifierList = category.modifierList.mapIndexed { i, modifier ->
                if (i == index) newModifier else modifier
            }
        }
    }

    /**
     * Clearing the event stops a re-attached observer from receiving the last event again, so
     * observers must accept null.
     */
    fun onUiEventHandled() {
        mutableUiEvent.value = null
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels list or stack builds that are still pending, so their results are not
        // delivered after the view model is cleared.
        disposable.dispose()
    }

}
