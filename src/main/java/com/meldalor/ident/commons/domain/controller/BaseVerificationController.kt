/*
 * Holds the verification process status and the process brief states in behavior relays, so
 * subscribers always receive the latest value. The brief-state list is also saved as JSON in
 * SharedPreferences and reloaded when the Watcher is built, so it outlives the controller. Updater
 * fetches data or runs the subclass canceller, then passes each successful result to Consumer,
 * which writes to the relays that Watcher exposes. The inner classes reach one another through the
 * outer properties, and watcher is declared first, so it exists before Consumer writes to it.
 */
package com.meldalor.ident.commons.domain.controller

import android.content.SharedPreferences
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.fromJsonOrDefault
import com.solrerix.core.common.ext.toOptional
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.process.commons.domain.ProcessBriefState
import com.meldalor.process.commons.network.IProcessStateDataSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single

abstract class BaseVerificationController<VS : IVerificationStatus, VSP : IVerificationProcessStatus<VS>>(
    private val processStateDataSource: IProcessStateDataSource,
    private val prefs: SharedPreferences,
    private val gson: Gson
) : IVerificationController<VS, VSP> {

    override val watcher = Watcher()

    override val updater = Updater()

    override val consumer = Consumer()

    /**
     * Subclasses supply the actual cancellation request for the given status.
     */
    protected abstract fun getProcessCanceller(verificationProcessStatus: VSP): Single<ProcessBriefState>

    inner class Watcher : IVerificationController.Watcher<VS, VSP> {

        override val verificationProcessStatus: VSP?
            get() = rxVerificationProcessStatus.value?.toNullable()

        override val processBriefStates: List<ProcessBriefState>
            get() = rxProcessBriefStates.value ?: emptyList()

        // Starts with None, so new subscribers immediately get "no status" rather than waiting.
        override val rxVerificationProcessStatus = BehaviorRelay.createDefault<Optional<VSP>>(None)

        override val rxProcessBriefStates: BehaviorRelay<List<ProcessBriefState>>

        init {
            // The TypeToken keeps the generic element type, which Gson needs to rebuild
            // ProcessBriefState objects rather than raw maps.
            val listType = object : TypeToken<List<ProcessBriefState>>() {}.type
            // Seeded from the stored JSON, with an empty list as the default.
            rxProcessBriefStates = BehaviorRelay.createDefault(
                gson.fromJsonOrDefault(prefs.getString(KEY_BRIEF_STATES, null), listType, emptyList())
            )
        }
    }

    inner class Updater : IVerificationController.Updater<VS, VSP> {

        override fun loadProcessStateInfo(): Single<List<ProcessBriefState>> {
            // Reduces each returned process to its kind, id and state.
            return processStateDataSource.getProcessState().map { response ->
                response.processes.map { process ->
                    ProcessBriefState(
                        process.processKind,
                        process.processId,
                        process.processState
                    )
                }
            }.doAfterSuccess {
                // Runs after downstream gets the list; on error nothing is stored or emitted.
                consumer.acceptProcessStates(it)
            }
        }

        override fun cancelProcess(verificationProcessStatus: VSP): Single<ProcessBriefState> {
            // On success, the status that was passed in is republished, not the returned brief
            // state.
            return getProcessCanceller(verificationProcessStatus).doAfterSuccess {
                consumer.acceptVerificationProcessStatus(verificationProcessStatus)
            }
        }
    }

    inner class Consumer : IVerificationController.Consumer<VS, VSP> {

        override fun acceptVerificationProcessStatus(verificationProcessStatus: VSP?) {
            // A null status becomes an empty Optional, since the relay cannot hold null.
            watcher.rxVerificationProcessStatus.accept(verificationProcessStatus.toOptional())
        }

        override fun acceptProcessStates(processStates: List<ProcessBriefState>) {
            // The list is saved before the relay emits, so anything reacting to the emission finds
            // the same list in storage; apply() writes asynchronously.
            prefs.edit().putString(KEY_BRIEF_STATES, gson.toJson(processStates)).apply()
            watcher.rxProcessBriefStates.accept(processStates)
        }
    }

    companion object {

        private const val KEY_BRIEF_STATES = "process_brief_states"
    }
}
