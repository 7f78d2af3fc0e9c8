package com.meldalor.paymentsettings.commons.domain.depositsettings.model

import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData

/** A saved card as the settings list shows it: its data, and whether its name is being edited. */
data class Card(val data: CardData, val isEditing: Boolean)
