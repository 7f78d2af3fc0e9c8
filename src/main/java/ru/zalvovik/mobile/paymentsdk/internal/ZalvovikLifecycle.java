/*
 * Two lifecycle states, OPEN and CLOSED; no transitions between them are defined here.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public enum ZalvovikLifecycle {
    OPEN,
    CLOSED
}
