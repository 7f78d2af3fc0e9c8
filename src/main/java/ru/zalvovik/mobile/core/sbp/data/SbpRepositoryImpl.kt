/*
 * Fetches SBP payment data through the HTTP client, tying every request to the one payment id
 * given at construction. The two payment calls put that id in the URL path.
 */
package ru.zalvovik.mobile.core.sbp.data

import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.sbp.domain.PamOfSbp
import ru.zalvovik.mobile.core.sbp.domain.SbpBanks
import ru.zalvovik.mobile.core.sbp.domain.SbpPaymentDetails
import ru.zalvovik.mobile.core.sbp.domain.SbpRepository

internal class SbpRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient
) : SbpRepository {
    override suspend fun getSbpPaymentDetails(): SbpPaymentDetails =
        zalvovikHttpClient.get("/payment/$paymentId/sbpPaymentDetails")

    /**
     * Both arguments are sent together as a PamOfSbpRequest body.
     */
    override suspend fun getPamOfSbp(pocketCode: String, recipientBankId: String): PamOfSbp =
        zalvovikHttpClient.post("/payment/$paymentId/pamOfSbp", PamOfSbpRequest(pocketCode, recipientBankId))

    /**
     * This path has no payment segment, so the payment id is passed through the paymentIdHeader
     * argument.
     */
    override suspend fun getBanksOfSbp(recipientPhone: String): SbpBanks =
        zalvovikHttpClient.post("/info/banksOfSbp", BanksOfSbpRequest(recipientPhone), paymentIdHeader = paymentId)
}
