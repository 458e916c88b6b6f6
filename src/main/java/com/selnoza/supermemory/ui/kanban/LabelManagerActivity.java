package com.selnoza.supermemory.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.selnoza.supermemory.LabelEditorBottomDialog;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbActivityLabelManagerBinding;
import com.selnoza.supermemory.databinding.KbLabelListItemBinding;

import analytics.Analytics;
import colors.ColorPalette;
import data.AppDatabase;
import data.KanbanLabel;
import session.ClickListener;
import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * LabelManagerActivity
 * - Toolbar with back button and add button
 * - First section shows all selected labels
 *   - Click a selected label to edit or delete it
 * - Second section shows all not selected labels
 * - Users can click any not selected label to put it to the selected labels region
 * - Use 2 RecyclerView, with StaggeredGridLayoutManager
 */
public class LabelManagerActivity extends KbBaseActivity {
    public KbActivityLabelManagerBinding binding;
    public ImageView backButton;
    public Button addButton;

    // Selected label part
    public RecyclerView selectedRecycler;
    public SelectedLabelAdapter selectedAdapter;

    // Available label part
    public RecyclerView availableRecycler;
    public AvailableLabelAdapter availableAdapter;

    /**
     * The list is static, so it outlives this activity and is shared by every instance; callers
     * set it before launch and read it back after the result comes in.
     */
    public static List<KanbanLabel> selectedLabels = new ArrayList<>();
    public List<KanbanLabel> availableLabels = new ArrayList<>();

    /**
     * Zero means no owner was passed; loadLabels finishes the activity in that case.
     */
    public long ownerId = 0;     // The label's owner's id
    public int labelType = 0;    // The label type

    public String intentAction = ""; // The intent action string

