/*
 * Runs password recovery as one screen that swaps a child fragment into a single container for
 * each step. The view model drives it: onBindViewModel connects its destination, loading-flag and
 * UI-event streams to handlers here. navigateTo maps each destination to a step fragment and hands
 * it the payload's mandatory-change flag. showFragment then picks a tag for the fragment and
 * replaces the container's content unless that tag is already on top. Back presses go to the first
 * child fragment before this screen's own handling.
 */
package com.solrerix.ui.password_recovery.impl.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.mvvm.BaseMVVMFragment
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaFragment
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIDestination
import com.solrerix.ui.password_recovery.impl.createprocess.PasswordRecoveryCreateProcessFragmentV2
import com.solrerix.ui.password_recovery.impl.databinding.FPasswordRecoveryMainBinding
import com.solrerix.ui.password_recovery.impl.sendcode.PasswordRecoverySendCodeFragmentV2
import com.solrerix.ui.password_recovery.impl.setpassword.PasswordRecoverySetPasswordFragmentV2
import com.meldalor.navigation.api.screen.properties.ScreenRole
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class PasswordRecoveryMainFragment : Hilt_PasswordRecoveryMainFragment<IPasswordRecoveryMainViewModel>() {

	companion object {
		private const val TAG_CREATE_PROCESS_FRAGMENT = "create_process_fragment"
		private const val TAG_SEND_CODE_FRAGMENT = "send_code_fragment"
		private const val TAG_SET_PASSWORD_FRAGMENT = "set_password_fragment"
		private const val TAG_UNDEFINED_FRAGMENT = "undefined_fragment"

		/**
		 * The payload attached here is read back in navigateTo to get the mandatory-change flag.
		 */
		fun instantiate(payload: PasswordRecoveryPayloadV2): PasswordRecoveryMainFragment =
			PasswordRecoveryMainFragment().addPayload(payload)
	}

	override val viewModelClass: Class<PasswordRecoveryMainViewModel> =
		PasswordRecoveryMainViewModel::class.java

	private var _binding: FPasswordRecoveryMainBinding? = null
	/**
	 * Valid only between onCreateContentView and onDestroyView; any access outside that window
	 * throws.
	 */
	private val binding: FPasswordRecoveryMainBinding get() = _binding!!

	override fun onCreateContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FPasswordRecoveryMainBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onToolbarCreated(toolbar: Toolbar) {
		super.onToolbarCreated(toolbar)
		// The toolbar is always hidden; visibility is set only when isGone reports false.
		if (!toolbar.isGone) toolbar.visibility = View.GONE
	}

	override fun onStatusBarCreated(statusBar: FrameLayout) {
		super.onStatusBarCreated(statusBar)
		// The status bar stays visible unless the screen is shown in the modal role.
		if (role is ScreenRole.Modal) {
			if (!statusBar.isGone) statusBar.visibility = View.GONE
		}
	}

	override fun onBindViewModel(viewModel: IPasswordRecoveryMainViewModel) {
		viewModel.navigationEvent.bindTo(::navigateTo)
		viewModel.isShowingBlockingProcessDialog.bindTo(::setLoadingState)
		viewModel.passwordRecoveryUIEvent.bindTo(::handlePasswordRecoveryEvent)
	}

	private fun navigateTo(passwordRecoveryUIDestination: PasswordRecoveryUIDestination) {
		// Every step fragment gets this same flag, whichever destination arrives.
		val triggeredByMandatoryChange = payload.isTriggeredByMandatoryChange
		when (passwordRecoveryUIDestination) {
			is PasswordRecoveryUIDestination.CreateProcess -> {
				showFragment(PasswordRecoveryCreateProcessFragmentV2.instantiate(triggeredByMandatoryChange))
			}
			is PasswordRecoveryUIDestination.SendCode -> {
				showFragment(PasswordRecoverySendCodeFragmentV2.instantiate(triggeredByMandatoryChange))
			}
			is PasswordRecoveryUIDestination.SetPassword -> {
				showFragment(PasswordRecoverySetPasswordFragmentV2.instantiate(triggeredByMandatoryChange))
			}
			// Captcha is matched as a single object rather than by type.
			PasswordRecoveryUIDestination.Captcha -> {
				showFragment(PasswordRecoveryCaptchaFragment.instantiate(triggeredByMandatoryChange))
			}
		}
	}

	private fun showFragment(fragment: Fragment) {
		// A captcha fragment falls into the else branch and gets TAG_UNDEFINED_FRAGMENT, so a
		// repeated Captcha destination is also skipped while captcha is on top.
		val tag: String = when (fragment) {
			is PasswordRecoveryCreateProcessFragmentV2 -> TAG_CREATE_PROCESS_FRAGMENT
			is PasswordRecoverySendCodeFragmentV2 -> TAG_SEND_CODE_FRAGMENT
			is PasswordRecoverySetPasswordFragmentV2 -> TAG_SET_PASSWORD_FRAGMENT
			else -> TAG_UNDEFINED_FRAGMENT
		}
		// Skip the replace when the requested screen is already on top
		val isTopFragmentHaveNeededTag = childFragmentManager.fragments.lastOrNull()?.tag == tag
		// For example, if the send-code step is on top and SendCode arrives again, no new instance
		// is created and the existing one keeps its state.
		if (isTopFragmentHaveNeededTag.not()) {
			childFragmentManager.commit {
				// The step is not added to the back stack, so a back press does not return to the
				// previous step.
				replace(binding.passwordRecoveryMainContainerFl.id, fragment, tag)
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Released after super so the base class can still reach the view while it tears down.
		_binding = null
	}

	/**
	 * Falls back to super only when there is no first child or it is not a BaseMVVMFragment; a
	 * false result from the child is returned as is.
	 */
	override fun handleBackPressed(): Boolean =
		((childFragmentManager.fragments.firstOrNull()) as? BaseMVVMFragment<*>)?.handleBackPressed()
			?: super.handleBackPressed()
}
