package com.meldalor.payments.commons.domain.usecase.mapper

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.form.impl.fon.sdklegacy.model.CommissionDTO
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.payments.commons.R
import com.meldalor.payments.commons.domain.dto.DepositFormDTO
import com.meldalor.payments.commons.domain.model.DepositFacility
import com.meldalor.payments.commons.domain.model.DepositForm
import com.meldalor.payments.commons.domain.model.SplitTitle

/**
 * Mapper for converting network DTOs to domain models for deposit feature
 */
object DepositMapper {

    /**
     * Converts a map of FacilityDTO.Item to a list of DepositFacility
     */
    fun mapFacilities(
        facilities: Map<String, FacilityDTO.Item>,
        selectedFacilityId: String?,
        siteBaseUrl: String
    ): List<DepositFacility> =
        facilities.values.map { facility ->
            DepositFacility(
                id = facility.id,
                ident = facility.psIdent,
                name = IStringVO.Plain(facility.name),
                logoUrl = createFullUrl(siteBaseUrl, facility.logoUrl),
                fee = mapFeeString(facility.commission),
                feeItems = facility.fee?.deposit?.toDomain(),
                isInactive = facility.isInactive,
                isSelected = facility.id == selectedFacilityId,
                isFavourite = facility.isFavourite,
                // Inactive facilities stay selectable for error codes 506 and 110
                isClickable = !facility.isInactive
                        || facility.errorForm?.errorCode == 506
                        || facility.errorForm?.errorCode == 110,
                hasAmountField = facility.form.fields.any { it.name == Field.Type.AMOUNT.value },
                splitTitle = if (!facility.form.splitTitle?.title.isNullOrEmpty()
                    && !facility.form.splitTitle?.subTitle.isNullOrEmpty()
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
        // Both caption and value must be non-empty. If either is missing, the generic "commission
        // unknown" resource is shown instead of half a label. For example, caption "Fee" and value
        // "2%" give "Fee 2%".
        return if (commissionDto != null && !caption.isNullOrEmpty() && !value.isNullOrEmpty()) {
            IStringVO.Plain("$caption $value")
        } else {
            // Also used when commissionDto itself is null.
            IStringVO.Resource(R.string.payments_deposit_facility_commission_unknown)
        }
    }

    /**
     * Converts DepositFormDTO to DepositForm domain model
     */
    fun mapForm(form: DepositFormDTO): DepositForm {
        // This when is used as an expression with no else branch, so every DepositFormDTO subtype
        // needs a branch here for the code to compile.
        return when (form) {
            is DepositFormDTO.Data -> DepositForm.Data(
                facilityID = form.facility.id,
                limits = form.facility.limits,
                feeItems = form.facility.fee?.deposit?.toDomain(),
                dto = form.form,
                webViewType = form.facility.webViewType
            )
            is DepositFormDTO.PaymentFacilityUnavailable -> DepositForm.PaymentFacilityUnavailable(
                errorDescription = form.errorDescription
            )
            is DepositFormDTO.FormNotFound -> DepositForm.FormNotFound
        }
    }

    /**
     * Creates full URL by combining base URL with relative path
     */
    private fun createFullUrl(baseUrl: String, relativeUrl: String?): String? {
        // A null, empty or whitespace-only path yields no logo URL at all, rather than the bare
        // base URL.
        if (relativeUrl == null || relativeUrl.isBlank()) {
            return null
        }

        // If already a full URL, return as-is
        if (relativeUrl.startsWith("http")) {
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
