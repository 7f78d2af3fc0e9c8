package com.meldalor.feature.mybets.impl.ui.view

import androidx.fragment.app.Fragment
import com.meldalor.mybets.api.ui.data.MyBetsPageType

/** Makes the fragment of a page of My bets (the bets history, the favourites); null for a page without one. */
fun interface MyBetsPageFactory {
    fun create(pageType: MyBetsPageType): Fragment?
}
