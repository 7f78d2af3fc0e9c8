package com.meldalor.process.commons.domain

import com.meldalor.process.commons.network.dto.CODE_CAPTCHA_REQUIRED

/**
 * The answer of every step of a client process (`getProcessState`, `createProcess`, ...): the
 * process id and state name, the error of the call (code 0 when none), the rejection of the
 * process, and the error of the last step the process itself refused (a wrong code, ...).
 * Fields are filled by Gson from the server's answer.
 */
abstract class AbstractProcessState {

    var processId: String? = null
        private set

    var processState: String? = null
        private set

    /** What the call did ("processState", "success", "error"). */
    var result: String? = null
        private set

    var errorCode: Int = 0
        private set

    var errorMessage: String? = null
        private set

    var errorDisplayMessage: String? = null
        private set

    /** Set when the server rejected the process; 0 otherwise. */
    var rejectionCode: Int = 0
        private set

    var rejectionMessage: String? = null
        private set

    var rejectionDisplayMessage: String? = null
        private set

    /** The error of the last step within a running process (the process goes on). */
    var lastError: Error? = null
        private set

    /** The call failed: the answer carries an error code. */
    val isError: Boolean
        get() = errorCode != 0

    /** The process was rejected by the server. */
    val isRejected: Boolean
        get() = rejectionCode != 0

    /** The server asks for a captcha before the process can start. */
    val isCaptchaRequired: Boolean
        get() = errorCode == CODE_CAPTCHA_REQUIRED

    /** The rejection text to show: the display message, else the raw one. */
    val suggestedRejectionMessage: String?
        get() = rejectionDisplayMessage ?: rejectionMessage

    /** The call's error text for the user: the display message, else the raw one. */
    fun retrieveUiErrorMessage(): String? = errorDisplayMessage ?: errorMessage

    abstract val isProcessing: Boolean

    abstract val isTerminated: Boolean

    /** An error of one step: its code and texts. */
    class Error {
        var errorCode: Int = 0
            private set

        var errorMessage: String? = null
            private set

        var errorDisplayMessage: String? = null
            private set

        /** The text for the user: the display message, else the raw one. */
        fun retrieveUiErrorMessage(): String? = errorDisplayMessage ?: errorMessage
    }
}
