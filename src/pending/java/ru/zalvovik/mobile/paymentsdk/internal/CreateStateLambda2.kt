package ru.zalvovik.mobile.paymentsdk.internal

internal class CreateStateLambda2(
  private val owner: PaymentCoreAccessKey,
) : () -> SmsCodeComponent by {
    /**
     * Reading featureDepsLazy.value forces it, and the cast fails unless it holds FeatureDeps.
     */
    SmsCodeComponent(
      owner.params,
      owner.host.parent(),
      owner.dependencies.provide(),
      owner.featureDepsLazy.value as FeatureDeps,
      owner.params.payload,
      owner.provider.get(),
      owner.host.context,
    )
  }
