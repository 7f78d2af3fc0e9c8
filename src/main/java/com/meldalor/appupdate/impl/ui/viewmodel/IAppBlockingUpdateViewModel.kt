package com.meldalor.appupdate.impl.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.meldalor.appupdate.impl.ui.data.AppUpdateState
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.navigation.api.screen.BaseScreenPayload
import java.io.File

/** The blocking update screen: its state, downloading the update and installing the APK. */
interface IAppBlockingUpdateViewModel : IViewModel {
    val state: LiveData<AppUpdateState>
    val routingEvent: LiveData<BaseScreenPayload>

    fun downloadAppUpdate(fragmentActivity: FragmentActivity)

    fun installApp(fragmentActivity: FragmentActivity, apkFile: File)
}
