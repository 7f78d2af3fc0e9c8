/*
 * Hosts the payment SDK's fragment container and prepares the payment session before any screen is
 * shown. onCreate works out the payment id and config from the intent, the saved state or
 * defaults, then picks the theme and bar colours and sets the global icon theme. It then makes
 * sure session dependencies exist, restores the device token and binds the store to a view. The
 * feature component is a lazy value keyed by paymentId, so it must be read only after onCreate has
 * assigned paymentId. Router commands go to the navigator in onResumeFragments, and the router is
 * cleared in onPause.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation

import android.os.Bundle
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentContainerView
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import java.util.Objects
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkParams
import ru.zalvovik.mobile.paymentsdk.internal.DependencyHolder
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.MviActivity
import ru.zalvovik.mobile.paymentsdk.internal.NavigatorFactory
import ru.zalvovik.mobile.paymentsdk.internal.PaymentFeatureComponent
import ru.zalvovik.mobile.paymentsdk.internal.PaymentFeatureComponentFactory
import ru.zalvovik.mobile.paymentsdk.internal.SdkDependencies
import ru.zalvovik.mobile.paymentsdk.internal.PhoneInputStore
import ru.zalvovik.mobile.paymentsdk.internal.RootStoreWrapper
import ru.zalvovik.mobile.paymentsdk.internal.BindViewModelBlock
import ru.zalvovik.mobile.paymentsdk.internal.PaymentScopeStorage
import ru.zalvovik.mobile.paymentsdk.internal.ScopeRegistry
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSessionDependencies
import ru.zalvovik.mobile.paymentsdk.internal.ScreenNavigator
import ru.zalvovik.mobile.paymentsdk.internal.RootView
import ru.zalvovik.mobile.paymentsdk.internal.ScreenViewImpl
import ru.zalvovik.mobile.paymentsdk.internal.SharedStateFlows
import ru.zalvovik.mobile.paymentsdk.internal.StompComponent
import ru.zalvovik.mobile.paymentsdk.internal.StringToDependencyHolderMapper
import ru.zalvovik.mobile.paymentsdk.internal.AppRouter
import ru.zalvovik.mobile.paymentsdk.internal.FragmentContainerBinding
import ru.zalvovik.mobile.paymentsdk.internal.bindViewModel
import ru.zalvovik.mobile.paymentsdk.internal.main

/**
 * Активити с основным контейнером фрагментов.
 * Содержит в себе первичную инициализацию данных, обработку интентов и сохраненных состояний.
 */
internal open class RootActivity : MviActivity<RootView>() {

    /**
     * Built on first access from the current paymentId and config; if it is touched before
     * onCreate assigns them, the scope is keyed by the "null" placeholder and DEFAULT config.
     */
    private val component: PaymentFeatureComponent by lazy {
        ScopeRegistry.getOrCreate(paymentId, PaymentFeatureComponent::class.java, PaymentFeatureComponentFactory(config))
    }

    private val appRouter: AppRouter by lazy { component.coreUiApi.router }

    /**
     * Target for router commands; it places screens into R.id.content and receives them in
     * onResumeFragments.
     */
    private val containerHolder = ScreenNavigator(this, R.id.content)

    private val stateSaver by lazy { component.coreUiApi.eventsSource }

    /**
     * NONE skips synchronization, so this must only be read on the main thread, as setContentView
     * does. requireNonNull throws with the message "rootView" if inflation gives null, and the
     * cast throws if the layout root is not a FragmentContainerView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.cp_activity_root, null, false)
        Objects.requireNonNull(view, "rootView")
        FragmentContainerBinding(view as FragmentContainerView)
    }

    /**
     * RootLoggerProvider is a Function0, so it serves directly as the lazy initializer; the logger
     * is created on the first log call.
     */
    private val logger by lazy(RootLoggerProvider)

    /**
     * The lambda reads component, so this store must not be created before paymentId is set;
     * createComponent hands the same instance to the base class.
     */
    private val binder: PhoneInputStore by bindViewModel {
        PhoneInputStore(RootStoreWrapper(component.store.value), component.coreUtilsApi.dispatchers, component.coreUiApi.router)
    }

