/*
 * Base frame for onboarding pages that inflates a subclass-supplied layout and forwards clicks on
 * its close image to an optional callback, and render must be called to attach the click listener.
 */
package com.meldalor.betting.impl.ui.widget.onboarding

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.meldalor.betting.impl.fon.R

abstract class BetOnboardingPageWidget(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        @LayoutRes layoutId: Int)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val closeIV: ImageView

    private var onCloseCallback: (() -> Unit)? = null

    init {
        inflate(context, layoutId, this)
        closeIV = findViewById(R.id.close_iv)
    }

    constructor(context: Context, @LayoutRes layId: Int) : this(context, null, 0, layId)

    constructor(context: Context, set: AttributeSet?, @LayoutRes layId: Int) : this(context, set, 0, layId)

    fun setOnCloseCallback(onCloseCallback: (() -> Unit)?) {
        this.onCloseCallback = onCloseCallback
    }

    fun render() {
        // The callback is read at click time, so replacing it later or clearing it to null takes
        // effect without calling render again.
        closeIV.setOnClickListener { onCloseCallback?.invoke() }
    }
}
