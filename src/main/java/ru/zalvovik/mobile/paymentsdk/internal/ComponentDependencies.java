/*
 * Immutable holder for four collaborators, set once in the constructor and read through public
 * final fields; it does no validation, so null arguments are stored as given.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class ComponentDependencies {
    public final EmailConfirmationModule router;
    public final PaymentScreenDependencies repository;
    public final FeatureDependencies tracker;
    public final FeatureComponents logger;

    public ComponentDependencies(
            EmailConfirmationModule router,
            PaymentScreenDependencies repository,
            FeatureDependencies tracker,
            FeatureComponents logger
    ) {
        super();
        this.router = router;
        this.repository = repository;
        this.tracker = tracker;
        this.logger = logger;
    }
}
