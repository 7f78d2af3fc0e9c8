/*
 * Immutable holder of a payment scenario summary, a pocket list, feature components and screen
 * dependencies.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.ArrayList;
import java.util.List;

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket;

public final class PocketsState {

    public final PaymentScenarioInfo summary;

    public final List<Pocket> pockets;

    public final FeatureComponents settings;

    public final PaymentScreenDependencies resources;

    public PocketsState(PaymentScenarioInfo summary, ArrayList<Pocket> pockets, FeatureComponents settings, PaymentScreenDependencies resources) {
        this.summary = summary;
        // Keeps the caller's ArrayList itself, not a copy, so later changes the caller makes show
        // through pockets.
        this.pockets = pockets;
        this.settings = settings;
        this.resources = resources;
    }
}
