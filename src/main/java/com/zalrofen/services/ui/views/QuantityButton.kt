package com.zalrofen.services.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.zalrofen.R

/**
 * A − value + control for a quantity. The value starts at 1 and stays inside the range set with
 * [setQuantityRange]; − and + step it by one and report the new value to the change listener.
 * The value is kept in a field, so [getCurrentValue] may be read off the main thread.
 */
class QuantityButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @Volatile
    private var quantity = 1

    /**
     * The range used until setQuantityRange is called.
     */
    private var range: IntRange = 1..99

    private var onValueChange: ((Int) -> Unit)? = null

    private val valueText: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The children are attached to this layout, which places them in a horizontal row.
        LayoutInflater.from(context).inflate(R.layout.view_quantity_button, this, true)
        valueText = ViewCompat.requireViewById(this, R.id.quantity_button_value)
        ViewCompat.requireViewById<TextView>(this, R.id.quantity_button_minus).setOnClickListener { step(-1) }
        ViewCompat.requireViewById<TextView>(this, R.id.quantity_button_plus).setOnClickListener { step(1) }
        // Shows the starting 1, whatever the layout's text was.
        showValue()
    }

    /** Sets the allowed values and moves the current value into them. */
    fun setQuantityRange(range: IntRange) {
        this.range = range
        // e.g. value 5 with range 1..3 becomes 3. An empty range such as 5..1 makes coerceIn
        // throw.
        quantity = quantity.coerceIn(range)
        showValue()
    }

    /** Shows [value], moved into the range; the change listener is not called. */
    fun setCurrentValue(value: Int) {
        quantity = value.coerceIn(range)
        showValue()
    }

    fun getCurrentValue(): Int = quantity

    /** [listener] gets the new value after each − or + that changed it. */
    fun setOnValueChangeListener(listener: (Int) -> Unit) {
        onValueChange = listener
    }

    private fun step(delta: Int) {
        val newValue = quantity + delta
        // At either end a tap is ignored: the value stays and the listener is not called.
        if (newValue !in range) return
        quantity = newValue
        showValue()
        // The listener runs after the new value is shown.
        onValueChange?.invoke(newValue)
    }

    private fun showValue() {
        valueText.text = quantity.toString()
    }
}
