package com.meldalor.process.commons.network.dto

/** The kinds of process that can be cancelled, each with its own cancel call. */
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
