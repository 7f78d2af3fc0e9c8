package ru.zalvovik.mobile.paymentsdk.internal

/** The view model base (declared in BaseViewModel2.kt as BaseViewModel) under its file's name. */
internal typealias BaseViewModel2<VIEW_STATE> = BaseViewModel<VIEW_STATE>
