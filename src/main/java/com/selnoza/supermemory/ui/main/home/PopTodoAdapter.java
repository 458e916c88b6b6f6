/*
 * Lists pop categories whose time lies between rangeStart and rangeEnd, taken from PopDataModel.
 * The RecyclerView starts on the placeholder from getRecyclerAdapter, whose attach stores the view
 * and Context here. reloadFor reloads the model and queries the range on a background thread.
 * updateItems then swaps this adapter into the stored view on the main thread, toggles the empty
 * header and clears loading. The PopAdapter callbacks re-query or just broadcast WHAT_REFRESH_POPS
 * events, and items is only reassigned on the main thread.
 */
package com.selnoza.supermemory.ui.main.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.PopLayoutBinding;
import com.selnoza.supermemory.java.ui.main.pop.PopAdapter;

import app.popup.PopDataModel;

import app.database.migration.PopCategory;

import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class PopTodoAdapter extends PopAdapter implements GeneralListActivity.ListAdapter {
    public Context context;
    public GeneralListActivity activity;
    public RecyclerView recyclerView3;
    public List<PopCategory> items = new ArrayList<>();
    /**
     * The range is fixed when the adapter is built, from 0 to the end of that day; reloadFor
     * ignores its date argument, so the range stays the same across reloads.
     */
    public long rangeStart;
    public long rangeEnd = 0;

    public PopTodoAdapter(GeneralListActivity activity, PopAdapter.OnPopActionListener listener) {
        super(listener);

        this.activity = activity;
        this.rangeStart = 0;
        this.rangeEnd = Utilities.endOfDay(new Date());
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return new PopPlaceholderAdapter();
    }

    public class PopPlaceholderAdapter extends RecyclerView.Adapter<PopPlaceholderAdapter.PopPlaceholderViewHolder> {
        @NonNull
        @Override
        public PopPlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PopLayoutBinding binding = PopLayoutBinding.inflate(inflater, parent, false);  // 适配器占位符

            // Every created placeholder row pulses its alpha from 0.3 to 0 and back each second,
            // repeating without end.
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    binding.getRoot(), // 作用于当前item
                    View.ALPHA,
                    0.3f, 0f, 0.3f
            );
            animator.setDuration(1000); // 周期1秒
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();

            return new PopPlaceholderViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull PopPlaceholderViewHolder holder, int position) {
            // 这里仅用于占位符逻辑
            onBindPlaceholder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The placeholder reports Integer.MAX_VALUE rows, so the pulsing list has no reachable
            // end until the real adapter replaces it.
            return Integer.MAX_VALUE;
        }

        /**
         * updateItems dereferences recyclerView3, so this attach must happen before a reload
         * completes.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            recyclerView3 = recyclerView;
            context = recyclerView.getContext();
        }

        public void onBindPlaceholder(@NonNull PopPlaceholderViewHolder holder, int position) {
            // 占位符不需要绑定数据
        }

        public class PopPlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PopPlaceholderViewHolder(@NonNull PopLayoutBinding itemView) {
                super(itemView.getRoot());

                // 不需要初始化视图，因为这个布局只是用来占位的
            }
        }
    }

    /**
     * Removing, updating and clearing are no-ops here; the list only changes through reloads and
     * the PopAdapter callbacks.
     */
    @Override
    public void removeItem(int index) {
    }

    @Override
    public int getPopCount() {
        return items.size();
    }

    @Override
    public PopCategory getPop(int index) {
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull PopAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public Object getExtraValue(int index, int extras) {
        return null;
    }

    @Override
    public void updateItem(int index, int extras, Object newValue) {

    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    /**
     * The row count follows items, so it is 0 until the first reload arrives.
     */
    @Override
    public int getItemCount() {
        return getPopCount();
    }

    @Override
    public void clearData() {
    }

    /**
     * Both parameters are unused; the stored range decides what is loaded.
     */
    @Override
    public void reloadFor(long date, boolean showAll) {
        // mark as in-progress
        activity.setLoading(true);

        BackgroundExecutor.getInstance().execute(() -> loadItemsAsync());
    }

    private void loadItemsAsync() {
        // The model is reloaded before the range query so the query reads fresh data.
        PopDataModel.getInstance().reloadData();
        List<PopCategory> newItems = PopDataModel.getInstance().getPopsBetween(rangeStart, rangeEnd);

        new Handler(Looper.getMainLooper()).post(() -> updateItems(newItems));
    }

    /**
     * Runs on the main thread. The adapter swap comes before notifyDataSetChanged, and the header
     * shows only for an empty result.
     */
    private void updateItems(List<PopCategory> newItems) {
        items = newItems;
        recyclerView3.setAdapter(this);
        this.notifyDataSetChanged();

        // toggle the empty-list state
        if (items.size() == 0) {
            activity.setHeaderVisible(true);
        } else {
            activity.setHeaderVisible(false);
        }

        activity.setLoading(false); // mark as not in-progress
    }

    @Override
    public void release() {
        context = null;
    }

    @Override
    public void onDataLoaded(List<PopCategory> updatedPops) {
        // Re-queries the range off the main thread, then redraws and broadcasts a refresh without
        // a mask. The broadcast carries the caller's updatedPops, not the re-queried list.
        BackgroundExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        List<PopCategory> popList = PopDataModel.getInstance().getPopsBetween(rangeStart, rangeEnd);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                items = popList;
                                PopTodoAdapter.this.notifyDataSetChanged();

                                Bundle payload = new Bundle();
                                EventBus.getInstance().post(EventBus.WHAT_REFRESH_POPS, payload, updatedPops);
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onPopsAdded(List<PopCategory> updatedPops) {
        // Nothing is re-queried here. Only the MASK_ADDED event is posted, on the main thread.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        Bundle payload = new Bundle();
                        payload.putInt(EventBus.BUNDLE_MASK, EventBus.MASK_ADDED);
                        EventBus.getInstance().post(EventBus.WHAT_REFRESH_POPS, payload, updatedPops);
                    }
                }
        );
    }

    @Override
    public void notifyPopsRemoved(List<PopCategory> updatedPops) {
        // Same flow as onDataLoaded, except the event carries MASK_REMOVED.
        BackgroundExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        List<PopCategory> popList = PopDataModel.getInstance().getPopsBetween(rangeStart, rangeEnd);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                items = popList;
                                PopTodoAdapter.this.notifyDataSetChanged();

                                Bundle payload = new Bundle();
                                payload.putInt(EventBus.BUNDLE_MASK, EventBus.MASK_REMOVED);
                                EventBus.getInstance().post(EventBus.WHAT_REFRESH_POPS, payload, updatedPops);
                            }
                        });
                    }
                }
        );
    }

    /**
     * selectedPosition comes from PopAdapter and must index items, or items.get throws. The
     * selected pop is redrawn, saved to the database and broadcast alone, with a null payload
     * Bundle.
     */
    @Override
    public void refreshSelected() {
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        PopTodoAdapter.this.notifyItemChanged(selectedPosition);

                        PopDataModel.getInstance().updatePopInDb(items.get(selectedPosition));

                        List<PopCategory> popItems = new ArrayList<>();
                        popItems.add(items.get(selectedPosition));
                        EventBus.getInstance().post(EventBus.WHAT_REFRESH_POPS, null, popItems);
                    }
                }
        );
    }

    @Override
    public String formatTime(long date) {
        // Joins parts 1 and 2 with a slash, then parts 3 and 4 padded to two digits; parts {…, 3,
        // 7, 9, 5} give "3/7 09:05".
        int[] data = Utilities.toDateParts(new Date(date));
        return String.format("%d/%d %02d:%02d", data[1], data[2], data[3], data[4]);
    }
}
