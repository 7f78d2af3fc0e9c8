package com.meldalor.operations.commons.network

import com.meldalor.operations.commons.network.query.OldAccountLinkResponse
import io.reactivex.Single

/** The signed-in client's link to their history on the old site (`by/getOldAccountLink`). */
interface IBysonDataSource {
    fun getOldAccountLink(): Single<OldAccountLinkResponse>
}
