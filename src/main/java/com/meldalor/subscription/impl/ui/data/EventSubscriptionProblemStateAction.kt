package com.meldalor.subscription.impl.ui.data

/** The favourites page's problem-state button actions. */
enum class EventSubscriptionProblemStateAction {
    ACTION_POPULARS
}
