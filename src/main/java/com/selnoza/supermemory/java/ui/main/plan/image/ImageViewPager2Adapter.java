/*
 * Supplies ViewPager2 with one full-size page per ImageItem, showing each item's bitmap in a
 * ScalableImageView inflated from listitem_image. The items list is held by reference, so the
 * owner changes it in place and then calls notifyDataSetChanged. releaseImages is called just
 * before that, so every page view created so far returns to its unzoomed state.
 */
package com.selnoza.supermemory.java.ui.main.plan.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ScalableImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager2Adapter extends RecyclerView.Adapter {
    public List items = null;
    public Context context;
    /**
     * Collects the image view of every holder created, not only those on screen, so releaseImages
     * reaches recycled pages too; nothing is ever removed from it.
     */
    public List boundViews = new ArrayList();

    public ImageViewPager2Adapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImage((ViewHolder)holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.listitem_image, parent, false);
        ViewHolder vh = new ViewHolder(convertView);
        boundViews.add(vh.image);
        return vh;
    }

    public void releaseImages() {
        for(ScalableImageView view : (List<ScalableImageView>)boundViews) {
            view.resetZoom();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ScalableImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
        }
    }

    public void bindImage(ViewHolder viewHolder, int position) {
        // The cast assumes items holds only ImageItem objects.
        ImageViewerActivity.ImageItem item = (ImageViewerActivity.ImageItem)items.get(position);

        viewHolder.image.setImageBitmap(item.bitmap);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
