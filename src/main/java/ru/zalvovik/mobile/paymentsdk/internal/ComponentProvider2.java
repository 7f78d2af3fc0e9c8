package ru.zalvovik.mobile.paymentsdk.internal;

public interface ComponentProvider2 {

    /**
     * Implemented by holders that hand out an OptionsRepository.
     */
    OptionsRepository getComponent();
}