    public static List<KanbanLabel> getSelectedLabels() {
        return selectedLabels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Record user access
        Analytics.recordVisit(this, "LabelManagerActivity");

        // Read intent from other activity
        readIntent();

        // Assign object field value and setup click listeners
        binding = KbActivityLabelManagerBinding.inflate(getLayoutInflater());

        // Back button listener
        backButton = binding.backButton;
        backButton.setOnClickListener(this::onBackClicked);

        // Add label button listener
        addButton = binding.addButton;
        addButton.setOnClickListener(this::onAddClicked);

        // First section of the labels which are selected
        // The span count controls how many labels are shown per line
        selectedRecycler = binding.selectedLabelsRecyclerView;  // Selected label items
        // With a horizontal staggered grid the span count is the number of rows, so selected
        // labels wrap into 4 rows and scroll sideways.
        selectedRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL));
        selectedAdapter = new SelectedLabelAdapter();
        selectedRecycler.setAdapter(selectedAdapter);

        // Second part of the labels which are NOT selected
        // The span count controls how many labels are shown per line
        availableRecycler = binding.availableLabelsRecyclerView;  // Available label items
        // Same layout as the selected section but with 6 rows of available labels.
        availableRecycler.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.HORIZONTAL));
        availableAdapter = new AvailableLabelAdapter();
        availableRecycler.setAdapter(availableAdapter);

        // Set the layout
        setContentView(binding.getRoot());
    }

    /**
     * Use this static function to set selected labels
     * - The given list replaces the current selected labels, null is ignored
     *
     * @param selected new selected labels
     */
    public static void setSelectedLabels(List<KanbanLabel> selected) {
        // A null list keeps the previous selection, which may still hold labels from an earlier
        // use of this screen.
        if (selected != null) {
            selectedLabels = selected;
        }
    }

    private void onBackClicked(View view) {
        finishOnUiThread();
    }

    /**
     * Click the add button to create a label in a builtin label editor.
     * Added labels will move to the selected.
     *
     * @param view  the clicked view
     */
    private void onAddClicked(View view) {
        showAddLabelDialog();
    }

    /**
     * Create a new label
     */
    public final void showAddLabelDialog() {
        // A new label gets a fresh id up front, and order Integer.MAX_VALUE so it sorts after
        // every existing label.
        KanbanLabel label = new KanbanLabel();
        label.id = AppDatabase.generateId(label);
        label.ownerId = ownerId;
        label.type = labelType;
        label.name = "";
        label.color = ContextCompat.getColor(this, R.color.theme_color);
        label.order = Integer.MAX_VALUE;

        LabelEditorBottomDialog labelEditor = new LabelEditorBottomDialog(label.name, label.color, 0,
                ColorPalette.getColors(this), new LabelEditorBottomDialog.LabelActionListener() {
            @Override
            public void onSave(String labelName, int labelColor) {
                // The version is only stamped on save; a cancelled dialog leaves the label out of
                // the selected list entirely.
                label.version = AppUtils.generateVersion();
                label.name = labelName;
                label.color = labelColor;

                // Added new label to selected
                getSelectedLabels().add(label);
                // The label was appended, so its index is the new size minus one, e.g. 3 labels
                // before gives position 3.
                selectedAdapter.notifyItemInserted(getSelectedLabels().size() - 1);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDelete() {
            }
        }).setMaxLength(64);

        labelEditor.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Let the activity finish
        finishOnUiThread();
    }

    /**
     * Set result, and finish the activity.
     */
    private void setResultAndFinish() {
        // The result carries only an action; the chosen labels travel through the static
        // selectedLabels list instead.
        Intent retIntent = new Intent();

        // Set return intent value
        retIntent.setAction("ACTION_EDIT_LABELS");

        // Return to previous activity
        setResult(Activity.RESULT_OK, retIntent);

        // finish is called before overridePendingTransition so the exit animation applies to this
        // closing activity.
        finish();

        // Set the finish page transition
        overridePendingTransition(R.anim.activity_anim, R.anim.activity_exit_anim);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState)
    {
        // Let labels setup
        BackgroundExecutor.getInstance().execute(this::loadLabelsInBackground);
    }

    /**
     * Call this function in a background thread
     */
    private void loadLabelsInBackground()
    {
        // Load labels
        loadLabels();
    }

    /**
     * Load labels in background, at most 32 not selected labels are loaded.
     */
    public final void loadLabels() {
        // Read intent
        Intent intent = readIntent();

        // Runs on a background thread; finishOnUiThread is used because the activity may only be
        // finished from the UI thread.
        ownerId = intent.getLongExtra("EXTRA_OWNER_ID", ownerId);
        if (ownerId == 0) {
            Logger.error("LabelManagerActivity", "initialize: owner id is not set");
            finishOnUiThread();
            return;
        }

        labelType = intent.getIntExtra("EXTRA_LABEL_TYPE", labelType);

        // Selected labels are all initialized via static call
        String selectedLabelStr = "";
        List<Object> selectedNames = new ArrayList<>();
        // Builds one "Name <> ?" clause per selected label so already selected names are excluded,
        // e.g. two labels give " AND  Name <> ? AND Name <> ?" with two bound names.
        for (int i = 0; i < selectedLabels.size(); i++) {
            KanbanLabel label = selectedLabels.get(i);
            if (i == 0) {
                selectedLabelStr += " Name <> ?";
            } else {
                selectedLabelStr += " AND Name <> ?";
            }
            selectedNames.add(String.valueOf(label.name));
        }
        // The leading AND joins the filter to "Type = ..."; with no selected labels the filter
        // stays empty and nothing is excluded.
        if (!TextUtils.isEmpty(selectedLabelStr)) {
            selectedLabelStr = " AND " + selectedLabelStr;
        }

        // Will load the 32 most recently modified labels
        int totalCount = 32;

        // Names are bound as arguments rather than formatted in, while type and limit are integers
        // formatted directly.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(
                String.format("SELECT DISTINCT(Name) AS Name, Color FROM KbLabels " +
                        " WHERE Type = %1$d " +
                        " %2$s " +     // Not selected filter
                        " ORDER BY LastModified DESC " +
                        " LIMIT %3$d", labelType, selectedLabelStr, totalCount),
                selectedNames.toArray());

        List<KanbanLabel.LabelQueryRow> labels = AppDatabase.getInstance().labelDao().queryLabelRows(query);
        List<KanbanLabel> ret = new ArrayList<>();

        // Fetch result from database and add results to label list
        for (KanbanLabel.LabelQueryRow label : labels) {
            // Query rows have only name and color, so each becomes a new label with a fresh id for
            // the current owner; version is set to that id.
            KanbanLabel temp = new KanbanLabel();
            temp.id = AppDatabase.generateId(temp);
            temp.ownerId = ownerId;
            temp.name = label.name;
            temp.color = label.color;
            temp.type = labelType;
            temp.order = Integer.MAX_VALUE;
            temp.version = temp.id;
            ret.add(temp);
        }

        // Set labels to adapters on UI thread
        runOnUiThread(() -> updateLabels(ret));
    }

    /**
     * Read intent and intent action
     *
     * @return the input intent, its action is cached in field intentAction
     */
    public final Intent readIntent() {
        Intent intent = getIntent();

        // Firstly assume intent has data, read it to class field
        if (intent == null) {
            Logger.error("LabelManagerActivity", "initialize: intent should NOT be null");
            return null;
        } else {
            // Only the action is cached here; the extras are read later in loadLabels.
            intentAction = intent.getAction();
        }

        return intent;
    }

    /**
     * Set the result and finish the activity on the UI thread
     */
    public final void finishOnUiThread() {
        runOnUiThread(() -> setResultAndFinish());
    }

    /**
     * Update labels, do it on UI thread
     *
     * @param labels    new queried label from database, it is set to availableLabels
     */
    private void updateLabels(List<KanbanLabel> labels) {
        // Selected labels are all initialized via static call, so do not initialize them here

        selectedAdapter.notifyDataSetChanged();

        // Build all available labels
        availableLabels = labels;
        // Replacing the list wholesale needs a full refresh since positions no longer match.
        availableAdapter.notifyDataSetChanged();
    }

    /**
     * View holder of the RecyclerView, base is used to hold all commonly needed views
     */
    public abstract class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        public LabelViewHolder(KbLabelListItemBinding binding) {
            super(binding.getRoot());

            labelText = binding.labelTextView;
        }
    }

    /**
     * SelectedLabelAdapter
     * - Click a selected label to edit or delete it in a dialog
     */
    public class SelectedLabelAdapter extends RecyclerView.Adapter<SelectedLabelAdapter.SelectedLabelViewHolder> {

        public class SelectedLabelViewHolder extends LabelViewHolder {
            public SelectedLabelViewHolder(KbLabelListItemBinding binding) {
                super(binding);

                // Single click opens the label editor
                binding.getRoot().setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // Get layout position of the holder
                        int layoutPosition = getLayoutPosition();
                        // The layout position is captured once; edit and delete below reuse it, so
                        // they assume the list has not shifted while the dialog was open.
                        KanbanLabel label = getSelectedLabels().get(layoutPosition);

                        LabelEditorBottomDialog labelEditor = new LabelEditorBottomDialog(label.name, label.color, 1,
                                ColorPalette.getColors(LabelManagerActivity.this),
                                new LabelEditorBottomDialog.LabelActionListener() {
                                    @Override
                                    public void onSave(String labelName, int labelColor) {

                                        label.version = AppUtils.generateVersion();
                                        label.name = labelName;
                                        label.color = labelColor;

                                        // Refresh the edited label
                                        notifyItemChanged(layoutPosition);
                                    }

                                    @Override
                                    public void onDelete() {
                                        // Remove from selected list
                                        getSelectedLabels().remove(layoutPosition);

                                        // Use notifyItemRemoved instead of notifyItemChange to refresh the recycler view
                                        notifyItemRemoved(layoutPosition);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }).setMaxLength(64);

                        labelEditor.showDialog(getSupportFragmentManager());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
           return getSelectedLabels().size();
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedLabelViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Set label name and colors to the item
         *
         * @param holder     the item view holder
         * @param position   the item position in the list
         */
        public void bindItem(@NonNull SelectedLabelViewHolder holder, int position) {
            KanbanLabel label = getSelectedLabels().get(position);

            int labelColor = label.color;

            // Settings of the label
            holder.labelText.setText(label.name);
            holder.labelText.setTextColor(AppUtils.contrastTextColor(labelColor));
            AppUtils.tintDrawable(holder.labelText.getBackground(), labelColor);
        }

        @NonNull
        @Override
        public SelectedLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflate the item layout
            KbLabelListItemBinding rowBinding = KbLabelListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SelectedLabelViewHolder(rowBinding);
        }
    }

    /**
     * Adapter for available labels
     * - Click to add the label to the selection list
     */
    public class AvailableLabelAdapter extends RecyclerView.Adapter<AvailableLabelAdapter.AvailableLabelViewHolder> {

        public class AvailableLabelViewHolder extends LabelViewHolder {
            public AvailableLabelViewHolder(KbLabelListItemBinding binding) {
                super(binding);

                // Single click will move the label from not selected list to selected list
                binding.getRoot().setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // Get layout position of the holder
                        int layoutPosition = getLayoutPosition();

                        // Removed by object and appended to the selected list, so the label moves
                        // between sections without copying.
                        KanbanLabel label = availableLabels.get(layoutPosition);

                        // Remove from available list
                        availableLabels.remove(label);
                        notifyItemRemoved(layoutPosition);

                        // Add to selected
                        getSelectedLabels().add(label);
                        // The label lands at the end of the selected list, so its index is size
                        // minus one.
                        selectedAdapter.notifyItemInserted(getSelectedLabels().size() - 1);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return availableLabels.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AvailableLabelViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Set label name and colors to the item
         *
         * @param holder     the item view holder
         * @param position   the item position in the list
         */
        public void bindItem(@NonNull AvailableLabelViewHolder holder, int position) {
            KanbanLabel label = availableLabels.get(position);

            int labelColor = label.color;

            // Settings of the label
            holder.labelText.setText(label.name);
            holder.labelText.setTextColor(AppUtils.contrastTextColor(labelColor));

            // Tint the label background
            AppUtils.tintDrawable(holder.labelText.getBackground(), labelColor);
        }

        @NonNull
        @Override
        public AvailableLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflate the item layout
            KbLabelListItemBinding rowBinding = KbLabelListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AvailableLabelViewHolder(rowBinding);
        }
    }
}
