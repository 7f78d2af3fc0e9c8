package ru.zalvovik.mobile.paymentsdk.internal

/** A row of the bank-account and pocket lists (a saved account or the new-account row), as the lists name it. */
internal typealias ListItem = SelectableListItem

/** The new-account row, under the name the bank-account screen's handlers use unqualified. */
internal typealias NewBankAccountItem = SelectableListItem.NewBankAccountItem

/** A saved account's row, under the name the bank-account screen's handlers use unqualified. */
internal typealias SavedBankAccountItem = SelectableListItem.SavedBankAccountItem
