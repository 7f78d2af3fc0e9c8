// Stand-in for the bank-pay SDK (SPaySDK, spay.sdk.api.SPayStage): the server stage the SDK talks to.
package spay.sdk.api

sealed class SPayStage {
    object Prod : SPayStage()
}
