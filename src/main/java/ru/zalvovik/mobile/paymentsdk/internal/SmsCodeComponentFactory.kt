package ru.zalvovik.mobile.paymentsdk.internal

internal class SmsCodeComponentFactory(
  private val owner: PaymentCoreAccessKey,
) : () -> SmsCodeComponent by {
    /**
     * Reading featureDepsLazy.value forces it, and the cast fails unless it holds SmsCodeExecutorsFactory.
     */
    SmsCodeComponent(
      owner.params,
      owner.host.storeFactory,
      owner.dependencies.provide(),
      owner.featureDepsLazy.value as SmsCodeExecutorsFactory,
      owner.params.sendMessageResponse,
      owner.provider.get(),
      owner.host.context,
    )
  }
