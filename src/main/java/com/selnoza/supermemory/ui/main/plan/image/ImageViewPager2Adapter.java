/*
 * Shows one full-screen page per entry in a list of image items that it shares with its owning
 * viewer, so its count and bitmaps always reflect that list's current contents. Each page uses a
 * ScalableImageView. The adapter keeps every view it creates so the viewer can call
 * resetImageViews before refreshing the pages.
 */
package com.selnoza.supermemory.ui.main.plan.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ScalableImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager2Adapter extends RecyclerView.Adapter<ImageViewPager2Adapter.ViewHolder> {
    public Context context;
    /**
     * The same list object the viewer edits, so getItemCount and binding see additions and
     * removals once the adapter is notified.
     */
    public List<ImageViewerActivity.ImageItem> items = null;

    // Every page view created so far, so they can all be reset together
    public List<ScalableImageView> imageViews = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ScalableImageView imageView;

        public ViewHolder(View rootView) {
            super(rootView);
            imageView = rootView.findViewById(R.id.image);
        }
    }

    public ImageViewPager2Adapter(Context context, List<ImageViewerActivity.ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewPager2Adapter.ViewHolder holder, int position) {
        bindImage(holder, position);
    }

    public void bindImage(ImageViewPager2Adapter.ViewHolder holder, int position) {
        // A page whose item has a null bitmap is shown with no image.
        holder.imageView.setImageBitmap(items.get(position).bitmap);
    }

    @Override
    public ImageViewPager2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.full_screen_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Recorded at creation rather than at bind, so each view is added once however often it is
        // rebound.
        imageViews.add(viewHolder.imageView);
        return viewHolder;
    }

    public void resetImageViews() {
        for (ScalableImageView imageView : imageViews) {
            // Covers every view created so far, including ones not currently on screen.
            imageView.reset2();
        }
    }
}
