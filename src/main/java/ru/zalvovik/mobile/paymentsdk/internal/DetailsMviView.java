package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

/**
 * Marker type that adds nothing to MviView beyond a distinct type.
 */
public interface DetailsMviView extends MviView {
}
