/*
 * Models in-app messages in several display forms as one closed family of immutable value types.
 * Every variant carries the same common fields: an id, a kind, shown and read flags, an optional
 * screen payload, creation and show times, and a system flag. Each variant then adds content
 * fields for its own form. Because every variant is a data class, a change such as marking a
 * message read is made with copy() rather than by mutation, and equality compares every
 * constructor field. Code can branch on the variant type and still read the shared fields without
 * casting.
 */
package com.meldalor.inappmessaging.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.navigation.api.screen.BaseScreenPayload
import java.io.File

/**
 * Being sealed, all direct subclasses are known to the compiler. A when expression that lists
 * every variant needs no else branch, and adding a variant makes such expressions fail to compile
 * until they handle it.
 */
sealed class InAppMessage {
    abstract val compositeId: CompositeInAppMessageId
    abstract val kind: InAppMessageKind
    abstract val isShown: Boolean
    abstract val isRead: Boolean
    /**
     * Nullable here because most variants accept a null payload. Default narrows this override to
     * a non-null BaseScreenPayload, so code holding a Default by its own type needs no null check.
     */
    abstract val payload: BaseScreenPayload?
    abstract val createTimeMillis: Long
    abstract val isSystem: Boolean
    /**
     * Nullable, unlike minShowTimeMillis, which every variant exposes as a plain Long; all
     * variants but Message default it to 0.
     */
    abstract val showTimeMillis: Long?
    abstract val minShowTimeMillis: Long

    /**
     * Callers must pass a non-null payload and state isSystem explicitly, since neither has a
     * default here. The nullable text, image and button fields also lack defaults, so each must be
     * given, even as null. Only iconKind, lockTimerMillis and isNoPopup can be omitted.
     */
    data class Default(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean = false,
        override val isRead: Boolean = false,
        override val payload: BaseScreenPayload,
        override val createTimeMillis: Long = 0L,
        override val isSystem: Boolean,
        override val showTimeMillis: Long?,
        override val minShowTimeMillis: Long = 0L,
        val iconKind: IconKind? = null,
        val lockTimerMillis: Long? = null,
        val title: IStringVO?,
        val fullText: IStringVO?,
        val shortText: IStringVO?,
        val imageUrl: String?,
        val buttonCaption: IStringVO?,
        val buttonUrl: String?,
        val isNoPopup: Boolean = false
    ) : InAppMessage()

    /**
     * Win and NetBalance share one shape: a non-null title plus one non-null value text.
     */
    data class Win(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean = false,
        override val isRead: Boolean = false,
        override val payload: BaseScreenPayload?,
        override val createTimeMillis: Long = 0L,
        override val isSystem: Boolean = false,
        override val showTimeMillis: Long?,
        override val minShowTimeMillis: Long = 0L,
        val title: IStringVO,
        val winSum: IStringVO
    ) : InAppMessage()

    /**
     * The only variant that requires minShowTimeMillis at construction. attachmentFile and
     * previewFileType are separately nullable, and nothing here ties one to the other.
     */
    data class Message(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean = false,
        override val isRead: Boolean = false,
        override val payload: BaseScreenPayload?,
        override val createTimeMillis: Long = 0L,
        override val isSystem: Boolean = false,
        override val showTimeMillis: Long?,
        override val minShowTimeMillis: Long,
        val title: IStringVO,
        val description: IStringVO,
        val attachmentFile: File?,
        val previewFileType: PreviewFileType?
    ) : InAppMessage()

    data class NetBalance(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean = false,
        override val isRead: Boolean = false,
        override val payload: BaseScreenPayload?,
        override val createTimeMillis: Long = 0L,
        override val isSystem: Boolean = false,
        override val showTimeMillis: Long?,
        override val minShowTimeMillis: Long = 0L,
        val title: IStringVO,
        val netBalance: IStringVO
    ) : InAppMessage()

    data class Dialog(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean = false,
        override val isRead: Boolean = false,
        override val payload: BaseScreenPayload?,
        override val createTimeMillis: Long = 0L,
        override val isSystem: Boolean = false,
        override val showTimeMillis: Long?,
        override val minShowTimeMillis: Long = 0L,
        val title: IStringVO?,
        val description: IStringVO?,
        val dismissButton: ButtonVO?,
        val isCancellable: Boolean
    ) : InAppMessage() {
        // Nested, so other code refers to it as InAppMessage.Dialog.ButtonVO. Two buttons are
        // equal when both isPrimary and caption match.
        data class ButtonVO(val isPrimary: Boolean, val caption: IStringVO)
    }

    /**
     * The only variant whose showTimeMillis defaults to null. It can therefore be built from just
     * compositeId, kind, payload and title.
     */
    data class Reaction(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean = false,
        override val isRead: Boolean = false,
        override val payload: BaseScreenPayload?,
        override val createTimeMillis: Long = 0L,
        override val isSystem: Boolean = false,
        override val showTimeMillis: Long? = null,
        override val minShowTimeMillis: Long = 0L,
        val isExceptional: Boolean = false,
        val title: IStringVO,
        val shouldToast: Boolean = false
    ) : InAppMessage()

    /**
     * Rewarding and Modal give no defaults for isShown, isRead, createTimeMillis or isSystem, so
     * every construction site must supply that stored state.
     */
    data class Rewarding(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean,
        override val isRead: Boolean,
        override val payload: BaseScreenPayload?,
        override val createTimeMillis: Long,
        override val isSystem: Boolean,
        override val showTimeMillis: Long?,
        override val minShowTimeMillis: Long = 0L,
        val title: IStringVO?,
        val text: IStringVO?,
        val subtitle: IStringVO?,
        val imageUrl: String?,
        val buttonCaption: IStringVO?,
        val buttonUrl: String?,
        val prizeNominal: String?,
        val colorScheme: Int?,
    ) : InAppMessage()

    /**
     * Takes the same required common fields as Rewarding. Compared with it, Modal drops subtitle
     * and prizeNominal and adds a nullable actionId and a required immediatelyOpenLanding flag.
     */
    data class Modal(
        override val compositeId: CompositeInAppMessageId,
        override val kind: InAppMessageKind,
        override val isShown: Boolean,
        override val isRead: Boolean,
        override val payload: BaseScreenPayload?,
        override val createTimeMillis: Long,
        override val isSystem: Boolean,
        override val showTimeMillis: Long?,
        override val minShowTimeMillis: Long = 0L,
        val title: IStringVO?,
        val text: IStringVO?,
        val imageUrl: String?,
        val actionId: String?,
        val buttonCaption: IStringVO?,
        val buttonUrl: String?,
        val colorScheme: Int?,
        val immediatelyOpenLanding: Boolean,
    ) : InAppMessage()
}
