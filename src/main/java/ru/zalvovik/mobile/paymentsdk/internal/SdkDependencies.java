/*
 * Process-wide static slot for the current session dependencies; it stays null until it is
 * assigned.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class SdkDependencies {

  public static PaymentSessionDependencies dependencies;
}
