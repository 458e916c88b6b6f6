/*
 * Binds the viewer's images to a strip of thumbnails, dimming all but the selected one and showing
 * a delete button on each only in edit mode. The selection is held in selectedPosition, and every
 * change, whether from a tap, a delete or the caller, goes through setSelectedPosition, which
 * clamps the index and reports it to the listener. A delete first hands the row to the listener,
 * which removes it from the shared list, and then works out which index should stay selected.
 */
package com.selnoza.supermemory.java.ui.main.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;

import java.util.List;

import app.widget.ThrottledClickListener;

import app.image.CachedImage;

public class ThumbnailRecyclerViewAdapter
    extends RecyclerView.Adapter<ThumbnailRecyclerViewAdapter.ViewHolder> {

  public Context context;

  public List<CachedImage> items;

  /**
   * -1 means nothing is selected.
   */
  public int selectedPosition = -1;

  public boolean editMode;

  public interface OnThumbnailListener {
    void onSelectionChanged(int position);

    void onThumbnailRemove(int position);
  }

  public OnThumbnailListener listener = null;

  public ThumbnailRecyclerViewAdapter(Context context, List<CachedImage> items, boolean editMode) {
    this.context = context;
    this.items = items;
    this.editMode = editMode;
  }

  public void setListener(OnThumbnailListener l) {
    listener = l;
  }

  /**
   * Keeps the caller's list by reference and redraws every row.
   */
  public void setItems(List<CachedImage> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public void bindView(ViewHolder vh, int position) {
    vh.thumbnail.setImageBitmap(items.get(position).bitmap);
    // The selected thumbnail is fully opaque and the others are drawn at half opacity.
    if (selectedPosition == position) {
      vh.thumbnail.setAlpha(1f);
    } else {
      vh.thumbnail.setAlpha(0.5f);
    }

    if (!editMode) {
      vh.deleteButton.setVisibility(View.INVISIBLE);
    } else {
      vh.deleteButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.list_item_thumbnail, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    bindView(holder, position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * The listener must be set before this is called. Example: with 3 items, position 3 or -2
   * becomes -1, and the listener receives that clamped value.
   */
  public void setSelectedPosition(int position) {
    if (position < items.size() && position >= 0) {
      selectedPosition = position;
    } else {
      selectedPosition = -1;
    }

    listener.onSelectionChanged(selectedPosition);
  }

  public final void notifyRemove(int pos) {
    if (listener != null) {
      listener.onThumbnailRemove(pos);
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public View root;

    public ImageView thumbnail;

    public ImageView deleteButton;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      root = itemView;
      thumbnail = itemView.findViewById(R.id.item_image);
      thumbnail.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
          int pos = ViewHolder.this.getLayoutPosition();
          setSelectedPosition(pos);
        }
      });

      deleteButton = itemView.findViewById(R.id.del_button);
      deleteButton.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
          int selPos = ViewHolder.this.getLayoutPosition();
          // The count is taken before notifyRemove, because the listener shrinks the list.
          int totalCnt = items.size();
          notifyRemove(selPos);

          if (selPos == selectedPosition) {
            int newSel;
            // Example: with 4 items and index 3 both selected and deleted, index 2 is selected;
            // deleting selected index 1 keeps 1, which now holds the next image.
            if (selPos == totalCnt - 1) {
              // remove last item
              newSel = selPos - 1;
            } else {
              // the next item takes this position
              newSel = selPos;
            }

            setSelectedPosition(newSel);
          } else if (selPos > selectedPosition) {
            // removed item is after the selected one,
            // just keep current selected status.
            int newSel = selectedPosition;
            // Example: deleting index 3 while index 1 is selected keeps 1, but still calls
            // setSelectedPosition so the listener refreshes both views.
            setSelectedPosition(newSel);
          } else {
            // removed item is before the selected one,
            // just keep current selected item
            int newSel = selectedPosition - 1;
            setSelectedPosition(newSel);
          }
        }
      });
    }
  }
}