    /**
     * Keeps the placeholder "null" when no intent extra, deep-link parameter or saved state
     * supplies an id.
     */
    var paymentId: String = "null"
    var config: ZalvovikPaymentSdkContract.Payment.Config = ZalvovikPaymentSdkContract.Payment.Config.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {

        // Sources are tried in order: explicit extra, deep-link query parameter, then saved state.
        // For example, a recreated activity whose intent lacks both extras takes STATE_PAYMENT_ID.
        // If all are missing, the current value is kept and a debug line is logged.
        paymentId = intent.getStringExtra("EXTRA_PAYMENT_ID")
            ?: intent.data?.getQueryParameter("paymentId")
            ?: savedInstanceState?.getString(STATE_PAYMENT_ID)
            ?: paymentId.also { logger.logDebug { "Cannot parse intent $intent" } }

        // Read only from the intent; a missing extra falls back to DEFAULT and logs a verbose
        // message.
        config = intent.getParcelableExtra<ZalvovikPaymentSdkContract.Payment.Config>("EXTRA_PAYMENT_CONFIG")
            ?: ZalvovikPaymentSdkContract.Payment.Config.DEFAULT.also { logger.logVerbose { "paymentConfig is null" } }

        // The theme must be set before super.onCreate and setContentView so inflated views pick it
        // up.
        if (config.isBottomSheetMode) {
            setTheme(R.style.CpTheme_ZalvovikSDK_Transparent)
        } else {
            setTheme(R.style.CpTheme_ZalvovikSDK)
            // Bar colours are changed only on API 23 and above, and the navigation bar only on API
            // 26 and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                val statusBarColor = ContextCompat.getColor(this, R.color.cp_background_surface)
                val insetController = WindowInsetsControllerCompat(window, window.decorView)

                window.statusBarColor = statusBarColor
                // Luminance of 0.5 or more counts as a light colour, so dark icons are requested;
                // for example, white has luminance 1.0 and gives a light appearance of true.
                insetController.isAppearanceLightStatusBars = !(ColorUtils.calculateLuminance(statusBarColor) < 0.5)

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    window.navigationBarColor = statusBarColor
                    insetController.isAppearanceLightNavigationBars = !(ColorUtils.calculateLuminance(statusBarColor) < 0.5)
                }
            }
        }
        // A process-wide value shared by every screen. AUTO picks DARK when the surface colour's
        // luminance is below 0.5 and LIGHT otherwise.
        InternalZalvovikPaymentSdk.iconTheme =
            when (config.iconTheme) {
                ZalvovikPaymentSdkContract.Payment.Config.IconTheme.LIGHT -> InternalZalvovikPaymentSdk.IconTheme.LIGHT
                ZalvovikPaymentSdkContract.Payment.Config.IconTheme.DARK -> InternalZalvovikPaymentSdk.IconTheme.DARK
                ZalvovikPaymentSdkContract.Payment.Config.IconTheme.AUTO -> {
                    val color = ContextCompat.getColor(this, R.color.cp_background_surface)
                    if (ColorUtils.calculateLuminance(color) < 0.5) InternalZalvovikPaymentSdk.IconTheme.DARK else InternalZalvovikPaymentSdk.IconTheme.LIGHT
                }
            }
        // Existing dependencies are kept as they are. Otherwise they are built from apiKey, and
        // the exception is thrown only when both dependencies and apiKey are null.
        SdkDependencies.dependencies ?: InternalZalvovikPaymentSdk.apiKey?.let { key ->
            ZalvovikPaymentSdkParams(paymentId, key, config).let { params ->
                SdkDependencies.dependencies = PaymentSessionDependencies(
                    params,
                    PaymentScopeStorage.getOrCreate(params.paymentId, DependencyHolder::class.java, StringToDependencyHolderMapper),
                    ScopeRegistry.getOrCreate(params.paymentId, StompComponent::class.java, NavigatorFactory(params.paymentId))
                )
                // Publishes the payment id only when a new dependency set was created.
                SharedStateFlows.currentValue.tryEmit(paymentId)
            }
        } ?: throw IllegalArgumentException("You must call ZalvovikPaymentSdk.init() before starting Payment screen")

        // Восстанавливаем идентификатор устройства из сохраненного состояния, если он не задан
        savedInstanceState?.let {
            // Runs only on recreation, and fills the token from the bundle only when the current
            // identity has none, so a live token is never overwritten.
            component.deviceIdentityApi.getDeviceIdentity().apply {
                if (token == null) token = it.getString(STATE_DEVICE_IDENTITY)
            }
        }

        // Receives the saved bundle, which is null on first launch, before super.onCreate restores
        // fragments.
        stateSaver.saveState(savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val view = ScreenViewImpl()
        // CREATE_DESTROY keeps the view bound from creation to destruction of the binder's
        // lifecycle, with updates delivered on the main dispatcher.
        bind(binder.lifecycle, BinderLifecycleMode.CREATE_DESTROY, binder.dispatchers.main, BindViewModelBlock(binder, view))
    }

    override fun createComponent(): PhoneInputStore {
        return binder
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see it; onCreate does not run
        // again, so paymentId is not re-parsed.
        setIntent(intent)
        logger.logWarning { "Intent received: $intent" }
    }

    override fun onPause() {
        // The router is cleared before the pause completes; queued commands are delivered again
        // only from onResumeFragments.
        appRouter.clear()
        super.onPause()
        logger.logInfo { "onPause" }
    }

    override fun onResume() {
        super.onResume()
        logger.logInfo { "onResume" }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Fragments are resumed at this point, so the navigator can commit the router's pending
        // commands.
        appRouter.sendCommands(containerHolder)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the same token, paymentId and config keys that onCreate and the saved-state path
        // read back, and lets stateSaver add its data before super saves fragments.
        outState.putString(STATE_DEVICE_IDENTITY, component.deviceIdentityApi.getDeviceIdentity().token)
        outState.putString(STATE_PAYMENT_ID, paymentId)
        outState.putParcelable(STATE_CONFIG, config)
        stateSaver.restoreState(outState)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Bundle keys, shared by onSaveInstanceState and the restore logic in onCreate.
         */
        private const val STATE_DEVICE_IDENTITY = "STATE_DEVICE_IDENTITY"
        private const val STATE_PAYMENT_ID = "STATE_PAYMENT_ID"
        private const val STATE_CONFIG = "STATE_CONFIG"
    }

}
