package com.solrerix.betsoperationswithdrawal.impl.ui.view

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseViewModelFragment

/** The base class Hilt generates for [BetsOperationsWithdrawalFragment], written by hand: the injecting base. */
abstract class Hilt_BetsOperationsWithdrawalFragment<VM : IViewModel> : BaseViewModelFragment<VM>()
