/*
 * Bundles a session id and six collaborators passed in at construction, and builds two lazily
 * created values from them; both initializers get this context and run on first access, by which
 * point every final field is assigned.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the dependencies of one payment component (the wallet screen's, [WalletFragment]).
 */
public final class ComponentContext {

    public final FeatureComponents networkRouter;
    public final PocketOperation requestStore;
    public final String sessionId;
    public final PaymentScreenDependencies paymentRepository;
    public final FeatureDependencies analyticsTracker;
    public final NetworkComponent logger;
    public final ApiProvider errorReporter;

    public final Lazy lazyNavigator;
    public final Lazy lazyFlowFactory;

    public ComponentContext(
            String sessionId,
            PocketOperation requestStore,
            FeatureComponents networkRouter,
            PaymentScreenDependencies paymentRepository,
            FeatureDependencies analyticsTracker,
            NetworkComponent logger,
            ApiProvider errorReporter
    ) {
        super();
        this.sessionId = sessionId;
        this.requestStore = requestStore;
        this.networkRouter = networkRouter;
        this.paymentRepository = paymentRepository;
        this.analyticsTracker = analyticsTracker;
        this.logger = logger;
        this.errorReporter = errorReporter;
        // Both lazies are created after all seven fields are set; the one-argument LazyKt.lazy is
        // synchronized, so concurrent first reads do not build either value twice.
        this.lazyNavigator = LazyKt.lazy(new NavigatorInitializer(this));
        this.lazyFlowFactory = LazyKt.lazy(new FlowFactoryInitializer(this));
    }
}
