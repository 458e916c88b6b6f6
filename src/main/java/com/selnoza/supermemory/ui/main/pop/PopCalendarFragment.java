/*
 * Shows pops on a month calendar with a list for the selected day, and opens EditPopActivity to
 * add or change them. Loading goes through scheduleReset on BackgroundExecutor, which can reload
 * PopRepository and then posts applyCalendarDate to the main thread to select today. Edit results
 * return through editLauncher to handleEditResult, which updates PopAdapter. Refresh events from
 * EventCenter are moved to the main thread and adjust per-day counts in CalendarView. The fragment
 * shares PopViewModel with its parent so the calendar can ask the parent to swap view modes, and
 * it requests calendar permissions before editing while calendar sync is on.
 */
package com.selnoza.supermemory.ui.main.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.R;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.DraggableFAB;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.databinding.FragmentPopCalendarBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.xcalendar.CalendarView;

import repository.PopRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import utils.AppUtils;
import app.util.BackgroundExecutor;
import utils.EventCenter;
import app.util.Logger;

import core.AppSettings;
import core.ClickListener;

import db.AppDatabase;
import db.PopItem;

import analytics.Analytics;

public class PopCalendarFragment extends Fragment {
    public FragmentPopCalendarBinding binding = null;
    /**
     * Obtained with the parent fragment as owner in onCreate, so requestRefresh here reaches the
     * observer in PopFragment.
     */
    public PopViewModel viewModel; // for refresh event
    public DraggableFAB fab = null;
    public CalendarView calendarView = null;
    /**
     * Created in onViewCreated and handed to CalendarView in applyCalendarDate. Its root id is the
     * selected day, which openEditPop passes to the edit screen.
     */
    public PopAdapter adapter = null; // for CalendarView

    // for add new pop process
    public ActivityResultLauncher<String[]> permissionLauncher = null; // for request calendar permission
    public ActivityResultLauncher<Intent> editLauncher = null; // for edit pop
    /**
     * openEditPop checks the two entries separately, and if either one is missing it requests
     * both.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public EventCenter.EventListener eventListener; // Listen for refresh pops on the selected day
    /**
     * Set to true in onDestroyView and never cleared in this class; volatile makes the write
     * visible to other threads.
     */
    public volatile boolean viewDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parent fragment is the ViewModel owner, so PopFragment and this fragment get the
        // same PopViewModel instance.
        viewModel = new ViewModelProvider(getParentFragment()).get(PopViewModel.class);

