/*
 * Builds a new SmsCodeComponent each time it is invoked. It wires in the owner's params, the
 * host's store factory and context, the provided dependencies and the feature dependencies.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SmsCodeComponentFactory(
  private val owner: PaymentCoreAccessKey,
) : () -> SmsCodeComponent by {
    /**
     * Reading featureDepsLazy.value forces it.
     */
    SmsCodeComponent(
      owner.params,
      owner.host.storeFactory,
      owner.dependencies.provide(),
      owner.featureDepsLazy.value,
      owner.params.sendMessageResponse,
      owner.provider.get(),
      owner.host.context,
    )
  }
