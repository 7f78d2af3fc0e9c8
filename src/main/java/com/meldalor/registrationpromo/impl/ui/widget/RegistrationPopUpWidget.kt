/*
 * Inflates a promo layout into this ConstraintLayout and forwards taps on its close image and its
 * button to callbacks supplied later. Each click handler reads its listener field at tap time, so
 * the setters can be called any time after construction. Until a listener is set, taps on that
 * view do nothing.
 */
package com.meldalor.registrationpromo.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meldalor.registrationpromo.impl.paribet.ru.R

class RegistrationPopUpWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var onButtonClickListener: (() -> Unit)? = null
    private var onCloseClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.v_ambassador_promo, this, true).run {
                findViewById<ImageView>(R.id.close_iv).setOnClickListener{ onCloseClickListener?.invoke() }
                findViewById<Button>(R.id.button).setOnClickListener { onButtonClickListener?.invoke() }
            }
    }

    fun setOnButtonClickListener(onButtonClickListener: () -> Unit) {
        this.onButtonClickListener = onButtonClickListener
    }

    fun setOnCloseClickListener(onCloseClickListener: () -> Unit) {
        this.onCloseClickListener = onCloseClickListener
    }
}
