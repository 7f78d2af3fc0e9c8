package com.meldalor.email.impl.fon.ui.data

/** What the e-mail screens do: add a first address, confirm the current one, or change it. */
enum class EmailFlowType {
    ADD,
    CONFIRM,
    CHANGE
}
