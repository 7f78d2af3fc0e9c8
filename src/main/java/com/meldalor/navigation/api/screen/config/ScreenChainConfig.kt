/*
 * Places a screen in the chain as root, forward or forward modal, carrying a ScreenRole. The role
 * defaults to Primary, or to Modal for ForwardModal.
 */
package com.meldalor.navigation.api.screen.config

import com.meldalor.navigation.api.screen.properties.ScreenRole

sealed class ScreenChainConfig(val role: ScreenRole) {

    class Root(role: ScreenRole = ScreenRole.Primary()) : ScreenChainConfig(role)

    class Forward(role: ScreenRole = ScreenRole.Primary()) : ScreenChainConfig(role)

    class ForwardModal(role: ScreenRole = ScreenRole.Modal()) : ScreenChainConfig(role)
}
