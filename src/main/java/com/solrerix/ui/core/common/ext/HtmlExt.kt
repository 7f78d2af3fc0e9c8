package com.solrerix.ui.core.common.ext

import android.text.Html
import android.text.Spanned

/** Parses the string as HTML (legacy mode unless [flags] says otherwise). */
fun String.asHtml(flags: Int = Html.FROM_HTML_MODE_LEGACY): Spanned = Html.fromHtml(this, flags)
