package com.meldalor.bonuses.impl.domain.repository

import com.meldalor.bonuses.impl.network.query.CasinoFreespin

import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.FreeSpinStatus

/** The reward of a casino free spin: its rounds, expiry and state. */
internal fun CasinoFreespin.toFreeSpin(): Reward.FreeSpin = Reward.FreeSpin(
    id = objectId,
    count = roundCount,
    expireTimeMillis = expireTime,
    status = FreeSpinStatus.fromJsonValue(state),
    stateTimeMillis = stateTime,
)
