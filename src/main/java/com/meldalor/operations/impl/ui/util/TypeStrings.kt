package com.meldalor.operations.impl.ui.util

import android.content.Context
import com.meldalor.operations.impl.R
import com.solrerix.ui.core.common.vo.IStringVO

/** A single coupon's type with its free-bet mode, e.g. "Single · Free bet". */
internal fun Context.getTypeStringSingle(freeBetMode: IStringVO): String =
    getString(R.string.coupon_item_bet_type_single) + " · " + freeBetMode.get(this)

/** A combo coupon's type with its free-bet mode, e.g. "Combo · Free bet". */
internal fun Context.getTypeStringCombo(freeBetMode: IStringVO): String =
    getString(R.string.coupon_item_bet_type_combo) + " · " + freeBetMode.get(this)
