/*
 * Checks RewardsFilterFactory and BonusBannerFilterFactory by building rewards and banners with
 * small helpers and keeping the ids each returned filter accepts. The kind filters count free bets
 * as sport, free spins as casino, and bonuses by their own two flags. The status filters put every
 * bonus, free bet and free spin status into exactly one of active and archive, with null also
 * tried for free bets and free spins. Banners are filtered by kind through their isSport and
 * isCasino flags.
 */
package com.solrerix.ui.bonuses.impl.main.data.filters

import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.FreeBetStatus
import com.solrerix.domain.bonuses.model.FreeSpinStatus
import com.solrerix.domain.bonuses.model.Reward
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules of the rewards list's kind and status filters and of the banners' kind filter. */
class RewardsFilterFactoryTest {

    /**
     * Builds a bonus with the given id, status and flags, a value of ten, and null, zero or false
     * in the other fields; by default it is sport only.
     */
    private fun bonus(id: String, status: BonusStatus, sport: Boolean = true, casino: Boolean = false) = Reward.Bonus(
        id, sport, casino, status, BigDecimal.TEN, null, null, null, null, 0L, null, null, false, null,
    )

    /**
     * The status may be null, which the status test tries as a case of its own.
     */
    private fun freeBet(id: String, status: FreeBetStatus?) =
        Reward.FreeBet(id, status, null, BigDecimal.ONE, null, 0L, null, null)

    /**
     * Builds a free spin of the given id and status with a count of 10; the status may be null.
     */
    private fun freeSpin(id: String, status: FreeSpinStatus?) = Reward.FreeSpin(id, 10, 0L, status, null)

    /**
     * Keeps the rewards the filter accepts, in list order, and returns their ids.
     */
    private fun List<Reward>.ids(filter: RewardsFilter) = filter { filter.filter(it) }.map { it.id }

    @Test
    fun kindFiltersCountFreeBetsAsSportFreeSpinsAsCasinoAndBonusesByTheirOwnFlags() {
        val rewards = listOf(
            bonus("sport", BonusStatus.ACTIVE), bonus("casino", BonusStatus.ACTIVE, sport = false, casino = true),
            bonus("both", BonusStatus.ACTIVE, casino = true), freeBet("fb", FreeBetStatus.ACTIVE),
            freeSpin("fs", FreeSpinStatus.NOT_TRANSFERED),
        )
        val factory = RewardsFilterFactory()

        // ALL keeps all five; the bonus flagged both sport and casino appears under each kind.
        assertEquals(rewards.map { it.id }, rewards.ids(factory.getFilter(RewardsKindFilterType.ALL)))
        assertEquals(listOf("sport", "both", "fb"), rewards.ids(factory.getFilter(RewardsKindFilterType.SPORT)))
        assertEquals(listOf("casino", "both", "fs"), rewards.ids(factory.getFilter(RewardsKindFilterType.CASINO)))
    }

    @Test
    fun statusFiltersSplitEveryRewardIntoActiveOrArchive() {
        // Every enum value of each status, plus null for free bets and free spins, so any added
        // status value enters the test and must fall on one side.
        val rewards = BonusStatus.values().map { bonus("b-$it", it) } +
            (FreeBetStatus.values().toList() + null).map { freeBet("fb-$it", it) } +
            (FreeSpinStatus.values().toList() + null).map { freeSpin("fs-$it", it) }
        val factory = RewardsFilterFactory()

        val active = rewards.ids(factory.getFilter(RewardsStatusFilterType.ACTIVE))
        val archive = rewards.ids(factory.getFilter(RewardsStatusFilterType.ARCHIVE))

        // An unknown bonus and free spins that were refused or failed to transfer stay active.
        assertEquals(
            listOf(
                "b-UNKNOWN", "b-ACTIVE", "b-WINBACK_START", "b-IN_ORDER_FOR_WINBACK", "fb-ACTIVE", "fb-PROCESSING",
                "fs-NOT_TRANSFERED", "fs-TRANSFERING", "fs-REJECTED", "fs-TRANSFER_ERROR",
            ),
            active,
        )
        // Archive is exactly the rest, in order, so no reward is in both lists or in neither.
        assertEquals(rewards.map { it.id } - active.toSet(), archive)
        // The list filter agrees with each reward's own idea of being active.
        assertEquals(rewards.filter { it.isActive }.map { it.id }, active)
    }

    @Test
    fun bannerKindFilterFollowsTheBannersFlags() {
        val banners = listOf(
            BonusBanner.Url("u1", isSport = true, isCasino = false, url = "https://b/1", clickUrl = null,
                progressMessage = null, progressMessageParams = null, welcomeMessage = null, welcomeMessageParams = null),
            BonusBanner.Template("t1", "Casino week", BonusBanner.Group.AVAILABLE, isSport = false, isCasino = true,
                value = BigDecimal.ONE, expirationTimeMillis = 0L),
        )
        val factory = BonusBannerFilterFactory()

        // Passes the filter as a function reference and reads bonusId from either banner subtype.
        fun ids(type: RewardsKindFilterType) = banners.filter(factory.getFilter(type)::filter).map {
            when (it) { is BonusBanner.Url -> it.bonusId; is BonusBanner.Template -> it.bonusId }
        }

        assertEquals(listOf("u1", "t1"), ids(RewardsKindFilterType.ALL))
        assertEquals(listOf("u1"), ids(RewardsKindFilterType.SPORT))
        assertEquals(listOf("t1"), ids(RewardsKindFilterType.CASINO))
    }
}
