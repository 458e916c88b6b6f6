package com.selnoza.supermemory.java.ui.main.plan;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.database.migration.AppDbManager;
import app.database.migration.PlanCategory;
import app.util.BackgroundExecutor;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide cache of plan categories plus listeners that are notified after background database
 * writes.
 */
public class PlanManager {

    public interface LoadCallback {
        void onLoaded();
    }

    public interface PlanListener {
        void onRemoved(PlanCategory plan);
        void onSelected(PlanCategory plan);
        void onSaved(PlanCategory plan);
    }

    public List<PlanCategory> plans = null;
    public List<PlanListener> listeners = new CopyOnWriteArrayList<>();

    public static PlanManager instance = null;

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Starts with an empty list, so size() and getPlan work before loadPlans has run.
     */
    public synchronized static PlanManager getInstance()
    {
        if (instance == null) {
            instance = new PlanManager();
            instance.plans = new ArrayList<>();
        }
        return instance;
    }

    /**
     * The lock only covers scheduling the write; the database insert and the onSaved callbacks run
     * later on the executor thread, without the lock.
     */
    public synchronized void savePlan(PlanCategory plan)
    {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppDbManager.insertCategory(plan);
                for (PlanListener listener : listeners) {
                    listener.onSaved(plan);
                }
            }
        });
    }

    public synchronized int addPlan(PlanCategory plan)
    {
        plans.add(plan);
        return plans.size() - 1;
    }

    public synchronized PlanCategory getPlan(int position) {
        // Only the upper bound is checked; a negative position throws.
        if (position < plans.size()) {
            return plans.get(position);
        }
        return null;
    }

    public synchronized PlanCategory getPlanById(long id) {
        for (PlanCategory plan : plans) {
            if (plan.id == id) {
                return plan;
            }
        }
        return null;
    }

    // Returns the plan with the given id, or the default plan (id 1) if none matches
    public final synchronized PlanCategory findPlanOrDefault(long id) {
        PlanCategory defaultPlan = null;

        // The loop keeps going past id 1 so an exact match later in the list still wins; the
        // default is returned only when nothing matches, and it is null when no plan has id 1.
        for (PlanCategory plan : plans) {
            if (plan.id == 1L) {
                defaultPlan = plan;
            }
            if (plan.id == id) {
                return plan;
            }
        }

        return defaultPlan;
    }

    public synchronized int getIconRes(Context context, long id) {
        PlanCategory plan = findPlanOrDefault(id);
        if (plan != null) {
            int iconId = Utilities.getDrawableIdByName(context, plan.iconName);
            if (iconId != 0) {
                return iconId;
            }
        }
        return 2131230894;
    }

    public synchronized int getColor(long id) {
        PlanCategory plan = findPlanOrDefault(id);
        int color = (plan != null) ? plan.iconTint : 0xFFEEEEEE; // Light Gray
        return color;
    }

    public synchronized String getCategoryName(long id) {
        PlanCategory plan = findPlanOrDefault(id);
        String name = (plan != null) ? plan.name : "";
        if (TextUtils.isEmpty(name)) {
            name = "未分类";
        }

        return name;
    }

    public synchronized int indexOfPlan(long planId) {
        for (int i = 0; i < plans.size(); ++i) {
            if (plans.get(i).id == planId) {
                return i;
            }
        }
        // An unknown id returns 0, not -1, so callers cannot tell it apart from the first plan.
        return 0;
    }

    public synchronized void reload()
    {
        // This writes through the static instance, not this object, so it relies on this object
        // being the singleton.
        instance.plans = AppDbManager.getAllPlanCategories();
    }

    /**
     * 加载计划列表
     */
    public synchronized void loadPlans(boolean forceUpdate, @Nullable LoadCallback callback)
    {
        // A cached, non-empty list is served as is; an empty cache always triggers a load, even
        // without forceUpdate.
        if (!forceUpdate && (plans != null) && (plans.size() != 0)) {
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }

        if (plans != null && forceUpdate && callback == null) {
            plans.clear();
        }

        if (callback != null) {
            // 异步加载计划列表
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The async path waits 500 ms before loading; an interrupt only cuts the
                        // wait short and the load still happens.
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) {}

                    // The list is loaded on the executor and swapped in under this object's lock,
                    // so readers see either the old or the new list.
                    List<PlanCategory> loaded = AppDbManager.getAllPlanCategories();
                    synchronized (PlanManager.this) {
                        plans = loaded;
                    }
                    callback.onLoaded();
                }
            });
        } else {
            // 同步加载计划列表
            plans = AppDbManager.getAllPlanCategories();
        }
    }

    public synchronized void removePlan(int position)
    {
        if (position < plans.size()) {
            PlanCategory category = plans.get(position);
            // The entry leaves the cache immediately, but deletion from the database and the
            // onRemoved callbacks happen later on a background thread.
            plans.remove(position);

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AppDbManager.deleteCategory(category);
                    for (PlanListener listener : listeners) {
                        listener.onRemoved(category);
                    }
                }
            });
        }
    }

    public synchronized void removeListener(PlanListener listener)
    {
        listeners.remove(listener);
    }

    public synchronized void addListener(PlanListener listener)
    {
        int index = listeners.size();
        // The size check is redundant, because indexOf already returns -1 on an empty list; either
        // way the same listener is never added twice.
        if (index == 0 || listeners.indexOf(listener) == -1) {
            listeners.add(listener);
        }
    }

    public synchronized int size() {
        return plans.size();
    }

    public synchronized void selectPlan(int position) {
        if (position < plans.size()) {
            PlanCategory category = plans.get(position);

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The edited category's row is updated before onSelected is delivered.
                    AppDbManager.updateCategory(category);
                    for (PlanListener listener : listeners) {
                        listener.onSelected(category);
                    }
                }
            });
        }
    }
}
