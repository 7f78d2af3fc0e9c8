package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.view.MviView

/**
 * A view whose events [EventsBinding], its one caller, forwards. Nothing implements it.
 */
internal interface BankAccountView : MviView<Any, Any>
