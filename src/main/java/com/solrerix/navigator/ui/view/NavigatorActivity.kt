/*
 * Hosts the app's main single-activity screen. It sets up the drawer, the main fragment container,
 * the in-app alert and the theme-specific splash, and ties navigation transactions to the drawer
 * and screen-appearance managers. Intents from launch, new intents, deep links and web redirects
 * are routed through the injected intent receiver or handled directly. View-model LiveData streams
 * drive dialogs for bet selling, transfer info, onboarding and locale changes. Lifecycle callbacks
 * hold shared state across calls: actions queued until fragments resume, the registered
 * close-dialogs receiver, and the PIN-entered flag cleared when the user leaves or the screen
 * turns off.
 */
package com.solrerix.navigator.ui.view

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.ViewModel

import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getNotificationManager
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.ext.isGooglePlayServicesAvailable
import com.solrerix.ui.core.common.ext.isHuaweiServicesAvailable
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.mvvm.BaseMVVMFragment
import com.solrerix.ui.core.theme.FragmentToolbarBurgerClickListener
import com.meldalor.R
import com.meldalor.analytics.api.domain.ProductUserProperty
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.betting.impl.ui.dialog.BetSellCreator
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.web.IDeeplinkHandler
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.commons.helper.DevicePerformanceClassHelper
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearanceManager
import com.meldalor.core.commons.ui.theme.setContentView
import com.meldalor.core.commons.ui.viewgroup.BaseFrameLayout
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.customsplash.CustomSplashType
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.CustomViewContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.ui.view.fragment.ModalContainerFragment
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.core.util.extensions.toAnalyticsUserProperty
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.drawer.impl.manager.DrawerManager
import com.meldalor.drawer.impl.ui.view.DrawerFragment
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.feature.mybets.impl.ui.view.MyBetsFragment
import com.meldalor.feature.quickgames.impl.nativelobbyui.view.QuickGamesNativeLobbyFragment
import com.meldalor.line.impl.fon.ui.view.LineFragment
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.domain.IIntentReceiver
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.navigator.ui.viewmodel.INavigatorViewModel
import com.meldalor.navigator.ui.viewmodel.NavigatorViewModel
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.pinsettings.commons.utils.BiometricHelper
import com.meldalor.pinsettings.impl.ui.delegate.BiometricViewDelegate
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoViewDelegate
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoViewDelegateFactory
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.splash.commons.fon.ui.SplashHelperByResID
import com.meldalor.splash.commons.fon.ui.SplashHelperByVO
import com.meldalor.splash.commons.fon.ui.widget.SplashOvechkinWidget
import com.meldalor.splash.commons.fon.ui.widget.SponsorLogosAnimationWidget
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressFragment
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.top.impl.fon.ui.view.TopFragment
import com.meldalor.webgames.impl.ui.view.WebGamesFragment
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.reflect.KClass

