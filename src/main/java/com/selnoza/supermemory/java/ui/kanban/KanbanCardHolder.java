/*
 * Drives one kanban card view. The constructor looks up the child views, and setupListeners wires
 * clicks and the checklist and comment lists. After that, bind attaches a KbCard and a
 * KanbanCardListener, and bindCard fills the badges, progress, due range, timer text and labels.
 * The holder keeps the bound card as shared state that the handlers read and change in place.
 * Changes such as checklist progress, time spent, status toggles and copies are written through
 * AppDbManager or KanbanManager on BackgroundExecutor and then reported on the UI thread through
 * the listener. Card actions come from a popup menu built on each tap, and editing goes through
 * KbCardEditor2, whose result returns via the fragment result API.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PermissionRequester;
import app.colors.DateTimeUtils;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbComment;
import app.database.migration.KbLabel;
import app.kanban.service.KanbanManager;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.KeyboardVisibilityDetector;
import app.widget.PickRecordTimeTypePopup;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.FocusModeActivity;

import kotlin.Unit;

import dialog.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Binds a kanban card's views and handles its actions.
public class KanbanCardHolder {

    /**
     * Callbacks to the owner, stored by bind. Most paths here check the listener for null, but
     * openFocusMode calls it directly, so a listener must be bound before the focus timer is
     * chosen.
     */
    public interface KanbanCardListener {
        void onEditRequested(long cardId);
        void onDeleteRequested(long cardId);
        void onCardBound(long cardId);
        void onChecklistChanged();

        void onMoveRequested(KbCard card);

        void onCardUpdated(KbCard card);

        void onCardCopied(KbCard card);

        void onStatusChanged(int status);

        void onFocusStarting(long cardId);
    }

    /**
     * Set as the labels viewer's view tag in the constructor.
     */
    public final String SUMMARY_LABELS_VIEWER_TAG = "SUMMARY_LABELS_VIEWER";
    public final PermissionRequester host;
    public final View itemView;
    public final ViewGroup cardContainer;
    public final TextView titleText;
    public final TextView summaryText;
    public final CheckBox checkbox;
    public final ProgressBar progressBar;
    public final ImageView iconImage;
    public final ViewGroup checkboxGroup;
    public final Flow timerContainer;
    public final ViewGroup stateGroup;
    public final DrawableTextView remindText;
    public final DrawableTextView dueText;
    public final DrawableTextView recurringText;
    public final DrawableTextView checklistText;
    public final DrawableTextView commentText;
    public final DrawableTextView timerText;
    public final DrawableTextView imageText;
    public final DrawableTextView descText;
    public final ChipGroupCompactViewer labelsViewer;
    public final ViewGroup timerGroup;
    public final ViewGroup dueGroup;
    public final View checklistTitle;
    public final ViewGroup checklistGroup;
    public final RecyclerView checklistItems;
    public final View commentTitle;
    public final ViewGroup commentGroup;
    public final Button addComment;
    public final RecyclerView commentItems;
    /**
     * Both adapters are created once in setupListeners, and each bind hands them the newly bound
     * card.
     */
    public ChecklistsAdapter checklistsAdapter;
    public CommentsAdapter commentsAdapter;
    /**
     * The bound card is null until bind, so no handler that reads it may run before then. Handlers
     * mutate this object in place, for example status, doneDate, costSeconds, childrenCostSeconds
     * and commentCount.
     */
    public KbCard card;
    public KanbanCardListener listener;
    /**
     * Starting expansion from the constructor. setupListeners uses it once to show or hide both
     * lists.
     */
    public boolean expanded = true;
    /**
     * Menu ids used as case labels in showCardActions, which only works because they are final
     * ints initialised with constants.
     */
    public final int menuEdit = 0;
    public final int menuDelete = 1;
    public final int menuToggleDone = 2;
    public final int menuMoveCard = 4;
    public final int menuCopyCard = 3;
    public final int menuArchive = 5;
    public final int menuTimeSpent = 6;
    /**
     * Read only inside bind, so it must be set before binding to take effect.
     */
    public boolean readOnly = false;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/M/d  HH:mm");

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Every view id must resolve inside itemView, since labelsViewer and dueGroup are used right
     * away. setupListeners runs last because it needs all the fields.
     */
    public KanbanCardHolder(PermissionRequester host, View itemView, boolean isRootExpanded) {
        this.host = host;
        expanded = isRootExpanded;
        this.itemView = itemView;
        cardContainer = itemView.findViewById(R.id.card);
        titleText = itemView.findViewById(R.id.title);
        summaryText = itemView.findViewById(R.id.summary);
        checkbox = itemView.findViewById(R.id.checkbox);
        progressBar = itemView.findViewById(R.id.progressbar);
        iconImage = itemView.findViewById(R.id.icon);
        checkboxGroup = itemView.findViewById(R.id.sub_container1);
        timerContainer = itemView.findViewById(R.id.sub_container2);
        stateGroup = itemView.findViewById(R.id.sub_container3);
        remindText = itemView.findViewById(R.id.text_remind);
        dueText = itemView.findViewById(R.id.text_due);
        recurringText = itemView.findViewById(R.id.Text_Flag);
        checklistText = itemView.findViewById(R.id.Text_List);
        commentText = itemView.findViewById(R.id.Text_Comment);
        timerText = itemView.findViewById(R.id.Text_Time);
        imageText = itemView.findViewById(R.id.Text_Image);
        descText = itemView.findViewById(R.id.Text_Desc);
        labelsViewer = itemView.findViewById(R.id.labels_viewer);
        labelsViewer.setTag(SUMMARY_LABELS_VIEWER_TAG);
        timerGroup = itemView.findViewById(R.id.timer_group);
        dueGroup = itemView.findViewById(R.id.due_group);
        dueGroup.setOnClickListener(v -> onDueClick(v));
        checklistTitle = itemView.findViewById(R.id.checklist_section_title);
        checklistGroup = itemView.findViewById(R.id.checklist_section_group);
        checklistItems = itemView.findViewById(R.id.checklist_section_items);
        commentTitle = itemView.findViewById(R.id.comments_section_title);
        commentGroup = itemView.findViewById(R.id.comments_section_group);
        addComment = itemView.findViewById(R.id.add_comment);
        commentItems = itemView.findViewById(R.id.comments_section_items);

        setupListeners();
    }

    /**
     * Runs once per holder to wire listeners and build both adapters. The handlers read card only
     * when events fire, so they work only after bind.
     */
    public final void setupListeners() {
        // Keyboard-hidden events call onEmpty, which does nothing here but is public and
        // non-final, so a subclass can override it.
        new KeyboardVisibilityDetector(host.getActivity(), new KeyboardVisibilityDetector.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {
                if (!isVisible) {
                    onEmpty();
                }
            }
        });

        // A CheckBox changes its checked state before its click listener runs, so toggleChecked
        // always sees the new state. Starting unchecked means the first click collapses the card.
        checkbox.setChecked(false);
        checkbox.setOnClickListener(this::onCheckboxClick);

        progressBar.setProgress(0);

        iconImage.setOnClickListener(this::onMoreClick);
        checkboxGroup.setOnClickListener(this::onContainerClick);

        checkboxGroup.setOnLongClickListener(this::onContainerLongClick);

        titleText.setVisibility(View.VISIBLE);
        titleText.setOnClickListener(this::onTitleEditClick);
        titleText.setTextIsSelectable(false);

        titleText.setOnLongClickListener(this::onTitleLongClick);

        // Checklist items: 补齐数据与点击行为
        checklistItems.setLayoutManager(new LinearLayoutManager(host.getActivity(), RecyclerView.VERTICAL, false));
        // Checklist events keep the card's counters, progress and time in step with the list, and
        // write the card back off the UI thread.
        checklistsAdapter = new ChecklistsAdapter(host, new ChecklistsAdapter.ChecklistEventListener() {
            @Override
            public void onPositionChanged(int newPosition) {
                // updateProgress can rewrite card.status and doneDate, so it runs before the card
                // is persisted.
                updateProgress();
                checklistText.setText(card.listDoneCount + "/" + card.listCount);
                BackgroundExecutor.get().execute(this::persistCard);
                if (listener != null) {
                    listener.onChecklistChanged();
                }
            }

            @Override
            public void onItemLongClicked(ChecklistItem data) {
                if (listener != null) {
                    listener.onEditRequested(data.cardId);
                }
            }

            @Override
            public void onItemClicked(ChecklistItem item) {
                // Adds the item's costSeconds minus its syncState to the card total. For example,
                // 300 and 120 add 180 seconds to childrenCostSeconds.
                card.childrenCostSeconds += (item.costSeconds - item.syncState);
                updateTimeText();
                BackgroundExecutor.get().execute(this::persistCardAsync);
            }

            // Both helpers write the same card record. They are executed on BackgroundExecutor so
            // the database call stays off the UI thread.
            public final void persistCard() {
                AppDbManager.updateKbCard(card);
            }

            public final void persistCardAsync() {
                AppDbManager.updateKbCard(card);
            }
        });
        checklistItems.setAdapter(checklistsAdapter);
        addComment.setOnClickListener(this::addComment);
        // Comment items
        commentItems.setLayoutManager(new LinearLayoutManager(host.getActivity(), RecyclerView.VERTICAL, false));
        commentsAdapter = new CommentsAdapter(host, true, null);
        commentItems.setAdapter(commentsAdapter);

        // Applies the constructor's expansion state to both lists.
        setListsVisible(expanded);
    }

    public final void onTitleClick(View view) {
        this.itemView.performClick();
    }

    public final void onRowClick(View view) {
        this.itemView.performClick();
    }

    public final void onCheckboxClick(View view) {
        toggleChecked();
    }

    public final void onMoreClick(View view) {
        showCardActions(view);
    }

    /**
     * Forwards to the checkbox through performClick, so a row tap follows the same toggle path as
     * a direct tap.
     */
    public final void onContainerClick(View view) {
        // 选中待办
        checkbox.performClick();
    }

    /**
     * Forwards the long click to itemView and returns true to consume it, so only the row's own
     * long-click handling runs.
     */
    public final boolean onContainerLongClick(View view) {
        itemView.performLongClick();
        return true;
    }

    /**
     * With fast edit on, a title tap opens the editor, and the action menu then leaves out its
     * edit entry. Otherwise the tap acts like a checkbox tap.
     */
    public final void onTitleEditClick(View view) {
        if (AppConfig.isFastEditCard()) {
            openCardEditor();
        } else {
            // 选中待办
            checkbox.performClick();
        }
    }

    public final boolean onTitleLongClick(View view) {
        itemView.performLongClick();
        return true;
    }

    /**
     * Tells the listener, shows the editor for the current card and listens for its result under
     * "KbCardEditor2.ReqKey". A FragmentManager keeps one listener per key, so each open replaces
     * the last one, and the listener is dropped when the host lifecycle is destroyed.
     */
    public final void openCardEditor() {

        long kanbanId = card.kanbanId;
        if (listener != null) {
            listener.onEditRequested(card.cardId);
        }
        KbCardEditor2.newInstanceFromKanban(card, false, true)
                .show(host.getHostFragmentManager(), "Carder");
        host.getHostFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", host.getLifecycleOwner(), new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                // Action 2 rebinds the same card object to refresh the views, and 3 or 4 post
                // onCardUpdated to the UI thread. A missing action reads as -1, and it and any
                // other value do nothing.
                int result = bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                if (2 == result) {
                    bind(card, listener);
                } else if (3 == result || 4 == result) {
                    if (listener != null) {
                        host.getActivity().runOnUiThread(this::notifyCardUpdated);
                    }
                }
            }

            public final void notifyCardUpdated() {
                listener.onCardUpdated(card);
            }
        });
    }

    /**
     * When AppConfig.isMembershipValid() is true, an upgrade dialog is shown instead. The other
     * branch adds an empty comment in memory only: it gets a fresh id and the card's kanban, list
     * and card ids, commentCount goes up, and the comment is appended to card.images. No database
     * write happens here.
     */
    public final void addComment(View view) {
        if (AppConfig.isMembershipValid()) {
            Context context = host.getActivity();
            DialogUtils.DialogButtons.show(view,
                    context.getResources().getString(R.string.kb_dlg_title_upgrade_vip),
                    context.getResources().getString(R.string.kb_dlg_upgrade_vip_desc_1),
                    context.getResources().getString(R.string.kb_kan_btn_access_desc),
                    context.getResources().getString(R.string.kb_lib_item_negtive),
                    () -> openBuyVipPage(context), KanbanCardHolder::emptyResult);
        } else {
            KbComment newComment = new KbComment();
            newComment.id = AppDbManager.genKbNewId(newComment);
            newComment.kanbanId = card.kanbanId;
            newComment.listId = card.listId;
            newComment.cardId = card.cardId;
            newComment.content = "";
            card.commentCount++;
            commentText.setText(card.commentCount + "");
            card.images.add(newComment);
            // The new comment is last, so its position is size minus one. For example, three
            // entries after the add give position 2.
            int insertedPosition = card.images.size() - 1;
            commentsAdapter.notifyItemInserted(insertedPosition);
        }
    }

    /**
     * Shaped as a Kotlin function returning Unit so it fits the DialogUtils callbacks. It returns
     * null rather than Unit.INSTANCE.
     */
    public static Unit openBuyVipPage(Context context) {
        context.startActivity(new Intent(context, BuyVipActivity.class));
        return null;
    }

    public static Unit emptyResult() {
        return null;
    }


    public final void onDueClick(View view) {
        // 选中待办
        checkbox.performClick();
    }

    /**
     * A frameColor of 0 falls back to colorAccent. In both branches, the title, more icon and
     * checkbox take the contrast color that Utilities.contrastTextColor gives for the tinted
     * background, and checked and unchecked states get the same color.
     */
    public final void applyTint() {
        if (card.frameColor != 0) {
            Utilities.tintDrawable(cardContainer.getBackground(), card.frameColor);
            int contrast = Utilities.contrastTextColor(card.frameColor);
            int[] states_view = {contrast, contrast};
            titleText.setTextColor(contrast);
            iconImage.setColorFilter(contrast);
            int[][] states = {
                    new int[]{android.R.attr.state_checked},        // checked
                    new int[]{-android.R.attr.state_checked}     // unchecked
            };
            ColorStateList colorStateList = new ColorStateList(states, states_view);
            checkbox.setButtonTintList(colorStateList);
        } else {
            int color = ContextCompat.getColor(host.getActivity(), R.color.colorAccent);
            Utilities.tintDrawable(cardContainer.getBackground(), color);
            int contrast = Utilities.contrastTextColor(color);
            int[] states_view = {contrast, contrast};
            titleText.setTextColor(contrast);
            iconImage.setColorFilter(contrast);
            int[][] states = {
                    new int[]{android.R.attr.state_checked},        // checked
                    new int[]{-android.R.attr.state_checked}     // unchecked
            };
            ColorStateList colorStateList = new ColorStateList(states, states_view);
            checkbox.setButtonTintList(colorStateList);
        }
    }

    /**
     * card.comments holds the card's KbLabel list. A null list means not yet loaded, so it is
     * queried on a background thread, while a loaded list, even an empty one, binds at once.
     */
    public final void refreshLabels(ChipGroupCompactViewer labelsViewer) {
        if (card.comments == null) {
            BackgroundExecutor.get().execute(() -> loadLabels(labelsViewer));
        } else {
            bindLabels(labelsViewer);
        }
    }

    public final void bindLabels(ChipGroupCompactViewer labelsViewer) {
        // With no labels the viewer is hidden. A checked card also hides it, but the chips are
        // still filled so they are ready when the card is unchecked.
        if (card.comments == null || card.comments.size() == 0) {
            this.labelsViewer.setVisibility(View.GONE);
            return;
        }

        if (checkbox.isChecked()) {
            this.labelsViewer.setVisibility(View.GONE);
        } else {
            this.labelsViewer.setVisibility(View.VISIBLE);
        }

        List<ChipGroupCompactViewer.ChipItem> chipItems = new ArrayList<>();
        for (int i = 0; i < card.comments.size(); i++) {
            KbLabel l = card.comments.get(i);
            chipItems.add(new ChipGroupCompactViewer.ChipItem(l.name, l.color));
        }
        // Replaces the old chips with one chip per label, in list order, each carrying the label's
        // name and color.
        labelsViewer.clearChips();
        labelsViewer.setItems(chipItems);
    }

    public final void applyLabels(List<KbLabel> comments, ChipGroupCompactViewer labelsViewer) {
        card.comments = comments;
        bindLabels(labelsViewer);
    }

    /**
     * Runs on a background thread, and target pins the card the query is for. If the holder has
     * been rebound by the time the result reaches the UI thread, the labels are only cached on
     * target, so they never show under another card.
     */
    public final void loadLabels(ChipGroupCompactViewer labelsViewer) {
        KbCard target = card;
        List<KbLabel> comments = AppDbManager.getDb().kbLabelDao().getByCardId(target.cardId);
        host.getActivity().runOnUiThread(() -> {
            if (card == target) {
                applyLabels(comments, labelsViewer);
            } else {
                target.comments = comments;
            }
        });
    }

    /**
     * Attaches the card and listener and refreshes every view. It also runs again when the editor
     * reports action 2.
     */
    public void bind(KbCard card, KanbanCardListener listener) {
        this.listener = listener;
        this.card = card;
        // A pinned card gets one simulated checkbox click and, if the setting allows, a shake.
        // pinned is then cleared in memory so a later bind does not repeat this.
        if (card.pinned) {
            checkbox.performClick();
            if (AppConfig.isKanbanLocateCardEffect()) {
                Utilities.shakeView(itemView, 2, 500L);
            }
            card.pinned = false;

        }
        applyTint();
        titleText.setText(card.name);
        summaryText.setText(card.description);
        bindCard();
        // dueGroup's visibility follows the description text, not the due date.
        if (TextUtils.isEmpty(card.description)) {
            dueGroup.setVisibility(View.GONE);
        } else {
            dueGroup.setVisibility(View.VISIBLE);
        }
        checklistsAdapter.setCard(card);
        // Section groups are shown only when their counts are non-zero.
        if (card.listCount == 0) {
            checklistGroup.setVisibility(View.GONE);
        } else {
            checklistGroup.setVisibility(View.VISIBLE);
        }

        commentsAdapter.setCard(card);
        if (card.commentCount == 0) {
            commentGroup.setVisibility(View.GONE);
        } else {
            commentGroup.setVisibility(View.VISIBLE);
        }
        // Read-only mode hides the checkbox, its row, the timer and the more icon, and sends title
        // and row taps to itemView's click instead of editing or toggling.
        if (readOnly) {
            setCheckboxVisibility(View.INVISIBLE);
            setCheckContainerVisibility(View.GONE);
            setTimerVisibility(View.GONE);
            setIconVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setEnabled(true);
            titleText.setOnClickListener(this::onTitleClick);
            checkboxGroup.setEnabled(true);
            checkboxGroup.setOnClickListener(this::onRowClick);
        } else {
            // For a builtin template kanban, cards that belong to it lose the more icon, which
            // removes access to the action menu.
            if (KanbanActivity.currentKanban != null) {
                if (KanbanActivity.currentKanban.isBuiltinTemplate()) {
                    if (KanbanActivity.currentKanban.id == card.kanbanId) {
                        iconImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
        if (listener != null) {
            listener.onCardBound(card.cardId);
        }
    }

    /**
     * Hook for keyboard-hidden events from setupListeners. It does nothing here.
     */
    public void onEmpty() {
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Toggles only the two RecyclerViews. Their section groups are controlled by bind from the
     * counts.
     */
    public final void setListsVisible(boolean visible) {
        if (visible) {
            checklistItems.setVisibility(View.VISIBLE);
            commentItems.setVisibility(View.VISIBLE);
        } else {
            checklistItems.setVisibility(View.GONE);
            commentItems.setVisibility(View.GONE);
        }
    }

    public void setIconVisibility(int visibility) {
        iconImage.setVisibility(visibility);
    }

    public void setTimerVisibility(int visibility) {
        timerGroup.setVisibility(visibility);
    }


    public void setCheckboxVisibility(int visibility) {
        checkbox.setVisibility(visibility);
    }

    public void setCheckContainerVisibility(int visibility) {
        checkboxGroup.setVisibility(visibility);
    }

    /**
     * With no checklist, progress is 100 or 0 from status. Otherwise it is the done ratio cut to a
     * whole percent, and status and doneDate are rewritten on the card: 1 with the current time
     * when every item is done, otherwise 0 and 0. These changes live only in memory until a caller
     * persists the card.
     */
    public void updateProgress() {
        if (0 == card.listCount) {
            if (card.status == 1) {
                progressBar.setProgress(100, true);
            } else {
                progressBar.setProgress(0, true);
            }
        } else {
            // The float cast avoids integer division, which would give 0 for every partial count.
            // For example, 2 of 3 gives 66.67, which truncates to 66.
            int progress = (int) (card.listDoneCount / (float) (card.listCount) * 100);
            progressBar.setProgress(progress, true);
            if (card.listDoneCount == card.listCount) {
                card.status = 1;
                card.doneDate = new Date().getTime();
            } else {
                card.status = 0;
                card.doneDate = 0;
            }
        }
    }

    /**
     * Fills the summary badges, hiding each one whose value is empty or zero.
     * updateDetailsVisibility must run after all of them, because it reads their visibility to
     * decide on the whole state row.
     */
    public final void bindCard() {
        updateProgress();
        if (card.imageCount > 0) {
            imageText.setVisibility(View.VISIBLE);
            imageText.setText(card.imageCount + "");
        } else {
            imageText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.description)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(card.description);
        } else {
            descText.setVisibility(View.GONE);
        }

        String remindDesc = card.formatRemindTime();
        if (!TextUtils.isEmpty(remindDesc)) {
            remindText.setVisibility(View.VISIBLE);
            remindText.setText(remindDesc);
        } else {
            remindText.setVisibility(View.GONE);
        }

        // duration is stored in seconds, hence the multiplication by 1000 to get milliseconds.
        if (card.dtStart > 0 && !card.isNotRecurring()) {
            dueText.setVisibility(View.VISIBLE);

            Date start = new Date(card.dtStart);
            Date end = new Date(card.dtStart + card.duration * 1000L);
            // isRange is false only when both start and end sit exactly on
            // Utilities.startOfDayMillis. In that case one millisecond is taken off the end so it
            // falls inside the last day. For example, a midnight start with duration 86400 ends on
            // the next midnight, and end minus one keeps it on the start day.
            boolean isRange = (Utilities.startOfDayMillis(start) != start.getTime()) || (Utilities.startOfDayMillis(end) != end.getTime());
            String dueStr;
            if (!isRange) {
                dueStr = DateTimeUtils.INSTANCE.formatTimeRange(host.getActivity(), card.dtStart, end.getTime() - 1, isRange);
            } else {
                dueStr = DateTimeUtils.INSTANCE.formatTimeRange(host.getActivity(), card.dtStart, end.getTime(), isRange);
            }
            dueText.setText(dueStr);
        } else {
            dueText.setVisibility(View.GONE);
        }
        // The recurring badge needs both a start time and isRecurringNoEnd.
        if (card.dtStart > 0 && card.isRecurringNoEnd()) {
            recurringText.setVisibility(View.VISIBLE);
        } else {
            recurringText.setVisibility(View.GONE);
        }
        if (0 == card.listCount) {
            checklistText.setVisibility(View.GONE);
        } else {
            checklistText.setVisibility(View.VISIBLE);
            checklistText.setText(card.listDoneCount + "/" + card.listCount);
        }

        if (0 == card.commentCount) {
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(card.commentCount + "");
        }

        updateTimeText();
        updateDetailsVisibility();
        refreshLabels(labelsViewer);
    }

    /**
     * The total is the card's own seconds plus its checklist items' seconds. 60 or more shows
     * whole minutes through the format string, so 125 gives 2. From 1 to 59 the fixed short-time
     * string is shown. 0 or less hides the view and leaves its old text untouched.
     */
    public void updateTimeText() {
        int totalSeconds = card.costSeconds + card.childrenCostSeconds;
        String timeString = null;
        if (totalSeconds >= 60) {
            timerText.setVisibility(View.VISIBLE);
            timeString = String.format(host.getActivity().getResources().getString(R.string.card_editor_duration_min), totalSeconds / 60);
        } else if (totalSeconds > 0) {
            timerText.setVisibility(View.VISIBLE);
            timeString = host.getActivity().getResources().getString(R.string.timeline_less_than_10min);
        } else {
            timerText.setVisibility(View.GONE);
        }

        if (null != timeString) {
            timerText.setText(timeString);
        }
    }

    /**
     * The state row is hidden only when all eight badges are GONE. A badge that is INVISIBLE still
     * keeps the row shown.
     */
    public final void updateDetailsVisibility() {
        if (remindText.getVisibility() == View.GONE &&
                timerText.getVisibility() == View.GONE &&
                dueText.getVisibility() == View.GONE &&
                recurringText.getVisibility() == View.GONE &&
                checklistText.getVisibility() == View.GONE &&
                commentText.getVisibility() == View.GONE &&
                imageText.getVisibility() == View.GONE &&
                descText.getVisibility() == View.GONE) {
            stateGroup.setVisibility(View.GONE);
        } else {
            stateGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is built fresh on every tap, because the edit entry depends on the fast-edit
     * setting and the done entry's icon and text depend on isInstanceDone.
     */
    public final void showCardActions(View v) {
        List<ActionPopupMenu.MenuItem2> actions = new ArrayList<>();
        if (!AppConfig.isFastEditCard()) {
            actions.add(new ActionPopupMenu.MenuItem2(menuEdit, R.drawable.section_edit, host.getActivity().getResources().getString(R.string.card_editor_add_desc_dlg_title3)));
        }

        if (card.isInstanceDone()) {
            actions.add(new ActionPopupMenu.MenuItem2(menuToggleDone, R.drawable.menu_uncheck, host.getActivity().getResources().getString(R.string.item_delete_uncheck)));
        } else {
            actions.add(new ActionPopupMenu.MenuItem2(menuToggleDone, R.drawable.menu_check, host.getActivity().getResources().getString(R.string.mind_plan_calendar_set_done)));
        }
        actions.add(new ActionPopupMenu.MenuItem2(menuCopyCard, R.drawable.text_copy, host.getActivity().getResources().getString(R.string.general_desc_copy)));
        actions.add(new ActionPopupMenu.MenuItem2(menuMoveCard, R.drawable.file_move, host.getActivity().getResources().getString(R.string.file_manage_move_desc_title1)));
        actions.add(new ActionPopupMenu.MenuItem2(menuTimeSpent, R.drawable.timer_start, host.getActivity().getResources().getString(R.string.record_time)));
        actions.add(new ActionPopupMenu.MenuItem2(menuDelete, R.drawable.menu_delete, host.getActivity().getResources().getString(R.string.file_manage_tips104), true));
        // ActionPopupMenu takes an array, so the list is copied into one sized to its current
        // length.
        ActionPopupMenu.MenuItem2[] arrayActions = new ActionPopupMenu.MenuItem2[actions.size()];
        actions.toArray(arrayActions);

        new ActionPopupMenu(v, arrayActions).show(new ActionPopupMenu.MenuListener() {

            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                switch (item.itemId) {
                    case menuEdit:
                        editCard(KanbanCardHolder.this);
                        break;
                    // The toggle runs the blocking KanbanManager update on BackgroundExecutor and
                    // returns to the UI thread afterwards.
                    case menuToggleDone:
                        if (KanbanCardHolder.this.listener != null) {
                            BackgroundExecutor.get().execute(() -> toggleDoneInBackground(v));
                        }
                        break;
                    case menuMoveCard:
                        if (KanbanCardHolder.this.listener != null) {
                            KanbanCardHolder.this.listener.onMoveRequested(KanbanCardHolder.this.card);
                        }
                        break;
                    case menuCopyCard:
                        // When AppConfig.isMembershipValid() is true, an upgrade dialog is shown
                        // in place of the copy.
                        if (AppConfig.isMembershipValid()) {
                            Context context = KanbanCardHolder.this.host.getActivity();
                            DialogUtils.DialogButtons.show(v,
                                    context.getResources().getString(R.string.kb_dlg_title_upgrade_vip),
                                    context.getResources().getString(R.string.kb_lib_move_copy_upgrade_vip_desc_1),
                                    context.getResources().getString(R.string.kb_kan_btn_access_desc),
                                    context.getResources().getString(R.string.kb_lib_item_negtive),
                                    () -> openBuyVipPage(context), KanbanCardHolder::cancelResult);
                        } else {
                            // The copy target gets the same kanban and list and a new id on the UI
                            // thread. copyCardAsync then fills it and inserts it with its children
                            // in the background.
                            KbCard dest = new KbCard();
                            dest.kanbanId = KanbanCardHolder.this.card.kanbanId;
                            dest.listId = KanbanCardHolder.this.card.listId;
                            dest.cardId = AppDbManager.genKbNewId(dest);

                            BackgroundExecutor.get().execute(() -> copyCardAsync(dest));
                        }
                        break;
                    case menuDelete:
                        // Deletion only goes as far as the listener after the user confirms; the
                        // holder itself removes nothing.
                        if (KanbanCardHolder.this.listener != null) {
                            Context context = v.getContext();
                            DialogUtils.DialogButtons.show(v, context.getResources().getString(R.string.file_manage_tips150),
                                    context.getResources().getString(R.string.file_manage_tips103),
                                    context.getResources().getString(R.string.mind_plan_calendar_import_confirm),
                                    context.getResources().getString(R.string.item_delete_cancel),
                                    this::onDeleteConfirmed, KanbanCardHolder::emptyResult);
                        }
                        break;
                    case menuTimeSpent:
                        showTimerMenu(v);
                        break;
                    case menuArchive:
                    default:
                        break;
                }
            }

            @Override
            public void onItems(ActionPopupMenu.MenuItem2[] items) {

            }

            public final Unit onDeleteConfirmed() {
                listener.onDeleteRequested(card.cardId);
                return null;
            }

            // Runs on the UI thread after the blocking update, so the dialog and the listener both
            // see the new card.status.
            public final void onStatusUpdated(View view) {
                KanbanManager.INSTANCE.showDialog(view);
                listener.onStatusChanged(card.status);
            }

            public final void toggleDoneInBackground(View view) {
                // Flips the status: 1 becomes 0, and any other value becomes 1.
                int status = card.status != 1 ? 1 : 0;
                KanbanManager.INSTANCE.updateCardBlocking(KanbanCardHolder.this.host.getActivity(), card, status == 1, true);
                KanbanCardHolder.this.host.getActivity().runOnUiThread(() -> onStatusUpdated(view));
            }

            public final void onCopyFinished(KbCard dest) {
                if (listener != null) {
                    listener.onCardCopied(dest);
                }
            }

            public final void copyCardAsync(KbCard dest) {
                KbCard.copyCardInto(card, dest);
                dest.insertWithChildren(host.getActivity());

                // Posting to the main looper delivers onCardCopied on the UI thread.
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(() -> onCopyFinished(dest));
            }
        });
    }

    public static Unit cancelResult() {
        return null;
    }

    public static void editCard(KanbanCardHolder cardHolder) {
        cardHolder.openCardEditor();
    }

    /**
     * Runs after the checkbox has already changed state. Checked collapses the card to its timer
     * group and hides the labels and progress. Unchecked restores them and reruns bindCard, so the
     * badges, progress and labels match the current card.
     */
    public final void toggleChecked() {
        if (checkbox.isChecked()) {
            checkboxGroup.setVisibility(View.GONE);
            labelsViewer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            timerGroup.setVisibility(View.VISIBLE);
        } else {
            checkboxGroup.setVisibility(View.VISIBLE);
            labelsViewer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            timerGroup.setVisibility(View.GONE);
            bindCard();
        }
    }

    /**
     * FocusTimer opens focus mode, ManualInput opens the time picker, and any other type does
     * nothing.
     */
    public final void showTimerMenu(View v) {
        PickRecordTimeTypePopup.show(v, new PickRecordTimeTypePopup.TypeListener() {
            @Override
            public void onTypeSelected(PickRecordTimeTypePopup.RecordType type) {
                switch (type) {
                    case FocusTimer:
                        startFocusMode(KanbanCardHolder.this);
                        break;
                    case ManualInput:
                        pickTimeSpent(KanbanCardHolder.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void startFocusMode(KanbanCardHolder cardHolder) {
        cardHolder.openFocusMode();
    }

    /**
     * Tells the listener before leaving, then opens FocusModeActivity with the kanban, list and
     * card ids of this card.
     */
    public final void openFocusMode() {
        listener.onFocusStarting(card.cardId);
        Intent intent = new Intent(host.getActivity(), FocusModeActivity.class);
        intent.setAction("ACTION_WITH_TARGET");

        intent.putExtra("EXTRA_KB_KANBAN_ID", card.kanbanId);
        intent.putExtra("EXTRA_KB_LIST_ID", card.listId);
        intent.putExtra("EXTRA_KB_CARD_ID", card.cardId);
        host.startIntent(intent);
    }

    public static void pickTimeSpent(KanbanCardHolder cardHolder) {
        cardHolder.showTimePicker();
    }

    /**
     * Splits costSeconds into days, hours and minutes, dropping leftover seconds. For example,
     * 90061 gives 1 day, 1 hour and 1 minute, and the spare second is lost on confirm.
     * childrenCostSeconds is not included.
     */
    public final void showTimePicker() {
        long diffDays = card.costSeconds / 86400;
        long diffHours = (card.costSeconds % 86400) / 3600;
        long diffMinutes = (card.costSeconds % 3600) / 60;

        MemoryPlanNumberPickerBottomDialog bottomDialog = new MemoryPlanNumberPickerBottomDialog(Utilities.toSpanned(host.getActivity().getResources().getString(R.string.manual_input_time)), (int) diffDays, (int) diffHours, (int) diffMinutes, new MemoryPlanNumberPickerBottomDialog.ConfirmListener() {
            @Override
            public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton dialogButton, int days, int hours, int minutes, MemoryPlanNumberPickerBottomDialog dialog) {
                if (dialogButton == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                    dialog.dismissAllowingStateLoss();
                    // Rebuilds seconds from the picked values with int arithmetic, so 1, 1 and 1
                    // give 90060. The timer text and state row update before the card is written
                    // in the background.
                    card.costSeconds = days * 86400 + hours * 3600 + minutes * 60;
                    updateTimeText();
                    refreshDetails(KanbanCardHolder.this);
                    BackgroundExecutor.get().execute(this::persistCard);
                }
            }

            public final void persistCard() {
                AppDbManager.updateKbCard(card);
            }
        });
        bottomDialog.show(host.getHostFragmentManager(), null);
    }

    /**
     * Static forwarders like this one let the menu and popup callbacks reach instance methods
     * through an explicit holder argument.
     */
    public static void refreshDetails(KanbanCardHolder cardHolder) {
        cardHolder.updateDetailsVisibility();
    }
}
