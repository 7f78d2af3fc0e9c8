/*
 * Sets up the Hilt application process: it sets up libraries, logging, analytics, activity
 * callbacks and error texts once, and only in the main process. Secondary processes get only a
 * WebView data-directory suffix before returning. Injected collaborators are wired together here.
 * The activity lifecycle callbacks supply the analytics callback, so they must exist before
 * analytics is initialized. Later, memory-trim and configuration events are forwarded to the image
 * manager and the locale manager.
 */
package com.solrerix.app

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.webkit.WebView
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.facebook.stetho.Stetho
import com.meldalor.AppLifecycleListener
import com.meldalor.MeldalorActivityLifecycleCallbacks
import com.meldalor.R
import com.meldalor.analytics.api.domain.AnalyticsInitBundle
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.data.ErrorDataConfig
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.core.network.api.network.util.NetworkUtils
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.util.app.ProcessUtil
import com.meldalor.payments.commons.IZalvovikSdkManager
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import com.google.firebase.FirebaseApp
import dagger.android.DispatchingAndroidInjector
import dagger.hilt.android.HiltAndroidApp
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.paperdb.Paper
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import javax.net.ssl.HttpsURLConnection
import timber.log.Timber
import zendesk.chat.Chat

@HiltAndroidApp
class BettingApplication : Hilt_BettingApplication() {

    @Inject
    lateinit var localeManager: ILocaleManager

    @Inject
    lateinit var timberTree: Timber.Tree

    @Inject
    lateinit var sessionWatcher: ISessionController

    @Inject
    lateinit var analyticsController: IAnalyticsController

    @Inject
    lateinit var appLifecycleOwner: ApplicationLifecycleOwner

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    @Inject
    lateinit var pinCodeProvider: IPinCodeProvider

    @Inject
    lateinit var pinWasEnteredAgent: IPinWasEnteredAgent

    @Inject
    lateinit var sessionRestrictionUC: ISessionRestrictionUC

    @Inject
    lateinit var zalvovikSdkManager: IZalvovikSdkManager

    @Inject
    lateinit var processDataRepository: IProcessDataRepository

    override fun onCreate() {
        super.onCreate()

        // Since Android P, WebView rejects sharing one data directory between processes, so each
        // non-main process gets a suffix named after its process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName().let { processName ->
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        }
        // Everything below runs only in the process whose name equals the package name; any other
        // process stops here.
        if (packageName != ProcessUtil.getProcessNameByPid(this, Process.myPid())) {
            return
        }
        zalvovikSdkManager.initFromCache(this)
        FirebaseApp.initializeApp(this)
        ImageManager.initialize(this)
        // Timber logs nothing until a tree is planted, so log calls made by the earlier
        // initializers are not recorded by this tree.
        Timber.plant(timberTree)
        appLifecycleOwner.register()
        // Paper must be initialized before any storage call, so this stays ahead of code that may
        // read cached data.
        Paper.init(applicationContext)
        initializeCalligraphy()
        initializeStetho()
        initializeEmojiCompat()
        // Without a global handler, RxJava 2 passes undeliverable errors to the thread's uncaught
        // handler; here they are only logged.
        RxJavaPlugins.setErrorHandler { Timber.e(it) }

        // в дебаге принимаем любой ssl сертификат
        if (appMetaInfo.isDebug()) {
            HttpsURLConnection.setDefaultSSLSocketFactory(
                NetworkUtils.createSSLSocketFactory(
                    NetworkUtils.createUnsafeNonValidatingTrustManager()
                )
            )
        }

        // Remote WebView inspection is enabled only when the app reports a debug build.
        if (appMetaInfo.isDebug()) {
            try {
                WebView.setWebContentsDebuggingEnabled(appMetaInfo.isDebug())
            } catch (ex: PackageManager.NameNotFoundException) {
                Timber.e(ex)
            }
        }

        // Built before analytics because its analyticsCallback() is passed to the analytics
        // controller below, so this order must be kept.
        val meldalorActivityLifecycleCallbacks = MeldalorActivityLifecycleCallbacks(
            pinCodeProvider = pinCodeProvider,
            responsibleGamingUC = sessionRestrictionUC,
            sessionWatcher = sessionWatcher,
            appVariant = appMetaInfo.getAppVariant(),
            pinWasEnteredAgent = pinWasEnteredAgent,
            processDataRepository = processDataRepository
        )
        // Registered after every injected dependency it receives is available, so each activity
        // created afterwards passes through it.
        registerActivityLifecycleCallbacks(meldalorActivityLifecycleCallbacks)

        analyticsController.initialize(
            initBundle = AnalyticsInitBundle(
                appKey = "",
                appsFlyerServiceKey = "APPSFLYER_DEV_KEY_PLACEHOLDER",
            ),
            analyticsControllerCallback = meldalorActivityLifecycleCallbacks.analyticsCallback()
        )

        initializeChat()
        // The seven resources are passed by position, so their order must match the parameter
        // order of initErrorData.
        initializeErrorDataConfig()
        AppLifecycleListener()
    }

    /**
     * Uses the library defaults in every build, with no debug check.
     */
    private fun initializeStetho() {
        Stetho.initializeWithDefaults(this)
    }

    /**
     * Registers a global view-inflation interceptor that reads a font path from the fontPath
     * attribute on inflated views.
     */
    private fun initializeCalligraphy() {
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    /**
     * The emoji font comes bundled with the app, so no download step is needed before use.
     */
    private fun initializeEmojiCompat() {
        EmojiCompat.init(
            BundledEmojiCompatConfig(this)
        )
    }

    /**
     * Errors from the image manager's trimming are logged and swallowed, so a failure there cannot
     * crash the app during memory pressure.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        try {
            ImageManager.onTrimMemory(level)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Chat is initialized only when the key is not blank; otherwise the SDK is left untouched.
     */
    private fun initializeChat() {
        val chatKey = "".takeIf(String::isNotBlank)
        chatKey?.let { key -> Chat.init(this, key) }
    }

    private fun initializeErrorDataConfig() {
        ErrorDataConfig.initErrorData(
            IStringVO.Resource(R.string.err_unknown),
            IStringVO.Resource(R.string.err_temporarily_unavailable),
            IStringVO.Resource(R.string.err_code),
            IStringVO.Resource(R.string.err_no_connection_to_host),
            IStringVO.Resource(R.string.err_server),
            IStringVO.Resource(R.string.err_no_connection_to_internet),
            IStringVO.Resource(R.string.err_auth)
        )
    }


    /**
     * The locale manager is told about the device locale before the framework handles the change
     * in super.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.tag("BettingApplication").d("onConfigurationChanged: newConfigLocale ${newConfig.locale}")

        val newLocale = newConfig.locale
        localeManager.onDeviceLocaleConfigurationChanged(newLocale)
        super.onConfigurationChanged(newConfig)
    }

}
