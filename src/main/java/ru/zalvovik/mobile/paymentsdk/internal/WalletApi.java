/*
 * Suspending wallet operations as seen from Java: each takes a Continuation and returns Object,
 * which is either the result or the coroutine suspension marker.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WalletApi {
    Object updateProfile(String firstName, String lastName, String phoneNumber, Continuation<? super Unit> continuation);

    Object deleteItem(String id, Continuation<? super Unit> continuation);

    Object clearSession(Continuation<? super Unit> continuation);

    Object fetchToken(Continuation<? super String> continuation);
}
