/*
 * Exposes one method that returns the NetworkLogScheduler component.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface ComponentProvider {
    NetworkLogScheduler getComponent();
}
