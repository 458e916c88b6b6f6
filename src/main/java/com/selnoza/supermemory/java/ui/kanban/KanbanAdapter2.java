/*
 * Displays kanban boards in a RecyclerView and routes each row's taps, overflow menus and status
 * changes to activities, dialogs or database writes. Each row shows an icon, card color, title,
 * optional description, label chips, a date line and a status chip. The caller hands in the board
 * list and selected position through setKanbans or setKanbansWithListId, and bindKanban reads that
 * shared list together with the selection fields. In normal mode a row tap opens the board in
 * KanbanActivity. In selection mode a tap moves the check mark and, when a pending list id was
 * set, loads the board's lists off the main thread if needed before showing SelectKanbanListDialog
 * to record the chosen list id. Delete, archive, restore and status writes run on
 * BackgroundExecutor, and any row removal is posted back to the UI thread before the adapter is
 * notified.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.database.migration.Kanban;
import app.database.migration.KbLabel;
import app.database.migration.KbList;
import app.kanban.service.KanbanManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import app.widget.ActionPopupMenu.MenuItem2;
import app.widget.ActionPopupMenu.MenuListener;
import config.AppConfig;
import app.widget.PopupOptions;
import app.widget.PopupOptions.ChipOption;
import app.widget.ThrottledClickListener;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbKanbanListItemBinding;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import dialog.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Positions stored in this adapter are indexes into kanbans, with -1 meaning nothing chosen. The
 * row click handler, the getters and bindKanban all rely on that sentinel.
 */
public class KanbanAdapter2 extends RecyclerView.Adapter<KanbanAdapter2.KanbanViewHolder> {
    /**
     * Set only in onAttachedToRecyclerView, so it stays null until the adapter is attached to a
     * list.
     */
    public RecyclerView recyclerView;

    /**
     * Status codes compared with Kanban.status. setStatusButton has a branch for each of 0 through
     * 4 only, so 5, 6 and 7 fall into its default branch, which logs an error.
     */
    public final int KANBAN_STATUS_0 = 0;
    public final int KANBAN_STATUS_1 = 1;
    public final int KANBAN_STATUS_2 = 2;
    public final int KANBAN_STATUS_3 = 3;

    public final int KANBAN_STATUS_4 = 4;
    public final int KANBAN_STATUS_5 = 5;

    public final int KANBAN_STATUS_6 = 6;
    public final int KANBAN_STATUS_7 = 7;

    /**
     * The pattern has single M and d, so months and days print without leading zeros. Every row's
     * setDateText call shares this one formatter instance.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");

    /**
     * Raw list whose elements are cast to Kanban on every read. The setters assign the caller's
     * list reference directly, so removeKanbanAt also removes from the caller's list.
     */
    public List kanbans = new ArrayList();
    /**
     * Supplies the activity, the fragment manager and startIntent for every navigation and dialog
     * this adapter triggers.
     */
    public PermissionRequester host;

    /**
     * Position of the row last tapped in normal mode, recorded before the board is opened.
     */
    public int workingPosition = -1;
    /**
     * Row showing the check mark in selection mode, or -1. It can be out of range after the list
     * changes, which is why the getters check bounds.
     */
    public int selectedPosition = -1;
    /**
     * The row click handler resets this to 0 whenever the selection moves to a different kanban,
     * and the dialog's callback sets it when a list is picked.
     */
    public long selectedListId = -1; // ID of the list chosen in SelectKanbanListDialog

    // Whether to pop up the lists dialog when a kanban is clicked in selection mode
    public boolean mHasPendingListId = false;

    /**
     * Read by bindKanban and by each view holder's constructor. setSelectionMode does not notify,
     * so rows already on screen keep their old look until they are rebound or recreated.
     */
    public boolean selectionMode = false;

    public interface KanbanAdapterListener {
    }

    /**
     * Delegates to the two-argument constructor with a null listener.
     */
    public KanbanAdapter2(PermissionRequester host) {
        this(host, null);
    }

