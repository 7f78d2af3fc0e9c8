/*
 * MVI view contract typed to render ScreenStore.StoreMessage models and emit ScreenStore.BaseLabel
 * events.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

public interface RootView extends MviView<ScreenStore.StoreMessage, ScreenStore.BaseLabel> {
}
