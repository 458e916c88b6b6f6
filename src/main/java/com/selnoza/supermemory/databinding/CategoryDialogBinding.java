/*
 * Binds the category_dialog layout, whose root is a LinearLayout. inflate builds the layout
 * without attaching and passes its root to bind. bind finds thirteen child views by ID in a fixed
 * order and throws on the first that is absent; on success the constructor stores them all. The
 * lookups include three ConstraintLayout sections and a plain View, so the layout must keep each
 * ID on a compatible class.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.R;

public final class CategoryDialogBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received; unlike the other fields it is not found by ID but is the
   * view passed in.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView searchIcon;

  /**
   * A RecyclerView stored as found; this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Typed only as View, so the layout may use any view class under the divider ID and the lookup
   * still succeeds.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView confirmIcon;

  @NonNull
  public final ConstraintLayout bodyLayout;

  public CategoryDialogBinding(@NonNull LinearLayout root, @NonNull ImageView closeIcon,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView searchIcon,
      @NonNull RecyclerView categoryList, @NonNull FrameLayout iconFrame,
      @NonNull ImageView addIcon, @NonNull ConstraintLayout footerLayout, @NonNull View divider,
      @NonNull EditText nameInput, @NonNull TextView titleText, @NonNull ImageView deleteIcon,
      @NonNull ImageView confirmIcon, @NonNull ConstraintLayout bodyLayout) {
    this.root = root;
    this.closeIcon = closeIcon;
    this.headerLayout = headerLayout;
    this.searchIcon = searchIcon;
    this.categoryList = categoryList;
    this.iconFrame = iconFrame;
    this.addIcon = addIcon;
    this.footerLayout = footerLayout;
    this.divider = divider;
    this.nameInput = nameInput;
    this.titleText = titleText;
    this.deleteIcon = deleteIcon;
    this.confirmIcon = confirmIcon;
    this.bodyLayout = bodyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CategoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the attach flag fixed to false, the inflater returns the LinearLayout root itself,
    // which bind needs in order to search its children and cast it.
    View root = inflater.inflate(R.layout.category_dialog, parent, false);
    // If true, parent must be non-null, as the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryDialogBinding bind(@NonNull View rootView) {
    // Holds the current ID so that, after any break, the error message names that view.
    int id;
    // Any break exits this block to the error path; getting to the return means all thirteen views
    // were found.
    missingId: {
      // findChildViewById searches beneath rootView and yields null when no view has the ID; a
      // view of the wrong class fails at this assignment with ClassCastException instead.
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.icon_frame;
      FrameLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // Checked like the rest even though typed as View, so the divider ID is still required.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.confirm_icon;
      ImageView confirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmIcon == null) {
        break missingId;
      }

      id = R.id.body_layout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      // Casting to LinearLayout ties this binding to the layout's top element being a
      // LinearLayout; any other class throws ClassCastException.
      return new CategoryDialogBinding((LinearLayout) rootView, closeIcon, headerLayout, searchIcon,
          categoryList, iconFrame, addIcon, footerLayout, divider, nameInput, titleText, deleteIcon,
          confirmIcon, bodyLayout);
    }
    // If only delete_icon were absent, the ten earlier lookups would pass, id would hold
    // R.id.delete_icon, and the message would end in ":id/delete_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