    public KanbanAdapter2(PermissionRequester host, KanbanAdapterListener listener) {
        this.host = host;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Besides replacing the list and selection, it sets mHasPendingListId so that later taps in
     * selection mode open the list dialog, and it rebinds every row with notifyDataSetChanged.
     */
    public void setKanbansWithListId(List kanbans, int position, long listId) {
        this.kanbans = kanbans;
        selectedPosition = position;
        selectedListId = listId;
        mHasPendingListId = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves selectedListId and mHasPendingListId unchanged, so a list id recorded earlier
     * survives a plain refresh.
     */
    public void setKanbans(List kanbans, int position) {
        this.kanbans = kanbans;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Bounds-checks the stored position. For example, with 3 kanbans and selectedPosition 3 it
     * returns -1, and with selectedPosition 2 it returns 2.
     */
    public int getValidSelectedPosition() {
        return selectedPosition >= 0 && selectedPosition < kanbans.size() ? selectedPosition : -1;
    }

    /**
     * Logs and returns 0 when the position is out of range, so a caller cannot tell this result
     * apart from a kanban whose id really is 0.
     */
    public long getSelectedKanbanId() {
        if (selectedPosition < 0 || selectedPosition >= kanbans.size()) {
            Logger.error("KanbansAdapter",
                    "getSelectedKanbanId: invalid positionSelected = " + selectedPosition);
            return 0;
        }
        return ((Kanban) kanbans.get(selectedPosition)).id;
    }

    public long getListId() {
        return selectedListId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Keeps the attached RecyclerView so the adapter has a reference to its list.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public KanbanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with attachToParent false because RecyclerView adds the item view
        // to the parent itself.
        KbKanbanListItemBinding binding =
                KbKanbanListItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);

        return new KanbanViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list directly, so a removal must be followed by a notify
        // call before the next layout.
        return kanbans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull KanbanAdapter2.KanbanViewHolder holder, int position) {
        // All binding is done in bindKanban so that it can also be called with an explicit
        // position.
        bindKanban(holder, position);
    }

    /**
     * Rebinds every view on the holder, because recycled holders still show the previous kanban's
     * values. Each visibility is set in both branches for the same reason.
     */
    public void bindKanban(KanbanViewHolder holder, int position) {
        Kanban kanban = (Kanban) kanbans.get(position);

        holder.root.setVisibility(View.VISIBLE);
        // A named drawable on the kanban overrides the default ic_kanban icon. The name is
        // resolved against the host activity's resources.
        if (!TextUtils.isEmpty(kanban.boardDrawableName)) {
            holder.iconView.setImageResource(Utilities.getDrawableIdByName(host.getActivity(),
                    kanban.boardDrawableName));
        } else {
            holder.iconView.setImageResource(R.drawable.ic_kanban);
        }
        // A transparent frameColor means no custom color, so the card falls back to the theme
        // resource kb_card_bg_color.
        if (kanban.frameColor != Color.TRANSPARENT) {
            holder.card.setCardBackgroundColor(kanban.frameColor);
        } else {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(host.getActivity(),
                    R.color.kb_card_bg_color));
        }

        holder.titleView.setText(kanban.name);
        holder.subtitleView.setText(kanban.description); // set description under title as default
        // An empty or null description hides the subtitle, so the title sits alone on the row.
        if (TextUtils.isEmpty(kanban.description)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
        // The board's columns are shown as label chips. bindChips clears any chips left over from
        // the previous binding first.
        bindChips(holder.tagsView, kanban.columns);

        KanbanViewHolder.bindDates(holder, kanban);

        // Templates have no meaningful status or dates, so both views are hidden. Other kanbans
        // get their status chip recolored by setStatusButton.
        if (!kanban.isTemplated()) {
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            setStatusButton(host.getActivity(), holder.statusButton, kanban.status);
        } else {
            holder.statusButton.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
        }

        // The flag is shown only for a built-in template that fails Kanban.isValidTemplate. This
        // is the same check the template menu uses before creating from a template.
        if (kanban.isBuiltinTemplate() && !Kanban.isValidTemplate(kanban)) {
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }

        // Handle UI for selection mode
        if (selectionMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Only the row at selectedPosition shows the check. INVISIBLE rather than GONE keeps
            // every row's layout the same width whether it is checked or not.
            if (position == selectedPosition) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inner, non-static holder: it reads and writes the adapter's selection fields and calls
     * notify methods through the enclosing instance.
     */
    public class KanbanViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public CardView card;
        public ImageView flagIcon;
        public ImageView actionButton;
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView dateView;
        public ImageView checkIcon;
        public ChipGroupCompactViewer tagsView;
        public DrawableTextView statusButton;

        /**
         * Listeners are attached once per holder. Each reads getLayoutPosition at click time, so
         * it acts on whatever kanban the holder is currently bound to.
         */
        public KanbanViewHolder(KbKanbanListItemBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            card = binding.cardView;
            flagIcon = binding.menuImage;
            // Starts hidden. bindKanban shows it per row.
            flagIcon.setVisibility(View.GONE);
            actionButton = binding.coverImage;
            iconView = binding.statusImage;
            titleView = binding.titleText;
            subtitleView = binding.subtitleText;
            dateView = binding.dateText;
            checkIcon = binding.thumbnailImage;
            // Starts invisible until bindKanban decides whether this row is the selected one.
            checkIcon.setVisibility(View.INVISIBLE);
            // The cover image serves as the overflow button and opens showActionMenu for this
            // row's position.
            actionButton.setOnClickListener(v -> onMoreClick(v));
            tagsView = binding.chipGroupViewer;

            statusButton = binding.labelText;
            // A tap on the status chip opens the two-option status picker in showStatusMenu.
            statusButton.setOnClickListener(v -> onStatusButtonClick(v));

            // Selection mode is checked only when the holder is created. A holder made before the
            // mode changes keeps its buttons visible here.
            if (isSelectionMode(KanbanAdapter2.this)) {
                actionButton.setVisibility(View.INVISIBLE);
                statusButton.setVisibility(View.INVISIBLE);
            }

            // The throttled listener guards the launch paths below against rapid repeated taps.
            binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (!isSelectionMode(KanbanAdapter2.this)) {
                        // The layout position can be RecyclerView.NO_POSITION, which is -1, while
                        // the adapter is being updated. The bounds check that follows catches that
                        // and only logs.
                        workingPosition = getLayoutPosition();
                        if (workingPosition < 0 || workingPosition >= getKanbans(KanbanAdapter2.this).size()) {
                            Logger.error("KanbansAdapter",
                                    "ViewHolder: positionWorking = " + workingPosition);
                        } else {
                            Kanban kanban = (Kanban) getKanbans(KanbanAdapter2.this).get(workingPosition);
                            // Both branches start KanbanActivity with the same action and id. Only
                            // regular kanbans override the transition with the fade_in_825 and
                            // fade_out_825 animations, while built-in templates keep the system
                            // transition.
                            if (!kanban.isBuiltinTemplate())
                            {
                                Intent intent = new Intent(host.getActivity(), KanbanActivity.class);
                                intent.setAction("ACTION_KANBAN_WORK");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.startIntent(intent);
                                // Use our desired animation to override system default one:
                                host.getActivity().overridePendingTransition(R.anim.fade_in_825,
                                        R.anim.fade_out_825);
                            } else {
                                Intent intent = new Intent(host.getActivity(), KanbanActivity.class);
                                intent.setAction("ACTION_KANBAN_WORK");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.startIntent(intent);
                            }
                        }
                    } else {
                        // Tapping the already selected row skips this block, so the recorded list
                        // id is kept and only the dialog may reopen.
                        if (selectedPosition != getLayoutPosition()) {
                            int oldSelectedPosition = selectedPosition;
                            selectedPosition = getLayoutPosition();
                            // Both the old and the new row are refreshed so that the check mark
                            // moves. For example, going from row 1 to row 4 notifies 1 and then 4.
                            notifyItemChanged(oldSelectedPosition);
                            notifyItemChanged(selectedPosition);

                            // IMPORTANT: Clear recorded list id since we have changed selected kanban id:
                            selectedListId = 0L;
                        }

                        // The list dialog opens only after setKanbansWithListId has been used.
                        // Plain setKanbans leaves the flag alone.
                        if (mHasPendingListId) {
                            // Pop up to select a list in current kanban
                            KanbanViewHolder.showListDialog(KanbanViewHolder.this);
                        }
                    }
                }
            });
        }

        /**
         * Static entry point that forwards to the holder's own setDateText.
         */
        static public void bindDates(KanbanViewHolder holder, Kanban kanban) {
            holder.setDateText(kanban);
        }

        /**
         * Static entry point used by the click handler to start the load-then-show sequence.
         */
        static public void showListDialog(KanbanViewHolder holder) {
            holder.loadListsThenOpenDialog();
        }

        /**
         * The position is taken at tap time and passed on, so the menu works on the kanban bound
         * when it opened.
         */
        private void onMoreClick(View v) {
            showActionMenu(v, getLayoutPosition());
        }

        public final void onStatusButtonClick(View v) {
            showStatusMenu(v, getLayoutPosition());
        }

        // Can only be triggered when we are in selection mode.
        // Preselects the list whose id equals selectedListId, or the first list if none matches.
        public final void openSelectKanbanListDialog(Kanban kanban) { // invoke on UI thread
            // A board with no lists has nothing to choose from, so the method logs and returns
            // without showing a dialog.
            if (kanban.tasks.size() == 0) {
                Logger.error("KanbansAdapter", "openSelectKanbanListDialog: ZERO list in kanban.");
                return;
            }

            // Linear search for the list whose id equals selectedListId. After the selection has
            // moved, the id is 0, so the search falls back to the first list unless some list has
            // id 0.
            int position = -1;
            for (int i = 0; i < kanban.tasks.size(); i++) {
                KbList list = kanban.tasks.get(i);
                if (list.listId == selectedListId) {
                    position = i;
                    break;
                }
            }
            // When no list matches, the first list is preselected. For example, with lists of ids
            // 7 and 9 and a selectedListId of 0, position becomes 0 and list 7 is highlighted.
            if (position == -1) {
                Logger.warn("KanbansAdapter", "openSelectKanbanListDialog: list id = " + selectedListId +
                        " is not found in kanban id = " + kanban.id);
                position = 0; // reset position to default value
            }

            SelectKanbanListDialog dialog =
                    new SelectKanbanListDialog(kanban.tasks, position,
                            new SelectKanbanListDialog.SelectListener() {
                                @Override
                                public void onSelected(int position) {
                                    // Records the chosen list's id on the adapter. getListId later
                                    // returns this value.
                                    selectedListId = kanban.tasks.get(position).listId;
                                }
                            });
            // Shown through the host's fragment manager, with the tag "KanbansAdapter".
            dialog.show(host.getHostFragmentManager(), "KanbansAdapter");
        }

        // Can only be triggered when we are in selection mode.
        public final void loadListsThenOpenDialog() { // invoke on UI thread: see loadLists(Kanban)
            // A null tasks field means the lists were never loaded. An empty list counts as loaded
            // and goes straight to openSelectKanbanListDialog, which then logs and returns.
            Kanban kanban = (Kanban) getKanbans(KanbanAdapter2.this).get(getLayoutPosition());
            if (null == kanban.tasks) {
                // The database query must not run on the UI thread, so it is handed to the
                // background executor. loadLists then posts the dialog back.
                BackgroundExecutor.getInstance().execute(() -> loadLists(kanban));
            } else {
                openSelectKanbanListDialog(kanban);
            }
        }

        // Can only be triggered when we are in selection mode.
        // Loads the lists of the kanban in background, then opens the dialog on the main thread.
        public final void loadLists(Kanban kanban) {
            // Caches the query result on the kanban, so later taps on this row skip the database
            // and open the dialog right away.
            kanban.tasks = AppDbManager.getDb().kbListDao().getByKanbanId(kanban.id);
            // Dialogs must be shown on the main thread, so the result is posted to the main
            // looper's handler.
            new Handler(Looper.getMainLooper()).post(() -> showListDialogOnUi(kanban));
        }

        // Can only be triggered when we are in selection mode.
        public final void showListDialogOnUi(Kanban kanban) {
            openSelectKanbanListDialog(kanban);
        }

        // Shows the action menu that fits the kanban's state: selection mode, built-in template,
        // custom template, archived or regular kanban.
        @SuppressLint("NonConstantResourceId")
        public final void showActionMenu(View v, int position) { // position in adapter
            // The kanban is captured once, at menu-open time. Every menu action below works on
            // this object and on this position.
            Kanban kanban = (Kanban) getKanbans(KanbanAdapter2.this).get(position);

            if (isSelectionMode(KanbanAdapter2.this)) {
                // In selection mode only a Select entry is offered. It opens the board with
                // ACTION_KANBAN_VIEW through the activity's startActivity and without a custom
                // transition.
                MenuItem2[] menuItems = new MenuItem2[]{
                        new MenuItem2(0, R.drawable.checked, host.getActivity().getResources().getString(R.string.select)),
                };
                new ActionPopupMenu(v, menuItems).show(new MenuListener() {
                    @Override
                    public void onItemSelected(MenuItem2 item) {
                        switch (item.itemId) {
                            case 0:
                                Intent intent = new Intent(host.getActivity(), KanbanActivity.class);
                                intent.setAction("ACTION_KANBAN_VIEW");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.getActivity().startActivity(intent);
                                break;
                        }
                    }
                });
            } else if (kanban.isBuiltinTemplate()) {
                // Built-in templates offer only create-from-template (id 5) and delete (id 3). The
                // listener dispatches on these ids.
                MenuItem2[] menuItems = new MenuItem2[]{
                        new MenuItem2(5, R.drawable.ic_kanban_copy,
                                host.getActivity().getResources().getString(R.string.kanban_create_from_template)),
                        new MenuItem2(3, R.drawable.ic_delete,
                                host.getActivity().getResources().getString(R.string.delete), true),
                };
                new ActionPopupMenu(v, menuItems).show(new MenuListener() {
                    @Override
                    public void onItemSelected(MenuItem2 item) {
                        switch (item.itemId) {
                            case 1: {
                                Intent intent = new Intent(host.getActivity(), KanbanActivity.class);
                                intent.setAction("ACTION_KANBAN_WORK");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.getActivity().startActivity(intent);
                                break;
                            }
                            case 2: {
                                Intent intent = new Intent(host.getActivity(), KanbanInfoEditorActivity.class);
                                intent.setAction("ACTION_KANBAN_EDIT");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.startIntent(intent);
                                host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                            }
                            case 3:
                                // Each confirm callback is a Kotlin function returning Unit, so
                                // the cancel lambda returns null and deleteKanbanAsync is typed to
                                // return Unit.
                                DialogUtils.DialogButtons.showConfirm(v,
                                        v.getContext().getResources().getString(R.string.kanban_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_user_sure_to_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_delete_confirm),
                                        v.getContext().getResources().getString(R.string.kanban_delete_cancel),
                                        () -> deleteKanbanAsync(kanban, position),
                                        () -> null
                                );
                                break;
                            case 5: {
                                if (AppConfig.isMembershipValid() && !Kanban.isValidTemplate(kanban)) {
                                    Context context = v.getContext();
                                    DialogUtils.DialogButtons.showConfirm(v,
                                            context.getResources().getString(R.string.kanban_buy_vip),
                                            context.getResources().getString(R.string.kanban_use_template_need_buy_vip),
                                            context.getResources().getString(R.string.buy_vip),
                                            context.getResources().getString(R.string.cancel),
                                            () -> openBuyVipScreen(),
                                            () -> null);
                                    break;
                                }

                                // The template's id goes under EXTRA_KANBAN_TEMPLATE_ID rather
                                // than EXTRA_KANBAN_ID, with an action that tells
                                // KanbanInfoEditorActivity to create a new board from it.
                                Intent intent = new Intent(host.getActivity(), KanbanInfoEditorActivity.class);
                                intent.setAction("ACTION_KANBAN_CREATE_FROM_TEMPLATE");
                                intent.putExtra("EXTRA_KANBAN_TEMPLATE_ID", kanban.id);
                                host.startIntent(intent);
                                // START transition here, other than that in KanbanInfoEditorActivity:
                                host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }
                    }

                    // This returns null to match the Unit-typed callback passed to showConfirm.
                    // The database write happens on the background executor, and the row is
                    // removed later on the UI thread.
                    public final Unit deleteKanbanAsync(Kanban kanban, int index) {
                        BackgroundExecutor.getInstance().execute(() -> deleteKanban(kanban, index));
                        return null;
                    }

                    public final void deleteKanban(Kanban kanban, int index) {
                        // This blocking delete runs on the executor thread, and the row is removed
                        // only after it returns.
                        KanbanManager.INSTANCE.deleteKanbanBlocking(kanban);

                        // The index captured when the menu opened is reused here. The removal is
                        // posted to the UI thread because adapter data and notify calls belong
                        // there.
                        host.getActivity().runOnUiThread(() -> removeKanbanAt(index));
                    }

                    public final void removeKanbanAt(int index) {
                        // Removes from the shared list and then calls notifyItemRemoved, so only
                        // that row animates out instead of the whole list rebinding.
                        getKanbans(KanbanAdapter2.this).remove(index);
                        notifyItemRemoved(index);
                    }

                    public final Unit openBuyVipScreen() {
                        // Opens BuyVipActivity from the host activity. It returns null to satisfy
                        // the Unit-typed confirm callback.
                        Intent intent = new Intent(host.getActivity(), BuyVipActivity.class);
                        host.getActivity().startActivity(intent);
                        return null;
                    }
                });
            } else if (kanban.isCustomTemplate()) {
                // Custom templates add rename (id 2) to create-from-template and delete. Each menu
                // entry's id selects a case in the switch below.
                MenuItem2[] menuItems = new MenuItem2[]{
                        new MenuItem2(2, R.drawable.ic_rename,
                                host.getActivity().getResources().getString(R.string.rename_kanban)),
                        new MenuItem2(5, R.drawable.ic_kanban_copy,
                                host.getActivity().getResources().getString(R.string.kanban_create_from_template)),
                        new MenuItem2(3, R.drawable.ic_delete,
                                host.getActivity().getResources().getString(R.string.delete), true),
                };
                new ActionPopupMenu(v, menuItems).show(new MenuListener() {
                    @Override
                    public void onItemSelected(MenuItem2 item) {
                        switch (item.itemId) {
                            case 3:
                                // Same confirm-then-delete flow as the built-in template menu:
                                // background delete, then the row is removed on the UI thread.
                                DialogUtils.DialogButtons.showConfirm(v,
                                        v.getContext().getResources().getString(R.string.kanban_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_user_sure_to_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_delete_confirm),
                                        v.getContext().getResources().getString(R.string.kanban_delete_cancel),
                                        () -> deleteKanbanAsync(kanban, position),
                                        () -> null
                                );
                                break;
                            case 5: {
                                Intent intent = new Intent(host.getActivity(), KanbanInfoEditorActivity.class);
                                intent.setAction("ACTION_KANBAN_CREATE_FROM_TEMPLATE");
                                intent.putExtra("EXTRA_KANBAN_TEMPLATE_ID", kanban.id);
                                // This branch launches through the activity's startActivity, while
                                // rename below goes through host.startIntent. Both then apply the
                                // fade transition.
                                host.getActivity().startActivity(intent);
                                // START transition here, other than that in KanbanInfoEditorActivity:
                                host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                            }
                            case 2: {
                                // Rename opens the info editor with ACTION_KANBAN_EDIT for this
                                // kanban's id.
                                Intent intent = new Intent(host.getActivity(), KanbanInfoEditorActivity.class);
                                intent.setAction("ACTION_KANBAN_EDIT");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.startIntent(intent);
                                host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                            }
                        }
                    }

                    // This menu has its own copy of the delete chain. The archived and regular
                    // menus keep equivalent private copies.
                    private Unit deleteKanbanAsync(Kanban kanban, int index) {
                        BackgroundExecutor.getInstance().execute(() -> deleteKanban(kanban, index));
                        return null;
                    }

                    private void deleteKanban(Kanban kanban, int index) {
                        KanbanManager.INSTANCE.deleteKanbanBlocking(kanban);

                        host.getActivity().runOnUiThread(() -> removeKanbanAt(index));
                    }

                    private void removeKanbanAt(int index) {
                        getKanbans(KanbanAdapter2.this).remove(index);
                        notifyItemRemoved(index);
                    }
                });
            } else if (kanban.archived == 1) {
                // Archived boards offer restore (id 7) and delete (id 3).
                MenuItem2[] menuItems = new MenuItem2[]{
                        new MenuItem2(7, R.drawable.ic_revert,
                                host.getActivity().getResources().getString(R.string.restore_kanban)),
                        new MenuItem2(3, R.drawable.ic_delete,
                                host.getActivity().getResources().getString(R.string.delete), true),
                };
                new ActionPopupMenu(v, menuItems).show(new MenuListener() {
                    @Override
                    public void onItemSelected(MenuItem2 item) {
                        switch (item.itemId) {
                            case 3:
                                DialogUtils.DialogButtons.showConfirm(v,
                                        v.getContext().getResources().getString(R.string.kanban_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_user_sure_to_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_delete_confirm),
                                        v.getContext().getResources().getString(R.string.kanban_delete_cancel),
                                        () -> deleteKanbanAsync(kanban, position),
                                        () -> null
                                );
                                break;
                            case 7: {
                                // Restore writes to the database, so it runs on the background
                                // executor.
                                BackgroundExecutor.getInstance().execute(() -> restoreKanban(kanban, position));
                                break;
                            }
                            case 2: {
                                Intent intent = new Intent(host.getActivity(), KanbanInfoEditorActivity.class);
                                intent.setAction("ACTION_KANBAN_EDIT");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.startIntent(intent);
                                host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                            }
                        }
                    }

                    private Unit deleteKanbanAsync(Kanban kanban, int index) {
                        BackgroundExecutor.getInstance().execute(() -> deleteKanban(kanban, index));
                        return null;
                    }

                    private void deleteKanban(Kanban kanban, int index) {
                        KanbanManager.INSTANCE.deleteKanbanBlocking(kanban);

                        host.getActivity().runOnUiThread(() -> removeKanbanAt(index));
                    }

                    private void removeKanbanAt(int index) {
                        getKanbans(KanbanAdapter2.this).remove(index);
                        notifyItemRemoved(index);
                    }

                    public final void restoreKanban(Kanban kanban, int index) {
                        // Clears the archived flag, sets customOrder to Integer.MAX_VALUE and
                        // saves, then removes the row from this adapter's list on the UI thread.
                        kanban.archived = 0;
                        kanban.customOrder = Integer.MAX_VALUE;
                        AppDbManager.updateKanban(kanban);
                        host.getActivity().runOnUiThread(() -> removeKanbanAt(index));
                    }
                });
            } else {
                // Regular boards offer rename (2), archive (6), save as template (4) and delete
                // (3).
                MenuItem2[] menuItems = new MenuItem2[]{
                        new MenuItem2(2, R.drawable.ic_rename,
                                host.getActivity().getResources().getString(R.string.rename_kanban)),
                        new MenuItem2(6, R.drawable.ic_archive,
                                host.getActivity().getResources().getString(R.string.archive)),
                        new MenuItem2(4, R.drawable.ic_kanban_copy,
                                host.getActivity().getResources().getString(R.string.save_as_template)),
                        new MenuItem2(3, R.drawable.ic_delete,
                                host.getActivity().getResources().getString(R.string.delete), true),
                };
                new ActionPopupMenu(v, menuItems).show(new MenuListener() {
                    @Override
                    public void onItemSelected(MenuItem2 item) {
                        switch (item.itemId) {
                            case 3:
                                DialogUtils.DialogButtons.showConfirm(v,
                                        v.getContext().getResources().getString(R.string.kanban_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_user_sure_to_delete_kanban),
                                        v.getContext().getResources().getString(R.string.kanban_delete_confirm),
                                        v.getContext().getResources().getString(R.string.kanban_delete_cancel),
                                        () -> deleteKanbanAsync(kanban, position),
                                        () -> null
                                );
                                break;
                            case 4: {
                                if (AppConfig.isMembershipValid()) {
                                    Context context = host.getActivity();
                                    DialogUtils.DialogButtons.showConfirm(v,
                                            context.getResources().getString(R.string.kanban_buy_vip),
                                            context.getResources().getString(R.string.kanban_save_template_need_buy_vip),
                                            context.getResources().getString(R.string.buy_vip),
                                            context.getResources().getString(R.string.cancel),
                                            () -> openBuyVipScreen(context),
                                            () -> null);
                                    break;
                                }

                                // Opens the editor with ACTION_KANBAN_SAVE_AS_TEMPLATE and the
                                // board's own id, then overrides the start transition with fade
                                // animations.
                                Intent intent = new Intent(host.getActivity(), KanbanInfoEditorActivity.class);
                                intent.setAction("ACTION_KANBAN_SAVE_AS_TEMPLATE");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.getActivity().startActivity(intent);
                                // START transition here, other than that in KanbanInfoEditorActivity:
                                host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                            }
                            case 6: {
                                // Archiving writes to the database, so it runs on the background
                                // executor and reuses the position captured when the menu opened.
                                BackgroundExecutor.getInstance().execute(() -> archiveKanban(kanban, position));
                                break;
                            }
                            case 2: {
                                Intent intent = new Intent(host.getActivity(), KanbanInfoEditorActivity.class);
                                intent.setAction("ACTION_KANBAN_EDIT");
                                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                                host.startIntent(intent);
                                host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                            }
                        }
                    }

                    private Unit deleteKanbanAsync(Kanban kanban, int index) {
                        BackgroundExecutor.getInstance().execute(() -> deleteKanban(kanban, index));
                        return null;
                    }

                    private void deleteKanban(Kanban kanban, int index) {
                        KanbanManager.INSTANCE.deleteKanbanBlocking(kanban);

                        host.getActivity().runOnUiThread(() -> removeKanbanAt(index));
                    }

                    private void removeKanbanAt(int index) {
                        getKanbans(KanbanAdapter2.this).remove(index);
                        notifyItemRemoved(index);
                    }

                    private void archiveKanban(Kanban kanban, int index) {
                        // Mirror of restoreKanban: sets archived to 1 and customOrder to
                        // Integer.MAX_VALUE, saves, then drops the row from this list on the UI
                        // thread.
                        kanban.archived = 1;
                        kanban.customOrder = Integer.MAX_VALUE;
                        AppDbManager.updateKanban(kanban);
                        host.getActivity().runOnUiThread(() -> removeKanbanAt(index));
                    }

                    // Starts BuyVipActivity from the given context and returns null for the
                    // Unit-typed callback.
                    private Unit openBuyVipScreen(Context context) {
                        context.startActivity(new Intent(context, BuyVipActivity.class));
                        return null;
                    }
                });
            }
        }

        /**
         * A nonzero startDate wins. It prints as "start - end" when endDate is also set, or the
         * start alone otherwise. With no start date, a creation line is shown instead.
         */
        public final void setDateText(Kanban kanban) {
            // Ids above this threshold are taken as millisecond timestamps of creation and
            // formatted as the created date.
            boolean idIsDate = (kanban.id > 946656000000l); // 2000-1-1 0:0:0
            String text = "";
            if (kanban.startDate != 0) {
                text += dateFormat.format(new Date(kanban.startDate));
                if (kanban.endDate != 0) {
                    text += " - ";
                    text += dateFormat.format(new Date(kanban.endDate));
                }
                dateView.setText(text);
            } else {
                // An id too small to be a timestamp has no creation time, so today's date is
                // printed. The text therefore changes from day to day.
                if (idIsDate) {
                    dateView.setText(dateFormat.format(new Date(kanban.id)) + " 创建");
                } else {
                    dateView.setText(dateFormat.format(new Date()) + " 创建");
                }
            }

            // Expired kanbans show the date in red. Every other case resets the themed color,
            // which a recycled row needs.
            if (kanban.isExpired()) {
                dateView.setTextColor(Color.RED);
            } else {
                dateView.setTextColor(Utilities.getThemeColor(host.getActivity(), R.attr.kb_item_title_label_textcolor));
            }
        }

        @SuppressLint("NonConstantResourceId")
        public final void showStatusMenu(View v, int position) {
            Kanban kanban = (Kanban) getKanbans(KanbanAdapter2.this).get(position);

            ChipOption[] options = new ChipOption[]{
                    new ChipOption(KANBAN_STATUS_1, host.getActivity().getResources().getString(R.string.kanban_status_doing), R.color.kb_status_doing_color),
                    new ChipOption(KANBAN_STATUS_2, host.getActivity().getResources().getString(R.string.kanban_status_pending) , R.color.kb_status_pending_color),
            };
            PopupOptions popupOptions = new PopupOptions(v, options);
            popupOptions.show(0, 0, new PopupOptions.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(ChipOption option) {
                    // Picking the current status does nothing, so no database write is queued.
                    if (kanban.status != option.id) {
                        // Moving from status 4 to 1 replaces endDate with Utilities.endOfDayMillis
                        // for the current date.
                        if (kanban.status == KANBAN_STATUS_4 && option.id == KANBAN_STATUS_1) {
                            kanban.endDate = Utilities.endOfDayMillis(new Date());
                        }
                        kanban.status = option.id;
                        // Dates are rebound because endDate may just have changed, which alters
                        // both the text and the expired color.
                        KanbanViewHolder.bindDates(KanbanViewHolder.this, kanban);
                        setStatusButton(host.getActivity(), statusButton, kanban.status);

                        // The UI updates first, and the database write follows on the background
                        // executor.
                        BackgroundExecutor.getInstance().execute(() -> persistKanban(kanban));
                    }
                }

                private static void persistKanban(Kanban kanban) {
                    AppDbManager.updateKanban(kanban);
                }
            });
        }
    }