import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity :
    Hilt_NavigatorActivity(),
    NavigatorTransactionListener,
    INavigationHost,
    IDrawerHostView,
    IWebRedirectHandler,
    IDeeplinkHandler,
    FragmentToolbarBurgerClickListener {

    companion object {
        /**
         * onCreate asks for POST_NOTIFICATIONS with this request code, and
         * onRequestPermissionsResult reacts only to results that carry it.
         */
        const val CODE_POST_NOTIFICATIONS = 5321
    }

    @Inject
    internal lateinit var analyticsController: IAnalyticsController

    @Inject
    internal lateinit var appFeatures: IAppFeatures

    @Inject
    internal lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate

    /**
     * Restored and bound in onCreate, saved in onSaveInstanceState, and given every intent this
     * screen routes: new intents, deep links and in-app notification links.
     */
    @Inject
    internal lateinit var intentReceiver: IIntentReceiver

    @Inject
    internal lateinit var devicePerformanceClassHelper: DevicePerformanceClassHelper

    /**
     * Used only after the PIN setup result, both to check whether biometrics are already enabled
     * and to enable them once biometric authentication succeeds.
     */
    @Inject
    internal lateinit var pinCodeProvider: IPinCodeProvider

    /**
     * The extra key and the two reason values read from the ACTION_CLOSE_SYSTEM_DIALOGS broadcast.
     * A home-key press or a recent-apps press shows up as one of these reasons.
     */
    private val SYSTEM_DIALOG_REASON_KEY = "reason"
    private val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
    private val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"

    /**
     * Private preferences file and key that store the last build number seen. onCreate reads it,
     * with -1 when nothing was stored yet.
     */
    private val SAVED_BUILD_NUMBER_SHARED_PREF = "saved_build_number"
    private val CURRENT_SAVED_BUILD_NUMBER_KEY = "current_saved_build_number"

    /**
     * Matches only ACTION_CLOSE_SYSTEM_DIALOGS. The receiver below is registered with it in onStop
     * and unregistered in onDestroy.
     */
    private val intentFilter =
        IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        }

    /**
     * Clears the PIN-entered flag when the user presses home or opens recent apps, so the PIN is
     * asked for again on return. Any other reason, or a missing reason, leaves the flag untouched.
     */
    private val receiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                contextReceiver: Context?,
                intentReceiver: Intent?,
            ) {
                // The intent is force-unwrapped, and the action is checked again even though the
                // filter admits only this action.
                if (intentReceiver!!.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                    when (intentReceiver.getStringExtra(SYSTEM_DIALOG_REASON_KEY)) {
                        SYSTEM_DIALOG_REASON_HOME_KEY,
                        SYSTEM_DIALOG_REASON_RECENT_APPS,
                        -> {
                            pinWasEnteredAgent.setPinWasEntered(false)
                        }
                    }
                }
            }
        }

    /**
     * Marks this host as primary. onTransactionPerformed passes only primary-role transactions on
     * to the drawer manager.
     */
    override val navigationRole: ScreenRole.Primary = ScreenRole.Primary()

    /**
     * Both flags are set, so screens shown by this host may change the status-bar background and
     * the navigation bar.
     */
    override val screenFrameSpec: ScreenFrameSpec = ScreenFrameSpec(canAffectSbBg = true, canAffectNavBar = true)

    /**
     * Built lazily on first use, after supportFragmentManager and resources are ready. It places
     * screens in the main content container, gets finish() as its main-content callback, and
     * switches on the is_tablet boolean resource.
     */
    override val navigator: RoleBoundNavigator by lazy {
        SimpleCiceroneNavigator(
            activity = this,
            fragmentManager = supportFragmentManager,
            containerId = R.id.a_navigator_main_content,
            mainContentCallback = { finish() },
            isTablet = resources.getBoolean(com.meldalor.R.bool.is_tablet),
        )
    }

    /**
     * The host reports its own transactions to itself, which is how onTransactionPerformed below
     * gets called.
     */
    override val transactionListener: NavigatorActivity = this

    /**
     * Read and always reset in onResume. The progress dialog is hidden only if the flag was true
     * by then.
     */
    private var shouldHideProgressDialogWhenResumed: Boolean = false
    /**
     * Actions queued by onActivityResult. onResumeFragments runs them in order and then empties
     * the list, so each runs exactly once.
     */
    private val doWhenResumed = mutableListOf<() -> Unit>()

    /**
     * Left public, unlike the other views, because the drawer interface methods and the in-app
     * notification anchor both use it.
     */
    lateinit var drawer: DrawerLayout

    private lateinit var rootContainer: BaseFrameLayout
    private lateinit var mainContent: FrameLayout
    private lateinit var inAppAlertWidget: AlertWidget
    private lateinit var fragmentContainer: FrameLayout

    private lateinit var screenAppearanceManager: ScreenAppearanceManager
    private lateinit var drawerManager: DrawerManager

    private lateinit var registrationPromoViewDelegate: IRegistrationPromoViewDelegate

    @Inject
    internal lateinit var registrationPromoViewDelegateFactory: IRegistrationPromoViewDelegateFactory

    override val layoutResId: Int
        get() = R.layout.a_navigator

    override val viewModelClass: KClass<out ViewModel>
        get() = NavigatorViewModel::class

    /**
     * The current bet-sell dialog and the creator whose content view receives later sell states. A
     * Failure state replaces the dialog but keeps the creator.
     */
    private var betSellDialog: IDialog? = null
    private var betSellDialogCreator: BetSellCreator? = null

    // region CustomSplash dependencies
    @Inject
    internal lateinit var splashHelperByVO: SplashHelperByVO

    @Inject
    internal lateinit var splashHelperByResID: SplashHelperByResID
    // endregion

    private val fragmentOnAttachListener =
        FragmentOnAttachListener { _, _ ->
            mainContent.setBackgroundColorAttr(com.meldalor.R.attr.color_bg_page_100)
        }

    /**
     * Any back-stack change hides the in-app alert and records it as shown, so the alert does not
     * stay on top of a new screen.
     */
    private val inAppAlertBackStackListener =
        FragmentManager.OnBackStackChangedListener {
            markInAppAdvertAlertAsShown()
        }

    /**
     * The order matters here: the layout must be set before any findViewById, and the lateinit
     * views must be assigned before the drawer, insets and alert code use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the content view through the theme manager, so the views found below belong to the
        // themed layout.
        setContentView(R.layout.a_navigator, themeManager)
        // Runs right after the layout is set because it inflates the splash into
        // theme_specific_splash_container. It also reports theme, device class and mobile-service
        // user properties.
        updateTheme()
        rootContainer = findViewById(R.id.root_container)
        mainContent = rootContainer.findViewById(R.id.a_navigator_main_content)
        inAppAlertWidget = rootContainer.findViewById(R.id.in_app_alert_widget)
        fragmentContainer = rootContainer.findViewById(R.id.fragment_container)

        // Makes the drawer panel the screen width minus dip(32). For example, if dip(32) gives 84
        // on a 1080-pixel-wide screen, the width is 996 pixels.
        val drawerTabletFrameLayout = rootContainer.findViewById<ViewGroup>(R.id.a_navigator_drawer_fragment)
        val layoutParams = drawerTabletFrameLayout.layoutParams
        layoutParams.width =
            drawerTabletFrameLayout.resources.displayMetrics.widthPixels - drawerTabletFrameLayout.dip(32)

        drawer = rootContainer.findViewById(R.id.a_navigator_drawer)
        // Only the open and close events matter here. Each one tells the view model whether the
        // drawer view is shown; slide and state changes are ignored.
        drawer.addDrawerListener(
            object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(
                    drawerView: View,
                    slideOffset: Float,
                ) {
                }

                // Hides the keyboard when the drawer opens, so it does not stay over the drawer.
                override fun onDrawerOpened(drawerView: View) {
                    viewModel.acceptDrawerState(drawerView.isShown)
                    hideKeyboard()
                }

                override fun onDrawerClosed(drawerView: View) {
                    viewModel.acceptDrawerState(drawerView.isShown)
                }

                override fun onDrawerStateChanged(newState: Int) {
                }
            },
        )

        // Touching drawerFragment here resolves the lazy lookup. It restores saved state before
        // observing, so the first observed state is the restored one.
        drawerManager = DrawerManager(drawerFragment)
        drawerManager.restoreInstanceState(savedInstanceState)
        drawerManager.observe(this)

        // Follows the same restore-then-observe order as the drawer manager. Its state is saved
        // again in onSaveInstanceState.
        screenAppearanceManager = ScreenAppearanceManager(this)
        screenAppearanceManager.restoreInstanceState(savedInstanceState)
        screenAppearanceManager.observe(this)

        // The receiver's saved state is restored before binding, so pending intent handling
        // survives recreation.
        intentReceiver.restoreInstanceState(savedInstanceState)
        intentReceiver.bindToActivity(this)

        // Must run after drawer and mainContent are set: it reads the drawer's padding at once,
        // and its listener later pads mainContent.
        addWindowInsetsListener()

        // Only the launch intent's url_action extra is handled here. onNewIntent does not call
        // this.
        handleNotificationIntent()

        // Each onboarding payload the view model emits is opened as a screen through the router.
        viewModel.onboardingPayload.observe(this) {
            router.openScreen(it)
        }
        viewModel.betSellState.observe(this) { onBetSellStateListener(it) }
        viewModel.transferInfoState.observe(this) { transferInfoStateListener(it) }
        // A language chosen in the app creates the host again, in that language.
        viewModel.currentLocale.observe(this) { recreate() }

        detachedAudioTranslationViewDelegate.setup(
            viewModel = viewModel,
            rootView = findViewById(android.R.id.content),
            lifecycleOwner = this,
        )

        supportFragmentManager.addFragmentOnAttachListener(fragmentOnAttachListener)

        val sharedPreference = getSharedPreferences(SAVED_BUILD_NUMBER_SHARED_PREF, Context.MODE_PRIVATE)
        val savedBuildNumber = sharedPreference.getInt(CURRENT_SAVED_BUILD_NUMBER_KEY, -1)
        // Passes the stored build number (-1 if none) to the view model. Only when it returns true
        // is the current semantic build number written back, so the next launch compares against
        // it.
        val shouldUpdateSavedBuild = viewModel.reSignInAfterUpdate(savedBuildNumber)
        if (shouldUpdateSavedBuild) {
            sharedPreference.edit {
                putInt(CURRENT_SAVED_BUILD_NUMBER_KEY, appMetaInfo.semanticBuildNumber.current)
            }
        }

        // On Android 13 and up, if notifications are denied and were never requested, the
        // permission is asked for once. Every other case, including older Android, a grant, or an
        // earlier request, creates the channels at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_DENIED &&
            !viewModel.isNotificationPermissionRequested()
        ) {
            requestPermissions(
                arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                CODE_POST_NOTIFICATIONS,
            )
            // Marked as requested right after asking, so a denied permission is not asked for
            // again on the next launch.
            viewModel.setNotificationPermissionRequested()
        } else {
            createNotificationChannels()
        }

        // Built last in onCreate because it needs rootContainer as its container and the router
        // and view model as delegates.
        registrationPromoViewDelegate =
            registrationPromoViewDelegateFactory.createRegistrationPromoViewDelegate(
                context = this,
                lifecycleOwner = this,
                container = rootContainer,
                vmDelegate = viewModel,
                signUpVMDelegate = viewModel,
                router = router,
            )

        // For every variant except the one compared in these helpers, chat is initialised here and
        // released in onDestroy. That variant ties chat to onStart and onStop instead.
        onCreateInitChat()
    }

    /**
     * This pair and the start/stop pair compare against the same variant with opposite tests. For
     * any variant, chat is therefore initialised and released exactly once per matching lifecycle
     * pair.
     */
    private fun onCreateInitChat() {
        if (appMetaInfo.appVariant != AppVariant.FON_RU) {
            viewModel.initializeChat(this)
        }
    }

    private fun onStartInitChat() {
        if (appMetaInfo.appVariant == AppVariant.FON_RU) {
            viewModel.initializeChat(this)
        }
    }

    private fun onStopReleaseChat() {
        if (appMetaInfo.appVariant == AppVariant.FON_RU) {
            viewModel.releaseChat(this)
        }
    }

    private fun onDestroyReleaseChat() {
        if (appMetaInfo.appVariant != AppVariant.FON_RU) {
            viewModel.releaseChat(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CODE_POST_NOTIFICATIONS) {
            // An empty results array, which happens when the request is interrupted, counts as a
            // denial. Channels are created only on a grant, and the view model gets the push
            // setting either way.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createNotificationChannels()
                viewModel.sendSystemPushSetting(areEnabled = true)
            } else {
                viewModel.sendSystemPushSetting(areEnabled = false)
            }
        }
    }

    /**
     * Channels exist only on Android O and up, so older versions skip this. There are seven
     * channels: three with sound, three silent copies that reuse the same names, and one silent
     * channel for audio translation.
     */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The bet-calculated channels take their display name from the betting-terms flag, so
            // both the sounding and the silent one follow it.
            val channels =
                listOf(
                    NotificationChannel(
                        "bet_calculated",
                        if (appFeatures.useBettingTermsV2) {
                            getString(com.meldalor.R.string.notification_channel_bet_calculated_2)
                        } else {
                            getString(com.meldalor.R.string.notification_channel_bet_calculated)
                        },
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ),
                    NotificationChannel(
                        "score_changed",
                        getString(com.meldalor.R.string.notification_channel_score_changed),
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ),
                    NotificationChannel(
                        "info_message",
                        getString(com.meldalor.R.string.notification_channel_info_message),
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ),
                    NotificationChannel(
                        "bet_calculated_silent",
                        if (appFeatures.useBettingTermsV2) {
                            getString(com.meldalor.R.string.notification_channel_bet_calculated_2)
                        } else {
                            getString(com.meldalor.R.string.notification_channel_bet_calculated)
                        },
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ).apply {
                        // Clearing the sound is the only thing that sets the silent channels apart
                        // from the same-named ones above.
                        setSound(null, null)
                    },
                    NotificationChannel(
                        "score_changed_silent",
                        getString(com.meldalor.R.string.notification_channel_score_changed),
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ).apply {
                        setSound(null, null)
                    },
                    NotificationChannel(
                        "info_message_silent",
                        getString(com.meldalor.R.string.notification_channel_info_message),
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ).apply {
                        setSound(null, null)
                    },
                    NotificationChannel(
                        "audio_translation_channel",
                        getString(com.meldalor.R.string.notification_channel_media),
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ).apply {
                        setSound(null, null)
                    },
                )
            // Each channel is registered with the system notification manager, one call per
            // channel.
            getNotificationManager().also { notificationManager ->
                channels.forEach {
                    notificationManager.createNotificationChannel(it)
                }
            }
        }
    }

    // for in-app notifications view
    override val inAppNotificationsAnchor: View
        get() = drawer

    private fun addWindowInsetsListener() {
        // Captured once, before any insets arrive, so each inset pass adds to the original padding
        // and repeated passes do not stack up.
        val initPaddingBottom = drawer.paddingBottom
        drawer.setOnApplyWindowInsetsListener { _, windowInsets ->
            val commonWindowInsets =
                WindowInsetsCompat.toWindowInsetsCompat(
                    windowInsets,
                    window.decorView,
                )
            val imeInsets = commonWindowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val navBarInsets =
                commonWindowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars(),
                )
            // The keyboard inset wins over the navigation bar. For example, with base padding 0, a
            // 48-pixel navigation bar and an 800-pixel keyboard, mainContent gets 800 while typing
            // and 48 after the keyboard closes.
            val bottomPadding =
                if (imeInsets.bottom != 0) {
                    imeInsets.bottom
                } else {
                    navBarInsets.bottom
                }
            mainContent.setPadding(
                mainContent.paddingLeft,
                mainContent.paddingTop,
                mainContent.paddingRight,
                initPaddingBottom + bottomPadding,
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        // Only on Android 14 and up does the splash container get bottom padding equal to the
        // navigation-bar inset. Keyboard insets are ignored for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val splashContainer =
                findViewById<ViewGroup>(R.id.theme_specific_splash_container)
            splashContainer.setOnApplyWindowInsetsListener { _, windowInsets ->
                val commonWindowInsets =
                    WindowInsetsCompat.toWindowInsetsCompat(
                        windowInsets,
                        window.decorView,
                    )
                val navBarInsets =
                    commonWindowInsets.getInsets(
                        WindowInsetsCompat.Type.navigationBars(),
                    )
                splashContainer.setPadding(
                    splashContainer.paddingLeft,
                    splashContainer.paddingTop,
                    splashContainer.paddingRight,
                    navBarInsets.bottom,
                )
                windowInsets
            }
        }
    }

    /* from NavigatorTransactionListener */
    override fun onTransactionPerformed(
        isAtRoot: Boolean,
        topmostFragment: Fragment?,
        role: ScreenRole,
        screenFrameSpec: ScreenFrameSpec,
    ) {
        // The keyboard is hidden on every transaction. The drawer manager hears only about
        // primary-role transactions, and the appearance manager only about screens whose frame
        // spec may change the navigation bar.
        hideKeyboard()
        if (role is ScreenRole.Primary) {
            drawerManager.onNewTopmostFragment(topmostFragment)
        }
        if (screenFrameSpec.canAffectNavBar) {
            screenAppearanceManager.onNewTopmostFragment(topmostFragment)
        }
    }

    /**
     * Overlays are shown in the root container, the same container the registration-promo delegate
     * gets.
     */
    override fun getOverlayContainer(): BaseFrameLayout = rootContainer

    /**
     * Saves the same three states that onCreate restores, so the keys written and read must stay
     * in step.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        intentReceiver.saveInstanceState(outState)
        drawerManager.saveInstanceState(outState)
        screenAppearanceManager.saveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent?) {
        // For one app variant, an intent whose host is in the three-host list is only stored with
        // setIntent and then returns early. Such intents skip closing modals and are not passed to
        // intentReceiver.
        super.onNewIntent(intent)
        (listOf("app.onelink.example", "go.onelink.example", "l.partner.example")).let {
                links ->
            if (appMetaInfo.appVariant == AppVariant.PARIBET_RU && links.contains(intent?.data?.host)) {
                setIntent(intent)
                return@onNewIntent
            }
        }
        // When the link can be handled in-app, router.back() is called once for each modal
        // container fragment, so open modals close before the new screen is routed.
        intent?.data?.let { uri ->
            if (intentHandler.uriCanBeHandled(uri)) {
                supportFragmentManager.fragments.forEach {
                    if (it is ModalContainerFragment) {
                        router.back()
                    }
                }
            }
        }
        // Reached for every intent not caught by the early return, including a null intent or one
        // without data.
        intentReceiver.handleNewIntent(intent)
    }

    /* methods from IDeeplinkHandler */
    override fun openScreenByDeeplink(uri: Uri) {
        // Wraps the URI in a bare intent with no action. It takes the same receiver path as
        // onNewIntent's last step, but does not close modals first.
        intentReceiver.handleNewIntent(
            Intent().apply {
                data = uri
            },
        )
    }

    override fun onFragmentToolbarBurgerClick() {
        openDrawer()
    }

    /**
     * Merges two streams that never complete on their own, so the completable runs until it is
     * disposed. An error in either one ends the whole merge.
     */
    override fun createSignedInCompletable(): Completable =
        Completable.mergeArray(
            Observable
                .interval(10, TimeUnit.SECONDS)
                .startWith(1)
                .flatMapSingle {
                    // startWith makes the first session update run at once, and the interval adds
                    // one every 10 seconds (0, 10, 20 s...). flatMapSingle lets a slow update
                    // overlap the next one.
                    viewModel.updateSession()
                }.ignoreElements(),
            Observable
                .combineLatest(
                    Observable.interval(30, TimeUnit.SECONDS).startWith(1),
                    localeManager.rxLocale,
                    ::freeBetsLocaleCombiner,
                ).flatMapCompletable {
                    // combineLatest emits on every 30-second tick and on every locale change, once
                    // both have produced a value. A language switch therefore refreshes free bets
                    // and spins right away in the new language.
                    viewModel.updateFreeBetsAndFreeSpins(lang = it.language)
                },
        )

    override fun createSignedOutCompletable(): Completable =
        Observable
            .fromCallable {
                // Both clears run when the completable is subscribed, and it completes right
                // after. If clearHistory throws, the stream errors and the free-bet clear is
                // skipped.
                viewModel.clearHistory()
                viewModel.clearFreeBetsAndFreeSpins()
            }
            .ignoreElements()

    override fun onStart() {
        // The audio-translation delegate hears onStart before super.onStart runs.
        detachedAudioTranslationViewDelegate.onStart(this)
        super.onStart()
        // Reports the system-level notification switch on every start, so a change made in system
        // settings reaches the view model.
        viewModel.sendSystemPushSetting(getNotificationManager().areNotificationsEnabled())
        onStartInitChat()
    }

    override fun onResume() {
        super.onResume()
        analyticsController.notifyOnResume()
        viewModel.sendAppLaunchEvent()
        // The flag is reset after the check whatever its value, so a dialog is hidden at most once
        // per time the flag is set.
        if (shouldHideProgressDialogWhenResumed) {
            router.hideBlockingProgressDialog()
        }
        shouldHideProgressDialogWhenResumed = false
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // Runs after fragments are resumed. Screens and dialogs opened from activity results are
        // thus not committed while fragment state may still be saved.
        doWhenResumed.forEach { it.invoke() }
        doWhenResumed.clear()
    }

    override fun onPause() {
        // Analytics hears about the pause unless suppressOnPauseActions is set.
        if (!suppressOnPauseActions) {
            analyticsController.notifyOnPause()
        }
        super.onPause()
    }

    override fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and up the receiver must be registered with an explicit export flag;
            // not exported keeps it to broadcasts the system sends. The receiver is registered on
            // each stop and unregistered only in onDestroy.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }
        // A screen that is off or locked also clears the PIN-entered flag, just like the home and
        // recent-apps presses caught by the receiver.
        if (!(getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive) {
            pinWasEnteredAgent.setPinWasEntered(false)
        }
        // Skipped during a configuration change, so the audio-translation delegate does not stop
        // across rotation or theme recreation.
        if (!isChangingConfigurations) {
            detachedAudioTranslationViewDelegate.onStop(this)
        }
        onStopReleaseChat()
        super.onStop()
    }

    override fun onDestroy() {
        supportFragmentManager.removeFragmentOnAttachListener(fragmentOnAttachListener)
        // Undoes the registration made in onStop.
        unregisterReceiver(receiver)
        betSellDialog?.dismiss()
        // An alert that is still visible is recorded as shown before the screen goes away.
        if (inAppAlertWidget.isVisible) {
            markInAppAdvertAlertAsShown()
        }
        onDestroyReleaseChat()
        super.onDestroy()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        when (requestCode) {
            // Results for request codes 3 and 4 are queued and handled in onResumeFragments, not
            // here. Every other code goes to the default handling.
            3 -> doWhenResumed += { handlePinCodeSetupResult(resultCode, data) }
            4 -> doWhenResumed += { handlePinLockResult(resultCode, data) }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // An open drawer takes the back press first. Otherwise the topmost fragment in the main
        // container may consume it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else {
            val topmost = supportFragmentManager.findFragmentById(R.id.a_navigator_main_content)
            // Each of the four base fragment types gets handleBackPressed, and returning true
            // consumes the press. Any other fragment type, or no fragment at all, goes straight to
            // router.back().
            if (when (topmost) {
                    is BaseFragment<*> -> !topmost.handleBackPressed()
                    is com.meldalor.core.fragment.base.BaseFragment<*> -> !topmost.handleBackPressed()
                    is com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment<*> -> !topmost.handleBackPressed()
                    is BaseMVVMFragment<*> -> !topmost.handleBackPressed()
                    else -> true
                }
            ) {
                router.back()
            }
        }
    }

    private fun handlePinCodeSetupResult(
        resultCode: Int,
        data: Intent?,
    ) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The biometrics offer appears only when all of these hold: result OK, the
                // suggest_biometrics extra is true, Android M or later, the device can
                // authenticate, and biometrics are not yet enabled.
                if (data?.getBooleanExtra("suggest_biometrics", false) == true) {
                    val biometricsHelper = BiometricHelper()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        biometricsHelper.canAuthenticate(this) &&
                        !pinCodeProvider.isBiometricsEnabled()
                    ) {
                        // Declared before assignment because the delegate's lock handler must
                        // dismiss the dialog, while the dialog's yes button calls the delegate.
                        // The handler only runs after dialog is assigned below.
                        lateinit var dialog: IDialog
                        val biometricViewDelegate =
                            BiometricViewDelegate(
                                activity = this,
                                vmDelegate = viewModel,
                                biometricHelper = biometricsHelper,
                                lifecycleOwner = this,
                                onSuccess = {
                                    pinCodeProvider.enableBiometrics()
                                },
                                externalBiometricLockEventHandler = {
                                    dialog.dismiss()
                                },
                            )
                        // The primary button starts biometric authentication; if that succeeds,
                        // the provider enables biometrics. The second button just dismisses the
                        // dialog.
                        dialog =
                            router.obtainDialog(
                                creator =
                                    SimpleMessageContentCreator(
                                        message = IStringVO.Resource(R.string.enable_biometric_dialog_content),
                                        config =
                                            DialogContentConfig.Builder().run {
                                                setTitle(IStringVO.Resource(R.string.enable_biometric_dialog_title))
                                                addPrimaryButton(
                                                    text =
                                                        IStringVO.Resource(
                                                            R.string.enable_biometric_dialog_option_yes,
                                                        ),
                                                    onClick = {
                                                        biometricViewDelegate.authenticateWithBiometric()
                                                    },
                                                )
                                                addSimpleDismissButton(
                                                    text =
                                                        IStringVO.Resource(
                                                            R.string.enable_biometric_dialog_option_no,
                                                        ),
                                                )
                                                build()
                                            },
                                    ),
                            )
                        dialog.show()
                    }
                }
            }
            // This result code opens the sign-in screen. Any other code, including
            // RESULT_CANCELED, does nothing.
            4 -> {
                router.openScreen(SignInPayload())
            }
        }
    }

    private fun handlePinLockResult(
        resultCode: Int,
        @Suppress("emptyMethod") data: Intent?,
    ) {
        when (resultCode) {
            // Only this result code opens sign-in. The data argument is not read.
            4 -> {
                router.openScreen(SignInPayload())
            }
        }
    }

    /**
     * Resolved on first access in onCreate. The cast throws if no fragment with that id exists or
     * if it is not a DrawerFragment.
     */
    private val drawerFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.a_navigator_drawer_fragment) as DrawerFragment
    }

    override fun openDrawer() {
        drawer.openDrawer(GravityCompat.START)
    }

    override fun closeDrawer() {
        drawer.closeDrawers()
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks opening it by swipe. Unlocking restores
     * swipe opening.
     */
    override fun lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun showInAppAdvertAlert(alertVo: AlertVO) {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.a_navigator_main_content)

        // The alert sits higher, 56 instead of 16, when the current main-content fragment is one
        // of the types that hasTabbar lists. With no fragment it uses 16.
        val bottomMargin =
            if (fragment != null && fragment.hasTabbar()) {
                56
            } else {
                16
            }
        inAppAlertWidget.setBottomMargin(bottomMargin)

        inAppAlertWidget.setOnButtonClickListener {
            markInAppAdvertAlertAsShown()
            router.openScreen(MarketingSettingsPayload())
        }
        // Closing by the icon or by the button both mark the alert as shown. The button also opens
        // the marketing settings.
        inAppAlertWidget.setOnIconClickListener(::markInAppAdvertAlertAsShown)
        inAppAlertWidget.setViewObject(alertVo)

        if (!inAppAlertWidget.isVisible) {
            inAppAlertWidget.visibility = View.VISIBLE
        }
        // Removing before adding keeps just one registration, so repeated calls do not stack
        // back-stack listeners.
        supportFragmentManager.removeOnBackStackChangedListener(inAppAlertBackStackListener)
        supportFragmentManager.addOnBackStackChangedListener(inAppAlertBackStackListener)
    }

    internal fun markInAppAdvertAlertAsShown() {
        // The widget is hidden only if not already gone. The view model is told on every call,
        // whether the alert was visible or not.
        if (!inAppAlertWidget.isGone) {
            inAppAlertWidget.visibility = View.GONE
        }
        viewModel.markInAppAdvertAlertAsShown()
    }

    /* methods from IWebRedirectHandler */
    override fun checkUriIsWeb(uri: Uri) = !intentHandler.hasPageInApp(uri)

    /**
     * Cases are tried in order: in-app links, then the payment scheme, then mailto, then tel.
     * Returns true when the URI was handled here, and false to leave it to the caller.
     */
    override fun handleWebRedirect(uri: Uri): Boolean {
        when {
            intentHandler.uriCanBeHandled(uri) -> {
                val url = uri.toString()
                // Goes back from the current screen first, then passes the URL to handleUrl with
                // no extra arguments.
                router.back()
                handleUrl(url, null, null)
                return true
            }
            // The payment scheme comes from a string resource. The authority is lowercased, so
            // both outcomes match in any letter case.
            uri.scheme == getString(com.meldalor.R.string.payment_scheme) -> {
                when (uri.authority?.lowercase() == "paymentsuccess") {
                    true -> {
                        // On success, goes back to the support or withdrawal-tickets screen,
                        // inclusive of it, and then shows a success dialog. Its text follows the
                        // betting-terms flag.
                        router.backTo(
                            inclusiveScreens = arrayOf(SupportContainerPayload(), WithdrawalTicketsPayload()),
                            config = BackConfig(BackConfig.Strategy.INCLUSIVE),
                        )
                        router.obtainDialog(
                            creator =
                                SimpleMessageContentCreator(
                                    message =
                                        if (appFeatures.useBettingTermsV2) {
                                            IStringVO.Resource(
                                                R.string.deposit_success_2,
                                            )
                                        } else {
                                            IStringVO.Resource(R.string.deposit_success)
                                        },
                                    config =
                                        DialogContentConfig.Builder().run {
                                            setTitle(IStringVO.Resource(R.string.general_success))
                                            build()
                                        },
                                ),
                        ).show()
                    }
                    else -> {
                        // A failed payment goes back one screen and shows an attention dialog. Any
                        // other payment authority opens the top screen.
                        when (uri.authority?.lowercase() == "paymentfailed") {
                            true -> {
                                router.back()
                                router.obtainDialog(
                                    creator =
                                        SimpleMessageContentCreator(
                                            message =
                                                if (appFeatures.useBettingTermsV2) {
                                                    IStringVO.Resource(
                                                        R.string.deposit_fail_2,
                                                    )
                                                } else {
                                                    IStringVO.Resource(R.string.deposit_fail)
                                                },
                                            config =
                                                DialogContentConfig.Builder().run {
                                                    setTitle(IStringVO.Resource(R.string.general_attention))
                                                    build()
                                                },
                                        ),
                                ).show()
                            }
                            else ->
                                router.openScreen(
                                    TopPayload(),
                                ) { }
                        }
                    }
                }
                return true
            }
            // Builds a compose intent with a bare mailto data URI and passes the part after the
            // scheme as the recipient. For example, mailto:x gives the recipient x.
            uri.scheme == "mailto" -> {
                val intent =
                    Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:")
                        putExtra(
                            Intent.EXTRA_EMAIL,
                            arrayOf(uri.toString().substringAfter("mailto:")),
                        )
                    }
                startActivity(intent)
                return true
            }
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            uri.scheme == "tel" -> {
                val articleUri =
                    Intent(Intent.ACTION_DIAL).apply {
                        data = uri
                    }
                startActivity(articleUri)
                return true
            }
            else -> return false
        }
    }

    /**
     * The sign-out is subscribed on UI schedulers within scopeProvider. No callback is given, so
     * nothing is opened afterwards.
     */
    override fun onSessionExpired(event: SignOutEvent) {
        viewModel.signOut(event).applyUiSchedulers().subscribeInScope(scopeProvider)
    }

    /**
     * Unlike onSessionExpired, passes a callback that opens the top screen after the sign-out.
     */
    override fun terminateSession() {
        viewModel.signOut().applyUiSchedulers().subscribeInScope(
            scopeProvider,
            {
                router.openScreen(TopPayload()) { }
            },
        )
    }

    /**
     * The first when shows or updates the dialog. The second sets whether it can be cancelled, for
     * every state.
     */
    private fun onBetSellStateListener(state: BetSellState) {
        when (state) {
            is BetSellState.Confirm -> {
                // The creator is kept so that later states can be drawn into its content view. Its
                // cancel button tells the view model and closes the dialog.
                betSellDialogCreator =
                    BetSellCreator(
                        state = state,
                        onCancelClickListener = {
                            viewModel.sellCancel()
                            betSellDialog?.dismiss()
                        },
                        onSellClickListener = { uid, price, couponKind ->
                            viewModel.sellCoupon(
                                marker = uid,
                                amount = price,
                                couponKind = couponKind,
                            )
                        },
                        appFeatures = appFeatures,
                    )
                betSellDialog =
                    router.obtainDialog(betSellDialogCreator!!).apply {
                        // Dismissing or cancelling the dialog by any route reports a sell cancel
                        // to the view model.
                        setOnDismissListener { viewModel.sellCancel() }
                        setOnCancelListener { viewModel.sellCancel() }
                        show()
                    }
            }

            is BetSellState.Failure -> {
                // The error text comes from the error data's UI description, shown as plain text
                // under an error title with one dismiss button.
                betSellDialog =
                    router.obtainDialog(
                        SimpleMessageContentCreator(
                            message = IStringVO.Plain(state.errorData.getUiDescription(this)),
                            config =
                                DialogContentConfig.Builder().run {
                                    setTitle(IStringVO.Resource(R.string.err))
                                    addSimpleDismissButton()
                                    build()
                                },
                        ),
                    )
                betSellDialog?.show()
            }

            else -> {
                // Every other state, such as Loading, is drawn into the existing creator's view.
                // If no Confirm state came first, the creator is null and nothing is drawn.
                betSellDialogCreator?.contentView?.renderState(state)
            }
        }
        // The dialog cannot be closed while loading, so a sale in progress cannot be cancelled
        // from it. Every other state makes it closable again.
        when (state) {
            is BetSellState.Loading -> betSellDialog?.setCancelable(false)
            else -> {
                betSellDialog?.setCancelable(true)
            }
        }
    }

    /**
     * The banner fills the width minus dip(16) on each side. adjustViewBounds with wrap-content
     * height keeps the image's aspect ratio.
     */
    private fun transferInfoStateListener(appDownloadLink: String) {
        router.obtainDialog(
            CustomViewContentCreator(
                content = IStringVO.Resource(R.string.transfer_description),
                customView =
                    ImageView(this).also { imageView ->
                        imageView.layoutParams =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                            ).also { it.setMargins(imageView.dip(16), 0, imageView.dip(16), 0) }
                        imageView.adjustViewBounds = true
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        imageView.setImageResource(R.drawable.bettery_transfer_banner)
                    },
                contentConfig =
                    DialogContentConfig.Builder().run {
                        setTitle(IStringVO.Resource(R.string.transfer_title))
                        // The primary button opens the download link as an external web page.
                        addPrimaryButton(
                            text = IStringVO.Resource(R.string.transfer_download_app),
                            onClick = {
                                router.openScreen(WebPayload.external(appDownloadLink))
                            },
                        )
                        build()
                    },
            ),
        ).show()
    }

    /**
     * Reads the url_action string from the launch intent's extras. A missing extra or a null value
     * does nothing.
     */
    private fun handleNotificationIntent() {
        intent.extras?.let { bundle ->
            if (bundle.containsKey("url_action")) {
                bundle.getString("url_action")?.let { rawUri ->
                    try {
                        val linkUri = Uri.parse(rawUri)
                        // Links whose host matches either host resource are routed inside the app.
                        // Other links open in an external viewer as a new task.
                        if (linkUri.host == getString(R.string.host) ||
                            linkUri.host == getString(R.string.host2)
                        ) {
                            intentReceiver.handleNewIntent(
                                Intent().apply {
                                    data = linkUri
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                },
                            )
                        } else {
                            startActivity(
                                Intent(Intent.ACTION_VIEW, linkUri).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                },
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception while parsing or starting an activity is logged, and the
                        // launch goes on.
                        Timber.e(e)
                    }
                }
            }
        }
    }

    private fun updateTheme() {
        // Looks up the current theme by id among the themes of this app variant. With no match it
        // is null and falls into the else branches below.
        val currentTheme = AppTheme.getAllThemes(appMetaInfo.appVariant).find { it.id == themeManager.themeId }
        // While the theme is still flagged as default, each of the four named themes reports its
        // own property and clears the flag. Any other theme reports default and keeps the flag
        // set.
        if (themeManager.checkIfThemeIsDefault()) {
            when (currentTheme) {
                AppTheme.FonRetro -> {
                    analyticsController.setUserProperty(
                        ProductUserProperty.ColorTheme(ProductUserProperty.ColorTheme.retro),
                    )
                    themeManager.setThemeIsNotDefault()
                }
                AppTheme.FonDark -> {
                    analyticsController.setUserProperty(
                        ProductUserProperty.ColorTheme(ProductUserProperty.ColorTheme.dark),
                    )
                    themeManager.setThemeIsNotDefault()
                }
                AppTheme.FonCska -> {
                    analyticsController.setUserProperty(
                        ProductUserProperty.ColorTheme(ProductUserProperty.ColorTheme.cska),
                    )
                    themeManager.setThemeIsNotDefault()
                }
                AppTheme.Fon2DROTS -> {
                    analyticsController.setUserProperty(
                        ProductUserProperty.ColorTheme(ProductUserProperty.ColorTheme.two_drots),
                    )
                    themeManager.setThemeIsNotDefault()
                }
                else -> {
                    analyticsController.setUserProperty(
                        ProductUserProperty.ColorTheme(ProductUserProperty.ColorTheme.default),
                    )
                }
            }
        } else {
            // Once the flag is cleared, the theme property comes from the theme's own mapping.
            analyticsController.setUserProperty(ProductUserProperty.ColorTheme(currentTheme.toAnalyticsUserProperty()))
        }

        // Read once and used twice: for the device-class property here, and below to choose
        // between animated and static splash content.
        val devicePerformanceClass = devicePerformanceClassHelper.getDevicePerformanceClass()
        analyticsController.setUserProperty(
            ProductUserProperty.DeviceClass(
                when (devicePerformanceClass) {
                    DevicePerformanceClassHelper.DevicePerformanceClass.LOW -> {
                        ProductUserProperty.DeviceClass.low
                    }

                    DevicePerformanceClassHelper.DevicePerformanceClass.AVERAGE -> {
                        ProductUserProperty.DeviceClass.average
                    }
                    DevicePerformanceClassHelper.DevicePerformanceClass.HIGH -> {
                        ProductUserProperty.DeviceClass.high
                    }
                },
            ),
        )

        analyticsController.setUserProperty(
            ProductUserProperty.MobileServices(
                checkMobileServices(),
            ),
        )

        // The saved and the configured splash types are both parsed from JSON values, and either
        // may be null.
        val savedCustomSplash = customSplashManager.retrieveCurrentSavedCustomSplashId()
        val savedCustomSplashType =
            savedCustomSplash?.let {
                CustomSplashType.fromJsonValue(jsonValue = it)
            }
        when (val stateCustomSplash = appFeatures.customSplashState) {
            is IAppFeatures.CustomSplashState.Enabled -> {
                val newCustomSplashType =
                    CustomSplashType.fromJsonValue(jsonValue = stateCustomSplash.type)
                // The splash type is written only when the ids differ. When both are null, nothing
                // is written. A disabled or any other state removes the saved type.
                if (savedCustomSplashType?.id != newCustomSplashType?.id) {
                    customSplashManager.updateCurrentCustomSplashType(customSplashType = newCustomSplashType)
                }
            }
            else -> {
                customSplashManager.removeCurrentCustomSplashType()
            }
        }

        // The sponsor logo drawables, in the order passed to each logo animation.
        val sponsorsList =
            listOf(
                R.drawable.logo_2drots,
                R.drawable.logo_cska,
                R.drawable.logo_rostov,
                R.drawable.logo_wings_of_soviets,
                R.drawable.logo_arcon,
                R.drawable.logo_rubin,
                R.drawable.logo_fon_krf_white,
                R.drawable.logo_rfb,
                R.drawable.logo_khl_fon,
                R.drawable.logo_locomotiv,
                R.drawable.logo_metallurg,
                R.drawable.logo_awangard,
                R.drawable.logo_salavat,
            )

        // Bundle.getFloat gives 0 for a missing key, so startX is null only when the intent has no
        // extras. Both cases animate from 0.
        val startX = intent?.extras?.getFloat("SPONSORS_START_X")

        val themeSpecificSplashContainer =
            findViewById<ViewGroup>(R.id.theme_specific_splash_container)
        when (currentTheme) {
            // On high-class devices the CSKA splash shows the text image and the animated logos.
            // Other devices get the static block.
            AppTheme.FonCska -> {
                LayoutInflater.from(this).inflate(
                    R.layout.s_splash_cska_v2,
                    themeSpecificSplashContainer,
                    true,
                )
                window?.navigationBarColor =
                    getColorAttr(
                        attrRes = R.attr.color_bg_content_100,
                    )

                if (devicePerformanceClass == DevicePerformanceClassHelper.DevicePerformanceClass.HIGH) {
                    findViewById<ImageView>(R.id.bottom_iv_cska_text).apply {
                        if (!isVisible) {
                            visibility = View.VISIBLE
                        }
                    }
                    findViewById<SponsorLogosAnimationWidget>(R.id.sponsor_logos_animation).apply {
                        if (!isVisible) {
                            visibility = View.VISIBLE
                        }
                        createAnimation(sponsorsList, startX ?: 0.0f)
                    }
                } else {
                    findViewById<ConstraintLayout>(R.id.bottom_cska_static).apply {
                        if (!isVisible) {
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
            AppTheme.Fon2DROTS -> {
                val matrix = ColorMatrix()
                val paint = Paint()
                // Zero saturation makes the colour filter grayscale. On high-class devices the
                // paint is applied through a hardware layer to the whole animated widget;
                // otherwise the static logo image gets the same filter.
                matrix.setSaturation(0f)
                paint.colorFilter = ColorMatrixColorFilter(matrix)

                LayoutInflater.from(this).inflate(
                    R.layout.s_splash_2drots,
                    themeSpecificSplashContainer,
                    true,
                )
                window?.navigationBarColor =
                    getColorAttr(
                        attrRes = R.attr.color_custom_2drots_nav,
                    )

                if (devicePerformanceClass == DevicePerformanceClassHelper.DevicePerformanceClass.HIGH) {
                    findViewById<SponsorLogosAnimationWidget>(R.id.sponsor_logos_animation).apply {
                        setLayerType(View.LAYER_TYPE_HARDWARE, paint)

                        if (!isVisible) {
                            visibility = View.VISIBLE
                        }
                        createAnimation(sponsorsList, startX ?: 0.0f)
                    }
                } else {
                    findViewById<ImageView>(R.id.bottom_iv_logos).also {
                        if (!it.isVisible) {
                            it.visibility = View.VISIBLE
                        }
                        it.colorFilter = ColorMatrixColorFilter(matrix)
                    }
                }
            }
            // Inflates the layout chosen by the resource-id helper and paints the navigation bar
            // black.
            AppTheme.ParibetDefault -> {
                LayoutInflater.from(this).inflate(
                    splashHelperByResID.getResIdForNavigatorActivity(),
                    themeSpecificSplashContainer,
                    true,
                )
                window?.navigationBarColor = Color.parseColor("#000000")
            }
            // These three themes get a splash only for the three listed variants on high-class
            // devices, and the layout is inflated for just one of them. The navigation bar turns
            // black in all three cases.
            AppTheme.FonRetro, AppTheme.FonDark, AppTheme.FonLight -> {
                if (appMetaInfo.appVariant in
                    listOf(
                        AppVariant.FON_BY,
                        AppVariant.FON_RU,
                        AppVariant.FON_KZ,
                    ) &&
                    devicePerformanceClass == DevicePerformanceClassHelper.DevicePerformanceClass.HIGH
                ) {
                    when (appMetaInfo.appVariant) {
                        AppVariant.FON_RU -> {
                            LayoutInflater.from(this).inflate(
                                R.layout.s_splash_ru,
                                themeSpecificSplashContainer,
                                true,
                            )
                            window?.navigationBarColor = Color.BLACK
                            findViewById<SplashOvechkinWidget>(R.id.splash_ovechkin_w).let {
                                it.setUp(vo = splashHelperByVO.getVOForNavigatorActivity())
                                it.createAnimation(
                                    resIdList = sponsorsList,
                                    startX = startX ?: 0.0f,
                                )
                            }
                        }
                        else -> {}
                    }
                    window?.navigationBarColor = Color.parseColor("#000000")
                }
            }
            else -> {}
        }
    }

    /**
     * Checks both services once. For example, a device with both available reports GMS_AND_HMS,
     * one with only Google Play services reports GMS, and one with neither reports NONE.
     */
    private fun checkMobileServices(): ProductUserProperty.MobileServices {
        val gmsIsAvailable = isGooglePlayServicesAvailable(this)
        val hmsIsAvailable = isHuaweiServicesAvailable(this)

        return when {
            gmsIsAvailable && hmsIsAvailable -> ProductUserProperty.MobileServices.GMS_AND_HMS
            gmsIsAvailable -> ProductUserProperty.MobileServices.GMS
            hmsIsAvailable -> ProductUserProperty.MobileServices.HMS
            else -> ProductUserProperty.MobileServices.NONE
        }
    }

    /**
     * The six fragment types that the alert margin treats as having a tab bar. Any other fragment
     * gets the smaller margin.
     */
    private fun Fragment.hasTabbar(): Boolean =
        this is TopFragment ||
            this is LineFragment ||
            this is QuickGamesNativeLobbyFragment ||
            this is MyBetsFragment ||
            this is SuperexpressFragment ||
            this is WebGamesFragment
}

// Keeps the latest locale on every refresh tick.
private fun freeBetsLocaleCombiner(
    @Suppress("UNUSED_PARAMETER") tick: Long,
    locale: Locale,
): Locale = locale
