package com.zalrofen.services.ui.viewBinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val binding by viewBinding(XBinding::bind)`: binds the fragment's view on first read and keeps
 * that binding until the view is destroyed. Reading it while the fragment has no view throws.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(viewBindingFactory)

private class FragmentViewBindingDelegate<T : ViewBinding>(
    private val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    // Held for one view lifecycle. It is cleared when that view is destroyed, so a later view gets
    // a fresh binding.
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A cached binding is returned without touching the fragment or its lifecycle.
        binding?.let { return it }

        // Throws IllegalStateException when the fragment has no view.
        val viewLifecycle = thisRef.viewLifecycleOwner.lifecycle
        val newBinding = viewBindingFactory(thisRef.requireView())

        // While the view is being destroyed (e.g. in onDestroyView) the binding is not cached again.
        if (viewLifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            // The observer is tied to this view's lifecycle, so it fires once, when that view is
            // destroyed.
            viewLifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
            binding = newBinding
        }
        // Also returned when it was not cached, so every read during teardown binds again.
        return newBinding
    }
}
