/*
 * A LinearLayoutManager that reports no predictive item animations, so RecyclerView skips
 * predictive pre-layout animations.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NonPredictiveLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations() = false
}
