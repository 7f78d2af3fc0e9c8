/*
 * Single accessor through which callers obtain the WalletApi instance.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface ApiProvider {
    WalletApi getWalletApi();
}
