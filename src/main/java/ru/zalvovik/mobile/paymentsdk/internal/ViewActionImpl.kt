package ru.zalvovik.mobile.paymentsdk.internal

/** What the first commit's [ServiceLifecycleCallbacks] is made with: a [ViewAction]. */
internal interface ViewActionImpl : ViewAction
