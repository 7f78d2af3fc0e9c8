/*
 * Describes a list-item model that builds a full-width DrawerAppUpdateWidget in code and pushes
 * one required state object and three optional callbacks into it. Callers set values through
 * chained setters, each of which calls onMutation before storing; addTo then rejects the model if
 * acceptState was never set, which is tracked by bit 0 of a BitSet. When binding against a
 * previous model, the state is pushed again only when it is unequal, and each callback only when
 * it changed between null and non-null. Unbind clears the view's callbacks, while equals and
 * hashCode compare the state by value but the callbacks only by presence.
 */
package com.meldalor.drawer.impl.ui.holder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo;

import java.io.File;
import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DrawerAppUpdateWidget_ extends EpoxyModel<DrawerAppUpdateWidget> implements GeneratedModel<DrawerAppUpdateWidget>, DrawerAppUpdateWidgetBuilder {
  private OnModelBoundListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that acceptState was assigned through its setter; reset clears it, so a reused
   * model must be given a state again before it can be added.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(4);

  /**
   * Compared with its own equals in both equals and the diffing bind, so that class's equals
   * decides whether a rebind pushes the state again.
   */
  private DrawerAppUpdateVO acceptState;

  /**
   * This and the two callbacks below are compared only by whether they are null, never by identity
   * or behaviour.
   */
  private Function1<? super Boolean, Unit> onWifiToggleChangeListener;

  private Function1<? super AppUpdateInfo, Unit> onDownloadClickListener;

  private Function1<? super File, Unit> onInstallClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required-state check runs after the model is handed to the controller, and it throws
    // IllegalStateException whenever acceptState was never set since construction or the last
    // reset.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerAppUpdateWidget buildView(ViewGroup parent) {
    // The widget is built in code from the parent's context, which is why both layout-resource
    // hooks further down throw.
    DrawerAppUpdateWidget view = new DrawerAppUpdateWidget(parent.getContext());
    // Full width, height wrapping its content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerAppUpdateWidget object,
      final int position) {
    // Fails if any setter ran after the model was added, using the position only for the error
    // message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerAppUpdateWidget object) {
    super.bind(object);
    // The wifi callback is installed before the state is applied, and the download and install
    // callbacks after it; keep this order when adding steps.
    object.setOnWifiToggleChangeListener(onWifiToggleChangeListener);
    object.acceptState(acceptState);
    object.setOnDownloadClickListener(onDownloadClickListener);
    object.setOnInstallClickListener(onInstallClickListener);
  }

  @Override
  public void bind(DrawerAppUpdateWidget object, EpoxyModel previousModel) {
    // Without a previous model of this type there is nothing to diff against, so every value is
    // pushed.
    if (!(previousModel instanceof DrawerAppUpdateWidget_)) {
      bind(object);
      return;
    }
    DrawerAppUpdateWidget_ that = (DrawerAppUpdateWidget_) previousModel;
    super.bind(object);
    // Only a switch between null and non-null reaches the view: a previous non-null lambda
    // replaced by a new non-null one gives false != false, so the view keeps the old callback.
    if ((onWifiToggleChangeListener == null) != (that.onWifiToggleChangeListener == null)) {
      object.setOnWifiToggleChangeListener(onWifiToggleChangeListener);
    }
    // Null-safe inequality: both null skips the call, one null pushes, and otherwise equals
    // decides.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
    if ((onDownloadClickListener == null) != (that.onDownloadClickListener == null)) {
      object.setOnDownloadClickListener(onDownloadClickListener);
    }
    if ((onInstallClickListener == null) != (that.onInstallClickListener == null)) {
      object.setOnInstallClickListener(onInstallClickListener);
    }
  }

  @Override
  public void handlePostBind(DrawerAppUpdateWidget object, int position) {
    // The bound listener runs before the check, so a listener that mutates this model causes the
    // check below to throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerAppUpdateWidget_ onBind(
      OnModelBoundListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerAppUpdateWidget object) {
    // The base unbind and the user unbind listener run first, and then the three view callbacks
    // are nulled; the state stays on the view until the next bind.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnWifiToggleChangeListener(null);
    object.setOnDownloadClickListener(null);
    object.setOnInstallClickListener(null);
  }

  @Override
  public DrawerAppUpdateWidget_ onUnbind(OnModelUnboundListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> listener) {
    // Each listener setter calls onMutation before storing, so changing a listener after the model
    // was added is caught like any other setter.
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerAppUpdateWidget object) {
    // The user listener is notified before the base implementation receives the same visibility
    // state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerAppUpdateWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerAppUpdateWidget object) {
    // The same order applies here: the listener first, then the base class, with all four
    // measurements passed through unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerAppUpdateWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerAppUpdateWidget_, DrawerAppUpdateWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ acceptState(DrawerAppUpdateVO acceptState) {
    // Null is rejected before bit 0 is set, so a failed call leaves the required-state flag as it
    // was.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // The flag is set before onMutation, but the field is assigned only after onMutation returns.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public DrawerAppUpdateVO acceptState() {
    return acceptState;
  }

  @Override
  public DrawerAppUpdateWidget_ onWifiToggleChangeListener(
      Function1<? super Boolean, Unit> onWifiToggleChangeListener) {
    // Null is accepted and later clears the view's callback when bound.
    onMutation();
    this.onWifiToggleChangeListener = onWifiToggleChangeListener;
    return this;
  }

  public Function1<? super Boolean, Unit> onWifiToggleChangeListener() {
    return onWifiToggleChangeListener;
  }

  @Override
  public DrawerAppUpdateWidget_ onDownloadClickListener(
      Function1<? super AppUpdateInfo, Unit> onDownloadClickListener) {
    onMutation();
    this.onDownloadClickListener = onDownloadClickListener;
    return this;
  }

  public Function1<? super AppUpdateInfo, Unit> onDownloadClickListener() {
    return onDownloadClickListener;
  }

  @Override
  public DrawerAppUpdateWidget_ onInstallClickListener(
      Function1<? super File, Unit> onInstallClickListener) {
    onMutation();
    this.onInstallClickListener = onInstallClickListener;
    return this;
  }

  public Function1<? super File, Unit> onInstallClickListener() {
    return onInstallClickListener;
  }

  /**
   * The id overloads only narrow the return type for chaining and delegate the key handling to the
   * base class.
   */
  @Override
  public DrawerAppUpdateWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ layout(int layoutRes) {
    // Any layout resource is refused because the view comes from buildView.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerAppUpdateWidget_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerAppUpdateWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the whole row: in a 3-column grid it returns 3, whatever the position or item
    // count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public DrawerAppUpdateWidget_ reset() {
    // Everything returns to a fresh state, including the four lifecycle listeners and the
    // required-state bit, before the base class resets its own fields.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState = null;
    onWifiToggleChangeListener = null;
    onDownloadClickListener = null;
    onInstallClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DrawerAppUpdateWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerAppUpdateWidget_ that = (DrawerAppUpdateWidget_) o;
    // Lifecycle listeners also count only by presence, so two models that differ only in which
    // non-null bound listener they hold are equal.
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
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onWifiToggleChangeListener == null) != (that.onWifiToggleChangeListener == null)) {
      return false;
    }
    if ((onDownloadClickListener == null) != (that.onDownloadClickListener == null)) {
      return false;
    }
    if ((onInstallClickListener == null) != (that.onInstallClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each listener contributes 1 or 0, and the state contributes its own hash, so equal models by
    // the rules in equals always hash the same.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (acceptState != null ? acceptState.hashCode() : 0);
    _result = 31 * _result + (onWifiToggleChangeListener != null ? 1 : 0);
    _result = 31 * _result + (onDownloadClickListener != null ? 1 : 0);
    _result = 31 * _result + (onInstallClickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Only the state is printed, followed by the base class's text; the callbacks are left out.
    return "DrawerAppUpdateWidget_{" +
        "acceptState_DrawerAppUpdateVO=" + acceptState +
        "}" + super.toString();
  }
}
