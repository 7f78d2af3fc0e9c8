package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.view.MviView

/**
 * Written from the first commit's [EventsBinding], its one caller: a view whose events it forwards.
 * Nothing in the first commit implements it.
 */
internal interface BankAccountView : MviView<Any, Any>
