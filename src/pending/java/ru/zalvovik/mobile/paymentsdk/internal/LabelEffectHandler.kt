package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.ZalvovikPaymentSdkContract

internal class LabelEffectHandler(
  private val store: StoreController,
  private val callback: BaseRootFragment<*>
) {
  /**
   * Turns each registration result into a router command or a dialog. The when is exhaustive, so
   * any new result type must be handled here.
   */
  suspend fun handle(result: CardRegistration.Result) {
    when(result) {
      CardRegistration.Result.Cancelled -> store.router.executeCommand(ZalvovikPaymentSdkContract.Result.Cancelled)
      CardRegistration.Result.CardsRemoveServiceUnavailable -> Unit
      is CardRegistration.Result.SmsCodeRequired ->
        store.router.executeCommand(RouterAction(PaymentMessage(result.fields, result.visibleField, result.cardDetails)))
      is CardRegistration.Result.Redirect -> store.router.executeCommand(StaticEndpoint(result.url))
      // NavigateBack is routed as a DialogFragmentProvider command.
      CardRegistration.Result.NavigateBack -> store.router.executeCommand(DialogFragmentProvider())
      is CardRegistration.Result.BehaviorErrorDialog ->
        callback.showBehaviorError(result.behaviorError)
      is CardRegistration.Result.ErrorDialog ->
        ErrorDialogShower(callback).showError(result.error)
    }
  }
}
