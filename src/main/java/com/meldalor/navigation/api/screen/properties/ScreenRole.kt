/*
 * Parcelable screen roles. Primary carries a Main or Details spec and defaults to Main. Modal
 * carries either an in-container spec with a level or a Dialog spec.
 */
package com.meldalor.navigation.api.screen.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ScreenRole : Parcelable {

    @Parcelize
    class Primary(val spec: Spec = Spec.Main) : ScreenRole() {

        sealed class Spec : Parcelable {
            @Parcelize
            object Main : Spec()

            @Parcelize
            object Details : Spec()
        }
    }

    @Parcelize
    class Modal(val spec: Spec = Spec.InContainer(0)) : ScreenRole() {

        sealed class Spec : Parcelable {
            @Parcelize
            data class InContainer(val level: Short) : Spec()

            @Parcelize
            object Dialog : Spec()
        }

    }
}