        // Both launchers are registered in onCreate because AndroidX requires activity-result
        // registration before the fragment is started.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> results) {
                        // sync stays true only if every requested permission was granted. The loop
                        // stops at the first denial, so at most one dialog is shown per result.
                        boolean sync = true;
                        for (Map.Entry<String, Boolean> entry : results.entrySet()) {
                            Logger.info("PopCalendarFragment", "_multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());
                            if (!entry.getValue()) {
                                sync = false;
                                // Permission is denied, show a dialog and jump to settings after user confirmed.
                                DialogHelper.showConfirm(binding.getRoot(),
                                        String.format(getResources().getString(com.selnoza.supermemory.R.string.ongoing), getResources().getString(com.selnoza.supermemory.R.string.calendar_permission)),
                                        String.format(getResources().getString(com.selnoza.supermemory.R.string.jump_to_settings)),
                                        new DialogHelper.ConfirmCallback() {
                                            @Override
                                            public void onResult(boolean yes) {
                                                if (yes) {
                                                    // On yes the user is sent to the system settings for
                                                    // this app; on no calendar sync is switched off.
                                                    PermissionHelper.openAppSettings(requireActivity().getApplicationContext());
                                                } else {
                                                    AppSettings.enableCalendarSync(false);
                                                }
                                            }
                                        });
                                break;
                            }
                        }
                        // Both settings get the same value: with any denial, the permission is
                        // stored as not granted and sync is disabled.
                        AppSettings.setCalendarPermissionGranted(sync);
                        AppSettings.enableCalendarSync(sync);
                    }
                });

        editLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Results other than RESULT_OK, or results without data, leave the list
                        // unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // There are some changes on the events on specified day
                            Intent data = result.getData();
                            if (data != null) {
                                handleEditResult(adapter, data);
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info("PopCalendarFragment", "onCreateView: enter");

        binding = FragmentPopCalendarBinding.inflate(inflater, container, false);

        // Pushes the next refresh time to Long.MAX_VALUE, so onResume skips its reload until an
        // earlier time is stored. The first load is started from onViewCreated instead.
        AppSettings.setNextRefreshTime(Long.MAX_VALUE);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        Logger.info("PopCalendarFragment", "onDestroy: enter");

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.info("PopCalendarFragment", "onDestroyView: enter");

        super.onDestroyView();

        // Cleared so that addEventCount, refreshPopsOnSelectedDay and applyCalendarDate skip their
        // calendar work when they run after the view is gone.
        calendarView = null;

        // Each onViewCreated registers a new listener, so removing it here keeps at most one
        // listener for the live view.
        EventCenter.getInstance().removeListener(eventListener);

        viewDestroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh the calendar to apply changes made outside, once the refresh time is reached.
        if (AppUtils.now() < AppSettings.getNextRefreshTime())
            return;
        // Posted to the root view so it runs later on the main thread. refreshOnResume then calls
        // scheduleReset(true), which rebuilds the repository.
        binding.getRoot().post(() -> refreshOnResume());
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        Logger.info("PopCalendarFragment", "onStop: enter");

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
        Logger.info("PopCalendarFragment", "onViewCreated: enter");

        super.onViewCreated(view, savedInstanceState);

        Analytics.logPage(MyApp.context, "PopCalendarFragment");

        fab = binding.fab;

        fab.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                handleAddClick();
            }
        });

        calendarView = binding.calendarView;
        calendarView.setColors(
                AppUtils.getThemeColor(requireActivity(), android.R.attr.colorPrimary),
                AppUtils.getThemeColor(requireActivity(), R.attr.colorOnPrimary),
                AppUtils.getThemeColor(requireActivity(), R.attr.colorPrimaryVariant),
                Color.WHITE);
        calendarView.setContentBgColor(AppUtils.getThemeColor(requireActivity(), android.R.attr.colorPrimary));

        // PopAdapter reports count changes, permission needs and taps through this listener. Count
        // changes go straight to the calendar's per-day event count.
        adapter = new PopAdapter(new PopAdapter.PopListener() {
            @Override
            public void onEventCountChanged(PopItem p, int delta) {
                addEventCount(p, delta);
            }

            @Override
            public void onPermissionsNeeded(String[] perms) {
                // For calendar sync
                if (AppSettings.isCalendarSyncEnabled())
                    permissionLauncher.launch(permissions);
            }

            @Override
            public void onPopSelected(long dateId, long id) {
                // Uses the same extra keys as openEditPop, but passes the tapped pop's real id
                // instead of -1.
                Intent intent = new Intent(requireActivity(), EditPopActivity.class);

                intent.putExtra("EXTRA_DATE_KEY:long", dateId);
                intent.putExtra("EXTRA_POP_ID:long", id);

                editLauncher.launch(intent);
                // Set right after launching, so the edit screen slides up while this one stays.
                requireActivity().overridePendingTransition(com.selnoza.supermemory.R.anim.slide_up, com.selnoza.supermemory.R.anim.stay);
            }
        });

        // Load the pops in the background thread.
        BackgroundExecutor.getInstance().execute(() -> {
            // The reload runs off the main thread. scheduleReset(false) then queues another
            // background task that skips reloading and only posts the calendar setup.
            PopRepository.getInstance().reload();
            scheduleReset(false);
        });


        eventListener = new EventCenter.EventListener() {
            @Override
            public void onEvent(int what, Bundle extras, @Nullable Object data) {
                // Events can come from any thread. Both the handler post and runOnUiThread hand
                // the work to the main thread, and the event is skipped if the fragment has
                // already been detached by then.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> handleEvent(what, extras, data));
                    }

                    private void handleEvent(int what, Bundle extras, @Nullable Object data) {
                        if (what == EventCenter.WHAT_REFRESH_POPS) {
                            try {
                                int fromId = extras.getInt(EventCenter.KEY_FROM_ID);
                                // The cast is unchecked: data that is not a List throws
                                // ClassCastException, and a null extras bundle throws at getInt.
                                // Both are caught and logged below.
                                List<PopItem> refreshPops = (List<PopItem>) data;
                                refreshPopsOnSelectedDay(fromId, refreshPops);
                            } catch (Exception e) {
                                Logger.error("PopCalendarFragment", "WHAT_REFRESH_POPS: failed", e);
                            }
                        }
                    }
                });
            }
        };
        EventCenter.getInstance().addListener(eventListener);
    }

    /**
     * Synchronized on the fragment, like refreshPopsOnSelectedDay and the block in resetCalendar,
     * so count changes and resets don't interleave. The pop's time in milliseconds becomes year,
     * month and day, and delta is added to that day's count; a negative delta lowers it.
     */
    public synchronized void addEventCount(PopItem p, int delta) {
        if (calendarView != null) {
            int[] date = AppUtils.toYearMonthDay(new Date(p.time));
            calendarView.addEventCount(date[0], date[1], date[2], delta);
        } else {
            Logger.info("PopCalendarFragment", "addEventCount: _calendarView = null");
        }
    }


    /**
     * With calendar sync on and either calendar permission missing, this only launches the
     * permission request and returns. The permission callback does not reopen the editor, so the
     * user taps add again after granting.
     */
    public final void openEditPop() {
        if (AppSettings.isCalendarSyncEnabled()) {
            // Check Calendar permissions
            if ((ContextCompat.checkSelfPermission(MyApp.context,
                    permissions[0])
                    != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(MyApp.context,
                            permissions[1])
                            != PackageManager.PERMISSION_GRANTED)
            ) {

                permissionLauncher.launch(permissions);
                return;
            } else {
                // Both permissions are held, so the stored flag is brought in line with them.
                AppSettings.setCalendarPermissionGranted(true);
            }
        }
        Intent intent = new Intent(requireActivity(), EditPopActivity.class);

        intent.putExtra("EXTRA_DATE_KEY:long", adapter.getRootId()); // Root id
        intent.putExtra("EXTRA_POP_ID:long", -1); // -1 means creating new pop

        editLauncher.launch(intent);
        requireActivity().overridePendingTransition(com.selnoza.supermemory.R.anim.slide_up, com.selnoza.supermemory.R.anim.stay);
    }

    /**
     * Free users are checked against the stored pop count on BackgroundExecutor, off the main
     * thread; other users go straight to openEditPop.
     */
    public final void handleAddClick() {
        // Buy vip first if over free quota
        if (AppSettings.isFreeUser()) {
            BackgroundExecutor.getInstance().execute(() -> checkQuotaAndOpen());
        } else {
            openEditPop();
        }
    }

    /**
     * Example: with 20 pops stored, count >= 20 holds and BuyVipActivity opens. With 19, the edit
     * screen is opened back on the UI thread.
     */
    private void checkQuotaAndOpen() {
        long count = AppDatabase.getInstance().popDao().count();
        if (count >= 20) {
            startActivity(new Intent(requireActivity(), BuyVipActivity.class));
        } else {
            requireActivity().runOnUiThread(() -> openEditPopFromUi());
        }
    }

    private void openEditPopFromUi() {
        openEditPop();
    }

    private void refreshOnResume() {
        // Returns when the fragment was detached between the post and this run.
        if (getContext() == null)
            return;

        Logger.info("PopCalendarFragment", "onResume: refresh calendar to apply outside changes");
        scheduleReset(true);
    }

    /**
     * Runs on the main thread through the EventCenter listener. refreshEvents runs first, then
     * each pop changes its own day's count by one: FROM_REMOVE subtracts, FROM_ADD adds, and any
     * other source only refreshes.
     */
    public synchronized void refreshPopsOnSelectedDay(int fromId, List<PopItem> pops) {
        if (calendarView != null) {
            calendarView.refreshEvents();
            if (fromId == EventCenter.FROM_REMOVE) {
                // Remove Pop from the selected day
                for (PopItem p : pops) {
                    addEventCount(p, -1);
                }
            } else if (fromId == EventCenter.FROM_ADD) {
                // Add Pop into the selected day
                for (PopItem p : pops) {
                    addEventCount(p, +1);
                }
            }
        } else {
            Logger.info("PopCalendarFragment", "refreshPopsOnSelectedDay: _calendarView = null");
        }
    }

    /**
     * Runs on the main thread through a post. It selects today in both the adapter and the
     * calendar, and skips the work if the fragment is detached or its view is destroyed.
     */
    private void applyCalendarDate() {
        if (getContext() == null || calendarView == null)
            return;

        // For RecyclerView
        long tId = AppUtils.getDayId(new Date());
        // The adapter is moved to today before the calendar is set up, so the list and the
        // calendar's selected day agree.
        adapter.setRootId(tId);
        adapter.notifyDataSetChanged();

        // For CalendarView
        int[] tDate = AppUtils.toYearMonthDay(new Date());
        // A new CalendarDayListener is passed on each setup, and it answers the calendar's data
        // queries from PopRepository.
        calendarView.setup(tDate[0], tDate[1], tDate[2], adapter, new CalendarDayListener());
        Logger.info("PopCalendarFragment", "resetCalendar: end");
    }

    /**
     * Runs on BackgroundExecutor. With update true, the PopRepository singleton is reset and
     * reloaded; with false, the data already loaded is used. The UI work is posted to the main
     * thread, and the next refresh time goes back to Long.MAX_VALUE, so onResume won't reload
     * until an earlier time is set.
     */
    private void resetCalendar(boolean update) {
        synchronized (this) {
            Logger.info("PopCalendarFragment", "resetCalendar: start");

            if (update) {
                // Refresh calendar from outside
                PopRepository.reset();
                PopRepository.getInstance().reload();
            }

            binding.getRoot().post(() -> applyCalendarDate());
            AppSettings.setNextRefreshTime(Long.MAX_VALUE);
        }
    }

    /**
     * Every shown caller goes through here, so resetCalendar always runs on BackgroundExecutor
     * rather than on the main thread.
     */
    public final void scheduleReset(boolean update) {
        BackgroundExecutor.getInstance().execute(() -> resetCalendar(update));
    }

    /**
     * Reads the ordered action list from the edit result and applies each action to the given
     * adapter. The pops come from EditPopActivity's static lists, not from the intent. Example:
     * [RESULT_CREATED, RESULT_REMOVED] calls onPopCreated and then onPopRemoved; unknown strings
     * are logged and skipped, and a missing array changes nothing.
     */
    public static void handleEditResult(PopAdapter mAdapter, Intent data) {
        String[] seq = data.getStringArrayExtra("RESULT_ACTION_SEQUENCES:string[]");
        if (seq == null) {
            Logger.info("PopCalendarFragment", "handleEditPopResult: no actions in result");
            return;
        }
        for (String e : seq) {
            switch (e) {
                case "RESULT_CREATED":
                    mAdapter.onPopCreated(EditPopActivity.createdPops);
                    break;
                case "RESULT_CHANGED":
                    mAdapter.onPopsChanged(EditPopActivity.changedPops);
                    break;
                case "RESULT_REMOVED":
                    mAdapter.onPopRemoved(EditPopActivity.removedPops);
                    break;
                default:
                    Logger.warn("PopCalendarFragment", "Unknown result action = " + e);
                    break;

            }
        }
    }

    /**
     * An inner class, so it reaches the fragment's adapter, calendarView and viewModel.
     * CalendarView calls it for per-day data and for user actions.
     */
    public class CalendarDayListener implements CalendarView.CalendarListener {
        @Override
        public void onEventsShown() {
            // Rebinds the whole list once the calendar has shown its events.
            adapter.notifyDataSetChanged();
            Logger.info("PopCalendarFragment", "CalendarDayAdapter:showPops done");
        }

        @Override
        public void onDaySelected(int year, int month, int dayOfMonth) {
            PopRepository repo = PopRepository.getInstance();

            // Points the adapter at the tapped day; the list returned by getPopsOfDay is not used
            // here.
            long tId = AppUtils.toDayId(year, month, dayOfMonth);

            adapter.setRootId(tId);
            repo.getPopsOfDay(tId);
        }

        @Override
        public void onResetToToday() {
            // Reload and go back to today's calendar
            scheduleReset(true);
        }

        @Override
        public void onSwitchView() {
            // Sends true through the shared PopViewModel, and PopFragment reacts by replacing this
            // fragment with the schedule view.
            viewModel.requestRefresh(true); // switch the view mode
        }

        @Override
        public void onPrint() {
            Intent intent = new Intent(requireActivity(),
                    PrintPopsActivity.class);
            // Passes the date the calendar is currently displaying.
            intent.putExtra("EXTRA_DATE", calendarView.getViewDate()); // pass date
            startActivity(intent);
            requireActivity().overridePendingTransition(com.selnoza.supermemory.R.anim.slide_right_in, com.selnoza.supermemory.R.anim.slide_left_out);
        }

        @Override
        public List getEvents(int year, int month, int dayOfMonth) {
            List<Pair<Long, Object>> datas = new ArrayList<>();

            PopRepository repo = PopRepository.getInstance();
            long tId = AppUtils.toDayId(year, month, dayOfMonth);

            List<PopItem> allPops = repo.getPopsOfDay(tId);
            if (allPops != null) {
                for (PopItem item : allPops) {
                    datas.add(new Pair<>(item.id, item.title));
                }
            }

            return datas;
        }

        @Override
        public int getEventCount(int year, int month, int dayOfMonth) {
            PopRepository repo = PopRepository.getInstance();
            long rootId = AppUtils.toDayId(year, month, dayOfMonth);
            // Looks the count up by the same day id that getEvents uses.
            return repo.getPopCount(rootId);
        }
    }

}
