/*
 * Maps each card registration result to one UI effect: finishing or navigating through the store's
 * router, going back, or showing an error dialog hosted by the given fragment. The handler keeps
 * no state of its own.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LabelEffectHandler(
  private val store: StoreController,
  private val callback: BaseRootFragment<*>
) {
  suspend fun handle(result: CardRegistration.Result) {
    when(result) {
      CardRegistration.Result.Cancelled -> store.router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
      // This result leads to no navigation and no dialog.
      CardRegistration.Result.CardsRemoveServiceUnavailable -> Unit
      is CardRegistration.Result.SmsCodeRequired ->
        store.router.navigateTo(SmsCodeScreen(SmsCodeParams(result.fields, result.visibleField, result.cardDetails)))
      is CardRegistration.Result.Redirect -> store.router.navigateTo(StaticEndpoint(result.url))
      CardRegistration.Result.NavigateBack -> store.router.executeCommand(BackCommand)
      is CardRegistration.Result.BehaviorErrorDialog ->
        ErrorDialogShower(callback).showError(result.behaviorError)
      is CardRegistration.Result.ErrorDialog ->
        ErrorDialogShower(callback).showError(result.error)
    }
  }
}
