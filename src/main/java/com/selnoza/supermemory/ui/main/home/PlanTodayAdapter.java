/*
 * Shows the plans that still have pending tasks up to a selected day, in a list whose rows display
 * only and cannot be clicked. The list starts on the placeholder adapter from getRecyclerAdapter,
 * which records the RecyclerView and Context into this adapter when it is attached. reloadFor
 * marks the activity as loading and queries plans on a background thread. updateAdapterList then
 * stores the plans on the main thread, swaps this adapter into the recorded RecyclerView, and
 * updates the empty header and loading state. While binding, a row's subtitle stays visible only
 * when a task that is not yet checked out falls on the selected date.
 */
package com.selnoza.supermemory.ui.main.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.PlanDumHolderBinding;
import com.selnoza.supermemory.databinding.PlanHolderBinding;
import com.selnoza.supermemory.java.ui.main.plan.PlanManager;
import com.selnoza.supermemory.java.ui.main.plan.PlanRecyclerViewAdapter;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;

import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;

import config.AppConfig;

import plan.StudyPlan;

import plans.PlanList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves GeneralListActivity's list contract over the inherited _plansx list and maps create,
 * edit, delete and detail actions to the matching EventBus ids.
 */
@Deprecated
public class PlanTodayAdapter extends PlanRecyclerViewAdapter implements GeneralListActivity.ListAdapter {
    /**
     * context2 and recyclerView2 are filled only by the placeholder adapter's
     * onAttachedToRecyclerView; updateAdapterList dereferences recyclerView2, so the placeholder
     * must be attached before a reload finishes.
     */
    public Context context2;
    public GeneralListActivity activity;
    public RecyclerView recyclerView2;

    // 定义日期格式
    public SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日已打卡");

    /**
     * The temporary plan list is a process-wide singleton, so every instance of this adapter reads
     * and writes the same plan list, the one EditPlanActivity indexes for ACTION_FROM_PLAN_LIST2.
     */
    public PlanTodayAdapter(GeneralListActivity activity) {
        super._plansx = PlanList.getTempInstance();
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return _plansx.getPlan(position);
    }

