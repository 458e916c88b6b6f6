/*
 * Shows stored pops on a month calendar, with per-day counts and lists read from the PopDataModel
 * singleton, and opens EditPopActivity to add or edit them. onViewCreated builds the PopAdapter
 * and loads the model on BackgroundExecutor. resetCalendar then posts resetCalendarView to the UI
 * thread, which initializes the CalendarView with the adapter and a CalendarDayCallbacks that
 * queries the model day by day. Later changes arrive three ways: editor results through
 * editPopLauncher, EventBus refresh events, and a resume check against AppConfig's outside-change
 * time. addEventCount, refreshPopsOnSelectedDay and resetCalendar synchronize on the fragment, and
 * onDestroyView nulls calendarView so late work stops.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.databinding.FragmentPopCalendarBinding;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.DraggableFAB;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.xcalendar.CalendarView;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.popup.PopDataModel;
import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Deprecated
public class PopCalendarFragment extends Fragment {
    private static final String TAG = "PopCalendarFragment";

    /**
     * Inflated in onCreateView and read by later callbacks through getRoot(), including posts from
     * background threads.
     */
    public FragmentPopCalendarBinding binding = null;
    public DraggableFAB addButton = null;
    /**
     * Nulled in onDestroyView; addEventCount, refreshPopsOnSelectedDay and resetCalendarView test
     * for null so that work arriving after the view is gone does nothing.
     */
    public CalendarView calendarView = null;
    public PopAdapter adapter = null;

    /**
     * Scoped to the parent fragment in onCreate, so it is the same instance PopFragment observes.
     */
    public PopViewModel viewModel;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so the bus stops calling into
     * a destroyed view.
     */
    public EventBus.EventListener2 calendarListener;
    public ActivityResultLauncher<String[]> permissionLauncher = null;
    /**
     * Order matters: launchEditPop checks index 0 and index 1 separately.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public ActivityResultLauncher<Intent> editPopLauncher;
    /**
     * Written on the main thread in onDestroyView; volatile so other threads see the write.
     */
    public volatile boolean destroyed = false;

    public PopCalendarFragment() {
    }

    /**
     * Inner class, so each callback reaches the fragment's adapter, viewModel and calendarView;
     * the calendar calls these for each day it shows.
     */
    public class CalendarDayCallbacks implements CalendarView.CalendarCallback {

        @Override
        public void onLoadFinished() {
            adapter.notifyDataSetChanged();
            Logger.info(TAG, "CalendarDayAdapter:showPops done");
        }

        @Override
        public int countEvents(int year, int month, int day) {
            // The year, month and day become a start-of-day timestamp, the key the model uses for
            // its per-day data.
            return PopDataModel.getInstance().getPopCount(Utilities.dateStartMillis(year, month, day));
        }

        @Override
        public List getEvents(int year, int month, int day) {
            // Each pop becomes a (nextRunTime, name) pair; a null list from the model yields an
            // empty list, not null.
            List<Pair<Long, String>> dataList = new ArrayList<>();
            List pops = PopDataModel.getInstance().getPopsForDate(Utilities.dateStartMillis(year, month, day));
            if (pops != null) {
                for (Object p : pops) {
                    PopCategory pop = (PopCategory) p;
                    dataList.add(new Pair<>(pop.nextRunTime, pop.name));
                }
            }
            return dataList;
        }

        @Override
        public void onRefresh() {
            // Passes true, so the model singleton is cleared and reloaded before the calendar is
            // rebuilt.
            resetCalendarInBackground(true);
        }

        @Override
        public void onLoadData(int year, int month, int day) {
            PopDataModel data = PopDataModel.getInstance();
            long t = Utilities.dateStartMillis(year, month, day);
            // Points the adapter at the tapped day, which launchEditPop later reads as the default
            // date for a new pop.
            adapter.setDate(t);
            data.getPopsForDate(t);
        }

        @Override
        public void onPrevious() {
            // Opens PrintPopsActivity for the date the calendar is showing, passed as EXTRA_DATE.
            Intent intent = new Intent(requireActivity(), PrintPopsActivity.class);
            intent.putExtra("EXTRA_DATE", calendarView.getViewDate());
            startActivity(intent);
            requireActivity().overridePendingTransition(2130772026, 2130772027);
        }

        @Override
        public void onNext() {
            // The shared busy LiveData is observed by PopFragment, which switches this view to the
            // schedule fragment when it sees true.
            viewModel.setBusy(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a parent fragment; it uses the parent's ViewModelStore, so this fragment and
        // PopFragment share one busy flag.
        viewModel = new ViewModelProvider(getParentFragment()).get(PopViewModel.class);

        // Launchers are registered here because registration must happen during creation, before
        // the fragment is started.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> isGranted) {
                        // Stays true when the result map is empty, so an empty result counts as
                        // granted.
                        boolean hasAllGranted = true;
                        for (Map.Entry<String, Boolean> entry : isGranted.entrySet()) {
                            Logger.info(TAG, "_multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());
                            // Stops at the first denied permission, so at most one ConfirmPopup is
                            // shown per request. Example: READ granted and WRITE denied sets the
                            // flag to false and shows one popup.
                            if (!entry.getValue()) {
                                hasAllGranted = false;

                                ConfirmPopup.show(binding.getRoot(),
                                        String.format(getResources().getString(2131951685),
                                                getResources().getString(2131951718)),
                                        String.format(getResources().getString(2131952493)), new ConfirmPopup.Callback() {
                                            @Override
                                            public void onResult(boolean finished) {
                                                if (finished) {
                                                    // The confirm branch only opens the system app
                                                    // settings; any grant made there is not seen by this
                                                    // callback.
                                                    PermissionRequester.openAppSettings(requireActivity().getApplicationContext());
                                                } else {
                                                    AppConfig.setUseCalendar(false);
                                                }
                                            }
                                        });
                                break;
                            }
                        }
                        // Both flags take the combined result, so any denial also switches
                        // calendar use off in AppConfig.
                        AppConfig.setCalendarGranted(hasAllGranted);
                        AppConfig.setUseCalendar(hasAllGranted);
                    }
                });

        editPopLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(@NonNull ActivityResult result) {
                        // Cancelled results and results without data are ignored.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                handleEditPopResult(adapter, data);
                            }
                        }
                    }
                });
    }

    /**
     * Static, so it depends only on the given adapter. Actions are applied in array order, and
     * each reads a static list that EditPopActivity fills. Example: ["RESULT_CREATED",
     * "RESULT_CHANGED"] calls onPopsAdded and then onDataLoaded. An unknown action is logged and
     * skipped.
     */
    static public void handleEditPopResult(PopAdapter adapter, Intent data) {
        String[] actions = data.getStringArrayExtra("RESULT_ACTION_SEQUENCES:string[]");
        if (actions == null ) {
            Logger.info(TAG, "handleEditPopResult: no actions in result");
            return;
        }

        for(String action : actions) {
            switch (action) {
                case "RESULT_CREATED":
                    adapter.onPopsAdded(EditPopActivity.createdPops);
                    break;
                case "RESULT_REMOVED":
                    adapter.notifyPopsRemoved(EditPopActivity.removedPops);
                    break;
                case "RESULT_CHANGED":
                    adapter.onDataLoaded(EditPopActivity.changedPops);
                    break;
                default:
                    Logger.warn(TAG, "Unknown result action = " + action);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView: enter");
        binding = FragmentPopCalendarBinding.inflate(inflater, container, false);

        ConstraintLayout root = binding.getRoot();
        // With the mark at Long.MAX_VALUE, the onResume check stays false until other code lowers
        // it, so creating the view does not add a refresh to the load that onViewCreated starts.
        AppConfig.setPopOutsideChangeTime(Long.MAX_VALUE);

        return root;
    }

    @Override
    public void onDestroyView(){
        Logger.info(TAG, "onDestroyView: enter");
        super.onDestroyView();
        // Set to null after super.onDestroyView(), so callbacks posted earlier see null and
        // return.
        calendarView = null;
        EventBus.getInstance().unregister(calendarListener);
        destroyed = true;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy: enter");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only once the current time reaches the stored mark. The refresh is posted, so
        // it runs after onResume returns.
        if (Utilities.currentTimeMillis() >= AppConfig.getPopOutsideChangeTime()) {
            binding.getRoot().post(() -> refreshOnResume());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop: enter");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated: enter");
        super.onViewCreated(view, savedInstanceState);

        ScreenTracker.track(MyApp.appContext, "PopCalendarFragment");

        addButton = binding.fab;
        addButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                addPop();
            }
        });

        calendarView = binding.calendar;
        calendarView.applyTheme(Utilities.getThemeColor(requireActivity(), android.R.attr.colorPrimary),
                Utilities.getThemeColor(requireActivity(), com.google.android.material.R.attr.colorOnPrimary),
                Utilities.getThemeColor(requireActivity(), 2130968747),
                -1);
        calendarView.setContentBgColor(Utilities.getThemeColor(requireActivity(), android.R.attr.colorPrimary));

        // Adapter events come back here: count deltas go to addEventCount, permission requests
        // reuse this fragment's launcher, and date-range events open the editor for an existing
        // pop.
        adapter = new PopAdapter(new PopAdapter.OnPopActionListener() {
            @Override
            public void onPopCountChanged(PopCategory pop, int delta) {
                addEventCount(pop, delta);
            }

            @Override
            public void onPermissionRequired(String[] permissions) {
                // Does nothing while calendar use is off. It always requests this fragment's own
                // permissions array, not the array it is given.
                if (!AppConfig.isUseCalendarOn()) {
                    return;
                }
                permissionLauncher.launch(PopCalendarFragment.this.permissions);
            }

            @Override
            public void onDateRangeChanged(long time, long parentPop) {
                Intent intent = new Intent(requireActivity(), EditPopActivity.class);
                // Unlike launchEditPop, this passes the given time and the id of an existing pop.
                intent.putExtra("EXTRA_DATE_KEY:long", time);
                intent.putExtra("EXTRA_POP_ID:long", parentPop);
                editPopLauncher.launch(intent);
                requireActivity().overridePendingTransition(2130772054, 2130772057);
            }
        });

        // Loads the model off the UI thread and then queues a rebuild with reload=false, because
        // the data was just loaded.
        BackgroundExecutor.getInstance().execute(() -> {
            PopDataModel.getInstance().reloadData();
            resetCalendarInBackground(false);
        });

        // The bus may call onEvent on any thread. The event is handed to the main looper before
        // anything touches views.
        calendarListener = new EventBus.EventListener2() {
            @Override
            public void onEvent(int what, Bundle arg, Object dataList) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Already on the main looper, so runOnUiThread runs the dispatch
                        // immediately; skipped if the fragment has been detached by then.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> dispatch(what, arg, dataList));
                    }

                    private void dispatch(int what, Bundle arg, Object dataList) {
                        if (what == EventBus.WHAT_REFRESH_POPS) {
                            try {
                                // The mask from the Bundle selects added or removed. Any
                                // exception, such as a null Bundle or a list of another type, is
                                // logged instead of crashing the UI thread.
                                refreshPopsOnSelectedDay(arg.getInt(EventBus.BUNDLE_MASK), (List) dataList);
                            } catch (Exception e) {
                                Logger.error(TAG, "WHAT_REFRESH_POPS: failed", e);
                            }
                        }
                    }
                });
            }
        };
        EventBus.getInstance().register(calendarListener);
    }

    /**
     * Synchronized on the fragment, like resetCalendar and refreshPopsOnSelectedDay. The pop's
     * parentId is read as milliseconds and split into year, month and day, and the delta goes to
     * that date. Example: delta -1 lowers that day's count by one.
     */
    synchronized public void addEventCount(PopCategory pop, int delta) {
        if (calendarView == null) {
            Logger.info(TAG, "addEventCount: _calendarView = null");
        } else {
            int[] a = Utilities.toDateParts(new Date(pop.parentId));
            calendarView.selectDate(a[0], a[1], a[2], delta);
        }
    }

    /**
     * Redraws the current page first, then shifts one day count per pop: -1 each for MASK_REMOVED,
     * +1 each for MASK_ADDED; any other mask only redraws.
     */
    synchronized public void refreshPopsOnSelectedDay(int mask, List dataList) {
        if (calendarView == null) {
            Logger.info(TAG, "refreshPopsOnSelectedDay: _calendarView = null");
            return;
        }

        calendarView.refreshCurrentPage();
        if (mask == EventBus.MASK_REMOVED) {
            for (Object p : dataList) {
                addEventCount((PopCategory) p, -1);
            }
        } else if (mask == EventBus.MASK_ADDED) {
            for (Object p : dataList) {
                addEventCount((PopCategory) p, 1);
            }
        }
    }

    private void refreshOnResume() {
        // The post may run after detachment; with no context it returns.
        if (getContext() == null) {
            return;
        }
        Logger.info(TAG, "onResume: refresh calendar to apply outside changes");
        resetCalendarInBackground(true);
    }

    /**
     * When isMembershipValid() is true, the entry count is checked on a background thread first;
     * otherwise the editor opens directly.
     */
    public final void addPop() {
        if (AppConfig.isMembershipValid()) {
            BackgroundExecutor.getInstance().execute(() -> checkVipLimitAndAdd());
        } else {
            launchEditPop();
        }
    }

    public final void checkVipLimitAndAdd() {
        // The count query runs on the executor thread. At 20 or more entries BuyVipActivity opens;
        // at 19 the editor opens on the UI thread.
        if (AppDbManager.getDb().reminderEntryDao().count() >= 20)
            startActivity(new Intent(requireActivity(), BuyVipActivity.class));
        else {
            requireActivity().runOnUiThread(() -> launchEditPopOnUi());
        }
    }

    public final void launchEditPopOnUi() {
        launchEditPop();
    }

    public final void launchEditPop() {
        if (AppConfig.isUseCalendarOn()) {
            int permission1 = ContextCompat.checkSelfPermission(MyApp.appContext, permissions[0]);
            int permission2 = ContextCompat.checkSelfPermission(MyApp.appContext, permissions[1]);
            // If either calendar permission is missing, the request starts and the editor does not
            // open; the user has to tap again after granting.
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(permissions);
                return;
            }
            // Reaching this line means both permissions are held, so the granted flag is
            // refreshed.
            AppConfig.setCalendarGranted(true);
        }

        Intent intent = new Intent(requireActivity(), EditPopActivity.class);
        // The date comes from the adapter, set by the last tapped day or by resetCalendarView.
        intent.putExtra("EXTRA_DATE_KEY:long", adapter.getDate());
        intent.putExtra("EXTRA_POP_ID:long", -1);
        editPopLauncher.launch(intent);
        requireActivity().overridePendingTransition(2130772054, 2130772057);
    }

    /**
     * Every reset runs on the executor, so the reload never blocks the UI thread.
     */
    public final void resetCalendarInBackground(boolean reload) {
        BackgroundExecutor.getInstance().execute(() -> {
            resetCalendar(reload);
        });
    }

    public final void resetCalendar(boolean reload) {
        // Holds the same lock as addEventCount and refreshPopsOnSelectedDay, so count updates do
        // not interleave with a reload.
        synchronized (this) {
            Logger.info(TAG, "resetCalendar: start");
            if (reload) {
                // Clearing the singleton before reloadData drops the old cached instance, so the
                // next getInstance returns a freshly loaded model.
                PopDataModel.clearInstance();
                PopDataModel.getInstance().reloadData();
            }
            // View work is posted to the UI thread because this method runs on the executor.
            binding.getRoot().post(() -> resetCalendarView());

            // Resetting the mark means onResume will not refresh again until something lowers it.
            AppConfig.setPopOutsideChangeTime(Long.MAX_VALUE);
        }
    }

    public final void resetCalendarView() {
        // The posted rebuild may run after detachment or after the view is destroyed; then it does
        // nothing.
        if (getContext() == null || calendarView == null) {
            return;
        }
        // Each rebuild moves the adapter and the calendar back to today, so a day the user had
        // picked is lost.
        long ld = Utilities.startOfDayMillis(new Date());
        adapter.setDate(ld);
        adapter.notifyDataSetChanged();

        int[] a = Utilities.toDateParts(new Date());
        // A fresh CalendarDayCallbacks is passed each time; the calendar pulls counts and lists
        // through it.
        calendarView.initialize(a[0], a[1], a[2], adapter, new CalendarDayCallbacks());
        Logger.info(TAG, "resetCalendar: end");
    }
}
