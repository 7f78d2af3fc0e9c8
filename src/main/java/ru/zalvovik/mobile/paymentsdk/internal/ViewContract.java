/*
 * MviView marker interface with no type arguments and no members of its own.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.view.MviView;

public interface ViewContract extends MviView {
}
