package com.meldalor.loyalty.impl.fon.ui.widget

/** What an info banner needs for its close button: the entity it reports and whether it shows. */
data class InfoBannerSettings(
    val entityId: String,
    val isClosable: Boolean,
)
