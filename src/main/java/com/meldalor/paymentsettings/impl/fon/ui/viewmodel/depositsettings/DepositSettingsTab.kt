package com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings

/** The deposit settings' pages: the saved cards and wallets, and where receipts are sent. */
enum class DepositSettingsTab {
    CARDS,
    RECEIPTS
}
