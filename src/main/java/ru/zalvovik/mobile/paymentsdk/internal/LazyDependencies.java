/*
 * Holds a key, an API provider and a network component, plus two Kotlin lazy values built from
 * this holder. Each lazy runs its initializer once, on first access, and by default is
 * synchronized across threads.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyDependencies {

    public final String key;

    public final ApiProvider repository;

    public final NetworkComponent config;

    public final Lazy primaryLazy;

    public final Lazy secondaryLazy;

    public LazyDependencies(String key, CybertonicaApiProvider repository, NetworkComponent config) {
        this.key = key;
        this.repository = repository;
        this.config = config;
        this.primaryLazy = LazyKt.lazy(new ApiServiceProvider(this));
        this.secondaryLazy = LazyKt.lazy(new MirPayRepositoryLambda(this));
    }
}
