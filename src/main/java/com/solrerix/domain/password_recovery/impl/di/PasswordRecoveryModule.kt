/*
 * Tells Dagger which concrete use-case class to supply whenever one of the fifteen password
 * recovery use-case interfaces is injected, so callers depend only on the api interfaces while the
 * impl classes handle construction. Each abstract method pairs one implementation parameter with
 * the interface it returns. Dagger reads these signatures when it builds the graph and never calls
 * the methods. The bindings share no state and need no call order, and they resolve only once a
 * component includes this module.
 */
package com.solrerix.domain.password_recovery.impl.di

import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCheckIsCompletedUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessWithCaptchaUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetHelpUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessErrorEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessStateUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetResendCountdownUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedLoginUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedRecoveryTypeUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryResendCodeUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoverySendCodeUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoverySetPasswordUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryUpdateProcessStateUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryCheckIsCompletedUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryCreateProcessUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryCreateProcessWithCaptchaUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryGetHelpUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryGetProcessErrorEventUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryGetProcessStateUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryGetResendCountdownUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryGetSavedLoginUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryGetSavedRecoveryTypeUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryResendCodeUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoverySendCodeUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoverySetPasswordUC
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryUpdateProcessStateUC

import dagger.Binds
import dagger.Module

@Module
interface PasswordRecoveryModule {

    /**
     * Method names carry no meaning to Dagger, and only the parameter and return types form the
     * binding. Renaming is harmless, but binding the same interface twice in one component is a
     * duplicate-binding error.
     */
    @Binds
    fun bindPasswordRecoveryUpdateProcessStateUC(impl: PasswordRecoveryUpdateProcessStateUC): IPasswordRecoveryUpdateProcessStateUC

    @Binds
    fun bindPasswordRecoveryClearExistingProcessUC(impl: PasswordRecoveryClearExistingProcessUC): IPasswordRecoveryClearExistingProcessUC

    @Binds
    fun bindPasswordRecoveryCreateProcessUC(impl: PasswordRecoveryCreateProcessUC): IPasswordRecoveryCreateProcessUC

    /**
     * Kept as a separate interface from the plain create-process binding, so both variants can be
     * injected side by side and a consumer chooses one by the type it asks for.
     */
    @Binds
    fun bindPasswordRecoveryCreateProcessWithCaptchaUC(impl: PasswordRecoveryCreateProcessWithCaptchaUC): IPasswordRecoveryCreateProcessWithCaptchaUC

    @Binds
    fun bindPasswordRecoverySendCodeUC(impl: PasswordRecoverySendCodeUC): IPasswordRecoverySendCodeUC

    @Binds
    fun bindPasswordRecoveryResendCodeUC(impl: PasswordRecoveryResendCodeUC): IPasswordRecoveryResendCodeUC

    @Binds
    fun bindPasswordRecoverySetPasswordUC(impl: PasswordRecoverySetPasswordUC): IPasswordRecoverySetPasswordUC

    @Binds
    fun bindPasswordRecoveryGetSavedLoginUC(impl: PasswordRecoveryGetSavedLoginUC): IPasswordRecoveryGetSavedLoginUC

    @Binds
    fun bindPasswordRecoveryGetHelpUC(impl: PasswordRecoveryGetHelpUC): IPasswordRecoveryGetHelpUC

    @Binds
    fun bindPasswordRecoveryCheckIsCompletedUC(impl: PasswordRecoveryCheckIsCompletedUC): IPasswordRecoveryCheckIsCompletedUC

    /**
     * No binding here has a scope annotation, so the implementation classes alone decide whether
     * the process-state and other use cases are shared instances or created per injection.
     */
    @Binds
    fun bindPasswordRecoveryGetProcessStateUC(impl: PasswordRecoveryGetProcessStateUC): IPasswordRecoveryGetProcessStateUC

    @Binds
    fun bindPasswordRecoveryCancelProcessUC(impl: PasswordRecoveryCancelProcessUC): IPasswordRecoveryCancelProcessUC

    @Binds
    fun bindPasswordRecoveryGetProcessErrorEventUC(impl: PasswordRecoveryGetProcessErrorEventUC): IPasswordRecoveryGetProcessErrorEventUC

    @Binds
    fun bindPasswordRecoveryGetSavedRecoveryTypeUC(impl: PasswordRecoveryGetSavedRecoveryTypeUC): IPasswordRecoveryGetSavedRecoveryTypeUC

    /**
     * A new use case needs both its implementation import and a matching method here, because an
     * interface without a binding fails at compile time wherever it is requested.
     */
    @Binds
    fun bindPasswordRecoveryGetResendCountdownUC(impl: PasswordRecoveryGetResendCountdownUC): IPasswordRecoveryGetResendCountdownUC
}
