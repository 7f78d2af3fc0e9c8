package com.meldalor.mybets.api.ui.data

/** The pages of My bets. */
enum class MyBetsPageType {
    History,
    Favorites,
}
