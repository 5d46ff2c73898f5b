/*
 * Runtime-retained annotation for UI element name parameters, with its accepted names as
 * constants.
 */
package com.garrero.services.analytics

@Retention(AnnotationRetention.RUNTIME)
annotation class MPGenericSelectEventName {
    companion object {
        const val NESTED_MODIFIER = "nested_modifier"
        const val NESTED_MODIFIER_EDIT_OPTIONS = "nested_modifier_edit_options"
    }
}
