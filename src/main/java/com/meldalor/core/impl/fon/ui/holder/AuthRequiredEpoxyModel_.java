/*
 * Extends AuthRequiredEpoxyModel into an Epoxy model with chained setters for its view object and
 * auth callback, plus optional bound, unbound and visibility listeners. Each setter calls
 * onMutation before writing. handlePreBind and handlePostBind check that the model's state has not
 * changed since it was added to a controller, or during the bind itself. equals and hashCode
 * compare the view object by value but compare listeners and the callback only by whether they are
 * set. Replacing one lambda with another therefore does not count as a model change.
 */
package com.meldalor.core.impl.fon.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AuthRequiredEpoxyModel_ extends AuthRequiredEpoxyModel implements GeneratedModel<AuthRequiredEpoxyModel.Holder>, AuthRequiredEpoxyModelBuilder {
  /**
   * These four listeners are optional and stay null until their on... setter is called. reset
   * clears them.
   */
  private OnModelBoundListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public AuthRequiredEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adding with debug validation gives the later validateStateHasNotChangedSinceAdded checks a
    // state to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AuthRequiredEpoxyModel.Holder object,
                               final int position) {
    // This throws if the model was changed after addTo and before binding, for example a setter
    // called on a model the controller already holds.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AuthRequiredEpoxyModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs first and the state is checked after it. A change made during binding,
      // including one made by this listener, is therefore caught.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AuthRequiredEpoxyModel_ onBind(
      OnModelBoundListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener) {
    // onMutation runs before the field is written, so a change to a model already added to a
    // controller is caught before the new value takes effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AuthRequiredEpoxyModel.Holder object) {
    // The base class's unbind runs before the listener, so the listener sees the holder after the
    // base cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AuthRequiredEpoxyModel_ onUnbind(
      OnModelUnboundListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AuthRequiredEpoxyModel.Holder object) {
    // Unlike unbind, the listener here runs before the base class's handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AuthRequiredEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AuthRequiredEpoxyModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AuthRequiredEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AuthRequiredEpoxyModel_, AuthRequiredEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ viewObject(AuthRequiredVO viewObject) {
    onMutation();
    // The view object is compared with equals, so a new but equal AuthRequiredVO leaves the model
    // unchanged.
    this.viewObject = viewObject;
    return this;
  }

  public AuthRequiredVO viewObject() {
    return viewObject;
  }

  @Override
  public AuthRequiredEpoxyModel_ onAuthCallback(Function0<Unit> onAuthCallback) {
    onMutation();
    // Only whether the callback is set affects equals and hashCode, so changing one callback for
    // another does not rebind the view.
    this.onAuthCallback = onAuthCallback;
    return this;
  }

  public Function0<Unit> onAuthCallback() {
    return onAuthCallback;
  }

  /**
   * Each id, layout, spanSizeOverride, show and hide overload delegates to EpoxyModel and returns
   * this as the subclass type, so chained calls keep the builder methods.
   */
  @Override
  public AuthRequiredEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AuthRequiredEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AuthRequiredEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // Returns a fresh, empty Holder for each new view. The parent is not used.
    return new AuthRequiredEpoxyModel.Holder();
  }

  @Override
  public AuthRequiredEpoxyModel_ reset() {
    // Every listener, the view object and the callback are cleared before EpoxyModel's own reset,
    // returning the model to its freshly built state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.viewObject = null;
    this.onAuthCallback = null;
    super.reset();
    return this;
  }

  @SuppressWarnings("EqualsReplaceableByObjectsCall")
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AuthRequiredEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AuthRequiredEpoxyModel_ that = (AuthRequiredEpoxyModel_) o;
    // Listeners are compared only by presence. Two models with different non-null listeners still
    // count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // A null view object equals only another null one, and otherwise equals is used.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onAuthCallback == null) != (that.onAuthCallback == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A set listener adds 1 and an unset one adds 0 at each step. For example, with a base hash of
    // 5 and a bound listener set, this step gives 31*5+1 = 156. The result stays consistent with
    // the presence-only checks in equals.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onAuthCallback != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's string.
    return "AuthRequiredEpoxyModel_{"
        + "viewObject=" + viewObject
        + "}"
        + super.toString();
  }
}
