/*
 * Lets the user pick either a collection (resolving one of its lists) or a template, chosen by the
 * intent action, and returns the pick as the activity result. onCreate builds the views and the
 * adapter and finishes on a missing or unknown action. onCreateContinue reads the preselected ids
 * and loads candidates on a background thread, then posts them to the adapter; those posted calls
 * rely on onCreate having built it. Confirm requires a selection, may gate templates behind a
 * premium check, and returnResult packs ids and names into the result intent. The confirmed item
 * is also kept in the static selectedTemplate.
 */
package com.selnoza.supermemory.ui.kanban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.databinding.KbActivityKanbanPickerBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;
import session.ToastUtils;

import data.AppDatabase;
import data.Kanban;
import data.KanbanList;

import analytics.Analytics;

import ui.FragmentHost;

@SuppressLint("NotifyDataSetChanged")
public class KanbanPickerActivity extends KbBaseActivity implements FragmentHost {

    private static final String LOG_TAG = "KanbanPickerActivity";

    public KbActivityKanbanPickerBinding binding;

    public TextView titleText;
    public RecyclerView listView;
    public KanbanAdapter adapter;
    public TextView cancelButton;
    public TextView confirmButton;

    /**
     * The candidates currently in the adapter. confirmSelection indexes it by adapter position, so
     * it must always be the list last passed to adapter.setData.
     */
    public List<Kanban> kanbans = new ArrayList<>();

    /**
     * Decides the mode. onCreate replaces it with intent.getAction(), which may be null; a null
     * matches neither mode and the activity finishes.
     */
    public String action = "";

    /**
     * Preselected id from the intent, -1 when absent. In template mode it sets the initial
     * position; in collection mode it marks the collection that EXTRA_EXCLUDE_INIT_SELECTION can
     * drop.
     */
    public long selectedId = -1;
    public long selectedListId;
    /**
     * Echoed unchanged in the collection-mode result.
     */
    public long cardId = -1;

    /**
     * Static, so it outlives the activity. It is cleared in onCreate and set in confirmSelection
     * before the premium check, so it holds the last confirmed item even when the upgrade prompt
     * appears and no result is returned.
     */
    public static Kanban selectedTemplate;

    @Override
    public void showMask(boolean show) {
        // FragmentHost callbacks this picker does not use only log.
        Logger.log(LOG_TAG, "showMask() is not implemented.");
    }

    @Override
    public void callActivityForResult(Intent intent) {
        Logger.log(LOG_TAG, "callActivityForResult: not implemented yet");
    }

    @Override
    public void requestPermissions(String[] permissions) {
        Logger.log(LOG_TAG, "requestPermissions: not implemented yet");
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen(this, LOG_TAG);

        Intent intent = getIntent();
        if (intent == null) {
            Logger.log(LOG_TAG, "");
            finish();
            return;
        }
        action = intent.getAction();

        // Cleared so an item left by an earlier picker does not carry over into this one.
        selectedTemplate = null;

        setContentViewBinding();

        if ("ACTION_KANBAN_SELECT".equals(action)) {
            titleText.setText(getResources().getString(R.string.select_a_collection));
            // Posted on the root view, so the dialog runs once that view is attached, after
            // setContentView at the end of onCreate.
            binding.getRoot().post(this::showPermissionDialog);
        } else if ("ACTION_TEMPLATE_SELECT".equals(action)) {
            titleText.setText(getResources().getString(R.string.select_a_template));
        } else {
            finish();
            return;
        }

        cancelButton = binding.cancelButton;
        cancelButton.setOnClickListener(this::onCancel);

        confirmButton = binding.confirmButton;
        confirmButton.setOnClickListener(this::onConfirm);

        this.listView = binding.listView;

        // GridLayoutManager (columns = 1 for single column, 2 for two columns)
        int columns = AppUtils.isLargeScreen(this) ? 2 : 1;
        this.listView.setLayoutManager(new GridLayoutManager(this, columns));
        adapter = new KanbanAdapter(this);
        // Single choice gives one selected position, which confirm and returnResult both read.
        adapter.setSingleChoice(true);
        this.listView.setAdapter(adapter);

        setContentView(binding.getRoot());
    }

