package com.meldalor.ident.commons.rubettery.domain.datasource

import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData
import com.meldalor.process.commons.domain.AbstractStateData
import io.reactivex.Single

/** The remote identification process at the client API. */
interface IRemoteIdentProcessDataSource {

    /** The planned call of the process, sending [formData] (none: empty) with the request. */
    fun getCurrentProcessState(processId: String, formData: AbstractStateData?): Single<RemoteIdentProcessData>
}
