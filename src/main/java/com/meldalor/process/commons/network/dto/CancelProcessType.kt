package com.meldalor.process.commons.network.dto

/** Which kind of process a cancellation is for; each has its own endpoint. */
enum class CancelProcessType {
    CARD,
    QIWI,
    REMOTE_IDENTIFICATION,
    SIMPLE,
    SUPER,
    VERIFICATION,
    GOSUSLUGI,
    PASSPORT_DATA_COMPLETION,
}
