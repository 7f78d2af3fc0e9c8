/*
 * Starts a SberPay payment by handing it to the pockets repository. Each SberPayPaymentRequest is
 * mapped into a StartPocketRequest and passed to startPocket, with no state kept between calls.
 */
package ru.zalvovik.mobile.core.sberpay.data

import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository
import ru.zalvovik.mobile.core.pocket.domain.StartPocketRequest
import ru.zalvovik.mobile.core.sberpay.domain.SberPayPaymentRequest
import ru.zalvovik.mobile.core.sberpay.domain.SberPayRepository

class SberPayRepositoryImpl(
    private val pocketsRepository: PocketsRepository,
) : SberPayRepository {
    @Throws(ApiException::class)
    override suspend fun startPayment(request: SberPayPaymentRequest) {
        // The channel goes first and the second positional argument is always null. The other
        // fields pass through by name unchanged, so nullable inputs stay null.
        pocketsRepository.startPocket(
            StartPocketRequest(
                request.channel,
                null,
                pocketName = request.pocketName,
                sberPocketId = request.sberPocketId,
                appInstalled = request.appInstalled,
                appDeepLink = request.appDeepLink,
                rememberPocket = request.rememberPocket
            )
        )
    }

}
