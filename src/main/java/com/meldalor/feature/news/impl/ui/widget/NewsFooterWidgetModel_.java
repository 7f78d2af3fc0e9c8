/*
 * Describes one full-width footer row for an Epoxy RecyclerView list. It holds a NewsFooterVO and
 * a click callback that takes a String, builds a NewsFooterWidget in code, and pushes both values
 * into that view on bind. Both values must be set through acceptState and onButtonClickListener
 * before addTo, which checks a two-bit record of what was assigned. Every setter calls onMutation,
 * and the pre- and post-bind hooks use that to detect changes made after the model was added.
 * equals and hashCode compare the state value by content but listeners only by presence, and both
 * Epoxy diffing and the partial rebind depend on that.
 */
package com.meldalor.feature.news.impl.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.news.commons.ui.vo.NewsFooterVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NewsFooterWidgetModel_ extends EpoxyModel<NewsFooterWidget> implements GeneratedModel<NewsFooterWidget>, NewsFooterWidgetModelBuilder {
  private OnModelBoundListener<NewsFooterWidgetModel_, NewsFooterWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NewsFooterWidgetModel_, NewsFooterWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewsFooterWidgetModel_, NewsFooterWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewsFooterWidgetModel_, NewsFooterWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that acceptState was assigned and bit 1 that onButtonClickListener was; reset
   * clears both bits.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  /**
   * Required before addTo; the setter rejects null, so it is null only before assignment or after
   * reset.
   */
  private NewsFooterVO acceptState;
  /**
   * Required before addTo; takes a String and returns Unit, so it can be a Kotlin lambda.
   */
  private Function1<? super String,Unit> onButtonClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    // Registration happens before the checks, so a missing value is reported only after the model
    // has already been handed to the controller.
    super.addTo(controller);
    addWithDebugValidation(controller);

    // For example, a model given acceptState but no click listener passes this check and throws at
    // the next one.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setOnButtonClickListener");
    }
  }

  @Override
  public NewsFooterWidget buildView(ViewGroup parent) {
    // There is no layout resource; the view is constructed from the parent's context.
    NewsFooterWidget v = new NewsFooterWidget(parent.getContext());
    // Match-parent width with wrap-content height makes the footer span the row and size to its
    // content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewsFooterWidget object,
      final int position) {
    // Throws if a setter ran after addTo, because onMutation marks the model as changed since it
    // was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  @Override
  public void bind(NewsFooterWidget object) {
    super.bind(object);
    object.acceptState(acceptState);
    object.setOnButtonClickListener(onButtonClickListener);

  }

  /**
   * A previous model of the same class allows a partial update, and any other previous model falls
   * back to a full bind.
   */
  @Override
  public void bind(NewsFooterWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof NewsFooterWidgetModel_)) {
      bind(object);
      return;
    }
    NewsFooterWidgetModel_ that = (NewsFooterWidgetModel_) previousModel;
    super.bind(object);
    // Reapplied when equals reports a difference, which includes one side being null and the other
    // not.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
    // The click listener is pushed again only when exactly one of the two models has it null, so
    // two non-null callbacks count as unchanged here.
    if ((onButtonClickListener == null) != (that.onButtonClickListener == null)) {
      object.setOnButtonClickListener(onButtonClickListener);
    }
  }

  @Override
  public void handlePostBind(final NewsFooterWidget object, final int position) {
    // The bound listener runs before the check, so a listener that mutates the model during
    // binding is caught by it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

  }

  @Override
  public NewsFooterWidgetModel_ onBind(
      OnModelBoundListener<NewsFooterWidgetModel_, NewsFooterWidget> listener) {
    // Listener setters also call onMutation first, so replacing a listener after the model was
    // added is reported like any other change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  @Override
  public void unbind(NewsFooterWidget object) {
    super.unbind(object);
    // The superclass unbind runs before the listener is told.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NewsFooterWidgetModel_ onUnbind(
      OnModelUnboundListener<NewsFooterWidgetModel_, NewsFooterWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewsFooterWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener sees each visibility state change before the superclass handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NewsFooterWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsFooterWidgetModel_, NewsFooterWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsFooterWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NewsFooterWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsFooterWidgetModel_, NewsFooterWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ acceptState(NewsFooterVO acceptState) {
    // Null is rejected before bit 0 is set, so a failed call leaves the model unassigned and addTo
    // still throws.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public NewsFooterVO acceptState() {
    return acceptState;
  }

  @Override
  public NewsFooterWidgetModel_ onButtonClickListener(
      Function1<? super String,Unit> onButtonClickListener) {
    // Null is rejected before bit 1 is set, so a failed call leaves the requirement unmet.
    if (onButtonClickListener == null) {
      throw new IllegalArgumentException("onButtonClickListener cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onButtonClickListener = onButtonClickListener;
    return this;
  }

  public Function1<? super String,Unit> onButtonClickListener() {
    return onButtonClickListener;
  }

  @Override
  public NewsFooterWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ layout(
      int layoutRes) {
    // Views come from buildView, so setting a layout resource always throws; getDefaultLayout does
    // the same.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NewsFooterWidgetModel_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsFooterWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public NewsFooterWidgetModel_ reset() {
    // Returns the model to its unset state by dropping all four listeners, the assigned bits and
    // both values, so addTo throws until the two values are set again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState = null;
    onButtonClickListener = null;
    // The superclass reset runs last, after this class's own fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NewsFooterWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NewsFooterWidgetModel_ that = (NewsFooterWidgetModel_) o;
    // Listeners count only by being set or not, so two models with different callbacks of the same
    // kind compare equal, and a swapped callback alone does not make Epoxy see a change.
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
    // The null-ness check comes first; the content comparison below then decides equality for two
    // non-null states.
    if ((acceptState == null) != (that.acceptState == null)) {
      return false;
    }
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onButtonClickListener == null) != (that.onButtonClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 or 0, and the state adds its own hashCode, so equal
    // models hash alike.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    // For example, with no listeners, a null state and a set click callback, each step multiplies
    // by 31 and only this final step adds 1.
    result = 31 * result + (onButtonClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed; the listeners are left out, and the superclass text is appended
    // last.
    return "NewsFooterWidgetModel_{" +
        "acceptState_NewsFooterVO=" + acceptState +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returning the whole span count makes the footer fill a full row in a grid; with spanCount 3
    // it takes all 3 spans.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    // A fixed 0 is returned instead of a layout-derived value.
    return 0;
  }
}
