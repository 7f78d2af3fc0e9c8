/*
 * Builds, as a Single, an optional problem-state view object for a verification restriction from
 * the given title.
 */
package com.meldalor.restrictions.api.fon.domain.controller

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import io.reactivex.Single

interface IVerificationRestrictionProblemStateCreator {
    fun createProblemStateVO(title: IStringVO): Single<Optional<ProblemStateVO>>
}
