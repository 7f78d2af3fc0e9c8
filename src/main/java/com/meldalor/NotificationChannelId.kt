/*
 * Holds the string ids of the app's notification channels: normal and silent pairs for each event
 * kind, plus one media translation channel.
 */
package com.meldalor

object NotificationChannelId {
    const val BetCalculated: String = "bet_calculated"
    const val BetCalculatedSilent: String = "bet_calculated_silent"
    const val ScoreChanged: String = "score_changed"
    const val ScoreChangedSilent: String = "score_changed_silent"
    const val InfoMessage: String = "info_message"
    const val InfoMessageSilent: String = "info_message_silent"
    const val MediaTransaltion: String = "audio_translation_channel"
}
