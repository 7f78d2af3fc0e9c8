/*
 * Describes every kind of in-app message popup as an immutable view object that the UI layer can
 * render without touching domain models. Each variant is a data class, so equality and copy cover
 * all of its fields. Every variant carries a CompositeInAppMessageId. Most variants also carry
 * display-ready strings or images, an optional navigation payload and an auto-dismiss timer in
 * milliseconds. The variants differ in which of these are nullable or present at all.
 */
package com.meldalor.inappmessaging.api.ui.vo

import androidx.annotation.DrawableRes
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.IconKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.navigation.api.screen.BaseScreenPayload
import java.io.File

/**
 * Being sealed, a `when` over this type can be exhaustive without an else branch. Adding a subtype
 * makes every such exhaustive `when` need a new branch.
 */
sealed class InAppMessagePopupVO : IViewObject {

    /**
     * Declared on the base type, so callers can read a popup's id without checking which variant
     * it is. Because data-class equality uses all fields, two popups with the same id but
     * different timers are not equal.
     */
    abstract val id: CompositeInAppMessageId

    /**
     * Both title and payload may be null, so a reaction popup can have no text and no navigation
     * target.
     */
    data class ReactionNotification(
        override val id: CompositeInAppMessageId,
        val title: IStringVO?,
        val payload: BaseScreenPayload?,
        val autoDismissTimerMillis: Long
    ) : InAppMessagePopupVO()

    /**
     * Has no payload, so this variant carries nothing to navigate to.
     */
    data class NetBalance(
        override val id: CompositeInAppMessageId,
        val title: IStringVO,
        val netBalance: IStringVO,
        val autoDismissTimerMillis: Long
    ) : InAppMessagePopupVO()

    data class WinNotification(
        override val id: CompositeInAppMessageId,
        val title: IStringVO,
        val winSum: IStringVO,
        val payload: BaseScreenPayload?,
        val autoDismissTimerMillis: Long
    ) : InAppMessagePopupVO()

    data class MessageNotification(
        override val id: CompositeInAppMessageId,
        val title: IStringVO,
        val description: IStringVO,
        val attachment: Attachment?,
        val payload: BaseScreenPayload?,
        val autoDismissTimerMillis: Long
    ) : InAppMessagePopupVO() {

        /**
         * A null attachment means none. Image holds a local File, while Document holds only an
         * IImageVO.
         */
        sealed class Attachment {

            data class Image(
                val file: File
            ) : Attachment()

            data class Document(
                val imageVO: IImageVO
            ) : Attachment()
        }
    }

    /**
     * This is the only notification variant whose payload is non-null. It also adds an optional
     * lock timer and a noAutoHide flag next to the auto-dismiss timer.
     */
    data class DefaultNotification(
        override val id: CompositeInAppMessageId,
        val title: IStringVO?,
        val description: IStringVO?,
        val iconKind: IconKind?,
        val btnCaption: IStringVO?,
        val payload: BaseScreenPayload,
        val btnUrl: String?,
        val imageUrl: IImageVO?,
        val autoDismissTimerMillis: Long,
        val lockTimerMillis: Long?,
        val noAutoHide: Boolean
    ) : InAppMessagePopupVO()

    /**
     * Shares its colour scheme type with Rewarding. Its image is a raw URL string, not an
     * IImageVO.
     */
    data class Modal(
        override val id: CompositeInAppMessageId,
        val colorScheme: RewardingColorSchemeVO,
        val imgUrl: String?,
        val currencySymbol: IStringVO?,
        val title: IStringVO?,
        val text: IStringVO?,
        val btnCaption: IStringVO?,
        val btnUrl: String?,
        val autoDismissTimerMillis: Long
    ) : InAppMessagePopupVO()

    /**
     * Has the same fields as Modal plus subtitle and prizeNominal.
     */
    data class Rewarding(
        override val id: CompositeInAppMessageId,
        val colorScheme: RewardingColorSchemeVO,
        val imgUrl: String?,
        val subtitle: IStringVO?,
        val prizeNominal: IStringVO?,
        val currencySymbol: IStringVO?,
        val title: IStringVO?,
        val text: IStringVO?,
        val btnCaption: IStringVO?,
        val btnUrl: String?,
        val autoDismissTimerMillis: Long
    ) : InAppMessagePopupVO()

    /**
     * The only variant with neither timer nor payload, just an optional title and action id.
     */
    data class Landing(
        override val id: CompositeInAppMessageId,
        val title: IStringVO?,
        val actionId: String?,
    ) : InAppMessagePopupVO()

    /**
     * The popups UC leaves the image and both timers unset. Here autoDismissTimerMillis is nullable, unlike in the notification types. Because
     * dismissButton comes after the defaulted isCancellable, positional calls must also pass
     * isCancellable; named arguments avoid that.
     */
    data class Dialog(
        override val id: CompositeInAppMessageId,
        val title: IStringVO?,
        val description: IStringVO?,
        val imageUrl: String? = null,
        @DrawableRes val imageResource: Int? = null,
        val lockTimerMillis: Long? = null,
        val autoDismissTimerMillis: Long? = null,
        val isCancellable: Boolean = false,
        val dismissButton: InAppMessage.Dialog.ButtonVO?
    ) : InAppMessagePopupVO()
}
