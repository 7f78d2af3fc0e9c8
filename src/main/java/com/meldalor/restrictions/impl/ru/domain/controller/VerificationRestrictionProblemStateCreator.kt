/*
 * Builds at most one restriction problem-state view object from the latest verification process
 * status and session info. createProblemStateVO combines the two watcher streams and uses the
 * first pair in which both have emitted. It then picks a description, button and action, checking
 * in order: a locked cps in the session, the pending variants derived through
 * UserVerificationInfo, and then the concrete process status type. Remote planned pending cases
 * block on the message extractor inside the combiner, and cases without a matching state yield an
 * empty Optional.
 */
package com.meldalor.restrictions.impl.ru.domain.controller

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.ident.commons.rubettery.domain.VerificationMethod
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator
import com.meldalor.restrictions.impl.ru.R
import com.meldalor.restrictions.impl.ru.domain.internal.IRemotePlannedMessageExtractor
import com.meldalor.restrictions.impl.ru.domain.internal.UserVerificationInfo
import com.meldalor.restrictions.impl.ru.ui.data.RestrictionProblemStateAction
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

/**
 * Holds no mutable state of its own; each call subscribes to the watchers afresh and reads the
 * feature flag when the values are combined.
 */
class VerificationRestrictionProblemStateCreator @Inject constructor(
  private val verificationWatcher: IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>,
  private val sessionWatcher: ISessionController.Watcher,
  private val remotePlannedMessageExtractor: IRemotePlannedMessageExtractor,
  private val appFeatures: IAppFeatures,
) : IVerificationRestrictionProblemStateCreator {

  /**
   * Returns a Single that completes with the first combined result. combineLatest emits only once
   * both streams have produced a value, and first(None) yields None if they complete before that.
   * A branch that produces null becomes an empty Optional through toOptional.
   */
  override fun createProblemStateVO(title: IStringVO): Single<Optional<ProblemStateVO>> {
    return Observables
      .combineLatest(
        verificationWatcher.rxVerificationProcessStatus,
        sessionWatcher.rxSessionInfo
      ) { rxVerificationProcessStatus, rxSessionInfo ->
        val sessionInfo = rxSessionInfo.toNullable()
        // Both watcher values arrive as Optionals; turning them into nullables lets a missing
        // status or session fall through to the empty result.
        val verificationProcessStatus = rxVerificationProcessStatus.toNullable()

        // A missing session or a missing cps counts as not locked.
        val isECupsLocked = sessionInfo?.cps?.isLocked ?: false
        // The lock check runs before any verification branch, so a locked cps shows the locked
        // text and GoIdent even when the process is pending or failed. It still needs a non-null
        // status because GoIdent carries that status.
        if (sessionInfo != null && isECupsLocked && verificationProcessStatus != null) {
          return@combineLatest ProblemStateVO(
            title = title,
            description = IStringVO.Resource(R.string.ecups_locked_description),
            isButtonVisible = true,
            buttonText = IStringVO.Resource(R.string.action_what_do),
            action = RestrictionProblemStateAction.GoIdent(verificationProcessStatus)
          ).toOptional()
        }

        when {
          verificationProcessStatus != null -> {
            // UserVerificationInfo classifies the status; only its Pending subtypes are handled
            // here, and everything else is dispatched on the raw VerificationProcessStatus below.
            when (val userVerificationInfo =
              UserVerificationInfo.fromVerificationProcessStatus(verificationProcessStatus)) {
              is UserVerificationInfo.Pending -> {
                // SimplePending and SuperPending share one text, and none of the pending states
                // shows a button or sets an action.
                when (userVerificationInfo) {
                  is UserVerificationInfo.Pending.SimplePending, is UserVerificationInfo.Pending.SuperPending -> ProblemStateVO(
                    title = title,
                    description = IStringVO.Resource(R.string.ident_simple_pending_text)
                  )
                  is UserVerificationInfo.Pending.GosuslugiPending -> ProblemStateVO(
                    title = title,
                    description = IStringVO.Resource(R.string.ident_gosuslugi_pending_text)
                  )
                  is UserVerificationInfo.Pending.QiwiPending -> ProblemStateVO(
                    title = title,
                    description = IStringVO.Resource(R.string.verification_card_success)
                  )
                  is UserVerificationInfo.Pending.RemotePlanned -> {
                    // blockingGet waits on the thread emitting into combineLatest until the
                    // extractor's Single finishes. Any error is replaced by the no-data notice, so
                    // this branch yields a state whenever that Single terminates.
                    remotePlannedMessageExtractor.extractRemotePlannedMessage(
                      processId = userVerificationInfo.processId,
                      remoteIdentProcessData = userVerificationInfo.remoteIdentProcessData
                    )
                      .onErrorReturnItem(IStringVO.Resource(R.string.remote_ident_notice_call_planned_no_data))
                      .map { description ->
                        return@map ProblemStateVO(
                          title = title,
                          description = description
                        )
                      }
                      .blockingGet()
                  }
                }
              }
              else -> {
                // This when is used as an expression, so it must cover every status subtype; the
                // external Qiwi pending case maps to null and therefore to an empty Optional.
                when (verificationProcessStatus) {
                  is VerificationProcessStatus.VideoIdentFailed -> ProblemStateVO(
                    title = title,
                    description = when {
                      // The feature flag only swaps the description text; the button and the
                      // deeplink action, which receives the status together with its url, stay the
                      // same either way.
                      appFeatures.useBettingTermsV2 -> IStringVO.Resource(R.string.no_verification_restriction_2)
                      else -> IStringVO.Resource(R.string.no_verification_restriction)
                    },
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.action_complete_verification),
                    action = RestrictionProblemStateAction.GoToDeeplinkHandler(verificationProcessStatus, verificationProcessStatus.url)
                  )
                  is VerificationProcessStatus.HasNoProcess -> {
                    // With no process, a state is shown only when the overall status is None; any
                    // other status yields no problem state.
                    when (userVerificationInfo.status) {
                      VerificationStatus.None -> ProblemStateVO(
                        title = title,
                        description = when {
                          appFeatures.useBettingTermsV2 -> IStringVO.Resource(R.string.no_verification_restriction_2)
                          else -> IStringVO.Resource(R.string.no_verification_restriction)
                        },
                        isButtonVisible = true,
                        buttonText = IStringVO.Resource(R.string.action_complete_verification),
                        action = RestrictionProblemStateAction.GoIdent(verificationProcessStatus)
                      )
                      else -> null
                    }
                  }
                  is VerificationProcessStatus.HasProcess -> {
                    // processState is matched against an exact string. For example, method
                    // GOSUSLUGI with state "waitingForPassportData" gets the data-confirmation
                    // text, while GOSUSLUGI with any other state falls to the generic pending
                    // text.
                    if (verificationProcessStatus.method == VerificationMethod.GOSUSLUGI
                      && verificationProcessStatus.processState == "waitingForPassportData") {
                      ProblemStateVO(
                        title = title,
                        description = IStringVO.Resource(R.string.pending_verification_process_gosuslugi_data_confirmation),
                        isButtonVisible = true,
                        buttonText = IStringVO.Resource(R.string.action_complete_verification),
                        action = RestrictionProblemStateAction.GoIdent(verificationProcessStatus)
                      )
                    } else {
                      // Generic text for any other running process; both HasProcess outcomes keep
                      // the complete-verification button and the GoIdent action.
                      ProblemStateVO(
                        title = title,
                        description = IStringVO.Resource(R.string.pending_verification_process),
                        isButtonVisible = true,
                        buttonText = IStringVO.Resource(R.string.action_complete_verification),
                        action = RestrictionProblemStateAction.GoIdent(verificationProcessStatus)
                      )
                    }
                  }
                  is VerificationProcessStatus.HasExternalProcess.QiwiPending -> null
                }
              }
            }
          }
          else -> null
        }.toOptional()
      }
      .first(None)
  }

}
