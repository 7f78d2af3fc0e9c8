package com.meldalor.pinsettings.impl.ui.utils

import com.meldalor.pinsettings.api.domain.data.PinTimeout
import com.meldalor.pinsettings.impl.R
import com.solrerix.ui.core.common.vo.IStringVO

/** The text of a lock timeout, as the settings' timeout row and its dialog show it. */
fun PinTimeout.getDescription(): IStringVO = IStringVO.Resource(
    when (this) {
        PinTimeout.IMMEDIATELY -> R.string.pin_settings_time_out_status_immediately
        PinTimeout.ONE_MINUTE -> R.string.pin_settings_time_out_status_1_min
        PinTimeout.THREE_MINUTES -> R.string.pin_settings_time_out_status_3_min
        PinTimeout.FIVE_MINUTES -> R.string.pin_settings_time_out_status_5_min
        PinTimeout.TEN_MINUTES -> R.string.pin_settings_time_out_status_10_min
    }
)
