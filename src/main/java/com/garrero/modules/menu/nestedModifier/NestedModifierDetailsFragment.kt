/*
 * Shows one level of a nested-modifier editor as a list, sharing a MenuItemDetailViewModel with
 * the parent fragment. The index passed in the arguments picks which entry of the view model's
 * nestedModifierStack feeds the adapter. Row callbacks and the back and continue buttons forward
 * to the view model. When the view model emits SHOW_REQUIRED_MODIFIER for this index, the list
 * scrolls to the unfilled section and flags it before the event is acknowledged. setupList must
 * run before setupViewModelObservers, because the observers use the lateinit adapter and
 * smoothScroller.
 */
package com.garrero.modules.menu.nestedModifier

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.garrero.R
import com.garrero.databinding.FragmentNestedModifierDetailsBinding
import com.garrero.models.MenuItemDetailListItem
import com.garrero.modules.menu.item.MenuItemDetailAdapterDelegate
import com.garrero.modules.menu.item.MenuItemDetailTopHeaderAdapterDelegate
import com.garrero.services.navigation.BaseFragment
import com.garrero.viewModels.MenuItemDetailViewModel
import com.garrero.viewModels.MenuItemDetailViewModel.MenuItemDetailUiEventType.Companion.SHOW_REQUIRED_MODIFIER
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.viewBinding.viewBinding
import kotlin.math.abs

class NestedModifierDetailsFragment : BaseFragment(R.layout.fragment_nested_modifier_details) {

  private val nestedModifierStackIndex by lazy {
    // getInt yields 0 when the key is missing but arguments exist, so requireNotNull only throws
    // when the fragment has no arguments at all.
    requireNotNull(arguments?.getInt(nestedModifierStackIndexKey))
  }
  /**
   * Scoped to the parent fragment, so every nested level and the parent read and update the same
   * stack and events.
   */
  private val viewModel: MenuItemDetailViewModel by viewModels(ownerProducer = { requireParentFragment() })
  private lateinit var adapter: NonPaginatedAdapterRecylerview<MenuItemDetailListItem>

  override var screenName: String = "menu_item_details_nested_modifier"

  private lateinit var smoothScroller: LinearSmoothScroller

  private var statusBarPadding: Int = 0

  private val binding by viewBinding(FragmentNestedModifierDetailsBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    setupList()
    setupViewModelObservers()
    setupInteractions()
  }

  private fun setupViews() {
    // Adjust the margins for the statusbar height.
    statusBarPadding = binding.root.paddingTop
    // The root's top inset is moved onto the back button margin and the list padding, so the list
    // background reaches under the status bar.
    binding.root.updatePadding(top = 0)

    binding.nestedmodBack.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = statusBarPadding }
    // Lets rows draw inside the top padding while scrolling instead of being cut off at it.
    binding.nestedmodList.clipToPadding = false
    binding.nestedmodList.updatePadding(
      top = statusBarPadding + resources.getDimensionPixelSize(R.dimen.margin_7)
    )

    // The overlay fades in over the last nestedmodBack.bottom pixels of collapse. For example,
    // with a range of 300 and a bottom of 150, an offset of -225 gives 1 + (225 - 300) / 150 =
    // 0.5, and full collapse gives 1.
    binding.nestedmodAppBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
      binding.nestedmodGradientOverlay.alpha =
        1 + (abs(verticalOffset) - appBarLayout.totalScrollRange).toFloat() / binding.nestedmodBack.bottom
    }
  }

  private fun setupViewModelObservers() {
    viewModel.nestedModifierStack.observe(viewLifecycleOwner) { nestedModifierStack ->
      if (nestedModifierStackIndex < nestedModifierStack.size) {
        adapter.updateList(nestedModifierStack[nestedModifierStackIndex].items)
      }
    }
    viewModel.uiEvent.observe(viewLifecycleOwner) {
      // Event asking to reveal an unfilled modifier.
      if (it?.type == SHOW_REQUIRED_MODIFIER) {
        // Only the level whose index matches reacts, and the event stays unacknowledged when no
        // unfilled index is given.
        if (nestedModifierStackIndex == it.nestedModifierStackIndex) {
          it.unfilledModifierIndex?.let { unfilledModifierIndex ->
            showUnfilledModifier(unfilledModifierIndex)
            viewModel.onUiEventHandled()
          }
        }
      }
    }
  }

  private fun setupInteractions() {
    binding.nestedmodBack.setOnSafeClickListener {
      viewModel.onBack()
    }
    binding.nestedmodContinue.setOnSafeClickListener {
      viewModel.onContinue()
    }
  }

  private fun setupList() {
    smoothScroller = object : LinearSmoothScroller(context) {
      // We are emulating stickyHeader effect
      // so we want our scroller to scroll up not all the way to the top
      // but to slightly lower instead
      override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
        // Adding the back button's bottom edge stops the target short of the top, so it is not
        // hidden behind the overlaid button.
        return super.calculateDyToMakeVisible(view, snapPreference) + binding.nestedmodBack.bottom
      }

      // Snap the target element to the top of the list.
      override fun getVerticalSnapPreference() = LinearSmoothScroller.SNAP_TO_START
    }
    adapter = NonPaginatedAdapterRecylerview(
      null,
      MenuItemDetailAdapterDelegate(
        viewModel::onNestedModifierUpdate,
        viewModel::onNavigateToNestedModifier,
        viewModel::onModifierEditOptionsClick,
      ),
      MenuItemDetailTopHeaderAdapterDelegate(),
    )
    binding.nestedmodList.layoutManager = LinearLayoutManager(requireContext())
    binding.nestedmodList.addItemDecoration(
      DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
        ResourcesCompat.getDrawable(resources, android.R.color.white, null)?.let {
          setDrawable(it)
        }
      }
    )

    // Keeps up to 40 off-screen rows bound, so scrolling back does not rebind them.
    binding.nestedmodList.setItemViewCacheSize(40)
    binding.nestedmodList.adapter = adapter
  }

  private fun showUnfilledModifier(unfilledModifierIndex: Int) {
    // Scroll to the unfilled option.
    if (!binding.nestedmodList.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
      binding.nestedmodList.startNestedScroll(
        ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH
      )
    }

    smoothScroller.targetPosition = unfilledModifierIndex
    binding.nestedmodList.layoutManager?.startSmoothScroll(smoothScroller)

    // Flags are set on the current list entry in place, and notifyItemChanged rebinds that row.
    // Rows that are not modifier sections are only scrolled to.
    adapter.list[unfilledModifierIndex].asModifierSection()?.showError = true
    adapter.list[unfilledModifierIndex].asModifierSection()?.animate = true
    adapter.notifyItemChanged(unfilledModifierIndex)
  }

  companion object {

    private const val nestedModifierStackIndexKey = "nestedModifierStackIndexKey"

    /**
     * Builds the arguments that nestedModifierStackIndex later reads lazily.
     */
    fun getBundle(nestedModifierStackIndex: Int) =
      bundleOf(nestedModifierStackIndexKey to nestedModifierStackIndex)
  }
}
