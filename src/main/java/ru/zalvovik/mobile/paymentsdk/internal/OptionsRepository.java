/*
 * Declares a suspending fetch of options and a synchronous read of cached options, both typed as
 * OptionsResponse.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.Continuation;

import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse;

public interface OptionsRepository {

    Object fetchOptions(Continuation<? super OptionsResponse> continuation);

    OptionsResponse getCachedOptions();
}
