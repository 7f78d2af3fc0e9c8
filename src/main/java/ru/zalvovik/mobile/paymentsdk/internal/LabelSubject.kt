package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.rx.internal.PublishSubject

/** Labels of a store go to whoever listens at the moment they are published; none are kept. */
internal typealias LabelSubject<T> = PublishSubject<T>
