// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// com.jaldaro.mirpaysdk.ipc.ServiceCall, one call to the wallet app's service.
package com.jaldaro.mirpaysdk.ipc;

public class ServiceCall {
    public enum CallType {
        INIT,
        CARD_LIST,
        CARD_DETAILS,
        ADD_CARD,
        INIT_PAYMENT_CLIENT,
        CREATE_PAYMENT_INTENT,
        APP_STORES,
        CREATE_ADD_PAYMENT_CARD_INTENT
    }

    private final CallType callType;
    private final String sessionId;
    private final String payload;

    public ServiceCall(CallType callType, String sessionId, String payload) {
        this.callType = callType;
        this.sessionId = sessionId;
        this.payload = payload;
    }

    public CallType getCallType() {
        return callType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPayload() {
        return payload;
    }
}
