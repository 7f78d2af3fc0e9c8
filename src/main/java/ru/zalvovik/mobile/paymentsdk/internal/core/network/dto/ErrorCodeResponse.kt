/*
 * Lists the error codes the server can send. Each server code is stored twice, as its serial name
 * and as its value property, and both use the same string. kotlinx.serialization uses the serial
 * name when it decodes JSON, and fromValue uses the value property for manual lookups. The last
 * three constants have no serial name; their comments say they mark a failed connection, malformed
 * JSON and an unknown error that the server does not send. fromValue falls back to UNKNOWN, so an
 * unmatched string never throws there.
 */
package ru.zalvovik.mobile.paymentsdk.internal.core.network.dto

/**
 * With default JSON settings, a code string that matches no serial name and no constant name fails
 * decoding instead of mapping to UNKNOWN; only fromValue has that fallback.
 */
@kotlinx.serialization.Serializable
enum class ErrorCodeResponse(val value: String) {
    /**
     * The serial name and the value must stay identical, because JSON decoding matches the serial
     * name while fromValue matches the value. If only one is renamed, "invalidFormat" could still
     * decode to INVALID_FORMAT while fromValue returns UNKNOWN.
     */
    @kotlinx.serialization.SerialName("invalidFormat")
    INVALID_FORMAT("invalidFormat"),

    @kotlinx.serialization.SerialName("invalidDeviceIdentity")
    INVALID_DEVICE_IDENTITY("invalidDeviceIdentity"),

    @kotlinx.serialization.SerialName("internalError")
    INTERNAL_ERROR("internalError"),

    @kotlinx.serialization.SerialName("userDoesNotExist")
    USER_DOES_NOT_EXIST("userDoesNotExist"),

    @kotlinx.serialization.SerialName("paymentNotFound")
    PAYMENT_NOT_FOUND("paymentNotFound"),

    @kotlinx.serialization.SerialName("userHasNotAcceptedOffer")
    USER_HAS_NOT_ACCEPTED_OFFER("userHasNotAcceptedOffer"),

    @kotlinx.serialization.SerialName("blockedUser")
    BLOCKED_USER("blockedUser"),

    @kotlinx.serialization.SerialName("invalidPaymentStatusForOperation")
    INVALID_PAYMENT_STATUS_FOR_OPERATION("invalidPaymentStatusForOperation"),

    @kotlinx.serialization.SerialName("notEnoughMoney")
    NOT_ENOUGH_MONEY("notEnoughMoney"),

    @kotlinx.serialization.SerialName("securityFailure")
    SECURITY_FAILURE("securityFailure"),

    @kotlinx.serialization.SerialName("expiredPayment")
    EXPIRED_PAYMENT("expiredPayment"),

    @kotlinx.serialization.SerialName("customerLimitExceeded")
    CUSTOMER_LIMIT_EXCEEDED("customerLimitExceeded"),

    @kotlinx.serialization.SerialName("tooManyRequests")
    TOO_MANY_REQUESTS("tooManyRequests"),

    @kotlinx.serialization.SerialName("invalidBic")
    INVALID_BIC("invalidBic"),

    @kotlinx.serialization.SerialName("bankNotFound")
    BANK_NOT_FOUND("bankNotFound"),

    @kotlinx.serialization.SerialName("invalidBin")
    INVALID_BIN("invalidBin"),

    @kotlinx.serialization.SerialName("alienAccount")
    ALIEN_ACCOUNT("alienAccount"),

    @kotlinx.serialization.SerialName("invalidBankAccount")
    INVALID_BANK_ACCOUNT("invalidBankAccount"),

    @kotlinx.serialization.SerialName("badCredentials")
    BAD_CREDENTIALS("badCredentials"),

    @kotlinx.serialization.SerialName("illegalPassword")
    ILLEGAL_PASSWORD("illegalPassword"),

    @kotlinx.serialization.SerialName("sdkIsNotSupported")
    SDK_IS_NOT_SUPPORTED("sdkIsNotSupported"),

    @kotlinx.serialization.SerialName("constraintViolations")
    CONSTRAINT_VIOLATIONS("constraintViolations"),

    @kotlinx.serialization.SerialName("unbindingNotAllowedForPocket")
    UNBINDING_NOT_ALLOWED_FOR_POCKET("unbindingNotAllowedForPocket"),

    @kotlinx.serialization.SerialName("incorrectSmsCode")
    INCORRECT_SMS_CODE("incorrectSmsCode"),

    @kotlinx.serialization.SerialName("pocketBlacklisted")
    POCKET_BLACKLISTED("pocketBlacklisted"),

    @kotlinx.serialization.SerialName("sbpIsNotAvailable")
    SBP_IS_NOT_AVAILABLE("sbpIsNotAvailable"),

    @kotlinx.serialization.SerialName("unauthorized")
    UNAUTHORIZED("unauthorized"),

    @kotlinx.serialization.SerialName("invalidEmailConfirmationToken")
    INVALID_EMAIL_CONFIRMATION_TOKEN("invalidEmailConfirmationToken"),

    @kotlinx.serialization.SerialName("expiredEmailConfirmationToken")
    EXPIRED_EMAIL_CONFIRMATION_TOKEN("expiredEmailConfirmationToken"),

    @kotlinx.serialization.SerialName("expiredSmsCode")
    EXPIRED_SMS_CODE("expiredSmsCode"),

    @kotlinx.serialization.SerialName("smsLimitExceeded")
    SMS_LIMIT_EXCEEDED("smsLimitExceeded"),

    @kotlinx.serialization.SerialName("incorrectEmailCode")
    INCORRECT_EMAIL_CODE("incorrectEmailCode"),

    @kotlinx.serialization.SerialName("expiredEmailCode")
    EXPIRED_EMAIL_CODE("expiredEmailCode"),

    @kotlinx.serialization.SerialName("emailCodeLimitExceeded")
    EMAIL_CODE_LIMIT_EXCEEDED("emailCodeLimitExceeded"),

    @kotlinx.serialization.SerialName("invalidCustomer")
    INVALID_CUSTOMER("invalidCustomer"),

    @kotlinx.serialization.SerialName("pocketNotFound")
    POCKET_NOT_FOUND("pocketNotFound"),

    // Код не приходит от сервера
    // Произошла ошибка соединения
    BAD_CONNECTION("BAD_CONNECTION"),

    // Некорректный json
    INVALID_JSON(""),

    // Неизвестная ошибка
    UNKNOWN("");

    companion object {
        /**
         * Scans values() in declaration order and compares strings case-sensitively. For example,
         * "notEnoughMoney" gives NOT_ENOUGH_MONEY, while "NotEnoughMoney" gives UNKNOWN.
         */
        fun fromValue(value: String) = values().find { it.value == value } ?: UNKNOWN
    }
}