    /**
     * Static accessors that take the adapter explicitly. The view holder calls getKanbans and
     * isSelectionMode through them instead of reading the fields directly.
     */
    static public boolean isSelectionMode(KanbanAdapter2 adapter) {
        return adapter.selectionMode;
    }

    static public int getWorkingPosition(KanbanAdapter2 adapter) {
        return adapter.workingPosition;
    }

    static public int setWorkingPosition(KanbanAdapter2 adapter, int position) {
        adapter.workingPosition = position;
        return position;
    }

    static public List getKanbans(KanbanAdapter2 adapter) {
        return adapter.kanbans;
    }

    static public PermissionRequester getHost(KanbanAdapter2 adapter) {
        return adapter.host;
    }

    static public int getSelectedPosition(KanbanAdapter2 adapter) {
        return adapter.selectedPosition;
    }

    static public int setSelectedPosition(KanbanAdapter2 adapter, int index) {
        adapter.selectedPosition = index;
        return index;
    }

    static public long getSelectedListId(KanbanAdapter2 adapter) {
        return adapter.selectedListId;
    }

    static public long setSelectedListId(KanbanAdapter2 adapter, long listId) {
        adapter.selectedListId = listId;
        return listId;
    }

    static public boolean hasPendingListId(KanbanAdapter2 adapter) {
        return adapter.mHasPendingListId;
    }

