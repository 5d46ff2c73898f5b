/*
 * Shows the detail screen for one menu item inside a parent fragment and shares a
 * MenuItemDetailViewModel with that parent. The view model pushes the header image, list rows,
 * total price, quantity and UI events through LiveData, and taps, quantity changes, modifier edits
 * and special instructions go back to it. The parent's "openedFromKey" argument decides whether
 * the screen adds an item or edits one. When the view model reports a required modifier that is
 * still unfilled, the list scrolls to that row and marks it with an error.
 */
package com.garrero.modules.menu.item

import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.garrero.R
import com.garrero.databinding.FragmentMenuItemDetailsBinding
import com.garrero.models.MenuItemDetailListItem
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.menu.MenuFragment
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.embrace.EmbraceUtils
import com.garrero.services.navigation.BaseFragment
import com.garrero.services.ui.views.ModalUtils
import com.garrero.viewModels.MenuItemDetailViewModel
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.SHOW_REQUIRED_MODIFIER
import com.zalrofen.models.MenuItemImage
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.getCustomImageUrl
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import kotlin.math.abs

class MenuItemDetailsFragment :
    BaseFragment(R.layout.fragment_menu_item_details) {

    /**
     * Set to false; screen views are reported by hand in setupViews once screenName has been
     * chosen from the opening source.
     */
    override var autoTrackViewScreenAnalytics: Boolean = false

    /**
     * Scoped to the parent fragment, so the parent and this screen work on the same view model
     * instance; requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel: MenuItemDetailViewModel by viewModels(ownerProducer =
    { requireParentFragment() })

    /**
     * Assigned in setupList, which has to run before the observers and showUnfilledModifier read
     * it.
     */
    private lateinit var adapter: NonPaginatedAdapterRecylerview<MenuItemDetailListItem>
    private lateinit var smoothScroller: LinearSmoothScroller

    private val binding: FragmentMenuItemDetailsBinding by viewBinding(FragmentMenuItemDetailsBinding::bind)

    /**
     * The root's top padding from the layout, captured in setupViews. It is reused as the close
     * button margin and, when there is no image, as part of the list's top padding.
     */
    private var statusBarPadding: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupList runs before setupViewModelObservers because the itemList observer calls
        // adapter.updateList as soon as it is registered.
        setupViews()
        setupList()
        setupViewModelObservers()
        setupInteractions()
    }

    /**
     * Returns an empty string when there is no parent or no argument, which matches neither branch
     * in setupViews.
     */
    private fun retrieveOpenedFrom(): String =
        parentFragment?.arguments?.getString("openedFromKey") ?: ""

    private fun setupViews() {
        // move content under the status bar and keep the close button below it
        statusBarPadding = binding.root.paddingTop
        // Zeroing the root padding lets the header image draw under the status bar, while the
        // margin below keeps the close button clear of it.
        binding.root.updatePadding(top = 0)
        binding.menuitemClose.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = statusBarPadding
        }

        // Fades the overlay in over the last menuitemClose.bottom pixels of collapse. With a
        // scroll range of 300 and a bottom of 150, offset -150 gives 1 + (150 - 300) / 150 = 0 and
        // offset -300 gives 1. Smaller offsets give a negative value.
        binding.menuitemAppBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding.menuitemGradientOverlay.alpha =
                1 + (abs(verticalOffset) - appBarLayout.totalScrollRange) /
                binding.menuitemClose.bottom.toFloat()
        }

        // Matches on simple class names. Opening from the menu adds with a minimum quantity of 1.
        // Opening from checkout updates and allows 0. Any other value leaves the screen name,
        // range and label untouched.
        when (retrieveOpenedFrom()) {
            MenuFragment::class.simpleName -> {
                screenName = "Menu Item"
                AmplitudeAnalytics.viewScreen(screenName)
                EmbraceUtils.viewScreen(screenName)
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

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed even
     * though the view model lives on with the parent.
     */
    private fun setupViewModelObservers() {
        viewModel.headerImage.observe(viewLifecycleOwner) { image ->
            setupHeader(image)
        }

        viewModel.itemList.observe(viewLifecycleOwner) { list ->
            adapter.updateList(list)
        }

        viewModel.totalPrice.observe(viewLifecycleOwner) { price ->
            binding.menuitemAdd.setRightText(price.convertToCurrency())
        }

        viewModel.quantity.observe(viewLifecycleOwner) { quantity ->
            binding.menuitemQuantity.setCurrentValue(quantity)
        }

        // Only top-level events are handled, meaning those with no nested modifier stack index.
        // onUiEventHandled is called only when an unfilled index is present.
        viewModel.uiEvent.observe(viewLifecycleOwner) { uiEvent ->
            if (uiEvent?.type == SHOW_REQUIRED_MODIFIER &&
                uiEvent.nestedModifierStackIndex == null) {
                uiEvent.unfilledModifierIndex?.let {
                    showUnfilledModifier(it)
                    viewModel.onUiEventHandled()
                }
            }
        }
    }

    private fun setupInteractions() {
        binding.menuitemClose.setOnSafeClickListener { viewModel.onClose() }

        binding.menuitemAdd.setOnSafeClickListener { viewModel.onAddOrUpdate() }

        binding.menuitemQuantity.setOnValueChangeListener { quantity ->
            viewModel.onQuantityChanged(quantity)
        }
    }

    /**
     * A cropped URL shows the image with the list flush to the top. A missing image or URL hides
     * the image and pushes the list below the top bar.
     */
    private fun setupHeader(image: MenuItemImage?) {
        image
            ?.croppedUrl
            ?.let { url ->
                binding.menuitemImage.isVisible = true
                // list starts at the top when an image is shown
                binding.menuitemList.updatePadding(top = 0)

                val targetSize = resources
                    .getDimensionPixelSize(R.dimen.menu_thumbnail_image_size)
                // A square, low-quality URL at the thumbnail dimension, used as Glide's thumbnail
                // so something appears before the full image arrives.
                val smallUrl =
                    url.getCustomImageUrl(
                        targetSize,
                        targetSize,
                        resources.getInteger(R.integer.menu_thumbnail_image_quality))
                // The full image requests a square as wide as the whole device screen, taken from
                // the system display metrics rather than this view.
                val deviceWidth = Resources.getSystem().displayMetrics.widthPixels
                val fullUrl = url.getCustomImageUrl(deviceWidth, deviceWidth,
                        resources.getInteger(R.integer.menu_image_quality))

                // Shows the skeleton colour first, then cross-fades to the thumbnail and then to
                // the full image. DATA caches the fetched source bytes on disk.
                Glide.with(this)
                    .load(fullUrl)
                    .thumbnail(
                        Glide.with(this)
                            .load(smallUrl)
                            .transition(DrawableTransitionOptions.withCrossFade()))
                    .placeholder(R.color.skeleton_background)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.menuitemImage)
            }
            ?: run {
                binding.menuitemImage.isVisible = false
                // Shift list below top bar
                binding.menuitemList.apply {
                    // With clipToPadding off, rows remain visible as they scroll through the added
                    // top padding.
                    clipToPadding = false
                    val top = statusBarPadding +
                        this@MenuItemDetailsFragment.resources.getDimensionPixelSize(R.dimen.margin_7)
                    updatePadding(top = top)
                }
            }
    }

    private fun setupList() {
        smoothScroller =
            object : LinearSmoothScroller(context) {
                // SNAP_TO_START aligns the target row's top with the list's top.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START

                // Adding the close button's bottom moves the target down by that many pixels. With
                // a bottom of 120, the row stops 120px below the list top instead of under the
                // icon bar.
                override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int =
                    super.calculateDyToMakeVisible(view, snapPreference) +
                                // For scroll start point to move below top icon bar
                                binding.menuitemClose.bottom
            }

        val listener =
            object : AdapterClickListener {
                // Only SpecialInstructions rows react here; modifier rows report through the
                // delegate callbacks given to the adapter.
                override fun onClick(v: View, position: Int) {
                    val item = adapter.list[position]
                    if (item is MenuItemDetailListItem.SpecialInstructions) {
                        handleSpecialInstructionsClick(position, item)
                    }
                }

                override fun updateItemView(itemView: View, vararg data: Any?) {
                    // nothing to update here
                }
            }

        // The modifier delegate forwards updates, nested-modifier navigation and edit-option taps
        // straight to the view model. The loading layout is registered as the adapter's empty
        // layout.
        adapter = NonPaginatedAdapterRecylerview(
                listener,
                MenuItemDetailAdapterDelegate(viewModel::onModifierUpdate,
                        viewModel::onNavigateToNestedModifier,
                        viewModel::onModifierEditOptionsClick),
                MenuItemDetailTopHeaderAdapterDelegate(),
                MenuItemDetailFooterAdapterDelegate())
            .apply { setEmptyLayout(R.layout.item_loading_view) }

        binding.menuitemList.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL).apply {
                // Uses the platform white colour as the divider; if the drawable is null, the
                // decoration keeps its default divider.
                ResourcesCompat.getDrawable(this@MenuItemDetailsFragment.resources, android.R.color.white, null)
                    ?.let { divider ->
                        setDrawable(divider)
                    }
            })
            // Keeps up to 40 off-screen rows bound, so scrolling back does not rebind them.
            setItemViewCacheSize(40)
            adapter = this@MenuItemDetailsFragment.adapter
        }
    }

    private fun handleSpecialInstructionsClick(
        index: Int,
        specialInstructions: MenuItemDetailListItem.SpecialInstructions
    ) {
        // The result callback passes the row index together with the new text, so the view model
        // can update the matching row.
        ModalUtils.EditTextModalMultiline(
            requireContext(),
            getString(R.string.special_instructions),
            null,
            null,
            getString(R.string.done),
            null,
            null,
            Gravity.BOTTOM,
            { newSpecialInstructions ->
                viewModel.onSpecialInstructionsChanged(index, newSpecialInstructions)
            })
        { modalBinding, dialog ->
            if (!dialog.isShowing) {
                modalBinding.memEdittext.apply {
                    hint = specialInstructions.hint
                    setText(specialInstructions.text)
                    // Puts the cursor after the existing text.
                    setSelection(specialInstructions.text.length)
                }
                // The exit event on dismiss pairs with the viewScreen calls made right after show.
                dialog.setOnDismissListener {
                    EmbraceUtils.exitScreen("Item Special Instructions")
                }
                dialog.show()
                AmplitudeAnalytics.viewScreen("Item Special Instructions")
                EmbraceUtils.viewScreen("Item Special Instructions")
            }
        }
    }

    private fun showUnfilledModifier(unfilledModifierIndex: Int) {
        // A non-touch nested scroll is started, unless one is already running, so the programmatic
        // scroll is dispatched to a nested scrolling parent such as the app bar.
        if (!binding.menuitemList.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            binding.menuitemList.startNestedScroll(
                View.SCROLL_AXIS_VERTICAL,
                ViewCompat.TYPE_NON_TOUCH
            )
        }
        // targetPosition has to be set before startSmoothScroll, because the same scroller object
        // is reused for every request.
        smoothScroller.targetPosition = unfilledModifierIndex
        binding.menuitemList.layoutManager?.startSmoothScroll(smoothScroller)
        (adapter.list[unfilledModifierIndex] as? MenuItemDetailListItem.ModifierSection)
            ?.category?.showError = true
        (adapter.list[unfilledModifierIndex] as? MenuItemDetailListItem.ModifierSection)
            ?.category?.animate = true
        // The error and animate flags are changed in place on the row's category, so
        // notifyItemChanged is needed to rebind the row and show them. Rows that are not
        // ModifierSection are left unchanged but still rebound.
        adapter.notifyItemChanged(unfilledModifierIndex)
    }
}
