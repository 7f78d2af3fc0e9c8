package com.solrerix.domain.core.config.model

/**
 * The brand and country build of the app.
 */
enum class AppVariant {
    FON_RU,
    FON_BY,
    FON_CY,
    FON_KZ,
    FON_GR,
    FON_UB,
    FON_FG,
    FON_FB,
    PARIBET_RU,
}
