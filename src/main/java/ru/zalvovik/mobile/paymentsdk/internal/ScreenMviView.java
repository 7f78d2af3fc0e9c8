package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

/**
 * Adds no members of its own; it exists only as a separate MviView type: the phone sign-in's view
 * ([SelectPocketBookmakerWithdrawalC2cView]), drawn by [ViewStateBindings].
 */
public interface ScreenMviView extends MviView<SelectPocketBookmakerWithdrawalC2cFeature.ViewState, SelectPocketBookmakerWithdrawalC2cFeature.Event> {
}
