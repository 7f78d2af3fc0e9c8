// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// com.jaldaro.mirpaysdk.ipc.ServiceCallFactory, which builds the calls.
package com.jaldaro.mirpaysdk.ipc

object ServiceCallFactory {
    fun create(callType: ServiceCall.CallType): ServiceCall = ServiceCall(callType, null, null)
}
