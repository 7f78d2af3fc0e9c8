/*
 * Three ways to open a screen: forward, as root, or replacing.
 */
package com.meldalor.navigation.api.screen.properties

sealed class OpenScreenBehavior {
    object Forward : OpenScreenBehavior()

    object Root : OpenScreenBehavior()

    object Replace : OpenScreenBehavior()
}
