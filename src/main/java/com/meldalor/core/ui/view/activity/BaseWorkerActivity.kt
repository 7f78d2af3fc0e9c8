/*
 * Adds session-restriction, app-update, in-app message and sign-in-driven background work to an
 * activity whose view model implements IWorkerViewModel. onCreate builds the app-update delegate,
 * onPostCreate connects view-model events to popups and URL handling, and onStart starts a
 * sign-in-state stream that runs one of two Completables supplied by the subclass. Subclasses also
 * supply session termination and advert-alert display. One dialog field holds the restriction
 * prompt, which is dismissed before a replacement is shown and again in onDestroy.
 */
package com.meldalor.core.ui.view.activity

import android.os.Bundle

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.R
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainViewDelegate
import com.meldalor.appupdate.impl.ui.delegate.AppUpdateMainViewDelegate
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.utils.applyIoSchedulers
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.inappnotifications.InAppNotificationsAnchorHost
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.ui.viewmodel.contract.IWorkerViewModel
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.inappmessaging.impl.ui.factory.InAppMessagePopupAgent
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import com.meldalor.responsiblegaming.api.ui.contract.ISessionRestrictionView

import io.reactivex.Completable
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

/**
 * Generic over the view model so that viewModel can serve as the ISessionRestrictionUC and as the
 * source of every in-app event observed below.
 */
abstract class BaseWorkerActivity<I : IWorkerViewModel> : BaseMainActivity<I>(), ISessionRestrictionView,
   InAppNotificationsAnchorHost, HasOverlayContainer {

   @Inject
   protected lateinit var appInfo: IAppMetaInfo
   private lateinit var appUpdateMainViewDelegate: IAppUpdateMainViewDelegate

   @Inject
   protected lateinit var currencyFormatter: ICurrencyFormatter

   private var dialog: IDialog? = null

   @Inject
   protected lateinit var intentHandler: IIntentHandler

   // <editor-fold desc="Life cycle">

   override val sessionRestrictionUC: ISessionRestrictionUC get() = viewModel

   /**
    * Dismissing any earlier dialog first means only the latest prompt is referenced by the dialog
    * field.
    */
   override fun showSessionRestrictedDialog() {
      dialog?.dismiss()
      dialog = router.obtainDialog(
         SimpleMessageContentCreator(
            message = IStringVO.Resource(R.string.self_exclusion_session_expired),
            config = DialogContentConfig.Builder().apply {
               setTitle(IStringVO.Resource(R.string.self_exclusion_session_duration))
               addPrimaryButton(
                  text = IStringVO.Resource(R.string.self_exclusion_action_extend_session),
                  onClick = { viewModel.extendSession() }
               )
               addSecondaryButton(
                  text = IStringVO.Resource(R.string.action_sign_out_from_account),
                  onClick = { terminateSession() }
               )
            }.build()
         )
      ).apply {
         // Made non-cancelable, leaving the extend and sign-out buttons as the ways out of the
         // prompt.
         setCancelable(false)
         show()
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      registerSessionRestrictionsObserver(this)
      // The lateinit delegate must be assigned here, because onPostCreate calls observe on it and
      // an unassigned lateinit would throw UninitializedPropertyAccessException.
      appUpdateMainViewDelegate = AppUpdateMainViewDelegate(
         viewModel,
         this,
         router,
         appInfo,
      )
   }

   override fun onPostCreate(savedInstanceState: Bundle?) {
      super.onPostCreate(savedInstanceState)
      // The agent gets view-model method references as callbacks, so popup display, read and shown
      // marking, and advancing to the next message all report back to the same view model.
      val inAppMessagePopupAgent = InAppMessagePopupAgent(
         inAppNotificationsAnchor,
         router,
         viewModel::markInAppMessagesAsShown,
         viewModel::markInAppMessagesAsRead,
         ::handleInAppUrl,
         viewModel::showLandingPopup,
         viewModel::showNextInAppMessage,
         viewModel::completeNoAutoHideMessage
      )
      appUpdateMainViewDelegate.observe(this)
      viewModel.inAppPopupMessagesEvent.observe(this, inAppMessagePopupAgent::handleInAppMessagePopupEvent)
      viewModel.landingPopupEvent.observe(this) { landing -> handleInAppUrl(landing.url, landing.title) }
      viewModel.showInAppAdvertAlertEvent.observe(this, ::showInAppAdvertAlert)
   }

   override fun onStart() {
      super.onStart()
      // Later, each isSignedIn value makes switchMapCompletable dispose the running Completable
      // and start the other one. For example, an emission of false while signed-in work runs
      // cancels that work and starts createSignedOutCompletable.
      subscribeToSessionRestrictionsChanges(scopeProvider)
      (
         viewModel.isSignedIn()
            .switchMapCompletable { isSignedIn ->
               if (isSignedIn) createSignedInCompletable() else createSignedOutCompletable()
            }
            // Logs every failure and resubscribes after a 3 second delay, without an attempt limit
            .retryWhen { errors -> errors.flatMap { e -> Timber.e(e); Flowable.timer(3, TimeUnit.SECONDS) } }
            .applyIoSchedulers()
      ).subscribeInScope(scopeProvider)
      // Updating starts in onStart and is stopped in onStop, so it only runs while the activity is
      // started.
      balancerHolder.startUpdating()
   }

   override fun onStop() {
      // Stopped before super.onStop so the updates end while the activity is still in its started
      // state.
      balancerHolder.stopUpdating()
      super.onStop()
   }

   override fun onDestroy() {
      // Dismissed so the dialog is not left attached to an activity that is being destroyed.
      dialog?.dismiss()
      super.onDestroy()
   }

   /**
    * Subclass hooks: the two Completables feed the sign-in switch in onStart, and terminateSession
    * backs the dialog's sign-out button.
    */
   abstract fun createSignedOutCompletable(): Completable
   abstract fun createSignedInCompletable(): Completable
   abstract fun terminateSession()
   abstract fun showInAppAdvertAlert(alertVo: AlertVO)

   // </editor-fold desc="Life cycle">

   protected fun handleInAppUrl(url: String, title: IStringVO?) {
      // Three optional arguments are passed as null and the popup title is forwarded; calling
      // subscribe() starts the handling immediately.
      intentHandler.handleUriWithDefaultHandler(
         this,
         router,
         url,
         null,
         null,
         null,
         title
      ).subscribe()
   }

   protected fun handleUrl(url: String, anchorId: String? = null, chainConfig: ScreenChainConfig? = null) {
      // Unlike handleInAppUrl, this forwards chainConfig and passes no title.
      intentHandler.handleUriWithDefaultHandler(
         this,
         router,
         url,
         null,
         chainConfig,
      ).subscribe()
   }
}
