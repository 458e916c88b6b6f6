/*
 * Shows a bottom dialog with a search box over a horizontal grid of icons, and reports a tapped
 * icon or a dismissal to an optional listener. Query changes are debounced on a main-thread
 * Handler. Each change stores the trimmed text in query and reposts searchRunnable. When it runs,
 * searchRunnable clears the search focus and filters the adapter by whatever query holds at that
 * moment. Filtering relies on onCreateView having built the adapter, and onClose cancels any
 * search still pending.
 */
package com.selnoza.supermemory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.databinding.IconPickerBottomDialogBinding;
import com.selnoza.supermemory.ui.main.pop.IconAdapter;

import app.util.Logger;
import AppLogger.AppUtils;

import data.IconItem;

public class IconPickerBottomDialog extends BottomDialogFragmentBase {
    public interface IconSelectListener {
        void onDismiss();
        void onSelect(IconItem icon);
    }
    private IconPickerBottomDialogBinding binding;
    private RecyclerView iconList;
    private IconAdapter adapter;

    private SearchView searchView;
    private String query = "";
    private IconSelectListener listener;

    private Handler handler;
    /**
     * Posted and removed as one instance, so removeCallbacks cancels exactly the pending search;
     * it reads query when it runs, not when it was posted.
     */
    Runnable searchRunnable = this::filterIcons; // 搜索任务
    private void filterIcons() {
        AppUtils.clearSearchFocus(searchView);
        adapter.filter(query);
    }
    /**
     * The no-argument constructor creates the handler but sets no listener; picks and dismissals
     * are then not reported.
     */
    public IconPickerBottomDialog() {
        this.handler = new Handler(Looper.getMainLooper());
    }
    /**
     * Picks and dismissals go to the given listener, and the Handler uses the main looper so every
     * search runs on the UI thread.
     */
    public IconPickerBottomDialog(IconSelectListener iconSelectListener) {
        this.listener = iconSelectListener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onClose() {
        // The listener is told first, then a pending search is dropped so it does not filter after
        // the dialog has closed.
        if (this.listener != null) {
            this.listener.onDismiss();
        }
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = IconPickerBottomDialogBinding.inflate(inflater, container, false);
        View iv = binding.getRoot();
        searchView = binding.searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing "c", "ca", "cat" less than 500 ms apart removes each earlier post, so
                // only one filter, for "cat", runs 500 ms after the last key.
                if (!TextUtils.isEmpty(newText)) {
                    query = newText.trim();
                    handler.removeCallbacks(searchRunnable);
                    // Text of only spaces is non-empty here but trims to empty, giving a delay of
                    // 0 so the full list returns at once.
                    long delay = TextUtils.isEmpty(query) ? 0 : 500;
                    handler.postDelayed(searchRunnable, delay);
                } else {
                    // Cleared text resets the filter immediately without waiting, and returning
                    // false lets the SearchView apply its default behaviour.
                    query = "";
                    handler.removeCallbacks(searchRunnable);
                    handler.post(searchRunnable);
                    return false;
                }
                return true;
            }
        });

        iconList = binding.iconList;
        // 设置横向网格布局
        iconList.setLayoutManager(new GridLayoutManager(
                getContext(),
                6, // 共6行
                RecyclerView.HORIZONTAL,
                false
        ));
        // 设置适配器
        adapter = new IconAdapter(new IconAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(IconItem icon) {
                if (listener != null) {
                    listener.onSelect(icon);
                }
            }
        });

        iconList.setAdapter(adapter);
        return iv;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme);
    }
    public void showDialog(@NonNull FragmentManager mgr) {
        // Any exception from show is logged and not rethrown, so a failed show leaves the caller
        // running with no dialog.
        try {
            super.show(mgr, "IconPickerBottomDialog");
        } catch (Exception e) {
            Logger.error("IconPickerBottomDialog", "show: failed", e);
        }
    }
}
