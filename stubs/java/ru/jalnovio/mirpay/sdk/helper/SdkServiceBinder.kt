// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// ru.jalnovio.mirpay.sdk.helper.SdkServiceBinder, the link to the wallet app's service. There is no
// wallet app on this device, so binding gives no service.
package ru.jalnovio.mirpay.sdk.helper

import android.content.Context
import com.jaldaro.mirpaysdk.ipc.ServiceCall
import com.jaldaro.mirpaysdk.ipc.ServiceCallResult

class SdkServiceBinder(private val context: Context) {

    interface RemoteService {
        suspend fun makeCall(call: ServiceCall): ServiceCallResult
    }

    suspend fun bind(): RemoteService? = null

    fun unbind(service: RemoteService) {
    }
}
