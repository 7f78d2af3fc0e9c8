package com.meldalor.ident.api.domain.datasource

import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.ident.api.domain.IVerificationStatusDescription
import io.reactivex.Completable

/**
 * The content that describes the verification statuses (name, colour, what each one limits):
 * refreshed for the current locale, then read per status.
 */
interface IVerificationContentDataSource<VS : IVerificationStatus, VSD : IVerificationStatusDescription> {

    fun getActualVerificationStatus(): Completable

    fun getVerificationStatusDescription(status: VS): VSD?
}
