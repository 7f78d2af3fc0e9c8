/*
 * Holds the texts for a dialog and a drawer alert; the article id and the primary button text may
 * be null.
 */
package com.meldalor.phonechange.api.domain.model

data class CpsDifferentPhoneInfo(
    val helpCenterArticleId: String?,
    val title: String,
    val message: String,
    val primaryButtonText: String?,
    val drawerPhoneItemAlertText: String
)
