/*
 * Describes one full-width row in an Epoxy list that shows a help center article share widget.
 * Callers chain acceptState and onArticleShare, plus optional horizontalMargin and listener
 * setters, then add the model to an EpoxyController, where addTo rejects it unless both required
 * values were set. On binding, the values are pushed into a HelpCenterArticleShareWidget built in
 * code, either all at once or, when a previous model of this class is given, only those that
 * differ. Each setter calls onMutation before writing, so the base class can flag changes made
 * after the model was added. equals and hashCode cover the same values, comparing callbacks and
 * listeners only by whether they are present.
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
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleShareVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HelpCenterArticleShareWidgetModel_ extends EpoxyModel<HelpCenterArticleShareWidget>
    implements GeneratedModel<HelpCenterArticleShareWidget>, HelpCenterArticleShareWidgetModelBuilder {
  private OnModelBoundListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Tracks which required values were set: bit 0 for acceptState and bit 2 for onArticleShare.
   * addTo checks both, and reset clears all bits.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  private HelpCenterArticleShareVO acceptState;
  /**
   * Optional; it stays 0 unless horizontalMargin is called, and it sets no bit.
   */
  private int horizontalMargin = 0;
  /**
   * Required callback, compared only by whether it is null, so swapping one non-null lambda for
   * another counts as no change.
   */
  private Function0<Unit> onArticleShare;


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Throws if acceptState or onArticleShare was never set. For example, a model given only
    // horizontalMargin(16) fails on the acceptState check first.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setOnArticleShare");
    }
  }

  @Override
  public HelpCenterArticleShareWidget buildView(ViewGroup parent) {
    // Built in code with no layout resource: width fills the parent, height wraps content, and the
    // MarginLayoutParams type lets margins be set on these params later.
    HelpCenterArticleShareWidget v = new HelpCenterArticleShareWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT, 
        ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HelpCenterArticleShareWidget object, final int position) {
    // Throws if a setter ran, through onMutation, after addTo and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HelpCenterArticleShareWidget object) {
    super.bind(object);
    // Margin is applied first, then state, then the callback; every value is pushed regardless of
    // what the view already holds.
    object.setHorizontalMargin(horizontalMargin);
    object.acceptState(acceptState);
    object.setOnArticleShare(onArticleShare);
  }

  @Override
  public void bind(HelpCenterArticleShareWidget object, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to diff against, so this falls back
    // to a full bind.
    if (!(previousModel instanceof HelpCenterArticleShareWidgetModel_)) {
      bind(object);
      return;
    }
    HelpCenterArticleShareWidgetModel_ that = (HelpCenterArticleShareWidgetModel_) previousModel;
    super.bind(object);
    // Example: a previous margin of 16 and a new margin of 16 skip setHorizontalMargin, while a
    // new margin of 24 calls it.
    if (horizontalMargin != that.horizontalMargin) {
      object.setHorizontalMargin(horizontalMargin);
    }
    // Re-applies state when the values differ by equals, including null versus non-null in either
    // direction; the setter forbids null, but reset can leave it null.
    if ((acceptState != null && !acceptState.equals(that.acceptState))
        || (acceptState == null && that.acceptState != null)) {
      object.acceptState(acceptState);
    }
    // Only a change in presence re-sets the callback, so a different non-null callback leaves the
    // one already on the view in place.
    if ((onArticleShare == null) != (that.onArticleShare == null)) {
      object.setOnArticleShare(onArticleShare);
    }
  }

  @Override
  public void handlePostBind(final HelpCenterArticleShareWidget object, int position) {
    // The bound listener runs after bind, and the state is checked afterwards, so a change made
    // during bind or by the listener is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ onBind(
      OnModelBoundListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener) {
    // onMutation comes before the write in every setter, letting the base class reject changes to
    // a model that was already added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HelpCenterArticleShareWidget object) {
    // Base unbind runs before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ onUnbind(
      OnModelUnboundListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HelpCenterArticleShareWidget object) {
    // The listener hears the new visibility state before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, HelpCenterArticleShareWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HelpCenterArticleShareWidgetModel_, HelpCenterArticleShareWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ acceptState(HelpCenterArticleShareVO acceptState) {
    // Null is rejected up front, so the required bit is set only for a real value.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public HelpCenterArticleShareVO acceptState() {
    return acceptState;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ horizontalMargin(int horizontalMargin) {
    onMutation();
    this.horizontalMargin = horizontalMargin;
    return this;
  }

  public int horizontalMargin() {
    return horizontalMargin;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ onArticleShare(Function0<Unit> onArticleShare) {
    if (onArticleShare == null) {
      throw new IllegalArgumentException("onArticleShare cannot be null");
    }
    // Bit 2, not bit 1, marks this value, and addTo checks bit 2.
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.onArticleShare = onArticleShare;
    return this;
  }

  public Function0<Unit> onArticleShare() {
    return onArticleShare;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ layout(int arg0) {
    // No layout resource backs this view, so any layout id throws; buildView creates the view
    // instead.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout: the base class never gets a default layout id from this model.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the full row. For example, a totalSpanCount of 3 gives 3 whatever the position
    // or item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public HelpCenterArticleShareWidgetModel_ reset() {
    // Returns the model to its unset state, clearing listeners, bits and values, so addTo would
    // throw until both required values are set again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState = null;
    horizontalMargin = 0;
    onArticleShare = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HelpCenterArticleShareWidgetModel_)) return false;
    if (!super.equals(o)) return false;
    HelpCenterArticleShareWidgetModel_ that = (HelpCenterArticleShareWidgetModel_) o;
    // Listeners count as equal when both are present or both are absent; the listener objects
    // themselves are not compared.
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
    // Null-aware equals on state, then a plain value comparison on the margin.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if (horizontalMargin != that.horizontalMargin) {
      return false;
    }
    if ((onArticleShare == null) != (that.onArticleShare == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener and the callback add 1 if present and 0 if absent, so two
    // models that differ only in their non-null lambdas hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    // The margin enters the hash by value, so margins of 8 and 16 change the result even when
    // everything else matches.
    result = 31 * result + horizontalMargin;
    result = 31 * result + (onArticleShare != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only state and margin, leaving out callbacks and listeners, with the base model's text
    // appended after the closing brace.
    return "HelpCenterArticleShareWidgetModel_{" +
        "acceptState_HelpCenterArticleShareVO=" + acceptState +
        ", horizontalMargin_Int=" + horizontalMargin +
        "}" + super.toString();
  }
}
