/*
 * Holds SDK-wide components under a string key and builds the payment summary repository and a
 * router lazily, so neither one exists until it is first requested.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SdkComponents {

    public final String key;
    public final NetworkComponent storage;
    public final ContextClientHolder network;
    public final StateProvider config;
    public final ApiProvider api;
    public final Lazy lazyGateway$delegate;
    public final Lazy lazyRouter$delegate;

    /**
     * Arguments go to fields by position, not by matching name: network goes to storage, config to
     * network, api to config, and storage to api.
     */
    public SdkComponents(
            String key,
            NetworkComponent network,
            ContextClientHolder config,
            StateProvider api,
            CybertonicaApiProvider storage
    ) {
        this.key = key;
        this.storage = network;
        this.network = config;
        this.config = api;
        this.api = storage;
        // paymentSummaryApi is called now with this to produce the initializer, while the
        // initializer itself runs on the first getGateway call, after every field has been
        // assigned.
        this.lazyGateway$delegate = LazyKt.lazy(PaymentSummaryApiLambdaKt.paymentSummaryApi(this));
        this.lazyRouter$delegate = LazyKt.lazy(new RouterLambda(this));
    }

    public final PaymentSummaryRepository getGateway() {
        return (PaymentSummaryRepository) this.lazyGateway$delegate.getValue();
    }

}
