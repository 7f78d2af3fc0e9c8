package com.solrerix.betsoperationswithdrawal.impl.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** The bets, operations and withdrawals tabs' view model: the pages hold their own state. */
interface IBetsOperationsWithdrawalViewModel : IViewModel
