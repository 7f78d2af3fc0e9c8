/*
 * Forwards the intent that started this activity, together with the app variant, to
 * IntentHelper.sendOrLaunch as soon as the activity is created.
 */
package com.meldalor.deeplinking.commons.fon.ui.view

import android.os.Bundle
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.intent.IntentHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class IntentHandlingActivity : Hilt_IntentHandlingActivity() {

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, where Hilt injects appMetaInfo.
        IntentHelper.sendOrLaunch(this, intent, appMetaInfo.appVariant)
    }
}
