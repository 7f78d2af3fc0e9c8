package com.meldalor.process.commons.network

import com.meldalor.process.commons.domain.ProcessBriefState
import com.meldalor.process.commons.network.dto.CancelProcessType
import com.meldalor.process.commons.network.query.GetProcessStateResponse
import com.meldalor.process.commons.network.query.ProcessStateResponse
import io.reactivex.Single

/** The client's processes (verification, registration) at the client API. */
interface IProcessStateDataSource {

    /** The client's active processes. */
    fun getProcessState(): Single<ProcessStateResponse>

    /** The state of a registration process, with the ids of the processes it started. */
    fun getCpsSuperRegistrationProcessState(processId: String): Single<GetProcessStateResponse>

    /** Cancels a process; answers with its state after the cancellation. */
    fun cancelProcess(processId: String, type: CancelProcessType): Single<ProcessBriefState>
}
