/*
 * Gives the account, email and phone inputs one common frame type, so a screen can set an error on
 * any of them, watch its validity, read its value and hear its focus changes without knowing which
 * one it holds.
 */
package com.meldalor.signin.impl.fon.ui.view.signin.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.meldalor.core.api.appinfo.AppVariant

internal abstract class IdInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    abstract fun setViewObject(viewObject: IdInputWidgetVO)

    abstract fun watchIsValid(appVariant: AppVariant, onChanged: (Boolean) -> Unit)

    abstract fun getUnformattedValue(): String

    abstract fun setOnFocusChangedCallback(listener: (Boolean) -> Unit)
}
