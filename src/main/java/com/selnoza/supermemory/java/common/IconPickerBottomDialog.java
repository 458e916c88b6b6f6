/*
 * Bottom dialog that shows icons in a sideways-scrolling grid and filters them as the user types.
 * Each text change stores a trimmed query and schedules commitSearch on a main-thread Handler.
 * Non-blank text waits 500 ms, while cleared or blank text runs at once. commitSearch hides the
 * keyboard and passes the query to the adapter's filter. Icon clicks in the adapter are forwarded
 * to the optional IconSelectListener, and dismissing notifies that listener and drops any pending
 * search.
 */
package com.selnoza.supermemory.java.common;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.IconPickerBottomDialogBinding;
import com.selnoza.supermemory.java.ui.main.pop.IconAdapter;

import app.database.migration.XCIcon;
import app.util.Logger;
import app.util.Utilities;

/**
 * Icon picker bottom dialog
 */

public class IconPickerBottomDialog extends BottomDialogFragmentBase {

    /**
     * Trimmed search text, read by commitSearch when the runnable fires, so a delayed search uses
     * the latest keystroke's value.
     */
    public String query = "";

    public interface IconSelectListener {
        void onIconSelected(XCIcon icon);

        void onDismiss();
    }

    @Override
    public void onDismissed() {
        if (listener != null) {
            listener.onDismiss();
        }

        // Drops a debounced search queued by the last keystroke so it does not run after the
        // dialog is dismissed.
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * Constructor
     */
    public IconPickerBottomDialog() {
        handler = new Handler(Looper.getMainLooper());
        searchRunnable = this::commitSearch;
    }

    /**
     * Constructor
     *
     * @param listener : listener
     */
    public IconPickerBottomDialog(IconSelectListener listener) {
        // Both constructors create the handler and runnable used by the search listener and
        // onDismissed.
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        searchRunnable = this::commitSearch;
    }

    /**
     * Create view
     *
     * @param inflater : layout inflater
     * @param parent : parent view group
     * @param savedInstanceState : saved instance state
     * @return View : view of this dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = IconPickerBottomDialogBinding.inflate(inflater, parent, false);

        searchView = binding.searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    query = newText.trim();
                    // Each keystroke cancels the pending search and restarts the wait, so typing
                    // "cat" quickly filters once, 500 ms after the "t". Text of only spaces trims
                    // to empty and is filtered with no delay.
                    handler.removeCallbacks(searchRunnable);
                    long delay = TextUtils.isEmpty(query) ? 0 : (long) 500;
                    handler.postDelayed(searchRunnable, delay);
                    return true;
                } else {
                    // Cleared text resets the query and filters at once with the empty string
                    // instead of waiting.
                    query = "";
                    handler.removeCallbacks(searchRunnable);
                    handler.post(searchRunnable);
                }

                return false;
            }
        });

        iconList = binding.iconList;
        // With horizontal orientation the span count of 6 is the number of rows, and the grid
        // scrolls sideways.
        iconList.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.HORIZONTAL, false));

        adapter = new IconAdapter(new IconAdapter.IconClickListener() {
            @Override
            public void onIconSelected(XCIcon icon) {
                // The listener is null when the no-argument constructor was used, so clicks are
                // then ignored.
                if (listener != null) {
                    listener.onIconSelected(icon);
                }
            }
        });

        iconList.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_SuperMemory);
    }

    /**
     * Runs on the main looper through the handler, so it touches the search view and adapter on
     * the UI thread.
     */
    public final void commitSearch() {
        Utilities.hideKeyboardFromView(searchView);
        adapter.filter(query);
    }

    /**
     * Show dialog
     *
     * @param fm fragment manager
     */
    public void show(FragmentManager fm) {
        // Any exception from showing is logged and swallowed, so the caller gets no signal that
        // the dialog did not appear.
        try {
            super.show(fm, "IconPickerBottomDialog");
        } catch (Exception err) {
            Logger.d("IconPickerBottomDialog", "show: failed", err);
        }
    }

    public IconPickerBottomDialogBinding binding;

    /**
     * Current search view to filter icons
     */
    public SearchView searchView;

    /**
     * The recycler view to show icons
     */
    public RecyclerView iconList;

    /**
     * The adapter associated with recycler view
     */
    public IconAdapter adapter;

    /**
     * Created in both constructors; the search listener and onDismissed post and cancel this same
     * instance, so removeCallbacks matches it.
     */
    public Runnable searchRunnable;
    public Handler handler;

    /**
     * listener of icon selection
     */
    public IconSelectListener listener;
}
