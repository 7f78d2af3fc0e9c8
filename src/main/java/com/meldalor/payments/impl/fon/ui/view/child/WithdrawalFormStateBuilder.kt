/*
 * Builds the Epoxy model list for the withdrawal screen. When invoked with an EpoxyController, it
 * walks the given view objects in order and adds one model for each recognised type. Models get
 * fixed, prefixed or hash-derived ids, and their clicks go to small callback objects that wrap the
 * fragment, its view model or its footer delegate. A WithdrawalFormVO also creates a fresh
 * WithdrawalFormController from the fragment's dependencies and stores it on the fragment, so a
 * build changes fragment state and needs an attached AppCompatActivity.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.ui.viewholder.InnerLoadingEpoxyModel_
import com.meldalor.core.ui.viewholder.InnerLoadingVO
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.ui.controller.WithdrawalFormController
import com.meldalor.payments.impl.fon.ui.holder.PaymentAlertEpoxyModel_
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFormEpoxyModel_
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFormVO
import com.meldalor.payments.impl.fon.ui.vo.DepositRequiredVO
import com.meldalor.payments.impl.fon.ui.vo.PaymentFacilityUnavailableVO
import com.meldalor.payments.impl.fon.ui.widget.PaymentsProblemWidgetModel_

import io.reactivex.functions.Action

/**
 * Holds the item snapshot to render, the lifecycle passed to the form controller, and the fragment
 * that supplies dependencies and receives callbacks.
 */
internal class WithdrawalFormStateBuilder(
    private val formItems: List<IViewObject>,
    private val lifecycle: Lifecycle,
    private val fragment: WithdrawalFragment
) : (EpoxyController) -> Unit {
    /**
     * Items of unlisted types fall into the empty else branch and add no model.
     */
    override fun invoke(controller: EpoxyController) {
        // Model order follows formItems, and branches are tested top to bottom, so a value
        // matching several types takes the first branch.
        formItems.forEach {
            when {
                it is SponsorLoadingVO -> SponsorLoadingWidget_()
                    .id(it.id)
                    .viewObject(it)
                    .addTo(controller)

                // Every InnerLoadingVO gets the same id "loading", so the list is meant to hold at
                // most one of them.
                it is InnerLoadingVO -> InnerLoadingEpoxyModel_()
                    .id("loading")
                    .addTo(controller)

                // The prefix keeps divider ids apart from ids taken directly from other view
                // objects; for example, a divider id 3 becomes "divider_3".
                it is DividerVO -> DividerWidget_()
                    .id("divider_${it.id}")
                    .acceptState(it)
                    .addTo(controller)

                // The id follows the alert's hashCode, so an alert whose contents change gets a
                // new id.
                it is AlertVO -> PaymentAlertEpoxyModel_()
                    .id("alert_${it.hashCode()}")
                    .viewObject(it)
                    .addTo(controller)

                it is WithdrawalFormVO -> {
                    // requireActivity throws when the fragment is not attached, so this branch
                    // runs only while an activity exists.
                    val activity = fragment.requireActivity()
                    // Any other activity type makes the build fail with a ClassCastException that
                    // names the expected class and the actual class.
                    val appCompatActivity = activity as? AppCompatActivity
                        ?: throw ClassCastException(
                            "${AppCompatActivity::class.java.canonicalName} expected but was ${activity.javaClass.canonicalName}"
                        )
                    // A new controller is built each time the form item appears. Fee items and
                    // favourite sums come from this VO, and everything else comes from the
                    // fragment.
                    val formController = WithdrawalFormController(
                        lifecycle = lifecycle,
                        router = fragment.router,
                        withdrawalRepository = fragment.withdrawalRepository,
                        customerSupportFormDataSource = fragment.customerSupportFormDataSource,
                        screenRole = fragment.role,
                        activity = appCompatActivity,
                        schedulerProvider = fragment.schedulerProvider,
                        currencyFormatter = fragment.currencyFormatter,
                        uiEventCallback = fragment.formControllerCallback,
                        currencyFactory = fragment.currencyFactory,
                        clock = fragment.clock,
                        appMetaInfo = fragment.appMetaInfo,
                        dataAccumulator = fragment.viewModel,
                        analyticsController = fragment.analyticsController,
                        themeManager = fragment.themeManager,
                        feeItems = it.feeItems,
                        favouriteSums = it.favoriteSumsVO,
                        favouriteSumsSettingsClickListener = Action {
                            // The favourite sums settings click opens the favourite sums screen
                            // with type WITHDRAWAL.
                            fragment.router.openScreen(
                                PaymentsFavSumsPayload(PaymentsFavSumsPayload.Type.WITHDRAWAL)
                            )
                        },
                        editCardCallback = WithdrawalCardEditCallback(fragment),
                        deleteCardCallback = WithdrawalCardDeleteCallback(fragment),
                        appFeatures = fragment.appFeatures,
                        imageUrlFormatter = fragment.imageUrlFormatter,
                        showErrorCallback = WithdrawalShowErrorCallback(fragment),
                        goBack = WithdrawalGoBackCallback(fragment),
                        getFilesContract = fragment.getFilesContract,
                        extraInfoFilePickerCallback = fragment
                    )
                    // The newest controller replaces any earlier one, so the fragment keeps the
                    // controller that is bound to the current form model.
                    fragment.formController = formController
                    WithdrawalFormEpoxyModel_()
                        .id("withdrawalForm")
                        .viewObject(it)
                        .formController(formController)
                        .bindCallback(WithdrawalFormBindCallback(fragment))
                        .addTo(controller)
                }

                // Reuses the alert model with the nested alertVO and the first-alert flag, and
                // hands button clicks to WithdrawalGoToDepositCallback along with this VO.
                it is DepositRequiredVO -> PaymentAlertEpoxyModel_()
                    .id("alert_${it.hashCode()}")
                    .viewObject(it.alertVO)
                    .firstAlertFlag(it.isFirstAlert)
                    .onButtonClickListener(WithdrawalGoToDepositCallback(fragment, it))
                    .addTo(controller)

                // A button click runs RequestFacilitiesAction, which needs fragment.viewModel to
                // be an IWithdrawalViewModel.
                it is PaymentFacilityUnavailableVO -> PaymentAlertEpoxyModel_()
                    .id("alert_${it.hashCode()}")
                    .viewObject(it.alertVO)
                    .onButtonClickListener(RequestFacilitiesAction(fragment.viewModel))
                    .addTo(controller)

                // The fixed id "error" assumes a single problem state per list, and retry clicks
                // go back to the fragment.
                it is ProblemStateVO -> PaymentsProblemWidgetModel_()
                    .id("error")
                    .acceptState(it)
                    .onRetryCallback(WithdrawalProblemRetryCallback(fragment))
                    .addTo(controller)

                // Each of the four footer interactions goes to the fragment's footerViewDelegate
                // through its own forwarder.
                it is FooterVO -> FooterWidget_()
                    .id(it.id)
                    .viewObject(it)
                    .onFooterRollClickListener(WithdrawalFooterRollClickForwarder(fragment.footerViewDelegate))
                    .onPhoneButtonClickListener(WithdrawalPhoneClickForwarder(fragment.footerViewDelegate))
                    .onEmailButtonClickListener(WithdrawalEmailClickForwarder(fragment.footerViewDelegate))
                    .onLinkClickListener(WithdrawalLinkClickForwarder(fragment.footerViewDelegate))
                    .addTo(controller)

                else -> {
                }
            }

        }
    }
}