    /**
     * Removes unconditionally, skipping the completion test that removePlanIfNeeded applies.
     */
    @Override
    public void removeItem(int position) {
        _plansx.getPlans().remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelected(int position) {
        notifyItemChanged(position);
    }

    /**
     * A refreshed row either leaves the list or is redrawn, as decided by removePlanIfNeeded.
     */
    @Override
    public void onPositionRefreshed(int position) {
        removePlanIfNeeded(position);
    }

    @Override
    public int getCreateActionId() {
        return EventBus.EVENT_CREATE;
    }

    @Override
    public int getEditActionId() {
        return EventBus.EVENT_EDIT;
    }

    @Override
    public int getDeleteActionId() {
        return EventBus.EVENT_DELETE;
    }

    @Override
    public int getDetailActionId() {
        return EventBus.EVENT_DETAIL;
    }

    /**
     * Reflects the activity's isDateChecked flag; while it is true, removePlanIfNeeded keeps every
     * plan and only redraws it.
     */
    public boolean canRemoveCompleted() {
        return activity.isDateChecked();
    }

    /**
     * Removes the plan at position after a checkout when it is complete or its next task is due
     * after today, unless canRemoveCompleted() is true; otherwise only the row is redrawn.
     * Returns true when the plan was removed.
     */
    public boolean removePlanIfNeeded(int position) {
        StudyPlan plan = _plansx.getPlan(position);
        if (plan == null) {
            Logger.error("PlanTodayAdapter", "removePlanIfNeeded: not find plan by pos = " + position);
            return false;
        }
        // The day limit is the end of today, not the selected date. An incomplete plan whose next
        // task is at 09:00 today stays and is redrawn; one whose next task is tomorrow is removed,
        // and a complete plan is removed.
        if (canRemoveCompleted() || (!plan.isComplete() && plan.getNextEventTime() <= Utilities.endOfDay(new Date()))) {
            notifyItemChanged(position);
            return false;
        }
        // The plan leaves the backing list before notifyItemRemoved, so the positions RecyclerView
        // computes afterwards match the list.
        _plansx.getPlans().remove(position);
        notifyItemRemoved(position);
        return true;
    }

    // 用于绑定数据
    @Override
    public void onBindViewHolder(@NonNull PlanRecyclerViewAdapter.ViewHolder holder, int position) {
        // The parent binds the row first; the lines after it override its click handling and
        // button visibility.
        super.onBindViewHolder(holder, position);

        // 应用1): 长按无效
        holder.itemView.setLongClickable(false);

        // 应用2): 轻按无效
        holder.itemView.setOnClickListener(null);
        // Disabling the menu container as well as the row listeners makes the row display-only.
        holder.itemMenuContainer.setEnabled(false); // 关键设置

        StudyPlan plan = _plansx.getPlan(position);

        // When the plan's entries are not loaded yet, the subtitle is updated later by a
        // background load.
        bindPlanVisibility(holder, plan);

        // 该设置开启时隐藏删除按钮
        if (AppConfig.isHomeMode(activity)) {
            holder.deleteButton.setVisibility(View.GONE);
        }
        holder.copyButton.setVisibility(View.GONE); // 不要复制按钮
    }


    // 占位列表适配器
    public class PlanPlaceholderAdapter extends RecyclerView.Adapter<PlanPlaceholderAdapter.PlaceholderViewHolder> {
        /**
         * Each created placeholder row gets its own animator that fades its alpha from 0.3 to 0
         * and back every second, repeating forever.
         */
        @NonNull
        @Override
        public PlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PlanDumHolderBinding binding = PlanDumHolderBinding.inflate(inflater, parent, false);

            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    binding.getRoot(), // 作用于当前item
                    View.ALPHA,
                    0.3f, 0f, 0.3f
            );
            animator.setDuration(1000); // 周期1秒
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();

            return new PlaceholderViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(@NonNull PlaceholderViewHolder holder, int position) {
            // 这里仅用于占位符逻辑
            onBindPlaceholder(holder, position);
        }

        /**
         * Records the RecyclerView and its Context in the outer adapter, so a finished reload can
         * later put the outer adapter into this same view.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            setRecyclerView(PlanTodayAdapter.this, recyclerView);
            setContext(PlanTodayAdapter.this, recyclerView.getContext());
        }

        /**
         * The placeholder always shows 100 rows, whatever the real plan count.
         */
        @Override
        public int getItemCount() {
            // 固定数量的占位符
            return 100;
        }

        public void onBindPlaceholder(@NonNull PlaceholderViewHolder holder, int position) {
            // 占位符不需要绑定数据
        }

        public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(@NonNull View itemView) {
                super(itemView);
                // 不需要初始化视图，因为这个布局只是用来占位的
            }
        }
    }
    /**
     * Same decision as bindPlanVisibility, applied once the entries have been loaded.
     */
    private void applyDeadlineVisibility(StudyPlan plan, long startOfDay, long endOfDay, ViewHolder holder) {
        PlanTask entry = findPendingPlanForDay(plan.getPlanEntries(), startOfDay, endOfDay);
        holder.subtitleText.setVisibility(entry != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The first entry not yet checked out whose time lies between startOfDay and endOfDay, both
     * included, or null.
     */
    public static PlanTask findPendingPlanForDay(List<PlanTask> entries, long startOfDay, long endOfDay) {
        // Returns the first match in list order and skips entries with isScheduleNone. Both bounds
        // are inclusive, so a task timed exactly at startOfDay counts.
        for (PlanTask entry : entries) {
            if (!entry.isScheduleNone() && entry.dateTime >= startOfDay && entry.dateTime <= endOfDay) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Runs on a background thread. The result is applied on the main thread, and only if the
     * holder is still bound to the same plan, because a recycled holder may show another plan by
     * then.
     */
    private void loadDeadlineVisibility(StudyPlan plan, long startOfDay, long endOfDay, ViewHolder holder) {
        plan.ensureEntriesLoaded(true);
        new Handler(Looper.getMainLooper()).post(() -> {
            int pos = holder.getAdapterPosition();
            // The identity check ignores a holder that was rebound or detached while the entries
            // were loading.
            if (pos != RecyclerView.NO_POSITION && _plansx.getPlan(pos) == plan) {
                applyDeadlineVisibility(plan, startOfDay, endOfDay, holder);
            }
        });
    }

    public void bindPlanVisibility(ViewHolder holder, StudyPlan plan) {
        // Uses the activity's selected date, whereas the removal test uses today.
        Date selectedDate = new Date(getActivity(this).getSelectedDateMillis());
        long startOfDay = Utilities.startOfDay(selectedDate);
        long endOfDay = Utilities.endOfDay(selectedDate);
        List<PlanTask> entries = plan.getPlanEntries();
        if (entries != null) {
            PlanTask entry = findPendingPlanForDay(entries, startOfDay, endOfDay);
            holder.subtitleText.setVisibility(entry != null ? View.VISIBLE : View.GONE);
        } else {
            // Until this load finishes, the subtitle keeps whatever visibility the recycled holder
            // last had.
            BackgroundExecutor.getInstance().execute(() -> loadDeadlineVisibility(plan, startOfDay, endOfDay, holder));
        }
    }

    @Override
    public void updateSelectionState(ViewHolder holder, int position) {
    }

    /**
     * Extras code -3 reads the plan's start time and -4 its sync version; any other code yields
     * null.
     */
    @Override
    public Object getExtraValue(int index, int extras) {
        switch (extras) {
            case -3:
                return  _plansx.getPlan(index).getStartTime();
            case -4:
                return _plansx.getPlan(index).getSyncVersion();
            default:
                return null;
        }
    }

    /**
     * Extras code -1 applies the removal test; a kept plan is notified again here in addition to
     * the redraw inside removePlanIfNeeded. Code -4 casts newValue to Integer and stores it as the
     * sync version.
     */
    @Override
    public void updateItem(int index, int extras, Object newValue) {
        switch (extras) {
            case -1: // 删除self
                if (!removePlanIfNeeded(index)) {
                    notifyItemChanged(index);
                }
                break;
            case -4: // 设置属性值
                StudyPlan planx = _plansx.getPlan(index);
                if (planx == null) {
                    Logger.error("PlanTodayAdapter", "setItemAttrValue() - planx is null at " + index);
                    return;
                }
                planx.setSyncVersion((Integer) newValue);
                notifyItemChanged(index);
                break;
            default:
                break;
        }
    }

    // 创建视图
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds the parent's ViewHolder on the inflated PlanHolderBinding root.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PlanHolderBinding binding = PlanHolderBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding.getRoot());
    }

    @Override
    public void clearData() {
        // Empties the list without notifying RecyclerView; the next updateAdapterList triggers a
        // full redraw.
        _plansx.getPlans().clear();
    }

    @Override
    public void reloadFor(long dateInMillis, boolean showDoneTasksOnLastDay) {
        // mark as in-progress
        getActivity(this).setLoading(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // wait briefly before loading
                try {
                    // The loading indicator shows for at least this delay; an interruption is
                    // ignored and loading continues.
                    Thread.sleep(350);
                } catch (Exception e) {
                }
                // Categories are loaded before the plan query.
                PlanManager.getInstance().loadCategories(false, null);

                List<StudyPlan> plans = new ArrayList<>();
                if (showDoneTasksOnLastDay) {
                    plans = getManagerForQuery(PlanTodayAdapter.this).queryPlans(
                            null,
                            "",
                            AppDbManager.PlanStatus.WITH_PENDING_TASK_AND_DONE_ON_LAST_DAY,
                            0,
                            Utilities.endOfDay(new Date(dateInMillis)),
                            0,
                            Integer.MAX_VALUE,
                            AppDbManager.PlanSort.TODO_ASC);
                } else {
                    plans = getManagerForCount(PlanTodayAdapter.this).queryPlans(
                            null,
                            "",
                            AppDbManager.PlanStatus.WITH_PENDING_TASK,
                            0,
                            Utilities.endOfDay(new Date(dateInMillis)),       // 选择的日期
                            0,
                            Integer.MAX_VALUE,
                            AppDbManager.PlanSort.TODO_ASC);
                }

                // Runs on the background thread; applyPlans hands the results to the main thread
                // through updateAdapterList.
                applyPlans(PlanTodayAdapter.this, plans);
            }
        });
    }

    /**
     * These static accessors all return the adapter's own _plansx.
     */
    public static PlanList getManagerForQuery(PlanTodayAdapter adapter) {
        return adapter._plansx;
    }

    public static PlanList getManagerForCount(PlanTodayAdapter adapter) {
        return adapter._plansx;
    }

    public static void applyPlans(PlanTodayAdapter adapter, List<StudyPlan> plans) {
        adapter.updateAdapterList(plans);
    }

    /**
     * Called from the background thread, so every step is posted to the main looper. The plans are
     * stored before the adapter swap and notifyDataSetChanged so the redraw reads the new list.
     * The header is shown only when the list is empty, and loading is cleared last.
     */
    public final void updateAdapterList(List<StudyPlan> planList) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getManagerForUpdate(PlanTodayAdapter.this).setPlans(planList);
                getRecyclerView(PlanTodayAdapter.this).setAdapter(PlanTodayAdapter.this);
                PlanTodayAdapter.this.notifyDataSetChanged();

                if (getManagerForLoad(PlanTodayAdapter.this).getPlanCount() == 0) {
                    getActivity(PlanTodayAdapter.this).setHeaderVisible(true);
                } else {
                    getActivity(PlanTodayAdapter.this).setHeaderVisible(false);
                }

                // mark as not-in-progress
                getActivity(PlanTodayAdapter.this).setLoading(false);
            }
        });
    }

    public static PlanList getManagerForUpdate(PlanTodayAdapter adapter) {
        return adapter._plansx;
    }

    public static RecyclerView getRecyclerView(PlanTodayAdapter adapter) {
        return adapter.recyclerView2;
    }

    public static RecyclerView setRecyclerView(PlanTodayAdapter adapter, RecyclerView recyclerView2) {
        adapter.recyclerView2 = recyclerView2;

        return adapter.recyclerView2;
    }

    public static PlanList getManagerForLoad(PlanTodayAdapter adapter) {
        return adapter._plansx;
    }

    public static GeneralListActivity getActivity(PlanTodayAdapter adapter) {
        return adapter.activity;
    }

    public static Context setContext(PlanTodayAdapter adapter, Context context2) {
        adapter.context2 = context2;

        return adapter.context2;
    }

    /**
     * Clears only the Context; recyclerView2 and activity stay referenced.
     */
    @Override
    public void release() {
        context2 = null;
    }

    /**
     * Returns a new placeholder on each call; attaching it rewires recyclerView2 and context2.
     */
    @Override
    public PlanPlaceholderAdapter getRecyclerAdapter() {
        return new PlanPlaceholderAdapter();
    }
}
