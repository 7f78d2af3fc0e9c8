package ru.zalvovik.mobile.paymentsdk.internal

/** What the first commit's [StoreController] is made with: its [ContentStore], disposed with its lifecycle. */
internal interface ContentStoreImpl : ContentStore, ViewActionImpl
