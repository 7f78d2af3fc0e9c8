/*
 * Describes one list item in an Epoxy-built list: a model that builds an
 * InfoBannerWithTemplate4Widget in code, holds the banner's state, settings and two click
 * callbacks, and copies them onto the widget when it is bound. Setters record each assigned
 * property in a bit set, and addTo refuses the model unless all four were set. While a model is in
 * a controller it must not change: setters call onMutation, and the pre-bind and post-bind hooks
 * check that the model is the same as when it was added. Optional bound, unbound and visibility
 * listeners run around the library's own lifecycle callbacks. equals and hashCode decide when a
 * row is rebound, and they compare only acceptSettings by value.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO;
import com.meldalor.loyalty.impl.fon.ui.widget.InfoBannerSettings;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts both as the model and as the fluent builder, so each setter returns this and calls can be
 * chained.
 */
public class InfoBannerWithTemplate4Widget_ extends EpoxyModel<InfoBannerWithTemplate4Widget> implements GeneratedModel<InfoBannerWithTemplate4Widget>, InfoBannerWithTemplate4WidgetBuilder {
  private OnModelBoundListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * One bit per required property: 0 banner click callback, 1 state, 2 settings, 3 close listener;
   * reset clears them all.
   */
  private final BitSet assignedAttributes = new BitSet(4);
  private Function1<? super String,Unit> onBannerClickedCallback;
  private InfoBannerTemplateVO.Type4 acceptState;
  private InfoBannerSettings acceptSettings;
  private Function1<? super String,Unit> onCloseClickedListener;

  /**
   * Adds the model, then checks every required bit; if the close listener alone was never set, the
   * first check throws, and the other properties report in the order 0, 2, 1.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Checks the model in debug builds while it is added, before the required-property checks run.
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(3)) {
      throw new IllegalStateException("A value is required for setOnCloseClickedListener");
    }
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setOnBannerClickedCallback");
    }
    if (!assignedAttributes.get(2)) {
      throw new IllegalStateException("A value is required for acceptSettings");
    }
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  /**
   * Builds the widget from the parent's context because no layout resource backs this model.
   */
  @Override
  public InfoBannerWithTemplate4Widget buildView(ViewGroup parent) {
    InfoBannerWithTemplate4Widget v = new InfoBannerWithTemplate4Widget(parent.getContext());
    // Spans the full width of the parent and sizes its height to the content, in line with
    // getSpanSize taking every column.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      final InfoBannerWithTemplate4Widget object, int position) {
    // Throws if the model's state differs from what was recorded when it was added, which catches
    // setters called after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Full bind: pushes all four properties in a fixed order, with the listeners and settings set
   * before the state.
   */
  @Override
  public void bind(InfoBannerWithTemplate4Widget view) {
    super.bind(view);
    view.setOnCloseClickedListener(onCloseClickedListener);
    view.setOnBannerClickedCallback(onBannerClickedCallback);
    view.acceptSettings(acceptSettings);
    view.acceptState(acceptState);
  }

  /**
   * Bind used when a view is reused for an updated model; against another model of this class it
   * pushes only the properties found to differ.
   */
  @Override
  public void bind(InfoBannerWithTemplate4Widget view, EpoxyModel previousModel) {
    // A previous model of another class shares no fields to compare, so every property is pushed.
    if (!(previousModel instanceof InfoBannerWithTemplate4Widget_)) {
      bind(view);
      return;
    }
    InfoBannerWithTemplate4Widget_ that = (InfoBannerWithTemplate4Widget_) previousModel;
    super.bind(view);
    // The callbacks and the state are compared only by whether they are null. Two models that both
    // hold a state therefore count as equal here, and acceptState is not called again.
    if ((onCloseClickedListener == null) != (that.onCloseClickedListener == null)) {
      view.setOnCloseClickedListener(onCloseClickedListener);
    }
    if ((onBannerClickedCallback == null) != (that.onBannerClickedCallback == null)) {
      view.setOnBannerClickedCallback(onBannerClickedCallback);
    }
    // Settings are compared with equals, so settings that are equal by value cause no second
    // acceptSettings call.
    if (acceptSettings != null ? !acceptSettings.equals(that.acceptSettings) : that.acceptSettings != null) {
      view.acceptSettings(acceptSettings);
    }
    if ((acceptState == null) != (that.acceptState == null)) {
      view.acceptState(acceptState);
    }
  }

  /**
   * Runs after binding: the user's bound listener first, then the mutation check, then
   * afterPropsSet so the widget sees all properties at once.
   */
  @Override
  public void handlePostBind(InfoBannerWithTemplate4Widget view, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
    }
    // A bound listener that changes this model makes this check throw.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    view.afterPropsSet();
  }

  /**
   * Stores an optional listener; it counts in equals and hashCode only by whether it is set.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ onBind(
      OnModelBoundListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Calls the library's unbind first, then the optional unbound listener with this model and the
   * view.
   */
  @Override
  public void unbind(InfoBannerWithTemplate4Widget view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
  }

