/*
 * Declares the navigation commands that every screen-role router must implement on top of the
 * Cicerone base router. It also gives subclasses two helpers that turn a payload into a screen or
 * a dialog screen through the injected screens manager. Subclasses decide how each command becomes
 * Cicerone commands, and the manager is the only state this class holds.
 */
package com.meldalor.navigation.commons.cicerone.base

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.screen.manager.IScreensManager
import ru.terrakok.cicerone.BaseRouter

/**
 * The router of one screen role: turns payloads into screens through the screens manager and
 * sends the commands to the navigator bound to that role.
 */
abstract class BaseCiceroneRouter(
    private val screenManager: IScreensManager
) : BaseRouter() {

    abstract fun newRootScreen(payload: BaseScreenPayload, policy: OverrideSameScreenPolicy)

    abstract fun navigateTo(payload: BaseScreenPayload, policy: OverrideSameScreenPolicy, role: ScreenRole)

    abstract fun replaceScreen(payload: BaseScreenPayload)

    abstract fun backTo(payloads: Array<out BaseScreenPayload>, config: BackConfig)

    abstract fun back()

    abstract fun exit()

    abstract fun newChain(payloads: Array<out BaseScreenPayload>, rootPolicy: OverrideSameScreenPolicy, role: ScreenRole)

    abstract fun newRootChain(payloads: Array<out BaseScreenPayload>, role: ScreenRole)

    abstract fun showDialog(payload: BaseScreenPayload)

    abstract fun hideDialog(payload: BaseScreenPayload)

    /**
     * Resolution is left entirely to the manager, so whatever it does with an unregistered payload
     * reaches the caller unchanged.
     */
    protected fun toScreen(payload: BaseScreenPayload): AppScreen<*> = screenManager.getScreen(payload)

    protected fun toDialogScreen(payload: BaseScreenPayload): BaseDialogScreen<*, *> = screenManager.getDialogScreen(payload)
}
