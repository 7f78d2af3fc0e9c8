// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// the answer of the wallet app's service to a ServiceCall.
package com.jaldaro.mirpaysdk.ipc

import android.content.Intent

class ServiceCallResult(
    val resultType: ResultType,
    val intent: Intent,
) {
    enum class ResultType {
        SUCCESS,
        ERROR,
    }
}
