package com.meldalor.navigation.commons.di

import android.app.Activity
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.dialog.android.creator.BottomSheetDialogCreator
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.commons.Router
import com.meldalor.navigation.commons.screen.manager.IScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.IScreensManager

/**
 * One Router per activity, with the activity's bottom-sheet dialogs, seen as IRouter by the screens and as INavigable by the screen hosts
 * that bind their navigators to it.
 */
class RouterModule {

    fun provideRouterImpl(
        activity: Activity,
        screensManager: IScreensManager,
        screenConfigManager: IScreenConfigManager,
        appMetaInfo: IAppMetaInfo,
    ): Router = Router(screensManager, screenConfigManager, BottomSheetDialogCreator(activity, appMetaInfo.isTablet))

    fun provideRouter(router: Router): IRouter = router

    fun provideNavigable(router: Router): INavigable = router
}
