/*
 * Extends the single-title quote group model with the builder surface Epoxy expects. Its setters
 * mark a mutation before they change the view object or click handler and return the model for
 * chaining. The id overrides narrow the return type, and the holder factory gives Epoxy a holder
 * for each new view. A hash taken at add is checked before and after bind, and equality rests on
 * the base fields plus the SingleTitleQuoteGroupVO.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder class for {@link SingleTitleQuoteGroupEpoxyModel SingleTitleQuoteGroupEpoxyModel}, in the form Epoxy's processor gives its generated models
 * (written by hand: no annotation processing runs).
 */
public class SingleTitleQuoteGroupEpoxyModel_ extends SingleTitleQuoteGroupEpoxyModel implements GeneratedModel<SingleTitleQuoteGroupEpoxyModel.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Takes the model's hash right after it is added, and the two bind hooks measure later changes
    // against it.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SingleTitleQuoteGroupEpoxyModel.Holder object, final int position) {
    // Throws with this message when the model's hash moved between add and bind, meaning a setter
    // ran after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SingleTitleQuoteGroupEpoxyModel.Holder object, int position) {
    // The same check after bind, which catches a model changed while it was being bound.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public SingleTitleQuoteGroupEpoxyModel_ viewObject(SingleTitleQuoteGroupVO viewObject) {
    // Must come before the change, because once a controller holds the model, onMutation is where
    // Epoxy can refuse the edit.
    onMutation();
    super.setViewObject(viewObject);
    return this;
  }

  public SingleTitleQuoteGroupEpoxyModel_ onQuoteClickListener(Function1<? super Quote, Unit> onQuoteClickListener) {
    onMutation();
    // The cast is unchecked and only removes the wildcard. A function accepting a supertype of
    // Quote takes any Quote.
    super.setOnQuoteClickListener((Function1<Quote, Unit>) onQuoteClickListener);
    return this;
  }

  @Override
  public SingleTitleQuoteGroupEpoxyModel_ id(long id) {
    // Narrowed return type only; the base stores the id, and chaining goes on to the setters
    // above.
    super.id(id);
    return this;
  }

  @Override
  public SingleTitleQuoteGroupEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected SingleTitleQuoteGroupEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // Epoxy calls this once per new view, and the holder gets that view when Epoxy binds it.
    return new SingleTitleQuoteGroupEpoxyModel.Holder();
  }

  /** Only the view object counts for equality; the listener and the pool are not hashed. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SingleTitleQuoteGroupEpoxyModel_)) return false;
    // Models with different ids or other base fields are unequal even with the same view object.
    if (!super.equals(o)) return false;
    SingleTitleQuoteGroupEpoxyModel_ that = (SingleTitleQuoteGroupEpoxyModel_) o;
    // The data class compares id, quoteGroupState, backgroundRes and outline, the last by its own
    // equals.
    return getViewObject().equals(that.getViewObject());
  }

  @Override
  public int hashCode() {
    // Follows equals, so equal models give equal hashes. A view object replaced after add changes
    // this value and fails the bind checks.
    return 31 * super.hashCode() + getViewObject().hashCode();
  }

  @Override
  public String toString() {
    // Puts the view object before the base model's text, for logs.
    return "SingleTitleQuoteGroupEpoxyModel_{viewObject=" + getViewObject() + "}" + super.toString();
  }
}
