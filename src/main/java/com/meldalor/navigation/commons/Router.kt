package com.meldalor.navigation.commons

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogCreator
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.OpenScreenBehavior
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.navigation.commons.cicerone.internal.CiceroneBundleFactory
import com.meldalor.navigation.commons.cicerone.internal.CiceroneRoutersManager
import com.meldalor.navigation.commons.payload.BlockingProgressPayload
import com.meldalor.navigation.commons.payload.ModalContainerPayload
import com.meldalor.navigation.commons.screen.manager.IScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.IScreensManager

/**
 * The app's router over one Cicerone bundle per screen role. Primary screens go to the primary
 * navigator; a modal screen goes to the modal container of its level, which is opened first when
 * it is not there yet (its commands wait until the container's navigator is set); a modal dialog
 * screen is shown over the topmost role.
 */
class Router(
    private val screensManager: IScreensManager,
    private val screenConfigManager: IScreenConfigManager,
    private val dialogCreator: IDialogCreator,
    private val routersManager: CiceroneRoutersManager = CiceroneRoutersManager(CiceroneBundleFactory(screensManager)),
) : IRouter, INavigable by routersManager {

    private val blockingProgressPayload = BlockingProgressPayload()

    override fun openScreen(payload: BaseScreenPayload, config: ScreenConfig.Builder.(ScreenConfig) -> Any?) {
        val default = screenConfigManager.getDefaultScreenConfig(payload)
        val builder = ScreenConfig.Builder(default)
        val screenConfig = builder.config(default) as? ScreenConfig ?: builder.build()
        open(payload, screenConfig)
    }

    private fun open(payload: BaseScreenPayload, screenConfig: ScreenConfig) {
        val role = screenConfig.role
        if (role is ScreenRole.Modal && role.spec is ScreenRole.Modal.Spec.Dialog) {
            if (runCatching { screensManager.getDialogScreen(payload) }.isSuccess) {
                routersManager.getRouter().showDialog(payload)
            } else {
                // A fragment screen with a dialog role opens in the modal container like any modal one.
                open(payload, screenConfig.copy(role = ScreenRole.Modal()))
            }
            return
        }
        // A screen that is another activity (the browser, ...) needs no modal container: the primary router starts it.
        val isActivity = runCatching { screensManager.getScreen(payload) }.getOrNull() is AppScreen.ActivityScreen<*>
        val router = if (isActivity) routersManager.getRouter(ScreenRole.Primary()) else routerFor(role)
        when (screenConfig.behavior) {
            OpenScreenBehavior.Forward -> router.navigateTo(payload, screenConfig.overrideSameScreenPolicy, role)
            OpenScreenBehavior.Root -> router.newRootScreen(payload, screenConfig.overrideSameScreenPolicy)
            OpenScreenBehavior.Replace -> router.replaceScreen(payload)
        }
    }

    override fun executeChain(
        vararg payloads: BaseScreenPayload,
        chainConfig: ScreenChainConfig,
        screenPolicy: OverrideSameScreenPolicy?,
    ) {
        // A dialog payload (registered as a dialog screen) is shown as a dialog over the chain's
        // screens, or over the topmost role when the chain has no other screens.
        val (dialogs, screens) = payloads.partition { runCatching { screensManager.getDialogScreen(it) }.isSuccess }
        if (screens.isEmpty()) return dialogs.forEach { routersManager.getRouter().showDialog(it) }
        val role = chainConfig.role
        val router = routerFor(role)
        when (chainConfig) {
            is ScreenChainConfig.Root -> router.newRootChain(screens.toTypedArray(), role)
            is ScreenChainConfig.Forward,
            is ScreenChainConfig.ForwardModal -> router.newChain(screens.toTypedArray(), screenPolicy ?: OverrideSameScreenPolicy.Replace, role)
        }
        dialogs.forEach(router::showDialog)
    }

    override fun backTo(inclusiveScreens: Array<out BaseScreenPayload>, config: BackConfig) {
        routersManager.getRouter(ScreenRole.Primary()).backTo(inclusiveScreens, config)
    }

    override fun back(role: ScreenRole?) {
        routersManager.getRouter(role).back()
    }

    override fun exit(role: ScreenRole?) {
        routersManager.getRouter(role).exit()
    }

    /**
     * A modal container closes when its navigator leaves its root screen, but unbinds itself only
     * when its view goes, later: its role is unbound at once, so the screens opened right after
     * (a back, then a list) go to the role beneath, not into the closing container.
     */
    override fun bindNavigator(role: ScreenRole, frameSpec: ScreenFrameSpec, navigator: RoleBoundNavigator) {
        routersManager.bindNavigator(role, frameSpec, navigator)
        if ((role as? ScreenRole.Modal)?.spec is ScreenRole.Modal.Spec.InContainer) {
            (navigator as? SimpleCiceroneNavigator)?.onRootLeft = { routersManager.unbindNavigator(role) }
        }
    }

    override fun isBoundToNavigator(role: ScreenRole): Boolean = routersManager.getNavigator(role) != null

    override fun isBackNavigationAvailable(role: ScreenRole?): Boolean =
        routersManager.getNavigator(role)?.isBackNavigationAvailable() ?: false

    override fun showBlockingProgressDialog() {
        routersManager.getRouter().showDialog(blockingProgressPayload)
    }

    override fun hideBlockingProgressDialog() {
        routersManager.getRouter().hideDialog(blockingProgressPayload)
    }

    override fun obtainDialog(
        creator: IDialogContentCreator<*>,
        tag: Any?,
        onDialogShownCallback: (BottomSheetDialog) -> Unit,
    ): IDialog = dialogCreator.obtainDialog(creator, tag) { shown ->
        shown.getBottomSheetView()?.let(onDialogShownCallback)
        true
    }

    /**
     * The router of the role; for a modal container level with no navigator bound, the container
     * is shown first over the topmost role.
     */
    private fun routerFor(role: ScreenRole) = with(routersManager) {
        val spec = (role as? ScreenRole.Modal)?.spec
        if (spec is ScreenRole.Modal.Spec.InContainer && getNavigator(role) == null) {
            getRouter().showDialog(ModalContainerPayload(spec.level))
        }
        getRouter(role)
    }
}
