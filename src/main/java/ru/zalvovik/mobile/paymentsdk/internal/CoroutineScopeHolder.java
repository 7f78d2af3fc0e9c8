package ru.zalvovik.mobile.paymentsdk.internal;

import kotlinx.coroutines.CoroutineScope;

/**
 * Интерфейс, содержащий в себе [CoroutineScope].
 */
public interface CoroutineScopeHolder extends CoroutineScope {
}
