package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Groups the logger factory, logger settings and composite logger.
 */
public interface FeatureComponents {

    LoggerFactory getNavigator();

    LoggerSettings getSettings();

    CompositeLogger getAnalytics();
}
