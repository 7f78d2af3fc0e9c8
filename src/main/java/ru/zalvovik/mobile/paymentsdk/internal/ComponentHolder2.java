/*
 * Plain immutable holder that bundles a session key with screen dependencies, an options
 * repository provider and feature components, so they can be passed around as one object.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class ComponentHolder2 {

    public final String sessionKey;
    public final PaymentScreenDependencies gateway;
    public final OptionsRepositoryProvider settings;
    public final FeatureComponents components;

    public ComponentHolder2(
            String sessionKey,
            PaymentScreenDependencies gateway,
            OptionsRepositoryProvider settings,
            FeatureComponents components
    ) {
        this.sessionKey = sessionKey;
        this.gateway = gateway;
        this.settings = settings;
        this.components = components;
    }
}
