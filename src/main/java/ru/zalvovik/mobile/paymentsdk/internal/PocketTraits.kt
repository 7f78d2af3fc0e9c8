package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/** Whether the pocket has any of [traits]. */
internal fun List<Pocket.Trait>.matches(vararg traits: Pocket.Trait): Boolean = traits.any { it in this }
