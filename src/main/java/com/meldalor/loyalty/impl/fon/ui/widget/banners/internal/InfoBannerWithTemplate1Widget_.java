/*
 * An Epoxy model that creates and fills an InfoBannerWithTemplate1Widget in code. It holds four
 * required props (a settings object, a template state and two callbacks that take a String) and
 * four optional lifecycle listeners. Each builder setter rejects null, records its prop in a bit
 * set and calls onMutation(). addTo() refuses to register the model until all four bits are set.
 * bind() pushes the props into the view, and handlePostBind() then fires the bound listener,
 * rechecks the model and calls afterPropsSet() on the widget, so the view sees its props only
 * after every setter has run.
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

public class InfoBannerWithTemplate1Widget_ extends EpoxyModel<InfoBannerWithTemplate1Widget>
    implements GeneratedModel<InfoBannerWithTemplate1Widget>, InfoBannerWithTemplate1WidgetBuilder {
  private OnModelBoundListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * One bit per required prop: 0 banner callback, 1 state, 2 settings, 3 close listener. Setters
   * set their bit and reset() clears all of them, so addTo() can tell which props were assigned,
   * including ones assigned and then reset.
   */
  private final BitSet assignedAttributes = new BitSet(4);
  private Function1<? super String, Unit> onBannerClickedCallback_Function1;
  private com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO.Type1 acceptState_Type1;
  private InfoBannerSettings acceptSettings_InfoBannerSettings;
  private Function1<? super String, Unit> onCloseClickedListener_Function1;

  @Override
  public void addTo(EpoxyController controllerToAddTo) {
    super.addTo(controllerToAddTo);
    addWithDebugValidation(controllerToAddTo);
    // The checks run in the order 3, 0, 2, 1, and the first failure wins. If both the close
    // listener and the settings are missing, only the close listener is named in the exception.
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
  public InfoBannerWithTemplate1Widget buildView(ViewGroup parent) {
    // The widget comes from the parent's context, with no layout resource. That is why layout()
    // and getDefaultLayout() throw.
    InfoBannerWithTemplate1Widget v = new InfoBannerWithTemplate1Widget(parent.getContext());
    // The view fills the row's width and sizes its height to its content. The margin variant lets
    // margins that the widget sets still take effect inside the RecyclerView.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final InfoBannerWithTemplate1Widget object, final int position) {
    // Compares the model against the state recorded by addWithDebugValidation() in addTo(). This
    // catches a setter called after the model was handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(InfoBannerWithTemplate1Widget object) {
    // super.bind() runs before the props are applied, and the order below is fixed: both
    // callbacks, then the settings, then the state. Setting the state last means the widget
    // already holds the settings and the listeners when it receives the content.
    super.bind(object);
    object.setOnCloseClickedListener(onCloseClickedListener_Function1);
    object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
    object.acceptSettings(acceptSettings_InfoBannerSettings);
    object.acceptState(acceptState_Type1);
  }

  /**
   * Partial rebind against the previous model. A previous model of another type gets a full bind
   * instead. The settings and the state are compared by equals(). The callbacks are reapplied
   * only when exactly one side is null. The setters reject null and addTo() requires all four
   * props, so normally only the settings and the state are reapplied here, and the widget keeps
   * the earlier callbacks.
   */
  @Override
  public void bind(InfoBannerWithTemplate1Widget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof InfoBannerWithTemplate1Widget_)) {
      bind(object);
      return;
    }
    InfoBannerWithTemplate1Widget_ that = (InfoBannerWithTemplate1Widget_) previousModel;
    super.bind(object);
    if ((onCloseClickedListener_Function1 == null) != (that.onCloseClickedListener_Function1 == null)) {
      object.setOnCloseClickedListener(onCloseClickedListener_Function1);
    }
    if ((onBannerClickedCallback_Function1 == null) != (that.onBannerClickedCallback_Function1 == null)) {
      object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
    }
    if (acceptSettings_InfoBannerSettings != null ? !acceptSettings_InfoBannerSettings.equals(that.acceptSettings_InfoBannerSettings) : that.acceptSettings_InfoBannerSettings != null) {
      object.acceptSettings(acceptSettings_InfoBannerSettings);
    }
    if (acceptState_Type1 != null ? !acceptState_Type1.equals(that.acceptState_Type1) : that.acceptState_Type1 != null) {
      object.acceptState(acceptState_Type1);
    }
  }

  @Override
  public void handlePostBind(final InfoBannerWithTemplate1Widget object, int position) {
    // The bound listener runs after bind() has applied the props, so it sees the view fully filled
    // but before afterPropsSet().
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // A bound listener that calls a setter on this model is caught here, because the check follows
    // the listener call.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public InfoBannerWithTemplate1Widget_ onBind(
      OnModelBoundListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener) {
    // Listener setters also call onMutation(). Adding a listener after addTo() therefore counts as
    // a change to the model, and equals() also sees whether a listener is present.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(InfoBannerWithTemplate1Widget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      // Fires after super.unbind(), so the listener runs once the base class has finished with the
      // view.
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public InfoBannerWithTemplate1Widget_ onUnbind(
      OnModelUnboundListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, InfoBannerWithTemplate1Widget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener runs before the base implementation, the reverse of the order in unbind().
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public InfoBannerWithTemplate1Widget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InfoBannerWithTemplate1Widget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public InfoBannerWithTemplate1Widget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InfoBannerWithTemplate1Widget_, InfoBannerWithTemplate1Widget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ onBannerClickedCallback(
      Function1<? super String, Unit> onBannerClickedCallback) {
    // Null is rejected before the bit is set. A failed call therefore leaves both the bit set and
    // the stored value unchanged.
    if (onBannerClickedCallback == null) {
      throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.onBannerClickedCallback_Function1 = onBannerClickedCallback;
    return this;
  }

  /**
   * Returns null until the setter has run, and again after reset().
   */
  public Function1<? super String, Unit> onBannerClickedCallback() {
    return onBannerClickedCallback_Function1;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ acceptState(InfoBannerTemplateVO.Type1 acceptState) {
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.acceptState_Type1 = acceptState;
    return this;
  }

  public InfoBannerTemplateVO.Type1 acceptState() {
    return acceptState_Type1;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ acceptSettings(InfoBannerSettings acceptSettings) {
    if (acceptSettings == null) {
      throw new IllegalArgumentException("acceptSettings cannot be null");
    }
    assignedAttributes.set(2);
    onMutation();
    this.acceptSettings_InfoBannerSettings = acceptSettings;
    return this;
  }

  public InfoBannerSettings acceptSettings() {
    return acceptSettings_InfoBannerSettings;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ onCloseClickedListener(
      Function1<? super String, Unit> onCloseClickedListener) {
    if (onCloseClickedListener == null) {
      throw new IllegalArgumentException("onCloseClickedListener cannot be null");
    }
    assignedAttributes.set(3);
    onMutation();
    this.onCloseClickedListener_Function1 = onCloseClickedListener;
    return this;
  }

  public Function1<? super String, Unit> onCloseClickedListener() {
    return onCloseClickedListener_Function1;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ layout(int layoutRes) {
    // No layout resource exists for this model because buildView() makes the view itself. Callers
    // must not chain layout().
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public InfoBannerWithTemplate1Widget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ show() {
    super.show();
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InfoBannerWithTemplate1Widget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public InfoBannerWithTemplate1Widget_ reset() {
    // Clears listeners, bits and props, so the model must be filled again before addTo() will
    // accept it. super.reset() runs last and resets the base-class state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    onBannerClickedCallback_Function1 = null;
    acceptState_Type1 = null;
    acceptSettings_InfoBannerSettings = null;
    onCloseClickedListener_Function1 = null;
    super.reset();
    return this;
  }

  /**
   * The listeners and callbacks count only by presence, so two models whose callbacks are
   * different lambdas are equal. The state and the settings are compared
   * with equals(). This matches hashCode().
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof InfoBannerWithTemplate1Widget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    InfoBannerWithTemplate1Widget_ that = (InfoBannerWithTemplate1Widget_) o;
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
    if ((onBannerClickedCallback_Function1 == null) != (that.onBannerClickedCallback_Function1 == null)) {
      return false;
    }
    // The state and settings rely on their own equals(). If those classes compared by identity, an
    // equal banner rebuilt with new objects would count as a change and trigger a rebind.
    if (acceptState_Type1 != null ? !acceptState_Type1.equals(that.acceptState_Type1) : that.acceptState_Type1 != null) {
      return false;
    }
    if (acceptSettings_InfoBannerSettings != null ? !acceptSettings_InfoBannerSettings.equals(that.acceptSettings_InfoBannerSettings) : that.acceptSettings_InfoBannerSettings != null) {
      return false;
    }
    if ((onCloseClickedListener_Function1 == null) != (that.onCloseClickedListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Callbacks and listeners add only 1 or 0, so swapping one lambda for another leaves the hash
    // unchanged. Example with no listeners, a state hash of S and a settings hash of T: the last
    // four steps fold in 1, then S, then T, then 1, on top of the base hash times 31 four times.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onBannerClickedCallback_Function1 != null ? 1 : 0);
    result = 31 * result + (acceptState_Type1 != null ? acceptState_Type1.hashCode() : 0);
    result = 31 * result + (acceptSettings_InfoBannerSettings != null ? acceptSettings_InfoBannerSettings.hashCode() : 0);
    result = 31 * result + (onCloseClickedListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state and the settings are printed. The callbacks and listeners are left out, and
    // the base class's text follows the closing brace.
    return "InfoBannerWithTemplate1Widget_{"
        + "acceptState_Type1=" + acceptState_Type1
        + ", acceptSettings_InfoBannerSettings=" + acceptSettings_InfoBannerSettings
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The banner always spans the full width of a grid. With totalSpanCount 3 it takes 3 spans
    // whatever its position or the item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns the constant 0 because there is no layout resource id to return.
    return 0;
  }
}
