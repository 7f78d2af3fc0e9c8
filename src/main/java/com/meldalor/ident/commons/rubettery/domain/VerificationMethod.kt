package com.meldalor.ident.commons.rubettery.domain

/** The ways of verifying that have a process of their own. */
enum class VerificationMethod {
    CARD,
    QIWI,
    REMOTE,
    SIMPLE,
    SUPER,
    GOSUSLUGI,
    PASSPORT_DATA_COMPLETION,
}
