package com.garrero.modules.mainViewPager

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garrero.R
import com.garrero.databinding.FragmentMainBinding
import com.garrero.databinding.FragmentMainViewPagerBinding
import com.garrero.modules.locationPicker.LocationPickerFragment
import com.garrero.modules.menu.MenuFragment
import com.garrero.services.navigation.BaseFragment

/**
 * The start destination: a pager of HOME (the locations) and MENU (the chosen location's menu).
 * It is the [PageSwitcher] every screen reaches through BaseFragment.router.
 */
class MainFragment : BaseFragment(R.layout.fragment_main), PageSwitcher {
    // The pages track their own views
    override var autoTrackViewScreenAnalytics: Boolean = false

    /**
     * Null whenever there is no view; viewPagerDisplay then keeps the page in pendingPage.
     */
    private var pagerBinding: FragmentMainViewPagerBinding? = null

    /** A page asked for while the view is gone (e.g. from the receipt, before popping back here). */
    private var pendingPage: PageSwitcher.Page? = null

    /**
     * The pager item maps to a Page by ordinal, so the enum order must match the pager order. The
     * value is null while there is no view.
     */
    val currentPage: PageSwitcher.Page?
        get() = pagerBinding?.mainViewpager?.currentItem?.let { PageSwitcher.Page.values()[it] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager layout is inflated into the root of fragment_main and attached to it.
        val binding = FragmentMainViewPagerBinding.inflate(layoutInflater, FragmentMainBinding.bind(view).root, true)
        // The adapter uses viewLifecycleOwner, so it can only be built once the view exists.
        binding.mainViewpager.adapter = MainPagerAdapter(this)
        // Pages change through the router only (a location is chosen first; carousels scroll sideways)
        binding.mainViewpager.isUserInputEnabled = false
        pagerBinding = binding
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // After the pager restored its own page
        super.onViewStateRestored(savedInstanceState)
        // This is applied after super, so the requested page wins over the page the pager
        // restored.
        pendingPage?.let { page ->
            pendingPage = null
            pagerBinding?.mainViewpager?.setCurrentItem(page.ordinal, false)
        }
    }

    override fun onDestroyView() {
        // The pager is released with the view; page requests from here on go to pendingPage.
        pagerBinding = null
        super.onDestroyView()
    }

    override fun viewPagerDisplay(page: PageSwitcher.Page, smoothScroll: Boolean) {
        val pager = pagerBinding?.mainViewpager
        if (pager == null) {
            // Only the last page asked for is kept.
            pendingPage = page
        } else {
            pager.setCurrentItem(page.ordinal, smoothScroll)
        }
    }

    /** Results of dialogs opened from a page go to the pages. */
    override fun updateParentFragmentWithSuccess(vararg data: Any) {
        // Every BaseFragment child of the pager gets the result, so each page must ignore data
        // that is not meant for it.
        childFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach {
            it.updateParentFragmentWithSuccess(*data)
        }
    }

    /** Back on MENU returns to HOME; on HOME it leaves the app. */
    override fun onBackPressed() {
        // With no view, currentPage is null and back goes to super.
        if (currentPage == PageSwitcher.Page.MENU) {
            viewPagerDisplay(PageSwitcher.Page.HOME, true)
        } else {
            super.onBackPressed()
        }
    }

    private class MainPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

        override fun getItemCount(): Int = PageSwitcher.Page.values().size

        /**
         * Each position maps to the Page of that ordinal. getItemCount is the enum size, so every
         * position has a page.
         */
        override fun createFragment(position: Int): Fragment = when (PageSwitcher.Page.values()[position]) {
            PageSwitcher.Page.HOME -> LocationPickerFragment()
            PageSwitcher.Page.MENU -> MenuFragment()
        }
    }
}
