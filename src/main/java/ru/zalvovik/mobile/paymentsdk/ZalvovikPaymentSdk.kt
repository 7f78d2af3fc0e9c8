/*
 * Public entry point of the payment SDK. init turns the chosen Server into an
 * InternalZalvovikPaymentSdk.Server, adds a web fallback URL, and hands setup to
 * InternalZalvovikPaymentSdk. The createSdkLauncher overloads register ZalvovikPaymentSdkContract
 * with a fragment or an activity. Each launcher passes every payment Result to the caller's
 * callback.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.fragment.app.Fragment

import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk

object ZalvovikPaymentSdk {

    const val ON_USER_INTERACTION_ACTION = "ON_USER_INTERACTION_ACTION"

    val version
        get() = "0.113.0"

    sealed class Server(
        internal val baseUrl: String,
        internal val frontendUrl: String,
    ) {
        /**
         * Stage detection is only a substring check on baseUrl. Neither PROD nor DEMO contains
         * ".stg.", so only a Custom server can count as stage.
         */
        private fun isStage(): Boolean = baseUrl.contains(".stg.")

        /**
         * Stage servers fall back to a localhost web front end. Every other server, DEMO included,
         * gets the same fixed wallet address.
         */
        internal fun getWebFallbackBaseUrl(): String {
            return if (isStage()) "https://localhost:3000" else "https://wallet.payhub.example"
        }

        object PROD : Server(
            baseUrl = "https://pay.payhub.example/pcapi/",
            frontendUrl = "https://wallet.payhub.example/",
        )

        object DEMO : Server(
            baseUrl = "https://demo.payhub.example/pcapi/",
            frontendUrl = "https://demo.payhub.example/",
        )

        /**
         * Lets callers supply any pair of base and frontend URLs. Nothing is validated here.
         */
        class Custom(
            baseUrl: String,
            frontendUrl: String,
        ) : Server(
            baseUrl = baseUrl,
            frontendUrl = frontendUrl,
        )
    }

    @JvmStatic
    fun init(
        application: Application,
        apiKey: String,
        paymentScreenScheme: String,
        server: Server = Server.PROD,
    ) {
        InternalZalvovikPaymentSdk.init(
            application = application,
            apiKey = apiKey,
            paymentScreenScheme = paymentScreenScheme,
            server = InternalZalvovikPaymentSdk.Server(
                baseUrl = server.baseUrl,
                frontendUrl = server.frontendUrl,
                webFallbackBaseUrl = server.getWebFallbackBaseUrl(),
            )
        )
    }

    @JvmStatic
    fun isMirPayInstalled(): Boolean {
        return InternalZalvovikPaymentSdk.isMirPayInstalled()
    }

    @JvmStatic
    fun createSdkLauncher(
        fragment: Fragment,
        doOnPaymentFinished: (ZalvovikPaymentSdkContract.Result) -> Unit
    ): ActivityResultLauncher<ZalvovikPaymentSdkContract.Payment> {
        // Under the Activity Result API, this must be called before the fragment reaches STARTED.
        // The returned launcher starts a payment when given a Payment.
        return fragment.registerForActivityResult(ZalvovikPaymentSdkContract()) { result ->
            doOnPaymentFinished(result)
        }
    }

    @JvmStatic
    fun createSdkLauncher(
        fragment: Fragment,
        registry: ActivityResultRegistry,
        doOnPaymentFinished: (ZalvovikPaymentSdkContract.Result) -> Unit
    ): ActivityResultLauncher<ZalvovikPaymentSdkContract.Payment> {
        // An explicit registry lets the host control how results are dispatched, for example in
        // tests.
        return fragment.registerForActivityResult(ZalvovikPaymentSdkContract(), registry) { result ->
            doOnPaymentFinished(result)
        }
    }

    @JvmStatic
    fun createSdkLauncher(
        activity: ComponentActivity,
        doOnPaymentFinished: (ZalvovikPaymentSdkContract.Result) -> Unit
    ): ActivityResultLauncher<ZalvovikPaymentSdkContract.Payment> {
        // The activity variant has the same rule: it must be registered before the activity is
        // STARTED.
        return activity.registerForActivityResult(ZalvovikPaymentSdkContract()) { result ->
            doOnPaymentFinished(result)
        }
    }
}
