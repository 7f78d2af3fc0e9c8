/*
 * Turns a deposit form state into the epoxy models of the deposit screen. The builder is a
 * function of the epoxy controller, so it runs each time that controller builds its models, and
 * every run reads the same state object given at construction. Each state item is matched by type
 * to one model class. Click, retry and form callbacks are wired back to methods of the fragment,
 * its view model or its footer delegate. Only the deposit form item creates an object with a life
 * of its own: a form controller that is handed both to its model and to the fragment.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.airbnb.epoxy.EpoxyController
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
import com.meldalor.payments.commons.ui.vo.DepositFormStateVO
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.impl.fon.ui.controller.DepositFormController
import com.meldalor.payments.impl.fon.ui.holder.DepositFormEpoxyModel_
import com.meldalor.payments.impl.fon.ui.holder.PaymentAlertEpoxyModel_
import com.meldalor.payments.impl.fon.ui.vo.PaymentFacilityUnavailableVO
import com.meldalor.payments.impl.fon.ui.widget.PaymentsProblemWidgetModel_
import io.reactivex.functions.Action

/**
 * Adds an epoxy model for every item of the deposit form state; a deposit form item
 * also gets a fresh [DepositFormController] that is stored on the fragment.
 */
internal class DepositFormModelsBuilder(
    private val depositFormState: DepositFormStateVO,
    private val fragment: DepositFragment,
    private val lifecycle: Lifecycle
) : (EpoxyController) -> Unit {

    /**
     * with(controller) makes the epoxy controller the receiver, so each addTo(this) appends to the
     * controller that is building, not to this builder.
     */
    override fun invoke(controller: EpoxyController) = with(controller) {
        // Models are added in the order of formState, so that list's order is the order on screen.
        // Sponsor and footer models use the item's own id, and the divider prefixes its id with
        // divider_ to keep it apart from those raw ids. Loading, depositForm and error use fixed
        // ids, so epoxy matches each one to the model with the same id from the previous build.
        depositFormState.formState.forEach { vo ->
            when (vo) {
                is SponsorLoadingVO -> SponsorLoadingWidget_()
                    .id(vo.id)
                    .viewObject(vo)
                    .addTo(this)
                is InnerLoadingVO -> InnerLoadingEpoxyModel_()
                    .id("loading")
                    .addTo(this)
                is DividerVO -> DividerWidget_()
                    .id("divider_" + vo.id)
                    .acceptState(vo)
                    .addTo(this)
                is AlertVO -> PaymentAlertEpoxyModel_()
                    .id("alert_${vo.hashCode()}")
                    .viewObject(vo)
                    .addTo(this)
                is DepositFormVO -> {
                    // A new controller is built on every run that meets a DepositFormVO. Its
                    // inputs mix values from this item (facility, offer, fee items, favourite
                    // sums, analytic source) with the promo held on the whole state and the
                    // fragment's shared services. requireActivity fails if the fragment is not
                    // attached. An activity that is not an AppCompatActivity raises a
                    // ClassCastException whose message names both classes. The favourite sums
                    // settings action opens the favourite sums screen with the DEPOSIT type.
                    val formController = DepositFormController(
                        lifecycle = lifecycle,
                        router = fragment.router,
                        firstDepositPromo = depositFormState.firstDepositPromo,
                        firstDepositPromoCallback = fragment.FirstDepositPromoCallback(),
                        depositRepository = fragment.depositRepository,
                        activity = fragment.requireActivity().let { activity ->
                            activity as? AppCompatActivity
                                ?: throw ClassCastException(
                                    AppCompatActivity::class.java.canonicalName + " expected but was " +
                                        activity.javaClass.canonicalName
                                )
                        },
                        schedulerProvider = fragment.schedulerProvider,
                        currencyFormatter = fragment.currencyFormatter,
                        uiEventCallback = fragment.formControllerCallback,
                        currencyFactory = fragment.currencyFactory,
                        clock = fragment.clock,
                        appMetaInfo = fragment.appMetaInfo,
                        analyticsController = fragment.analyticsController,
                        dataAccumulator = fragment.viewModel,
                        deviceInfo = fragment.deviceInfo,
                        themeManager = fragment.themeManager,
                        facilityID = vo.facilityID,
                        offerId = vo.offerId,
                        depositFrom = vo.analyticDepositFrom,
                        feeItems = vo.feeItems,
                        favouriteSums = vo.favoriteSumsVO,
                        favouriteSumsSettingsClickListener = Action { fragment.router.openScreen(PaymentsFavSumsPayload(PaymentsFavSumsPayload.Type.DEPOSIT)) },
                        editCardCallback = fragment::editCard,
                        deleteCardCallback = fragment::deleteCard,
                        appFeatures = fragment.appFeatures,
                        imageUrlFormatter = fragment.imageUrlFormatter,
                        monetaryDescriptionCallback = fragment::onMonetaryDescriptionEvent,
                        getFilesContract = fragment.getFilesContract,
                        extraInfoFilePickerCallback = fragment
                    )
                    // The fragment's reference is overwritten on each run, so it points at the
                    // controller from the latest build, which is the same instance passed to the
                    // model below.
                    fragment.formController = formController
                    // The fixed depositForm id lets epoxy treat the form from each build as the
                    // same item; fragment.subscribeToFormChanges is passed as the bind callback.
                    DepositFormEpoxyModel_()
                        .id("depositForm")
                        .viewObject(vo)
                        .formController(formController)
                        .bindCallback(fragment::subscribeToFormChanges)
                        .addTo(this)
                }
                is PaymentFacilityUnavailableVO -> {
                    // An unavailable facility reuses the alert model with the wrapped alertVO, but
                    // its id hashes the wrapper, not the alert. The button asks the view model to
                    // request facilities again, and links inside the alert go to the fragment's
                    // openUrl.
                    PaymentAlertEpoxyModel_()
                        .id("alert_${vo.hashCode()}")
                        .viewObject(vo.alertVO)
                        .onButtonClickListener(fragment.viewModel::requestFacilities)
                        .onUrlClickListener(fragment::openUrl)
                        .addTo(this)
                }
                is ProblemStateVO -> PaymentsProblemWidgetModel_()
                    .id("error")
                    .acceptState(vo)
                    .onRetryCallback(fragment::onRetryCallback)
                    .addTo(this)
                is FooterVO -> FooterWidget_()
                    .id(vo.id)
                    .viewObject(vo)
                    .onFooterRollClickListener(fragment.footerViewDelegate::onFooterRollClick)
                    .onPhoneButtonClickListener(fragment.footerViewDelegate::onPhoneOrEmailButtonClick)
                    .onEmailButtonClickListener(fragment.footerViewDelegate::onPhoneOrEmailButtonClick)
                    .onLinkClickListener(fragment.footerViewDelegate::onLinkClickListener)
                    .addTo(this)
            }
        }
    }
}
