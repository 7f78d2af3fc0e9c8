package ru.zalvovik.mobile.paymentsdk.internal

/** The error model a failure maps to ([ErrorMapper.Companion.toErrorModel]): the SDK's [BehaviorError]. */
internal typealias ErrorModel = BehaviorError
