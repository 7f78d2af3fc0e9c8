/*
 * Bundles a Uri with payment screen dependencies and feature components into one value whose three
 * final fields are set in the constructor.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.net.Uri;

/**
 * Набор параметров вместе с [Uri].
 */
public final class DeepLinkParams {
    public final Uri uri;
    public final PaymentScreenDependencies config;
    public final FeatureComponents listener;

    public DeepLinkParams(Uri uri, PaymentScreenDependencies config, FeatureComponents listener) {
        this.uri = uri;
        this.config = config;
        this.listener = listener;
    }
}
