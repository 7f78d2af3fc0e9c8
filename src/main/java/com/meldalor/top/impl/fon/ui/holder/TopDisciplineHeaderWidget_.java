/*
 * An Epoxy model that builds a TopDisciplineHeaderWidget in code, holds its three properties and
 * pushes them onto the view when it is bound. Callers chain setters. The two required setters mark
 * a bit that addTo checks, so a model missing onMarketClicked or acceptState fails when it is
 * added to a controller. Binding runs handlePreBind, then a bind (either full or diffed against
 * the previous model), then handlePostBind, which fires the bound listener and finishes with
 * afterPropSet on the view. equals and hashCode compare acceptState by value but compare callbacks
 * and listeners only by whether they are null.
 */
package com.meldalor.top.impl.fon.ui.holder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.event.CompositeMarketID;
import com.meldalor.top.impl.fon.ui.vo.TopDisciplineHeaderVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class TopDisciplineHeaderWidget_ extends EpoxyModel<TopDisciplineHeaderWidget> implements GeneratedModel<TopDisciplineHeaderWidget>, TopDisciplineHeaderWidgetBuilder {
  private OnModelBoundListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that onMarketClicked was set and bit 1 that acceptState was set; reset clears
   * both.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
  private Function2<? super Integer, ? super CompositeMarketID, Unit> onMarketClicked;
  private TopDisciplineHeaderVO acceptState;
  /**
   * The only optional property: it starts as null, has no null check and sets no assignment bit.
   */
  private Function1<? super Integer, Unit> onAllSportsInHeaderButtonClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-property checks run after the parent add and the debug validation, so a model
    // missing a property throws only at this point, not when it is built.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for onMarketClicked");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public TopDisciplineHeaderWidget buildView(ViewGroup parent) {
    TopDisciplineHeaderWidget v = new TopDisciplineHeaderWidget(parent.getContext());
    // Full parent width and content height; margin params let a parent apply margins to the
    // header.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TopDisciplineHeaderWidget object, final int position) {
    // Throws if a setter ran on this model after it was added to the controller, because the state
    // must match what was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(TopDisciplineHeaderWidget object) {
    super.bind(object);
    // Assigned straight to the view field, while the other two properties go through view setter
    // methods.
    object.onMarketClicked = onMarketClicked;
    object.onAllSportsInHeaderButtonClickListener(onAllSportsInHeaderButtonClickListener);
    object.acceptState(acceptState);
  }

  @Override
  public void bind(TopDisciplineHeaderWidget object, EpoxyModel previousModel) {
    // With no previous model of this type (including null), every property is written.
    if (!(previousModel instanceof TopDisciplineHeaderWidget_)) {
      bind(object);
      return;
    }
    TopDisciplineHeaderWidget_ that = (TopDisciplineHeaderWidget_) previousModel;
    super.bind(object);
    // The callbacks are written again only when their null-ness differs. For example, if the
    // previous model held lambda A and this one holds lambda B, the view keeps A until a full bind
    // runs.
    if ((onMarketClicked == null) != (that.onMarketClicked == null)) {
      object.onMarketClicked = onMarketClicked;
    }
    if ((onAllSportsInHeaderButtonClickListener == null) != (that.onAllSportsInHeaderButtonClickListener == null)) {
      object.onAllSportsInHeaderButtonClickListener(onAllSportsInHeaderButtonClickListener);
    }
    // Compares acceptState by value, null-safely; equal states skip the view call, so the view
    // does no extra work.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
  }

  @Override
  public void handlePostBind(final TopDisciplineHeaderWidget object, int position) {
    // The bound listener runs before the post-bind check, so a listener that changes this model
    // makes the check throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last, after all properties are on the view, so the view can react to them as a whole.
    object.afterPropSet();
  }

  @Override
  public TopDisciplineHeaderWidget_ onBind(
      OnModelBoundListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener) {
    // Every setter calls onMutation before writing its field, which lets Epoxy's validation catch
    // changes made after the model was added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TopDisciplineHeaderWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the all-sports listener is cleared on unbind, so a recycled view does not fire this
    // model's callback; onMarketClicked and acceptState stay on the view.
    object.onAllSportsInHeaderButtonClickListener(null);
  }

  @Override
  public TopDisciplineHeaderWidget_ onUnbind(
      OnModelUnboundListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TopDisciplineHeaderWidget object) {
    // The user listener is called before the parent handling, which gets the same arguments.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TopDisciplineHeaderWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TopDisciplineHeaderWidget object) {
    // The optional listener is notified first, then the parent gets the same sizes and
    // percentages.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TopDisciplineHeaderWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ onMarketClicked(Function2<? super Integer, ? super CompositeMarketID, Unit> onMarketClicked) {
    // The rejection happens at set time, so the assignment bit is set only for a non-null value.
    if (onMarketClicked == null) {
      throw new IllegalArgumentException("onMarketClicked cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.onMarketClicked = onMarketClicked;
    return this;
  }

  public Function2<? super Integer, ? super CompositeMarketID, Unit> onMarketClicked() {
    return this.onMarketClicked;
  }

  @Override
  public TopDisciplineHeaderWidget_ acceptState(TopDisciplineHeaderVO acceptState) {
    // Same rule as onMarketClicked: null is refused, so addTo's check means a real state is
    // present.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public TopDisciplineHeaderVO acceptState() {
    return this.acceptState;
  }

  @Override
  public TopDisciplineHeaderWidget_ onAllSportsInHeaderButtonClickListener(
      Function1<? super Integer, Unit> onAllSportsInHeaderButtonClickListener) {
    // Null is accepted here and is the way to remove the listener.
    onMutation();
    this.onAllSportsInHeaderButtonClickListener = onAllSportsInHeaderButtonClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> onAllSportsInHeaderButtonClickListener() {
    return this.onAllSportsInHeaderButtonClickListener;
  }

  @Override
  public TopDisciplineHeaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ layout(int layoutRes) {
    // The view comes from buildView, so a layout id is refused outright instead of being ignored.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TopDisciplineHeaderWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // The callback is stored by the parent, but getSpanSize below is overridden and returns a
    // value without consulting it.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The header always takes the whole row; with a grid of 4 spans it returns 4, whatever the
    // position or item count.
    return totalSpanCount;
  }

  @Override
  public TopDisciplineHeaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TopDisciplineHeaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // There is no layout resource behind this model, so asking for a default layout throws like
    // layout(int).
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public TopDisciplineHeaderWidget_ reset() {
    // reset clears everything, including the assignment bits, so a reused model must set both
    // required properties again before addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    onMarketClicked = null;
    acceptState = null;
    onAllSportsInHeaderButtonClickListener = null;
    // The parent reset runs last, after this model's own fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopDisciplineHeaderWidget_)) return false;
    if (!super.equals(o)) return false;
    TopDisciplineHeaderWidget_ that = (TopDisciplineHeaderWidget_) o;
    // Listeners count only by presence: two models with different non-null listeners are equal, so
    // Epoxy's diffing sees no change for a swapped callback.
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
    if ((onMarketClicked == null) != (that.onMarketClicked == null)) {
      return false;
    }
    // acceptState is the only property compared by value, so a change in the state is what makes
    // two models unequal.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onAllSportsInHeaderButtonClickListener == null) != (that.onAllSportsInHeaderButtonClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This mirrors equals so that equal models hash alike. Each callback adds 1 or 0 and
    // acceptState adds its own hash. For example, two models that differ only in which
    // onMarketClicked lambda they hold get the same hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onMarketClicked != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onAllSportsInHeaderButtonClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed; callbacks are left out, and the parent's text follows the
    // closing brace.
    return "TopDisciplineHeaderWidget_{"
        + "acceptState_TopDisciplineHeaderVO=" + acceptState
        + "}" + super.toString();
  }
}
