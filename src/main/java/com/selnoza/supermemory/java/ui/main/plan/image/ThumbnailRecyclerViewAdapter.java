/*
 * Shows the images as a horizontal strip of thumbnails, dimming all but the selected one and
 * offering a delete button in edit mode. It shares the caller's items list and keeps only
 * selectedPosition itself. Every change of selection, from a tap, a deletion or an outside call,
 * goes through selectPosition, which forwards the checked index to the listener so the host can
 * refresh the views. Deleting first asks the listener to remove the item, then picks a new
 * selection from the positions as they were before removal.
 */
package com.selnoza.supermemory.java.ui.main.plan.image;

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

public class ThumbnailRecyclerViewAdapter extends RecyclerView.Adapter {
    public Context context;
    public List items;
    public boolean showDelete;
    public ThumbnailActionListener listener = null;
    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    public interface ThumbnailActionListener {
        void onDeleteRequested(int position);
        void onCurrentPositionChanged(int position);
    }

    public ThumbnailRecyclerViewAdapter(Context context, List items, boolean showDelete) {
        this.context = context;
        this.items = items;
        this.showDelete = showDelete;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.listitem_thumbnail, parent, false);
        ViewHolder vh = new ViewHolder(convertView);

        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView thumbnail;
        public ImageView deleteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView;

            thumbnail = itemView.findViewById(R.id.thumbnail);
            thumbnail.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // set selected position
                    selectPosition(getLayoutPosition());
                }
            });

            deleteButton = itemView.findViewById(R.id.delete);
            deleteButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Both the tapped position and the size are taken before dispatchDelete, since
                    // the listener removes the item from the shared list.
                    int position = getLayoutPosition();
                    int size = items.size();

                    dispatchDelete(position);

                    // Keeps the same image selected where possible. With 3 items and 2 selected,
                    // deleting 2 selects 1, and deleting 0 moves the selection to 1, where the old
                    // third image now sits. Deleting 2 while 0 is selected keeps 0, and deleting
                    // the only item gives -1, which selectPosition turns into no selection.
                    if (position == selectedPosition) {
                        if (position == (size-1)) {
                            // select the second last
                            position--;
                        }
                    } else if (position > selectedPosition) {
                        position = selectedPosition;
                    } else {
                        position = selectedPosition - 1;
                    }

                    // select if necessary
                    selectPosition(position);
                }
            });
        }
    }

    public void setListener(ThumbnailActionListener listener) {
        this.listener = listener;
    }

    public final void dispatchDelete(int position) {
        if (listener != null) {
            listener.onDeleteRequested(position);
        }
    }

    public void selectPosition(int position) {
        int size = items.size();

        // Any index outside 0..size-1, including any index on an empty list, becomes -1.
        if (size > 0 && position < size && position >= 0) {
            this.selectedPosition = position;
        } else {
            // no select
            this.selectedPosition = -1;
        }

        // The listener is called without a null check, so setListener must run before any
        // selection.
        listener.onCurrentPositionChanged(this.selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindThumbnail((ViewHolder)holder, position);
    }

    public void bindThumbnail(ViewHolder viewHolder, int position) {
        ImageViewerActivity.ImageItem item = (ImageViewerActivity.ImageItem)items.get(position);

        viewHolder.thumbnail.setImageBitmap(item.bitmap);

        // Full opacity marks the selected thumbnail; the others are drawn at half.
        if (selectedPosition == position) {
            viewHolder.thumbnail.setAlpha(1.0f);
        } else {
            viewHolder.thumbnail.setAlpha(.5f);
        }

        if (showDelete == false) {
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
