package com.solrerix.ui.native_content.widget.rules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface of the Epoxy model
 * {@link NativeRulesSpoilerWidget_}.
 */
public interface NativeRulesSpoilerWidgetBuilder {

    /**
     * Sets the model id.
     */
     NativeRulesSpoilerWidgetBuilder id(long id);

    /**
     * Sets the model id from several numbers.
     */
     NativeRulesSpoilerWidgetBuilder id(@androidx.annotation.Nullable Number... ids);

    /**
     * Sets the model id from two numbers.
     */
     NativeRulesSpoilerWidgetBuilder id(long id0, long id1);

    /**
     * Sets the model id from a key.
     */
     NativeRulesSpoilerWidgetBuilder id(@NonNull CharSequence key);

    /**
     * Sets the model id from a key and a number.
     */
     NativeRulesSpoilerWidgetBuilder id(@NonNull CharSequence key, long id);

    /**
     * Sets the model id from a key and suffixes.
     */
     NativeRulesSpoilerWidgetBuilder id(@NonNull CharSequence key,
            @androidx.annotation.Nullable CharSequence... idSuffixes);

    /**
     * Set an OnModelBoundListener that will be called when bind is called.
     */
     NativeRulesSpoilerWidgetBuilder onBind(OnModelBoundListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener);

    /**
     * Set an OnModelUnboundListener that will be called when unbind is called.
     */
     NativeRulesSpoilerWidgetBuilder onUnbind(OnModelUnboundListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener);

    /**
     * Set an OnModelVisibilityStateChangedListener that will be called when the visibility state of the
     * model changes.
     */
     NativeRulesSpoilerWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener);

    /**
     * Set an OnModelVisibilityChangedListener that will be called when the visibility of the
     * model changes.
     */
     NativeRulesSpoilerWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener);

    /**
     * @see NativeRulesSpoilerWidget#setViewObject(NativeRulesSpoilerVO)
     */
     NativeRulesSpoilerWidgetBuilder viewObject(
            @NonNull NativeRulesSpoilerVO viewObject);

    /**
     * @see NativeRulesSpoilerWidget#setOnLinkClickListener(Function1)
     */
     NativeRulesSpoilerWidgetBuilder onLinkClickListener(
            @Nullable Function1<? super String, Unit> onLinkClickListener);

    /**
     * Sets the callback that overrides the span size of this model.
     */
     NativeRulesSpoilerWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
