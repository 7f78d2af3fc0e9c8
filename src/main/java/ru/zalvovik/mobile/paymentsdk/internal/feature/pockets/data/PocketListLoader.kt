package ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data

import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSummaryRepository
import ru.zalvovik.mobile.paymentsdk.internal.PocketsApi
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.BinResponse

/**
 * Класс, отвечающий за загрузку списка покетов.
 * Для загрузки использует либо [PocketsApi], либо [PocketsRepository] в зависимости от сводки платежа.
 */
internal class PocketListLoader(
    val paymentId: String,
    val pocketsApiService: PocketsApi,
    private val corePocketsRepository: PocketsRepository,
    private val paymentRepository: PaymentSummaryRepository,
) {
    /**
     * Единственный метод класса. Возвращает список покетов в зависимости от сводки платежа.
     * Если у сводки не выставлен `isBankAccountPayment`, то используется [PocketsApi], иначе используется
     * [PocketsRepository], ответ которого преобразуется в [PocketListResponse].
     *
     * @return [PocketListResponse] содержащий список покетов.
     */
    suspend fun loadPockets(): PocketListResponse {
        // The summary is fetched on every call, so the choice of source follows the current
        // payment state.
        val paymentSummary = paymentRepository.loadPaymentSummary()
        return if (!paymentSummary.isBankAccountPayment) {
            // Throws NullPointerException when the response carries no data, rather than returning
            // an empty list.
            pocketsApiService.fetchPockets(paymentId).responseData!!
        } else {
            val pocketData = corePocketsRepository.getPockets()
            PocketListResponse(
                pockets = pocketData.pockets.map {
                    Pocket(
                        it.pocketName,
                        it.channel,
                        it.pocketCode,
                        it.canUnbindPocket,
                        it.bin?.let { bin ->
                            BinResponse(brand = bin.brand, bankCode = bin.bankCode, bankName = bin.bankName)
                        },
                        it.recipientBic,
                        it.recipientAccount,
                        it.sberPocketId,
                    )
                },
                null,
                isNewPocketAllowed = pocketData.isNewPocketAllowed
            )
        }
    }
}
