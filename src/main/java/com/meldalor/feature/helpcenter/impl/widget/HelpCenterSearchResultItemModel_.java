/*
 * Describes one full-width row of help center search results for an Epoxy list. A controller
 * configures it through chained setters with a state value object and a post-click callback, and
 * adding it fails unless both were set. Binding copies both onto a HelpCenterSearchResultItem view
 * that is built in code rather than from a layout resource. Rebinding against an earlier model of
 * the same class pushes only what differs. Equality and hashing use the state's own equality but
 * only whether each callback is present, so swapping one non-null callback for another counts as
 * no change.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchResultItemVO;

import java.util.BitSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class HelpCenterSearchResultItemModel_ extends EpoxyModel<HelpCenterSearchResultItem>
    implements GeneratedModel<HelpCenterSearchResultItem>, HelpCenterSearchResultItemModelBuilder {
  private OnModelBoundListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that acceptState was set and bit 1 that onPostClickListener was set; addTo
   * requires both and reset clears both.
   */
  private final BitSet assignedAttributes = new BitSet(2);
  private HelpCenterSearchResultItemVO acceptState;

  private Function2<? super String, ? super List<String>, Unit> onPostClickListener;

  /**
   * Registers with the controller, then rejects the model if a required value was never set; the
   * listener bit is checked first, so a model missing both reports the listener.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for setOnPostClickListener");
    }
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public HelpCenterSearchResultItem buildView(ViewGroup parent) {
    // The view is created with the parent's context, so its theme and resources follow the parent.
    HelpCenterSearchResultItem v = new HelpCenterSearchResultItem(parent.getContext());
    // Width fills the parent and height wraps the content; margin-capable params allow margins to
    // be set on the row later.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HelpCenterSearchResultItem object,
      final int position) {
    // Each setter calls onMutation, so a setter run after addTo makes this throw instead of
    // binding values the controller never saw.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HelpCenterSearchResultItem object) {
    super.bind(object);
    // The callback is set before the state, so the view already holds it when acceptState runs.
    object.setOnPostClickListener(onPostClickListener);
    object.acceptState(acceptState);
  }

  @Override
  public void bind(HelpCenterSearchResultItem object, EpoxyModel previousModel) {
    // A model of another class gives nothing to compare, so the view gets a full bind.
    if (!(previousModel instanceof HelpCenterSearchResultItemModel_)) {
      bind(object);
      return;
    }
    // super.bind runs here as in the full bind, then each value is pushed only when it differs
    // from the previous model's.
    HelpCenterSearchResultItemModel_ that = (HelpCenterSearchResultItemModel_) previousModel;
    super.bind(object);
    // Callbacks are compared only by being null or not, so a new non-null listener that replaces
    // an old non-null one is not passed to the view, which keeps the one from the earlier bind.
    if ((onPostClickListener == null) != (that.onPostClickListener == null)) {
      object.setOnPostClickListener(onPostClickListener);
    }
    // Null-aware equals: with two equal state objects the call is skipped; with a changed or newly
    // non-null state the view receives it.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
  }

  @Override
  public void handlePostBind(HelpCenterSearchResultItem object, int position) {
    // The bound listener runs before the second check, so a listener that changes this model makes
    // that check throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HelpCenterSearchResultItemModel_ onBind(
      OnModelBoundListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener) {
    // Marks the change so the validation before and after binding can detect edits made after
    // addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HelpCenterSearchResultItem object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HelpCenterSearchResultItemModel_ onUnbind(
      OnModelUnboundListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HelpCenterSearchResultItem object) {
    // The caller's listener sees the change first, then the base handling runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HelpCenterSearchResultItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HelpCenterSearchResultItem object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HelpCenterSearchResultItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ acceptState(HelpCenterSearchResultItemVO acceptState_) {
    // Null is rejected, so a set bit 0 always means a non-null state.
    if (acceptState_ == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.acceptState = acceptState_;
    return this;
  }

  public HelpCenterSearchResultItemVO acceptState() {
    return acceptState;
  }

  /**
   * Same pattern as acceptState: null is rejected, bit 1 is set, and the change is recorded before
   * the field is stored.
   */
  @Override
  public HelpCenterSearchResultItemModel_ onPostClickListener(
      Function2<? super String, ? super List<String>, Unit> onPostClickListener_) {
    if (onPostClickListener_ == null) {
      throw new IllegalArgumentException("onPostClickListener cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.onPostClickListener = onPostClickListener_;
    return this;
  }

  public Function2<? super String, ? super List<String>, Unit> onPostClickListener() {
    return onPostClickListener;
  }

  @Override
  public HelpCenterSearchResultItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  /**
   * The row view comes from buildView, so any layout resource is refused outright.
   */
  @Override
  public HelpCenterSearchResultItemModel_ layout(
      int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HelpCenterSearchResultItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HelpCenterSearchResultItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HelpCenterSearchResultItemModel_ reset() {
    // Clears listeners, both required values and their bits, so the model must be fully configured
    // again before addTo will accept it.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    acceptState = null;
    onPostClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HelpCenterSearchResultItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HelpCenterSearchResultItemModel_ that = (HelpCenterSearchResultItemModel_) o;
    // Each listener counts only as present or absent, matching how the partial rebind compares the
    // post-click callback.
    if ((onModelBoundListener_epoxyGeneratedModel == null)
        != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null)
        != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onPostClickListener == null) != (that.onPostClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each callback adds 1 or 0, which keeps the hash consistent with the presence-only equality;
    // only the state contributes its own hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onPostClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state is printed; callbacks are left out, followed by the base model's text.
    return "HelpCenterSearchResultItemModel_{"
        + "acceptState_HelpCenterSearchResultItemVO=" + acceptState
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always takes the whole width, for example 3 of 3 spans in a three-column grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A fixed type that does not depend on a layout resource, since getDefaultLayout throws.
    return 0;
  }
}
