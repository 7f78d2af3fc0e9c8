/*
 * Shows a locale setting as a title plus a LocalePickerWidget, with the title beside the picker
 * for up to four locales and above it for more. Callers set the view object and the callback, then
 * call afterPropsSet. That method picks which title to show, hands the payload and callback to the
 * picker, and writes the title into whichever title view is visible.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget.locale

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.ui.vo.LocaleStateVO
import java.util.Locale

class LocaleSettingsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val sideTitleTv: TextView
    private val topTitleTv: TextView
    private val localePickerWidget: LocalePickerWidget

    init {
        LayoutInflater.from(context).inflate(R.layout.v_locale_settings, this, true)
        orientation = VERTICAL
        setBackgroundColorAttr(R.attr.color_bg_content_100)
        setPadding(dip(16), dip(12), dip(16), dip(12))
        sideTitleTv = findViewById(R.id.side_title)
        topTitleTv = findViewById(R.id.top_title)
        localePickerWidget = findViewById(R.id.locale_picker)
    }

    /**
     * lateinit, so afterPropsSet throws if setViewObject has not run first.
     */
    private lateinit var viewObject: LocaleStateVO
    private var callback: ((Locale) -> Unit)? = null

    fun setViewObject(localeStateVO: LocaleStateVO) {
        viewObject = localeStateVO
    }

    fun setCallback(callback: ((Locale) -> Unit)?) {
        this.callback = callback
    }

    /**
     * The callback is handed to the picker here as it stands, so a later setCallback reaches the
     * picker only after the next afterPropsSet.
     */
    fun afterPropsSet() {
        with(viewObject) {
            // Too many locales for one row: the title moves above the picker
            with(payload.locales.size) {
                if (this > MAX_ITEMS_FOR_ONE_ROW) {
                    if (!topTitleTv.isVisible) {
                        topTitleTv.visibility = View.VISIBLE
                    }
                } else {
                    if (!topTitleTv.isGone) {
                        topTitleTv.visibility = View.GONE
                    }
                }
                // Mirrors the check above so exactly one title is visible: 5 locales show the top
                // title, and 4 show the side one.
                if (this <= MAX_ITEMS_FOR_ONE_ROW) {
                    if (!sideTitleTv.isVisible) {
                        sideTitleTv.visibility = View.VISIBLE
                    }
                } else {
                    if (!sideTitleTv.isGone) {
                        sideTitleTv.visibility = View.GONE
                    }
                }
            }
            localePickerWidget.acceptState(
                payload,
                callback
            )
            // Runs after the visibility updates, so the text goes to the title that was just made
            // visible; the hidden one keeps any older text.
            if (topTitleTv.isVisible) {
                topTitleTv.text = title.get(context)
            } else {
                sideTitleTv.text = title.get(context)
            }
        }
    }

    private companion object {
        private const val MAX_ITEMS_FOR_ONE_ROW = 4
    }
}
