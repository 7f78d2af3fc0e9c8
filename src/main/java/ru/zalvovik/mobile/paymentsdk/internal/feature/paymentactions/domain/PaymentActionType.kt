/*
 * Names every kind of payment action that can be decoded, pairing each with its
 * kotlinx.serialization wire string and keeping the same text in label. For each constant with a
 * @SerialName, label equals that string, so changing one without the other makes them disagree.
 * NOT_PARSABLE has no @SerialName, so the library uses its constant name as the wire string, while
 * its label is the lowercase not_parsable.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class PaymentActionType(val label: String) {
    @SerialName(value = "success")
    SUCCESS(label = "success"),

    @SerialName(value = "fail")
    FAIL(label = "fail"),

    @SerialName(value = "wait")
    WAIT(label = "wait"),

    @SerialName(value = "waitForProvider")
    WAIT_FOR_PROVIDER(label = "waitForProvider"),

    @SerialName(value = "redirectPost")
    REDIRECT_POST(label = "redirectPost"),

    @SerialName(value = "redirectGet")
    REDIRECT_GET(label = "redirectGet"),

    @SerialName(value = "html")
    HTML(label = "html"),

    @SerialName(value = "sbp")
    SBP(label = "sbp"),

    @SerialName(value = "form")
    FORM(label = "form"),

    @SerialName(value = "register")
    REGISTER(label = "register"),

    @SerialName(value = "authorization")
    AUTHORIZATION(label = "authorization"),

    @SerialName(value = "waitForMerchantConfirmation")
    WAIT_FOR_MERCHANT_CONFIRMATION(label = "waitForMerchantConfirmation"),

    @SerialName(value = "waitForClientConfirmation")
    WAIT_FOR_CLIENT_CONFIRMATION(label = "waitForClientConfirmation"),

    @SerialName(value = "sbpInit")
    SBP_INIT(label = "sbpInit"),

    @SerialName(value = "qrCode")
    QR_CODE(label = "qrCode"),

    @SerialName(value = "digitalCard3ds")
    DIGITAL_CARD_3DS(label = "digitalCard3ds"),

    @SerialName(value = "otp")
    OTP(label = "otp"),

    @SerialName(value = "withdrawalConfirmation")
    WITHDRAWAL_CONFIRMATION(label = "withdrawalConfirmation"),

    @SerialName(value = "senderMessageOtp")
    SENDER_MESSAGE_OTP(label = "senderMessageOtp"),

    @SerialName(value = "waitForEmailConfirmation")
    WAIT_FOR_EMAIL_CONFIRMATION(label = "waitForEmailConfirmation"),

    @SerialName(value = "waitForEmailChanging")
    WAIT_FOR_EMAIL_CHANGING(label = "waitForEmailChanging"),

    @SerialName(value = "emailConfirmed")
    EMAIL_CONFIRMED(label = "emailConfirmed"),

    /**
     * UNKNOWN is chosen only when the payload contains this exact string. An unlisted type does
     * not fall back to it.
     */
    @SerialName(value = "unknown")
    UNKNOWN(label = "unknown"),

    @SerialName(value = "pollWaiting")
    POLL_WAITING(label = "pollWaiting"),

    /**
     * The wire string and the label are both extPayAuth, which does not follow the constant name.
     * Match payloads on the string, not on the name.
     */
    @SerialName(value = "extPayAuth")
    SF_APPROVE(label = "extPayAuth"),

    /**
     * Here too the wire string and the label, authenticatedFraudAction, do not follow the constant
     * name.
     */
    @SerialName(value = "authenticatedFraudAction")
    SF_MSISDN(label = "authenticatedFraudAction"),

    /**
     * This is the only constant whose label differs from its serialized form.
     */
    NOT_PARSABLE("not_parsable")
}
