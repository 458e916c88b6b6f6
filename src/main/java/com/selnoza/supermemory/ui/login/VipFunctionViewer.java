/*
 * Shows a bottom dialog that pairs a horizontal strip of titles with a swipeable image pager. Both
 * views are driven by one list of BuyVipActivity.FunctionItem entries and one shared current
 * index. The pager is the source of truth: its page-change callback updates currentIndex, redraws
 * the old and new titles so only one is highlighted, and moves the title strip one step in the
 * swipe direction. Tapping a title only moves the pager, so that one callback handles both swipes
 * and taps. After layout, scrollToSelected brings the strip and the pager to the index given at
 * construction.
 */
package com.selnoza.supermemory.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.databinding.VipFunctionViewerBinding;
import com.selnoza.supermemory.databinding.VipFunctionViewerImageItemBinding;
import com.selnoza.supermemory.databinding.VipFunctionViewerItemBinding;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;
import app.util.Logger;

public class VipFunctionViewer extends BottomDialogFragmentBase {

    /**
     * Set in onCreateView, so onViewCreated and the posted scroll depend on that call having run
     * first.
     */
    private VipFunctionViewerBinding binding;
    private RecyclerView recyclerView;
    private ViewPager2 pager;
    /**
     * Shared by both adapters, so titles and pages always line up one to one; it is only set by
     * the two-argument constructor, so the empty constructor starts it as an empty list.
     */
    private List items;
    /**
     * Starts at the value passed to the constructor; after that only the pager callback changes
     * it.
     */
    private int currentIndex;
    /**
     * Kept as a field because the pager callback must notify it whenever the selection moves.
     */
    private TitleAdapter titleAdapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = VipFunctionViewerBinding.inflate(inflater, container, false);

        recyclerView = binding.titleList;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));

        titleAdapter = new TitleAdapter();
        recyclerView.setAdapter(titleAdapter);


        pager = binding.imagePager;
        ImageAdapter imageAdapter = new ImageAdapter();
        pager.setAdapter(imageAdapter);
        pager.setCurrentItem(currentIndex);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Saved before it is overwritten so both titles get rebound: swiping from page 2
                // to page 3 redraws titles 2 and 3.
                final int oldIndex = currentIndex;
                currentIndex = position;

                titleAdapter.notifyItemChanged(oldIndex);
                titleAdapter.notifyItemChanged(currentIndex);
                // The direction comes from comparing the indexes: moving from 2 to 3 passes true,
                // and moving from 3 to 2 passes false; an equal index counts as a leftward step.
                scrollByStep(currentIndex > oldIndex);
            }
        });

        // On tablets only, the pager width is fixed to 350 dp converted to pixels; on other
        // devices it keeps the width from the layout.
        if (AppUtils.isTablet(requireActivity())) {
            ViewGroup.LayoutParams lp = pager.getLayoutParams();
            lp.width = AppUtils.dpToPx(requireActivity(), 350);
            pager.setLayoutParams(lp);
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

        int style = DialogFragment.STYLE_NORMAL;
        int theme = 2132082977;
        setStyle(style, theme);

        // Posted so it runs after the views are laid out, when the title strip has sizes that
        // smooth scrolling can work with.
        binding.getRoot().post(VipFunctionViewer.this::scrollToSelected);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.error( "VipFunctionViewer", "showAlertRemoveDialog: failed", e);
        }
    }

    public int getSelectedIndex() {
        return currentIndex;
    }

    /**
     * Draws one tappable title per item. The title matching currentIndex is fully opaque at 110%
     * size, and every other title is at 80% opacity and normal size.
     */
    public class TitleAdapter extends RecyclerView.Adapter {
        public class TitleHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public TitleHolder(VipFunctionViewerItemBinding binding) {
                super(binding.getRoot());
                titleView = binding.title;

                binding.getRoot().setOnClickListener(TitleHolder.this::onItemClick);
            }

            private void onItemClick(View v) {
                // The layout position picks the page; the pager's callback then updates
                // currentIndex and the highlight.
                int position = getLayoutPosition();
                pager.setCurrentItem(position, true);
            }
        }

        @Override
        public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipFunctionViewerItemBinding binding = VipFunctionViewerItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false

            );

            final TitleHolder holder = new TitleHolder(binding);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindTitle(TitleHolder holder, int index) {
            BuyVipActivity.FunctionItem item = (BuyVipActivity.FunctionItem)items.get(index);

            holder.titleView.setText(item.title);

            // Only the old and new positions are notified on a change, so recycled holders rely on
            // the else branch to reset alpha and scale.
            if (index == currentIndex) {
                holder.titleView.setAlpha(1.0f);
                holder.titleView.setScaleX(1.1f);
                holder.titleView.setScaleY(1.1f);
            } else {
                holder.titleView.setAlpha(0.8f);
                holder.titleView.setScaleX(1.0f);
                holder.titleView.setScaleY(1.0f);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTitle((TitleHolder) holder, position);
        }
    }

    /**
     * Provides one page per item showing its image resource. Its count matches the title adapter
     * because both read the same list.
     */
    public class ImageAdapter extends RecyclerView.Adapter {
        public class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ImageHolder(VipFunctionViewerImageItemBinding binding) {
                super(binding.getRoot());

                imageView = binding.image;
            }
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipFunctionViewerImageItemBinding binding = VipFunctionViewerImageItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );

            final ImageHolder holder = new ImageHolder(binding);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindImage(ImageHolder holder, int index) {
            BuyVipActivity.FunctionItem item = (BuyVipActivity.FunctionItem)items.get(index);

            holder.imageView.setImageResource(item.imageResId);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindImage((ImageHolder) holder, position);
        }
    }

    /**
     * Runs once after layout. It scrolls the strip to the selected title, then one step further
     * right so the next title shows when there is one, then moves the pager to the same index with
     * animation.
     */
    private void scrollToSelected() {
        int index = getSelectedIndex();

        // We scroll here exactly to the selected position.
        recyclerView.smoothScrollToPosition(index);
        scrollByStep(true);

        // Sync the pager
        pager.setCurrentItem(index, true);
    }

    /**
     * Targets the neighbour of the selected title in the given direction, clamped to the list.
     * With 5 items and index 4, a rightward step stays at 4; with index 0, a leftward step stays
     * at 0. smoothScrollToPosition scrolls only until that target is visible.
     */
    private void scrollByStep(boolean toRight) {
        int index = getSelectedIndex();

        // We only scroll 1 position, not to be centered
        if (toRight) {
            if (index + 1 < items.size()) {
                index++;
            }
        } else {
            if (index - 1 >= 0) {
                index--;
            }
        }
        recyclerView.smoothScrollToPosition(index);
    }

    /**
     * Leaves the list empty and the index at zero, so both adapters report no items.
     */
    public VipFunctionViewer() {
        items = new ArrayList();
    }

    /**
     * Keeps a reference to the given list rather than a copy. Every entry must be a
     * BuyVipActivity.FunctionItem, because both adapters cast each entry to that type.
     */
    public VipFunctionViewer(List items, int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }
}
