/*
 * Converts a CreatePaymentIntentRequest to and from a JSON string holding a single field, the
 * payment token's value. Both directions turn JSONException into SerializationException, so
 * callers deal with one failure type.
 */
package ru.jalnovio.mirpay.sdk.ipc.requestoperation.payment.model

import com.jaldaro.mirpaysdk.transport.SerializationException
import org.json.JSONException
import org.json.JSONObject
import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentToken

internal object CreatePaymentIntentRequestSerializer {

    @Throws(SerializationException::class)
    fun serialize(value: CreatePaymentIntentRequest): String {
        return try {
            JSONObject().apply {
                // Only the token's raw value is written; deserialize rebuilds the PaymentToken
                // wrapper from it.
                put(Key.PAYMENT_TOKEN, value.paymentToken.value)
            }.toString()
        } catch (ex: JSONException) {
            throw SerializationException(
                message = "Failed to serialize 'CreatePaymentIntentRequest'.",
                cause = ex
            )
        }
    }

    @Throws(SerializationException::class)
    fun deserialize(jsonString: String): CreatePaymentIntentRequest {
        return try {
            // Text that is not a JSON object, or an object without the paymentToken key, throws
            // JSONException here.
            JSONObject(jsonString).run {
                CreatePaymentIntentRequest(
                    paymentToken = PaymentToken(
                        value = getString(Key.PAYMENT_TOKEN)
                    )
                )
            }
        } catch (ex: JSONException) {
            // The message quotes the whole input, so '{}' gives "Failed to deserialize
            // 'CreatePaymentIntentRequest' from: {}".
            throw SerializationException(
                message = "Failed to deserialize 'CreatePaymentIntentRequest' from: $jsonString",
                cause = ex
            )
        }
    }

    private object Key {
        const val PAYMENT_TOKEN = "paymentToken"
    }
}
