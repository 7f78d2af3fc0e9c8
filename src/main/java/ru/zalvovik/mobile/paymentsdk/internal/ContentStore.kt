package ru.zalvovik.mobile.paymentsdk.internal

/** The store the first commit's [StoreController] holds; no first-commit line uses a member of it. */
internal interface ContentStore
