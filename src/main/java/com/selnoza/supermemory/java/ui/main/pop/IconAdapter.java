/*
 * Shows a list of icons read through the lookup DAO and hands the tapped icon to a callback. The
 * constructor starts a background load that fills allIcons once, storing each icon's drawable
 * resource id in its position field, and then shows every icon. filter runs on the main thread and
 * either restores the full list or starts a background full-text search. The search result is
 * posted back to the main thread to replace shownIcons. Loading and searching both hold the static
 * lock, so the two never run at the same time.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.IconLayoutBinding;
import com.selnoza.supermemory.java.common.MyApp;

import app.database.migration.AppDbManager;
import app.database.migration.EntityHolder;
import app.database.migration.XCIcon;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

  public interface IconClickListener { void onIconSelected(XCIcon icon); }

  public IconLayoutBinding binding;

  /**
   * Set in onAttachedToRecyclerView; filter reads its heights, so filter needs the adapter
   * attached first.
   */
  public RecyclerView recyclerView;

  public class IconViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;

    public IconViewHolder(@NonNull IconLayoutBinding binding) {
      super(binding.getRoot());
      this.iconView = binding.iconImage;
      this.iconView.setOnClickListener(v -> onItemClick(v));
    }

    private void onItemClick(View v) {
      // The layout position indexes shownIcons, the list currently drawn, so the callback gets the
      // icon seen in that row.
      int pos = getLayoutPosition();
      listener.onIconSelected(shownIcons.get(pos));
    }
  }

  public IconClickListener listener = null;

  public IconAdapter(IconClickListener callback) {
    listener = callback;
    initIcons();
  }

  @Override
  public IconAdapter.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    binding =
        IconLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    View view = binding.getRoot();

    return new IconViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
    ImageView iv = holder.iconView;
    // position holds the drawable resource id resolved in loadAllIcons, not a list index.
    iv.setImageResource(shownIcons.get(position).position);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public int getItemCount() {
    return shownIcons.size();
  }

  public static Object lock = new Object();

  public List<XCIcon> allIcons = new ArrayList<>();
  public List<XCIcon> shownIcons =
      new ArrayList<>();

  public final void refresh() {
    notifyDataSetChanged();
  }

  public final void loadAllIcons() {
    allIcons = AppDbManager.getDb().lookupDao().getAll();
    for (XCIcon icon : allIcons) {
      icon.position = Utilities.getDrawableIdByName(MyApp.appContext, icon.iconName);
    }
  }

  public final void showIcons(List<XCIcon> list) {
    shownIcons.clear();
    shownIcons.addAll(list);
    refresh();
  }

  public final void findMatchingIcons(String category) {
    synchronized (lock) {
      List<XCIcon> matched = new ArrayList<>();

      {
        // Use FTS to get all matched icon names
        List<EntityHolder.Wrapper> wrappers =
            AppDbManager.getDb().lookupDao().query(AppDbManager.sanitizeKeywords(category));
        // Use icon names to get all matched icons
        for (EntityHolder.Wrapper item : wrappers) {
          XCIcon theIcon = null;
          // Each search hit scans allIcons by name. For example, hits "a", "zz", "b" with "zz" not
          // loaded give [a, first loaded icon, b], so the fallback can repeat an icon.
          for (XCIcon icon : allIcons)
          {
            if (item.info.iconName.equals(icon.iconName)) {
              theIcon = icon;
              break;
            }
          }
          if (theIcon == null)
          {
            Logger.warn("IconAdapter", "fetchMatchedXCIcons: did not find icon name = "+item.info.iconName);
          }
          // fall back to the first icon
          if (theIcon == null) {
            theIcon = allIcons.get(0);
          }
          matched.add(theIcon);
        }
      }

      // matched is a new list for each search; showIcons copies it into shownIcons on the main
      // thread.
      new Handler(Looper.getMainLooper()).post(() -> showIcons(matched));
    }
  }

  /**
   * The synchronized modifier covers only handing the task to the executor; the search itself runs
   * on the executor thread.
   */
  public final synchronized void searchIcons(String category) {
    BackgroundExecutor.getInstance().execute(() -> findMatchingIcons(category));
  }

  public final void populateIcons() {
    synchronized (lock) {
      // The table is read only on the first call; later calls reuse allIcons.
      if (allIcons.size() == 0) {
        loadAllIcons();
      }

      shownIcons.clear();
      shownIcons.addAll(allIcons);
      new Handler(Looper.getMainLooper()).post(() -> refresh());
    }
  }

  public final void initIcons() {
    BackgroundExecutor.getInstance().execute(() -> populateIcons());
  }

  synchronized public void filter(String category) {
    // Raising the minimum height to the current height keeps the list from shrinking while fewer
    // icons show. For example, height 600 with minimum 0 sets the minimum to 600, and later calls
    // never lower it.
    if (recyclerView.getMinimumHeight() < recyclerView.getHeight()) {
      recyclerView.setMinimumHeight(recyclerView.getHeight());
    }

    // TextUtils.isEmpty treats null and "" alike, so both restore the full list synchronously.
    if (!TextUtils.isEmpty(category)) {
      searchIcons(category);
    } else {
      shownIcons.clear();
      shownIcons.addAll(allIcons);
      refresh();
    }
  }


}
