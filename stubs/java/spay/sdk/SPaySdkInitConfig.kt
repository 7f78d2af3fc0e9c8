// Stand-in for the bank-pay SDK (SPaySDK, spay.sdk.SPaySdkInitConfig): the init parameters the
// payment SDK passes.
package spay.sdk

import android.content.Context
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayStage

class SPaySdkInitConfig(
    val context: Context,
    val isTokenizerEnabled: Boolean,
    val sPayStage: SPayStage,
    val initializationResultCallback: (InitializationResult) -> Unit,
)
