/*
 * Maps each TopQuickGamesType to a display title and an icon drawable for the UI. Both properties
 * are when expressions with no else branch, so a new TopQuickGamesType constant stops this file
 * compiling until both are extended. Several variants reuse the title or the icon of their base
 * game.
 */
package com.meldalor.core.commons.utils

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.R
import com.meldalor.quickgames.api.domain.usecase.models.TopQuickGamesType

/**
 * Returns the title as a resource-backed IStringVO for the caller to resolve; LOBBY gets the tab
 * bar's quick games label rather than a game title.
 */
val TopQuickGamesType.title: IStringVO
    get() = when (this) {
            TopQuickGamesType.DARTS -> IStringVO.Resource(R.string.top_quick_game_darts_title)
            TopQuickGamesType.BRIDGE -> IStringVO.Resource(R.string.top_quick_game_bridge_title)
            TopQuickGamesType.SHOOTOUT -> IStringVO.Resource(R.string.top_quick_game_shootout_title)
            TopQuickGamesType.BOXING -> IStringVO.Resource(R.string.top_quick_game_boxing_title)
            TopQuickGamesType.SUPERLIVE -> IStringVO.Resource(R.string.top_quick_game_superlive_title)
            TopQuickGamesType.PENALTIES -> IStringVO.Resource(R.string.top_quick_game_penalties_title)
            TopQuickGamesType.NARD -> IStringVO.Resource(R.string.top_quick_game_nard_title)
            TopQuickGamesType.NARDBALL -> IStringVO.Resource(R.string.top_quick_game_nardball_title)
            TopQuickGamesType.LOBBY -> IStringVO.Resource(R.string.tabbar_item_quick_games_title)
            TopQuickGamesType.CRASH_BOXING -> IStringVO.Resource(R.string.top_quick_game_crash_boxing_title)
            TopQuickGamesType.DARTS_HILO -> IStringVO.Resource(R.string.top_quick_game_darts_hilo_title)
            TopQuickGamesType.CALMAR -> IStringVO.Resource(R.string.top_quick_game_kalmar_title)
            TopQuickGamesType.RING -> IStringVO.Resource(R.string.top_quick_game_ring_title)
            // SHOOTOUT_24 reuses the SHOOTOUT title but has its own icon below.
            TopQuickGamesType.SHOOTOUT_24 -> IStringVO.Resource(R.string.top_quick_game_shootout_title)
            TopQuickGamesType.FORTUNE -> IStringVO.Resource(R.string.top_quick_game_fortune_title)
            // BS_PENALTY reuses the PENALTIES title, and the PENALTIES icon as well.
            TopQuickGamesType.BS_PENALTY -> IStringVO.Resource(R.string.top_quick_game_penalties_title)
        }

/**
 * Nullable because LOBBY has no icon, so callers must handle null before using the value as a
 * drawable id.
 */
val TopQuickGamesType.iconResId: Int?
    get() = when (this) {
            TopQuickGamesType.DARTS -> R.drawable.ic_quick_game_darts
            TopQuickGamesType.BRIDGE -> R.drawable.ic_quick_game_bridge
            TopQuickGamesType.SHOOTOUT -> R.drawable.ic_quick_game_shootout
            TopQuickGamesType.BOXING -> R.drawable.ic_quick_game_boxing
            TopQuickGamesType.SUPERLIVE -> R.drawable.ic_quick_game_superlive
            TopQuickGamesType.PENALTIES -> R.drawable.ic_quick_game_penalties
            // NARD and NARDBALL share one icon even though their titles differ.
            TopQuickGamesType.NARD,
            TopQuickGamesType.NARDBALL -> R.drawable.ic_quick_game_nard
            TopQuickGamesType.LOBBY -> null
            // CRASH_BOXING uses the kick crash drawable, not the boxing one.
            TopQuickGamesType.CRASH_BOXING -> R.drawable.ic_quick_game_kick_crash
            TopQuickGamesType.DARTS_HILO -> R.drawable.ic_quick_game_darts_hilo
            TopQuickGamesType.CALMAR -> R.drawable.ic_quick_game_kalmar
            TopQuickGamesType.RING -> R.drawable.ic_quick_game_ring
            TopQuickGamesType.SHOOTOUT_24 -> R.drawable.ic_quick_game_shootout_24
            TopQuickGamesType.FORTUNE -> R.drawable.ic_quick_game_fortune
            TopQuickGamesType.BS_PENALTY -> R.drawable.ic_quick_game_penalties
        }
