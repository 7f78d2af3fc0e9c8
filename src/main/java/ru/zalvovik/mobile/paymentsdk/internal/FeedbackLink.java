/*
 * Endpoint whose address is fixed to the feedback page passed to StaticEndpoint.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class FeedbackLink extends StaticEndpoint {

    public FeedbackLink() {
        super("https://wallet.example/info/feedback");
    }

}
