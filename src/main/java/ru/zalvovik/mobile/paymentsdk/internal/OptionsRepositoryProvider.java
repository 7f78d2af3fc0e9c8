/*
 * Supplies an OptionsRepository through getComponent.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface OptionsRepositoryProvider {

    OptionsRepository getComponent();
}
