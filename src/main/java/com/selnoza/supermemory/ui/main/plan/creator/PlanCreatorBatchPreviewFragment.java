/*
 * Shows the plans generated for a batch as an editable list before they are saved, reading and
 * changing PlanCreatorViewModel.items in place. The inner PreviewAdapter keeps no copy of that
 * list, so every edit pairs a list change with a notify call, mostly with an int payload that
 * rebinds only the affected views. Each row lets the user delete a plan, change its time (which
 * re-sorts the list by time), rename it in a bottom dialog, or edit its content in the HTML editor
 * activity. Content travels to and from that editor through the ClipboardHelper singleton, with
 * editPosition recording which row was opened.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.TextEditorBottomDialog;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorBatchPreviewBinding;
import com.selnoza.supermemory.databinding.PlanPreviewItemBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import AppLogger.AppUtils;
import AppLogger.ClipboardHelper;
import app.util.Logger;

import session.DateTimePicker;

public class PlanCreatorBatchPreviewFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorHost {
    private final String tag = PlanCreatorBatchPreviewFragment.class.getSimpleName();

    PlanCreatorViewModel viewModel;
    FragmentPlanCreatorBatchPreviewBinding binding;
    RecyclerView recyclerView;

    PreviewAdapter adapter;

    private Long anchorTime = new Long(0L);
    private StringBuffer buffer = null;
    /**
     * Row whose content is open in the HTML editor, -1 until one is launched; the result callback
     * checks it against the list size again because the list may change in the meantime.
     */
    private int editPosition = -1;

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public boolean canProceed() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared with the other creator steps through the activity scope.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);
        if (viewModel.plan == null) {
            Logger.error(tag, "onCreate(): " + "creatorViewModel.workingPlan is null.");
            requireActivity().finish();
        }

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started; launchEditor uses the launcher later.
        editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // 编辑完成，将结果写回对应计划
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            String action = result.getData().getAction();
                            if (action == null) {
                                return;
                            }
                            // The editor's result comes back through ClipboardHelper, not the
                            // Intent; html and text are each copied only if present, so a missing
                            // part leaves the plan's old value.
                            if (action.equals("ACTION_SHARED_MEMORY")) { // 从html编辑返回
                                if (editPosition >= 0 && editPosition < viewModel.items.size()) {
                                    Plan plan = viewModel.items.get(editPosition);
                                    ClipboardHelper helper = ClipboardHelper.getInstance();
                                    if (helper.hasHtml()) {
                                        plan.setContentHtml(helper.getHtml().toString());
                                    }
                                    if (helper.hasText()) {
                                        plan.setContentText(helper.getText().toString());
                                    }
                                    // The content payload rebinds only that row's content text.
                                    adapter.notifyItemChanged(editPosition, PLAN_PAYLOAD_CONTENT);
                                }
                            }
                        }
                    }
                });
    }

    ActivityResultLauncher editorLauncher;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPlanCreatorBatchPreviewBinding.inflate(inflater, container, false);

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));

        adapter = new PreviewAdapter();
        recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    }

    /**
     * Payloads for partial rebinds; they arrive boxed as Integer in the payload list and are
     * unboxed in the switch of bindItemPayloads. Several can reach one bind when notifications are
     * merged.
     */
    private static final int PLAN_PAYLOAD_INDEX = 1;
    private static final int PLAN_PAYLOAD_STATUS = 2;
    private static final int PLAN_PAYLOAD_TITLE = 3;
    private static final int PLAN_PAYLOAD_CONTENT = 4;
    private static final int PLAN_PAYLOAD_DELETE_BUTTON = 5;

    class PreviewAdapter extends RecyclerView.Adapter<PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder> {
        /**
         * The date pattern comes from resources, while the time uses the fixed 24-hour HH:mm form.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.str_simple_date_format));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        @NonNull
        @Override
        public PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PlanPreviewItemBinding binding = PlanPreviewItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list live, so any size change must be announced with a notify call
            // before the next layout.
            return viewModel.items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder holder, int position, @NonNull List<Object> payloads) {
            bindItemPayloads(holder, position, payloads);
        }

        private void bindItem(PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder holder, int position) {
            // 如果只有一个备忘，则删除按钮隐藏
            if (position == 0 && viewModel.items.size() == 1) {
                holder.deleteButton.setVisibility(View.INVISIBLE);  // 隐藏
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            Plan plan = viewModel.items.get(position);
            Calendar pcalendar = Calendar.getInstance();
            pcalendar.setTimeInMillis(plan.getTime());
            holder.indexText.setText("" + (position + 1));
            // dateText gets the HH:mm time, statusText the formatted date and timeText the
            // AppUtils day label; the STATUS payload sets the same three.
            holder.dateText.setText(timeFormat.format(pcalendar.getTime()));
            holder.statusText.setText(dateFormat.format(pcalendar.getTime()));
            holder.timeText.setText(AppUtils.formatDay(requireActivity(), pcalendar.getTimeInMillis()));
            holder.titleText.setText(plan.getTitle());
            holder.contentText.setText(plan.getContent());
        }

        private void bindItemPayloads(PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind, as happens after notifyItemRangeChanged
            // without a payload.
            if (payloads.size() == 0) {
                bindItem(holder, position);
            } else {
                Plan plan = viewModel.items.get(position);
                for (Object payload : payloads) {
                    // Each payload updates only its own views; the position passed in is current,
                    // so INDEX simply renumbers from it.
                    switch ((int) payload) {
                        case PLAN_PAYLOAD_INDEX:
                            holder.indexText.setText("" + (position + 1));
                            break;
                        case PLAN_PAYLOAD_STATUS:
                            Date lastdt = new Date(plan.getTime());
                            holder.dateText.setText(timeFormat.format(lastdt));
                            holder.statusText.setText(dateFormat.format(lastdt));
                            holder.timeText.setText(AppUtils.formatDay(requireActivity(), plan.getTime()));
                            break;
                        case PLAN_PAYLOAD_CONTENT:
                            holder.contentText.setText(plan.getContent());
                            break;
                        case PLAN_PAYLOAD_TITLE:
                            holder.titleText.setText(plan.getTitle());
                            break;
                        case PLAN_PAYLOAD_DELETE_BUTTON:
                            // 如果只有一个备忘，则删除按钮隐藏
                            if (position == 0 && viewModel.items.size() == 1) {
                                holder.deleteButton.setVisibility(View.INVISIBLE);  // 隐藏
                            } else {
                                holder.deleteButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Unknown payloads are logged and fall back to a full bind.
                        default:
                            Logger.error(tag, "PlansAdapter:onBindViewHolder() - not supported payload = " + payload);
                            bindItem(holder, position);
                            break;
                    }
                }
            }
        }

        class PreviewViewHolder extends RecyclerView.ViewHolder {
            ImageView deleteButton;
            TextView indexText;
            DrawableTextView statusText;
            TextView dateText;
            ViewGroup dateRow;
            TextView timeText;
            TextView titleText;
            TextView contentText;

            public PreviewViewHolder(PlanPreviewItemBinding itemView) {
                super(itemView.getRoot());
                PlanCreatorBatchPreviewFragment.PreviewAdapter.PreviewViewHolder self = this;

                deleteButton = itemView.deleteButton;
                // Listeners are set once per holder; the handlers look up the row's current
                // position at click time, since holders are reused for other rows.
                deleteButton.setOnClickListener(v -> self.onDeleteClicked(v));

                indexText = itemView.indexText;
                dateText = itemView.dateText;
                statusText = itemView.statusText;
                timeText = itemView.timeText;
                dateRow = itemView.dateRow;
                dateRow.setOnClickListener(v -> self.onDateClicked(v));

                titleText = itemView.titleText;
                titleText.setOnClickListener(v -> self.onTitleClicked(v));

                contentText = itemView.contentText;
                contentText.setOnClickListener(v -> self.onContentClicked(v));
            }

            private void onDeleteClicked(View view) {
                deleteItem();
            }

            private void onDateClicked(View view) {
                int pos = getLayoutPosition();
                Plan plan = viewModel.items.get(pos);

                DateTimePicker.show(binding.getRoot(),
                        getResources().getString(R.string.str_set_date),
                        getResources().getString(R.string.str_set), plan.getTime(),
                    null, 0L, true, new DateTimePicker.DateTimeCallback() {
                        @Override
                        public void onDateTimeSet(long time) {
                            plan.setTime(time);
                            // Sorting uses the holder's position at callback time rather than pos;
                            // the plan object is already updated, and sortItem moves it if it now
                            // breaks the time order.
                            PreviewAdapter.this.sortItem(getLayoutPosition());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            }

            private void onTitleClicked(View view) {
                int pos = getLayoutPosition();
                Plan plan = viewModel.items.get(pos);
                new TextEditorBottomDialog(plan.getTitle(),
                        getResources().getString(R.string.str_title),
                        AppUtils.getAttrColor(requireActivity(), R.attr.colorPrimary),
                        new TextEditorBottomDialog.OnInputListener() {
                            @Override
                            public void onInput(String text) {
                                // A blank or whitespace-only entry leaves the title unchanged;
                                // otherwise the trimmed text is stored and only the title view
                                // rebinds, at the position captured when the dialog opened.
                                if (!TextUtils.isEmpty(text.trim())) {  // 不允许标题为空，标题为空则不做修改
                                    plan.setTitle(text.trim());
                                    notifyItemChanged(pos, PLAN_PAYLOAD_TITLE);
                                }
                            }
                        }).show(getParentFragmentManager(), null);
            }

            private void onContentClicked(View view) {
                launchEditor();
            }

            private void launchEditor() {
                editPosition = getLayoutPosition();
                // NO_POSITION (-1) or a stale index stops here, before anything is written to the
                // clipboard helper.
                if (editPosition < 0 || editPosition >= viewModel.items.size()) {
                    Logger.error(tag, "launchHtmlEditorActivity: invalid posOfDescEditing = " + editPosition);
                    return ;
                }

                Plan plan = viewModel.items.get(editPosition);
                // The plan's current html and text go into the ClipboardHelper singleton for the
                // editor to read; the callback in onCreate reads the edited values back from it.
                ClipboardHelper helper = ClipboardHelper.getInstance();
                helper.setHtml(plan.getContentHtml());
                helper.setText(plan.getContentText());

                Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
                // The result callback acts only when the returned Intent carries this same action
                // string.
                intent.setAction("ACTION_SHARED_MEMORY");
                intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.str_editor_title));
                intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.getMaxInputCount());
                editorLauncher.launch(intent);
            }

            public void deleteItem() {
                // The position is NO_POSITION while the holder's place is unknown, and the tap is
                // then ignored.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= viewModel.items.size()) {
                    return;
                }
                viewModel.items.remove(pos);
                PreviewAdapter.this.notifyItemRemoved(pos);
                // Rows after the removed one move up by one and need new numbers. Example:
                // deleting row 1 of 5 leaves 4, so rows 1 to 3 get the index payload; deleting the
                // last row skips this.
                if (pos <= viewModel.items.size() - 1) {
                    PreviewAdapter.this.notifyItemRangeChanged(pos, viewModel.items.size() - pos, PLAN_PAYLOAD_INDEX);
                }
                // 如果只有一个备忘，则删除按钮隐藏
                if (viewModel.items.size() == 1) {
                    PreviewAdapter.this.notifyItemChanged(0, PLAN_PAYLOAD_DELETE_BUTTON);
                }
                // Keeps the batch count in step with the list, so the count step and the free-user
                // limit see the new size.
                viewModel.setRate(viewModel.items.size());
            }
        }

        /**
         * Moves the plan at pos to its time-ordered place after its time was edited. If it still
         * sits between its neighbours, only its time views refresh; otherwise it is removed and
         * inserted before the first plan with a strictly later time, so equal times go after the
         * existing ones.
         */
        private void sortItem(int pos) {
            List<Plan> plans = viewModel.items;
            Plan me = plans.get(pos);
            boolean needSort = false;
            if (pos - 1 >= 0) {
                needSort = (me.getTime() < plans.get(pos - 1).getTime());
            }
            if (!needSort) {
                if (pos + 1 < plans.size()) {
                    needSort = (me.getTime() > plans.get(pos + 1).getTime());
                }
            }
            if (!needSort) {
                notifyItemChanged(pos, PLAN_PAYLOAD_STATUS);
                return;
            }
            // 删除原来
            plans.remove(pos);  // 删除指定位置的item
            notifyItemRemoved(pos); // 删除动画
            // 查找新位置
            int newPos = -1;
            // Example: times 10, 20, 30, 40 with row 3 changed to 15; after removal the list is
            // 10, 20, 30, the first later time is 20 at index 1, so the plan goes in at 1.
            for (int i = 0; i < plans.size(); i++) {
                Plan p = plans.get(i);
                if (me.getTime() < p.getTime()) {
                    newPos = i;
                    break;
                }
            }
            // 插入新位置（开启动画）
            if (newPos != -1) { // 插入
                // 将新item插入数据源中
                plans.add(newPos, me);
                // 更新新显示
                notifyItemInserted(newPos);
                // Items between the old and new positions have shifted by one and get a full rebind
                // so their numbers are updated.
                int from = Math.min(pos, newPos + 1);
                // In that example from is min(3, 2) = 2, so rows 2 and 3 are fully rebound and
                // renumbered, while the inserted row is bound by notifyItemInserted; when a plan
                // moves down, from is its old position.
                if (from <= plans.size() - 1) {
                    notifyItemRangeChanged(from, plans.size() - from); // 刷新编号
                }

                recyclerView.smoothScrollToPosition(newPos); // 滚动到指定位置
            } else { // 放到最后
                // 将新item插入数据源中
                plans.add(me);
                // 更新新显示
                notifyItemInserted(plans.size() - 1);
                // No later time exists, so the plan goes last; rows 0 to size-2 get the index
                // payload because rows after the old position moved up by one.
                notifyItemRangeChanged(0, plans.size() - 1, PLAN_PAYLOAD_INDEX); // 刷新编号
                recyclerView.smoothScrollToPosition(plans.size() - 1); // 滚动到指定位置
            }
        }
    }
}
