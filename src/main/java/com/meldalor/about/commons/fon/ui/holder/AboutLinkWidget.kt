/*
 * Shows one about link as a clickable title row: it inflates its own layout into itself, and each
 * click forwards the last bound view object to the registered callback. Clicks do nothing until
 * acceptState has bound an object.
 */
package com.meldalor.about.commons.fon.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meldalor.about.commons.fon.R
import com.meldalor.about.commons.fon.ui.vo.AboutLinkVO
import com.google.android.material.textview.MaterialTextView

internal class AboutLinkWidget @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val tvTitle: MaterialTextView
    private var viewObject: AboutLinkVO? = null
    /**
     * Defaults to a no-op, and setting null turns clicks off.
     */
    private var listener: ((AboutLinkVO) -> Unit)? = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.v_about_link, this, true)

        tvTitle = findViewById(R.id.title)
        setOnClickListener {
            viewObject?.run {
                listener?.invoke(this)
            }
        }
    }

    fun acceptState(viewObject: AboutLinkVO) {
        this.viewObject = viewObject
        tvTitle.text = viewObject.caption
    }

    fun setOnItemClickListener(listener: ((AboutLinkVO) -> Unit)?) {
        this.listener = listener
    }
}
