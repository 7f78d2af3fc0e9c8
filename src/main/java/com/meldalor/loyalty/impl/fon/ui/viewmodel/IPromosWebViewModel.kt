package com.meldalor.loyalty.impl.fon.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel

interface IPromosWebViewModel : IWebViewModel {
    /** The promo's page (a loyalty web VO), the loading state or the problem state. */
    val loyaltyEntity: LiveData<IViewObject>

    /** Finds the promo [promoID] among the client's loyalty entities (signed in) or the actions (signed out). */
    fun resolveLoyalty(promoID: String?)

    /** Whether [uri] is the promo's own page, so the web view stays on it. */
    fun isRedirectOnSamePage(uri: Uri?): Boolean
}
