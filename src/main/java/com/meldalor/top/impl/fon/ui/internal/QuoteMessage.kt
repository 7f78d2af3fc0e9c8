package com.meldalor.top.impl.fon.ui.internal

import android.content.Context
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.top.impl.fon.R

/** The text in place of an event's quotes when the chosen market has none but the event has others. */
internal fun Context.getQuoteMessage(event: Event): String =
    getString(if (event.isBlocked) R.string.top_quote_message_blocked else R.string.top_quote_message_other_markets)
