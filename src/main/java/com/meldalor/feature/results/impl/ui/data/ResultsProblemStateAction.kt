package com.meldalor.feature.results.impl.ui.data

/** What a results problem state's button does. */
enum class ResultsProblemStateAction {
    ACTION_RELOAD,
    ACTION_CLEAR_FILTER
}
