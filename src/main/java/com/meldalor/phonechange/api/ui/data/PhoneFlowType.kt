package com.meldalor.phonechange.api.ui.data

/** What the phone screens do: add a first number, confirm the current one, or change it. */
enum class PhoneFlowType {
    ADD,
    CONFIRM,
    CHANGE
}
