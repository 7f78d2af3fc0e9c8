package com.meldalor.core.api.domain

/** Which group of an independent factor a quote belongs to. */
enum class IndependentGroup {
    GROUP_1,
    GROUP_2
}
