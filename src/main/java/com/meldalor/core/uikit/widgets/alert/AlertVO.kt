/*
 * Describes the alerts the UI can show as a sealed hierarchy: every alert has an id, an optional
 * style resource, header, button text and icon, and its variant decides how the main text is
 * given. Default takes a char sequence, while WithMarkdownOrHtml takes a string plus two base URL
 * strings.
 */
package com.meldalor.core.uikit.widgets.alert

import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

sealed class AlertVO : IViewObject {
    abstract val id: String

    abstract val styleResId: Int?

    abstract val headerText: IStringVO?
    abstract val buttonText: IStringVO?
    abstract val icon: IImageVO?

    abstract override fun equals(other: Any?): Boolean

    /**
     * Declaring equals and hashCode abstract makes each subclass supply them; as data classes,
     * both variants compare by all their constructor values.
     */
    abstract override fun hashCode(): Int

    /**
     * Default alert.
     */
    data class Default(
        override val id: String,
        override val styleResId: Int? = null,
        override val headerText: IStringVO? = null,
        val mainText: ICharSequenceVO? = null,
        override val buttonText: IStringVO? = null,
        override val icon: IImageVO? = null
    ) : AlertVO()

    /**
     * Popup with [mainText] that can have markdown or html.
     */
    data class WithMarkdownOrHtml(
        override val id: String,
        override val styleResId: Int? = null,
        override val headerText: IStringVO? = null,
        val mainText: IStringVO? = null,
        override val buttonText: IStringVO? = null,
        override val icon: IImageVO? = null,
        val domainBaseUrl: String,
        val originBaseUrl: String
    ) : AlertVO()
}
