/*
 * Converts an InitializePaymentClientRequest to and from a flat JSON object with three fields: the
 * merchant token value and the major and minor version numbers. JSONException from either
 * direction is rethrown as SerializationException, with the input text included when reading.
 */
package ru.jalnovio.mirpay.sdk.ipc.requestoperation.payment.model

import com.jaldaro.mirpaysdk.transport.SerializationException
import org.json.JSONException
import org.json.JSONObject
import ru.jalnovio.mirpay.sdk.data.model.payment.MerchantToken

internal object InitializePaymentClientRequestSerializer {

    @Throws(SerializationException::class)
    fun serialize(value: InitializePaymentClientRequest): String {
        return try {
            JSONObject().apply {
                // The MerchantToken wrapper is flattened to its value and rebuilt from it in
                // deserialize.
                put(Key.MERCHANT_TOKEN, value.merchantToken.value)
                put(Key.VERSION_MAJOR, value.versionMajor)
                put(Key.VERSION_MINOR, value.versionMinor)
            }.toString()
        } catch (ex: JSONException) {
            throw SerializationException(
                message = "Failed to serialize 'InitializePaymentClientRequest'.",
                cause = ex
            )
        }
    }

    @Throws(SerializationException::class)
    fun deserialize(jsonString: String): InitializePaymentClientRequest {
        return try {
            JSONObject(jsonString).run {
                InitializePaymentClientRequest(
                    merchantToken = MerchantToken(
                        value = getString(Key.MERCHANT_TOKEN)
                    ),
                    versionMajor = getInt(Key.VERSION_MAJOR),
                    versionMinor = getInt(Key.VERSION_MINOR)
                )
            }
        } catch (ex: JSONException) {
            throw SerializationException(
                message = "Failed to deserialize 'InitializePaymentClientRequest' from: $jsonString",
                cause = ex
            )
        }
    }

    /**
     * These strings are the field names on the wire; renaming one stops JSON written with the old
     * name from being read.
     */
    private object Key {
        const val MERCHANT_TOKEN = "merchantToken"
        const val VERSION_MAJOR = "versionMajor"
        const val VERSION_MINOR = "versionMinor"
    }
}
