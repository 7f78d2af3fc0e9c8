package ru.zalvovik.mobile.paymentsdk.internal

/** Sends [result] to the store's reducer (the hooks' infix form of [EventHandler.dispatch]). */
internal suspend infix fun <Result : Any> EventHandler<*, *, *, Result, *>.publishEvent(result: Result) = dispatch(result)

/** Sends [label] to the store's label subscribers (the hooks' infix form of [EventHandler.emitLabel]). */
internal suspend infix fun <Label : Any> EventHandler<*, *, *, *, Label>.publishResult(label: Label) = emitLabel(label)

/** The store's current state, read when called (not when the hook was made). */
internal val <State : Any> EventHandler<*, *, State, *, *>.stateProvider: () -> State
    get() = { state }
