package com.meldalor.restrictions.api.fon.domain.usecase

import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.restrictions.api.fon.domain.IRestrictionNavigationEvent
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import io.reactivex.Observable

/**
 * The client's limitations for one screen, and the navigation that their widgets ask for.
 */
interface IRestrictionUC<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>, RNE : IRestrictionNavigationEvent> {

    /** Which limitations the screen takes. */
    fun setRestrictionPredicate(predicate: (LimitationVO<*, *>) -> Boolean)

    fun getRxRestrictions(): Observable<List<LimitationVO<VS, VPS>>>

    fun getRxNavigationEvent(): Observable<RNE>

    fun acceptInternalEvent(event: InternalRestrictionUIEvent<VS, VPS>)

    /** A bonus restriction that the bet sheet reports, shown with the others. */
    fun acceptBonusRestriction(restrictionWidgetInfo: RestrictionWidgetInfo?)
}
