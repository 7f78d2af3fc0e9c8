package com.meldalor.history.impl.ui.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The coupon history list's vertical layout. */
internal class CouponHistoryLayoutManager(context: Context) : LinearLayoutManager(context)
