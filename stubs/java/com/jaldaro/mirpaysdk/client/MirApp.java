// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// com.jaldaro.mirpaysdk.client.MirApp. There is no card-wallet app on this device.
package com.jaldaro.mirpaysdk.client;

import android.content.Context;

public final class MirApp {
    private MirApp() {
    }

    public static boolean isMirPayInstalled(Context context) {
        return false;
    }
}
