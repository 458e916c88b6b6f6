/*
 * The title strip and the image pager read the same items list and follow a single selection,
 * currentIndex. Swiping the pager updates currentIndex, rebinds the old and new titles, and
 * scrolls the strip so a neighbouring title is visible. Tapping a title moves the pager, which
 * then runs that same page callback. After the view is created, a posted scrollToCurrentItem
 * aligns both views to the starting index.
 */
package com.selnoza.supermemory.java.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.VipFunctionViewerBinding;
import com.selnoza.supermemory.databinding.VipFunctionViewerImageItemBinding;
import com.selnoza.supermemory.databinding.VipFunctionViewerItemBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;

import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a horizontal title strip and a pager of images, kept in sync both ways. items
 * and currentIndex come only from the two-argument constructor. If the fragment is recreated
 * through the empty constructor, items starts as an empty list.
 */
public class VipFunctionViewer extends BottomDialogFragmentBase {
    VipFunctionViewerBinding binding;
    private RecyclerView recyclerView;
    private ViewPager2 pager;
    private List<BuyVipActivity.VipFunctionItem> items;
    /**
     * Selected position; bindTitle reads it to choose the highlight. It is 0 when the empty
     * constructor is used.
     */
    private int currentIndex;
    private TitleAdapter adapter;

    public VipFunctionViewer() {
        items = new ArrayList<>();
    }

    @SuppressLint("ValidFragment")
    public VipFunctionViewer(List<BuyVipActivity.VipFunctionItem> items, int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container,
                             Bundle savedInstanceState) {
        binding = VipFunctionViewerBinding.inflate(inflater, container, false);

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new TitleAdapter();
        recyclerView.setAdapter(adapter);

        pager = binding.pagerView;
        pager.setAdapter(new ImageAdapter());
        // Set before the callback below is registered, so this call itself does not reach that
        // callback.
        pager.setCurrentItem(currentIndex);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Example: going from page 2 to page 3 rebinds title 2 back to normal and title 3
                // to highlighted, then scrolls the strip toward title 4 if it exists.
                int lastIndex = currentIndex;
                currentIndex = position;

                adapter.notifyItemChanged(lastIndex);
                adapter.notifyItemChanged(currentIndex);
                smoothScrollNeighbor(currentIndex > lastIndex);
            }
        });

        // In landscape the pager width is fixed at 350 dp, converted to pixels.
        if (Utilities.isLandscape(requireActivity())) {
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            params.width = Utilities.dpToPx(requireActivity(), 350);
            pager.setLayoutParams(params);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
        // Posted to the root's queue, so the scroll runs on a later main-thread pass instead of
        // during view creation.
        binding.getRoot().post(this::scrollToCurrentItem);
    }

    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Any exception from showing is logged and swallowed, so the caller gets no error.
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.logException(VipFunctionViewer.class.getSimpleName(), "showAlertRemoveDialog: failed", e);
        }
    }

    public int getCurrentIndex () {
        return currentIndex;
    }

    /**
     * Scrolls the strip to the selection and then one step to the right, and animates the pager to
     * the same position.
     */
    private void scrollToCurrentItem() {
        int position = getCurrentIndex();
        recyclerView.smoothScrollToPosition(position);
        smoothScrollNeighbor(true);
        pager.setCurrentItem(position, true);
    }

    /**
     * Scrolls the strip one entry past the selection in the direction of travel, so the next title
     * comes into view; at either end it stays on the selection. Example: with 5 items, position 4
     * and isRight, 4 + 1 < 5 fails and the strip scrolls to 4.
     */
    private void smoothScrollNeighbor(boolean isRight) {
        int position = getCurrentIndex();
        if (isRight && (position + 1 < items.size())) {
            recyclerView.smoothScrollToPosition(position + 1);
        } else if (!isRight && (position - 1 >= 0)) {
            recyclerView.smoothScrollToPosition(position - 1);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * One title per item; the current one is shown at full alpha and scale 1.10, the others at
     * alpha 0.8 and scale 1.
     */
    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {

        @NonNull
        @Override
        public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VipFunctionViewerItemBinding b =
                    VipFunctionViewerItemBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);

            return new TitleViewHolder(b);
        }

        @Override
        public void onBindViewHolder(@NonNull TitleViewHolder h, int position) {
            bindTitle(h, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void bindTitle(TitleViewHolder h, int pos) {
            BuyVipActivity.VipFunctionItem item = items.get(pos);
            h.titleView.setText(item.title);

            boolean isCurrent = (pos == currentIndex);

            if (isCurrent) {
                h.titleView.setAlpha(1f);
                h.titleView.setScaleX(1.10f);
                h.titleView.setScaleY(1.10f);
            } else {
                h.titleView.setAlpha(0.8f);
                h.titleView.setScaleX(1f);
                h.titleView.setScaleY(1f);
            }
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            TitleViewHolder(@NonNull VipFunctionViewerItemBinding b) {
                super(b.getRoot());
                titleView = b.textView;

                b.getRoot().setOnClickListener(v -> {
                    // The position is read at click time because a holder is reused for different
                    // positions. The pager's page callback then moves the highlight.
                    int position = getLayoutPosition();
                    pager.setCurrentItem(position, true);
                });
            }
        }
    }

    /**
     * One page per item, showing its badgeRes image.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VipFunctionViewerImageItemBinding b =
                    VipFunctionViewerImageItemBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
            return new ImageViewHolder(b);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder h, int position) {
            bindImage(h, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void bindImage(ImageViewHolder h, int pos) {
            BuyVipActivity.VipFunctionItem item = items.get(pos);
            h.imageView.setImageResource(item.badgeRes);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ImageViewHolder(@NonNull VipFunctionViewerImageItemBinding b) {
                super(b.getRoot());
                imageView = b.imageView;
            }
        }
    }
}
