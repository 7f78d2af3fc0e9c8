package com.meldalor.payments.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject

/** The card selector's trailing "add a card" action. */
data class CardWalletAddActionVO(val id: String) : IViewObject
