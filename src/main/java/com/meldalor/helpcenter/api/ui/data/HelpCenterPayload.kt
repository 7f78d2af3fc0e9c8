package com.meldalor.helpcenter.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the help centre at the category reached through [rootCategoryAliases] (or a dictionary, [isDictionary]). */
@Parcelize
class HelpCenterPayload(
    val rootCategoryAliases: List<String> = emptyList(),
    val isDictionary: Boolean = false,
) : BaseScreenPayload(ScreenKind.HELP_CENTER)
