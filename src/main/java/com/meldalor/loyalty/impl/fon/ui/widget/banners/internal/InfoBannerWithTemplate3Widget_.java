/*
 * Describes a list-item model that creates a banner view in code and binds four required
 * properties to it: two click callbacks, a state object and a settings object. Callers chain the
 * setters, each of which rejects null and marks one bit in a shared BitSet. addTo then refuses to
 * add the model to a controller unless all four bits are set. bind copies the values into the
 * view, and its diffing overload re-applies only the properties judged changed against the
 * previous model. handlePostBind finishes with afterPropsSet, and reset wipes everything so the
 * setters must be called again.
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

public class InfoBannerWithTemplate3Widget_ extends EpoxyModel<InfoBannerWithTemplate3Widget> implements GeneratedModel<InfoBannerWithTemplate3Widget>, InfoBannerWithTemplate3WidgetBuilder {
  private OnModelBoundListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> onModelBoundListener;

  private OnModelUnboundListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> onModelVisibilityChangedListener;

  /**
   * Records which required properties have been set: bit 0 is the banner click callback, 1 the
   * state, 2 the settings and 3 the close listener. The setters set these bits, reset clears them,
   * and addTo reads them.
   */
  private final BitSet assignedAttributes = new BitSet(4);

  private Function1<? super String, Unit> onBannerClickedCallback;

  private InfoBannerTemplateVO.Type3 acceptState;

  private InfoBannerSettings acceptSettings;

  private Function1<? super String, Unit> onCloseClickedListener;


  @Override
  public void addTo(EpoxyController controller) {
    // The parent registration and debug validation run before the required-property checks. The
    // checks run in the order close listener, banner callback, settings, state, so only the first
    // missing one is reported. For example, a model with only the state set fails with the
    // close-listener message.
    super.addTo(controller);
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

  @Override
  public InfoBannerWithTemplate3Widget buildView(ViewGroup parent) {
    // The view is built directly in code with full parent width and wrap-content height, which is
    // why both layout methods below throw.
    InfoBannerWithTemplate3Widget v = new InfoBannerWithTemplate3Widget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final InfoBannerWithTemplate3Widget object, final int position) {
    // Throws if the model's properties differ from what they were when it was added to the
    // controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public void bind(InfoBannerWithTemplate3Widget object) {
    super.bind(object);
    // Both listeners are set first, then settings, then state. afterPropsSet runs later in
    // handlePostBind, after all of them.
    object.setOnCloseClickedListener(onCloseClickedListener);
    object.setOnBannerClickedCallback(onBannerClickedCallback);
    object.acceptSettings(acceptSettings);
    object.acceptState(acceptState);
  }

  public void bind(InfoBannerWithTemplate3Widget object, EpoxyModel previousModel) {
    // A previous model of a different type carries nothing to compare against, so every property
    // is bound.
    if (!(previousModel instanceof InfoBannerWithTemplate3Widget_)) {
      bind(object);
      return;
    }
    InfoBannerWithTemplate3Widget_ that = (InfoBannerWithTemplate3Widget_) previousModel;
    super.bind(object);
    // Callbacks are compared only by whether they are null, so two different non-null callbacks
    // count as the same and the view keeps the one it already has.
    if ((onCloseClickedListener == null) != (that.onCloseClickedListener == null)) {
      object.setOnCloseClickedListener(onCloseClickedListener);
    }
    if ((onBannerClickedCallback == null) != (that.onBannerClickedCallback == null)) {
      object.setOnBannerClickedCallback(onBannerClickedCallback);
    }
    // Settings use a null-safe equals check, so equal settings objects are not pushed to the view
    // again.
    if (acceptSettings != null ? !acceptSettings.equals(that.acceptSettings) : that.acceptSettings != null) {
      object.acceptSettings(acceptSettings);
    }
    // The state is compared only by null-ness, like the callbacks. A different non-null state
    // object is therefore not re-applied on this path.
    if ((acceptState == null) != (that.acceptState == null)) {
      object.acceptState(acceptState);
    }
  }

  @Override
  public void handlePostBind(final InfoBannerWithTemplate3Widget object, int position) {
    // The bound listener runs before the mutation check, so a listener that changes the model
    // during this call is caught by the next line. afterPropsSet comes last so the view reacts
    // once with every property in place.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public InfoBannerWithTemplate3Widget_ onBind(OnModelBoundListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener) {
    // onMutation runs before the field changes, so a model that is already part of a controller
    // rejects the change before the listener is replaced. The other listener setters follow the
    // same pattern.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(InfoBannerWithTemplate3Widget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public InfoBannerWithTemplate3Widget_ onUnbind(OnModelUnboundListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, InfoBannerWithTemplate3Widget object) {
    // The user listener sees the new visibility state before the parent implementation handles it.
    // onVisibilityChanged below uses the same order.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public InfoBannerWithTemplate3Widget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, InfoBannerWithTemplate3Widget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public InfoBannerWithTemplate3Widget_ onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate3Widget_, InfoBannerWithTemplate3Widget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  /**
   * (this model) Listener for banner click
   * 
   */
  @Override
  public InfoBannerWithTemplate3Widget_ onBannerClickedCallback(
      Function1<? super String, Unit> onBannerClickedCallback) {
    // The null check comes before the bit is set, so a rejected call leaves the property counted
    // as missing and addTo will still fail.
    if (onBannerClickedCallback == null) {
      throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
    }
    this.assignedAttributes.set(0);
    onMutation();
    this.onBannerClickedCallback = onBannerClickedCallback;
    return this;
  }

  /**
   * Returns the stored callback, or null if it has not been set since construction or the last
   * reset. The other getters behave the same way.
   */
  public Function1<? super String, Unit> onBannerClickedCallback() {
    return onBannerClickedCallback;
  }

  /**
   * (this model) State shown by the banner
   * 
   */
  @Override
  public InfoBannerWithTemplate3Widget_ acceptState(
      InfoBannerTemplateVO.Type3 acceptState) {
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // Bit 1 marks the state as supplied for the check in addTo.
    this.assignedAttributes.set(1);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public InfoBannerTemplateVO.Type3 acceptState() {
    return acceptState;
  }

  /**
   * (this model) Settings for banner
   * 
   */
  @Override
  public InfoBannerWithTemplate3Widget_ acceptSettings(InfoBannerSettings acceptSettings) {
    if (acceptSettings == null) {
      throw new IllegalArgumentException("acceptSettings cannot be null");
    }
    // Bit 2 marks the settings as supplied. Settings are the only property compared by value in
    // equals, hashCode and the diffing bind.
    this.assignedAttributes.set(2);
    onMutation();
    this.acceptSettings = acceptSettings;
    return this;
  }

  public InfoBannerSettings acceptSettings() {
    return acceptSettings;
  }

  /**
   * (this model) Listener for close button click
   * 
   */
  @Override
  public InfoBannerWithTemplate3Widget_ onCloseClickedListener(
      Function1<? super String, Unit> onCloseClickedListener) {
    if (onCloseClickedListener == null) {
      throw new IllegalArgumentException("onCloseClickedListener cannot be null");
    }
    // Bit 3 marks the close listener as supplied, and addTo checks this bit first.
    this.assignedAttributes.set(3);
    onMutation();
    this.onCloseClickedListener = onCloseClickedListener;
    return this;
  }

  public Function1<? super String, Unit> onCloseClickedListener() {
    return onCloseClickedListener;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ id(long id) {
    // Each id overload passes the key to the parent and returns this concrete type so chained
    // calls can keep using this model's setters.
    super.id(id);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ id(CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ layout(int layoutRes) {
    // Layout resources cannot be used because buildView always creates the view itself.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public InfoBannerWithTemplate3Widget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ show() {
    super.show();
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InfoBannerWithTemplate3Widget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The banner always spans the full row. For example, with a grid of 3 spans it takes 3,
    // whatever its position or the item count.
    return totalSpanCount;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public InfoBannerWithTemplate3Widget_ reset() {
    // All four listeners, the four properties and the required-property bits are cleared. The
    // model must be fully set up again before addTo will accept it.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    onBannerClickedCallback = null;
    acceptState = null;
    acceptSettings = null;
    onCloseClickedListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof InfoBannerWithTemplate3Widget_)) return false;
    // The parent's equality is checked first. After that, the listeners, callbacks and state count
    // only by whether they are present, and settings by value. For example, two models with
    // different non-null states but equal settings compare equal here.
    if (!super.equals(o)) return false;
    InfoBannerWithTemplate3Widget_ that = (InfoBannerWithTemplate3Widget_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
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

  @Override
  public int hashCode() {
    // Mirrors equals: each listener, callback and the state adds 1 if present and 0 if absent,
    // while settings add their own hash. Models that are equal therefore always hash the same.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onBannerClickedCallback != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? 1 : 0);
    result = 31 * result + (acceptSettings != null ? acceptSettings.hashCode() : 0);
    result = 31 * result + (onCloseClickedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state and settings are printed, followed by the parent's description. Callbacks and
    // listeners are left out.
    return "InfoBannerWithTemplate3Widget_{" +
        "acceptState_Type3=" + acceptState +
        ", acceptSettings_InfoBannerSettings=" + acceptSettings +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    // Every instance reports the same fixed view type, 0.
    return 0;
  }
}
