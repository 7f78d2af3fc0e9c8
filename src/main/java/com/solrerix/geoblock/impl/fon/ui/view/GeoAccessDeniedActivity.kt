/*
 * Shows a blocking screen for denied access, configured by a GeoAccessDeniedVO passed as an intent
 * extra. An Error value shows plain bold text with a visible retry button that restarts the app. A
 * Restricted value renders HTML text in a smaller grey style and hides the button. A missing extra
 * is treated as an Error carrying the temporarily-unavailable string.
 */
package com.solrerix.geoblock.impl.fon.ui.view

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.ui.theme.setContentView
import com.meldalor.geoblock.impl.fon.R
import com.meldalor.geoblock.impl.fon.ui.view.vo.GeoAccessDeniedVO
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GeoAccessDeniedActivity : Hilt_GeoAccessDeniedActivity() {

    @Inject lateinit var themeManager: IThemeManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(this, R.layout.a_geo_access_denied, themeManager)
        // The status bar colour API exists only from Lollipop, and the window must draw system bar
        // backgrounds for the colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = getColorAttr(this, R.attr.color_nav_bg)
        }
        with(findViewById<TextView>(R.id.notice_tv)) {
            val retryBtn = this@GeoAccessDeniedActivity.findViewById<Button>(R.id.retry_btn)
            // With no extra, the default Error value keeps the retry button available instead of
            // showing an empty screen.
            when (val data = intent.getParcelableExtra<GeoAccessDeniedVO>(ACCESS_DENIED_INFO_EXTRA) ?: GeoAccessDeniedVO.Error(getString(R.string.err_temporarily_unavailable))) {
                is GeoAccessDeniedVO.Error -> {
                    text = data.text
                    TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Bold_16)
                    retryBtn.setOnClickListener { retry() }
                    if (!retryBtn.isVisible) retryBtn.visibility = View.VISIBLE
                }
                is GeoAccessDeniedVO.Restricted -> {
                    setHtmlText(data.text)
                    TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_80)
                    if (!retryBtn.isGone) retryBtn.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Finishes this screen and starts the package's launch activity. If the package has no launch
     * intent, the screen simply closes.
     */
    private fun retry() {
        // The intent is read before finish so it is built while this activity is still running.
        val launchIntent = packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        finish()
        launchIntent?.also {
            startActivity(it)
        }
    }

    companion object {
        /**
         * Key under which callers must put the GeoAccessDeniedVO.
         */
        const val ACCESS_DENIED_INFO_EXTRA = "access_denied_info"
    }
}
