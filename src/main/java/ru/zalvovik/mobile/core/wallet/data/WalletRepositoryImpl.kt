/*
 * Starts a wallet for this payment by posting the wallet code and a cybertonicaTid.
 */
package ru.zalvovik.mobile.core.wallet.data

import ru.zalvovik.mobile.core.ZalvovikMobileCoreSdk
import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.wallet.domain.WalletRepository

internal class WalletRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient,
) : WalletRepository {

    override suspend fun startWallet(pocketCode: String) {
        zalvovikHttpClient
            .post<StartWalletRequest, Unit>(
                path = "/payment/$paymentId/start/wallet",
                body = StartWalletRequest(pocketCode, ZalvovikMobileCoreSdk.cybertonicaTidProvider())
            )
    }
}
