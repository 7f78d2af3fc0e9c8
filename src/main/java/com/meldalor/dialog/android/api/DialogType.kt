/*
 * Marks a dialog as a specific kind (alert or bottom sheet) or as unspecified.
 */
package com.meldalor.dialog.android.api

sealed class DialogType {

    class Specified(val type: Type) : DialogType() {

        enum class Type {
            ALERT, BOTTOM_SHEET
        }
    }

    object Unspecified : DialogType()
}
