package ru.zalvovik.mobile.paymentsdk.internal

/** A view state's step: the state before in, the state after out (a view model applies it through updateState). */
internal typealias Reducer<A, B> = (A) -> B
