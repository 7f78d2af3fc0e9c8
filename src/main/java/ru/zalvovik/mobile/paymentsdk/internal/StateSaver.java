/*
 * Contract for saving state into a Bundle and restoring it from a saved Bundle.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.os.Bundle;

public interface StateSaver {

    void restoreState(Bundle savedInstanceState);

    void saveState(Bundle outState);
}
