package ru.zalvovik.mobile.paymentsdk.internal

/** The SDK's event bus, as `DependencyContainer` hands it out; no caller uses a member of it. */
interface AppEventBus
