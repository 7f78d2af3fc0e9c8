/*
 * Serializable body posted when a wallet is started.
 */
package ru.zalvovik.mobile.core.wallet.data

import kotlinx.serialization.Serializable

@Serializable
internal data class StartWalletRequest(
    val walletCode: String,
    val cybertonicaTid: String?,
)
