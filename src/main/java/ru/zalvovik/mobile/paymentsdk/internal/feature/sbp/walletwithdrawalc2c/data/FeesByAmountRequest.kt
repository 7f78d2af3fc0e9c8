package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.walletwithdrawalc2c.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

/**
 * Параметры запроса комиссии вывода средств по СБП на счёт физлица
 * @param amount Сумма перевода, списываемая с кошелька отправителя
 * @param recipientBankId Идентификатор участника СБП-получателя
 */
@Serializable
internal class FeesByAmountRequest(
    @Serializable(with = BigDecimalSerializer::class) val amount: BigDecimal?,
    val recipientBankId: String
)