    private void setContentViewBinding() {
        binding = KbActivityKanbanPickerBinding.inflate(getLayoutInflater());
        titleText = binding.titleText;
    }

    private void showPermissionDialog() {
        // The tip appears at most once: the flag is saved right after the first display, however
        // the dialog is closed.
        if (AppSettings.hasShownPermissionTip()) {
            return;
        }

        ConfirmDialog.show(binding.getRoot(),
                getResources().getString(R.string.permission_tip),
                AppUtils.toHtml(getResources().getString(R.string.permission_tip_content)),
                getResources().getString(R.string.ok),
                null,
                null);

        // No longer prompt user for permission
        AppSettings.setPermissionTipShown(true);
    }


    private void onCancel(View view) {
        setResult(Activity.RESULT_CANCELED);
        this.finish();

        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }

    private void onConfirm(View view) {
        // With nothing selected, the button shakes and a toast is shown instead of returning.
        if (adapter.getSelectedPosition() == -1) {
            // Animation
            AppUtils.shake(confirmButton, 250, 4, null);
            ToastUtils.show(this, getResources().getString(2132017800), 4 * 1000);
        } else {
            confirmSelection();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setTemplates(List<Kanban> templates, int selectedPosition) {
        // kanbans and the adapter data are replaced together so adapter positions keep indexing
        // kanbans.
        kanbans = templates;
        adapter.setData(templates, selectedPosition);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setKanbans(List<Kanban> kanbans) {
        // No preselection is passed here, unlike the template list.
        this.kanbans = kanbans;
        adapter.setData(kanbans, -1, -1);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            selectedListId = -1;
            finish();
            return;
        }
        // Each extra falls back to the field's current value, e.g. -1 for a missing selected id.
        selectedId = intent.getLongExtra("EXTRA_SELECTED_ID", selectedId);
        selectedListId = intent.getLongExtra("EXTRA_SELECTED_LIST_ID", selectedListId);
        cardId = intent.getLongExtra("EXTRA_CARD_ID", cardId);

        // Database reads run off the UI thread; loadList posts its results back through the root
        // view.
        BackgroundExecutor.getInstance().execute(() -> loadList(intent));
    }

    /**
     * In template mode each template's lists are loaded and the position whose id equals
     * selectedId is preselected. For example, ids [5, 8, 9] with selectedId 8 give position 1;
     * with no match the first template is chosen.
     */
    private void loadList(Intent intent) {
        if ("ACTION_TEMPLATE_SELECT".equals(action)) {
            List<Kanban> dblist = AppDatabase.getInstance().kanbanDao().getTemplates();
            int selectedPosition = 0;
            for (int i = 0; i < dblist.size(); i++) {
                Kanban template = dblist.get(i);
                template.lists = AppDatabase.getInstance().listDao().getByKanbanId(template.id);
                if (selectedId == template.id) {
                    selectedPosition = i; // Set selected position
                }
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            int finalSelectedPosition = selectedPosition;
            binding.getRoot().post(() -> setTemplates(dblist, finalSelectedPosition));
        } else if ("ACTION_KANBAN_SELECT".equals(action)) {
            List<Kanban> dblist = AppDatabase.getInstance().kanbanDao().getAll();

            List<Kanban> list2 = new ArrayList<>();

            // verify and mark validity
            boolean excludeInitSelection = intent.getBooleanExtra("EXTRA_EXCLUDE_INIT_SELECTION", false);
            // Empty collections are dropped, and so is the preselected one when
            // EXTRA_EXCLUDE_INIT_SELECTION is set. The scan goes on past the preselected id, so
            // collections after it are still checked.
            for (int i = 0; i < dblist.size(); i++) {
                Kanban kanban = dblist.get(i);
                // Loaded here so returnResult can later name the chosen list or fall back to the
                // first one.
                kanban.lists = AppDatabase.getInstance().listDao().getByKanbanId(kanban.id);
                // exclude empty kanban
                if (kanban.lists.size() == 0) {
                    list2.add(kanban);
                } else if (excludeInitSelection && kanban.id == selectedId) {
                    list2.add(kanban);
                } else if (selectedId == kanban.id) {
                    continue;
                }
            }

            // Exclude invalid kanbans
            dblist.removeAll(list2);

            // dblist now holds only the kept collections. For example, A with 2 lists, B with
            // none, and C with 1 list preselected with the exclude flag set leave just A.
            binding.getRoot().post(() -> setKanbans(dblist));
        }
    }


    @Override
    public void onBackPressed() {
        // Back is ignored; the picker is closed through its cancel and confirm buttons.
    }

    /**
     * An out-of-range position finishes without setting a result, so the caller receives the
     * default RESULT_CANCELED.
     */
    public final void confirmSelection() {
        int pos = adapter.getSelectedPosition();
        if (pos < 0 || pos >= kanbans.size()) {
            finish();
            overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
            return;
        }

        selectedTemplate = kanbans.get(pos);
        // Premium gating applies only in template mode and only when the settings require it.
        boolean isVipRequired = AppSettings.isVipRequired() && "ACTION_TEMPLATE_SELECT".equals(action);

        // Vip kanban?
        if (isVipRequired) {
            // A premium template returns at once. Otherwise the upgrade dialog opens; the picker
            // stays open with no result, and the positive button starts the purchase screen.
            if (Kanban.isPremium(selectedTemplate)) {
                returnResult();
            } else {
                ConfirmDialog.show(binding.getRoot(),
                        getResources().getString(R.string.prompt_to_upgrade),
                        AppUtils.toHtml(String.format(getResources().getString(R.string.prompt_to_upgrade_content))),
                        getResources().getString(R.string.cacel),
                        getResources().getString(R.string.upgrade),
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onPositive() {
                                Intent intent = new Intent(KanbanPickerActivity.this, BuyVipActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
            }
        } else {
            returnResult();
        }
    }

    public final void returnResult() {
        // Compile result intent.
        Intent intent = new Intent();
        if (!"ACTION_TEMPLATE_SELECT".equals(action)) {
            long id = adapter.getSelectedId();

            long listId = adapter.getSelectedListId();

            // get kanban name and list name
            String kanbanName = "";
            String listName = "";
            for (Kanban item : kanbans) {
                if (item.id == id) {
                    kanbanName = item.name;
                    // If no list has this id, listName stays empty while the given id is still
                    // returned.
                    if (listId > 0) {
                        for (KanbanList list : item.lists) {
                            if (list.id == listId) {
                                listName = list.name;
                                break;
                            }
                        }
                    } else {
                        // use the first
                        if (item.lists != null && item.lists.size() > 0) {
                            listId = item.lists.get(0).id;
                            listName = item.lists.get(0).name;
                        } else {
                            Logger.log(LOG_TAG, "quitActivity: kanban.listList is empty.");
                        }
                    }
                    break;
                }
            }

            // initialize intent

            intent.setAction("ACTION_KANBAN_SELECT");
            intent.putExtra("EXTRA_SELECTED_ID", id);
            intent.putExtra("EXTRA_SELECTED_LIST_ID", listId);
            intent.putExtra("EXTRA_RET_KANBAN_NAME", kanbanName);
            intent.putExtra("EXTRA_RET_LIST_NAME", listName);
            intent.putExtra("EXTRA_CARD_ID", cardId);
        } else {
            intent.setAction("ACTION_TEMPLATE_SELECT");
            // Template mode returns only the template id; the full item is available in
            // selectedTemplate.
            intent.putExtra("EXTRA_SELECTED_ID", adapter.getSelectedId());
        }

        // The result is set before finish so the caller receives it.
        this.setResult(RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }
}
