/*
 * Binds a layout with a title, a subtitle and a switch, all found under the parent that inflate
 * attaches the layout to. bind looks up subtitle_tv, switcher and title_tv in that order and
 * throws NullPointerException naming the first one absent, so a returned binding always has all
 * three fields set.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VBetSettingsGoldBetBinding implements ViewBinding {
  private final View rootView;

  public final MaterialTextView subtitleTv;

  public final SwitchCompat switcher;

  public final MaterialTextView titleTv;

  /**
   * subtitleTv and titleTv share the MaterialTextView type, so they are told apart only by
   * position. bind's call must keep this order.
   */
  private VBetSettingsGoldBetBinding(@NonNull View rootView,
      @NonNull MaterialTextView subtitleTv, @NonNull SwitchCompat switcher,
      @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.subtitleTv = subtitleTv;
    this.switcher = switcher;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBetSettingsGoldBetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the layout to parent and returns nothing from inflate, since bind searches parent
    // directly.
    inflater.inflate(R.layout.v_bet_settings_gold_bet, parent);
    return bind(parent);
  }

  @NonNull
  public static VBetSettingsGoldBetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subtitle_tv;
      MaterialTextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.switcher;
      // Typed as SwitchCompat, so a switch of another class under this id throws
      // ClassCastException at the assignment.
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VBetSettingsGoldBetBinding(rootView, subtitleTv, switcher, titleTv);
    }
    // Reached only after a break. For example, if subtitle_tv and switcher were found but title_tv
    // was not, the message names title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
