/*
 * Serializable choice among Replace, OpenOnTop and DoNothing. EXTRA holds the class's simple name.
 */
package com.meldalor.navigation.api.screen.properties

import java.io.Serializable

sealed class OverrideSameScreenPolicy: Serializable {

    object Replace : OverrideSameScreenPolicy()

    object OpenOnTop : OverrideSameScreenPolicy()

    object DoNothing : OverrideSameScreenPolicy()

    companion object {
        val EXTRA: String = OverrideSameScreenPolicy::class.java.simpleName
    }
}
