package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

/**
 * Marker interface with no members of its own. It types views by screen.
 */
public interface ScreenView extends MviView {
}
