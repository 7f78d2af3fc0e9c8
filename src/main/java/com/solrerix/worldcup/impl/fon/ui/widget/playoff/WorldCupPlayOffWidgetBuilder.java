/*
 * Declares the setters for the model of the whole play-off block. They carry a WorldCupPlayOffVO
 * and the chip and match click callbacks to WorldCupPlayOffWidget. Each setter returns the builder
 * for chaining, and the ids identify the model between Epoxy builds.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chained setters for the WorldCupPlayOffWidget_ model, written in the shape Epoxy generates. */
public interface WorldCupPlayOffWidgetBuilder {
  WorldCupPlayOffWidgetBuilder onBind(OnModelBoundListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener);

  WorldCupPlayOffWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener);

  WorldCupPlayOffWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener);

  WorldCupPlayOffWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener);

  /**
   * Holds both stages and the selected page type; WorldCupPlayOffWidget picks the stage to show
   * from them.
   */
  WorldCupPlayOffWidgetBuilder viewObject(WorldCupPlayOffVO viewObject);

  /**
   * Called with the tapped chip, which comes from a stage's watchFullLineItem.
   */
  WorldCupPlayOffWidgetBuilder onFilterClickListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> function);

  /**
   * The widget forwards this to its page, so it fires for matches of whichever stage is shown.
   */
  WorldCupPlayOffWidgetBuilder onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> function);

  WorldCupPlayOffWidgetBuilder id(long id);

  /**
   * Epoxy hashes all the numbers into one long id.
   */
  WorldCupPlayOffWidgetBuilder id(Number... ids);

  WorldCupPlayOffWidgetBuilder id(long key1, long key2);

  WorldCupPlayOffWidgetBuilder id(CharSequence key);

  WorldCupPlayOffWidgetBuilder id(CharSequence key1, CharSequence... key2);

  WorldCupPlayOffWidgetBuilder id(CharSequence key1, long key2);

  WorldCupPlayOffWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
