/*
 * Models every state a visual translation panel can show as a sealed set of serializable values.
 * Each variant fixes a translation type, an aspect ratio and a show-on-start flag. Only
 * MatchCenter chooses its own aspect ratio; all other variants use 16:9. Playable variants carry a
 * URL or player plus a full-screen lock, while status variants always pass false for showing on
 * start.
 */
package com.meldalor.event.api.domain.model.translationagent.visual

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.Serializable

/**
 * Open properties let the data subclasses override them, so these values take part in equals,
 * hashCode and copy.
 */
sealed class VisualTranslationItem(
    open val translationType: TranslationType,
    open val aspectRatioType: AspectRatioType,
    open val shouldShowOnStart: Boolean
) : Serializable {

    data class MatchCenter(
        val url: String,
        override val aspectRatioType: AspectRatioType,
        override val shouldShowOnStart: Boolean
    ) : VisualTranslationItem(TranslationType.MatchCenter, aspectRatioType, shouldShowOnStart)

    /**
     * Data class equality here includes the player instance, so two Hls values match only when
     * they share the same player.
     */
    data class Hls(
        val exoPlayer: SimpleExoPlayer,
        val isFullScreenBlocked: Boolean,
        override val shouldShowOnStart: Boolean
    ) : VisualTranslationItem(TranslationType.Hls, AspectRatioType.resolution16to9, shouldShowOnStart)

    data class Web(
        val url: String,
        val isFullScreenBlocked: Boolean,
        override val shouldShowOnStart: Boolean
    ) : VisualTranslationItem(TranslationType.Web, AspectRatioType.resolution16to9, shouldShowOnStart)

    /**
     * HlsCompleted and HlsBlocked both report TranslationType.Hls, so code must check the variant
     * itself to tell them apart.
     */
    object HlsCompleted : VisualTranslationItem(TranslationType.Hls, AspectRatioType.resolution16to9, false)

    object HlsBlocked : VisualTranslationItem(TranslationType.Hls, AspectRatioType.resolution16to9, false)

    object WebBlocked : VisualTranslationItem(TranslationType.Web, AspectRatioType.resolution16to9, false)

    data class BalanceError(
        override val translationType: TranslationType
    ) : VisualTranslationItem(translationType, AspectRatioType.resolution16to9, false)

    data class Loading(
        override val translationType: TranslationType
    ) : VisualTranslationItem(translationType, AspectRatioType.resolution16to9, false)

    /**
     * Because secondsUntilStart has a default and comes first, callers that omit it must name the
     * argument, as in Timeout(translationType = t).
     */
    data class Timeout(
        val secondsUntilStart: Int = 0,
        override val translationType: TranslationType
    ) : VisualTranslationItem(translationType, AspectRatioType.resolution16to9, false)

    /**
     * Failure and Error hold identical fields and differ only by class.
     */
    data class Failure(
        val state: ErrorData,
        override val translationType: TranslationType
    ) : VisualTranslationItem(translationType, AspectRatioType.resolution16to9, false)

    data class Error(
        val state: ErrorData,
        override val translationType: TranslationType
    ) : VisualTranslationItem(translationType, AspectRatioType.resolution16to9, false)

    data class NotAuthorized(
        override val translationType: TranslationType
    ) : VisualTranslationItem(translationType, AspectRatioType.resolution16to9, false)
}
