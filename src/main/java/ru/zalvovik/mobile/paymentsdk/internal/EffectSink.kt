package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Where an [EventHandler]'s intent and action handling sends its results and labels: the handler
 * itself (its emit/dispatch calls reach the store's callbacks).
 */
interface EffectSink
