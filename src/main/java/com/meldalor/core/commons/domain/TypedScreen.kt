/*
 * A destination is either a native screen with a navigation payload or a URL page with a title and
 * an external flag; both carry isTablet.
 */
package com.meldalor.core.commons.domain

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.navigation.api.screen.BaseScreenPayload

sealed class TypedScreen(val isTablet: Boolean) {
    class Native(
        isTablet: Boolean,
        val payload: BaseScreenPayload
    ) : TypedScreen(isTablet)

    class Url(
        isTablet: Boolean,
        val url: String,
        val title: IStringVO,
        val isExternal: Boolean
    ) : TypedScreen(isTablet)
}
