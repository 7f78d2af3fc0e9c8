package com.solrerix.ui.core.common.ext

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.AttrRes

/** The theme attribute [attrRes]'s colour as a colour state list. */
fun Context.getColorStateListCompat(@AttrRes attrRes: Int): ColorStateList = ColorStateList.valueOf(getColorAttr(attrRes))
