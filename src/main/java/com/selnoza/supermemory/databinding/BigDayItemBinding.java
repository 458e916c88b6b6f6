/*
 * Gives typed, ready references to the views of the big_day_item layout. inflate builds the view
 * tree from that layout and passes its root to bind. bind looks up twenty-four child views by ID
 * in a fixed order and hands them, with the root, to the constructor. bind stops at the first ID
 * it cannot find and throws, so every binding it returns has all fields filled. The root must be a
 * ConstraintLayout, since bind casts it to one.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class BigDayItemBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object bind was given; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ImageView iconEdit;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and is not drawn; it is
   * still a required lookup, so the layout must keep the guideline ID.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView countdownLabel;

  @NonNull
  public final TextView daysText;

  @NonNull
  public final TextView hoursText;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final TextView secondsText;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final ImageView iconPhoto;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final ImageView iconBadge;

  @NonNull
  public final ImageView iconStar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView summaryText;

  /**
   * A Chronometer widget, looked up like the others; this class does no setup on it.
   */
  @NonNull
  public final Chronometer timer;

  @NonNull
  public final TextView footerText;

  /**
   * A nested ConstraintLayout found by the container ID, a separate view from root.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Stores each reference as given without checking; bind is the path that guarantees none is
   * null, so direct callers must supply real views themselves.
   */
  public BigDayItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconBack,
      @NonNull ImageView iconShare, @NonNull ImageView iconEdit, @NonNull AppCompatButton saveButton,
      @NonNull ImageView iconClose, @NonNull TextView titleText, @NonNull TextView dateText,
      @NonNull Guideline guideline, @NonNull TextView countdownLabel, @NonNull TextView daysText,
      @NonNull TextView hoursText, @NonNull TextView minutesText, @NonNull TextView secondsText,
      @NonNull EditText nameInput, @NonNull TextView remarkText, @NonNull ImageView iconPhoto,
      @NonNull TextView typeText, @NonNull ImageView iconBadge, @NonNull ImageView iconStar,
      @NonNull TextView subtitleText, @NonNull TextView summaryText, @NonNull Chronometer timer,
      @NonNull TextView footerText, @NonNull ConstraintLayout container) {
    this.root = root;
    this.iconBack = iconBack;
    this.iconShare = iconShare;
    this.iconEdit = iconEdit;
    this.saveButton = saveButton;
    this.iconClose = iconClose;
    this.titleText = titleText;
    this.dateText = dateText;
    this.guideline = guideline;
    this.countdownLabel = countdownLabel;
    this.daysText = daysText;
    this.hoursText = hoursText;
    this.minutesText = minutesText;
    this.secondsText = secondsText;
    this.nameInput = nameInput;
    this.remarkText = remarkText;
    this.iconPhoto = iconPhoto;
    this.typeText = typeText;
    this.iconBadge = iconBadge;
    this.iconStar = iconStar;
    this.subtitleText = subtitleText;
    this.summaryText = summaryText;
    this.timer = timer;
    this.footerText = footerText;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding so code holding only the interface can reach the top-level view.
    return root;
  }

  @NonNull
  public static BigDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach set it returns the parent
    // instead of the layout's own root, and bind would then search and cast the wrong view; parent
    // is still passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.big_day_item, parent, false);
    // Attaching is done by hand only when asked, which requires a non-null parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigDayItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after a break it names the view that was not found.
    int id;
    // Each break leaves this block and falls to the error path below; reaching the return inside
    // means all twenty-four lookups succeeded.
    missingId: {
      id = R.id.icon_back;
      // findChildViewById searches the views beneath rootView and returns null when none carries
      // the ID; if the declared type does not match the layout's view class, this assignment fails
      // with ClassCastException instead.
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.icon_edit;
      ImageView iconEdit = ViewBindings.findChildViewById(rootView, id);
      if (iconEdit == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.countdown_label;
      TextView countdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (countdownLabel == null) {
        break missingId;
      }

      id = R.id.days_text;
      TextView daysText = ViewBindings.findChildViewById(rootView, id);
      if (daysText == null) {
        break missingId;
      }

      id = R.id.hours_text;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      id = R.id.minutes_text;
      TextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.seconds_text;
      TextView secondsText = ViewBindings.findChildViewById(rootView, id);
      if (secondsText == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.remark_text;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.icon_photo;
      ImageView iconPhoto = ViewBindings.findChildViewById(rootView, id);
      if (iconPhoto == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.icon_badge;
      ImageView iconBadge = ViewBindings.findChildViewById(rootView, id);
      if (iconBadge == null) {
        break missingId;
      }

      id = R.id.icon_star;
      ImageView iconStar = ViewBindings.findChildViewById(rootView, id);
      if (iconStar == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.timer;
      Chronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.container;
      // Looked up beneath rootView like the others, so container is a child view and never the
      // root itself.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new BigDayItemBinding((ConstraintLayout) rootView, iconBack, iconShare, iconEdit,
          saveButton, iconClose, titleText, dateText, guideline, countdownLabel, daysText,
          hoursText, minutesText, secondsText, nameInput, remarkText, iconPhoto, typeText, iconBadge,
          iconStar, subtitleText, summaryText, timer, footerText, container);
    }
    // getResourceName turns the numeric ID into a package:type/entry name; if name_input were
    // missing, id would still hold R.id.name_input and the text would end in ":id/name_input".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if later ones are also absent;
    // throwing here is what keeps the non-null annotations on the fields true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
