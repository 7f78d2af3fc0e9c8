/*
 * Turns domain bonus offers into DepositOfferVO rows for a deposit form field and its selection
 * dialog, and builds an alert naming the payment systems that suit an offer. The public form and
 * dialog offer methods differ only in selection, enabled state and trailing icon, and both
 * delegate to mapDepositOfferVO, while the "without bonus" rows come from mapNoOfferVO. Text that
 * needs an Android context is deferred through Callback VOs and resolved later.
 */
package com.meldalor.payments.impl.fon.ui.mapper

import com.solrerix.domain.bonuses.model.Offer
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.payments.commons.domain.model.DepositFacility
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.DepositOfferVO
import javax.inject.Inject

class BonusOfferToDepositOfferMapper @Inject constructor(
    private val currencyFormatter: ICurrencyFormatter,
    private val imageUrlFormatter: IImageUrlFormatter,
) {

    /**
     * The collapsed form row is never marked selected and ends with a chevron; isEnabled also
     * decides between the offer's own icon and the no-offer drawable.
     */
    fun mapFormItemVO(staticUrl: String, offer: Offer, isEnabled: Boolean) = mapDepositOfferVO(
        staticUrl = staticUrl,
        offer = offer,
        isSelected = false,
        isEnabled = isEnabled,
        endIcon = IImageVO.Resource(R.drawable.ic_chevron_down_grey_500_100)
    )

    /**
     * The id differs from the dialog's no-offer row, so the two rows stay distinct.
     */
    fun mapFormItemNoOfferVO(): DepositOfferVO {
        return mapNoOfferVO(
            id = "form_item_no_offer_id",
            isSelected = false,
            isEnabled = true,
            endIcon = IImageVO.Resource(R.drawable.ic_chevron_down_grey_500_100)
        )
    }

    fun mapDialogItemNoOfferVO(isSelected: Boolean): DepositOfferVO {
        return mapNoOfferVO(
            id = "dialog_item_no_offer_id",
            isSelected = isSelected,
            isEnabled = true
        )
    }

    /**
     * Chooses the text by list size: several facilities give a header followed by one formatted
     * line per facility, exactly one puts its name into a single sentence, and an empty list gives
     * a fixed message. All three branches share one alert id.
     */
    fun mapOfferPaymentSystemAlert(suitablePaymentSystems: List<DepositFacility>): AlertVO {
        return if (suitablePaymentSystems.size > 1) {
            AlertVO.Default(
                id = "offer_payment_system_alert_id",
                mainText = ICharSequenceVO.Callback {
                    // The builder itself is returned as the CharSequence, and no separator is
                    // added between items, so any spacing must come from the item format string.
                    // For example, two facilities yield the header plus two appended item strings.
                    val builder = StringBuilder(it.getString(R.string.payments_deposit_offers_alert_multiple_ps))
                    suitablePaymentSystems.forEach { facility ->
                        builder.append(
                            it.getString(
                                R.string.payments_deposit_offers_payment_system_alert_item_format,
                                facility.name.get(it)
                            )
                        )
                    }
                    builder
                }
            )
        } else if (suitablePaymentSystems.size == 1) {
            AlertVO.Default(
                id = "offer_payment_system_alert_id",
                mainText = ICharSequenceVO.Callback {
                    it.getString(
                        R.string.payments_deposit_offers_alert_single_ps,
                        suitablePaymentSystems.firstOrNull()?.name?.get(it) ?: ""
                    )
                }
            )
        } else {
            AlertVO.Default(
                id = "offer_payment_system_alert_id",
                mainText = ICharSequenceVO.Callback {
                    it.getString(R.string.payments_deposit_offers_alert_none_ps)
                },
            )
        }
    }

    private fun mapDepositOfferVO(
        staticUrl: String,
        offer: Offer,
        isSelected: Boolean,
        isEnabled: Boolean,
        endIcon: IImageVO?,
    ): DepositOfferVO {
        // Formatted once, before the title callback is built
        val offerBonusSum = (offer as? Offer.BonusOffer)?.bonusSum?.let {
            currencyFormatter.format(it)
        } ?: ""
        return DepositOfferVO(
            id = offer.offerId,
            title = IStringVO.Callback { context ->
                offer.title.replace(
                    oldValue = "%bonusSum%", newValue = offerBonusSum
                )
            },
            subTitle = offer.subTitle?.asVO() ?: IStringVO.EMPTY,
            isSelected = isSelected,
            isEnabled = isEnabled,
            icon = if (isEnabled) {
                // A missing icon URL, or a formatter result of null, leaves the enabled row with
                // no icon at all.
                offer.offerIconUrl?.let {
                    imageUrlFormatter.format(staticUrl, it)?.let { IImageVO.Url(it.fullUrl) }
                }
            } else IImageVO.Resource(R.drawable.ic_no_offer),
            endIcon = endIcon,
            meta = offer
        )
    }

    /**
     * Dialog rows are always enabled, take their selection from the caller, and end with a
     * grey-tinted info icon.
     */
    fun mapDialogItemVO(staticUrl: String, offer: Offer, isSelected: Boolean) = mapDepositOfferVO(
        staticUrl = staticUrl,
        offer = offer,
        isSelected = isSelected,
        isEnabled = true,
        endIcon = IImageVO.Resource(R.drawable.ic_info_circle, IColorVO.Attribute(R.attr.color_grey_500_100))
    )

    /**
     * Has no subtitle and a null meta, unlike offer rows, which carry their Offer; endIcon
     * defaults to none, which is what the dialog row uses.
     */
    private fun mapNoOfferVO(
        id: String,
        isSelected: Boolean,
        isEnabled: Boolean,
        endIcon: IImageVO? = null,
    ) = DepositOfferVO(
        id = id,
        title = IStringVO.Resource(R.string.payments_deposit_offers_item_without_bonus),
        subTitle = null,
        isSelected = isSelected,
        isEnabled = isEnabled,
        icon = IImageVO.Resource(R.drawable.ic_no_offer),
        endIcon = endIcon,
        meta = null
    )
}
