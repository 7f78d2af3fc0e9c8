package ru.zalvovik.mobile.paymentsdk.internal

/** The view model base (declared in BaseViewModel2.kt as BaseViewModel) under the name the bank-pay screen's view model uses. */
internal typealias BaseViewModel3<VIEW_STATE> = BaseViewModel<VIEW_STATE>
