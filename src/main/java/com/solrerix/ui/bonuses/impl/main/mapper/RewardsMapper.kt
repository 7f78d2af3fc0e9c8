/*
 * Turns domain rewards and bonus banners into the flat list of view objects shown on the bonuses
 * rewards screen, along with the error and empty variants of that list. mapContentState is the
 * main entry point. It builds banner items for the ACTIVE and AVAILABLE groups, filters rewards
 * first by kind and then by status, and returns one of four layouts depending on which step leaves
 * nothing to show. The private helpers below it turn one Reward into the type, amount, status,
 * timer and button parts of its RewardVO. The mapper keeps no mutable state of its own, so its
 * methods can be called in any order.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.core.common.data.IError
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.domain.bonuses.model.FreeBetStatus
import com.solrerix.domain.bonuses.model.FreeSpinStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.solrerix.ui.bonuses.impl.main.data.ContentState
import com.solrerix.ui.bonuses.impl.main.data.RewardListState
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsFilterFactory
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsKindFilterType
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsStatusFilterType
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState
import com.solrerix.ui.bonuses.widget.main.RewardButtonState
import com.solrerix.ui.bonuses.widget.main.RewardVO
import com.solrerix.ui.bonuses.widget.main.RewardsTitleVO
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO

import javax.inject.Inject

/**
 * Every dependency comes through the injected constructor. No field changes after construction, so
 * calls do not affect one another.
 */
