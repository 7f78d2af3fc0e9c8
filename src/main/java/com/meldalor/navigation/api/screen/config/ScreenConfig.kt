package com.meldalor.navigation.api.screen.config

import com.meldalor.navigation.api.screen.properties.OpenScreenBehavior
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenRole

/**
 * How a screen opens: in which role, forward, as a new root or in place of the top one, and what
 * happens when the same screen is already on top.
 */
data class ScreenConfig(
    val role: ScreenRole,
    val behavior: OpenScreenBehavior = OpenScreenBehavior.Forward,
    val overrideSameScreenPolicy: OverrideSameScreenPolicy = OverrideSameScreenPolicy.Replace,
) {

    /**
     * Receiver of the block given to IRouter.openScreen. A block that returns a ScreenConfig
     * opens with it; otherwise the default config opens, as a new primary root when isPrimaryRoot
     * is set.
     */
    class Builder(private val default: ScreenConfig) {
        var isPrimaryRoot: Boolean = false

        /** The role to open the screen in (the default one unless set, e.g. a modal container level). */
        var role: ScreenRole = default.role

        fun build(): ScreenConfig =
            if (isPrimaryRoot) {
                default.copy(role = ScreenRole.Primary(), behavior = OpenScreenBehavior.Root)
            } else {
                default.copy(role = role)
            }
    }

    companion object {
        val primaryForward = ScreenConfig(ScreenRole.Primary(ScreenRole.Primary.Spec.Details))
        val primaryForwardMain = ScreenConfig(ScreenRole.Primary(ScreenRole.Primary.Spec.Main))
        val modal = ScreenConfig(ScreenRole.Modal())
        val modalDialog = ScreenConfig(ScreenRole.Modal(ScreenRole.Modal.Spec.Dialog))
    }
}
