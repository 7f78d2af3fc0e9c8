/*
 * Builds one EditText per Field inside its own TextInputLayout and binds each to a BackendTextView
 * through TextViewBinding. A CompletableSubject ends the bindings after each test. The tests move
 * focus and set text, then idle the main looper in several rounds before reading the layout errors
 * and the combined validity list.
 */
package com.meldalor.process.commons.ui.binding

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The process forms' field binding: a text field's rules (VerificationUtils) run in its backend
 * (BackendTextView), and the binding shows their errors on the field's input layout as the
 * renderer's modes say; the form is valid only when all its fields are.
 */
@RunWith(RobolectricTestRunner::class)
class TextViewBindingRulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(AppTheme.FonLight.styleResId)
    }
    /**
     * The bindings' scope: subscriptions made through ScopeProvider end when end() completes this
     * subject.
     */
    private val scope = CompletableSubject.create()

    @After
    fun end() = scope.onComplete()

    private class Field(activity: Activity, validate: (String, Boolean) -> com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData) {
        val layout = TextInputLayout(activity)
        val editText = EditText(activity).also { layout.addView(it) }
        val backend = BackendTextView(validate, true, true)
    }

    /**
     * All layouts go under one root set as content before any binding, so focus can move between
     * the fields.
     */
    private fun bind(vararg fields: Field) {
        val root = LinearLayout(activity)
        fields.forEach { root.addView(it.layout) }
        activity.setContentView(root)
        fields.forEach {
            // init is called before subscribe on each binding.
            TextViewBinding(it.editText, it.backend, null, it.layout).apply {
                init()
                subscribe(ScopeProvider { scope })
            }
        }
    }

    /** The binding subscribes on the io scheduler: let its hops to the main looper land before idling. */
    private fun idle(millis: Long = 0) {
        // Three rounds of a 50 ms sleep followed by an idle, then the looper clock moves on by
        // millis, so delayed work such as the typing pause can fire.
        repeat(3) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    @Test
    fun errorsShowWhenTheFieldIsLeftOrAfterAPauseInTypingAndGoWhenTheValueIsRight() {
        val email = Field(activity, VerificationUtils::validateEmail)
        val password = Field(activity, VerificationUtils::validateNewPassword)
        bind(email, password)
        val formValid = mutableListOf<Boolean>()
        // Each combined validity emission is kept, so the form's latest state is formValid.last().
        createCompositeIsValidObservable(email.backend, password.backend).subscribe { formValid += it }

        // An untouched empty field shows nothing; a mandatory one left empty asks to be filled.
        idle()
        assertNull(email.layout.error)
        // Focus entering email and then moving to password counts as leaving email.
        email.editText.requestFocus()
        password.editText.requestFocus()
        idle()
        assertEquals("Required field", email.layout.error)

        // A wrong value typed in a focused field shows only after the pause.
        email.editText.requestFocus()
        email.editText.setText("alice@")
        // The looper clock has not moved on, so the typing pause has not passed.
        idle()
        assertNull(email.layout.error)
        // 1.6 s is longer than the pause, so the error appears.
        idle(1_600)
        assertEquals("Enter a valid e-mail", email.layout.error)

        email.editText.setText("alice@example.com")
        password.editText.setText("abc")
        // Moving focus into password and back out leaves password showing its too-short error for
        // "abc", while email's valid text clears its error.
        password.editText.requestFocus()
        email.editText.requestFocus()
        idle()
        assertNull(email.layout.error)
        assertEquals("At least 6 characters", password.layout.error)
        assertEquals(false, formValid.last())

        password.editText.setText("secret-1")
        idle()
        assertNull(password.layout.error)
        assertEquals(true, formValid.last())
    }

    @Test
    fun aHiddenFieldDoesNotHoldTheFormBackAndTheBackendsTextReachesTheView() {
        val email = Field(activity, VerificationUtils::validateEmail)
        val code = Field(activity, VerificationUtils::verifyPhoneCode)
        bind(email, code)
        val formValid = mutableListOf<Boolean>()
        createCompositeIsValidObservable(email.backend, code.backend).subscribe { formValid += it }
        // Text set from the backend reaches the EditText; the form stays invalid while the code
        // field is visible and empty.
        email.backend.syncTextWithBackend("bob@example.com")
        idle()
        assertEquals("bob@example.com", email.editText.text.toString())
        assertEquals(false, formValid.last())

        // Hiding the code field sets its layout to GONE and drops it from the form check, so the
        // form turns valid.
        code.backend.setIsVisible(false)
        idle()
        assertEquals(android.view.View.GONE, code.layout.visibility)
        assertEquals(true, formValid.last())
    }
}
