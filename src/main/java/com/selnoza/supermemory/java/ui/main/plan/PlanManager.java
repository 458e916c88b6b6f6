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
        void onRemoved(PlanCategory category);
        void onSelected(PlanCategory category);
        void onSaved(PlanCategory category);
    }

    public List<PlanCategory> categories = null;
    public List<PlanListener> listeners = new CopyOnWriteArrayList<>();

    public static PlanManager instance = null;

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Starts with an empty list, so size() and getCategory work before loadCategories has run.
     */
    public synchronized static PlanManager getInstance()
    {
        if (instance == null) {
            instance = new PlanManager();
            instance.categories = new ArrayList<>();
        }
        return instance;
    }

    /**
     * The lock only covers scheduling the write; the database insert and the onSaved callbacks run
     * later on the executor thread, without the lock.
     */
    public synchronized void saveCategory(PlanCategory category)
    {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppDbManager.insertCategory(category);
                for (PlanListener listener : listeners) {
                    listener.onSaved(category);
                }
            }
        });
    }

    public synchronized int addCategory(PlanCategory category)
    {
        categories.add(category);
        return categories.size() - 1;
    }

    public synchronized PlanCategory getCategory(int position) {
        // Only the upper bound is checked; a negative position throws.
        if (position < categories.size()) {
            return categories.get(position);
        }
        return null;
    }

    public synchronized PlanCategory getCategoryById(long id) {
        for (PlanCategory category : categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    // Returns the category with the given id, or the default category (id 1) if none matches
    public final synchronized PlanCategory findCategoryOrDefault(long id) {
        PlanCategory defaultCategory = null;

        // The loop keeps going past id 1 so an exact match later in the list still wins; the
        // default is returned only when nothing matches, and it is null when no category has id 1.
        for (PlanCategory category : categories) {
            if (category.id == 1L) {
                defaultCategory = category;
            }
            if (category.id == id) {
                return category;
            }
        }

        return defaultCategory;
    }

    public synchronized int getIconRes(Context context, long id) {
        PlanCategory category = findCategoryOrDefault(id);
        if (category != null) {
            int iconId = Utilities.getDrawableIdByName(context, category.iconName);
            if (iconId != 0) {
                return iconId;
            }
        }
        return 2131230894;
    }

    public synchronized int getColor(long id) {
        PlanCategory category = findCategoryOrDefault(id);
        int color = (category != null) ? category.iconTint : 0xFFEEEEEE; // Light Gray
        return color;
    }

    public synchronized String getCategoryName(long id) {
        PlanCategory category = findCategoryOrDefault(id);
        String name = (category != null) ? category.name : "";
        if (TextUtils.isEmpty(name)) {
            name = "未分类";
        }

        return name;
    }

    public synchronized int indexOfCategory(long categoryId) {
        for (int i = 0; i < categories.size(); ++i) {
            if (categories.get(i).id == categoryId) {
                return i;
            }
        }
        // An unknown id returns 0, not -1, so callers cannot tell it apart from the first category.
        return 0;
    }

    public synchronized void reload()
    {
        // This writes through the static instance, not this object, so it relies on this object
        // being the singleton.
        instance.categories = AppDbManager.getAllPlanCategories();
    }

    /**
     * 加载分类列表
     */
    public synchronized void loadCategories(boolean forceUpdate, @Nullable LoadCallback callback)
    {
        // A cached, non-empty list is served as is; an empty cache always triggers a load, even
        // without forceUpdate.
        if (!forceUpdate && (categories != null) && (categories.size() != 0)) {
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }

        if (categories != null && forceUpdate && callback == null) {
            categories.clear();
        }

        if (callback != null) {
            // 异步加载分类列表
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
                        categories = loaded;
                    }
                    callback.onLoaded();
                }
            });
        } else {
            // 同步加载分类列表
            categories = AppDbManager.getAllPlanCategories();
        }
    }

    public synchronized void removeCategory(int position)
    {
        if (position < categories.size()) {
            PlanCategory category = categories.get(position);
            // The entry leaves the cache immediately, but deletion from the database and the
            // onRemoved callbacks happen later on a background thread.
            categories.remove(position);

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
        return categories.size();
    }

    public synchronized void updateCategory(int position) {
        if (position < categories.size()) {
            PlanCategory category = categories.get(position);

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
