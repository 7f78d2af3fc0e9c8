/*
 * Builds a horizontal row of text chips, one per available locale, and reports a tap on any chip
 * other than the current locale through a callback. acceptState stores the callback, then populate
 * rebuilds the chips and records each one under its locale tag in the widgets and locales maps.
 * setUpBackgrounds then walks widgets to highlight the chip that matches the current language. The
 * space drawable set in init separates the children.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget.locale

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.feature.settings.impl.fon.ui.vo.LocalePickerVO
import com.meldalor.settings.api.ui.data.LocaleState
import com.meldalor.visualsettings.impl.api.R
import com.google.android.material.textview.MaterialTextView
import java.util.Locale

public class LocalePickerWidget @JvmOverloads constructor(context: Context,
                          attrs: AttributeSet? = null,
                          defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by localeTag; setUpBackgrounds compares these keys with the current locale's language
     * code.
     */
    private val widgets = mutableMapOf<String?, TextView>()
    private val locales: MutableMap<String?, LocaleState> = mutableMapOf()

    private var callback: ((Locale) -> Unit)? = null

    private var localePickerVO : LocalePickerVO? = null

    init {

        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        // With SHOW_DIVIDER_MIDDLE the drawable is drawn only between chips, never before the
        // first or after the last.
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.space_w_8)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.END
    }

    fun acceptState(vo: LocalePickerVO, callback: ((Locale) -> Unit)? ) {


        localePickerVO = vo
        this.callback = callback

        populate(vo)
    }

    private fun setUpBackgrounds(vo: LocalePickerVO) {

        val currentLang = vo.currentLocale.language

        // A chip is highlighted when its tag equals the language code. For example, tag en matches
        // a current locale of en_US because Locale.language leaves out the country. Every other
        // chip gets the outlined background and accent text colour.
        widgets.forEach { (key, value) ->

            value.background = if (key == currentLang)
                ContextCompat.getDrawable(context, R.drawable.bg_frame_rounded_4_s_blue)
            else
                ContextCompat.getDrawable(context, R.drawable.bg_frame_rounded_4_f_blue_s_100)


            val color = if (key == currentLang)
                IColorVO.Attribute(R.attr.color_white_100)
            else
                IColorVO.Attribute(R.attr.color_accent_key_100)


            value.setTextColor(color.get(context))
        }

    }

    private fun populate(vo: LocalePickerVO) {

        // Removes the old chips so repeated acceptState calls do not stack duplicate views.
        this.removeAllViews()

        val availableLocales = vo.locales

        availableLocales.forEach { localeState ->
            locales[localeState.localeTag] = localeState

            val widget = MaterialTextView(context)

            widget.apply widget@{
                val paddingVertical = dip(9)
                val paddingHorizontal = dip(8)

                setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                includeFontPadding = false
                TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Bold_14)
                text = localeState.localeCaption.get(context)

                // Reads the callback field at tap time and compares against the vo captured when
                // this chip was built, so tapping the locale that is already current does nothing.
                setOnClickListener {
                    if (vo.currentLocale != localeState.locale) {
                        callback?.invoke(localeState.locale)
                    }
                }

                this@LocalePickerWidget.addView(this@widget)

            }

            widgets[localeState.localeTag] = widget

        }

        setUpBackgrounds(vo)

        // Five or more chips align to the start and four or fewer to the end. LocaleSettingsWidget
        // uses the same limit of four to decide whether its title sits beside or above this row.
        if(availableLocales.size > 4){
            gravity = Gravity.START
        } else {
            gravity = Gravity.END
        }
    }
}
