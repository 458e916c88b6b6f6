/*
 * Runs the full-screen bottom-sheet editor for one kanban card, held in the static workingCard
 * that the newInstance factories set before the fragment is shown. onCreate reads the bundle
 * flags, onCreateView binds every widget and adapter to workingCard, and onViewCreated loads
 * recurrence data and posts the first focus. Edits change workingCard in memory on the UI thread.
 * In edit mode most of them are also written through AppDbManager on BackgroundExecutor, while in
 * create mode nothing is stored until save runs saveCardTree. Save, move and archive report an int
 * action code to the parent under the request key "KbCardEditor2.ReqKey" before dismissing.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnoza.supermemory.databinding.KbCardEditorBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.XCEditText;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.kanban.KanbanPickerActivity;
import com.selnoza.supermemory.java.ui.kanban.LabelManagerActivity;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.image.ImageViewerActivity;
import com.selnoza.supermemory.kotlin.common.recur.DateTimePickerRecurFragment;
import com.selnoza.supermemory.kotlin.common.recur.RecurDataModel;

import kotlin.Unit;
import kotlin.Pair;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import app.account.ColorPalettes;
import app.account.PermissionRequester;

import analytics.ScreenTracker;

import dialog.DialogUtils;

import app.image.CardImageDelegator;

import app.kanban.service.KanbanManager;

import task.TaskRecord;

import config.AppConfig;

import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbCardLog;
import app.database.migration.KbCardReminder;
import app.database.migration.KbChecklist;
import app.database.migration.KbChecklistItemLog;
import app.database.migration.KbChecklistItemReminder;
import app.database.migration.KbComment;
import app.database.migration.KbLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public class KbCardEditor2 extends BottomDialogFragmentBase implements PermissionRequester {
    public NestedScrollView scrollView;
    public XCEditText titleEdit;

    public ImageView colorToggle;
    public ColorPicker colorPicker;
    public ImageView colorIcon;
    public DrawableTextView recurText;
    public ChipGroupCompactViewer labelChips;
    public ImageView labelsButton;

    public TextView watchToggle;
    public ImageView hideCheckedToggle;
    public ImageView imagesButton;
    public ImageView moveButton;
    public Button completeButton;

    public DrawableTextView clearButton;

    /**
     * Bundle-supplied ids of a checklist and a checklist item to focus when the view opens; -1
     * means none, and focusTarget checks the item id before the checklist id.
     */
    public long checklistIdAtStart = -1;
    public long checklistItemIdAtStart = -1;

    /**
     * Selects create mode: the card has no rows yet, so edits stay in memory until saveCardTree
     * writes the whole tree, and onCreateView hides several buttons.
     */
    public boolean isCreate;
    public boolean fromKanban = false;

    public RecyclerView checklistRecycler;
    public KbCollectionChecklistsAdapter checklistsAdapter;
    public Button backButton;
    public Button confirmButton;
    public Button addCommentButton;
    public RecyclerView commentsRecycler;
    public KbCollectionCommentsAdapter commentsAdapter;
    public ViewGroup bottomLayout;
    public ViewGroup labelsContainer;
    public ViewGroup contentLayout;
    public CheckBox hideCheckedBox;
    /**
     * Flipped by toggleHideChecked after it passes the old value to
     * checklistsAdapter.setCheckStates; starts true.
     */
    public boolean hideChecked = true;

    /**
     * One launcher for the kanban picker, the label manager and the image viewer; onActivityResult
     * tells their replies apart by the returned intent's action.
     */
    public ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Static, so the card given to newInstanceWithIds reaches the fragment without going through
     * the bundle; creating another editor replaces it for any editor still open, and nothing in
     * this class resets it when an editor closes.
     */
    public static KbCard workingCard;

    /**
     * Static recurrence model for workingCard: loadCard fills it, handleRecur diffs against it and
     * then replaces it, and updateRecurText and openRecurPicker read it.
     */
    public static RecurDataModel recurData;

    // Set once the card has been archived; a later save only dismisses the editor
    public boolean closeRequested = false;

    public Button cancelButton;

    public LabelEditText labelEdit;
    public ScaleAnimation pulseAnimation;

    public KbCardEditorBinding binding;

    /**
     * startIntent, getLifecycleOwner and onGrantResult meet PermissionRequester without acting: no
     * intent is started, null is returned as the lifecycle owner, and grant results are ignored.
     */
    @Override
    public void startIntent(Intent intent) {
        // do nothing
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        return null;
    }

    /**
     * Records the screen, then shows the dialog; an exception from super.show is logged instead of
     * reaching the caller.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            ScreenTracker.track(MyApp.context, "KbCardEditor2");
            super.show(manager, tag);
        }
        catch (Exception ex) {
            Logger.logError("KbCardEditor2", "show: failed", ex);
        }
    }

    public Activity getHostActivity() {
        return requireActivity();
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onGrantResult(boolean success) {
        // Nothing to do
    }

    /**
     * 调整底部弹框的高度
     */
    @Override
    public void onStart() {
        // Runs after super.onStart so the dialog and its design_bottom_sheet container exist; the
        // sheet is stretched to MATCH_PARENT.
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(
                    R.id.design_bottom_sheet);
            Point size = Utilities.getScreenSize(requireActivity());
            // 底部弹框占满屏幕高度
            ViewGroup.LayoutParams param = bottomSheet.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;

            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            // Peek height is the screen height minus 150 px, animated, e.g. 2400 - 150 = 2250 on a
            // screen 2400 px tall; the cast holds because onCreateDialog builds a
            // BottomSheetDialog.
            bottomSheetDialog.getBehavior().setPeekHeight(size.y - 150, true);
        }
    }

    /**
     * Plain entry point: not from a kanban, and no checklist or item to focus.
     */
    public static KbCardEditor2 newInstance(KbCard card, boolean isCreate) {
        return newInstanceWithIds(card, isCreate,
                false,
                -1,
                -1);
    }

    public static KbCardEditor2 newInstanceFromKanban(KbCard card, boolean isCreate, boolean fromKanban) {
        return newInstanceWithIds(card, isCreate,
                fromKanban,
                -1,
                -1);
    }

    // Create a new instance with checklist ID and checklist item ID to focus
    public static KbCardEditor2 newInstanceWithIds(KbCard card, boolean isCreate, boolean fromKanban,
                                                   long checklistIdToFocus, long checklistItemIdToFocus) {
        KbCardEditor2 fragment = new KbCardEditor2();
        // The card goes into the static field before the fragment is attached, so onCreateView can
        // read it; only the flags and focus ids travel in the arguments bundle that onCreate reads
        // back.
        workingCard = card;

        Bundle args = new Bundle();
        args.putBoolean("KbCardEditor2.BundleKeyActionCreate", isCreate);
        args.putBoolean("KbCardEditor2.BundleKeyFromKanban", fromKanban);
        args.putLong("KbCardEditor2.BundleKeyChecklistIdAtStart", checklistIdToFocus);
        args.putLong("KbCardEditor2.BundleKeyChecklistItemIdAtStart", checklistItemIdToFocus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posted from addChecklist so it runs after the inserted row is laid out. With addByMe true
     * and no pending text it only rebinds the last checklist; for a checklist passed in by
     * onChecklistCopiedTo, or when pending text exists, it focuses item 0 of the last checklist.
     */
    public final void scrollToBottom(boolean addByMe) {
        updateRecurText();
        scrollView.fullScroll(View.FOCUS_DOWN);

        // Remove focus from title as default
        titleEdit.clearFocus();

        // Focus to new checklist item. Normally this is empty checklist. Just focus.
        if (addByMe && TextUtils.isEmpty(KbCollectionChecklistsAdapter.pendingText)) {
            checklistsAdapter.notifyItemChanged(workingCard.checklists.size() - 1);
        } else {
            checklistsAdapter.focusChecklistItem(workingCard.checklists.size() - 1, 0);
        }
    }

    /**
     * Two-button dialog: the first callback archives the card through deleteCard, the second
     * returns noResultUnit and leaves the card untouched.
     */
    public final void confirmDelete(View view) {
        DialogUtils.buttons.show(view, getResources().getString(2131951844),
                getResources().getString(2131951845),
                getResources().getString(2131951830),
                getResources().getString(2131951721),
                () -> deleteCard(),
                () -> noResultUnit());
    }

    /**
     * Finishes the create-mode save started by deleteOnBackground: reports action 1 to the parent,
     * dismisses, then starts a sync with false and a null argument.
     */
    public final void notifyDeleted() {
        // Notify parent to refresh
        Bundle result = new Bundle();
        result.putInt("KbCardEditor2.ReqKeyBundleAction", 1);
        getParentFragmentManager().setFragmentResult("KbCardEditor2.ReqKey", result);

        dismiss();

        SyncHelper.getInstance().startSync(false, null);
    }

    /**
     * Background half of saving a new card: when isMembershipValid() is true and the card has
     * images they are uploaded first, then saveCardTree inserts the card and all its children, and
     * only then is notifyDeleted run on the UI thread, so the parent refreshes after the rows
     * exist.
     */
    public final void deleteOnBackground() {
        if (AppConfig.isMembershipValid() && (workingCard.imageCount > 0)) {
            //工作区内图片变动立即上传服务器
            new CardImageDelegator(workingCard.cardId, AppConfig.getPictureDir().getAbsolutePath())
                    .uploadImages(true);
        }

        saveCardTree(workingCard);
        requireActivity().runOnUiThread(this::notifyDeleted);
    }

    /**
     * Returns Unit for the Kotlin dialog callback; archiveCard is queued on BackgroundExecutor
     * because deleteCardBlocking blocks until the delete finishes.
     */
    public final Unit deleteCard() {
        BackgroundExecutor.getInstance().execute(this::archiveCard);
        return null;
    }

    /**
     * 更改卡片保存到localdb中
     */
    public final void saveCard() {
        AppDbManager.updateKbCard(workingCard);
    }

    /**
     * A frameColor of 0 means no color, so the icon is hidden rather than tinted with 0.
     */
    public final void updateColorIcon() {
        if (workingCard.frameColor != 0) {
            colorIcon.setVisibility(View.VISIBLE);
            colorIcon.setColorFilter(workingCard.frameColor);
        } else {
            colorIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan returning the first checklist whose id equals checklistIdAtStart, or -1;
     * workingCard.checklists must be non-null.
     */
    public final int findChecklistIndex() {
        for (int i = 0; i < workingCard.checklists.size(); i++) {
            if (workingCard.checklists.get(i).id == checklistIdAtStart) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan inside one checklist, matching itemId against checklistItemIdAtStart;
     * checklistIndex must be a valid index, such as one returned by findChecklistIndex.
     */
    public final int findChecklistItemIndex(int checklistIndex) {
        KbChecklist checklist = workingCard.checklists.get(checklistIndex);
        for (int i = 0; i < checklist.items.size(); i++) {
            if (checklist.items.get(i).itemId == checklistItemIdAtStart) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取编辑区域焦点
     */
    public final void focusTarget() {
        // An item id takes precedence and needs both its checklist and the item to be found; if
        // either lookup gives -1, nothing is focused, not even the title. Only with no item id is
        // the checklist id used, and focusChecklistAt then gets the index as found, -1 included.
        if (checklistItemIdAtStart != -1) {
            int cIdx = findChecklistIndex();
            if (cIdx != -1) {
                int iIdx = findChecklistItemIndex(cIdx);
                if (iIdx != -1) {
                    checklistsAdapter.focusChecklistItem(cIdx, iIdx);
                }
            }
        } else if (checklistIdAtStart != -1) {
            int cIdx = findChecklistIndex();
            checklistsAdapter.focusChecklistAt(cIdx);
        } else {
            titleEdit.requestFocus();

            // Set cursor to the end
            titleEdit.setSelection(titleEdit.getText().length());
        }
    }

    /**
     * 保存清单及其条目
     */
    public static void persistChecklist(KbChecklist checklist) {
        // Static so the background lambda in addChecklist can call it; inserts the checklist and
        // each item, then rewrites the card row so the new listCount and status 0 are stored too.
        AppDbManager.addKbChecklist(checklist);

        if (checklist.items != null) {
            for (ChecklistItem item : checklist.items) {
                AppDbManager.addKbChecklistItem(item);
            }
        }

        AppDbManager.updateKbCard(workingCard);
    }

    /**
     * 添加checklist
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void addChecklist(final KbChecklist checklist) {
        // The null list is replaced before anything else, so the size read and the add below can
        // rely on it.
        if (workingCard.checklists == null) {
            workingCard.checklists = new ArrayList<>();
        }
        // While any checklist in the adapter is invalid, no new one is added and no message is
        // shown.
        if (!checklistsAdapter.isValid()) {
            return;
        }

        // A null argument means the add button was used; a non-null one comes from
        // onChecklistCopiedTo and is added as given, ids included.
        final boolean addByMe = (checklist == null);

        int checklistNum = workingCard.checklists == null ? 0 : workingCard.checklists.size();

        // When isMembershipValid() returns true and the card already holds two or more checklists,
        // only the dialog appears, whose first callback opens BuyVipActivity, and nothing is
        // added. Example: with 2 checklists the dialog shows; with 1 a second one is added.
        boolean limited = AppConfig.isMembershipValid();
        if (limited && (checklistNum >= 2)) {
            DialogUtils.buttons.show(binding.getRoot(), getResources().getString(2131952042),
                    getResources().getString(2131952041, 2),
                    getResources().getString(2131951705),
                    getResources().getString(2131952420), () -> openBuyVip(),
                    () -> noResultUnit2());
        }
        else {
            KbChecklist newChecklist;
            // 未传入清单时，新建一个带一个空条目的清单
            if (checklist == null) {
                newChecklist = new KbChecklist();
                // Each new row gets its id from genKbNewId and copies kanbanId, listId and cardId
                // from the card, so it belongs to the same card.
                newChecklist.id = AppDbManager.genKbNewId(newChecklist);
                newChecklist.kanbanId = workingCard.kanbanId;
                newChecklist.listId = workingCard.listId;
                newChecklist.cardId = workingCard.cardId;
                newChecklist.name = requireActivity().getResources().getString(2131951773);
                newChecklist.items = new ArrayList<>();

                // 正常走到这里说明用户走添加空列表的方式
                ChecklistItem createItem = new ChecklistItem();
                createItem.itemId = AppDbManager.genKbNewId(createItem);
                createItem.kanbanId = workingCard.kanbanId;
                createItem.listId = workingCard.listId;
                createItem.cardId = workingCard.cardId;
                createItem.checklistId = newChecklist.id;

                // If user added a pending checklist item, treat the text as new checklist item
                String pendingChecklistName = KbCollectionChecklistsAdapter.getPendingText();
                // A non-null pending text, set by onItemEdited and cleared by onClearClick or on
                // close, becomes the first item's name; otherwise the name stays as the
                // constructor left it.
                if (pendingChecklistName != null) {
                    createItem.name = pendingChecklistName;
                }

                newChecklist.items.add(createItem);
                // One item gives checklistItemCount 1, with no done items yet.
                newChecklist.checklistItemCount = newChecklist.items.size();

                // Passes the card and the new item to TaskRecord.copyFields, the same call
                // handleRecur uses to push card fields into every item.
                TaskRecord.Companion.copyFields(workingCard, createItem);
            } else {
                newChecklist = checklist;
            }

            // listCount is reset to the list size rather than incremented, e.g. 2 checklists
            // before the add give listCount 3.
            workingCard.checklists.add(newChecklist);
            workingCard.listCount = workingCard.checklists.size();

            //只要加了任务，就立即将状态置为未完成
            workingCard.status = 0;

            // The adapter hears about the single row at the new last index; scrolling and focusing
            // are posted to the root view so they run after that row is laid out.
            checklistsAdapter.notifyItemInserted(workingCard.checklists.size() - 1);
            binding.getRoot().post(() -> scrollToBottom(addByMe));

            // In create mode nothing is written here; saveCardTree stores the checklist with the
            // rest of the card once a save succeeds.
            if (!isCreate) {
                BackgroundExecutor.getInstance().execute(() -> {
                    persistChecklist(newChecklist);
                });
            }
        }
    }

    /**
     * Static helper so the background lambda in addComment writes only the new comment row.
     */
    public static void persistComment(KbComment comment) {
        AppDbManager.addKbComment(comment);
    }

    public final void addComment(View v) {
        // Ticking the box makes onHideCheckedChanged show the comments list, so the new empty
        // comment is visible.
        hideCheckedBox.setChecked(true);

        KbComment newComment = new KbComment();
        newComment.id = AppDbManager.genKbNewId(newComment);
        newComment.kanbanId = workingCard.kanbanId;
        newComment.listId = workingCard.listId;
        newComment.cardId = workingCard.cardId;
        newComment.content = "";

        if (workingCard.images == null) {
            workingCard.images = new ArrayList<>();
        }

        // workingCard.images holds the card's KbComment objects; commentCount goes up by one here
        // and is later reset to the list size by onCommentAdded.
        workingCard.commentCount += 1;

        workingCard.images.add(newComment);
        commentsAdapter.notifyItemInserted(workingCard.images.size() - 1);

        if (!isCreate) {
            BackgroundExecutor.getInstance().execute(() -> {
                persistComment(newComment);
            });
        }
    }

    /**
     * Called through forwardComment whenever the comments adapter reports a change; it recomputes
     * commentCount from the list size instead of relying on the earlier increment, and does
     * nothing while the list is null.
     */
    public final void onCommentAdded(KbComment comment) {
        if (workingCard.images == null) {
            return;
        }

        workingCard.commentCount = workingCard.images.size();

        // 工作区立即保存更新
        if (!isCreate) {
            BackgroundExecutor.getInstance().execute(()->{
                saveCard();
            });
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty trimmed title takes focus and
     * shows its clear icon, an invalid checklist calls setCheckStates(false), and an invalid
     * comment ticks the box so the comments list shows.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            titleEdit.requestFocus();

            titleEdit.showClearIcon();

            return false;
        }

        // Check all checklists valid or not
        if (!checklistsAdapter.isValid()) {
            checklistsAdapter.setCheckStates(false);
            return false;
        }

        // Check all comments are valid or not
        if (!commentsAdapter.validateComments()) {
            hideCheckedBox.setChecked(true);
            return false;
        }

        return true;
    }

    private void onSaveClicked() {
        if (!validateInput()) {
            return;
        }

        // Three outcomes: a new card is inserted with its children on the background thread; an
        // archived card (closeRequested) only closes; an existing card hides the keyboard and is
        // compared with its stored row in saveOnBackgroundSync.
        if (isCreate) {
            BackgroundExecutor.getInstance().execute(this::deleteOnBackground);
        } else if (closeRequested) {
            dismiss();
        } else {
            // 收起键盘
            titleEdit.requestFocus();
            Utilities.hideKeyboardFromView(titleEdit);

            // 编辑模式：保存修改
            BackgroundExecutor.getInstance().execute(this::saveOnBackgroundSync);
        }
    }

    /**
     * Used when the card moved to another kanban: every checklist, item and comment gets the
     * card's kanbanId and listId before its row is updated, and the card row is written last;
     * cardId is left unchanged.
     */
    public final void saveAllChildren() {
        if (workingCard.checklists != null) {
            for (KbChecklist checklist : workingCard.checklists) {
                checklist.kanbanId = workingCard.kanbanId;
                checklist.listId = workingCard.listId;
                AppDbManager.updateKbChecklist(checklist);

                if (checklist.items != null) {
                    for (ChecklistItem item : checklist.items) {
                        item.kanbanId = workingCard.kanbanId;
                        item.listId = workingCard.listId;
                        AppDbManager.updateKbChecklistItem(item);
                    }
                }
            }
        }

        if (workingCard.images != null) {
            for (KbComment comment : workingCard.images) {
                comment.kanbanId = workingCard.kanbanId;
                comment.listId = workingCard.listId;
                AppDbManager.updateKbComment(comment);
            }
        }

        AppDbManager.updateKbCard(workingCard);
    }
    /**
     * Runs on BackgroundExecutor from updateLabels. workingCard.comments holds the card's KbLabel
     * list, and the stored labels count as unchanged only when the sizes match and every position
     * has the same id, name and color.
     */
    public final void syncLabels() {
        List<KbLabel> dbLabels = AppDbManager.getDb().kbLabelDao().getByOwner(workingCard.cardId);
        boolean isSame = dbLabels.size() == workingCard.comments.size();
        if (isSame) {
            // Check each labels
            Collections.sort(workingCard.comments, new ChecklistItemComparator(this));

            // The sort above reorders workingCard.comments itself by id; the stored list is
            // compared in the order getByOwner returns it.
            for (int i = 0; i < dbLabels.size(); i++) {
                KbLabel dbLabel = dbLabels.get(i);
                KbLabel cardLabel = workingCard.comments.get(i);

                if ((dbLabel.id != cardLabel.id) || !dbLabel.name.equals(cardLabel.name) || (dbLabel.color != cardLabel.color) ) {
                    isSame = false;
                    break;
                }
            }

            // With no difference the method returns here. Any difference replaces every label:
            // each stored row is deleted and each card label is inserted again with a fresh id,
            // this card as owner and type 4. Example: stored [1 a] against card [1 a, 5 b] differ
            // in size, so row 1 is deleted and two new rows are added, and the new ids are also
            // written into the in-memory labels.
            if (isSame) {
                // No need to sync
                return;
            }
        }

        // Remove labels and add again
        for (KbLabel label : dbLabels) {
            AppDbManager.deleteKbLabel(label);
        }

        for (KbLabel label : workingCard.comments) {
            label.id = AppDbManager.genKbNewId(label);
            label.ownerId = workingCard.cardId;
            label.type = 4;
            AppDbManager.addKbLabel(label);
        }
    }

    /**
     * Inserts rather than updates the card and its whole tree, so it is meant for a card with no
     * rows yet; the only caller passes workingCard, which the recurrence check reads directly.
     * Card reminders are scheduled only for a recurring card, but scheduleItemRepeats runs for
     * every item and each returned reminder is stored.
     */
    public final void saveCardTree(KbCard card) {
        AppDbManager.addKbCard(card);

        if (workingCard.isRecurring()) {
            List<KbCardReminder> alarms = KanbanManager.INSTANCE.scheduleCardRepeats(requireActivity(), workingCard);
            for (KbCardReminder alarm : alarms) {
                AppDbManager.addKbCardReminder(alarm);
            }
        }

        if (card.comments != null) {
            for (KbLabel label : card.comments) {
                AppDbManager.addKbLabel(label);
            }
        }

        if (card.checklists != null) {
            for (KbChecklist checklist : card.checklists) {
                AppDbManager.addKbChecklist(checklist);

                if (checklist.items != null) {
                    for (ChecklistItem item : checklist.items) {
                        AppDbManager.addKbChecklistItem(item);

                        List<KbChecklistItemReminder> itemAlarms = KanbanManager.INSTANCE.scheduleItemRepeats(requireActivity(), item);
                        for (KbChecklistItemReminder alarm : itemAlarms) {
                            AppDbManager.addKbChecklistItemReminder(alarm);
                        }
                    }
                }
            }
        }

        if (card.images != null) {
            for (KbComment comment : card.images) {
                AppDbManager.addKbComment(comment);
            }
        }
    }

    /**
     * Runs on the background thread; deleteCardBlocking returns before notifyAndDismiss is posted
     * to the main looper, so the parent hears action 3 only after the delete.
     */
    public final void archiveCard() {
        KanbanManager.INSTANCE.deleteCardBlocking(workingCard);

        // Run on UI thread
        new Handler(Looper.getMainLooper()).post(this::notifyAndDismiss);
    }

    /**
     * Used when a new card with images is closed without saving while isMembershipValid() is
     * false: removeAllImages(false) drops the images already attached, then the editor is
     * dismissed on the UI thread with no fragment result.
     */
    public final void saveOnBackground() {
        CardImageDelegator cardImageDelegator = new CardImageDelegator(workingCard.cardId,
                AppConfig.getPictureDir().getAbsolutePath());
        cardImageDelegator.removeAllImages(false);

        // Run on UI thread
        requireActivity().runOnUiThread(this::dismiss);
    }

    /**
     * Static so it can be passed as a method reference; writes only the card row, here for a
     * changed imageCount.
     */
    private static void saveCardOnly() {
        AppDbManager.updateKbCard(workingCard);
    }

    /**
     * Compares workingCard with its stored row. A different kanbanId rewrites all children and
     * reports 4; otherwise the card row is updated only when isChanged finds a difference, and 2
     * is reported either way. If the stored row is missing, nothing is written and 2 is still
     * reported.
     */
    public final void saveOnBackgroundSync() {
        if (workingCard == null) {
            Logger.log("KbCardEditor2", "save() - workingCard == null");
        }
        KbCard originCard = AppDbManager.getDb().kbCardDao().findById(workingCard.cardId);
        if (originCard == null) {
            Logger.log("KbCardEditor2", "save() - originCard == null");
        }

        // 2: edited, 4: moved to another kanban
        int result = 2;
        if ((workingCard != null) && (originCard != null)) {
            if (workingCard.kanbanId != originCard.kanbanId) {
                saveAllChildren();
                result = 4;
            } else if (workingCard.isChanged(originCard)) {
                AppDbManager.updateKbCard(workingCard);
            }
        }

        // Notify result on UI thread
        int updateResult = result;
        // The result is copied into an effectively final local for the lambda, and notifyResult is
        // posted because it uses the fragment manager and dismisses, which must happen on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            notifyResult(updateResult);
        });
    }

    /**
     * These return Unit (null here) for the Kotlin dialog callbacks that need no action.
     */
    public static Unit noResultUnit() {
        return null;
    }

    private static Unit noResult() {
        return null;
    }

    public static Unit noResultUnit2() {
        return null;
    }

    /**
     * Confirm callback of the move dialog: the card takes the chosen kanban and list and the
     * largest int as customOrder, then the usual save runs, where the changed kanbanId makes
     * saveOnBackgroundSync rewrite the children and report 4. If validation fails, the new ids
     * stay in memory unsaved.
     */
    public final Unit applyKanbanSelection(long kanbanId, long listId) {
        workingCard.kanbanId = kanbanId;
        workingCard.listId = listId;
        workingCard.customOrder = Integer.MAX_VALUE;

        // Apply and save changes
        onSaveClicked();
        return null;
    }

    /**
     * Returns Unit for the dialog callback after starting the activity.
     */
    public final Unit openBuyVip() {
        Intent i = new Intent(requireActivity(), BuyVipActivity.class);
        startActivity(i);

        return null;
    }

    /**
     * Passes the card and its current kanban and list; when the editor came from a kanban,
     * EXTRA_EXCLUDE_INIT_SELECTION is added too. The reply arrives in onActivityResult under the
     * action ACTION_KANBAN_SELECT.
     */
    public final void openKanbanPicker() {
        Intent i = new Intent(requireActivity(), KanbanPickerActivity.class);
        i.setAction("ACTION_KANBAN_SELECT");
        i.putExtra("EXTRA_CARD_ID", workingCard.cardId);
        i.putExtra("EXTRA_SELECTED_ID", workingCard.kanbanId);
        i.putExtra("EXTRA_SELECTED_LIST_ID", workingCard.listId);
        if (fromKanban) {
            i.putExtra("EXTRA_EXCLUDE_INIT_SELECTION", true);
        }

        activityLauncher.launch(i);

        // Called right after launch so the transition applies to the activity just started.
        requireActivity().overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Posted to the main looper by handleRecur, because the recurrence summary and the item fields
     * shown in every row may have changed; the whole list is rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshChecklists() {
        updateRecurText();
        checklistsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on BackgroundExecutor via applyRecurAsync, which keeps its database and blocking alarm
     * calls off the UI thread. In edit mode the two diff flags decide what is cleared and
     * rescheduled. Example: a diff of (true, false) reschedules alarms and keeps logs; (false,
     * true) does both.
     */
    public final void handleRecur(RecurDataModel recurData) {
        try {
            // --- 1. 快照比较 ---
            Pair<Boolean, Boolean> diff = RecurDataModel.Companion.diff(KbCardEditor2.recurData, recurData);
            // The alarms follow the rule too, so a changed recurrence reschedules them as well.
            boolean cardAlarmChanged = diff.getFirst() || diff.getSecond();
            boolean cardLogChanged = diff.getSecond();

            // --- 2. 写入内存对象 ---
            KbCardEditor2.recurData = recurData;
            // The static model and the card fields are replaced before any database work, so a
            // failure below still leaves the new rule in memory.
            RecurDataModel.Companion.writeTo(recurData, workingCard);

            // --- 3. 同步数据库 (仅编辑模式) ---
            if (!isCreate) {
                // 卡片层级：日志
                if (cardLogChanged) {
                    // Fetches the card's logs with a count argument of Integer.MAX_VALUE, then
                    // deletes each one.
                    List<KbCardLog> logs = AppDbManager.getDb().kbCardLogDao().getManyForKbCard(
                            workingCard.cardId, null, null, Integer.MAX_VALUE);
                    for (KbCardLog l : logs) AppDbManager.deleteKbCardLog(l);
                }

                // 卡片层级：闹钟
                if (cardAlarmChanged) {
                    // Old alarms are cancelled and their reminder rows deleted first; new ones are
                    // scheduled only if the card is still recurring, so turning recurrence off
                    // leaves no card reminders.
                    List<KbCardReminder> oldRecords = KanbanManager.INSTANCE.cancelCardAlarmsBlocking(requireActivity(), workingCard);
                    for (KbCardReminder a : oldRecords) AppDbManager.deleteKbCardReminder(a);

                    if (workingCard.isRecurring()) {
                        List<KbCardReminder> newRecords = KanbanManager.INSTANCE.scheduleCardRepeats(requireActivity(), workingCard);
                        for (KbCardReminder a : newRecords) AppDbManager.addKbCardReminder(a);
                    }
                }

                // The card row is written once if either flag is set, after the reminder rows.
                if (cardLogChanged || cardAlarmChanged) {
                    AppDbManager.updateKbCard(workingCard);
                }
            }

            // --- 4. 卡片无周期时，同步子节点 ---
            if (!workingCard.isRecurring()) {
                // 如果内存里没有 Checklist 数据（非创建模式下），从 DB 捞取一次
                if (workingCard.checklists == null && !isCreate) {
                    // Child sync happens only for a non-recurring card. Missing checklists and
                    // items are loaded from the database only in edit mode; in create mode they
                    // exist only in memory, so a null list is skipped.
                    workingCard.checklists = AppDbManager.getDb().kbChecklistDao().getByCardId(workingCard.cardId);
                }

                if (workingCard.checklists != null) {
                    for (KbChecklist cl : workingCard.checklists) {
                        // 如果内存里没有 Item 数据，从 DB 捞取
                        if (cl.items == null && !isCreate) {
                            cl.items = AppDbManager.getDb().checklistItemDao().getByChecklistId(cl.id);
                        }

                        if (cl.items != null) {
                            for (ChecklistItem item : cl.items) {
                                // Both flags come from the card diff, so every item follows the
                                // same decision; unlike the card step, new item alarms are
                                // scheduled without a recurrence check.
                                boolean itemAlarm = cardAlarmChanged;
                                boolean itemLog = diff.getSecond();

                                // Runs in both modes, so the items carry the card's fields before
                                // any item row is written.
                                TaskRecord.Companion.copyFields(workingCard, item);

                                // 编辑模式：执行项级物理同步
                                if (!isCreate) {
                                    if (itemLog) {
                                        List<KbChecklistItemLog> logs = AppDbManager.getDb().kbChecklistItemLogDao()
                                                .getManyForKbChecklistItem(item.itemId, null, null, Integer.MAX_VALUE);
                                        for (KbChecklistItemLog l : logs) AppDbManager.deleteKbChecklistItemLog(l);
                                    }

                                    if (itemAlarm) {
                                        List<KbChecklistItemReminder> oldReminders = KanbanManager.INSTANCE.cancelItemAlarmsBlocking(requireActivity(), item);
                                        for (KbChecklistItemReminder a : oldReminders) AppDbManager.deleteKbChecklistItemReminder(a);

                                        List<KbChecklistItemReminder> newReminders = KanbanManager.INSTANCE.scheduleItemRepeats(requireActivity(), item);
                                        for (KbChecklistItemReminder a : newReminders) AppDbManager.addKbChecklistItemReminder(a);
                                    }

                                    if (itemLog || itemAlarm) {
                                        // An item row is rewritten only when its logs were cleared
                                        // or its alarms rescheduled.
                                        AppDbManager.updateKbChecklistItem(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the sync at that point and is only logged; the refresh below is
            // still posted, so the UI shows whatever reached memory.
            Logger.logError("KbCardEditor2", "handleRecur() failed.", e);
        }

        // UI 刷新
        new Handler(Looper.getMainLooper()).post(this::refreshChecklists);
    }

    public final void applyRecur(RecurDataModel recurData2) {
        handleRecur(recurData2);
    }

    /**
     * applyToRule runs on the calling thread and only in edit mode, before handleRecur is queued
     * on BackgroundExecutor with the same model.
     */
    public final void applyRecurAsync(View v, RecurDataModel recurData) {
        if (!isCreate) {
            recurData.applyToRule();
        }

        BackgroundExecutor.getInstance().execute(() -> {
            applyRecur(recurData);
        });
    }

    /**
     * Picker callback: a null result changes nothing; returns Unit for the Kotlin caller.
     */
    public final Unit onRecurPicked(View v, RecurDataModel result) {
        if (result != null) {
            applyRecurAsync(v, result);
        }

        return null;
    }

    /**
     * Used by the save path: the parent reads the int under KbCardEditor2.ReqKeyBundleAction from
     * the bundle set for the request key, and the dialog closes after it is set.
     */
    public final void notifyResult(int result) {
        // Notify parent to refresh
        Bundle out = new Bundle();
        out.putInt("KbCardEditor2.ReqKeyBundleAction", result);
        getParentFragmentManager().setFragmentResult("KbCardEditor2.ReqKey", out);

        dismiss();
    }

    /**
     * Drops the pending text that addChecklist would otherwise use as the name of the next new
     * checklist's item.
     */
    public final void onClearClick(View v) {
        // Hide
        clearButton.setVisibility(View.GONE);
        KbCollectionChecklistsAdapter.setPendingText(null);
    }

    /**
     * Reports action 3 once archiveCard's delete has finished; closeRequested is set before
     * dismiss.
     */
    public final void notifyAndDismiss() {
        // Notify parent to refresh
        Bundle out = new Bundle();
        out.putInt("KbCardEditor2.ReqKeyBundleAction", 3);
        getParentFragmentManager().setFragmentResult("KbCardEditor2.ReqKey", out);
        closeRequested = true;
        dismiss();
    }

    /**
     * Closing clears the static pending text first, so the next editor starts without it. In
     * create mode the new card is discarded: it dismisses at once when isMembershipValid() is true
     * or there are no images, otherwise saveOnBackground removes the images first. In edit mode
     * closing saves, with the same validation as the save button.
     */
    private void onCloseClicked() {
        KbCollectionChecklistsAdapter.setPendingText(null);

        if (isCreate) {
            if (AppConfig.isMembershipValid() || (workingCard.imageCount <= 0)) {
                dismiss();
            }
            else {
                // Remove the images already added to the discarded new card
                BackgroundExecutor.getInstance().execute(this::saveOnBackground);
            }
        } else {
            // 编辑模式：保存数据
            onSaveClicked();
        }
    }

    /**
     * Reads the bundle written by newInstanceWithIds; without arguments the fields keep their
     * defaults (-1 ids, edit mode). registerForActivityResult has to be called before the fragment
     * reaches STARTED, which is why it sits here and not in a click handler.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            isCreate = args.getBoolean("KbCardEditor2.BundleKeyActionCreate");
            fromKanban = args.getBoolean("KbCardEditor2.BundleKeyFromKanban");
            checklistIdAtStart = args.getLong("KbCardEditor2.BundleKeyChecklistIdAtStart");
            checklistItemIdAtStart = args.getLong("KbCardEditor2.BundleKeyChecklistItemIdAtStart");
        }

        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onActivityResult
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // 禁止向下拖拽关闭
        dialog.getBehavior().setDraggable(false);
        return dialog;
    }

    public final void onClose(View v) {
        onCloseClicked();
    }

    public final void onSave(View v) {
        onSaveClicked();
    }

    /**
     * Each call passes the old hideChecked to setCheckStates, sets the comments box to the
     * opposite of that old value, flips the flag and shows the icon for the new state. Example:
     * starting from true, the first call passes true, unticks the box so the comments hide, and
     * leaves false.
     */
    public final void toggleHideChecked() {
        if (hideChecked) {
            checklistsAdapter.setCheckStates(true);

            hideCheckedBox.setChecked(false);
        } else {
            checklistsAdapter.setCheckStates(false);

            hideCheckedBox.setChecked(true);
        }
        hideChecked = !hideChecked;

        hideCheckedToggle.setImageResource(hideChecked ? 2131230881 : 2131230882);
    }

    /**
     * A null label list hides the chips and returns without syncing; an empty list hides and
     * clears the chips but still syncs, so removing every label removes the stored ones in edit
     * mode. Otherwise the chips are rebuilt from each label's name and color.
     */
    private void updateLabels() {
        if (workingCard.comments == null) {
            labelChips.setVisibility(View.GONE);
            return;
        } else if (workingCard.comments.isEmpty()) {
            labelChips.setVisibility(View.GONE);
            labelChips.clearChips();
        }
        else {
            labelChips.setVisibility(View.VISIBLE);

            // Add chips
            List<ChipGroupCompactViewer.ChipItem> chips = new ArrayList<>();

            for (KbLabel label : workingCard.comments) {
                chips.add(new ChipGroupCompactViewer.ChipItem(label.name, label.color));
            }
            labelChips.clearChips();
            labelChips.setItems(chips);
        }

        // Sync changes to database if necessary
        if (!isCreate) {
            BackgroundExecutor.getInstance().execute(this::syncLabels);
        }
    }

    /**
     * A new card gets an empty list so the manager can fill it; for an existing card with a null
     * list the manager does not open. The list goes over through LabelManagerActivity's static
     * setter and comes back through getSharedLabels in onActivityResult, with label type 4, the
     * type syncLabels stores.
     */
    private void openLabelManager() {
        if (isCreate && (workingCard.comments == null)) {
            workingCard.comments = new ArrayList<>();
        }

        if (workingCard.comments != null) {
            // Share the card's label list with the label manager
            LabelManagerActivity.setSharedLabels(workingCard.comments);

            Intent i = new Intent(requireActivity(), LabelManagerActivity.class);
            i.setAction("ACTION_EDIT_LABELS");
            i.putExtra("EXTRA_OWNER_ID", workingCard.cardId);
            i.putExtra("EXTRA_LABEL_TYPE", 4);
            activityLauncher.launch(i);
        }
    }

    /**
     * Results other than RESULT_OK, or without data, are ignored. The returned action picks the
     * branch (kanban select, label edit or image edit), and any other action is logged.
     */
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent rtnIntent = result.getData();
            if (rtnIntent != null) {
                String action = rtnIntent.getAction();
                if ("ACTION_KANBAN_SELECT".equals(action)) {
                    long ret_kanban_id = rtnIntent.getLongExtra("EXTRA_SELECTED_ID", 0);
                    long ret_list_id = rtnIntent.getLongExtra("EXTRA_SELECTED_LIST_ID", 0);
                    String ret_kanban_name = rtnIntent.getStringExtra("EXTRA_RET_KANBAN_NAME");
                    String ret_list_name = rtnIntent.getStringExtra("EXTRA_RET_LIST_NAME");
                    // A move is offered only when both ids are non-zero and both names are
                    // non-empty, e.g. an id of 0 from a missing extra logs the values instead; the
                    // move happens only if the confirm callback runs.
                    if ((ret_kanban_id != 0) && (ret_list_id != 0) && !TextUtils.isEmpty(ret_kanban_name) && !TextUtils.isEmpty(ret_list_name)) {
                        long finalRet_kanban_id = ret_kanban_id;
                        long finalRet_list_id = ret_list_id;

                        DialogUtils.buttons.show(binding.getRoot(), getResources().getString(2131951830),
                                String.format(getResources().getString(2131951840)),
                                getResources().getString(2131951830), getResources().getString(2131951721),
                                () -> applyKanbanSelection(finalRet_kanban_id, finalRet_list_id),
                                () -> noResult());
                    } else {
                        Logger.log("KbCardEditor2", "activityLauncher: invalid result => kanbanId = " + ret_kanban_id + ", listId = " + ret_list_id + ", kanbanName = " + ret_kanban_name + ", listName = " + ret_list_name);
                    }
                } else if ("ACTION_EDIT_LABELS".equals(action)) {
                    // Take over the label list edited by the label manager
                    List<KbLabel> labels = LabelManagerActivity.getSharedLabels();
                    // The static list is reset after reading, and the returned list replaces the
                    // card's list before the chips and the database are synced.
                    LabelManagerActivity.resetSharedLabels();
                    workingCard.comments = labels;
                    updateLabels();
                } else if ("Action_Edit".equals(action)) {
                    // Persist the changed image count
                    int updatedImageCount = rtnIntent.getIntExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", workingCard.imageCount);
                    // The count defaults to the current one, so a reply without the extra writes
                    // nothing; only a different count is stored, through saveCardOnly on the
                    // background thread.
                    if (updatedImageCount != workingCard.imageCount) {
                        workingCard.imageCount = updatedImageCount;

                        BackgroundExecutor.getInstance().execute(KbCardEditor2::saveCardOnly);
                    }
                } else {
                    Logger.log("KbCardEditor2", "activityLauncher: unknown result intent action = " + action);
                }
            }
        }
    }

    /**
     * The button text depends on whether status is 1; the whole checklist list is rebound as well.
     */
    public final void updateCompleteText() {
        completeButton.setText(workingCard.status == 1 ? getResources().getString(2131951725) :
                getResources().getString(2131952267));
        checklistsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the background thread and passes status != 1 as the target, e.g. a card with status
     * 0 passes true, together with !isCreate, then posts the text refresh.
     */
    public final void updateCardStatus() {
        KanbanManager.INSTANCE.updateCardBlocking(requireActivity(), workingCard, workingCard.status != 1, !isCreate);

        // Run on UI thread
        new Handler(Looper.getMainLooper()).post(this::updateCompleteText);
    }

    /**
     * The status update is queued right after showDialog returns; no value from the dialog is
     * passed to it.
     */
    public final void showStatusDialog(View v) {
        KanbanManager.INSTANCE.showDialog(v);

        BackgroundExecutor.getInstance().execute(this::updateCardStatus);
    }

    /**
     * The listener keeps workingCard's counters and status in step with checklist edits, and in
     * edit mode each change writes the card row on BackgroundExecutor.
     */
    public final KbCollectionChecklistsAdapter createChecklistsAdapter() {
        return new KbCollectionChecklistsAdapter(this,
                new KbCollectionChecklistsAdapter.ChecklistActionListener() {
                    @Override
                    public void onChecklistUpdated(KbChecklist checklist) {
                        // Update status quo
                        int doneCount = 0;
                        // A checklist counts as done when its item count equals its done count,
                        // which includes one with no items (0 == 0).
                        for (KbChecklist l : workingCard.checklists) {
                            if (l.checklistItemCount == l.checklistItemDoneCount) {
                                doneCount += 1;
                            }
                        }
                        workingCard.listDoneCount = doneCount;

                        // 根据列表完成情况更新卡片状态
                        if(workingCard.listCount > 0){
                            // Status is derived only while the card has checklists. Example:
                            // listCount 3 with 3 done sets status 1 and doneDate to now; 2 done
                            // sets status 0 and doneDate 0. With listCount 0 the status stays as
                            // it was.
                            if(workingCard.listCount == workingCard.listDoneCount){
                                workingCard.status = 1;
                                workingCard.doneDate = new Date().getTime();
                            } else {
                                workingCard.status = 0;
                                workingCard.doneDate = 0;
                            }
                        }

                        // Refresh description (recur)
                        refreshRecur(KbCardEditor2.this);

                        if (!isCreate) {
                            BackgroundExecutor.getInstance().execute(() -> {
                                saveCard();
                            });
                        }
                    }

                    @Override
                    public void onItemSelected(ChecklistItem item) {
                        // Sync elapsed time
                        long difference = item.costSeconds - item.syncState;
                        // Adds only the part not counted yet, e.g. costSeconds 90 and syncState 60
                        // add 30 to childrenCostSeconds.
                        workingCard.childrenCostSeconds += difference;

                        if (!isCreate) {
                            BackgroundExecutor.getInstance().execute(() -> {
                                saveCard();
                            });
                        }
                    }

                    @Override
                    public void onChecklistDeleted(KbChecklist checklist) {
                        // A deleted checklist that was done no longer counts as done
                        if (checklist.checklistItemDoneCount > 0) {
                            // Example: 4 items with 4 done lowers listDoneCount by one; 4 items
                            // with 3 done, or 0 items, leave it unchanged.
                            if (checklist.checklistItemCount == checklist.checklistItemDoneCount) {
                                workingCard.listDoneCount -= 1;
                            }
                        }

                        // When the last checklist goes, listCount reaches 0 and the status check
                        // below leaves status unchanged.
                        workingCard.listCount -= 1;

                        // 根据列表完成情况更新卡片状态
                        if(workingCard.listCount > 0){
                            if(workingCard.listCount == workingCard.listDoneCount){
                                workingCard.status = 1;
                                workingCard.doneDate = new Date().getTime();
                            } else {
                                workingCard.status = 0;
                                workingCard.doneDate = 0;
                            }
                        }

                        // Refresh description (recur)
                        refreshRecur(KbCardEditor2.this);

                        if (!isCreate) {
                            BackgroundExecutor.getInstance().execute(() -> {
                                saveCard();
                            });
                        }
                    }

                    @Override
                    public void onChecklistCopiedTo(KbChecklist checklist) {
                        // A copied checklist goes through addChecklist as given, so the same
                        // validity check and checklist limit apply, and its first item is focused
                        // once it is added.
                        forwardChecklist(KbCardEditor2.this, checklist);
                    }

                    @Override
                    public void onPayloadChanged(Object payload) {
                        // Nothing to do
                    }

                    @Override
                    public void onItemEdited(ChecklistItem item) {
                        // Keeps the edited item's name as pending text and shows the clear button;
                        // addChecklist turns that text into the first item of the next checklist
                        // made with the add button.
                        clearButton.setVisibility(View.VISIBLE);

                        KbCollectionChecklistsAdapter.setPendingText(item.name);
                    }
                }
        );
    }

    public static void forwardChecklist(KbCardEditor2 kbCardEditor2, KbChecklist checklist) {
        kbCardEditor2.addChecklist(checklist);
    }

    public static void forwardComment(KbCardEditor2 kbCardEditor2, KbComment comment) {
        kbCardEditor2.onCommentAdded(comment);
    }

    public final void onColorToggleClick(View v) {
        if (colorPicker.getVisibility() == View.VISIBLE) {
            colorPicker.setVisibility(View.GONE);
        } else {
            colorPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A colorId of 0 keeps the old frameColor; the picker hides either way, and the color stays in
     * memory until a save writes the card.
     */
    public final void onColorSelected(int colorId) {
        if (colorId != 0) {
            workingCard.frameColor = colorId;

            updateColorIcon();
        }

        // Hide after selected
        colorPicker.setVisibility(View.GONE);
    }

    /**
     * recurData is set by loadCard, so the picker opens only after the view has loaded; the
     * callback keeps the clicked view for applyRecurAsync.
     */
    public final void openRecurPicker(View v) {
        // User opened the picker UI
        if (recurData != null) {
            DateTimePickerRecurFragment recurFragment = new DateTimePickerRecurFragment();

            recurFragment.setRecurData(recurData);

            recurFragment.setCallback(result -> onRecurPicked(v, result));

            recurFragment.show(getChildFragmentManager(),
                    "DateTimePickerRecurFragment");
        }
    }

    public static void refreshRecur(KbCardEditor2 kbCardEditor2) {
        kbCardEditor2.updateRecurText();
    }

    /**
     * Only a recurring card gets the summary built from the static recurData; otherwise a fixed
     * string resource is shown.
     */
    public final void updateRecurText() {
        if(workingCard.isRecurring()){
            recurText.setText(recurData.buildSummary(requireActivity()));
        }else{
            recurText.setText(requireActivity().getString(2131952769));
        }
    }

    public final void onRecurClick(View v) {
        openRecurPicker(v);
    }

    public static XCEditText getTitleEdit(KbCardEditor2 kbCardEditor2) {
        return kbCardEditor2.titleEdit;
    }

    /**
     * Binding order matters: labelChips, both adapters and the watch views must be assigned before
     * updateLabels, setCollection, setPage and updateWatchState use them. isCreate, already read
     * in onCreate, shows confirmButton only for a new card and the delete, image, move and
     * complete buttons only for an existing one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = KbCardEditorBinding.inflate(inflater, container, false);

        try {
            // Scroll view
            scrollView = binding.kbview;

            // Header
            binding.deleteImage.setOnClickListener(this::onClose);

            confirmButton = binding.confirmButton;
            confirmButton.setOnClickListener(this::onSave);
            confirmButton.setVisibility(isCreate ? View.VISIBLE : View.GONE);

            titleEdit = binding.contentText;
            titleEdit.setText(workingCard.name);
            titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            titleEdit.setHorizontallyScrolling(false);
            titleEdit.setMaxLines(4);
            titleEdit.setOnEditorActionListener(this::onEditorAction);
            // Every edit writes the trimmed title into workingCard.name and hides the clear icon
            // that a failed validateInput showed.
            titleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getTitleEdit(KbCardEditor2.this).hideClearIcon();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    workingCard.name = s.toString().trim();
                }
            });

            // Description
            labelEdit = binding.infoText;
            labelEdit.setInput(workingCard.description);
            // Each change stores the trimmed description in workingCard.description, so a later
            // save sees it without reading the field.
            labelEdit.addTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    workingCard.description = s.toString().trim();
                }
            });

            // Color picker
            colorToggle = binding.toolImage;
            colorToggle.setOnClickListener(this::onColorToggleClick);

            colorPicker = binding.checkboxImage;
            colorPicker.setVisibility(View.GONE);
            colorPicker.setColorList(ColorPalettes.getAccentColors(requireActivity()));
            colorPicker.setOnSelectListener(this::onColorSelected);

            colorIcon = binding.markImage;

            // Recur text
            recurText = binding.primaryLabel;
            recurText.setOnClickListener(this::onRecurClick);

            clearButton = binding.secondaryLabel;
            clearButton.setVisibility(View.GONE);
            clearButton.setOnClickListener(this::onClearClick);

            backButton = binding.addImage;
            // backButton adds an empty checklist through addChecklist(null).
            backButton.setOnClickListener(this::onAddChecklistClick);

            bottomLayout = binding.dotLayout;
            contentLayout = binding.topLayout;

            cancelButton = binding.cancelButton;
            // cancelButton opens the delete confirmation, and is visible only for an existing
            // card.
            cancelButton.setOnClickListener(this::onAttachClick);
            cancelButton.setVisibility(isCreate ? View.GONE : View.VISIBLE);

            labelsButton = binding.badgeImage;
            labelsButton.setOnClickListener(this::onLabelsClick);

            labelChips = binding.colorImage;
            labelChips.setOnClickListener(this::onLabelChipsClick);
            // Called here once labelChips is bound; in edit mode it also queues syncLabels.
            updateLabels();

            // Image
            imagesButton = binding.folderImage;
            imagesButton.setVisibility(isCreate ? View.GONE : View.VISIBLE);
            imagesButton.setOnClickListener(this::openImageViewer);

            // Move
            moveButton = binding.moreImage;
            moveButton.setOnClickListener(this::onKanbanClick);
            moveButton.setVisibility(isCreate ? View.GONE : View.VISIBLE);

            // Watch toggle
            watchToggle = binding.dot;
            watchToggle.setOnClickListener(this::onWatchClick);

            hideCheckedToggle = binding.thumbImage;
            hideCheckedToggle.setOnClickListener(this::onHideCheckedClick);

            // Complete button
            completeButton = binding.actionButton;
            completeButton.setOnClickListener(this::onCompleteClick);
            completeButton.setText(workingCard.status == 1 ? getResources().getString(2131951725) :
                    getResources().getString(2131952267));
            completeButton.setVisibility(isCreate ? View.GONE : View.VISIBLE);

            // Checklists
            checklistRecycler = binding.fileListview;
            checklistRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(),
                    RecyclerView.VERTICAL, false));

            checklistsAdapter = createChecklistsAdapter();
            checklistsAdapter.setEditable(true);
            // setReadOnly receives isCreate while setEditable is always true, and setCollection
            // hands the adapter workingCard itself.
            checklistsAdapter.setReadOnly(isCreate);
            checklistsAdapter.setCollection(workingCard);

            checklistRecycler.setAdapter(checklistsAdapter);

            // Labels
            labelsContainer = binding.imageLayout;

            // Comments
            hideCheckedBox = binding.kbSettingButton;
            // The box controls whether the comments list is visible; addComment and a failed
            // comment check tick it.
            hideCheckedBox.setOnCheckedChangeListener(this::onHideCheckedChanged);

            addCommentButton = binding.replaceImage;
            addCommentButton.setOnClickListener(this::onAddCommentClick);

            commentsRecycler = binding.imageListview;
            commentsRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(),
                    RecyclerView.VERTICAL, false));

            // Each comment change reaches onCommentAdded through forwardComment, which recounts
            // comments and saves the card in edit mode.
            commentsAdapter = new KbCollectionCommentsAdapter(false, new KbCollectionCommentsAdapter.CommentChangeListener() {
                @Override
                public void onCommentChanged(KbComment comment) {
                    forwardComment(KbCardEditor2.this, comment);
                }
            });
            commentsRecycler.setAdapter(commentsAdapter);

            commentsAdapter.setPage(workingCard);

            updateWatchState();
        } catch (Exception ex) {
            // If any binding step throws, the error is logged and the dialog dismissed, but the
            // inflated root is still returned so the fragment has a view.
            Log.e("KbCardEditor2", "onCreateView() failed with ", ex);

            dismiss();
        }

        return binding.getRoot();
    }

    public final void onAttachClick(View v) {
        confirmDelete(v);
    }

    public final void onLabelsClick(View v) {
        openLabelManager();
    }

    public final void onLabelChipsClick(View v) {
        openLabelManager();
    }

    /**
     * The viewer gets type 3, the card id and the current imageCount, and server sync is requested
     * only in edit mode; the returned count is handled under Action_Edit in onActivityResult.
     */
    public final void openImageViewer(View v) {
        Intent i = new Intent(getHostActivity(), ImageViewerActivity.class);
        i.setAction("Action_Edit");
        i.putExtra("ImageViewerActivity.EXTRA_PARM_SYNC2SEVER", !isCreate);
        i.putExtra("ImageViewerActivity.EXTRA_PARM_TYPE", 3);
        i.putExtra("ImageViewerActivity.EXTRA_PARM_ID", workingCard.cardId);
        i.putExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", workingCard.imageCount);
        activityLauncher.launch(i);
    }

    /**
     * The global card-edit-all setting controls both the bottom layout and the toggle's look: on
     * gives white text on a theme-colored background, off gives theme-colored text on a
     * transparent one.
     */
    public final void updateWatchState() {
        if (AppConfig.isCardEditAll()) {
            watchToggle.setTextColor(Color.WHITE);
            Utilities.tintDrawable(watchToggle.getBackground(), Utilities.getThemeColor(requireActivity(), 2130968747));
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            watchToggle.setTextColor(Utilities.getThemeColor(requireActivity(), 2130968747));
            Utilities.tintDrawable(watchToggle.getBackground(), Color.TRANSPARENT);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When a pulse animation is set, the click cancels it and records the prompt as seen; every
     * click flips the global setting and redraws.
     */
    public final void onWatchClick(View v) {
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
            AppConfig.setEditAllPrompted(true);
        }

        AppConfig.setCardEditAll(!AppConfig.isCardEditAll());
        updateWatchState();
    }

    public final void onHideCheckedClick(View v) {
        toggleHideChecked();
    }

    public final void onHideCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            commentsRecycler.setVisibility(View.VISIBLE);
        } else {
            commentsRecycler.setVisibility(View.GONE);
        }
    }

    public final void onAddCommentClick(View v) {
        addComment(v);
    }

    public final void onCompleteClick(View v) {
        showStatusDialog(v);
    }

    /**
     * The title's IME Done action saves like the save button, and returning true consumes it;
     * other actions get the default handling.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSaveClicked();
            return true;
        }
        return false;
    }

    public final void onAddChecklistClick(View v) {
        addChecklist(null);
    }

    public final void onKanbanClick(View v) {
        openKanbanPicker();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Together with dragging disabled in onCreateDialog, back presses and outside touches do
        // not close the editor; it closes only through the paths that call dismiss.
        super.setCancelable(false);

        loadCard();
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility", "SetTextI18n"})
    private void loadCard() {
        // Recur data
        RecurDataModel recurDataLocal = RecurDataModel.Companion.fromRepeatable(workingCard);
        if (recurDataLocal != null) {
            recurData = recurDataLocal;

            // Fix / migrate to a standard format
            if (!workingCard.isRecurring()) {
                RecurDataModel.Companion.writeTo(recurDataLocal, workingCard);
            }
        }
        else {
            // 卡片没有recur信息，设置默认值
            recurData = new RecurDataModel();
            Logger.log("KbCardEditor2", "initialize() - Failed to parse recur. Used a default.");
        }

        // Update summary
        updateRecurText();

        // Colors
        updateColorIcon();

        // Title
        titleEdit.setText(workingCard.name);

        // Description
        labelEdit.setInput(workingCard.description);

        // Request focus to first item
        binding.getRoot().post(this::focusTarget);
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs,
                          @Nullable Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Only calls super; the static workingCard and recurData keep their values after the
        // editor is destroyed.
        super.onDestroy();
    }
}
