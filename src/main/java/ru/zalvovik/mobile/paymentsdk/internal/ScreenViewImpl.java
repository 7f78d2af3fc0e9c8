/*
 * Concrete RootView that takes all its rendering and event dispatch from BaseMviView and overrides
 * nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.BaseMviView;

public final class ScreenViewImpl extends BaseMviView<ScreenStore.StoreMessage, ScreenStore.BaseLabel> implements RootView {
}
