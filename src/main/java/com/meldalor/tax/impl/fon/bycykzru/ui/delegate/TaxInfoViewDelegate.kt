package com.meldalor.tax.impl.fon.bycykzru.ui.delegate

import android.content.Context
import android.view.View
import android.widget.TextView
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.creator.BottomSheetDialogCreator
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO
import com.meldalor.R
import com.solrerix.ui.core.common.vo.IStringVO
import javax.inject.Inject

/**
 * Shows the tax breakdown in a bottom sheet: the title, and for an exact potential win the gross
 * winnings, the tax with its explanation, the tax returned and the net winnings. Without tax
 * info, or where tax is not supported, a tap shows nothing.
 */
class TaxInfoViewDelegate @Inject constructor(
    private val appMetaInfo: IAppMetaInfo
) : ITaxInfoViewDelegate {

    override fun onTaxInfoClicked(context: Context, state: BetTaxInfoVO) {
        val taxInfo = state as? BetTaxInfoVO.TaxInfo ?: return
        val isTablet = appMetaInfo.isTablet
        BottomSheetDialogCreator(context, isTablet)
            .obtainDialog(TaxInfoContentCreator(taxInfo))
            .show()
    }

    internal class TaxInfoContentCreator(
        private val taxInfo: BetTaxInfoVO.TaxInfo
    ) : DialogContentHolder.BaseContentCreator<TaxInfoContentCreator.Content>() {

        override fun getTitle(isTablet: Boolean): IStringVO = taxInfo.taxInfoTitle

        override fun createContentView(dialog: IDialog, context: Context, isTablet: Boolean) = Content(context, taxInfo)

        override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> = listOfNotNull(
            createPrimaryButton(context, isTablet, IStringVO.Resource(R.string.tax_info_action_close), onClick = dialog::dismiss)
        )

        class Content(context: Context, taxInfo: BetTaxInfoVO.TaxInfo) : DialogContentHolder.BaseContentView() {
            override val view: View = TextView(context).apply {
                text = when (taxInfo) {
                    is BetTaxInfoVO.TaxInfo.ExactPotentialWin -> listOf(
                        context.getString(R.string.tax_info_potential_gross_winnings, taxInfo.potentialGrossWinnings.get(context)),
                        context.getString(R.string.tax_info_tax, taxInfo.tax.get(context)),
                        taxInfo.taxMessage.get(context),
                        context.getString(R.string.tax_info_tax_back, taxInfo.taxBack.get(context)),
                        context.getString(R.string.tax_info_potential_net_winnings, taxInfo.potentialNetWinnings.get(context)),
                    ).filter(String::isNotBlank).joinToString("\n")
                    is BetTaxInfoVO.TaxInfo.RangePotentialWin -> context.getString(R.string.tax_info_range_potential_win)
                }
            }
        }
    }
}
