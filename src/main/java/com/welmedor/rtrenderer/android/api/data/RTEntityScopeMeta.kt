package com.welmedor.rtrenderer.android.api.data

import com.welmedor.rtparser.base.api.data.RTEntityScope

/**
 * The scopes an item sits in: its own, those it inherits as part of an enclosing block (spoiler,
 * tab), and those it shares with the items rendered beside it.
 */
data class RTEntityScopeMeta(
    val scopes: List<RTEntityScope>,
    val belongingHeredityScopes: List<RTEntityScope>,
    val squadHeredityScopes: List<RTEntityScope>
)
