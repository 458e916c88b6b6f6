/*
 * Horizontal thumbnail strip over the viewer's shared image list, showing the selected thumbnail
 * opaque and the others half transparent, with per-item delete buttons only when editable. Taps
 * and deletes go through selectPosition, which clamps the index and always reports it to the
 * listener. Delete first calls the listener's onItemDelete, which removes the item from the shared
 * list, then selects an adjusted position. The selection itself is applied on notify by the
 * listener.
 */
package com.selnoza.supermemory.ui.main.plan.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;

import java.util.List;

import session.ClickListener;

public class ThumbnailRecyclerViewAdapter extends RecyclerView.Adapter<ThumbnailRecyclerViewAdapter.ViewHolder> {
    public Context context;
    public List<ImageViewerActivity.ImageItem> items;
    public ThumbnailListener listener = null;
    /**
     * -1 means no thumbnail is selected.
     */
    public int selectedPosition = -1;
    public boolean editable = false;

    public interface ThumbnailListener {
        void onItemDelete(int index);
        void onSelectionChanged(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        public ImageView deleteButton;
        public View itemView;

        public ViewHolder(View listItem) {
            super(listItem);
            itemView = listItem;
            thumbnail = listItem.findViewById(R.id.thumbnail);
            thumbnail.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    // Uses the layout position, the row's index as currently shown.
                    selectPosition(getLayoutPosition());
                }
            });
            deleteButton = listItem.findViewById(R.id.delete);
            deleteButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    int position = getLayoutPosition();
                    // Captured before notifyDelete, because the listener shrinks the shared list.
                    int lastIndex = items.size()-1;
                    notifyDelete(position);

                    // Pick the position to select after the removal
                    if (position == selectedPosition) {
                        if (position == lastIndex) {
                            position--;
                        }
                    } else if (position > selectedPosition) {
                        position = selectedPosition;
                    } else {
                        position = selectedPosition - 1;
                    }

                    selectPosition(position);
                }
            });
        }
    }

    public ThumbnailRecyclerViewAdapter(Context context,
                                        List<ImageViewerActivity.ImageItem> items, boolean editable) {
        this.context = context;
        this.items = items;
        this.editable = editable;
    }

    @Override
    public ThumbnailRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(context)
                .inflate(R.layout.image_viewer_view_thumbnail, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindThumbnail(holder, position);
    }

    public void bindThumbnail(ViewHolder holder, int position) {
        holder.thumbnail.setImageBitmap(items.get(position).bitmap);

        if (selectedPosition == position) {
            holder.thumbnail.setAlpha(1.0f);
        } else {
            holder.thumbnail.setAlpha(0.5f);
        }

        // editable is fixed at construction, so the delete buttons keep one visibility for the
        // adapter's lifetime.
        if (!editable) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void notifyDelete(int index) {
        if (listener != null) {
            listener.onItemDelete(index);
        }
    }

    public void setListener(ThumbnailListener listener) {
        this.listener = listener;
    }

    public void selectPosition(int position) {
        int count = items.size();
        // Any index outside 0..count-1, or an empty list, becomes -1.
        if (count > 0 && position < count && position >= 0) {
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }

        // Needs setListener to have been called first; unlike notifyDelete there is no null check
        // here.
        listener.onSelectionChanged(selectedPosition);
    }

}
