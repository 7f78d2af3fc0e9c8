/*
 * Collects string error codes as compile-time constants, one per failure kind, such as bad or
 * expired tokens, SMS and email code limits, payment state, bank lookups and device identity.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ErrorCodes {
    companion object {
        /**
         * These constants are private to the companion, so they are visible only inside
         * ErrorCodes; const values are inlined wherever they are referenced.
         */
        private const val UNAUTHORIZED = "unauthorized"
        /**
         * Token codes for email confirmation: one for an invalid token and one for an expired
         * token.
         */
        private const val INVALID_EMAIL_CONFIRMATION_TOKEN = "invalidEmailConfirmationToken"
        private const val EXPIRED_EMAIL_CONFIRMATION_TOKEN = "expiredEmailConfirmationToken"
        /**
         * SMS code failures: expiry and the rate limit are here, and the incorrect-code value is
         * declared near the end.
         */
        private const val EXPIRED_SMS_CODE = "expiredSmsCode"
        private const val SMS_LIMIT_EXCEEDED = "smsLimitExceeded"
        /**
         * Email code failures: a wrong code, an expired code and an exceeded attempt limit.
         */
        private const val INCORRECT_EMAIL_CODE = "incorrectEmailCode"
        private const val EXPIRED_EMAIL_CODE = "expiredEmailCode"
        private const val EMAIL_CODE_LIMIT_EXCEEDED = "emailCodeLimitExceeded"
        private const val INVALID_CUSTOMER = "invalidCustomer"
        private const val POCKET_NOT_FOUND = "pocketNotFound"
        private const val INVALID_FORMAT = "invalidFormat"
        private const val INVALID_DEVICE_IDENTITY = "invalidDeviceIdentity"
        private const val INTERNAL_ERROR = "internalError"
        private const val USER_DOES_NOT_EXIST = "userDoesNotExist"
        private const val PAYMENT_NOT_FOUND = "paymentNotFound"
        private const val USER_HAS_NOT_ACCEPTED_OFFER = "userHasNotAcceptedOffer"
        private const val BLOCKED_USER = "blockedUser"
        /**
         * The value is wrapped onto the next line only for length; it is still one ordinary string
         * constant.
         */
        private const val INVALID_PAYMENT_STATUS_FOR_OPERATION =
            "invalidPaymentStatusForOperation"
        private const val NOT_ENOUGH_MONEY = "notEnoughMoney"
        private const val SECURITY_FAILURE = "securityFailure"
        private const val EXPIRED_PAYMENT = "expiredPayment"
        private const val CUSTOMER_LIMIT_EXCEEDED = "customerLimitExceeded"
        private const val TOO_MANY_REQUESTS = "tooManyRequests"
        /**
         * Bank-detail codes covering BIC validation, bank lookup, BIN validation and bank account
         * validation.
         */
        private const val INVALID_BIC = "invalidBic"
        private const val BANK_NOT_FOUND = "bankNotFound"
        private const val INVALID_BIN = "invalidBin"
        private const val ALIEN_ACCOUNT = "alienAccount"
        private const val INVALID_BANK_ACCOUNT = "invalidBankAccount"
        private const val BAD_CREDENTIALS = "badCredentials"
        private const val ILLEGAL_PASSWORD = "illegalPassword"
        private const val SDK_IS_NOT_SUPPORTED = "sdkIsNotSupported"
        private const val CONSTRAINT_VIOLATIONS = "constraintViolations"
        private const val UNBINDING_NOT_ALLOWED_FOR_POCKET = "unbindingNotAllowedForPocket"
        private const val INCORRECT_SMS_CODE = "incorrectSmsCode"
        private const val POCKET_BLACKLISTED = "pocketBlacklisted"
        private const val SBP_IS_NOT_AVAILABLE = "sbpIsNotAvailable"
    }
}
