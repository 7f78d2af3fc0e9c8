package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Made by [FeatureComponentHolder] (the sign-up store's maker) and [SignUpFragment]: the payment's
 * coroutine scope, the sign-up form's field errors ([ViolationsState]) and the dispatchers, handed to
 * the sign-up store ([Step]). No line reads a member of it.
 */
internal class RouterHolder(
    scope: CoroutineScopeHolder,
    violations: ViolationsState,
    dispatchers: DispatcherProvider,
)
