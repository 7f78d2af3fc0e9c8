package com.meldalor.navigation.api

import androidx.fragment.app.Fragment
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole

interface NavigatorTransactionListener {

    /**
     * Called after a navigator has applied its commands, with the fragment now on top.
     */
    fun onTransactionPerformed(
        isAtRoot: Boolean,
        topmostFragment: Fragment?,
        role: ScreenRole,
        screenFrameSpec: ScreenFrameSpec,
    )
}
