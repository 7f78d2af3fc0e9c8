/*
 * Carries a session id and four collaborators fixed at construction, plus two lazily built values
 * whose initializers receive this object and run on first access, after every field is set.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds a screen's dependencies (the mobile operator's payment: [PhoneInputFragment]).
 */
public final class MobileOperatorPaymentDependencies {

    public final OptionsRepositoryProvider tracker;
    public final StateProvider router;
    public final NetworkComponent requestStore;
    public final String sessionId;
    public final ApiProvider logger;

    public final Lazy lazyNavigator;
    public final Lazy lazyFlowFactory;

    public MobileOperatorPaymentDependencies(
            String sessionId,
            NetworkComponent requestStore,
            StateProvider router,
            OptionsRepositoryProvider tracker,
            ApiProvider logger
    ) {
        super();
        this.sessionId = sessionId;
        this.requestStore = requestStore;
        this.router = router;
        this.tracker = tracker;
        this.logger = logger;
        // Both lazies use the one-argument LazyKt.lazy, which is synchronized, so each value is
        // built once even when first read from several threads.
        this.lazyNavigator = LazyKt.lazy(new ServiceProvider(this));
        this.lazyFlowFactory = LazyKt.lazy(new WithdrawalServiceFactory(this));
    }
}
