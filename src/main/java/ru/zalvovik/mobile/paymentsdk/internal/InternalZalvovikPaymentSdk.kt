/*
 * Holds process-wide SDK configuration that init fills once, wiring the service locator, scope
 * registry, core SDK, Cybertonica and SPay before it marks itself initialized and schedules the
 * default component. init is synchronized, so concurrent callers run one after another, and later
 * calls only log and return. release tears down the current payment session by closing the sheet,
 * clearing the payment scope, cancelling the SDK scope and dropping dependencies and the stored
 * token. application is lateinit, so isMirPayInstalled must not run before init.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.cybertonica.sdk.Cybertonica
import com.jaldaro.mirpaysdk.client.MirApp
import kotlinx.coroutines.cancel
import ru.zalvovik.mobile.core.ZalvovikMobileCoreSdk
import ru.zalvovik.mobile.crashlytics.CpCrashlyticsLogging
import spay.sdk.SPaySdkApp
import spay.sdk.SPaySdkInitConfig
import spay.sdk.api.SPayStage

/**
 * Сущность для инициализации Zalvovik Payment SDK, используется для непосредственной работы с ним
 */
@Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate")
object InternalZalvovikPaymentSdk {

    @Volatile
    internal lateinit var application: Application

    @Volatile
    internal lateinit var paymentScreenScheme: String

    @Deprecated(message = "Used for tests only. Can be removed at any time")
    @Volatile
    lateinit var apiKey: String

    @Volatile
    @get:JvmName("getIconTheme\$mobile_sdk_android_v0_113_0_release")
    internal var iconTheme: IconTheme = IconTheme.LIGHT

    @Volatile
    internal var server: Server = Server(Server.PROD_URL, Server.PROD_FRONTEND_URL, Server.PROD_FALLBACK_BASE_URL)

    @Volatile
    private var isInitialized = false

    @JvmStatic
    @Synchronized
    fun init(application: Application, apiKey: String, paymentScreenScheme: String, server: Server) {
        // A repeated call logs AlreadyInitializedMessage at verbose level and leaves all existing
        // state untouched.
        if (isInitialized) {
            val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
            loggerFactory.createLogger("ZalvovikPaymentSdk").logVerbose(AlreadyInitializedMessage)
            return
        }
        // The locator is initialized before the core SDK because both lambdas passed to the core
        // SDK resolve providers through ServiceLocator.
        ServiceLocator.initialize()
        ScopeRegistry.init()
        // The settings supplier reads the token stored in DbProvider, and the trailing lambda
        // fetches a token through the Cybertonica wallet API.
        ZalvovikMobileCoreSdk.init(server.baseUrl, "Android 0.113.0", CoreSettingsSupplier) {
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi.fetchToken()
        }
        this.apiKey = apiKey
        this.application = application
        this.paymentScreenScheme = paymentScreenScheme
        this.server = server
        // Without QUERY_ALL_PACKAGES, installed-apps data gathering is disabled before Cybertonica
        // receives the application context.
        val isPermissionAllowed = ContextCompat.checkSelfPermission(application, Manifest.permission.QUERY_ALL_PACKAGES) == PackageManager.PERMISSION_GRANTED
        if (!isPermissionAllowed) {
            Cybertonica.getInstance().disableDataGathering(Cybertonica.Type.INSTALLED_APPS)
        }
        Cybertonica.getInstance().setApplicationContext(application)
        // SPay is initialized only on API 24 and above. Below that, init continues without it, and
        // isMirPayInstalled also returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SPaySdkApp.getInstance().initialize(
                SPaySdkInitConfig(
                    context = application,
                    isTokenizerEnabled = false,
                    sPayStage = SPayStage.Prod,
                    initializationResultCallback = InitializationResultHandler
                )
            )
        }
        // The flag is set only after every earlier step succeeds. If one of them throws, a later
        // init call runs the whole sequence again.
        isInitialized = true
        ServiceLocator.resolve(DefaultComponentProvider::class.java, DefaultComponentProviderFactory).component.schedule()
        // The Crashlytics SDK version is posted to the main looper. A call made on the main thread
        // therefore applies it only after init returns.
        Handler(Looper.getMainLooper()).post {
            CpCrashlyticsLogging.setSdkVersion("0.113.0")
        }
    }

    @JvmStatic
    fun isMirPayInstalled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && MirApp.isMirPayInstalled(application)

    internal fun release() {
        Dependencies.sdk?.run {
            permissionsManager.restoreFragmentManager()?.isRestoreEnabled = true
            bottomSheetProvider.restoreSheetController()?.lifecycleChannel?.value = NormalColorStateAdapter.CLOSED
            // The payment scope is cleared and the core SDK is notified only when a navigator with
            // a payment id exists.
            navigator?.paymentId?.let {
                ScopeRegistry.clearPaymentScope(it)
                ZalvovikMobileCoreSdk.onPaymentClosed(it)
            }
            bottomSheetProvider.sdkScope()?.cancel()
        }
        // isInitialized is not reset here, so init stays a no-op after release.
        Dependencies.sdk = null
        SdkDependencies.dependencies = null
        ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler.token = null
    }

    enum class IconTheme {
        DARK, LIGHT
    }

    data class Server(
        internal val baseUrl: String,
        internal val frontendUrl: String,
        internal val webFallbackBaseUrl: String
    ) {
        companion object {
            const val PROD_URL = "https://pay.payments.example/pcapi/"
            const val DEMO_URL = "https://demo.payments.example/pcapi/"
            const val PROD_FRONTEND_URL = "https://wallet.payments.example/"
            const val DEMO_FRONTEND_URL = "https://demo.payments.example/"
            const val PROD_FALLBACK_BASE_URL = "https://wallet.payments.example"
            const val DEMO_FALLBACK_BASE_URL = "https://localhost:3000"
        }

        /**
         * Only baseUrl is compared. For example, a Server built with PROD_URL counts as prod
         * whatever its frontend URL is.
         */
        internal fun isProd() = baseUrl == PROD_URL

        internal fun isDemo() = baseUrl == DEMO_URL

        /**
         * This is the authority of baseUrl; for PROD_URL it is "pay.payments.example". The !!
         * throws when baseUrl has no authority.
         */
        internal val domain: String
            get() = Uri.parse(baseUrl).authority!!

        /**
         * This is the text between a hyphen and ".stg" in the domain, so "api-dev1.stg.example"
         * yields "dev1". The prod and demo domains contain no ".stg" and give null.
         */
        internal val stageName: String?
            get() = Regex("-(.+?)\\.stg").find(domain)?.groupValues?.getOrNull(1)
    }
}
