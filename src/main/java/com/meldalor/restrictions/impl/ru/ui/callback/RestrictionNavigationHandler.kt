package com.meldalor.restrictions.impl.ru.ui.callback

import android.net.Uri
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.feature.systempush.api.uc.IPushRestrictionAlertUC
import com.meldalor.ident.api.domain.IIdentProcessUrlUC
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import javax.inject.Inject

/**
 * Opens what a restriction of the RU apps asks for: the identification web process (also for the
 * pending verifications' waiting states, which the process shows), the status's description from
 * the site's content, the support (a new request at its link, or the tickets for a request to the
 * administration), the system push settings dialog, or dismisses the push alert. A screen opened
 * from the side menu closes the menu first.
 */
internal class RestrictionNavigationHandler @Inject constructor(
    private val verificationContentDataSource: IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>,
    private val drawerHostView: IDrawerHostView,
    private val intentHandler: IIntentHandler,
    private val appFeatures: IAppFeatures,
    private val router: IRouter,
    private val identProcessUrlUC: IIdentProcessUrlUC,
    private val pushRestrictionAlertUC: IPushRestrictionAlertUC,
    private val systemPushSettingsViewDelegate: ISystemPushSettingsDialogViewDelegate,
) : IRestrictionNavigationHandler<RestrictionNavigationEvent> {

    override fun performNavigation(role: ScreenRole, event: RestrictionNavigationEvent, router: IRouter) {
        when (event) {
            is RestrictionNavigationEvent.IdentScreen,
            is RestrictionNavigationEvent.QiwiVerificationWaitingScreen,
            is RestrictionNavigationEvent.GosuslugiVerificationWaitingScreen,
            is RestrictionNavigationEvent.SimpleVerificationWaitingScreen -> {
                // Without the process's address (content not loaded) nothing opens.
                val url = identProcessUrlUC.identProcessUrl ?: return
                drawerHostView.closeDrawer()
                router.openScreen(ProcessWebPayload(url, ProcessWebPayload.Process.Ident))
            }

            is RestrictionNavigationEvent.InfoScreen ->
                verificationContentDataSource
                    .getVerificationStatusDescription(event.verificationProcessStatus.userStatus)
                    ?.let(::showStatusDescription)

            is RestrictionNavigationEvent.SupportScreen -> {
                drawerHostView.closeDrawer()
                router.openScreen(SupportContainerPayload())
            }

            is RestrictionNavigationEvent.NewSupportRequest -> {
                drawerHostView.closeDrawer()
                intentHandler.handleUri(Uri.parse(event.url)).subscribe({}, {})
            }

            is RestrictionNavigationEvent.NewAdminRequest -> {
                drawerHostView.closeDrawer()
                router.openScreen(
                    SupportContainerPayload(
                        SupportContainerPayload.Tab.TICKETS.takeIf { appFeatures.supportSettings.isTickets2Enabled }
                    )
                )
            }

            is RestrictionNavigationEvent.OpenPushSettingsBottomSheetDialog ->
                systemPushSettingsViewDelegate.showSystemPushSettingsDialog()

            is RestrictionNavigationEvent.DismissPushSettingsAlert ->
                pushRestrictionAlertUC.dismissAlert()
        }
    }

    /** The status's name over its full description and info text, in a dialog of the host. */
    private fun showStatusDescription(description: VerificationStatusDescription) {
        val config = DialogContentConfig.build {
            setTitle(description.name)
            addSimpleDismissButton()
        }
        router.obtainDialog(SimpleMessageContentCreator(message = description.description, config = config)).show()
    }
}