  @Override
  public InfoBannerWithTemplate4Widget_ onUnbind(
      OnModelUnboundListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Calls the user listener before the library's handling for each visibility-state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, InfoBannerWithTemplate4Widget view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public InfoBannerWithTemplate4Widget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards the visible share (percentages) and size in pixels of the widget to the optional
   * listener, then to the library.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InfoBannerWithTemplate4Widget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public InfoBannerWithTemplate4Widget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InfoBannerWithTemplate4Widget_, InfoBannerWithTemplate4Widget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Null is rejected, so a set bit always means a non-null callback.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ onBannerClickedCallback(
      Function1<? super String,Unit> onBannerClickedCallback) {
    if (onBannerClickedCallback == null) {
      throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
    }
    // Marks property 0 as assigned before the value is stored, which is the bit addTo checks for
    // this callback.
    assignedAttributes.set(0);
    onMutation();
    this.onBannerClickedCallback = onBannerClickedCallback;
    return this;
  }

  public Function1<? super String,Unit> onBannerClickedCallback() {
    return onBannerClickedCallback;
  }

  /**
   * Required; a null state throws, and a valid one sets bit 1.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ acceptState(InfoBannerTemplateVO.Type4 acceptState) {
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public InfoBannerTemplateVO.Type4 acceptState() {
    return acceptState;
  }

  /**
   * Required; null throws. These settings are the only property that equals and hashCode compare
   * by value.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ acceptSettings(InfoBannerSettings acceptSettings) {
    if (acceptSettings == null) {
      throw new IllegalArgumentException("acceptSettings cannot be null");
    }
    assignedAttributes.set(2);
    onMutation();
    this.acceptSettings = acceptSettings;
    return this;
  }

  public InfoBannerSettings acceptSettings() {
    return acceptSettings;
  }

  /**
   * Required listener for the close action; a non-null value sets bit 3.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ onCloseClickedListener(
      Function1<? super String,Unit> onCloseClickedListener) {
    if (onCloseClickedListener == null) {
      throw new IllegalArgumentException("onCloseClickedListener cannot be null");
    }
    assignedAttributes.set(3);
    onMutation();
    this.onCloseClickedListener = onCloseClickedListener;
    return this;
  }

  public Function1<? super String,Unit> onCloseClickedListener() {
    return onCloseClickedListener;
  }

  /**
   * Each id overload passes to the library and returns this, so chained calls keep the model's
   * type.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Setting a layout resource always throws, because buildView creates the widget in code.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public InfoBannerWithTemplate4Widget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ show() {
    super.show();
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InfoBannerWithTemplate4Widget_ hide() {
    super.hide();
    return this;
  }

  /**
   * Returns every column, so in a grid the banner takes the whole row.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  /**
   * Throws because the view comes from buildView and not from a layout resource.
   */
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * No layout id can stand for the view type here, so 0 is returned.
   */
  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Clears listeners, properties and assigned bits, so addTo throws again until all four required
   * properties are set once more.
   */
  @Override
  public InfoBannerWithTemplate4Widget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    onBannerClickedCallback = null;
    acceptState = null;
    acceptSettings = null;
    onCloseClickedListener = null;
    super.reset();
    return this;
  }

  /**
   * Decides whether the list rebinds a row: listeners, callbacks and state match when both are
   * null or both are set, while settings must be equal.
   */
  @SuppressWarnings({
      "EqualsWhichDoesntCheckParameterClass",
      "IfCanBeSwitch"
  })
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof InfoBannerWithTemplate4Widget_)) return false;
    // Compares the fields held by the base model before the fields of this class.
    if (!super.equals(o)) return false;

    InfoBannerWithTemplate4Widget_ that = (InfoBannerWithTemplate4Widget_) o;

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
    if ((onBannerClickedCallback == null) != (that.onBannerClickedCallback == null)) {
      return false;
    }
    if ((acceptState == null) != (that.acceptState == null)) {
      return false;
    }
    if (acceptSettings != null ? !acceptSettings.equals(that.acceptSettings) : that.acceptSettings != null) {
      return false;
    }
    if ((onCloseClickedListener == null) != (that.onCloseClickedListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Agrees with equals: each listener, callback or state term is 1 when set and 0 when not, and
   * only the settings add their own hash. With base hash h and only the settings set to hash s,
   * the result is 31^8·h + s.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onBannerClickedCallback != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? 1 : 0);
    result = 31 * result + (acceptSettings != null ? acceptSettings.hashCode() : 0);
    result = 31 * result + (onCloseClickedListener != null ? 1 : 0);
    return result;
  }

  /**
   * Prints the state and settings followed by the base model's text; the callbacks and listeners
   * are left out.
   */
  @Override
  public String toString() {
    return "InfoBannerWithTemplate4Widget_{"
        + "acceptState_Type4=" + acceptState
        + ", acceptSettings_InfoBannerSettings=" + acceptSettings
        + "}"
        + super.toString();
  }
}
