package com.meldalor.navigation.api.screen

import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind

/**
 * What a screen is opened with. The screens manager finds the screen for a payload by the
 * payload's exact class; each payload writes its own fields and brings its own CREATOR.
 */
abstract class BaseScreenPayload(val kind: ScreenKind) : Parcelable {

    override fun describeContents(): Int = 0
}
