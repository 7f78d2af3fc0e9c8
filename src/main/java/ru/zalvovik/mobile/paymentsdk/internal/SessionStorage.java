/*
 * Process-wide session values kept in volatile static fields, so a write on one thread is seen by
 * reads on other threads.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.webkit.WebStorage;

public final class SessionStorage {

    public static volatile String sessionToken;
    public static volatile String redirectUrl;

    /**
     * Nulls both fields; when clearWebCache is true, it also deletes all WebView web storage data.
     */
    public static void clearSession(boolean clearWebCache) {
        sessionToken = null;
        redirectUrl = null;
        if (clearWebCache) {
            WebStorage.getInstance().deleteAllData();
        }
    }
}
