package com.meldalor.pinsettings.impl.ui.screen

import android.content.Context
import android.content.Intent
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.solrerix.pinsettings.impl.ui.view.PinLockActivity

/** The PIN lock activity, started for its result (the main screen answers it under code 4). */
class PinLockScreen(payload: PinLockPayload) : AppScreen.ActivityScreen<PinLockPayload>(payload) {

    override fun getActivityIntent(context: Context): Intent =
        Intent(context, PinLockActivity::class.java).putExtra(PinLockActivity.PAYLOAD_KEY, payload)

    override fun getRequestCode(): Int = 4
}
