package com.solrerix.ui.about.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.about.widget.databinding.VAboutLegalInfoBinding
import com.solrerix.ui.core.common.ext.setText

class AboutLegalInfoWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = VAboutLegalInfoBinding.inflate(LayoutInflater.from(context), this)

    private var onAgeClickListener: (() -> Unit)? = null

    /**
     * The handler is registered once at construction and reads the field on every tap, so later
     * setOnAgeClickListener calls take effect without rebinding.
     */
    init {
        binding.ageTv.setOnClickListener {
            onAgeClickListener?.invoke()
        }
    }

    fun setViewObject(viewObject: AboutLegalInfoVO) {
        binding.ageTv.setText(viewObject.age)
        binding.copyrightTv.setText(viewObject.copyright)
    }

    /**
     * Null, the default, clears the listener so age taps are ignored.
     */
    fun setOnAgeClickListener(onAgeClickListener: (() -> Unit)? = null) {
        this.onAgeClickListener = onAgeClickListener
    }
}