internal class RewardsMapper @Inject constructor(
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatFactory: IDateFormatFactory,
    private val timerMapper: TimerMapper,
    private val bonusBannersMapper: BonusBannersMapper,
    private val fResultToErrorStateMapper: FResultToErrorStateMapper,
    private val footerVOMapper: IFooterStateToFooterVOMapper
) {

    /**
     * Converts the error into title, description and button texts through
     * fResultToErrorStateMapper. The result is a list holding a single problem item whose button
     * fires a retry action. The list never asks to scroll to the top.
     */
    fun mapErrorState(error: IError): RewardListState {
        val errorState = fResultToErrorStateMapper.mapErrorState(error)

        return RewardListState(
            items = listOf(
                ProblemStateVO(
                    id = "ProblemStateVO_Rewards",
                    title = errorState.title,
                    description = errorState.description,
                    isButtonVisible = true,
                    buttonText = errorState.buttonText,
                    action = BonusesProblemStateAction.ACTION_RETRY
                )
            ),
            scrollToTop = false
        )
    }

    /**
     * existingBannerGroups holds the banner groups that were on screen before this call. It is
     * used only to decide scrollToTop in the full-list case. The availableGroups returned here
     * lets the caller pass that value back in next time.
     */
    fun mapContentState(
        rewards: List<Reward>,
        banners: List<BonusBanner>,
        selectedKindFilterType: RewardsKindFilterType,
        selectedStatusFilterType: RewardsStatusFilterType,
        footerState: FooterState,
        existingBannerGroups: List<BonusBanner.Group>?,
        appConfig: AppConfig
    ): ContentState {
        // This layout is used only when both inputs are empty. It shows the generic empty state
        // with no banners and no status header, and availableGroups is null rather than an empty
        // list.
        if (rewards.isEmpty() && banners.isEmpty()) {
            return ContentState(
                rewardListState = RewardListState(
                    items = listOf(mapEmptyState()),
                    scrollToTop = false
                ),
                enterPromoCodeState = EnterPromoCodeState.Hidden,
                availableGroups = null
            )
        } else {
            // A new factory is created on each call. The kind filter and the status filter are
            // chosen separately from the two selected filter types.
            val rewardsKindFilter = RewardsFilterFactory().getFilter(selectedKindFilterType)
            val rewardsStatusFilter = RewardsFilterFactory().getFilter(selectedStatusFilterType)

            // mapBonusBanners can return null, which is why both banner results go through
            // listOfNotNull and null checks below. A null result means no banner item for that
            // group.
            val bannerACTIVEVo = bonusBannersMapper.mapBonusBanners(
                banners = banners,
                rewardsKindFilterType = selectedKindFilterType,
                group = BonusBanner.Group.ACTIVE,
                appConfig = appConfig
            )
            val bannerAVAILABLEVo = bonusBannersMapper.mapBonusBanners(
                banners = banners,
                rewardsKindFilterType = selectedKindFilterType,
                group = BonusBanner.Group.AVAILABLE,
                appConfig = appConfig
            )
            val bannerVOs = listOfNotNull(
                bannerACTIVEVo,
                bannerAVAILABLEVo
            )
            // Collects the group of each banner item that was produced, keeping ACTIVE before
            // AVAILABLE. If no banner was produced, the result is null instead of an empty list.
            // For example, if only the AVAILABLE call returns an item, the result is a one-element
            // list with that item's group.
            val availableGroups = bannerVOs
                .map { it.group }
                .let { if (it.isEmpty()) null else it }

            // The kind filter runs first. When it removes every reward, the status header is never
            // built, so the screen shows no Active/Archive switch.
            val filteredRewards = rewards.filter { rewardsKindFilter.filter(it) }

            // Banners are still shown above the generic (status-agnostic) empty state.
            if (filteredRewards.isEmpty()) {
                return ContentState(
                    rewardListState = RewardListState(
                        items = listOfNotNull(
                            bannerACTIVEVo,
                            bannerAVAILABLEVo,
                            mapEmptyState()
                        ),
                        scrollToTop = false
                    ),
                    enterPromoCodeState = EnterPromoCodeState.Hidden,
                    availableGroups = availableGroups
                )
            } else {
                // The header carries two status chips. Exactly one of them is selected, because
                // each chip compares its own value with selectedStatusFilterType. Each chip's
                // FilterType wraps the enum value it stands for.
                val headerVO = RewardsTitleVO(
                    title = IStringVO.Resource(R.string.bonuses_rewards_header_title),
                    activeFilter = FilterVO(
                        id = "ACTIVE",
                        text = IStringVO.Resource(R.string.bonuses_rewards_header_status_filter_option_active),
                        isSelected = selectedStatusFilterType == RewardsStatusFilterType.ACTIVE,
                        type = FilterType(RewardsStatusFilterType.ACTIVE)
                    ),
                    archiveFilter = FilterVO(
                        id = "ARCHIVE",
                        text = IStringVO.Resource(R.string.bonuses_rewards_header_status_filter_option_archive),
                        isSelected = selectedStatusFilterType == RewardsStatusFilterType.ARCHIVE,
                        type = FilterType(RewardsStatusFilterType.ARCHIVE)
                    )
                )

                // The status filter is applied only to rewards that already passed the kind
                // filter.
                val rewardVOs = filteredRewards
                    .filter { rewardsStatusFilter.filter(it) }
                    .let { filteredRewardsByStatus ->
                        if (filteredRewardsByStatus.isEmpty()) {
                            // This return sits inside a let lambda, so it is a non-local return:
                            // it exits mapContentState itself, and rewardVOs is never assigned on
                            // this path. The header stays visible so the user can switch to the
                            // other status.
                            return ContentState(
                                rewardListState = RewardListState(
                                    items = listOfNotNull(
                                        bannerACTIVEVo,
                                        bannerAVAILABLEVo,
                                        headerVO,
                                        mapEmptyState(
                                            filter = selectedStatusFilterType
                                        )
                                    ),
                                    scrollToTop = false
                                ),
                                enterPromoCodeState = EnterPromoCodeState.Hidden,
                                availableGroups = availableGroups
                            )
                        } else {
                            // Each reward is followed by an 8dp divider except the last one. For
                            // example, three rewards give R0, divider_0, R1, divider_1, R2, which
                            // is five items. Divider ids come from the index, so they stay unique
                            // within the list.
                            filteredRewardsByStatus
                                .flatMapIndexed { index, reward ->
                                    val headerRewardsPartitionVO = reward

                                    val dividerVO = if (index != filteredRewardsByStatus.lastIndex) {
                                        DividerVO.Horizontal(
                                            id = "divider_$index",
                                            height = ISizeVO.Dip(8)
                                        )
                                    } else {
                                        null
                                    }

                                    listOfNotNull(
                                        mapReward(headerRewardsPartitionVO, appConfig),
                                        dividerVO
                                    )
                                }
                        }
                    }

                // The footer is added only in the full-list layout. The empty and error layouts do
                // not include it.
                val footerVOs = footerVOMapper.map(
                    footerState,
                    true,
                    false
                )

                // Items are ordered as banners, then the header, then the rewards with their
                // dividers, then the footer.
                return ContentState(
                    rewardListState = RewardListState(
                        items = listOfNotNull(
                            bannerACTIVEVo,
                            bannerAVAILABLEVo,
                            headerVO
                        ) + rewardVOs + footerVOs,
                        scrollToTop = when {
                            // Only the first banner present decides scrolling. If the ACTIVE
                            // banner exists, the list scrolls to the top when its group was not
                            // already in existingBannerGroups, including when existingBannerGroups
                            // is null. For example, existing [AVAILABLE] with an ACTIVE banner now
                            // present gives true.
                            bannerACTIVEVo != null -> existingBannerGroups?.contains(bannerACTIVEVo.group) != true
                            // This branch is reached only when there is no ACTIVE banner. The same
                            // rule is then applied to the AVAILABLE banner.
                            bannerAVAILABLEVo != null -> existingBannerGroups?.contains(bannerAVAILABLEVo.group) != true
                            else -> false
                        }
                    ),
                    enterPromoCodeState = EnterPromoCodeState.Hidden,
                    availableGroups = availableGroups
                )
            }
        }
    }

    /**
     * A null filter means no status context, used when nothing is left after kind filtering or
     * there is no data at all. All three variants share the same button text and navigation
     * action. They differ only in id, title and description.
     */
    private fun mapEmptyState(
        filter: RewardsStatusFilterType? = null
    ): ProblemStateVO {
        return when (filter) {
            null -> {
                ProblemStateVO(
                    id = "ProblemStateVO_NO_BONUSES",
                    title = IStringVO.Resource(R.string.bonuses_empty_title),
                    description = IStringVO.Resource(R.string.bonuses_rewards_empty_description_no_active_no_archive),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.bonuses_empty_action_available_actions),
                    action = BonusesProblemStateAction.NAVIGATE_AVAILABLE_ACTIONS
                )
            }
            RewardsStatusFilterType.ACTIVE -> {
                ProblemStateVO(
                    id = "ProblemStateVO_NO_ACTIVE",
                    title = IStringVO.Resource(R.string.bonuses_empty_title_no_active),
                    description = IStringVO.Resource(R.string.bonuses_rewards_empty_description_no_active),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.bonuses_empty_action_available_actions),
                    action = BonusesProblemStateAction.NAVIGATE_AVAILABLE_ACTIONS
                )
            }
            RewardsStatusFilterType.ARCHIVE -> {
                ProblemStateVO(
                    id = "ProblemStateVO_NO_ARCHIVE",
                    title = IStringVO.Resource(R.string.bonuses_empty_title_no_archive),
                    description = IStringVO.Resource(R.string.bonuses_rewards_empty_description_no_archive),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.bonuses_empty_action_available_actions),
                    action = BonusesProblemStateAction.NAVIGATE_AVAILABLE_ACTIONS
                )
            }
        }
    }

    /**
     * A timer is built only for active rewards; inactive ones get a null timeLeft.
     * isPotentiallyActive copies reward.isActive directly.
     */
    private fun mapReward(
        reward: Reward,
        appConfig: AppConfig
    ): RewardVO {
        val timeLeft = if (reward.isActive) {
            timerMapper.getTimer(reward.expireTimeMillis)
        } else {
            null
        }

        return RewardVO(
            id = reward.id,
            type = getTypeTitle(reward, appConfig),
            amountText = getAmount(reward),
            statusText = getStatus(reward),
            timeLeft = timeLeft,
            isPotentiallyActive = reward.isActive,
            activateButton = getActivateButtonState(reward)
        )
    }

    /**
     * The result is nullable because a FreeBet with a null kind gets no type label. The risk-free
     * label switches between two string resources depending on the useBettingTermsV2 config flag.
     */
    private fun getTypeTitle(
        reward: Reward,
        appConfig: AppConfig
    ): IStringVO? {
        return when (reward) {
            is Reward.Bonus -> {
                IStringVO.Resource(R.string.bonuses_rewards_item_type_bonus)
            }
            is Reward.FreeBet -> {
                when (reward.kind) {
                    null -> null
                    FreeBetKind.FREE_BET -> IStringVO.Resource(R.string.bonuses_rewards_item_type_freebet)
                    FreeBetKind.RISKFREE_BET -> {
                        if (appConfig.useBettingTermsV2) {
                            IStringVO.Resource(R.string.bonuses_rewards_item_type_riskfreebet_2)
                        } else {
                            IStringVO.Resource(R.string.bonuses_rewards_item_type_riskfreebet)
                        }
                    }
                }
            }
            is Reward.FreeSpin -> IStringVO.Resource(R.string.bonuses_rewards_item_type_freespin)
        }
    }

    /**
     * Bonus and FreeBet amounts are converted to Double and formatted as currency. FreeSpin shows
     * its count inserted into a format string instead of a money value.
     */
    private fun getAmount(reward: Reward): IStringVO {
        return when (reward) {
            is Reward.Bonus -> {
                IStringVO.Plain(
                    value = currencyFormatter.format(reward.value.toDouble())
                )
            }
            is Reward.FreeBet -> {
                IStringVO.Plain(
                    value = currencyFormatter.format(reward.value.toDouble())
                )
            }
            is Reward.FreeSpin -> {
                IStringVO.Resource(
                    R.string.bonuses_rewards_item_value_count_format,
                    reward.count.toString()
                )
            }
        }
    }

    /**
     * The method works in two steps. First it picks a format string for the reward's status. Then
     * it fills that string with the status time formatted as a date with year. If
     * getStatusTimeMillis returns null, the resource is created with no arguments. A Bonus always
     * gets a status, because every BonusStatus maps to a string, while a FreeBet or FreeSpin with
     * a null status yields null.
     */
    private fun getStatus(reward: Reward): IStringVO? {
        val timeMillis = getStatusTimeMillis(reward)

        return when (reward) {
            is Reward.Bonus -> {
                when (reward.status) {
                    // UNKNOWN and the winback-in-progress statuses share the expiry wording with
                    // ACTIVE.
                    BonusStatus.UNKNOWN,
                    BonusStatus.ACTIVE,
                    BonusStatus.WINBACK_START,
                    BonusStatus.IN_ORDER_FOR_WINBACK -> R.string.bonuses_rewards_item_status_expire_in_format
                    BonusStatus.WINBACK_FINISH -> R.string.bonuses_rewards_item_status_used_format
                    BonusStatus.EXPIRED -> R.string.bonuses_rewards_item_status_expired_format
                    BonusStatus.WINBACK_ACCOUNT_ZEROED -> R.string.bonuses_rewards_item_status_winback_account_zeroed_format
                    BonusStatus.WINBACK_TIMEOUTED -> R.string.bonuses_rewards_item_status_winback_timeouted_format
                    BonusStatus.WINBACK_CANCELLED -> R.string.bonuses_rewards_item_status_canceled_format
                }
            }
            is Reward.FreeBet -> {
                when (reward.status) {
                    null -> null
                    FreeBetStatus.ACTIVE -> R.string.bonuses_rewards_item_status_expire_in_format
                    FreeBetStatus.PROCESSING -> R.string.bonuses_rewards_item_status_expire_in_format
                    FreeBetStatus.USED -> R.string.bonuses_rewards_item_status_used_format
                    FreeBetStatus.EXPIRED -> R.string.bonuses_rewards_item_status_expired_format
                }
            }
            is Reward.FreeSpin -> {
                when (reward.status) {
                    null -> null
                    // Every FreeSpin status that has not yet been transferred, including rejected
                    // and failed transfers, is shown with the expiry wording.
                    FreeSpinStatus.NOT_TRANSFERED,
                    FreeSpinStatus.TRANSFERING,
                    FreeSpinStatus.REJECTED,
                    FreeSpinStatus.TRANSFER_ERROR -> R.string.bonuses_rewards_item_status_expire_in_format
                    FreeSpinStatus.TRANSFERED -> R.string.bonuses_rewards_item_status_transfered_format
                    FreeSpinStatus.USED -> R.string.bonuses_rewards_item_status_used_format
                    FreeSpinStatus.EXPIRED -> R.string.bonuses_rewards_item_status_expired_format
                }
            }
        }?.let { stringResId ->
            IStringVO.Resource(
                stringResId,
                *listOfNotNull(timeMillis?.let { dateFormatFactory.getDateTimeWithYear().format(it) }).toTypedArray()
            )
        }
    }

    /**
     * For an active reward this is always the expiry time. For an inactive one, each type supplies
     * its own timestamp. A FreeBet falls back to its expiry time when usedTimeMillis is null, so
     * an expired free bet still shows a date.
     */
    private fun getStatusTimeMillis(
        reward: Reward
    ): Long? {
        return when {
            reward.isActive -> reward.expireTimeMillis
            else -> when (reward) {
                is Reward.FreeSpin -> reward.stateTimeMillis
                is Reward.Bonus -> reward.statusTimeMillis
                is Reward.FreeBet -> reward.usedTimeMillis ?: reward.expireTimeMillis
            }
        }
    }

    /**
     * The button is shown only for a Bonus whose status is exactly ACTIVE (with activate text) or
     * a FreeBet whose status is exactly ACTIVE (with use text). Any other status, and every
     * FreeSpin, hides it.
     */
    private fun getActivateButtonState(reward: Reward): RewardButtonState {
        return when (reward) {
            is Reward.Bonus -> {
                if (reward.status == BonusStatus.ACTIVE) {
                    RewardButtonState.Shown(
                        text = IStringVO.Resource(R.string.bonuses_dialog_action_activate)
                    )
                } else {
                    RewardButtonState.Hidden
                }
            }
            is Reward.FreeBet -> {
                if (reward.status == FreeBetStatus.ACTIVE) {
                    RewardButtonState.Shown(
                        text = IStringVO.Resource(R.string.bonuses_rewards_item_use_action)
                    )
                } else {
                    RewardButtonState.Hidden
                }
            }
            is Reward.FreeSpin -> RewardButtonState.Hidden
        }
    }
}
