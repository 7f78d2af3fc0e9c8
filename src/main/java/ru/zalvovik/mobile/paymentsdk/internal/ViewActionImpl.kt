package ru.zalvovik.mobile.paymentsdk.internal

/** What [ServiceLifecycleCallbacks] is made with: a [ViewAction]. */
internal interface ViewActionImpl : ViewAction
