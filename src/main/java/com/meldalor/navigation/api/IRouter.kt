package com.meldalor.navigation.api

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenRole

/**
 * Opens screens by payload. A call that names no role goes to the topmost bound role.
 */
interface IRouter {

    /**
     * Opens the payload's screen with its default config. The block gets that default; when it
     * returns a ScreenConfig, that config is used instead.
     */
    fun openScreen(payload: BaseScreenPayload, config: ScreenConfig.Builder.(ScreenConfig) -> Any? = { it })

    /**
     * Opens the payloads one over the other, the last on top.
     */
    fun executeChain(
        vararg payloads: BaseScreenPayload,
        chainConfig: ScreenChainConfig,
        screenPolicy: OverrideSameScreenPolicy? = null,
    )

    fun backTo(inclusiveScreens: Array<out BaseScreenPayload>, config: BackConfig = BackConfig.DEFAULT)

    fun back(role: ScreenRole? = null)

    fun exit(role: ScreenRole? = null)

    fun isBoundToNavigator(role: ScreenRole): Boolean

    fun isBackNavigationAvailable(role: ScreenRole? = null): Boolean

    fun showBlockingProgressDialog()

    fun hideBlockingProgressDialog()

    /**
     * A dialog with the creator's content: the sheet showing, its content replaced and handed to
     * the callback, or a new one when none shows. The caller shows it.
     */
    fun obtainDialog(
        creator: IDialogContentCreator<*>,
        tag: Any? = null,
        onDialogShownCallback: (BottomSheetDialog) -> Unit = {},
    ): IDialog
}
