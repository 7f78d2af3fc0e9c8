/*
 * Describes one full-width InfoBannerSimpleWidget row for an Epoxy list, built in code rather than
 * from a layout resource. The model holds a banner-click callback, a close-click callback and an
 * InfoEntityVO.Simple acceptState, each required before addTo. Bind pushes these to the view, and
 * afterPropsSet runs once all are applied. When rebinding against an earlier model of the same
 * type, only changed props are pushed again. Optional bound, unbound and visibility listeners
 * receive the matching lifecycle events, and equals and hashCode compare callbacks and listeners
 * only by whether they are set.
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
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InfoBannerSimpleWidget_ extends EpoxyModel<InfoBannerSimpleWidget> implements GeneratedModel<InfoBannerSimpleWidget>, InfoBannerSimpleWidgetBuilder {
  /**
   * Runs from handlePostBind after every bind, before the view's afterPropsSet; set by onBind and
   * cleared by reset.
   */
  private OnModelBoundListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Runs before Epoxy's own visibility-state handling in onVisibilityStateChanged.
   */
  private OnModelVisibilityStateChangedListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  // Bits 0..2 track whether onBannerClickedCallback, onBannerCloseClickedCallback and acceptState were set
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * Never null once set, because the setter rejects null; equals, hashCode and the diffing bind
   * look only at whether it is set, not at which function it holds.
   */
  private Function1<? super String, Unit> onBannerClickedCallback;

  private Function1<? super String, Unit> onBannerCloseClickedCallback;

  /**
   * Unlike the callbacks, this value is compared with equals, so any change to it changes equality
   * and hashCode and is pushed to the view on rebind.
   */
  private InfoEntityVO.Simple acceptState;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add and the debug validation run before the required-value checks, so a failing
    // check throws only after those calls.
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checks run in the order close callback, click callback, acceptState, so only the first
    // missing value is reported; a model with only acceptState set fails with the close-callback
    // message.
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setOnBannerCloseClickedCallback");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setOnBannerClickedCallback");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public InfoBannerSimpleWidget buildView(ViewGroup parent) {
    InfoBannerSimpleWidget v = new InfoBannerSimpleWidget(parent.getContext());
    // Full parent width and content height; there is no layout resource, so these params are the
    // only sizing the model supplies.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final InfoBannerSimpleWidget object, final int position) {
    // Epoxy's check that the model was not changed after being added; calling a setter between
    // addTo and binding makes this throw.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(InfoBannerSimpleWidget object) {
    super.bind(object);
    // Props go to the view in a fixed order: close callback, click callback, then acceptState.
    object.setOnBannerCloseClickedCallback(onBannerCloseClickedCallback);
    object.setOnBannerClickedCallback(onBannerClickedCallback);
    object.acceptState(acceptState);
  }

  @Override
  public void bind(InfoBannerSimpleWidget object, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to diff against, so every prop is pushed.
    if (!(previousModel instanceof InfoBannerSimpleWidget_)) {
      bind(object);
      return;
    }
    InfoBannerSimpleWidget_ that = (InfoBannerSimpleWidget_) previousModel;
    super.bind(object);
    // A callback is pushed again only when one of the two models has it set and the other does
    // not; if both hold different non-null functions, the view keeps the one it already has.
    if ((onBannerCloseClickedCallback == null) != (that.onBannerCloseClickedCallback == null)) {
      object.setOnBannerCloseClickedCallback(onBannerCloseClickedCallback);
    }
    if ((onBannerClickedCallback == null) != (that.onBannerClickedCallback == null)) {
      object.setOnBannerClickedCallback(onBannerClickedCallback);
    }
    // Pushed when the values differ by equals, or when exactly one of them is null.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
  }

  @Override
  public void handlePostBind(final InfoBannerSimpleWidget object, int position) {
    // The bound listener sees the view before the mutation check and before afterPropsSet, so it
    // must not change this model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, after every prop from either bind overload has reached the view.
    object.afterPropsSet();
  }

  @Override
  public InfoBannerSimpleWidget_ onBind(
      OnModelBoundListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener) {
    // Reports the change to Epoxy before the listener is stored, so a model already added to a
    // controller can be caught being changed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(InfoBannerSimpleWidget object) {
    super.unbind(object);
    // Called after the base unbind, so the listener sees the view already unbound.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public InfoBannerSimpleWidget_ onUnbind(
      OnModelUnboundListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, InfoBannerSimpleWidget object) {
    // The listener runs before the base handler, unlike unbind, where the base runs first.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public InfoBannerSimpleWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InfoBannerSimpleWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Passes the visible size as both percentages and pixel counts, in height-then-width order.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public InfoBannerSimpleWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InfoBannerSimpleWidget_, InfoBannerSimpleWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback) {
    // Null is rejected before bit 0 is set, so a failed call leaves the value counted as
    // unassigned and addTo still throws.
    if (onBannerClickedCallback == null) {
      throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.onBannerClickedCallback = onBannerClickedCallback;
    return this;
  }

  public Function1<? super String, Unit> onBannerClickedCallback() {
    return onBannerClickedCallback;
  }

  @Override
  public InfoBannerSimpleWidget_ onBannerCloseClickedCallback(Function1<? super String, Unit> onBannerCloseClickedCallback) {
    if (onBannerCloseClickedCallback == null) {
      throw new IllegalArgumentException("onBannerCloseClickedCallback cannot be null");
    }
    // Bit 1 is what addTo checks for the close callback; the stored value itself is never
    // inspected there.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onBannerCloseClickedCallback = onBannerCloseClickedCallback;
    return this;
  }

  public Function1<? super String, Unit> onBannerCloseClickedCallback() {
    return onBannerCloseClickedCallback;
  }

  @Override
  public InfoBannerSimpleWidget_ acceptState(InfoEntityVO.Simple acceptState) {
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // Bit 2 marks acceptState as assigned for the check in addTo.
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public InfoEntityVO.Simple acceptState() {
    return acceptState;
  }

  @Override
  public InfoBannerSimpleWidget_ id(long id) {
    // Each id overload forwards to Epoxy and returns this typed model so builder calls can keep
    // chaining.
    super.id(id);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ layout(int layoutRes) {
    // The view is always created in buildView, so a layout resource can never apply.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public InfoBannerSimpleWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InfoBannerSimpleWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Throws for the same reason as layout: this model has no layout to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the full count, so in a grid the banner takes a whole row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public InfoBannerSimpleWidget_ reset() {
    // Listeners, assignment bits and props are all cleared, so after reset addTo requires the
    // three values again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    onBannerClickedCallback = null;
    onBannerCloseClickedCallback = null;
    acceptState = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof InfoBannerSimpleWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    InfoBannerSimpleWidget_ that = (InfoBannerSimpleWidget_) o;
    // Listener and callback fields are compared by presence only, so two models with different
    // click lambdas but equal acceptState are equal.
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
    if ((onBannerCloseClickedCallback == null) != (that.onBannerCloseClickedCallback == null)) {
      return false;
    }
    // acceptState is the only field compared by value; null equals only null.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener or callback adds 1 when set and 0 when not, while acceptState
    // adds its own hash. With the super hash at 0, all four listeners null and both callbacks set,
    // the result before acceptState is 31*(31*0+1)+1 = 32, giving 32*31 plus acceptState's hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onBannerClickedCallback != null ? 1 : 0);
    result = 31 * result + (onBannerCloseClickedCallback != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed before the base class text; callbacks and listeners are left
    // out.
    return "InfoBannerSimpleWidget_{"
        + "acceptState_Simple=" + acceptState
        + "}"
        + super.toString();
  }
}
