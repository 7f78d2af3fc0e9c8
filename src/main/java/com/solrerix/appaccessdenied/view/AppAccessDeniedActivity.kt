/*
 * Shows a blocked-access screen with two notice texts and support contacts. Before the layout is
 * built, the base context is wrapped by ViewPump. After the layout is set, the saved app locale is
 * applied to the resources, and the status bar takes the navigation background colour. Tapping the
 * email row opens a mail composer addressed to the support email. Tapping the phone row opens the
 * dialer with the support number.
 */
package com.solrerix.appaccessdenied.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.solrerix.ui.core.common.ext.asPhoneNumber
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.R
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.ui.theme.setContentView
import dagger.hilt.android.AndroidEntryPoint
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class AppAccessDeniedActivity : Hilt_AppAccessDeniedActivity() {

    /**
     * Hilt fills this during super.onCreate, so it may be read only after that call returns.
     * Reading it earlier throws because it is lateinit.
     */
    @Inject
    protected lateinit var localeManager: ILocaleManager

    @Inject
    protected lateinit var themeManager: IThemeManager

    /**
     * The ViewPump wrap must happen here, before any view is inflated, so that ViewPump can
     * intercept inflation for this activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_access_denied, themeManager)
        updateLocale(localeManager.locale)

        // Window.statusBarColor exists only from API 21. It takes effect only while the window
        // draws the system bar backgrounds, so the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = getColorAttr(R.attr.color_nav_bg)
        }

        val notif1Tv = findViewById<TextView>(R.id.notif_1_tv)
        val notif2Tv = findViewById<TextView>(R.id.notif_2_tv)

        val emailContainer = findViewById<View>(R.id.email_container)
        val emailTv = findViewById<TextView>(R.id.email_tv)
        val phoneContainer = findViewById<View>(R.id.phone_container)
        val phoneTv = findViewById<TextView>(R.id.phone_tv)

        val email = getString(R.string.support_email)
        val phoneNumber = getString(R.string.support_phone)

        // These texts are read after updateLocale, so they resolve against the updated
        // configuration.
        notif1Tv.text = IStringVO.Resource(R.string.app_access_denied_notif_1).get(this)
        notif2Tv.text = IStringVO.Resource(R.string.app_access_denied_notif_2).get(this)

        emailTv.text = email
        // The row shows the formatted number, but the dial intent below uses the raw resource
        // string.
        phoneTv.text = phoneNumber.asPhoneNumber()

        emailContainer.setOnClickListener {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. EXTRA_EMAIL
            // requires a String array, even for a single address.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            }
            startActivity(intent)
        }

        phoneContainer.setOnClickListener {
            // ACTION_DIAL only pre-fills the dialer and does not place the call, so no call
            // permission is used.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$phoneNumber")
            }
            startActivity(intent)
        }
    }

    /**
     * Sets the JVM default locale and pushes the locale into this activity's resources. API 24 and
     * later use setLocale; older versions assign the deprecated field. It then calls
     * onConfigurationChanged by hand, so the activity handles the change as if the system had
     * reported it.
     */
    private fun updateLocale(locale: Locale) {
        Locale.setDefault(locale)
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }

        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        onConfigurationChanged(configuration)
    }
}
