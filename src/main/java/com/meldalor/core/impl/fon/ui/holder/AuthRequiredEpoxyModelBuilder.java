/*
 * Declares the setters for AuthRequiredEpoxyModel_. They cover bind, unbind and visibility
 * listeners, the row's AuthRequiredVO and its sign-in callback, and Epoxy's id, layout and
 * span-size options.
 */
package com.meldalor.core.impl.fon.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the AuthRequiredEpoxyModel model. Every call returns the builder so the
 * calls can be joined into one statement.
 */
public interface AuthRequiredEpoxyModelBuilder {

  /**
   * The listener receives the model and its Holder each time the row is bound to a view.
   */
  AuthRequiredEpoxyModelBuilder onBind(
      OnModelBoundListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener);

  AuthRequiredEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener);

  AuthRequiredEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener);

  AuthRequiredEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener);

  /**
   * Supplies the title shown above the sign-in button.
   */
  AuthRequiredEpoxyModelBuilder viewObject(AuthRequiredVO viewObject);

  /**
   * From Java this is Kotlin's () -> Unit type. It takes no arguments and returns Unit.
   */
  AuthRequiredEpoxyModelBuilder onAuthCallback(
      kotlin.jvm.functions.Function0<kotlin.Unit> onAuthCallback);

  /**
   * Epoxy diffs rows by this id, so rows in one list need distinct ids. The string and multi-part
   * overloads are folded into a single long id.
   */
  AuthRequiredEpoxyModelBuilder id(long id);

  AuthRequiredEpoxyModelBuilder id(Number... ids);

  AuthRequiredEpoxyModelBuilder id(long id1, long id2);

  AuthRequiredEpoxyModelBuilder id(CharSequence key);

  AuthRequiredEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  AuthRequiredEpoxyModelBuilder id(CharSequence key, long id);

  /**
   * Replaces the model's default layout resource.
   */
  AuthRequiredEpoxyModelBuilder layout(int layoutRes);

  /**
   * Decides how many grid spans the row takes.
   */
  AuthRequiredEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
