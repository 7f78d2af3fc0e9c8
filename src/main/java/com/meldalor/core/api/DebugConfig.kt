package com.meldalor.core.api

import com.jakewharton.rxrelay2.BehaviorRelay

/** Developer switches set from the debug settings screen; all off in a normal run. */
object DebugConfig {
    var devPrototype: Boolean = false
    var processFormsPrefilled: Boolean = false
    var mockAudioTranslations: Boolean = false
    var logsEnabled: Boolean = false
    var showBetDebugInfo: Boolean = false
    val rxShowAppUpdDebugInfo: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
}
