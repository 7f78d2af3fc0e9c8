package com.solrerix.data.theme.api.model

/**
 * The app's themes, by the id the theme manager stores.
 */
enum class Theme(val id: String) {
    FonLight("light"),
    FonDark("dark"),
    FonRetro("retro"),
    FonCska("cska"),
    Fon2DROTS("2drots"),
    UbDefault("ub_default"),
    FbDefault("fb_default"),
    ParibetDefault("pb_default"),
    ;

    companion object {
        /** The theme with [id]; an unknown id gives the first theme. */
        fun fromId(id: String?): Theme = values().firstOrNull { it.id == id } ?: values().first()
    }
}
