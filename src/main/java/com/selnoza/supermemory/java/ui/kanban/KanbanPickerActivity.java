/*
 * Lets the user pick a kanban or a kanban template, depending on the intent action, and returns
 * the choice to the caller as a result intent. onCreate reads the action, sets the title and
 * builds a grid backed by KanbanAdapter2. onCreateContinue reads the preselection extras and loads
 * kanbans from the database on a background thread, then posts the list back to the UI thread. The
 * confirm button checks the adapter's selection and may gate templates behind membership.
 * finishWithResult then packs the ids and names into the returned intent.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.migration.AppDbManager;
import app.database.migration.Kanban;
import app.database.migration.KbList;
import app.account.PermissionRequester;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.SimpleDialog;

import analytics.ScreenTracker;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbActivityKanbanPickerBinding;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class KanbanPickerActivity extends KbBaseActivity implements PermissionRequester {
    public KbActivityKanbanPickerBinding binding;
    public TextView titleView;
    public TextView cancelButton;
    public TextView confirmButton;
    public RecyclerView recyclerView;
    public KanbanAdapter2 adapter;
    /**
     * Mirrors the list last handed to the adapter; confirmSelection indexes into it by adapter
     * position, so both are replaced together in showKanbansAt and showFilteredKanbans.
     */
    public List<Kanban> kanbans = new ArrayList<>();
    public String action ="";
    /**
     * -1 means nothing is preselected; it is overwritten by EXTRA_SELECTED_ID when that extra is
     * present.
     */
    public long selectedId = -1;
    public long selectedListId;
    /**
     * Not used for the selection itself; it is echoed back unchanged in the kanban result.
     */
    public long cardId = -1;

    /**
     * Static, so it outlives the activity; onCreate clears it and confirmSelection sets it, so
     * each picker session starts from null.
     */
    public static Kanban selectedKanban;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.track(this, "KanbanPickerActivity");

        Intent intent = getIntent();
        if (intent == null) {
            Logger.warn("KanbanPickerActivity", "");
            finish();
            return;
        }

        // The action decides the title, the data source in loadKanbans and the shape of the result
        // in finishWithResult.
        action = intent.getAction();
        selectedKanban = null;

        binding = KbActivityKanbanPickerBinding.inflate(getLayoutInflater());
        titleView = binding.secondText;

        if ("ACTION_KANBAN_SELECT".equals(action)) {
            titleView.setText(getResources().getString(R.string.kb_select_view2));
            // Posted to the root view so the dialog is shown only after setContentView below has
            // attached the layout.
            binding.getRoot().post(this::showGuideDialog);
        } else if ("ACTION_TEMPLATE_SELECT".equals(action)) {
            titleView.setText(getResources().getString(R.string.kb_preview_show));
        } else {
            // Any other action closes the picker at once, and the return skips all view setup.
            finish();
            return;
        }

        cancelButton = binding.firstText;
        cancelButton.setOnClickListener(this::onCancelClick);

        confirmButton = binding.thirdText;
        confirmButton.setOnClickListener(this::onConfirmClick);

        recyclerView = binding.recyclerView;

        // Two columns in landscape, one in portrait.
        int spanCount = Utilities.isLandscape(this) ? 2 : 1;
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        adapter = new KanbanAdapter2(this);
        adapter.setSelectionMode(true);
        recyclerView.setAdapter(adapter);

        setContentView(binding.getRoot());
    }

    /**
     * Shows the hint only once: the AppConfig flag is set straight after showing, so later selects
     * skip it. The second label is null and both callbacks do nothing.
     */
    private void showGuideDialog() {
        if (!AppConfig.isPromptJoinKanbanHelp()) {
            DialogUtils.buttons.show(this.binding.getRoot(),
                    getResources().getString(R.string.str_prompt),
                    getResources().getString(R.string.kb_pick_select_check_in_the_end),
                    getResources().getString(R.string.i_knew),
                    null, KanbanPickerActivity::noopPrimary, KanbanPickerActivity::noopSecondary);

            AppConfig.setPromptJoinKanbanHelp(true);
        }
    }

    private void onCancelClick(View view) {
        // Explicitly reports cancellation, so the caller gets no data.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private void onConfirmClick(View view) {
        // The adapter returns -1 when there is no valid selection; in that case the button shakes
        // and a toast asks for a valid choice instead of closing.
        long kanbanId = adapter.getValidSelectedPosition();
        if (kanbanId != -1) {
            confirmSelection();  //  确认选择
            return;
        }
        Utilities.shakeViewWithListener(confirmButton, 4, 250, null);
        SimpleDialog.showToast(this,
                getResources().getString(R.string.str_please_choice_valid_data), 4000);
    }

    /**
     * An out-of-range position finishes without calling setResult, so the caller gets Android's
     * default RESULT_CANCELED.
     */
    private void confirmSelection() {
        int position = adapter.getValidSelectedPosition();
        if (position < 0 || position >= kanbans.size()) {
            finish();
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            return;
        }
        selectedKanban = kanbans.get(position);
        // Only members choosing a template reach the validity check. Non-members, and every kanban
        // select, go straight to finishWithResult.
        if (AppConfig.isMembershipValid() && "ACTION_TEMPLATE_SELECT".equals(action)) {
            if (Kanban.isValidTemplate(selectedKanban)) {
                finishWithResult();
                return;
            }
            // An invalid template keeps the picker open and offers to open the VIP purchase
            // screen; the cancel button does nothing.
            DialogUtils.buttons.show(this.binding.getRoot(),
                    getResources().getString(R.string.kb_template_valid_check),
                    getResources().getString(R.string.kb_create_template_check),
                    getResources().getString(R.string.to_activate_vip),
                    getResources().getString(R.string.cancel),
                    () -> openVipPurchase(), KanbanPickerActivity::noopTertiary);

        } else {
            finishWithResult();
        }
    }

    @Override
    public void onCreateContinue(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            selectedListId = -1;
            finish();
            return;
        }

        // Each extra falls back to the field's current value when it is absent.
        selectedId = intent.getLongExtra("EXTRA_SELECTED_ID", selectedId);
        selectedListId = intent.getLongExtra("EXTRA_SELECTED_LIST_ID", selectedListId);
        cardId = intent.getLongExtra("EXTRA_CARD_ID", cardId);

        // The database reads in loadKanbans run off the main thread; results come back through
        // posts to the root view.
        BackgroundExecutor.getInstance().execute(() -> {
            loadKanbans(intent);
        });
    }

    @Override
    public void onNewBackPressed() { }

    /**
     * Runs on the UI thread via post. pos is the index the adapter should preselect.
     */
    public final void showKanbansAt(List list, int pos) {
        kanbans = list;
        adapter.setKanbans(list, pos);
    }

    public final void showFilteredKanbans(List list) {
        kanbans = list;
        // Unlike showKanbansAt, no position is passed; both extra arguments are -1.
        adapter.setKanbansWithListId(list, -1, -1);
    }

    /**
     * Runs on the background executor, so each kanban's lists are read here and attached to
     * kanban.tasks before posting. For templates, selectedPos becomes the index whose id equals
     * selectedId, or 0 if none does; for example, selectedId 7 found at index 2 gives 2. If
     * several ids match, the last one wins.
     */
    public final void loadKanbans(Intent intent) {
        int selectedPos = 0;
        if ("ACTION_TEMPLATE_SELECT".equals(action)) {
            List<Kanban> list = AppDbManager.getDb().kanbanDao().getTemplates();
            for (int i = 0; i < list.size(); i++) {
                Kanban kanban = list.get(i);
                kanban.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(kanban.id);

                if (selectedId == kanban.id) {
                    selectedPos = i;
                }
            }

            // Copied into an effectively final local so the lambda can capture it.
            int pos = selectedPos;
            binding.getRoot().post(() -> showKanbansAt(list, pos));
        } else if ("ACTION_KANBAN_SELECT".equals(action)) {
            List<Kanban> list = AppDbManager.getDb().kanbanDao().getAllKanbans();
            // Removals are collected and applied after the loop, so the list is never changed
            // while it is being indexed.
            List<Kanban> removeItems = new ArrayList<>();

            // 如果某一项看板已作为源的话，那么该项是不可重复选择的。
            boolean excludeInitSelection = intent.getBooleanExtra("EXTRA_EXCLUDE_INIT_SELECTION", false);

            for (int i = 0; i < list.size(); i++) {
                Kanban kanban = list.get(i);
                kanban.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(kanban.id);

                // Kanbans with no lists are dropped, so every kanban shown has at least one list
                // that finishWithResult can fall back to.
                if (kanban.tasks.size() == 0) {
                    removeItems.add(kanban);
                    continue;
                }

                if (excludeInitSelection && kanban.id == selectedId) {
                    removeItems.add(kanban);
                    continue;
                }

                // The loop goes on past the selected one, so kanbans after it are still filtered
                // for emptiness or exclusion.
                if (selectedId == kanban.id) {
                    continue;
                }
            }

            // The filtered list is posted as the picker's data set, replacing kanbans on the UI
            // thread.
            list.removeAll(removeItems);
            binding.getRoot().post(() -> showFilteredKanbans(list));
        }
    }

    @Override
    public void onGrantResult(boolean granted) {
        // PermissionRequester callback; here it only logs.
        Logger.warn("KanbanPickerActivity", "showMask() is not implemented.");
    }

    @Override
    public void startIntent(@NonNull Intent intent) {
        // Only logs; no activity is started.
        Logger.warn("KanbanPickerActivity", "callActivityForResult: not implemented yet");
    }

    /**
     * No-op dialog callbacks; they return Unit, as null, to fit the Kotlin function type that
     * DialogUtils expects.
     */
    public static Unit noopTertiary() {
        return null;
    }

    public static Unit noopPrimary() {
        return null;
    }

    public static Unit noopSecondary() {
        return null;
    }

    public final Unit openVipPurchase() {
        // Opens the purchase screen on top of the picker, which stays open for another confirm.
        startActivity(new Intent(KanbanPickerActivity.this, BuyVipActivity.class));
        return null;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // Supplies the host's support fragment manager to PermissionRequester users.
        return getSupportFragmentManager();
    }

    @Override
    public Activity getActivity() {
        return KanbanPickerActivity.this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return KanbanPickerActivity.this;
    }

    /**
     * For templates only the selected id is returned. For kanbans, the name of the matching kanban
     * is found. If the adapter's list id is positive, that list's name is looked up; otherwise the
     * kanban's first list is used. For example, list id 0 and lists [A(listId 5), B] returns list
     * id 5 with A's name. If no kanban matches, both names stay empty.
     */
    public final void finishWithResult() {
        Intent returnIntent = new Intent();

        if ("ACTION_TEMPLATE_SELECT".equals(action)) {
            returnIntent.setAction("ACTION_TEMPLATE_SELECT");
            returnIntent.putExtra("EXTRA_SELECTED_ID", adapter.getSelectedKanbanId());
        } else {
            long selectedKanbanId = adapter.getSelectedKanbanId();
            // This local shadows the selectedListId field, so the field from the intent is not
            // used in the result.
            long selectedListId = adapter.getListId();
            String selectedKanbanName = "";
            String selectedListName = "";

            for (Kanban kanban : kanbans) {
                if (kanban.id != selectedKanbanId) {
                    continue;
                }
                selectedKanbanName = kanban.name;
                if (selectedListId > 0) {
                    for (KbList list : kanban.tasks) {
                        if (list.listId == selectedListId) {
                            selectedListName = list.name;
                            break;
                        }
                    }
                } else {
                    if (kanban.tasks != null && kanban.tasks.size() > 0) {
                        selectedListId = kanban.tasks.get(0).listId;
                        selectedListName = kanban.tasks.get(0).name;
                    } else {
                        Logger.warn("KanbanPickerActivity", "quitActivity: kanban.listList is empty.");
                    }
                }
                break;
            }
            returnIntent.setAction("ACTION_KANBAN_SELECT");
            returnIntent.putExtra("EXTRA_SELECTED_ID", selectedKanbanId);
            returnIntent.putExtra("EXTRA_SELECTED_LIST_ID", selectedListId);
            returnIntent.putExtra("EXTRA_RET_KANBAN_NAME", selectedKanbanName);
            returnIntent.putExtra("EXTRA_RET_LIST_NAME", selectedListName);
            returnIntent.putExtra("EXTRA_CARD_ID", cardId);
        }

        // The fade transition matches the cancel path, so every exit animates the same way.
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
