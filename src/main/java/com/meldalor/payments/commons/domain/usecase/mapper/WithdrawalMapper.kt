package com.meldalor.payments.commons.domain.usecase.mapper

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.payments.commons.R
import com.meldalor.payments.commons.domain.dto.WithdrawalFormDTO
import com.meldalor.payments.commons.domain.model.SplitTitle
import com.meldalor.payments.commons.domain.model.WithdrawalFacility
import com.meldalor.payments.commons.domain.model.WithdrawalForm
import com.meldalor.tickets.commons.network.support.data.CommissionDTO
import com.meldalor.tickets.commons.network.support.data.TicketTypeDTO

/**
 * Mapper for converting network DTOs to domain models for withdrawal feature
 */
object WithdrawalMapper {

    /**
     * Converts a map of TicketTypeDTO to a list of WithdrawalFacility
     */
    fun mapFacilities(
        facilities: Map<String, TicketTypeDTO>,
        selectedFacilityId: String?,
        siteBaseUrl: String
    ): List<WithdrawalFacility> =
        facilities.values.map { facility ->
            facility.fee?.withdraw?.toDomain()
            // After mapping, favorites are moved to the front. sortedByDescending is stable, so
            // within each group the map's iteration order is kept.
            WithdrawalFacility(
                id = facility.id,
                name = IStringVO.Plain(facility.name),
                logoUrl = createFullUrl(siteBaseUrl, facility.logoUrl),
                fee = mapFeeString(facility.commission),
                isInactive = facility.isInactive,
                isSelected = facility.id == selectedFacilityId,
                isFavourite = facility.isFavourite,
                form=facility.form,
                limits=facility.limits,
                // Inactive facilities are selectable only when the error code is 506
                isClickable = if (facility.isInactive) {
                    // Only error code 506 counts here, while deposit facilities also accept 110,
                    // so the two availability rules differ.
                    facility.errorForm?.errorCode == 506
                } else {
                    // Active facilities are always available, whatever errorForm holds.
                    true
                },
                splitTitle = if (!facility.form?.splitTitle?.title.isNullOrEmpty()
                    && !facility.form?.splitTitle?.subTitle.isNullOrEmpty()
                )
                    SplitTitle(
                        facility.form.splitTitle.title,
                        facility.form.splitTitle.subTitle
                    )
                else
                    null,
            )
        }.sortedByDescending { it.isFavourite }

    /**
     * Maps commission DTO to IStringVO for display
     */
    private fun mapFeeString(commissionDto: CommissionDTO?): IStringVO {
        val caption = commissionDto?.caption
        val value = commissionDto?.value
        // Both caption and value must be non-empty, otherwise the generic fallback is used. For
        // example, caption "Fee" and value "1.5%" give "Fee 1.5%".
        return if (commissionDto != null && !caption.isNullOrEmpty() && !value.isNullOrEmpty()) {
            IStringVO.Plain("$caption $value")
        } else {
            // The deposit-named "commission unknown" string is shared by withdrawals.
            IStringVO.Resource(R.string.payments_deposit_facility_commission_unknown)
        }
    }

    /**
     * Converts WithdrawalFormDTO to WithdrawalForm domain model
     */
    fun mapForm(form: WithdrawalFormDTO): WithdrawalForm {
        // This when is used as an expression with no else branch, so every WithdrawalFormDTO
        // subtype needs a branch here for the code to compile.
        return when (form) {
            is WithdrawalFormDTO.Data -> WithdrawalForm.Data(
                limits = form.limits,
                dto = form.form,
                webViewType = form.webViewType,
                feeItems = form.fee?.withdraw?.toDomain()
            )
            is WithdrawalFormDTO.DepositRequired -> WithdrawalForm.DepositRequired(
                withdrawalFacilityID = form.withdrawalFacilityID,
                redirectDepositFacilityID = form.redirectDepositFacilityID,
                errorDescription = form.errorDescription
            )
            is WithdrawalFormDTO.FormNotFound -> WithdrawalForm.FormNotFound
            is WithdrawalFormDTO.PaymentFacilityUnavailable -> WithdrawalForm.PaymentFacilityUnavailable(
                errorDescription = form.errorDescription
            )
            is WithdrawalFormDTO.LowBalance -> WithdrawalForm.LowBalance(
                errorDescription = form.errorDescription
            )
        }
    }

    /**
     * Creates full URL by combining base URL with relative path
     */
    private fun createFullUrl(baseUrl: String, relativeUrl: String?): String? {
        // A null, empty or whitespace-only path gives a null logo URL rather than the bare base
        // URL.
        if (relativeUrl == null || relativeUrl.isBlank()) {
            return null
        }

        // If already a full URL, return as-is
        if (relativeUrl.startsWith("http")) {
            // Any path starting with "http", including "https", is returned without the base
            // prefix.
            return relativeUrl
        }

        // Combine base URL with relative path
        return if (relativeUrl.startsWith("/")) {
            // Avoid a double slash when the base URL already ends with '/'
            if (baseUrl.endsWith("/")) {
                baseUrl + relativeUrl.substring(1)
            } else {
                baseUrl + relativeUrl
            }
        } else {
            // Relative URL doesn't start with '/', so insert the separator
            "$baseUrl/$relativeUrl"
        }
    }
}
