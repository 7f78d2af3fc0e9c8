/*
 * Runs the app's launch screen: it forces the device-class orientation, inflates a theme-specific
 * loading layout and waits for the view model's startup result. On success it may reset a fan
 * theme and saves splash names for the variant. It then routes to the access-denied, geo-denied or
 * main screen, or shows an error panel with a retry. The activity is also a navigation host: the
 * navigator is bound in onCreate, set in onResumeFragments, removed in onPause and unbound in
 * onDestroy. Push-related intent extras make it cancel the originating notification and report the
 * push as opened.
 */
package com.meldalor.splash.commons.fon.ui.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.view.WindowInsetsCompat

import com.solrerix.geoblock.impl.fon.ui.view.GeoAccessDeniedActivity
import com.solrerix.ui.core.common.ext.applicationVersionCode
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getNotificationManager
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.helper.DevicePerformanceClassHelper
import com.meldalor.core.commons.payload.AppAccessDeniedPayload
import com.meldalor.core.commons.payload.MainScreenPayload
import com.meldalor.core.commons.ui.theme.setContentView
import com.meldalor.core.commons.utils.Environment
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.geoblock.api.domain.data.GeoAccessCheckResult
import com.meldalor.geoblock.impl.fon.ui.view.vo.GeoAccessDeniedVO
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.domain.data.ScreenLinking
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.splash.commons.fon.R
import com.meldalor.splash.commons.fon.ui.SplashHelperByResID
import com.meldalor.splash.commons.fon.ui.SplashHelperByVO
import com.meldalor.splash.commons.fon.ui.viewmodel.ISplashViewModel
import com.meldalor.splash.commons.fon.ui.viewmodel.SplashViewModel
import com.meldalor.splash.commons.fon.ui.vo.ScreenOrientation
import com.meldalor.splash.commons.fon.ui.vo.StartupResult
import com.meldalor.splash.commons.fon.ui.widget.SplashOvechkinWidget
import com.meldalor.splash.commons.fon.ui.widget.SponsorLogosAnimationWidget

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity< ISplashViewModel >(), INavigationHost {

    companion object {
        /**
         * When an incoming intent carries this extra as true, onCreate calls finish(), but the
         * rest of onCreate still runs in that same call.
         */
        const val FLAG_EXIT = "flag_exit"
    }

    /** region INavigationHost */

    override val transactionListener: NavigatorTransactionListener? = null

    override val navigationRole: ScreenRole = ScreenRole.Primary()

    override val screenFrameSpec: ScreenFrameSpec = ScreenFrameSpec(true, true)

    @Inject
    internal lateinit var injectedNavigable: INavigable

    override val navigable: INavigable
        get() = injectedNavigable

    /**
     * Built lazily on first access, so supportFragmentManager and resources are read only once the
     * activity exists. tryToExit is handed over as the exit callback, and the tablet flag comes
     * from the same is_tablet resource used for the orientation check.
     */
    override val navigator: RoleBoundNavigator by lazy { SimpleCiceroneNavigator(
        this,
        supportFragmentManager,
        0,
        ::tryToExit,
        resources.getBoolean(R.bool.is_tablet)
    ) }

    /** endregion */

    override val viewModelClass = SplashViewModel::class

    /**
     * These four views are assigned only in setUp, which runs only when the orientation already
     * matches. In the other branch they stay uninitialised, so touching them there would throw;
     * completePreparing and the insets listener are registered only in the matching branch.
     */
    private lateinit var errorContainer: View
    private lateinit var errorTextTv: TextView
    private lateinit var retryBtn: Button
    private lateinit var themeSpecificSplashContainer: ViewGroup

    @Inject
    internal lateinit var appMetaInfo: IAppMetaInfo

    @Inject
    internal lateinit var router: IRouter

    @Inject
    internal lateinit var splashHelperByResID: SplashHelperByResID

    @Inject
    internal lateinit var splashHelperByVO: SplashHelperByVO

    @Inject
    internal lateinit var devicePerformanceClassHelper: DevicePerformanceClassHelper

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and uses only the intent and a system service, not injected
        // fields or the view model.
        cancelNotificationsWithActions()

        // Lets the content lay out behind the status and navigation bars. The theme branches in
        // setUp later overwrite the transparent navigation bar colour for some themes.
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        window?.navigationBarColor = Color.TRANSPARENT

        // Injected fields and the view model are used only after this call.
        super.onCreate(savedInstanceState)

        // finish() does not return from onCreate, so the environment update, layout work, push
        // report and navigator binding below still happen.
        if (intent.getBooleanExtra(FLAG_EXIT, false)) {
            finish()
        }

        val environmentAccessor = Environment.Accessor(this)
        // Stores a copy of the current environment with only isCachingApp switched off.
        environmentAccessor.set(environmentAccessor.get().copy(isCachingApp = false))

        val currentDeviceOrientation = ScreenOrientation.fromConfigOrientation(resources.configuration.orientation)
        // Tablets (is_tablet true) require landscape and everything else requires portrait. For
        // example, a phone started in landscape gets PORTRAIT here, so only requestedOrientation
        // is set and no layout or observer is attached in this pass.
        val requiredOrientation = if (resources.getBoolean(R.bool.is_tablet))
            ScreenOrientation.LANDSCAPE
        else
            ScreenOrientation.PORTRAIT
        if (currentDeviceOrientation == requiredOrientation) {
            setContentView(
                activity = this,
                layoutResId = R.layout.a_splash,
                themeManager = themeManager,
            )
            setUp()

            // The bottom-padding insets listener is installed only on API 34 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                addWindowInsetsListener()
            }

            // Observed after setUp so that the error views already exist when a result arrives.
            viewModel.startupResult.observe(this, ::completePreparing)
        }
        else { // current device orientation differs from the required one
            requestedOrientation = requiredOrientation.activityInfoOrientation
        }

        // Both the push report and navigator binding run whether or not the orientation matched.
        sendPushOpenedReport()
        bindNavigator()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Paired with removeNavigator in onPause, so the navigator is attached only while the
        // activity is resumed.
        setNavigator()
    }

    override fun onPause() {
        removeNavigator()
        super.onPause()
    }

    override fun onDestroy() {
        unbindNavigator()
        super.onDestroy()
    }

    private fun setUp() {
        // Twelve drawables, passed as-is to whichever animation widget the theme branch creates.
        val sportsLogos = listOf(
            R.drawable.logo_2drots,
            R.drawable.logo_cska,
            R.drawable.logo_rostov,
            R.drawable.logo_wings_of_soviets,
            R.drawable.logo_rubin,
            R.drawable.logo_fon_krf_white,
            R.drawable.logo_rfb,
            R.drawable.logo_khl_fon,
            R.drawable.logo_locomotiv,
            R.drawable.logo_metallurg,
            R.drawable.logo_awangard,
            R.drawable.logo_salavat
        )

        errorContainer = findViewById(R.id.a_splash_error_container)
        errorTextTv = findViewById(R.id.a_splash_error_text_tv)
        retryBtn = findViewById(R.id.a_splash_retry_btn)
        themeSpecificSplashContainer = findViewById(R.id.theme_specific_splash_container)

        // common listeners
        retryBtn.setOnClickListener {
            // Hides the error panel at once and asks the view model to retry 1500 ms later. A
            // result arriving earlier would be shown through the same observer.
            if (!errorContainer.isGone)
                errorContainer.visibility = View.GONE

            errorContainer.postDelayed( { viewModel.retryConfigRetrieval() }, 1500 )
        }

        // chosen theme specific setup for the loading screen
        val devicePerformanceClass = devicePerformanceClassHelper.getDevicePerformanceClass()
        // Looks up the current theme id among the themes of this app variant. No match yields
        // null, which falls to the final no-op branch.
        when (AppTheme.getAllThemes(appMetaInfo.getAppVariant()).find { themeData ->
            themeData.id == themeManager.getThemeId()
        }) {
            AppTheme.ParibetDefault -> {
                // Every performance class other than HIGH asks the helper for a layout that skips
                // the animated splash.
                val resId = splashHelperByResID.getResIdForSplashActivity(
                    skipSplashWithAnimation =
                            devicePerformanceClass != DevicePerformanceClassHelper.DevicePerformanceClass.HIGH
                )
                LayoutInflater.from(this).inflate(resId, themeSpecificSplashContainer, true)

                // Nullable because the helper picks the layout, which may not contain this view.
                // The animation starts only when the drawable is an AnimationDrawable. Setting the
                // callback lets frame changes redraw the view, and setVisible(true, true) restarts
                // the animation from its first frame.
                val mibIv = findViewById< ImageView? >(R.id.splash_pari_mib_iv)
                (mibIv?.drawable as? AnimationDrawable)
                    ?.apply {
                        callback = mibIv
                        setVisible(true, true)
                        start()
                    }
                window?.navigationBarColor = Color.BLACK
            }

            AppTheme.Fon2DROTS -> {
                // Saturation 0 removes all colour, so the same matrix greys out both the animated
                // and the static logo variant below.
                val grayscaleColorMatrix = ColorMatrix().also { it.setSaturation(0f) }
                val grayscalePaint = Paint().also { it.colorFilter = ColorMatrixColorFilter(grayscaleColorMatrix) }

                LayoutInflater.from(this).inflate(R.layout.s_splash_2drots, themeSpecificSplashContainer, true)

                window?.setNavigationBarColor(
                    getColorAttr(this, R.attr.color_custom_2drots_nav)
                )

                // HIGH devices get the animated sponsor widget, drawn on a hardware layer with the
                // grayscale paint. Other devices get the static logos image with the same filter
                // applied directly.
                if (devicePerformanceClass == DevicePerformanceClassHelper.DevicePerformanceClass.HIGH) {
                    findViewById< SponsorLogosAnimationWidget >(R.id.sponsor_logos_animation).apply {
                        setLayerType(View.LAYER_TYPE_HARDWARE, grayscalePaint)
                        if (!isVisible)
                            visibility = View.VISIBLE
                    }.createAnimation(sportsLogos)
                } else {
                    findViewById< ImageView >(R.id.bottom_iv_logos).apply {
                        if (!isVisible)
                            visibility = View.VISIBLE
                        colorFilter = ColorMatrixColorFilter(grayscaleColorMatrix)
                    }
                }
            }

            AppTheme.FonCska -> {
                LayoutInflater.from(this).inflate(R.layout.s_splash_cska_v2, themeSpecificSplashContainer, true)

                window?.setNavigationBarColor(getColorAttr(this, R.attr.color_custom_cska_nav))

                // Same split as the 2DROTS branch but without the grayscale filter: HIGH shows the
                // text view and the animated logos, and other classes show only the static block.
                if (devicePerformanceClass == DevicePerformanceClassHelper.DevicePerformanceClass.HIGH) {
                    findViewById< View >(R.id.bottom_iv_cska_text).apply {
                        if (!isVisible)
                            visibility = View.VISIBLE
                    }

                    findViewById< SponsorLogosAnimationWidget >(R.id.sponsor_logos_animation).apply {
                        if (!isVisible)
                            visibility = View.VISIBLE
                    }.createAnimation(sportsLogos)
                } else {
                    findViewById< View >(R.id.bottom_cska_static).apply {
                        if (!isVisible)
                            visibility = View.VISIBLE
                    }
                }
            }

            AppTheme.FonLight, AppTheme.FonDark, AppTheme.FonRetro -> {
                // Only HIGH devices on the FON_BY, FON_RU or FON_KZ variants get any change. All
                // other combinations keep the container empty and the transparent navigation bar.
                val isGoodDevice = devicePerformanceClass == DevicePerformanceClassHelper.DevicePerformanceClass.HIGH

                when (appMetaInfo.getAppVariant()) {
                    AppVariant.FON_BY, AppVariant.FON_RU, AppVariant.FON_KZ -> {
                        if (isGoodDevice) {
                            when (appMetaInfo.getAppVariant()) {
                                AppVariant.FON_RU -> {
                                    LayoutInflater.from(this).inflate(
                                        R.layout.s_splash_ru,
                                        themeSpecificSplashContainer,
                                        true
                                    )
                                    // Replaced immediately by the colour set after this inner
                                    // when, so BY and KZ end up with that colour too, just without
                                    // an inflated layout.
                                    window?.setNavigationBarColor(Color.BLACK)

                                    findViewById< SplashOvechkinWidget >(R.id.splash_ovechkin_w).apply {
                                        setUp(splashHelperByVO.getVOForSplashActivity())
                                        createAnimation(sportsLogos)
                                    }
                                }

                                else -> {}
                            }
                            window?.setNavigationBarColor(getColorAttr(this, R.attr.color_custom_ovechkin))
                        }
                    }

                    else -> {}
                }
            }

            else -> { /* nothing to do */ }
        }
    }

    private fun completePreparing(startupResult: StartupResult) {
        when (startupResult) {
            is StartupResult.Success -> {
                // a fan theme that the config no longer allows is replaced with the default one
                AppTheme.getAllThemes(appMetaInfo.getAppVariant())
                    .firstOrNull { it.id == themeManager.getThemeId() }
                    ?.let {
                        // A null features block or fan-theme list counts as empty, so any fan
                        // theme is then replaced by the variant's default theme.
                        val themeIdsAllowedByApi = startupResult.config.features?.fanThemes.orEmpty()
                        if (it.isFanTheme && !themeIdsAllowedByApi.contains(it.id)) {
                            themeManager.setTheme(AppTheme.getDefaultTheme(appMetaInfo.getAppVariant()).id)
                        }
                    }

                // Only FON_RU and PARIBET_RU store the config's splash names, each through the
                // helper matching how that variant picks its splash.
                when (appMetaInfo.getAppVariant()) {
                    AppVariant.FON_RU ->
                        splashHelperByVO.saveConfigSplashNames(startupResult.config)
                    AppVariant.PARIBET_RU ->
                        splashHelperByResID.saveConfigSplashNames(startupResult.config)
                    else ->
                        { }
                }

                // Access is denied when the access-denied setting is enabled or this build's
                // version code is in the listed build numbers; either check is skipped when its
                // data is null. This takes priority over the geo check.
                if (startupResult.config.features?.appAccessDeniedSettings?.isEnabled == true ||
                    startupResult.config.features?.accessDeniedForBuilds
                        ?.buildNumbers?.contains(applicationVersionCode()) == true) {
                    startAccessDeniedActivity()
                } else {
                    val geoAccessCheckResult = startupResult.geoAccessCheckResult
                    // A disallowed geo result always blocks release builds; debug builds are
                    // blocked only when shouldUseGeoBlockOnDebug is set.
                    if (geoAccessCheckResult is GeoAccessCheckResult.Disallowed &&
                        (!appMetaInfo.isDebug || appMetaInfo.shouldUseGeoBlockOnDebug)) {
                        startGeoAccessDeniedActivity(geoAccessCheckResult)
                    } else {
                        startMainActivity()
                    }
                }
            }

            is StartupResult.Error -> {
                // The retry button stays as it is, so the user can retry this kind of error.
                errorTextTv.text = startupResult.error.getUiDescription(this)
                if (!errorContainer.isVisible)
                    errorContainer.visibility = View.VISIBLE
            }

            is StartupResult.SecurityCheckFailed -> {
                errorTextTv.setText(R.string.splash_security_error)
                // The retry button is hidden for security failures and is not made visible again
                // by any later result in this activity.
                if (!retryBtn.isGone)
                    retryBtn.visibility = View.GONE
                if (!errorContainer.isVisible)
                    errorContainer.visibility = View.VISIBLE
            }

            StartupResult.ConfigNotFound -> {
                errorTextTv.setText(R.string.err_unknown)
                if (!errorContainer.isVisible)
                    errorContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun startMainActivity() {
        // The end position of whichever logo animation exists is handed to the main screen. The
        // sponsor widget takes precedence over the Ovechkin widget, and with neither present the
        // value is null and no key is added.
        val sponsorLogosWidget = findViewById< SponsorLogosAnimationWidget? >(R.id.sponsor_logos_animation)
        val sponsorsStartX = if (sponsorLogosWidget != null)
            sponsorLogosWidget.stopAnimation()
        else
            findViewById< SplashOvechkinWidget? >(R.id.splash_ovechkin_w)
                ?.stopAnimation()

        // The float is put into the bundle returned by intent.extras, so an intent without extras
        // passes null and the position is dropped.
        router.openScreen(MainScreenPayload(
            intent?.data,
            intent?.extras?.also { b ->
                sponsorsStartX
                    ?.let { b.putFloat("SPONSORS_START_X", it) }
            }
        ))
        finish()
        // Called right after finish() so that the splash closes without a transition animation.
        overridePendingTransition(0, 0)
    }

    private fun startAccessDeniedActivity() {
        finish()
        router.openScreen(AppAccessDeniedPayload())
    }

    private fun startGeoAccessDeniedActivity(geoAccessDisallowed: GeoAccessCheckResult.Disallowed) {
        // The restriction text is resolved against this context; the error case uses a fixed
        // temporarily-unavailable string.
        val accessDeniedInfo = when (geoAccessDisallowed) {
            is GeoAccessCheckResult.Disallowed.Restricted ->
                GeoAccessDeniedVO.Restricted(geoAccessDisallowed.restrictionText.get(this))
            is GeoAccessCheckResult.Disallowed.Error ->
                GeoAccessDeniedVO.Error(getString(R.string.err_temporarily_unavailable))
        }

        finish()

        Intent(this, GeoAccessDeniedActivity::class.java)
            .apply {
                // Copies the launching intent's data and extras so that deep-link information
                // reaches the geo-denied screen, then adds the denial info under its own key.
                intent?.let { sourceIntent ->
                    data = sourceIntent.data
                    putExtras(sourceIntent)
                }
                putExtra("access_denied_info", accessDeniedInfo)
            }
            .also { startActivity(it) }
    }

    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun addWindowInsetsListener() {
        // Pads the container's bottom by the navigation bar height, for example 48 px of bar gives
        // 48 px of padding. The insets are returned unchanged so other views still receive them.
        themeSpecificSplashContainer.setOnApplyWindowInsetsListener { v, insets ->
            WindowInsetsCompat.toWindowInsetsCompat(insets, window.decorView)
                .getInsets(WindowInsetsCompat.Type.navigationBars())
                .bottom
                .let { navigationBarHeight ->
                    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navigationBarHeight)
                }
            insets
        }
    }

    private fun tryToExit() {
        finish()
    }

    private fun cancelNotificationsWithActions() {
        // Only intents carrying a screen link or url_action cancel a notification. getInt yields 0
        // when origin_notif_id is absent, and 0 is skipped.
        intent.extras?.let { b ->
            if (b.containsKey(ScreenLinking.EXTRA) || b.containsKey("url_action")) {
                b.getInt("origin_notif_id")
                    .takeIf { it != 0 }
                    ?.let { this.getNotificationManager().cancel(it) }
            }
        }
    }

    private fun sendPushOpenedReport() {
        // Reports only when push_id is present; button_id may be null and is passed through as is.
        val pushParamList = intent.extras ?: return
        pushParamList.getString("push_id")
            ?.let { pushId ->
                intent.extras?.getString("button_id")
                    .let { buttonId -> viewModel.sendPushOpenedReport(pushId, buttonId) }
            }
    }
}
