// Stand-in for dotsindicator's WormDotsIndicator (com.tbuonomo:dotsindicator), which Maven Central
// does not serve usably: a plain view with the (Context, AttributeSet) constructor a layout needs.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class WormDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
