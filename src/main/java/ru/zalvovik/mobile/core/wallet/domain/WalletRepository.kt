/*
 * Declares one suspending operation that starts the wallet for a pocket code.
 */
package ru.zalvovik.mobile.core.wallet.domain

interface WalletRepository {
    suspend fun startWallet(pocketCode: String)
}
