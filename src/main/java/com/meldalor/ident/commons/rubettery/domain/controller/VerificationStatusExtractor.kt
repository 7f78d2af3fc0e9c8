/*
 * Works out a user's verification level from session data, then picks the one verification process
 * that matters, if any, from a list of brief process states. extractVerificationData copies three
 * fields out of SessionInfo, extractVerificationStatus maps them to a VerificationStatus, and
 * extractVerificationProcessStatus starts from that status and checks process kinds in a fixed
 * order. Only a remote-ident process causes a network request. That request goes through a data
 * source built from the injected HTTP, JSON, load-balancer, session, clock and device
 * dependencies; every other kind is answered from the list alone.
 */
package com.meldalor.ident.commons.rubettery.domain.controller

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.containsAny
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.utils.toMaybe
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor
import com.meldalor.ident.commons.rubettery.domain.VerificationData
import com.meldalor.ident.commons.rubettery.domain.VerificationMethod
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData
import com.meldalor.ident.commons.rubettery.domain.datasource.RemoteIdentProcessDataSource
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.commons.domain.ProcessBriefState
import com.google.gson.GsonBuilder
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.OkHttpClient
import timber.log.Timber
import javax.inject.Inject

/**
 * The six constructor dependencies are used only to build a RemoteIdentProcessDataSource in
 * mapRemoteIdentProcessState.
 */
