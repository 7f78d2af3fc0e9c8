package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal
import ru.zalvovik.mobile.core.fee.di.FeesComponent
import ru.zalvovik.mobile.core.fee.domain.FeesByAmountRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.walletwithdrawalc2c.domain.FeesByAmount

/** The fee of a transfer of [amount] to the bank [bankId] ([AmountInputViewModel]). */
internal interface FeesRepository {
    suspend fun getFeesByAmount(amount: BigDecimal?, bankId: String): FeesByAmount
}

/** Over the core's fees of the payment (`fees/byAmount`); no amount yet asks for zero. */
internal class CoreFeesRepository(private val paymentId: String) : FeesRepository {

    override suspend fun getFeesByAmount(amount: BigDecimal?, bankId: String): FeesByAmount {
        val fees = FeesComponent.getOrCreate(paymentId).feesRepository
            .getFeesByAmount(FeesByAmountRequest(amount = amount.orZero().toFloat(), recipientBankId = bankId))
        return FeesByAmount(
            amount = fees.amount?.toBigDecimal() ?: amount.orZero(),
            amountWithFees = fees.amountWithFees.toBigDecimal(),
            customerFeesAmount = fees.customerFeesAmount.toBigDecimal(),
            minAmount = fees.minAmount.toBigDecimal(),
            maxAmount = fees.maxAmount.toBigDecimal(),
            amountDescription = fees.amountDescription,
            isAmountValid = fees.isAmountValid,
        )
    }
}
