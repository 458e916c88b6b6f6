/*
 * RecyclerView adapter that shows each CachedImage's bitmap in a ScalableImageView inflated from
 * image_viewer_item. Every holder the RecyclerView creates has its image view remembered in
 * boundImageViews, so releaseImages can reset zoom on all of them. setItems swaps in a new list
 * and asks for a full rebind.
 */
package com.selnoza.supermemory.java.ui.main.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.image.CachedImage;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ScalableImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager2Adapter extends RecyclerView.Adapter {
    public Context context;
    public List bitmaps = null;
    /**
     * Grows by one per onCreateViewHolder and is never trimmed, so it holds every view created so
     * far.
     */
    public List boundImageViews = new ArrayList<ScalableImageView>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ScalableImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ScalableImageView) itemView.findViewById(R.id.image);
        }
    }

    public ImageViewPager2Adapter(Context context, List bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    public void setItems(List bitmaps) {
        this.bitmaps = bitmaps;
        // Rebinds every item, since there is no finer change information.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View view = layoutInflater.inflate(R.layout.image_viewer_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        boundImageViews.add(viewHolder.imageView);

        return viewHolder;
    }

    public void bindImage(ViewHolder viewHolder, int i) {
        // List elements must be CachedImage, or the cast throws ClassCastException.
        CachedImage bitmap = (CachedImage) bitmaps.get(i);
        viewHolder.imageView.setImageBitmap(bitmap.bitmap);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        this.bindImage((ViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // bitmaps may be null after construction but must be set before the RecyclerView asks for
        // a count.
        return bitmaps.size();
    }

    /**
     * Only resets zoom on every created view. The bitmaps and boundImageViews lists are left as
     * they are.
     */
    public void releaseImages() {
        for (ScalableImageView imageView : (List<ScalableImageView>)boundImageViews) {
            imageView.resetZoom();
        }
    }
}
