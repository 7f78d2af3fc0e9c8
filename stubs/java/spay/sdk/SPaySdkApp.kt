// Stand-in for the bank-pay SDK (SPaySDK, spay.sdk.SPaySdkApp), which Maven Central does not serve:
// only the members the payment SDK calls. No bank app is reachable here, so the SDK is never ready.
package spay.sdk

import android.app.Application
import android.content.Context
import app.component.AppComponent
import app.component.AppConfig
import app.component.AppContext
import app.component.AppModule
import app.component.ConfigKey
import app.component.ConfigModule
import app.component.HolderModule
import app.component.NetworkModule
import app.component.ServiceModule
import app.component.StorageModule
import spay.sdk.api.InitializationResult

class SPaySdkApp private constructor() {

    @Volatile
    private var config: SPaySdkInitConfig? = null

    @Volatile
    private var component: AppComponent? = null

    /**
     * Keeps the configuration, builds the SDK's object graph (AppComponent over
     * the stand-in modules) and reports the result to its callback at once.
     */
    fun initialize(config: SPaySdkInitConfig) {
        this.config = config
        component = AppComponent(
            AppModule(config.context.applicationContext as Application), NetworkModule(), HolderModule(), AppContext(),
            AppConfig(), ServiceModule(), ConfigModule(), StorageModule(), ConfigKey(),
        )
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
