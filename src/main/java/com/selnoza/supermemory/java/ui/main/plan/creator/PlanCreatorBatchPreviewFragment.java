/*
 * Shows the batch of StudyPlan records held in the activity-scoped PlanCreatorViewModel as a
 * vertical list, where each record's time, name and content can be edited and rows can be deleted.
 * The inner adapter reads and changes viewModel.records directly. It signals edits with integer
 * payloads (1 position label, 2 time fields, 3 name, 4 content, 5 delete button visibility), so
 * only the affected views of a row are rebound. Changing a time re-sorts that record by next event
 * time. Content edits open an HTML editor activity: data passes through SharedMemoryHolder, and
 * posOfDescEditing remembers the row until the result callback writes the data back. onCreate must
 * run before onCreateView, because the adapter reads viewModel.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorBatchPreviewBinding;
import com.selnoza.supermemory.databinding.PlanPreviewItemBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.TextEditorBottomDialog;

import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import app.widget.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import plan.StudyPlan;

public class PlanCreatorBatchPreviewFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorCallback {

    public FragmentPlanCreatorBatchPreviewBinding binding;
    public RecyclerView recyclerView;
    public PreviewAdapter adapter;
    public PlanCreatorViewModel viewModel;
    public final String TAG = "PlanCreatorBatchPreviewFragment";

    /**
     * Always returns true, so nothing on this screen blocks leaving it, even with edits in
     * progress.
     */
    @Override
    public boolean canLeave() {
        return true;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }


    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
        /**
         * Initialized when the adapter is constructed, which calls getResources(); the adapter is
         * therefore only built in onCreateView, while the fragment is attached.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format_medium_without_year));
        public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        @NonNull
        @Override
        public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PlanPreviewItemBinding binding = PlanPreviewItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);

            return new PreviewViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Binding data for item with position
         *
         * @param pos position
         */
        public void bindItem(PreviewViewHolder holder, int pos) {

            // The delete button is hidden only when exactly one row remains, so the last record
            // cannot be removed. INVISIBLE rather than GONE keeps the row layout from shifting.
            if(pos == 0 && viewModel.records.size() == 1) {
                // 列表首具备2个及以上Item时，显示删除按钮，单独1个时，保持占位，但不显示
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            StudyPlan record = viewModel.records.get(pos);
            Calendar calendar = Calendar.getInstance();
            // The record's next event time in milliseconds drives the time, date and weekday texts
            // below.
            calendar.setTimeInMillis(record.getNextEventTime());

            // Labels are 1-based: the row at position 0 shows "1".
            holder.positionText.setText("" + (pos+1));
            holder.timeText.setText(timeFormat.format(calendar.getTime()));
            holder.dateText.setText(dateFormat.format(calendar.getTime()));
            holder.relativeTimeText.setText(Utilities.weekdayName(requireActivity(), calendar.getTimeInMillis()));
            holder.descriptionText.setText(record.getName());
            holder.contentText.setText(record.getDisplayText());
        }

        /**
         * Binding data for item with position
         *
         * @param pos position
         */
        public void bindItemPayloads(PreviewViewHolder holder, int pos,  List payloads) {

            // RecyclerView passes an empty payload list when no partial update was requested, so
            // an empty list means a full rebind.
            if(payloads.size() == 0) {
                bindItem(holder, pos);
                return;
            }

            StudyPlan record = viewModel.records.get(pos);
            // Every payload this class sends is an Integer. Several notifications for one row can
            // arrive merged into one list, and each code is applied in turn.
            for(int i: (List<Integer>)payloads) {
                switch(i){
                    case 1:
                        // position
                        holder.positionText.setText("" + (pos+1));
                        break;
                    case 2:
                        Date time = new Date(record.getNextEventTime());
                        holder.timeText.setText(timeFormat.format(time));
                        holder.dateText.setText(dateFormat.format(time));
                        holder.relativeTimeText.setText(Utilities.weekdayName(requireActivity(), record.getNextEventTime()));
                        break;
                    case 3:
                        holder.descriptionText.setText(record.getName());
                        break;
                    case 4:
                        holder.contentText.setText(record.getDisplayText());
                        break;
                    case 5:
                        // 列表首具备2个及以上Item时，显示删除按钮，单独1个时，保持占位，但不显示
                        if(pos == 0 && viewModel.records.size() == 1) {
                            holder.deleteButton.setVisibility(View.INVISIBLE);
                        } else {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    // An unrecognised code is logged and the whole row is rebound, so the row
                    // still ends up correct.
                    default:
                        Logger.error(TAG, "PlansAdapter:onBindViewHolder() - not supported payload = " + i);
                        bindItem(holder, pos);
                        break;
                }
            }

        }

        @Override
        public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position,  @NonNull List<Object> payloads) {
            bindItemPayloads(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return viewModel.records.size();
        }

        /**
         * Keeps records in ascending next-event-time order after the record at position has had
         * its time changed. Rows the move shifts are refreshed so their position labels stay
         * right.
         */
        public final void repositionItem(int position) {
            List<StudyPlan> records = viewModel.records;

            StudyPlan moved = records.get(position);
            // 因为相邻位置的时间可能是有重复的，所以如果时间一致的卡片在相邻位置时，实际上已经是顺序的了，此时不应移动
            boolean need = (position - 1 >= 0 && moved.getNextEventTime() < records.get(position - 1).getNextEventTime()) ||
                    (position + 1 < records.size() && moved.getNextEventTime() > records.get(position + 1).getNextEventTime());
            if (need) {
                records.remove(position);

                notifyItemRemoved(position);
                // 从前往后找，找到第一个大于移动Item的，插上去
                int target = -1;
                for(int i = 0; i < records.size(); i++) {
                    StudyPlan scanned = records.get(i);

                    if (moved.getNextEventTime() < scanned.getNextEventTime()) {
                        target = i;
                        break;
                    }
                }

                if(target != -1) {
                    records.add(target, moved);
                    notifyItemInserted(target);
                    // Rows between the old and new positions have shifted by one, so their position
                    // labels are stale; refresh from the first such row when at least one exists.
                    int from = Math.min(position, target + 1);
                    // Skips the refresh when from is past the last row, which would give a zero or
                    // negative count.
                    if(from <= records.size() - 1) {
                        notifyItemRangeChanged(from, records.size() - from);
                    }

                    recyclerView.smoothScrollToPosition(target);

                } else {
                    // 添加到最后面
                    records.add(moved);
                    notifyItemInserted(records.size() - 1);
                    notifyItemRangeChanged(0, records.size() - 1, 1);
                    recyclerView.smoothScrollToPosition(records.size() - 1);
                }
            } else {
                // Order is already correct, so only the time, date and weekday views of this row
                // are refreshed.
                this.notifyItemChanged(position, 2);
            }
        }

        /**
         * Maps the generic binding ids to their roles here, e.g. icon is the delete button and
         * contentLayout is the clickable date area.
         */
        public class PreviewViewHolder extends RecyclerView.ViewHolder {
            public ImageView deleteButton;
            public TextView positionText;
            public TextView timeText;
            public DrawableTextView dateText;
            public TextView relativeTimeText;
            public ViewGroup dateContainer;
            public TextView descriptionText;
            public TextView contentText;

            public PreviewViewHolder(PlanPreviewItemBinding binding) {
                super(binding.getRoot());
                deleteButton = binding.icon;
                // Listeners are set once per holder. Each handler looks up its position when
                // clicked, so a recycled holder acts on the row it currently shows.
                deleteButton.setOnClickListener(this::onDeleteClicked);
                positionText = binding.entryCount;
                timeText = binding.specialValue;
                dateText = binding.actionButton;
                relativeTimeText = binding.specialEnd;
                dateContainer = binding.contentLayout;
                dateContainer.setOnClickListener(this::onDateClicked);
                descriptionText = binding.entrySpecify;
                descriptionText.setOnClickListener(this::onDescriptionClicked);
                contentText = binding.specialName;
                contentText.setOnClickListener(this::onContentClicked);
            }

            private void  onDeleteClicked(View v) {
                deleteItem();
            }

            private void onDateClicked(View v) {
                // The record is fetched when the picker opens. The selection callback asks
                // getLayoutPosition() again, because the list may have changed while the dialog
                // was open.
                StudyPlan record = viewModel.records.get(this.getLayoutPosition());

                DateTimePickerDialog.showWithTitle(
                        binding.getRoot(),
                        getResources().getString(R.string.select_card_time_title),
                        getResources().getString(R.string.time_set_title),
                        record.getNextEventTime(),
                        null,
                        0L,
                        true,
                        new DateTimePickerDialog.DateTimeCallback() {
                            @Override
                            public void onDateTimeSelected(long dateTime) {
                                // The new time is stored before repositionItem runs, since the
                                // ordering checks read getNextEventTime().
                                record.setNextEventTime(dateTime);
                                repositionItem(getLayoutPosition());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            private void onDescriptionClicked(View v) {
                // The position is captured when the dialog opens and reused for the refresh when
                // input arrives.
                int position = this.getLayoutPosition();
                StudyPlan record = viewModel.records.get(position);

                new TextEditorBottomDialog(
                        record.getName(),
                        getResources().getString(R.string.please_input_card_description_title),
                        new TextEditorBottomDialog.InputListener() {
                            @Override
                            public void onInput(String text) {
                                // Empty or whitespace-only input is ignored and the name stays as
                                // it was. Otherwise the trimmed text is saved and only the name
                                // view is refreshed.
                                if (!TextUtils.isEmpty(text.trim())) {
                                    record.setName(text.trim());
                                    PreviewAdapter.this.notifyItemChanged(position, 3);
                                }
                            }
                        }
                ).show(PlanCreatorBatchPreviewFragment.this.getParentFragmentManager(), null);

            }

            private void onContentClicked(View v) {
                launchHtmlEditor();
            }

            public final void launchHtmlEditor() {
                // Stored in a fragment field because the result comes back later in the launcher
                // callback registered in onCreate. Only one content edit can be in progress at a
                // time.
                posOfDescEditing = this.getLayoutPosition();
                if (posOfDescEditing < 0 || posOfDescEditing >= viewModel.records.size()) {
                    Logger.error(TAG, "launchHtmlEditorActivity: invalid posOfDescEditing = " + posOfDescEditing);
                    return;
                }

                StudyPlan plan = viewModel.records.get(posOfDescEditing);
                // Content and note go to the editor through the SharedMemoryHolder singleton
                // rather than intent extras. The ACTION_SHARED_MEMORY action marks this, and the
                // result callback checks that action before reading the holder back.
                SharedMemoryHolder smh = SharedMemoryHolder.getInstance();
                smh.setContent(plan.getContent());
                smh.setNote(plan.getNote());
                Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
                intent.setAction("ACTION_SHARED_MEMORY");
                intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.set_plan_description_title));
                // The editor's input limit comes from the plan's own estimate of how many bytes it
                // allows.
                intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.estimateBytesAllowForTextInput());
                activityLauncher.launch(intent);
            }

            /**
             * Delete one record
             *
             */
            public void deleteItem() {
                // NO_POSITION occurs while the adapter has pending updates. Both it and an
                // out-of-range index make the click do nothing.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= viewModel.records.size()) {
                    return;
                }

                viewModel.records.remove(pos);
                notifyItemRemoved(pos);

                // Rows after the removed one moved up by one and are relabelled with payload 1.
                // Example: with 4 rows, deleting position 1 leaves 3, and rows 1 and 2 now show
                // "2" and "3".
                if(pos <= viewModel.records.size() - 1) {
                    notifyItemRangeChanged(pos, viewModel.records.size() - pos, 1);
                }

                // Once a single row remains, payload 5 hides its delete button.
                if(viewModel.records.size() == 1) {
                    notifyItemChanged(0, 5);
                }

                // Reports the new record count to the view model after every successful deletion.
                viewModel.setCount(viewModel.records.size());
            }

        }

    }

    /**
     * -1 means no content edit has been started. The callback's range check rejects it.
     */
    public int posOfDescEditing = -1;
    public  ActivityResultLauncher activityLauncher;
    public Long selectedId = new Long(0);
    public StringBuffer textBuffer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained from the host activity's ViewModelStore, so the records outlive this fragment,
        // and any fragment of the same activity gets the same instance.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);
        // Without a memoryPlan the activity is asked to finish, but this method still goes on to
        // register the result launcher.
        if (viewModel.memoryPlan == null) {
            Logger.error(TAG, "onCreate(): creatorViewModel.workingPlan is null.");
            requireActivity().finish();
        }

        // Activity-result launchers must be registered before the fragment reaches STARTED, which
        // is why this happens in onCreate rather than at launch time.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // On RESULT_OK the returned intent is expected to be present; its
                            // action confirms that the editor used the shared-memory exchange.
                            String action = result.getData().getAction();
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                // Guards against the list having shrunk, for example through a
                                // deletion, while the editor was open.
                                if (posOfDescEditing < 0 || posOfDescEditing >= viewModel.records.size()) {
                                    return;
                                }


                                StudyPlan plan = viewModel.records.get(posOfDescEditing);
                                SharedMemoryHolder smh = SharedMemoryHolder.getInstance();
                                // Only the fields the holder reports as filled are copied back, so
                                // a missing content or note keeps the plan's current value.
                                if(smh.hasContent()) {
                                    plan.setContent(smh.getContent().toString());
                                }
                                if(smh.hasNote()) {
                                    plan.setNote(smh.getNote().toString());
                                }

                                // Payload 4 rebinds only the content text of the edited row.
                                adapter.notifyItemChanged(posOfDescEditing, 4);
                            }
                        }
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentPlanCreatorBatchPreviewBinding.inflate(inflater, container, false);
        // recycler view相关
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL,false));
        // Created here, not in onCreate, so that viewModel is already set and the adapter's date
        // format can read resources.
        adapter = new PreviewAdapter();
        recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }
}
