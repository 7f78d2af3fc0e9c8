/*
 * Declares no members; it is only a distinct MviView type.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

public interface ContentMviView extends MviView {
}