    static public KanbanAdapterListener getListener(KanbanAdapter2 adapter) {
        return null;
    }

    /**
     * Always clears first, so a null or empty label list leaves the row with no chips rather than
     * the previous row's chips.
     */
    static public void bindChips(ChipGroupCompactViewer tagGroup, List<KbLabel> tags) {
        tagGroup.clearChips();
        if (tags != null && tags.size() != 0) {
            List<ChipGroupCompactViewer.ChipItem> chips = new ArrayList<>();
            for (KbLabel tag : tags) {
                chips.add(new ChipGroupCompactViewer.ChipItem(tag.name, tag.color));
            }
            tagGroup.setItems(chips);
        }
    }

    /**
     * Maps status 0 to 4 to a label and a background color. Any other value logs and returns
     * before any color is touched, so the button keeps the text and colors it already had.
     */
    static public void setStatusButton(Context context, DrawableTextView button, int status) {
        int bgColor = 0;
        switch (status) {
            case 0:
                button.setText(context.getResources().getString(R.string.kanban_status_initial));
                bgColor = ContextCompat.getColor(context, R.color.kb_status_initial_color);
                break;
            case 1:
                button.setText(context.getResources().getString(R.string.kanban_status_doing));
                bgColor = ContextCompat.getColor(context, R.color.kb_status_doing_color);
                break;
            case 2:
                button.setText(context.getResources().getString(R.string.kanban_status_pending));
                bgColor = ContextCompat.getColor(context, R.color.kb_status_pending_color);
                break;
            case 3:
                button.setText(context.getResources().getString(R.string.kanban_status_closed));
                bgColor = ContextCompat.getColor(context, R.color.kb_status_closed_color);
                break;
            case 4:
                button.setText(context.getResources().getString(R.string.kanban_status_finished));
                bgColor = ContextCompat.getColor(context, R.color.kb_status_finished_color);
                break;
            default:
                Logger.error("KanbansAdapter", "setStatusButtonText: unknown kanban status = " + status);
                return;
        }
        // The text and icon color is computed from the background by Utilities.contrastTextColor,
        // so every status color gets readable text.
        int textColor = Utilities.contrastTextColor(bgColor);
        button.setTextColor(textColor);
        button.setDrawableColor(textColor);
        // Tints the button's existing background drawable instead of replacing it, which keeps the
        // chip shape from the layout.
        Utilities.tintDrawable(button.getBackground(), bgColor);
    }
}
