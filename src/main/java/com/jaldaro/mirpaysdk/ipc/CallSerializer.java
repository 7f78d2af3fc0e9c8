package com.jaldaro.mirpaysdk.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Factory to prepare and parse IPC call Messages
 */
public class CallSerializer {
    /** Bundle key used to store Session ID */
    private static final String SESSION_ID_KEY = "SESSION_ID";

    /** Bundle key used to store data */
    private static final String DATA_KEY = "DATA";

    /**
     * Serializes SDK Service Call into an IPC call Message
     *
     * @param call SDK Service Call
     * @return IPC call Message
     */
    public static Message serializeCall(ServiceCall call) {
        // The call type travels in Message.what as an integer id, and the message has no target
        // handler.
        Message msg = Message.obtain(null, callTypeToInt(call.getCallType()));
        Bundle bundle = new Bundle();
        // A null session ID leaves the key out, and getString returns null for a missing key, so
        // null survives the round trip.
        if (call.getSessionId() != null) {
            bundle.putString(SESSION_ID_KEY, call.getSessionId());
        }
        bundle.putString(DATA_KEY, call.getPayload());
        msg.setData(bundle);
        return msg;
    }

    /**
     * Deserializes IPC call Message to an SDK Service Call
     *
     * @param msg IPC call Message
     * @return SDK Service Call
     */
    public static ServiceCall deserializeCall(Message msg) {
        int callType = msg.what;
        Bundle bundle = msg.getData();
        String sessionId = null;
        String payload = null;
        // Without a bundle, the session ID and payload stay null, but the call type is still
        // mapped.
        if (bundle != null) {
            payload = bundle.getString(DATA_KEY);
            sessionId = bundle.getString(SESSION_ID_KEY);
        }
        return new ServiceCall(callIntToType(callType), sessionId, payload);
    }

    /**
     * Converts an SDK Service call type into an IPC call type;
     * from Service Call type to IPC Message call id
     *
     * @param callType SDK Service call type
     * @return IPC Message call id
     */
    private static int callTypeToInt(ServiceCall.CallType callType) {
        // These ids are what goes over IPC. Each must stay the exact inverse of callIntToType, or
        // a call arrives as a different type.
        switch(callType) {
            case INIT:
                return 0;
            case CARD_LIST:
                return 1;
            case CARD_DETAILS:
                return 2;
            case ADD_CARD:
                return 3;
            case INIT_PAYMENT_CLIENT:
                return 4;
            case CREATE_PAYMENT_INTENT:
                return 5;
            case APP_STORES:
                return 6;
            case CREATE_ADD_PAYMENT_CARD_INTENT:
                return 7;
            default:
                throw new IllegalArgumentException("Unsupported callType: " + callType);
        }
    }

    /**
     * Converts an IPC call type into an SDK Service call type;
     * from IPC Message call id to Service Call type
     *
     * @param callInt IPC Message call id
     * @return SDK Service call type
     */
    private static ServiceCall.CallType callIntToType(int callInt) {
        switch (callInt) {
            case 0:
                return ServiceCall.CallType.INIT;
            case 1:
                return ServiceCall.CallType.CARD_LIST;
            case 2:
                return ServiceCall.CallType.CARD_DETAILS;
            case 3:
                return ServiceCall.CallType.ADD_CARD;
            case 4:
                return ServiceCall.CallType.INIT_PAYMENT_CLIENT;
            case 5:
                return ServiceCall.CallType.CREATE_PAYMENT_INTENT;
            case 6:
                return ServiceCall.CallType.APP_STORES;
            case 7:
                return ServiceCall.CallType.CREATE_ADD_PAYMENT_CARD_INTENT;
            // Unknown ids throw instead of falling back to a default, so deserializeCall rejects
            // call types outside 0 to 7.
            default:
                throw new IllegalArgumentException("Unsupported callType: " + callInt);
        }
    }
}
