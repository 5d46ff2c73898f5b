/*
 * Checks QuantityButton's range rules, both through its plus and minus views and through its
 * setters. Taps report each new value to the listener, while setCurrentValue and setQuantityRange
 * move the value into the range without reporting it.
 */
package com.zalrofen.services.ui.views

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.zalrofen.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuantityButtonTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh button and an
     * empty list of reports.
     */
    private val button = QuantityButton(ApplicationProvider.getApplicationContext(), null)
    private val reported = mutableListOf<Int>()

    private fun tap(id: Int) = button.findViewById<View>(id)!!.performClick()
    private fun shown() = button.findViewById<TextView>(R.id.quantity_button_value)!!.text.toString()

    @Test
    fun stepsStayInsideTheRangeAndReportEachChange() {
        button.setQuantityRange(1..2)
        button.setOnValueChangeListener { reported += it }
        // After the range is set to 1..2, the value is its minimum.
        assertEquals(1, button.getCurrentValue())

        tap(R.id.quantity_button_minus) // already at the minimum
        tap(R.id.quantity_button_plus)
        tap(R.id.quantity_button_plus)  // already at the maximum
        tap(R.id.quantity_button_minus)

        // Taps past either end report nothing, so only 2 and then 1 are reported.
        assertEquals(listOf(2, 1), reported)
        assertEquals(1, button.getCurrentValue())
        assertEquals("1", shown())
    }

    @Test
    fun setValueAndSetRangeMoveTheValueIntoTheRangeWithoutReporting() {
        button.setOnValueChangeListener { reported += it }
        button.setQuantityRange(0..99)

        button.setCurrentValue(150)
        // 150 is clamped to the top of the range, 99.
        assertEquals(99, button.getCurrentValue())
        button.setCurrentValue(0)
        assertEquals(0, button.getCurrentValue())

        button.setQuantityRange(1..99)
        // Narrowing the range to 1..99 lifts the 0 to the new minimum, and the label follows.
        assertEquals(1, button.getCurrentValue())
        assertEquals("1", shown())
        assertEquals(emptyList<Int>(), reported)
    }
}
