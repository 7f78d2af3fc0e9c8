package com.meldalor.process.commons.network

import com.meldalor.process.commons.domain.ProcessBriefState
import com.meldalor.process.commons.network.dto.CancelProcessType
import com.meldalor.process.commons.network.query.GetProcessStateResponse
import com.meldalor.process.commons.network.query.ProcessStateResponse
import io.reactivex.Single

/** The client API's calls about the user's verification and registration processes. */
interface IProcessStateDataSource {
    /** The user's active processes. */
    fun getProcessState(): Single<ProcessStateResponse>

    /** The state of a super-registration process, with the ids of the processes it started. */
    fun getCpsSuperRegistrationProcessState(processId: String): Single<GetProcessStateResponse>

    /** Cancels a process of the given kind; answers its state afterwards. */
    fun cancelProcess(processId: String, type: CancelProcessType): Single<ProcessBriefState>
}
