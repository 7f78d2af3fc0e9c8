package com.meldalor.operations.api.domain.agent

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.Single

/** The link to the client's history on the old site (old accounts only) and its button. */
interface IBysonAgent {
    fun getSiteUrl(): Single<FallibleInstance<String>>

    fun shouldShowBysonHistoryButton(): Boolean

    fun getBysonHistoryButtonTitle(): IStringVO?
}
