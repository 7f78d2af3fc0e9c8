/*
 * Renders one locale choice as a row with its native caption, an optional flag and a radio button
 * that shows whether it is selected. Tapping either the radio button or the row itself passes the
 * bound LocaleState to the listener set through setClickListener.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget.locale

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.settings.api.ui.data.LocaleState
import com.google.android.material.textview.MaterialTextView

class LocaleItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val nameTv: MaterialTextView
    private val flagIv: ImageView
    private val radioButton: RadioButton

    private var onClickListener: ((LocaleState) -> Unit)? = null

    init {
        inflate(context, R.layout.v_locale_item, this)
        nameTv = findViewById(R.id.name_tv)
        flagIv = findViewById(R.id.flag_iv)
        radioButton = findViewById(R.id.radio_button)
    }

    fun setViewObject(viewObject: LocaleItemVO) {
        nameTv.setText(viewObject.localeState.nativeCaption)
        // A missing flag makes the image INVISIBLE rather than GONE, so it still takes its space
        // and the captions line up across rows. The current visibility is checked before it is
        // written.
        flagIv.apply {
            if (viewObject.localeState.flag != null) {
                if (!isVisible) {
                    visibility = View.VISIBLE
                }
            } else {
                if (!isInvisible) {
                    visibility = View.INVISIBLE
                }
            }
        }
        viewObject.localeState.flag?.into(flagIv)
        // The radio button gets its own click handler because a clickable child handles its taps
        // itself and does not pass them to the row's listener. Both lambdas capture this bind's
        // localeState but read the listener field at tap time.
        radioButton.apply {
            isChecked = viewObject.isSelected
            setOnClickListener {
                onClickListener?.invoke(viewObject.localeState)
            }
        }
        setOnClickListener {
            onClickListener?.invoke(viewObject.localeState)
        }
    }

    fun setClickListener(listener: ((LocaleState) -> Unit)?) {
        onClickListener = listener
    }
}
