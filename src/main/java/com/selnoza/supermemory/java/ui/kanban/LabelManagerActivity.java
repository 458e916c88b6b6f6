/*
 * Lets the user choose labels for one owner: an upper grid shows the labels already chosen, and a
 * lower grid offers recently used labels of the same type whose names are not yet chosen. The
 * chosen list is the static sharedLabels, which outlives the activity and is set and read through
 * the static accessors. The result intent carries only an action, so the selection itself stays in
 * that list. onCreate builds both grids, then onCreateContinue hands reloadLabels to the
 * background executor; loadLabels queries the database and posts showLabels back to the UI thread.
 * Tapping an offered label moves it into the chosen list, tapping a chosen label opens an editor
 * to rename, recolor or delete it, and the add button creates a new one.
 */
package com.selnoza.supermemory.java.ui.kanban;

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
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.account.ColorPalettes;
import app.database.migration.AppDbManager;
import app.database.migration.KbLabel;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import com.selnoza.supermemory.databinding.KbActivityLabelManagerBinding;
import com.selnoza.supermemory.databinding.KbLabelListItemBinding;
import com.selnoza.supermemory.java.common.LabelEditorBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 看板标签管理
 */
public class LabelManagerActivity extends KbBaseActivity {
    /**
     * Labels offered for selection. It starts empty, so the lower grid shows nothing until
     * showLabels swaps in the query result. The adapter reads it through getAvailableLabels on
     * every bind and count.
     */
    public List availableLabels = new ArrayList();
    /**
     * Selected labels, static so the list outlives this activity. Both adapters and the add dialog
     * append to it or remove from it in place, and loadLabels excludes its names from the query.
     */
    public static List sharedLabels = new ArrayList();

    /**
     * Owner stamped on the labels created here. 0 means unset, and loadLabels closes the screen
     * when the intent leaves it at 0.
     */
    public long ownerId = 0;
    /**
     * Label type used both to filter the query and to stamp created labels. It stays 0 when the
     * intent has no EXTRA_LABEL_TYPE.
     */
    public int labelType = 0;
    /**
     * Intent action, recorded by parseIntent.
     */
    public String action = "";

    public KbActivityLabelManagerBinding binding;

    /**
     * 顶部导航栏
     */
    // 返回
    public ImageView bntClose;
    // 添加
    public Button bntAdd;

    /**
     * 选中的标签列表
     */
    // 标签列表
    public RecyclerView selectedRecycler;
    // 标签列表适配器
    public SelectedLabelAdapter selectedAdapter;

    /**
     * 可选的标签列表
     */
    // 标签列表
    public RecyclerView availableRecycler;
    // 标签列表适配器
    public AvailableLabelAdapter availableAdapter;

    /**
     * Holder base shared by both grids. Each row is a single tinted text chip, and the subclasses
     * add their own click handling.
     */
    public abstract class LabelViewHolder extends RecyclerView.ViewHolder {
        // 标签文字
        public TextView labelText;

        public LabelViewHolder(KbLabelListItemBinding binding) {
            super(binding.getRoot());

            labelText = binding.labelText;
        }
    }

    /**
     * 已选择列表适配器
     */
    public class SelectedLabelAdapter extends RecyclerView.Adapter<SelectedLabelAdapter.SelectedLabelViewHolder> {

