/*
 * Immutable view data for one quick game tile: an id, optional image and provider-logo URLs, a new
 * flag, display texts and an alias.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui

import com.solrerix.core.common.data.UrlData
import com.meldalor.core.api.ui.vo.IViewObject

data class QuickGameVO(
    val id: Int,
    val quickGameImageUrl: UrlData?,
    val providerLogoUrl: UrlData?,
    val isNew: Boolean,
    val caption: String,
    val description: String,
    val provider: String,
    val alias: String
) : IViewObject