class VerificationStatusExtractor @Inject constructor(
    private val httpClientBuilder: OkHttpClient.Builder,
    private val gsonBuilder: GsonBuilder,
    private val loadBalancerHolder: LoadBalancerHolder,
    private val sessionProxy: ISessionNetworkingProxy,
    private val clock: IClock,
    private val deviceInfo: IDeviceInfo
) : IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus> {
    override fun extractVerificationData(
        sessionInfo: SessionInfo?,
        userProfile: UserProfile?
    ): VerificationData? {
        // userProfile is ignored, so the result depends only on the session, and a null session
        // gives null.
        return sessionInfo?.let {
            VerificationData(
                it.verificationStatus,
                it.identLevel,
                it.needFullPassportData
            )
        }
    }

    override fun extractVerificationStatus(verificationData: VerificationData?): VerificationStatus? {
        return verificationData?.let {
            // The branch order decides the result when several statuses are present: a list
            // holding both "PartialVerified" and "Verified" gives PartialSimple, because the
            // partial check runs first. An empty list gives None, while a non-empty list with none
            // of the known strings gives null.
            when {
                it.statuses.isEmpty() -> VerificationStatus.None
                // PartialSimple receives true when the session does not require passport data
                // completion.
                it.statuses.containsAny("PartialVerified") -> VerificationStatus.PartialSimple(!it.requiresPassportDataCompletion)
                it.statuses.containsAny("Verified", "Verified3rdParty", "VerifiedEDD") -> {
                    // Only an identLevel of exactly "Remote" gives MediumRemote; any other level,
                    // null included, gives BasicFull.
                    if (it.identLevel == "Remote")
                        VerificationStatus.MediumRemote
                    else
                        VerificationStatus.BasicFull
                }
                else -> null
            }
        }
    }

    override fun extractVerificationProcessStatus(
        verificationData: VerificationData?,
        processBriefStates: List<ProcessBriefState>
    ): Maybe<out VerificationProcessStatus> {
        // A null status, from null data or from unrecognised statuses, makes the whole result an
        // empty Maybe rather than a HasNoProcess.
        val status = extractVerificationStatus(verificationData) ?: return Maybe.empty()
        verificationData ?: return Maybe.empty()
        return when {
            processBriefStates.isEmpty() -> VerificationProcessStatus.HasNoProcess(status).toMaybe()
            else -> {
                // Only the waiting kind is filtered by state ("idle"); every other kind matches
                // whatever its processState is. firstOrNull keeps just the first entry of each
                // kind, so later duplicates are never looked at.
                val waitingIdentProcessState = processBriefStates.firstOrNull {
                    it.processKind == "CPSWaitingForIdent" && it.processState == "idle"
                }
                val cardProcessState = processBriefStates.firstOrNull { it.processKind == "CPSVerificationBKF" }
                val qiwiProcessState = processBriefStates.firstOrNull { it.processKind == "CPSVerificationQIWI" }
                val remoteProcessState = processBriefStates.firstOrNull { it.processKind == "CPSRemoteIdent" }
                val gosIdentProcessState = processBriefStates.firstOrNull { it.processKind == "CPSGosIdent" }
                val simpleProcessState = processBriefStates.firstOrNull { it.processKind == "CPSSimpleIdent" }
                val fullProcessState = processBriefStates.firstOrNull { it.processKind == "CPSSuperIdent" }
                val completePassportDataProcessState = processBriefStates.firstOrNull { it.processKind == "CPSCompletePassportData" }
                when {
                    // The branch order is the priority: waiting, card, QIWI, remote, Gosuslugi,
                    // simple, super, then passport completion. For example, states holding
                    // CPSSuperIdent with id "a" and CPSVerificationBKF with id "b" give HasProcess
                    // with CARD and "b". If the first entry of a kind has a null processId, that
                    // kind is skipped entirely, even if a later entry of the same kind has an id.
                    waitingIdentProcessState?.processId != null -> VerificationProcessStatus.HasExternalProcess.QiwiPending(
                        status,
                        waitingIdentProcessState.processId!!
                    ).toMaybe()
                    cardProcessState?.processId != null -> VerificationProcessStatus.HasProcess(
                        status,
                        VerificationMethod.CARD,
                        cardProcessState.processId!!,
                        cardProcessState.processState,
                        null
                    ).toMaybe()
                    qiwiProcessState?.processId != null -> VerificationProcessStatus.HasProcess(
                        status,
                        VerificationMethod.QIWI,
                        qiwiProcessState.processId!!,
                        qiwiProcessState.processState,
                        null
                    ).toMaybe()
                    // The Single's value is wrapped in an Optional so that an error can be swapped
                    // for the None item further down. The resulting HasProcess, with or without
                    // REMOTE data, is then turned into a Maybe like the other branches.
                    remoteProcessState?.processId != null -> mapRemoteIdentProcessState(remoteProcessState.processId!!)
                        .map<Optional<RemoteIdentProcessData>> { it.toOptional() }
                        .doOnError { Timber.e(it) }
                        // A failed remote state request still yields the process, just without its data
                        .onErrorReturnItem(None)
                        .map { processDataOpt ->
                            VerificationProcessStatus.HasProcess(
                                status,
                                VerificationMethod.REMOTE,
                                remoteProcessState.processId!!,
                                remoteProcessState.processState,
                                processDataOpt.toNullable()
                            )
                        }.toMaybe()

                    // From here on the kinds carry no extra data, so the last argument is null,
                    // just as for card and QIWI.
                    gosIdentProcessState?.processId != null -> VerificationProcessStatus.HasProcess(
                        status,
                        VerificationMethod.GOSUSLUGI,
                        gosIdentProcessState.processId!!,
                        gosIdentProcessState.processState,
                        null
                    ).toMaybe()
                    simpleProcessState?.processId != null -> VerificationProcessStatus.HasProcess(
                        status,
                        VerificationMethod.SIMPLE,
                        simpleProcessState.processId!!,
                        simpleProcessState.processState,
                        null
                    ).toMaybe()
                    fullProcessState?.processId != null -> VerificationProcessStatus.HasProcess(
                        status,
                        VerificationMethod.SUPER,
                        fullProcessState.processId!!,
                        fullProcessState.processState,
                        null
                    ).toMaybe()
                    // This is the lowest-priority kind. If no kind above has a process id, the
                    // else branch reports HasNoProcess. That happens, for example, when the only
                    // entry is a CPSWaitingForIdent whose state is not "idle".
                    completePassportDataProcessState?.processId != null -> VerificationProcessStatus.HasProcess(
                        status,
                        VerificationMethod.PASSPORT_DATA_COMPLETION,
                        completePassportDataProcessState.processId!!,
                        completePassportDataProcessState.processState,
                        null
                    ).toMaybe()
                    else -> VerificationProcessStatus.HasNoProcess(status).toMaybe()
                }
            }
        }
    }

    /**
     * Each call builds a new data source from the injected dependencies, and the Single it returns
     * carries the remote process data for the given id.
     */
    private fun mapRemoteIdentProcessState(processId: String): Single<RemoteIdentProcessData> {
        return RemoteIdentProcessDataSource(
            httpClientBuilder,
            gsonBuilder,
            loadBalancerHolder,
            sessionProxy,
            clock,
            deviceInfo
        ).getCurrentProcessState(processId, null)
    }
}
