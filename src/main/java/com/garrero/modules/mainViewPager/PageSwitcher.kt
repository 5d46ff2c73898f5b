package com.garrero.modules.mainViewPager

/**
 * Switches the page of the main pager (MainFragment); reached from any screen through
 * BaseFragment.router.
 */
interface PageSwitcher {

    /** The pages of the main pager, in pager order. */
    enum class Page { HOME, MENU }

    /**
     * The page goes by its ordinal. A new Page value needs a case in MainFragment's pager adapter.
     */
    fun viewPagerDisplay(page: Page, smoothScroll: Boolean)
}
