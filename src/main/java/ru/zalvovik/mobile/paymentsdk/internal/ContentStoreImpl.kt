package ru.zalvovik.mobile.paymentsdk.internal

/** What [StoreController] is made with: its [ContentStore], disposed with its lifecycle. */
internal interface ContentStoreImpl : ContentStore, ViewActionImpl
