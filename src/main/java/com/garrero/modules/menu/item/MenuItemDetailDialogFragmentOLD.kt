package com.garrero.modules.menu.item

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.garrero.R
import com.garrero.databinding.DialogFragmentMenuItemDetailOldBinding
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.menu.MenuFragment
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.embrace.EmbraceUtils
import com.garrero.services.navigation.BaseDialogFragment
import com.garrero.services.storage.MemoryStorage
import com.garrero.services.ui.views.ModalUtils
import com.zalrofen.models.Meta
import com.zalrofen.models.MenuCategoryItem
import com.zalrofen.models.MenuItemImage
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.MenuItemUIModifier
import com.zalrofen.models.MenuModifierCategory
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemModifier
import com.zalrofen.services.extensions.getCustomImageUrl
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterWithSectionRecyclerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.doAsync
import com.zalrofen.services.utils.uiThread
import io.reactivex.disposables.CompositeDisposable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID
import kotlin.math.abs
import timber.log.Timber

class MenuItemDetailDialogFragmentOLD :
        BaseDialogFragment<Any>() {
    // Instance Variables
    override var autoTrackViewScreenAnalytics = false

    // Private Variables
    internal var specialInstructions: String? = ""
    private var singleMenuSize: MenuCategoryItem? = null
    private var requiredFieldPosition : Int? = null
    private lateinit var smoothScroller: LinearSmoothScroller
    internal lateinit var adapter: NonPaginatedAdapterWithSectionRecyclerview<Pair<Any?, Any?>>

    private fun setSpecialInstructions(value: String?) {
        specialInstructions = value?.trimEnd(' ')
    }

    private var disposable = CompositeDisposable()
    internal val binding by viewBinding(DialogFragmentMenuItemDetailOldBinding::bind)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = RelativeLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }

        return Dialog(requireContext(), R.style.DialogTheme_fullscreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)

            // Bottom alignment for the dialog (i.e. floating view)
            window?.attributes?.apply {
                gravity = Gravity.BOTTOM
            }

            // Makes the dialog not have any background
            window?.setDimAmount(0f)
            window?.statusBarColor = Color.TRANSPARENT
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            setCancelable(true)
            // Back is handled on key-up only, and goes through the nav controller so the back
            // stack stays in step with the dialog.
            setOnKeyListener { _, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        when (event.action) {
                            KeyEvent.ACTION_UP -> {
                                getNavController()?.popBackStack()
                                true
                            }
                            else -> false
                        }
                    }
                    else -> false
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.dialog_fragment_menu_item_detail_old,
                container,
                false)


        // Padding is applied programmatically from the stored status bar height
        val statusBarHeight = SpStorage.getIntKey(requireContext(), "statusH")


        // View Bindings:
        val dialogFragmentMenuItemDetailBinding =
                DialogFragmentMenuItemDetailOldBinding.bind(view)

        // Push the close button below the status bar
        dialogFragmentMenuItemDetailBinding.menuitemClose.apply {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Adds the status bar height, read from storage under "statusH", to the close
                // button's existing top margin.
                topMargin = marginTop + statusBarHeight
            }
        }

        // Handle if there's no image to display for the top image,
        // add status bar padding to the list view so that status bar's content doesn't dirty the screen
        val hasImage = (retrieveMenuItemUI()
                ?: retrieveShoppingCartItem()?.menuItemUI)?.image != null
        dialogFragmentMenuItemDetailBinding.menuitemImage.visibility = if (hasImage) View.VISIBLE else View.GONE
        if (!hasImage) {
            dialogFragmentMenuItemDetailBinding.menuitemList.apply {
                clipToPadding = false
                setPadding(paddingLeft,
                        statusBarHeight + this@MenuItemDetailDialogFragmentOLD.resources.getDimensionPixelSize(R.dimen.margin_7),
                        paddingRight,
                        paddingBottom
                )
            }
        } else {
            dialogFragmentMenuItemDetailBinding.menuitemList.apply {
                setPadding(paddingLeft,
                        0,
                        paddingRight,
                        paddingBottom
                )
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Delay the actions to be done after onViewCreated
        handler.postDelayed({
            setupViews()
            setupInteractions()
            setupList()

            updateMenu()
        }, 240L)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    // Fragment Methods

    fun retrieveRestaurant() = arguments?.getSerializable("modelKey") as? Restaurant

    private fun retrieveMenuItemUI() = arguments?.getSerializable("queryKey") as? MenuItemUI

    /**
     * The same "queryKey" argument holds either a MenuItemUI or a ShoppingCartItem depending on
     * which getBundle overload built the arguments, so each retrieve function returns null for the
     * other type.
     */
    private fun retrieveShoppingCartItem() = arguments?.getSerializable("queryKey") as? ShoppingCartItem

    /**
     * Lazily built once; the serialization round trip yields a copy detached from the argument
     * object, so checking modifiers here does not change the item held by the caller or by the
     * cart, and the fresh internalUuid keeps the copy distinct from the source.
     */
    private val menuItemUI by lazy {
        val model = retrieveMenuItemUI() ?: retrieveShoppingCartItem()?.menuItemUI

        // Returns null when neither argument type is present, which makes both updateMenu paths
        // skip building the list.
        model?.let {
            // Deep copy the menu item through serialization and give the copy a new internal UUID
            val byteArrayOutputStream = ByteArrayOutputStream().apply {
                ObjectOutputStream(this).use { it.writeObject(model) }
            }

            ObjectInputStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray()))
                    .use { (it.readObject() as MenuItemUI)
                            .apply { internalUuid = UUID.randomUUID().toString() }
                    }
        }
    }

    internal fun retrieveOpenedFrom() = arguments?.getString(openedFromKey) ?: ""

    private fun setupViews() {
        // Setup the transparency of the gradient overlay upon scroll of the app bar
        binding.menuitemAppBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding.menuitemGradientOverlay.alpha = 1 + (abs(verticalOffset) - appBarLayout.totalScrollRange).toFloat() / binding.menuitemClose.bottom
        }

        // Change text of the add button according to where the dialog
        // displayed is from
        when(retrieveOpenedFrom()) {
            MenuFragment::class.simpleName -> {
                screenName = "Menu Item"
                AmplitudeAnalytics.viewScreen(screenName)
                EmbraceUtils.viewScreen(screenName)

                // Adding from the menu needs at least one item, while editing from checkout allows
                // 0, which updateMenuItemForCheckout treats as removing the item.
                binding.menuitemQuantity.setQuantityRange(1..99)
                binding.menuitemAdd.setLeftText(getString(R.string.add))
            }
            CheckoutFragment::class.simpleName -> {
                screenName = "Edit Menu Item"
                AmplitudeAnalytics.viewScreen(screenName)
                EmbraceUtils.viewScreen(screenName)

                binding.menuitemQuantity.setQuantityRange(0..99)
                binding.menuitemAdd.setLeftText(getString(R.string.update))
            }
        }
    }

    private fun setupInteractions() {
        binding.menuitemClose.setOnSafeClickListener {
            getNavController()?.popBackStack()
        }

        binding.menuitemAdd.setOnSafeClickListener {
            if(checkRequiredFields()) {
                when(retrieveOpenedFrom()) {
                    MenuFragment::class.simpleName -> addMenuItemToBag()
                    CheckoutFragment::class.simpleName -> updateMenuItemForCheckout()
                }
            }
        }

        binding.menuitemQuantity.setOnValueChangeListener { updateMenuPrice() }
    }

    private fun setupHeader(image: MenuItemImage?) {
        // Display and configure the header image; a thumbnail-sized image is loaded first,
        // then the full image sized to the screen width.
        image?.run {
            croppedUrl?.let { url ->
                val thumbnailImageSize = resources
                        .getDimensionPixelSize(R.dimen.menu_thumbnail_image_size)
                val sqThumbnailImageUrl = url.getCustomImageUrl(
                        thumbnailImageSize, // Width
                        thumbnailImageSize, // Height
                        resources.getInteger(R.integer.menu_thumbnail_image_quality)
                )

                val imageSize = Resources.getSystem().displayMetrics.widthPixels
                val sqImageUrl = url.getCustomImageUrl(
                        imageSize, // Width
                        imageSize, // Height
                        resources.getInteger(R.integer.menu_image_quality)
                )

                val thumbnailRequest = Glide.with(this@MenuItemDetailDialogFragmentOLD)
                        .load(sqThumbnailImageUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())

                Glide.with(this@MenuItemDetailDialogFragmentOLD)
                        .load(sqImageUrl)
                        .thumbnail(thumbnailRequest)
                        .placeholder(R.color.skeleton_background)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.menuitemImage)
            }
         }
    }

    private fun setupList() {
        smoothScroller = object: LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference() = LinearSmoothScroller.SNAP_TO_START

            override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                // Adds the close button's bottom so a snapped-to-start row is not hidden beneath
                // the floating close button.
                return super.calculateDyToMakeVisible(view, snapPreference) + binding.menuitemClose.bottom
            }
        }

        adapter = NonPaginatedAdapterWithSectionRecyclerview<Pair<Any?, Any?>>(requireContext(),
                MenuItemDetailAdapterDelegateOLD(),
                object : AdapterClickListener {
                    override fun updateItemView(itemView: View, vararg data: Any?) {
                        updateMenuPrice()
                    }

                    override fun onClick(v: View, position: Int) {
                    }
                })

        adapter.apply {
            // Set the top header item to the text, name and description of the menu item
            setTopHeaderAdapterDelegate(MenuItemDetailTopHeaderAdapterDelegate().withPairs())

            // Set the footer item if the restaurant enables special instruction
            retrieveRestaurant()?.displayProperties?.enableSpecialInstructions?.run {
                if (this) {
                    setFooterAdapterDelegate(MenuItemDetailFooterAdapterDelegate().withPairs())

                    // Set an onClick listener so that each time it is clicked,
                    // it creates a modal dialog, for the user to modify their
                    // special instructions
                    ModalUtils.EditTextModalMultiline(context = requireContext(),
                            hint = getString(R.string.special_instructions),
                            doneText = getString(R.string.done),
                            gravity = Gravity.BOTTOM,
                            neutralOnClick = { this@MenuItemDetailDialogFragmentOLD.setSpecialInstructions(it)
                                this@MenuItemDetailDialogFragmentOLD.updateMenuSpecialInstructions() },
                            assignNewFooterClick = { binding, dialog ->
                                setFooterListener(menuItemDetailFooterListener(
                                        dialog = dialog,
                                        fragment = this@MenuItemDetailDialogFragmentOLD,
                                        binding = binding))
                            }
                    )
                }
            }
        }

        // RecyclerView Configuration:
        binding.menuitemList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(),
                    DividerItemDecoration.VERTICAL).apply {
                ResourcesCompat.getDrawable(this@MenuItemDetailDialogFragmentOLD.resources, android.R.color.white, null)
                        ?.run { setDrawable(this) }
            })
            // A large view cache keeps the modifier rows, and their checked state views, from
            // being rebound while scrolling.
            setItemViewCacheSize(40)
            adapter = this@MenuItemDetailDialogFragmentOLD.adapter
        }
    }

    private fun updateMenu() {
        when(retrieveOpenedFrom()) {
            MenuFragment::class.simpleName -> updateMenuFromMenuFragment()
            CheckoutFragment::class.simpleName -> updateMenuFromCheckoutFragment()
        }
    }


    /**
     * Called on the main thread, which owns the list; it also recomputes requiredFieldPosition as
     * a side effect, so checkRequiredFields reads whatever the latest price calculation left
     * behind.
     */
    private fun getTotalPrice(): Double {
        requiredFieldPosition = null
        var totalModPrice = 0.0

        // Start with the initial menu item price, then add to it
        var menuItemPrice = singleMenuSize?.price ?: 0.0

        // Take the checked size price and add the prices of all checked modifiers
        adapter.list.forEachIndexed { i, pair ->
            pair.run {
                when {
                    // A String-keyed section is the size list: the checked size replaces the base
                    // price rather than adding to it.
                    first is String -> {
                        (second as? List<MenuItemUIModifier>)
                                ?.firstOrNull { it.isChecked }
                                ?.run {
                                    menuItemPrice = price ?: 0.0
                                }
                    }
                    first is MenuModifierCategory -> {
                        (second as? List<MenuItemUIModifier>)
                                ?.filter { it.isChecked }
                                ?.let { modifiers ->
                                    val categoryModel = (first as MenuModifierCategory)

                                    // Validation of required fields, if the minQuantity is higher than the
                                    // modifier being checked, then it should be forced to be checked
                                    // Get the first invalid checked items' position
                                    requiredFieldPosition = (if(requiredFieldPosition == null) {
                                        // Only the first category that has fewer checked modifiers
                                        // than its minQuantity is recorded; later invalid
                                        // categories are ignored until that one is fixed.
                                        if (categoryModel.minQuantity > 0 && modifiers.size < categoryModel.minQuantity) {
                                            i
                                        } else {
                                            null
                                        }
                                    } else {
                                        requiredFieldPosition
                                    })

                                    modifiers.forEach {
                                        totalModPrice += it.price ?: 0.0
                                    }
                                }
                    }
                }
            }
        }

        // Multiply the unit price by the selected quantity
        return binding.menuitemQuantity.getCurrentValue() * (menuItemPrice + totalModPrice)
    }

    /**
     * Builds a new cart line from the current selection; categories with no checked modifier are
     * left out entirely.
     */
    private fun getShoppingCartItem(): ShoppingCartItem {
        return ShoppingCartItem().apply {
            adapter.list.forEach {
                it.run {
                    when {
                        first is String -> {
                            (second as? List<MenuItemUIModifier>)?.run {
                                firstOrNull { modifier -> modifier.isChecked }
                                        ?.let { modifier ->
                                            this@apply.id = modifier.id
                                            this@apply.size = modifier.name
                                        }
                            }
                        }
                        first is MenuModifierCategory -> {
                            val cartModifiers = arrayListOf<ShoppingCartMenuItemModifier>()
                            (second as? List<MenuItemUIModifier>)?.filter { modifier -> modifier.isChecked }
                                    ?.forEach {
                                        cartModifiers.add(ShoppingCartMenuItemModifier().apply {
                                            id = it.id
                                        })
                                    }

                            if(cartModifiers.isNotEmpty()) {
                                modifierCategories.add(ShoppingCartMenuItemCategory().apply {
                                    modifiers = cartModifiers
                                    id = (first as? MenuModifierCategory)?.id
                                    name = (first as? MenuModifierCategory)?.name ?: ""
                                })
                            }
                        }
                    }
                }
            }

            // When singleMenuSize is set it overwrites the id and size taken from a checked size
            // option.
            singleMenuSize?.let {
                id = it.id
                name = it.name
                size = it.size
            }

            quantity = binding.menuitemQuantity.getCurrentValue()
            specialInstructions = this@MenuItemDetailDialogFragmentOLD.specialInstructions
            menuItemUI = this@MenuItemDetailDialogFragmentOLD.menuItemUI

            // Called last so the generated id reflects every field set above.
            generateUniqueId()
        }
    }

    /**
     * Mutates the ShoppingCartItem from the arguments in place; modifierCategories is cleared
     * first so previous selections are not kept alongside the new ones.
     */
    private fun getMenuItemForCheckoutFragment(): ShoppingCartItem? {
        return retrieveShoppingCartItem()?.apply {
            // Rebuild the modifier categories from the current selection
            modifierCategories.clear()

            adapter.list.forEach {
                it.run {
                    when {
                        first is String -> {
                            (second as? List<MenuItemUIModifier>)?.run {
                                firstOrNull { modifier -> modifier.isChecked }
                                        ?.let { modifier ->
                                            this@apply.id = modifier.id
                                            this@apply.size = modifier.name
                                        }
                            }
                        }
                        first is MenuModifierCategory -> {
                            val cartModifiers = arrayListOf<ShoppingCartMenuItemModifier>()
                            (second as? List<MenuItemUIModifier>)?.filter { modifier -> modifier.isChecked }
                                    ?.forEach {
                                        cartModifiers.add(ShoppingCartMenuItemModifier().apply {
                                            id = it.id
                                        })
                                    }

                            if(cartModifiers.isNotEmpty()) {
                                modifierCategories.add(ShoppingCartMenuItemCategory().apply {
                                    modifiers = cartModifiers
                                    id = (first as? MenuModifierCategory)?.id
                                    name = (first as? MenuModifierCategory)?.name ?: ""
                                })
                            }
                        }
                    }
                }
            }

            singleMenuSize?.let {
                id = it.id
                name = it.name
                size = it.size
            }

            quantity = binding.menuitemQuantity.getCurrentValue()
            specialInstructions = this@MenuItemDetailDialogFragmentOLD.specialInstructions
            menuItemUI = this@MenuItemDetailDialogFragmentOLD.menuItemUI

            generateUniqueId()
        }
    }

    private fun updateMenuFromMenuFragment() {
        adapter.clearAll()

        menuItemUI?.let { menuItem ->
            // Display and configure the header image
            setupHeader(menuItem.image)

            // Display the list of size options if available or the item price for
            // the single available price selection
            val sizeOptions = menuItem.sizeOptions

            // Display the "Sizes" header and all of the available sizes if the size option
            // is not null, else just regularly display the single base price
            if (sizeOptions.firstOrNull() != null) {
                adapter.addTopHeader(Pair(menuItem.name, menuItem.description))
                adapter.addToList(Pair(getString(R.string.choose_size), sizeOptions))
            } else {
                menuItem.parentMenuCategoryItem?.let {
                    this.singleMenuSize = it
                    adapter.addTopHeader(Pair(it.name, it.description))
                }
            }

            var specialInstructionText = retrieveRestaurant()
                    ?.displayProperties
                    ?.specialInstructionText


            // An empty text falls back to the default string; a null text leaves the footer out
            // below.
            when(specialInstructionText) {
                "" -> {
                    specialInstructionText = getString(R.string.special_instruction_default)
                }

                else -> {
                    // Here, specialInstructionText value is unknown and remains unchanged
                }
            }

            // Set the footer item if the restaurant enables special instruction
            retrieveRestaurant()?.displayProperties?.enableSpecialInstructions?.run {
                if (this && specialInstructionText != null) {
                    // Resets specialInstructions to the cart item's text (or empty when adding
                    // from the menu) so that the footer and the value sent with the item agree.
                    setSpecialInstructions(retrieveShoppingCartItem()?.specialInstructions ?: "")

                    adapter.addFooter(Pair(specialInstructionText, specialInstructions))
                }
            }

            adapter.notifyDataSetChanged()
            updateMenuPrice()
        }
    }

    private fun updateMenuFromCheckoutFragment() {
        adapter.clearAll()

        retrieveShoppingCartItem()?.apply {
            // Quantity must be set before updateMenuPrice runs below, otherwise the total would be
            // computed from the default value.
            binding.menuitemQuantity.setCurrentValue(this@apply.quantity ?: 1)
        }?.also { shoppingCartItem ->
            menuItemUI?.let { menuItem ->
                // Display and configure the header image
                setupHeader(menuItem.image)

                // Display the list of size options if available or the item price for
                // the single available price selection
                val sizeOptions = menuItem.sizeOptions

                // Display the "Sizes" header and all of the available sizes if the size option
                // is not null, else just regularly display the single base price
                if (sizeOptions.firstOrNull() != null) {
                    adapter.addTopHeader(Pair(menuItem.name, menuItem.description))
                    adapter.addToList(Pair(getString(R.string.choose_size), sizeOptions))
                } else {
                    menuItem.parentMenuCategoryItem?.let {
                        singleMenuSize = it
                        adapter.addTopHeader(Pair(it.name, it.description))
                    }
                }

                var specialInstructionText = retrieveRestaurant()
                        ?.displayProperties
                        ?.specialInstructionText

                when(specialInstructionText) {
                    "" -> {
                        specialInstructionText = getString(R.string.special_instruction_default)
                    }

                    else -> {
                        // Here, specialInstructionText value is unknown and remains unchanged
                    }
                }

                // Set the footer item if the restaurant enables special instruction
                retrieveRestaurant()?.displayProperties?.enableSpecialInstructions?.run {
                    if (this && specialInstructionText != null) {
                        adapter.addFooter(Pair(specialInstructionText, shoppingCartItem.specialInstructions))
                    }
                }

                // Special instruction footer needs to be updated and the value needs
                // to be reset
                // We need to set the "newest" special instructions so that the changes
                // there are not overwritten by updateMenuSpecialInstructions method
                setSpecialInstructions(shoppingCartItem.specialInstructions)

                adapter.apply {
                    notifyDataSetChanged()
                    updateMenuPrice()
                }
            }
        }
    }

    /**
     * Only replaces the last list entry when it is a String/String pair, which is the footer
     * shape; if the footer was never added nothing changes.
     */
    private fun updateMenuSpecialInstructions() {
        adapter.list.lastOrNull()?.run {
            if (first is String && second is String) {
                adapter.list[adapter.list.lastIndex] = Pair(first, specialInstructions)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun updateMenuPrice() {
        // The total is computed here on the UI thread, where the list and the required-field
        // check live, and handed back to the UI thread for display.
        val totalPrice: Double = getTotalPrice()
        doAsync {
            uiThread(updateMenuPriceTask(
                    fragment = this@MenuItemDetailDialogFragmentOLD,
                    price = totalPrice
            ))
        }
    }

    private fun addMenuItemToBag() {
        val shoppingCartItem = getShoppingCartItem()

        // The cart is created lazily on the first add, with an empty restaurant id when no
        // restaurant was passed.
        if (MemoryStorage.shoppingCart == null) {
            val restaurant = retrieveRestaurant()
            val restaurantId = restaurant?.id ?: ""
            val menuId = MemoryStorage.restaurantMenu?.id
            MemoryStorage.shoppingCart = ShoppingCart(
                    menuId = menuId,
                    restaurantId = restaurantId,
                    meta = Meta(clientData = "android_v3")
            )
        }

        // At this point, a shopping cart should have been created or exist
        MemoryStorage.shoppingCart?.apply {
            // Check if the items already exist, else, just add a new one.
            val existingShoppingCartItem = items.find { it.clientId == shoppingCartItem.clientId }
            // Items with a matching clientId are merged by summing quantities instead of adding a
            // second line; e.g. existing 2 plus new 3 becomes 5.
            existingShoppingCartItem?.run {
                quantity = (this.quantity ?: 0) + (shoppingCartItem.quantity ?: 0)

                // Track Analytics
                trackItemAddedToCartEvent(this, this@apply)
            } ?: run {
                items.add(shoppingCartItem)
                val totalPrice = getTotalPrice()
                doAsync {
                    menuItemUI?.categoryName?.let {
                        AmplitudeAnalytics.addMenuItemsToBag(it,
                                shoppingCartItem,
                                totalPrice)
                    }

                    // Track Analytics
                    trackItemAddedToCartEvent(shoppingCartItem, this@apply)
                }
            }

            // Notify observers that the shopping cart changed
            MemoryStorage.invokeShoppingCartChangeObserver()
        }

        getNavController()?.popBackStack()
    }

    private fun trackItemAddedToCartEvent(shoppingCartItem: ShoppingCartItem, shoppingCart: ShoppingCart) {
        doAsync(task = trackItemAddedToCartTask(shoppingCartItem, shoppingCart, this@MenuItemDetailDialogFragmentOLD))
    }

    /**
     * Method for updating the ShoppingCart's items to have an updated change from the
     * user's dialog, then returning back to the CheckoutFragment
     */
    private fun updateMenuItemForCheckout() {
        // 1.) We want to see if the quantity is greater than 0, or if it has reached to 0
        if(binding.menuitemQuantity.getCurrentValue() <= 0) {
            val shoppingCartItem = retrieveShoppingCartItem()

            shoppingCartItem?.apply {
                MemoryStorage.shoppingCart?.run {
                    // Remove the shoppingCartItem from the shopping cart list
                    this.items.find { it.internalUuid == shoppingCartItem.internalUuid }?.let {
                        if (this.items.remove(it)) {
                            MemoryStorage.invokeShoppingCartChangeObserver()
                        }
                    } ?: return

                    // If the shopping cart is empty now, pop back past the checkout
                    if (this.items.isEmpty()) {
                        // Removing the last item also pops the checkout screen itself, since there
                        // is nothing left to show there.
                        getNavController()?.popBackStack(R.id.checkoutFragment, true)

                        return@updateMenuItemForCheckout
                    }

                    updatePreviousStackEntry(true, this@MenuItemDetailDialogFragmentOLD.javaClass.simpleName)
                    getNavController()?.popBackStack()
                }
            }
        } else {
            // 2.) Else, modify the shopping cart item
            getMenuItemForCheckoutFragment()?.let { editedShoppingCartItem ->
                retrieveShoppingCartItem()?.let { oldShoppingCartItem ->
                    // Take all of the items that are the same, (referencing the previous unmodified list)
                    // and take all of the quantities for each of those, add it all together with the
                    // modified one.
                    MemoryStorage.shoppingCart?.run {
                        // Other lines that now share the edited item's clientId are folded into
                        // it, so editing an item to match another one merges the two; e.g. edited
                        // 2 plus an existing 1 becomes 3.
                        val oldItemsWithSameClientIds = items.filter {
                            it != oldShoppingCartItem && it.clientId == editedShoppingCartItem.clientId
                        }

                        // Apply this smaller subset of the items total quantities to the modified shopping cart
                        // item's quantity
                        editedShoppingCartItem.quantity = editedShoppingCartItem.quantity?.plus(oldItemsWithSameClientIds.sumOf { it.quantity ?: 0 })

                        // Remove them from the shopping cart list, we don't need to keep track of them in the
                        // shopping cart, because they are now contained within the modified shopping cart item
                        items.removeAll(oldItemsWithSameClientIds)

                        // Replace the old shopping cart item at its position
                        val oldItemIndex = items.indexOf(oldShoppingCartItem)
                        if (oldItemIndex >= 0) {
                            // Remove the old shopping cart item and add the calculated subtotal of it
                            // with the old shopping cart items
                            items.apply {
                                // 3.) Update the shopping cart based on these changes
                                remove(oldShoppingCartItem)
                                filter { it.clientId == editedShoppingCartItem.clientId }
                                        .let { cartItemsWithSameClientIds ->
                                            // Calculate the modified shopping cart item's new quantity based on ALL of the items that have the same client ID, combined
                                            editedShoppingCartItem.quantity = editedShoppingCartItem.quantity
                                                    ?.plus(cartItemsWithSameClientIds.sumOf { it.quantity ?: 0 })
                                            removeAll(cartItemsWithSameClientIds)
                                        }

                                // Keep the menu item info of the old shopping cart item
                                editedShoppingCartItem.menuItemInfo = oldShoppingCartItem.menuItemInfo

                                add(oldItemIndex, editedShoppingCartItem)
                            }

                            // Track Analytics
                            MemoryStorage.shoppingCart?.let {
                                trackItemAddedToCartEvent(editedShoppingCartItem, it)
                            }
                        } else {
                            Timber.e("Could not remove menu item at index $oldItemIndex , MenuItem id: ${oldShoppingCartItem.id} name: ${oldShoppingCartItem.name}")
                        }
                    }

                    // Notify observers that the shopping cart changed
                    MemoryStorage.invokeShoppingCartChangeObserver()

                    // At this point, it is only expected that we can pop back to the CheckoutFragment
                    updatePreviousStackEntry(true, javaClass.simpleName)
                    getNavController()?.popBackStack()
                }
            }
        }
    }

    /**
     * Returns false when getTotalPrice last recorded an invalid category, scrolls that category
     * into view and flags it to show an error and animate; true otherwise.
     */
    private fun checkRequiredFields(): Boolean {
        requiredFieldPosition?.run {
            // Scroll to the position of the first invalid category field
            if(!binding.menuitemList.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                binding.menuitemList.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
            }

            smoothScroller.targetPosition = this
            binding.menuitemList.layoutManager?.startSmoothScroll(smoothScroller)

            // Flag the category item to show its error
            (adapter.list[this].first as MenuModifierCategory?)?.run {
                this.showError = true
            }

            // Flag the category item to animate
            (adapter.list[this].first as MenuModifierCategory?)?.run {
                this.animate = true
            }

            adapter.notifyItemChanged(this)

            return false
        }

        return true
    }

    companion object {
        // Keys and Tags
        const val openedFromKey = "openedKey"

        /**
         * Bundle for menu item selection within the elements of a menu list
         */
        fun getBundle(restaurant: Restaurant,
                menuItemUi: MenuItemUI,
                openedFrom: String = MenuFragment::class.simpleName ?: "") = bundleOf(
                "modelKey" to restaurant,
                openedFromKey to openedFrom,
                "queryKey" to menuItemUi
        )

        /**
         * Bundle for editing a menu item present in the ShoppingCart object
         */
        fun getBundle(restaurant: Restaurant,
                shoppingCartItem: ShoppingCartItem,
                openedFrom: String = MenuFragment::class.simpleName ?: "") = bundleOf(
                "modelKey" to restaurant,
                openedFromKey to openedFrom,
                "queryKey" to shoppingCartItem
        )
    }
}
