/*
 * Room type converters that store enums as their ordinal integers and map feedback to a nullable
 * Boolean.
 */
package com.meldalor.feature.chat.commons.domain.db

import androidx.room.TypeConverter
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.feature.chat.api.domain.data.FeedbackType

internal class ChatTypeConverters {

    @TypeConverter
    fun fromMessageType(messageType: MessageType) = messageType.ordinal

    /**
     * Decoding indexes values() by position, so reordering or removing enum constants changes the
     * meaning of stored values, and an out-of-range int throws.
     */
    @TypeConverter
    fun intToMessageType(messageTypeOrdinal: Int) = MessageType.values()[messageTypeOrdinal]

    @TypeConverter
    fun fromPreviewFileType(previewFileType: PreviewFileType) = previewFileType.ordinal

    @TypeConverter
    fun intToPreviewFileType(previewFileTypeOrdinal: Int) =
        PreviewFileType.values()[previewFileTypeOrdinal]


    @TypeConverter
    fun fromFeedbackTypeToBoolean(feedbackType: FeedbackType?) = when (feedbackType) {
        FeedbackType.LIKE -> true
        FeedbackType.DISLIKE -> false
        else -> null
    }

    @TypeConverter
    fun booleanToFeedbackType(feedbackOrdinal: Boolean?) = when (feedbackOrdinal) {
        true -> FeedbackType.LIKE
        false -> FeedbackType.DISLIKE
        else -> null
    }
}
