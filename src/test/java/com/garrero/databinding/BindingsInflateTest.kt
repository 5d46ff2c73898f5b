/*
 * Checks that every listed view-binding class can inflate its layout into a parent, and that two
 * string resources suit the code that uses them. The first test works through reflection. For each
 * binding class it looks up the static inflate(LayoutInflater, ViewGroup, boolean), calls it with
 * attachToParent true into a fresh FrameLayout, then reads getRoot and checks that the root now
 * sits under that parent. The second test reads strings through the same themed context and checks
 * the exact fragments that other code searches for or formats.
 */
package com.garrero.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.garrero.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric builds a plain Application here instead of the app's own subclass, so only resources
 * and the theme below are involved in inflation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {
    /**
     * Wraps the application context in AppTheme so theme attributes referenced by the layouts
     * resolve while inflating.
     */
    private val context =
        ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)

    /**
     * Each class here must declare the static three-argument inflate looked up by name below; a
     * class without it makes getMethod throw NoSuchMethodException and fails the test.
     */
    private val bindings = listOf(
        DialogFragmentMenuItemDetailOldBinding::class.java,
        DialogFragmentReorderItemUnavailableBinding::class.java,
        DialogFragmentUnknownPaymentStatusBinding::class.java,
        FragmentCheckoutBinding::class.java,
        FragmentMainBinding::class.java,
        FragmentMainViewPagerBinding::class.java,
        FragmentMenuItemDetailsBinding::class.java,
        FragmentNestedModifierDetailsBinding::class.java,
        FragmentReceiptBinding::class.java,
        ItemAddPaymentOrAddressHeaderBinding::class.java,
        ItemCurbsideVehicleViewBinding::class.java,
        ItemDialogFragmentLoginBinding::class.java,
        ItemDialogFragmentSignupBinding::class.java,
        ItemMapMarkerInfowindowBinding::class.java,
        ItemMenuCarouselBinding::class.java,
        ItemMenuCategoryDisclaimerBinding::class.java,
        ItemMenuHeaderDefaultBinding::class.java,
        ItemMenuItemBinding::class.java,
        ItemMenuItemDetailCheckboxBinding::class.java,
        ItemMenuItemDetailFooterBinding::class.java,
        ItemMenuItemDetailRadiobuttonBinding::class.java,
        ItemMenuItemDetailTopheaderBinding::class.java,
        ItemNavBarBinding::class.java,
        ItemOnboardingBinding::class.java,
        ItemPromosCarouselBinding::class.java,
        ItemRestaurantLocationBinding::class.java,
        ModalEdittextMultilineBinding::class.java,
        ModalEdittextSinglelineBinding::class.java,
        SkeletonItemOrderHistoryBinding::class.java,
        ViewRestaurantInfoHoursBinding::class.java,
        ViewToastMessageBinding::class.java,
        ViewValidatefragmentSelectedpaymentBinding::class.java,
    )

    @Test
    fun everyBindingInflatesItsLayoutAndBinds() {
        val inflater = LayoutInflater.from(context)
        bindings.forEach { type ->
            val parent = FrameLayout(context)
            // Boolean::class.javaPrimitiveType gives the primitive boolean that the generated
            // signature takes; the boxed Boolean class would not match.
            val inflate = type.getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            // bind throws on a missing id and a cast fails on a wrong view type
            val binding = inflate.invoke(null, inflater, parent, true)
            // Generated bindings expose their root through getRoot; with attachToParent true that
            // root must already be a child of parent.
            val root = type.getMethod("getRoot").invoke(binding) as View
            assertNotNull(type.simpleName, root)
            assertEquals(type.simpleName, parent, root.parent)
        }
    }

    @Test
    fun textsFitTheirCallers() {
        // makeLinks finds its links by their exact text in the message
        val callUs = context.getString(R.string.unknownpaymentstatus_message_callus)
        // Both fragments must appear verbatim; the character between the digit groups is U+2013,
        // not a hyphen, so a resource typed with '-' fails here.
        assertTrue(callUs.contains("(555) 010\u20130199") && callUs.contains("visit support."))
        // the item screens format these twice: the first result must hold no '%'
        assertTrue(String.format(context.getString(R.string.upto_menu_items, 3)).contains("3"))
        // Here getString returns the raw text and String.format fills it once with 2. On the line
        // above, getString already substituted 3, and the extra String.format with no arguments
        // runs over that result, which is where a leftover '%' would break.
        assertTrue(String.format(context.getString(R.string.required_menuitem_with_param), 2).contains("2"))
    }
}
