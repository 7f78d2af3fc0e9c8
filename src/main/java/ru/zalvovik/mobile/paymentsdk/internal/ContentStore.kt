package ru.zalvovik.mobile.paymentsdk.internal

/** The store [StoreController] holds; no line uses a member of it. */
internal interface ContentStore
