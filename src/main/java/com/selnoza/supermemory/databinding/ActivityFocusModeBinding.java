/*
 * Inflates or wraps the focus-mode screen layout and gives callers typed, non-null references to
 * its root ConstraintLayout and 36 named descendant views. Callers either start at an inflate
 * overload, which inflates the layout resource and then delegates to bind, or call bind directly
 * on a view tree they already hold. Bind looks up every view by id in a fixed order and calls the
 * constructor only when all of them are found. The constructor stores them in public final fields,
 * and the tree is never queried again, so each reference belongs to the hierarchy the object was
 * bound to.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.ui.main.home.WaveView;

/**
 * Holds one field per required view, so callers reach views without their own findViewById calls
 * or casts. Getting an instance through bind is what guarantees the non-null annotations hold.
 */
public final class ActivityFocusModeBinding implements ViewBinding {
  /**
   * The layout's top-level view, obtained by casting the view passed to bind rather than by an id
   * lookup. It is also the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final BannerTimerView bannerTimer;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ImageView skipButton;

  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final TextView hourLabel;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText noteEdit;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ImageView muteButton;

  @NonNull
  public final TextView minuteLabel;

  @NonNull
  public final NumberPicker secondPicker;

  @NonNull
  public final ImageView soundButton;

  @NonNull
  public final TextView secondLabel;

  /**
   * A nested ConstraintLayout found by id beneath the root. It is a separate object from rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Chronometer elapsedChronometer;

  @NonNull
  public final TextView goalText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final WaveView waveView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Only assigns fields and checks nothing, so code calling it directly rather than through bind
   * must supply every view itself and keep them non-null.
   */
  public ActivityFocusModeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull BannerTimerView bannerTimer, @NonNull ImageView settingsButton,
      @NonNull TextView titleText, @NonNull ImageView shareButton,
      @NonNull ColorPicker colorPicker, @NonNull ImageView playButton,
      @NonNull ImageView pauseButton, @NonNull LinearLayout controlsLayout,
      @NonNull ImageView skipButton, @NonNull ImageView resetButton, @NonNull TextView statusText,
      @NonNull NumberPicker hourPicker, @NonNull TextView hourLabel, @NonNull Spinner modeSpinner,
      @NonNull ImageView infoButton, @NonNull View divider, @NonNull TextView durationText,
      @NonNull TextView remainingText, @NonNull NumberPicker minutePicker,
      @NonNull EditText nameEdit, @NonNull EditText noteEdit, @NonNull LinearLayout optionsLayout,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull ImageView muteButton,
      @NonNull TextView minuteLabel, @NonNull NumberPicker secondPicker,
      @NonNull ImageView soundButton, @NonNull TextView secondLabel,
      @NonNull ConstraintLayout contentLayout, @NonNull Chronometer elapsedChronometer,
      @NonNull TextView goalText, @NonNull TextView tipText, @NonNull WaveView waveView,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bannerTimer = bannerTimer;
    this.settingsButton = settingsButton;
    this.titleText = titleText;
    this.shareButton = shareButton;
    this.colorPicker = colorPicker;
    this.playButton = playButton;
    this.pauseButton = pauseButton;
    this.controlsLayout = controlsLayout;
    this.skipButton = skipButton;
    this.resetButton = resetButton;
    this.statusText = statusText;
    this.hourPicker = hourPicker;
    this.hourLabel = hourLabel;
    this.modeSpinner = modeSpinner;
    this.infoButton = infoButton;
    this.divider = divider;
    this.durationText = durationText;
    this.remainingText = remainingText;
    this.minutePicker = minutePicker;
    this.nameEdit = nameEdit;
    this.noteEdit = noteEdit;
    this.optionsLayout = optionsLayout;
    this.progressIndicator = progressIndicator;
    this.muteButton = muteButton;
    this.minuteLabel = minuteLabel;
    this.secondPicker = secondPicker;
    this.soundButton = soundButton;
    this.secondLabel = secondLabel;
    this.contentLayout = contentLayout;
    this.elapsedChronometer = elapsedChronometer;
    this.goalText = goalText;
    this.tipText = tipText;
    this.waveView = waveView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFocusModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFocusModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_focus_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation succeeding does not mean every expected id is present; bind still checks each one
    // and throws if any is missing.
    return bind(root);
  }

  @NonNull
  public static ActivityFocusModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping construction and falling
    // through to the throw below, with id still holding the id that failed.
    missingId: {
      id = R.id.backButton;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself. A root view carrying this id therefore does not count as found.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bannerTimer;
      BannerTimerView bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.colorPicker;
      ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.skipButton;
      ImageView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Lookups run in declaration order, so only the first missing id is reported. For example,
      // if both hourPicker and minutePicker are absent, the message names hourPicker, because that
      // lookup comes first and breaks out before minutePicker is ever checked.
      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.hourLabel;
      TextView hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourLabel == null) {
        break missingId;
      }

      id = R.id.modeSpinner;
      Spinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinner == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.remainingText;
      TextView remainingText = ViewBindings.findChildViewById(rootView, id);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.noteEdit;
      EditText noteEdit = ViewBindings.findChildViewById(rootView, id);
      if (noteEdit == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.muteButton;
      ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.minuteLabel;
      TextView minuteLabel = ViewBindings.findChildViewById(rootView, id);
      if (minuteLabel == null) {
        break missingId;
      }

      id = R.id.secondPicker;
      NumberPicker secondPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondPicker == null) {
        break missingId;
      }

      id = R.id.soundButton;
      ImageView soundButton = ViewBindings.findChildViewById(rootView, id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.elapsedChronometer;
      Chronometer elapsedChronometer = ViewBindings.findChildViewById(rootView, id);
      if (elapsedChronometer == null) {
        break missingId;
      }

      id = R.id.goalText;
      TextView goalText = ViewBindings.findChildViewById(rootView, id);
      if (goalText == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.waveView;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      // Reached only after all 36 lookups succeed, so every argument is non-null. Argument order
      // must match the constructor's parameter list, because several neighbouring parameters share
      // a type and a swap would still compile.
      return new ActivityFocusModeBinding((ConstraintLayout) rootView, backButton, bannerTimer,
          settingsButton, titleText, shareButton, colorPicker, playButton, pauseButton,
          controlsLayout, skipButton, resetButton, statusText, hourPicker, hourLabel, modeSpinner,
          infoButton, divider, durationText, remainingText, minutePicker, nameEdit, noteEdit,
          optionsLayout, progressIndicator, muteButton, minuteLabel, secondPicker, soundButton,
          secondLabel, contentLayout, elapsedChronometer, goalText, tipText, waveView,
          startGuideline, endGuideline);
    }
    // Turns the numeric id into its full resource name, so the message shows a readable identifier
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
