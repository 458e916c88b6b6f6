/*
 * Holds typed references to the views of one inflated card-editor layout, so callers reach them
 * through fields instead of repeated id lookups. inflate builds the view tree under a parent,
 * optionally attaches it, and hands its root to bind. bind resolves every child id against that
 * root and either builds the binding or throws, naming the first id it could not find. The
 * constructor only stores what bind passes in, and getRoot returns the LinearLayout at the top of
 * the tree. Every field is final, so a binding always describes the single tree it was made from.
 */
package com.selnoza.supermemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.XCEditText;

public final class KbCardEditorBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind casts the view it receives to LinearLayout only after all child
   * lookups succeed, so a root of any other type fails there with a ClassCastException.
   */
  public final LinearLayout rootView;

  public final Button addImage;

  public final Button cancelButton;

  public final ConstraintLayout checkBox;

  public final TextView dot;

  /**
   * Declared as plain View, as are folderText and pinImage, so only View methods are reachable on
   * these fields without a cast.
   */
  public final View deleteImage;

  public final LinearLayout dotLayout;

  public final RecyclerView fileListview;

  public final ImageView folderImage;

  public final View folderText;

  public final LinearLayout imageLayout;

  public final RecyclerView imageListview;

  public final NestedScrollView kbview;

  public final DrawableTextView primaryLabel;

  public final DrawableTextView secondaryLabel;

  public final LabelEditText infoText;

  public final TextView kbTitle;

  public final CheckBox kbSettingButton;

  public final ImageView moreImage;

  public final View pinImage;

  public final ImageView previewImage;

  public final ImageView thumbImage;

  public final ImageView badgeImage;

  public final ColorPicker checkboxImage;

  public final ImageView markImage;

  public final ChipGroupCompactViewer colorImage;

  public final ImageView toolImage;

  public final Button confirmButton;

  /**
   * A ConstraintLayout Flow helper; it positions the views it references rather than drawing
   * content of its own.
   */
  public final Flow tagFlow;

  public final ConstraintLayout topLayout;

  public final ImageView searchImage;

  public final Button replaceImage;

  public final Button actionButton;

  public final XCEditText contentText;

  /**
   * Stores each argument without checking it. Only bind guarantees that every reference is
   * non-null, so code calling this constructor directly must supply complete views itself.
   */
  public KbCardEditorBinding(LinearLayout rootView, Button addImage, Button cancelButton,
      ConstraintLayout checkBox, TextView dot, View deleteImage, LinearLayout dotLayout,
      RecyclerView fileListview, ImageView folderImage, View folderText, LinearLayout imageLayout,
      RecyclerView imageListview, NestedScrollView kbview, DrawableTextView primaryLabel,
      DrawableTextView secondaryLabel, LabelEditText infoText, TextView kbTitle,
      CheckBox kbSettingButton, ImageView moreImage, View pinImage, ImageView previewImage,
      ImageView thumbImage, ImageView badgeImage, ColorPicker checkboxImage, ImageView markImage,
      ChipGroupCompactViewer colorImage, ImageView toolImage, Button confirmButton, Flow tagFlow,
      ConstraintLayout topLayout, ImageView searchImage, Button replaceImage,
      Button actionButton, XCEditText contentText) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.cancelButton = cancelButton;
    this.checkBox = checkBox;
    this.dot = dot;
    this.deleteImage = deleteImage;
    this.dotLayout = dotLayout;
    this.fileListview = fileListview;
    this.folderImage = folderImage;
    this.folderText = folderText;
    this.imageLayout = imageLayout;
    this.imageListview = imageListview;
    this.kbview = kbview;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.infoText = infoText;
    this.kbTitle = kbTitle;
    this.kbSettingButton = kbSettingButton;
    this.moreImage = moreImage;
    this.pinImage = pinImage;
    this.previewImage = previewImage;
    this.thumbImage = thumbImage;
    this.badgeImage = badgeImage;
    this.checkboxImage = checkboxImage;
    this.markImage = markImage;
    this.colorImage = colorImage;
    this.toolImage = toolImage;
    this.confirmButton = confirmButton;
    this.tagFlow = tagFlow;
    this.topLayout = topLayout;
    this.searchImage = searchImage;
    this.replaceImage = replaceImage;
    this.actionButton = actionButton;
    this.contentText = contentText;
  }

  /**
   * Satisfies ViewBinding by returning the stored top-level LinearLayout, the view a caller adds
   * to a window or parent.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a fresh tree from the card-editor layout and binds it. With attachToParent true the
   * root is also appended as parent's last child, and a null parent then fails with a
   * NullPointerException at addView.
   */
  public static KbCardEditorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachment disabled makes inflate return the layout's own root rather than
    // parent, which bind needs. parent still supplies layout parameters for that root.
    View root = inflater.inflate(2131558616, parent, false);
    // Attaching only after inflation adds the root with the layout parameters it was inflated
    // with.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so inflate never returns a partly filled binding.
    return bind(root);
  }

  /**
   * Takes an already inflated view and checks that all thirty-three children exist before any
   * binding object is created.
   */
  public static KbCardEditorBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    // The labeled block lets every failed lookup jump to the same error path with break, while a
    // complete set of views leaves through the return inside it. The code after the block runs
    // only on failure.
    missingId: {
      // id is updated before each lookup, so at a break it still holds the id that was not found.
      // For example, if addImage is found but the cancelButton lookup returns null, the message
      // names the id used for cancelButton, not the one for addImage.
      id = 2131361821;
      // findChildViewById returns null when no view with this id is found. The result type is
      // inferred from the variable, so a view of the wrong class under this id fails with a
      // ClassCastException rather than the missing-view error.
      Button addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = 2131361829;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131361834;
      ConstraintLayout checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131361961;
      TextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = 2131362018;
      View deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = 2131362019;
      LinearLayout dotLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotLayout == null) {
        break missingId;
      }

      id = 2131362020;
      RecyclerView fileListview = ViewBindings.findChildViewById(rootView, id);
      if (fileListview == null) {
        break missingId;
      }

      id = 2131362054;
      ImageView folderImage = ViewBindings.findChildViewById(rootView, id);
      if (folderImage == null) {
        break missingId;
      }

      id = 2131362080;
      View folderText = ViewBindings.findChildViewById(rootView, id);
      if (folderText == null) {
        break missingId;
      }

      id = 2131362081;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = 2131362082;
      RecyclerView imageListview = ViewBindings.findChildViewById(rootView, id);
      if (imageListview == null) {
        break missingId;
      }

      id = 2131362101;
      NestedScrollView kbview = ViewBindings.findChildViewById(rootView, id);
      if (kbview == null) {
        break missingId;
      }

      id = 2131362111;
      DrawableTextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = 2131362159;
      DrawableTextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = 2131362187;
      LabelEditText infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131362233;
      TextView kbTitle = ViewBindings.findChildViewById(rootView, id);
      if (kbTitle == null) {
        break missingId;
      }

      id = 2131362268;
      CheckBox kbSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (kbSettingButton == null) {
        break missingId;
      }

      id = 2131362300;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = 2131362366;
      View pinImage = ViewBindings.findChildViewById(rootView, id);
      if (pinImage == null) {
        break missingId;
      }

      id = 2131362391;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = 2131362437;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131362438;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131362439;
      ColorPicker checkboxImage = ViewBindings.findChildViewById(rootView, id);
      if (checkboxImage == null) {
        break missingId;
      }

      id = 2131362448;
      ImageView markImage = ViewBindings.findChildViewById(rootView, id);
      if (markImage == null) {
        break missingId;
      }

      id = 2131362468;
      ChipGroupCompactViewer colorImage = ViewBindings.findChildViewById(rootView, id);
      if (colorImage == null) {
        break missingId;
      }

      id = 2131362505;
      ImageView toolImage = ViewBindings.findChildViewById(rootView, id);
      if (toolImage == null) {
        break missingId;
      }

      id = 2131362509;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362562;
      Flow tagFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagFlow == null) {
        break missingId;
      }

      id = 2131362563;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131362722;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = 2131362860;
      Button replaceImage = ViewBindings.findChildViewById(rootView, id);
      if (replaceImage == null) {
        break missingId;
      }

      id = 2131362906;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363162;
      XCEditText contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The root cast and argument order must match the constructor's parameter list exactly.
      // Several neighbouring parameters share a type, such as the Buttons and ImageViews, so a
      // swap would still compile but bind the wrong views.
      return new KbCardEditorBinding((LinearLayout) rootView, addImage, cancelButton, checkBox,
          dot, deleteImage, dotLayout, fileListview, folderImage, folderText, imageLayout,
          imageListview, kbview, primaryLabel, secondaryLabel, infoText, kbTitle, kbSettingButton,
          moreImage, pinImage, previewImage, thumbImage, badgeImage, checkboxImage, markImage,
          colorImage, toolImage, confirmButton, tagFlow, topLayout, searchImage, replaceImage,
          actionButton, contentText);
    }
    // Reached only through a break. getResourceName turns the stored id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so bind declares no checked
    // exception. The message is the fixed prefix joined to the resource name by concat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
