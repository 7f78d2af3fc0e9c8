/*
 * Turns each navigation request into one or more SimpleScreenCommand objects and hands them to a
 * single executeCommands call, in array order. Ordinary payloads become screens through toScreen,
 * and dialog payloads through toDialogScreen.
 */
package com.meldalor.navigation.commons.cicerone

import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.base.BaseCiceroneRouter
import com.meldalor.navigation.commons.cicerone.command.SimpleScreenCommand
import com.meldalor.navigation.commons.screen.manager.IScreensManager

class SimpleCiceroneRouter(
    screenManager: IScreensManager
) : BaseCiceroneRouter(screenManager) {

    override fun newRootScreen(payload: BaseScreenPayload, policy: OverrideSameScreenPolicy) {
        executeCommands(SimpleScreenCommand.NewRoot(toScreen(payload), policy))
    }

    override fun navigateTo(payload: BaseScreenPayload, policy: OverrideSameScreenPolicy, role: ScreenRole) {
        executeCommands(SimpleScreenCommand.Forward(toScreen(payload), policy, role))
    }

    override fun replaceScreen(payload: BaseScreenPayload) {
        executeCommands(SimpleScreenCommand.Replace(toScreen(payload)))
    }

    override fun backTo(payloads: Array<out BaseScreenPayload>, config: BackConfig) {
        // Converts every payload to a screen in the same order. An empty payloads array gives a
        // BackTo with no screens.
        executeCommands(SimpleScreenCommand.BackTo(Array(payloads.size) {
            toScreen(payloads[it])
        }, config))
    }

    override fun back() {
        executeCommands(SimpleScreenCommand.Back)
    }

    override fun exit() {
        executeCommands(SimpleScreenCommand.Exit)
    }

    override fun newChain(
        payloads: Array<out BaseScreenPayload>,
        rootPolicy: OverrideSameScreenPolicy,
        role: ScreenRole
    ) {
        // Sends the whole chain in one call. Only the first screen uses rootPolicy and the rest
        // are forced to OpenOnTop, so three payloads get rootPolicy, OpenOnTop, OpenOnTop. No
        // payloads means no commands.
        executeCommands(
            *Array(payloads.size) {
                SimpleScreenCommand.Forward(
                    toScreen(payloads[it]),
                    if (it == 0) rootPolicy else OverrideSameScreenPolicy.OpenOnTop,
                    role
                )
            }
        )
    }

    override fun newRootChain(payloads: Array<out BaseScreenPayload>, role: ScreenRole) {
        // Builds one command more than there are payloads: a BackTo with no screens, then Replace
        // with the first payload, then a Forward for each remaining payload. For [A, B] this gives
        // BackTo([]), Replace(A), Forward(B). The role reaches only the Forward commands. An empty
        // array yields just the BackTo.
        val commands = Array(payloads.size + 1) {
            when (it) {
                0 -> SimpleScreenCommand.BackTo(emptyArray(), BackConfig.DEFAULT)
                1 -> SimpleScreenCommand.Replace(toScreen(payloads[0]))
                else -> SimpleScreenCommand.Forward(toScreen(payloads[it - 1]), OverrideSameScreenPolicy.OpenOnTop, role)
            }
        }
        executeCommands(*commands)
    }

    /**
     * Dialog commands carry a dialog screen rather than an AppScreen.
     */
    override fun showDialog(payload: BaseScreenPayload) {
        executeCommands(SimpleScreenCommand.ShowDialog(toDialogScreen(payload)))
    }

    override fun hideDialog(payload: BaseScreenPayload) {
        executeCommands(SimpleScreenCommand.HideDialog(toDialogScreen(payload)))
    }
}
