package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.walletwithdrawalc2c.domain

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

/**
 * Размер комиссии вывода средств с кошелька на счёт физического лица
 * @param amount Сумма перевода, списываемая с кошелька отправителя
 * @param amountWithFees Сумма операции с учётом комиссии
 * @param customerFeesAmount Сумма комиссии
 * @param minAmount Минимальная сумма перевода
 * @param maxAmount Максимальная сумма перевода
 * @param amountDescription Описание суммы перевода
 * @param isAmountValid Признак допустимости суммы перевода
 */
@Serializable
data class FeesByAmount(
    @Serializable(with = BigDecimalSerializer::class) val amount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class) val amountWithFees: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class) val customerFeesAmount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class) val minAmount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class) val maxAmount: BigDecimal,
    val amountDescription: String,
    val isAmountValid: Boolean
)
