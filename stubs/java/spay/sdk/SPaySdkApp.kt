// Stand-in for the bank-pay SDK (SPaySDK, spay.sdk.SPaySdkApp), which Maven Central does not serve:
// only the members the payment SDK calls. No bank app is reachable here, so the SDK is never ready.
package spay.sdk

import android.content.Context
import spay.sdk.api.InitializationResult

class SPaySdkApp private constructor() {

    @Volatile
    private var config: SPaySdkInitConfig? = null

    /**
     * Keeps the configuration and reports the result to its callback at once.
     */
    fun initialize(config: SPaySdkInitConfig) {
        this.config = config
        config.initializationResultCallback(InitializationResult.Success)
    }

    /**
     * Ready only after initialize, and only when the bank's app is on the device; the stand-in has
     * no bank app, so it answers false.
     */
    fun isReadyForSPaySdk(context: Context): Boolean = false

    companion object {
        private val instance = SPaySdkApp()

        @JvmStatic
        fun getInstance(): SPaySdkApp = instance
    }
}
