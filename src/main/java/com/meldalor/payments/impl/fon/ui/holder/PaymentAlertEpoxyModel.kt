/*
 * Shows one payment alert in an Epoxy list. The model passes its view object, two optional
 * listeners and two placement flags to Holder.bind, which configures an AlertWidget. The flags
 * choose the widget's top margin, so the first alert and a credit card alert can sit differently
 * from the alerts that follow.
 */
package com.meldalor.payments.impl.fon.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.payments.impl.fon.R

internal abstract class PaymentAlertEpoxyModel : EpoxyModelWithHolder<PaymentAlertEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: AlertVO

    /**
     * Both listeners are excluded from hashing, so new lambda instances alone do not count as a
     * model change during diffing.
     */
    @EpoxyAttribute(
        EpoxyAttribute.Option.DoNotHash
    )
    var onUrlClickListener: ((String) -> Unit)? = null

    @EpoxyAttribute(
        EpoxyAttribute.Option.DoNotHash
    )
    var onButtonClickListener: (() -> Unit)? = null

    @EpoxyAttribute
    var firstAlertFlag: Boolean = true

    @EpoxyAttribute
    var creditCardAlertFlag: Boolean = false

    override fun getDefaultLayout() = R.layout.vh_alert

    override fun bind(holder: Holder) {
        holder.bind(
            viewObject,
            onButtonClickListener,
            firstAlertFlag,
            creditCardAlertFlag,
            onUrlClickListener
        )
    }

    class Holder : KotlinEpoxyHolder() {

        private val alertWidget by bind<AlertWidget>(R.id.alert_widget)

        private val topMargin = 8
        private val firstAlertTopMargin = 12
        private var creditCardMargin = 0

        fun bind(
            viewObject: AlertVO,
            onButtonClickListener: (() -> Unit)?,
            isFirstAlert : Boolean,
            isCreditCardAlertFlag : Boolean,
            onUrlClickListener: ((String) -> Unit)?
        ) {
            // The credit card flag wins over the first-alert flag. A credit card alert gets 0
            // whatever the other flag says. Otherwise the first alert gets 12 and every later
            // alert gets 8. For example, firstAlertFlag true with creditCardAlertFlag false gives
            // 12.
            val alertTopMargin = if (isCreditCardAlertFlag) {
                creditCardMargin
            } else {
                if (isFirstAlert) {
                    firstAlertTopMargin
                } else {
                    topMargin
                }
            }

            alertWidget.setViewObject(viewObject)
            alertWidget.setTopMargin(alertTopMargin)
            // A null listener is replaced with a no-op, so no listener from an earlier bind remains.
            alertWidget.setOnButtonClickListener(onButtonClickListener ?: {})
            alertWidget.setOnUrlClickListener(onUrlClickListener ?: { _ -> })
        }
    }
}
