/*
 * Single accessor that hands out the RequestService.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface RequestServiceProvider {
    RequestService getRequestService();
}
