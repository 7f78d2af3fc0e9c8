package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A bank-selection case: what the bank picker shows and what picking a bank does.
 */
internal interface PaymentDataSource {
    val count: Int

    val subtitle: String

    suspend fun loadItems(): List<SbpBank>

    suspend fun saveItem(sbpBankViewState: SbpBankViewState, str: String)

    val policy: BankSelectionState

    val title: String

    val isEnabled: Boolean

    val isSelected: Boolean

    val isVisible: Boolean

    val index: Int
}