        public class SelectedLabelViewHolder extends LabelViewHolder {
            public SelectedLabelViewHolder(KbLabelListItemBinding binding) {
                super(binding);

                // 列表点击处理
                binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // The position is captured once at click time, and the dialog callbacks
                        // below reuse this same index for notifyItemChanged and remove.
                        final int pos = getLayoutPosition();
                        final KbLabel label = (KbLabel) LabelManagerActivity.getSharedLabels().get(pos);// 选中的标签
                        // Opens the editor preloaded with the label's name and color and the
                        // pastel palette. The third argument is 1 here and 0 in
                        // showAddLabelDialog, and only this call reacts to onDelete.
                        LabelEditorBottomDialog dialog = new LabelEditorBottomDialog(label.name, label.color, 1,
                                ColorPalettes.getPastelColors(LabelManagerActivity.this),
                                new LabelEditorBottomDialog.LabelEditorListener() {
                                    @Override
                                    public void onSave(String text, int color) {
                                        // Save edits the shared KbLabel object in place, so the
                                        // change is visible through sharedLabels, and stamps it
                                        // with the current time before redrawing that row.
                                        label.lastModified = Utilities.currentTimeMillis();
                                        label.name = text;
                                        label.color = color;
                                        SelectedLabelAdapter.this.notifyItemChanged(pos);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onDelete() {
                                        // Delete drops the entry by index from sharedLabels; the
                                        // label is not put back into the available grid.
                                        LabelManagerActivity.getSharedLabels().remove(pos);
                                        SelectedLabelAdapter.this.notifyItemRemoved(pos);
                                    }

                                });
                        // Label names are capped at 64 characters.
                        dialog.setMaxChars(64).show(getSupportFragmentManager());
                    }
                });
            }
        }

        @Override
        public SelectedLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            KbLabelListItemBinding binding = KbLabelListItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new SelectedLabelViewHolder(binding);
        }

        public void bindItem(@NonNull SelectedLabelViewHolder holder, int pos) {
            // Reads the static field directly, while getItemCount goes through getSharedLabels;
            // both return the same list object.
            KbLabel label = (KbLabel) sharedLabels.get(pos);
            int color = label.color;
            holder.labelText.setText(label.name);
            // The text color is picked to contrast with the label color, and the chip's background
            // drawable is tinted with that color; the available grid uses the same styling.
            holder.labelText.setTextColor(Utilities.contrastTextColor(color));
            Utilities.tintDrawable(holder.labelText.getBackground(), color);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedLabelViewHolder holder, int pos) {
            bindItem(holder, pos);
        }

        @Override
        public int getItemCount() {
            return LabelManagerActivity.getSharedLabels().size();
        }
    }

    /**
     * 可选标签列表适配器
     */
    public class AvailableLabelAdapter extends RecyclerView.Adapter<AvailableLabelAdapter.AvailableLabelViewHolder> {
        public class AvailableLabelViewHolder extends LabelViewHolder {
            public AvailableLabelViewHolder(KbLabelListItemBinding binding) {
                super(binding);

                // 点击选项
                binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // The tapped label moves from the available list to the end of the
                        // selected list. Removing it before notifying keeps the available
                        // adapter's count in step with its data.
                        final int pos = getLayoutPosition();
                        final KbLabel label = (KbLabel) LabelManagerActivity.getAvailableLabels(LabelManagerActivity.this).get(pos);// 选中的标签
                        // 从可选列表中移除
                        LabelManagerActivity.getAvailableLabels(LabelManagerActivity.this).remove(label);
                        AvailableLabelAdapter.this.notifyItemRemoved(pos);

                        // 添加到选中列表中
                        LabelManagerActivity.getSharedLabels().add(label);
                        // After the append, the new label sits at size - 1; for example, it lands
                        // at index 2 when two labels were already selected.
                        selectedAdapter.notifyItemInserted(LabelManagerActivity.getSharedLabels().size() - 1);
                    }
                });
            }
        }

        @Override
        public AvailableLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            KbLabelListItemBinding binding = KbLabelListItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new AvailableLabelViewHolder(binding);
        }

        public void bindItem(@NonNull AvailableLabelViewHolder holder, int pos) {
            KbLabel label = (KbLabel) getAvailableLabels(LabelManagerActivity.this).get(pos);
            int color = label.color;
            holder.labelText.setText(label.name);
            holder.labelText.setTextColor(Utilities.contrastTextColor(color));
            Utilities.tintDrawable(holder.labelText.getBackground(), color);
        }

        @Override
        public void onBindViewHolder(@NonNull AvailableLabelViewHolder holder, int pos) {
            bindItem(holder, pos);
        }

        @Override
        public int getItemCount() {
            return LabelManagerActivity.getAvailableLabels(LabelManagerActivity.this).size();
        }
    }

    /**
     * 初始化
     */
    private void loadLabels() {
        // Runs off the UI thread. It reads the owner and type from the intent, builds a filter
        // that skips every already selected name, loads up to 32 recent labels, turns them into
        // fresh KbLabel objects and posts them to showLabels.
        Intent intent = parseIntent();

        // 取出归属 id
        ownerId = intent.getLongExtra("EXTRA_OWNER_ID", ownerId);
        // Without an owner the screen closes at once. Closing goes through runOnUiThread because
        // this method runs on a background thread.
        if (ownerId == 0) {
            Logger.error("LabelManagerActivity", "initialize: owner id is not set");
            finishOnUiThread();
            return;
        }

        // 标签类型
        labelType = intent.getIntExtra("EXTRA_LABEL_TYPE", labelType);

        // 可选标签列表中不能选重复的
        String where = "";
        List<Object> whereArgs = new ArrayList<>();
        // Builds one "Name <> ?" test per selected label, joined with AND, with the names passed
        // as bound arguments. For names A and B this yields " Name <> ? AND Name <> ?" with args
        // [A, B]. An empty selection leaves where empty, so no extra clause is added.
        for (int i = 0; i < sharedLabels.size(); i++) {
            KbLabel sharedLabel = (KbLabel) sharedLabels.get(i);
            if (i == 0) {
                where += " Name <> ?";
            } else {
                where += " AND Name <> ?";
            }
            whereArgs.add(String.valueOf(sharedLabel.name));
        }
        // The leading AND lets the name filter follow "Type = n" directly inside the format
        // string.
        if (!TextUtils.isEmpty(where)) {
            where = " AND " + where;
        }

        // Caps the offer at 32 rows. The query keeps rows of the current type, newest LastModified
        // first. DISTINCT applies to the Name and Color pair, so one name stored with two colors
        // comes back as two rows. Only the type and the limit are formatted into the SQL; names
        // always go through bound arguments.
        final int limit = 32;
        // 填充可选标签列表
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(String.format("SELECT DISTINCT(Name) AS Name, Color FROM KbLabels " +
                        " WHERE Type = %1$d  %2$s " +
                        " ORDER BY LastModified DESC " +
                        " LIMIT %3$d",
                labelType, where, limit), whereArgs.toArray());
        // Runs on the background executor started from onCreateContinue, so this database call
        // stays off the UI thread.
        List<KbLabel.Draft> labelDrafts = AppDbManager.getDb().kbLabelDao().rawQueryDrafts(query);

        List<KbLabel> labels = new ArrayList<>();
        for (KbLabel.Draft labelDraft : labelDrafts) {
            // Each draft becomes a new KbLabel with its own generated id, not the stored row's id,
            // and is stamped with the current owner.
            KbLabel label = new KbLabel();
            // 新 id，同时作为最后更新时间
            long timeId = label.id = AppDbManager.genKbNewId(label);
            label.ownerId = ownerId;
            label.name = labelDraft.text;
            label.color = labelDraft.color;
            // Sets the type and places the label after every existing custom order, as in
            // showAddLabelDialog.
            label.type = labelType;
            label.customOrder = Integer.MAX_VALUE;
            label.lastModified = timeId;
            labels.add(label);
        }
        // 填充到可选标签列表
        runOnUiThread(() -> showLabels(labels));
    }

    /**
     * 关闭窗口
     */
    private void onCloseClicked(View view) {
        // 退出
        finishOnUiThread();
    }

    /**
     * 添加标签
     */
    private void onAddClicked(View view) {
        showAddLabelDialog();
    }

    /**
     * 解析参数
     */
    private @Nullable Intent parseIntent() {
        // Returns null after logging when the activity has no intent; otherwise it also records
        // the intent's action.
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("LabelManagerActivity", "initialize: intent should NOT be null");
            return null;
        }

        // 操作
        action = intent.getAction();
        return intent;
    }

    /**
     * 退出页面
     * 确保是 UI 线程执行
     */
    private void finishOnUiThread() {
        // Posts finishWithResult to the UI thread, so it can be called both from the background
        // loader and from click handlers.
        runOnUiThread(this::finishWithResult);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 供外部调用
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 已选择的标签列表
     */
    public static List getSharedLabels() {
        // Returns the live static list, not a copy. Changing it changes what the selected grid
        // shows.
        return sharedLabels;
    }

    /**
     * 重置标签列表
     */
    public static void resetSharedLabels() {
        // Swaps in a fresh empty list; a list handed out earlier by getSharedLabels keeps its
        // contents.
        sharedLabels = new ArrayList();
    }

    /**
     * 设置已选的标签列表
     */
    public static void setSharedLabels(List labels) {
        // A null argument is ignored and the current list is kept. Otherwise the given list object
        // itself is stored, so later edits on this screen show up in it.
        if (labels != null) {
            LabelManagerActivity.sharedLabels = labels;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // 重新加载可选标签
        BackgroundExecutor.getInstance().execute(this::reloadLabels);
    }

    @Override
    public void onNewBackPressed() {
        // A back press returns the same RESULT_OK result as the close button.
        finishOnUiThread();
    }

    /**
     * 显示添加标签窗口
     */
    public final void showAddLabelDialog() {
        // Prepares a label that joins the selected list only if the user saves; cancelling leaves
        // it unused. It gets a fresh id, the current owner and type, an empty name, a default
        // color from resources and the largest custom order.
        final KbLabel label = new KbLabel();
        label.id = AppDbManager.genKbNewId(label);
        label.ownerId = ownerId;
        label.type = labelType;
        label.name = "";
        label.color = ContextCompat.getColor(this, 2131100529);
        label.customOrder = Integer.MAX_VALUE;

        final LabelEditorBottomDialog dialog = new LabelEditorBottomDialog(label.name, label.color, 0,
                ColorPalettes.getPastelColors(LabelManagerActivity.this),
                new LabelEditorBottomDialog.LabelEditorListener() {
                    @Override
                    public void onSave(String text, int color) {
                        // This is the only path that adds the new label. It goes to the end of
                        // sharedLabels and is announced at the last index; the available list is
                        // left as it is.
                        label.lastModified = Utilities.currentTimeMillis();
                        label.name = text;
                        label.color = color;

                        // 添加到当前列表
                        LabelManagerActivity.getSharedLabels().add(label);
                        selectedAdapter.notifyItemInserted(LabelManagerActivity.getSharedLabels().size() - 1);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDelete() {
                    }

                });
        dialog.setMaxChars(64).show(getSupportFragmentManager());
    }

    /**
     * 显示可选标签列表
     */
    @UiThread
    public final void showLabels(List labels) {
        // 刷新选中的标签列表
        selectedAdapter.notifyDataSetChanged();

        // available labels
        this.availableLabels = labels;
        // The selected grid is refreshed first because sharedLabels is static and may have been
        // filled or replaced before the load finished. Then the available list reference is
        // swapped and its grid is redrawn.
        availableAdapter.notifyDataSetChanged();
    }

    /**
     * 重新加载可选标签列表
     */
    public final void reloadLabels() {
        // Entry point handed to the background executor; all the work happens in loadLabels.
        loadLabels();
    }

    /**
     * 返回选择的标签列表
     */
    public final void finishWithResult() {
        // The result holds only the ACTION_EDIT_LABELS action and RESULT_OK. The chosen labels
        // stay in the static sharedLabels, reachable through getSharedLabels.
        Intent data = new Intent();
        // 指定操作
        data.setAction("ACTION_EDIT_LABELS");
        // 更新标签列表
        setResult(RESULT_OK, data);
        finish();
        // Applies a custom exit animation pair right after finish.
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * 返回可选标签列表
     *
     * @return 所有可选标签列表
     */
    public static List getAvailableLabels(LabelManagerActivity labelManagerActivity) {
        // Static accessor used by the available adapter. It returns the instance's current list,
        // which showLabels may replace.
        return labelManagerActivity.availableLabels;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 杂项
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 屏幕追踪
        ScreenTracker.track(this, "LabelManagerActivity");

        // 提前解析参数
        parseIntent();

        // The binding is inflated before any view lookup. setContentView runs last, after both
        // grids have a layout manager and an adapter.
        binding = KbActivityLabelManagerBinding.inflate(getLayoutInflater());

        // 关闭
        bntClose = binding.iconImage;
        bntClose.setOnClickListener(this::onCloseClicked);

        // 添加
        bntAdd = binding.actionButton;
        bntAdd.setOnClickListener(this::onAddClicked);

        // 已选标签列表
        selectedRecycler = binding.itemList;
        // With HORIZONTAL orientation the span count is the number of rows, so selected labels
        // flow sideways in four rows while the available grid uses six.
        selectedRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL));
        selectedAdapter = new SelectedLabelAdapter();
        selectedRecycler.setAdapter(selectedAdapter);

        // 可选标签列表
        availableRecycler = binding.labelList;
        availableRecycler.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.HORIZONTAL));
        availableAdapter = new AvailableLabelAdapter();
        availableRecycler.setAdapter(availableAdapter);

        // 设置布局界面
        setContentView(binding.getRoot());
    }
}
