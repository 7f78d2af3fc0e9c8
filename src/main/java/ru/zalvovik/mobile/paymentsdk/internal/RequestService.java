/*
 * Contract for a service that can be switched on and off, given dimensions and an id, and asked
 * for a Flow of StompMessage values for a method name and string parameters.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Map;

import kotlinx.coroutines.flow.Flow;

public interface RequestService {
    void setEnabled(boolean enabled);
    void setDimensions(int dimensions, int id);
    Flow<StompMessage> requestFlow(String method, Map<String, String> params);
}
