/*
 * Token storage backed by one volatile field, null until setToken; writes are visible to readers
 * on other threads.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class MutableStringValue implements TokenStorage {

    public volatile String value;

    @Override
    public final String getToken() {
        return value;
    }

    @Override
    public final void setToken(String value) {
        this.value = value;
    }
}
