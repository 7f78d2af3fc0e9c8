package com.meldalor.payments.commons.domain.dto

import android.os.Parcelable
import com.meldalor.payments.commons.network.dto.BankItemDTO
import com.meldalor.payments.commons.network.dto.OfficeItemDTO
import kotlinx.parcelize.Parcelize

/**
 * The bank and office picked on the bank search screen, handed back to the payment form through
 * the back stack bundle; autoConfirm is set when the bank's only office was taken without asking.
 */
@Parcelize
data class BankSelectionDTO(
    val bank: BankItemDTO,
    val office: OfficeItemDTO,
    val autoConfirm: Boolean,
) : Parcelable
