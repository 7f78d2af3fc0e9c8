package com.meldalor.pinsettings.impl.ui.screen

import android.content.Context
import android.content.Intent
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.solrerix.pinsettings.impl.ui.view.PinCodeSetupActivity

/** The PIN setup activity, started for its result (the main screen answers it under code 3). */
class PinCodeSetupScreen(payload: PinCodeSetupPayload) : AppScreen.ActivityScreen<PinCodeSetupPayload>(payload) {

    override fun getActivityIntent(context: Context): Intent =
        Intent(context, PinCodeSetupActivity::class.java).putExtra(PinCodeSetupActivity.PAYLOAD_KEY, payload)

    override fun getRequestCode(): Int = 3
}
