// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// com.jaldaro.mirpaysdk.client.MirConnectionException, the failure of the IPC link to the wallet app.
package com.jaldaro.mirpaysdk.client;

public class MirConnectionException extends Exception {
    public MirConnectionException(String message) {
        super(message);
    }
}
