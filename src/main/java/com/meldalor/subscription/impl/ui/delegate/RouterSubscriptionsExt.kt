package com.meldalor.subscription.impl.ui.delegate

import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.navigation.api.IRouter

/** Opens the followed events: My bets on its favourites page. */
internal fun IRouter.openSubscriptions() {
    openScreen(MyBetsPayload(defaultPageType = MyBetsPageType.Favorites))
}
