/*
 * Reads and replaces a single stored token string.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface TokenStorage {
    String getToken();
    void setToken(String token);
}
