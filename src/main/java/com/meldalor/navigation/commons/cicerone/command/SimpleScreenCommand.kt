/*
 * Defines the closed set of Cicerone commands that the router emits; a navigator handling them can
 * switch over every case. Each class carries the converted screens plus the policy, role or back
 * configuration that goes with them. Back and Exit hold no data, so they are singletons.
 */
package com.meldalor.navigation.commons.cicerone.command

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenRole
import ru.terrakok.cicerone.commands.Command

sealed class SimpleScreenCommand : Command {

    class Forward(
        val screen: AppScreen<*>,
        val policy: OverrideSameScreenPolicy,
        val role: ScreenRole
    ) : SimpleScreenCommand()

    class NewRoot(
        val screen: AppScreen<*>,
        val policy: OverrideSameScreenPolicy,
    ) : SimpleScreenCommand()

    class Replace(val screen: AppScreen<*>) : SimpleScreenCommand()

    /**
     * The screens array may be empty, as in the first command built by newRootChain.
     */
    class BackTo(val screens: Array<AppScreen<*>>, val config: BackConfig) : SimpleScreenCommand()

    object Back : SimpleScreenCommand()

    object Exit : SimpleScreenCommand()

    class ShowDialog(val screen: BaseDialogScreen<*, *>) : SimpleScreenCommand()

    class HideDialog(val screen: BaseDialogScreen<*, *>) : SimpleScreenCommand()
}
