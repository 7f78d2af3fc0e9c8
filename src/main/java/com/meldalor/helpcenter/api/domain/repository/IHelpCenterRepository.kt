package com.meldalor.helpcenter.api.domain.repository

import io.reactivex.Single

/** The help center's posts; here only what the ticket screen asks: the captions of posts by id. */
interface IHelpCenterRepository {
    fun getPostsCaptionsById(postIds: List<String>): Single<Map<String, String>>
}
