/*
 * Drives one kanban checklist panel. The constructor wires the header views, the progress bar and
 * a KanbanAdapter list, and bind() then attaches a KbChecklist whose name, items and counters all
 * later calls read and change. Item adds, edits and changes reported by the adapter go out through
 * CardListener. Database work runs on BackgroundExecutor, and any UI follow-up is posted back with
 * runOnUiThread. Some menu actions check AppConfig.isMembershipValid() and show an upgrade dialog
 * instead of acting, and bind() must run before addItem, the menu or any adapter callback, because
 * they all dereference card.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbList;
import app.database.migration.Kanban;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.TextEditorDialog;
import com.selnoza.supermemory.java.common.XCEditText;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import dialog.DialogUtils;

import task.TaskRecord;

public class KanbanCardController {

    /**
     * Invoked at the very end of bind, after progress is refreshed and the adapter has received
     * the checklist.
     */
    public interface Callback{
        void onDone();
    }

    /**
     * getSource supplies the KbCard whose fields seed each new item through TaskRecord.copyFields.
     * onItemAdded is raised when the adapter reports an item gaining focus, not directly by
     * addItem.
     */
    public interface CardListener {
        void onItemAdded(ChecklistItem newItem);

        void onItemUpdated(ChecklistItem updatedMemo);

        void onDataChanged();

        KbCard getSource();

        void onCardUpdated(KbChecklist card);

        void onCardRemoved(KbChecklist card);
    }

    public ViewGroup container;
    public TextView title;
    public XCEditText editText;
    public ImageView menuButton;
    public ProgressBar progressBar;
    public TextView progressText;
    public RecyclerView recyclerView;
    public KanbanAdapter adapter;
    public TextView addItemButton;

    public KbChecklist card;
    public PermissionRequester host;
    public CardListener listener;

    /**
     * Read only in bind: when true, the breadcrumb is reloaded from the database on a background
     * thread. bind never clears it, so every later bind reloads until setPendingRefresh(false) is
     * called.
     */
    public boolean pendingRefresh = false;

    public KanbanCardController(PermissionRequester host, View view, CardListener listener) {
        this.host = host;
        this.listener = listener;

        container = view.findViewById(R.id.breadcrumb_container);
        title = view.findViewById(R.id.breadcrumb_text);
        editText = view.findViewById(R.id.card_name);
        menuButton = view.findViewById(R.id.card_menu);
        menuButton.setOnClickListener(this::onMenuClick);

        progressBar = view.findViewById(R.id.card_progress_bar);
        // Shows the same empty state that updateProgress uses for an unbound card or zero items,
        // so the panel looks consistent before bind.
        progressBar.setProgress(0);
        progressText = view.findViewById(R.id.card_progress_text);
        progressText.setText("0/0");
        recyclerView = view.findViewById(R.id.kanban_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(host.getActivity(), RecyclerView.VERTICAL, false));
        adapter = new KanbanAdapter(host, new KanbanAdapter.Listener() {
            @Override
            public void onItemFocus(ChecklistItem newItem) {
                if (listener != null) {
                    listener.onItemAdded(newItem);
                }
            }

            @Override
            public void onItemUpdated(ChecklistItem updatedMemo) {
                if (listener != null) {
                    listener.onItemUpdated(updatedMemo);
                }
            }

            @Override
            public void onDataChanged() {
                // When the adapter reports no items left, the whole card is reported as updated
                // instead of refreshing progress. The hop through the executor and back to the UI
                // thread means onCardUpdated runs after the current callback has returned.
                if (card.items.size() == 0) {
                    BackgroundExecutor.getInstance().execute(() -> postNotifyCardUpdated(host));
                } else {
                    updateProgress();
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }
            }

            public final void postNotifyCardUpdated(PermissionRequester host) {
                host.getActivity().runOnUiThread(() -> notifyCardUpdated());
            }

            public final void notifyCardUpdated() {
                if (listener != null) {
                    listener.onCardUpdated(card);
                }
            }

        });
        recyclerView.setAdapter(adapter);
        addItemButton = view.findViewById(R.id.kanban_add_item);
        addItemButton.setOnClickListener(this::onAddClick);

        // The name field is not focusable, so a tap is forwarded to the root view through
        // clickView rather than opening the keyboard; focusInput requests focus directly instead.
        editText.setFocusable(false);
        editText.setOnClickListener(v -> clickView(view, v));

        // The add button starts hidden and nothing in this class shows it again; addItem can still
        // be called directly.
        addItemButton.setVisibility(View.GONE);
    }

    /**
     * The tapped view v is ignored; the root view is clicked, so a tap on the name acts like a tap
     * on the whole panel.
     */
    public static void clickView(View view, View v) {
        view.performClick();
    }

    /**
     * A blank item is reused before a new one is created. For example, with item names "a", "",
     * "b" the loop focuses index 1 with isToAdd true and returns without adding anything.
     */
    public final void addItem(View stub) {
        for (int i = 0; i < card.items.size(); i++) {
            if (TextUtils.isEmpty(card.items.get(i).name)) {
                focusItem(i, true);
                return;
            }
        }

        // Past 3 items, offer the upgrade instead of adding
        if (AppConfig.isMembershipValid() && card.checklistItemCount >= 3) {
            DialogUtils.buttons.show(stub, host.getActivity().getResources().getString(R.string.kb_item_need_upgrade_title),
                    host.getActivity().getResources().getString(R.string.kb_item_need_upgrade, 3),
                    host.getActivity().getResources().getString(R.string.upgrade),
                    host.getActivity().getResources().getString(R.string.because),
                    this::openBuyVip,
                    KanbanCardController::unit);
            return;
        }

        // Fields are first copied from the listener's source card and then the ids are overridden,
        // so the item belongs to this checklist. genKbNewId runs after copyFields and therefore
        // sees the copied fields.
        ChecklistItem newItem = new ChecklistItem();
        TaskRecord.Companion.copyFields(listener.getSource(), newItem);
        newItem.itemId = AppDbManager.genKbNewId(newItem);
        newItem.kanbanId = card.kanbanId;
        newItem.listId = card.listId;
        newItem.cardId = card.cardId;
        newItem.checklistId = card.id;
        newItem.name = "";
        // The count goes up before the item is appended. For example, 2 done of 4 becomes 2/5 and
        // 40%, and the strike-through is cleared because done no longer equals the total.
        card.checklistItemCount ++;
        updateProgress();
        if (listener != null) {
            listener.onDataChanged();
        }
        card.items.add(newItem);
        // The insert is queued on a background thread while the UI updates at once. The new row is
        // the last index, so notifyItemInserted and focusItem both target it, with isToAdd false
        // to mark a fresh row.
        BackgroundExecutor.getInstance().execute(() -> AppDbManager.addKbChecklistItem(newItem));
        int position = card.items.size() - 1;
        adapter.notifyItemInserted(position);
        focusItem(position, false);
    }

    /**
     * A no-op handler for the dialog's second button. The Unit return type matches the function
     * type that DialogUtils.buttons.show takes for its callbacks.
     */
    public static Unit unit() {
        return null;
    }

    public final Unit openBuyVip() {
        Intent intent = new Intent(host.getActivity(), BuyVipActivity.class);
        host.getActivity().startActivity(intent);
        return null;
    }

    public void bind(KbChecklist card, Callback callback) {
        this.card = card;

        if (pendingRefresh) {
            BackgroundExecutor.getInstance().execute(this::loadBreadcrumb);
        }

        // Any text watcher added by an earlier bind is still attached and fires here too. Because
        // it writes through this.card, it stores the trimmed name on the newly bound card.
        editText.setText(this.card.name);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Wraps instead of scrolling sideways while still showing a single line.
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(1);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty name on the IME action is replaced by the default title, which the
                // watcher then stores on card.name. Returning true consumes the action, so the
                // field only clears focus instead of moving to the next field.
                if (TextUtils.isEmpty(editText.getText())) {
                    Context context = host.getActivity();
                    editText.setText(context.getResources().getString(R.string.default_title));
                }
                editText.clearFocus();
                editText.hideClearIcon();
                return true;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.hideClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The name is stored trimmed, so "  Shop " in the field becomes "Shop" in the
                    // model. Nothing here writes it to the database; only the rename dialog
                    // persists the name.
                    KanbanCardController.this.card.name = s.toString().trim();
                }
            }
        });

        updateProgress();
        adapter.setChecklist(this.card);
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * isToAdd is true when addItem reuses an existing blank row and false for a row it has just
     * inserted.
     */
    public void focusItem(int position, boolean isToAdd) {
        adapter.setActivePosition(position, isToAdd);
    }

    public void focusInput() {
        editText.requestFocus();
        editText.showClearIcon();
    }

    public final void onMenuClick(View view) {
        showMenu(view);
    }

    public final void onAddClick(View stub) {
        addItem(stub);
    }

    public final void showBreadcrumb(Kanban kanban, KbList list, KbCard card) {
        container.setVisibility(View.VISIBLE);
        title.setText(kanban.name
                + " >> " + list.name
                + " >> " + card.name
                + " >> ");
    }

    /**
     * Runs on a background thread. Each lookup returns silently if its row is missing, which
     * leaves the container in its layout state. The local card shadows the field, so the field's
     * cardId is read through this.card.
     */
    public final void loadBreadcrumb() {
        Kanban kanban = AppDbManager.getDb().kanbanDao().getById(card.kanbanId);
        if (kanban == null) {
            return;
        }
        KbList list = AppDbManager.getDb().kbListDao().findById(card.listId);
        if (list == null) {
            return;
        }
        KbCard card = AppDbManager.getDb().kbCardDao().findById(this.card.cardId);
        if (card == null) {
            return;
        }
        host.getActivity().runOnUiThread(() -> showBreadcrumb(kanban, list, card));
    }

    /**
     * The percentage is truncated to an int: 1 done of 3 gives 0.333, so the bar shows 33. With no
     * card or a zero count, the bar and text reset to empty, but the paint flags are left as they
     * were.
     */
    public void updateProgress() {
        if (this.card != null && this.card.checklistItemCount > 0) {
            float progress = (float) this.card.checklistItemDoneCount / this.card.checklistItemCount;
            progressBar.setProgress((int) (progress * 100));
            progressText.setText(this.card.checklistItemDoneCount + "/" + this.card.checklistItemCount);
            if (this.card.checklistItemDoneCount == this.card.checklistItemCount) {
                editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                editText.setPaintFlags(editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            progressBar.setProgress(0);
            progressText.setText("0/0");
        }
    }

    public final void showMenu(View view) {

        // The first constructor argument is the id handled by the switch below, and the array
        // order sets the order shown, with rename first.
        ActionPopupMenu.MenuItem2[] menuItems = {
                new ActionPopupMenu.MenuItem2(2, R.drawable.rename, host.getActivity().getResources().getString(R.string.rename)),
                new ActionPopupMenu.MenuItem2(1, R.drawable.copy_icon, host.getActivity().getResources().getString(R.string.kb_card_duplicate)),
                new ActionPopupMenu.MenuItem2(0, R.drawable.goals_delete_item, host.getActivity().getResources().getString(R.string.delete), true)};

        ActionPopupMenu createMenu = new ActionPopupMenu(view, menuItems);
        createMenu.show(new ActionPopupMenu.MenuListener() {
            public final Unit openBuyVipActivity(Context context) {
                context.startActivity(new Intent(context, BuyVipActivity.class));
                return null;
            }

            @Override
            public void onItemSelected(ActionPopupMenu.MenuItem2 menuItem) {
                switch (menuItem.itemId) {
                    case 0:
                        // Id 0 only raises onCardUpdated on the UI thread after a background hop;
                        // no database call is made here.
                        BackgroundExecutor.getInstance().execute(this::postNotifyCardUpdated);
                        break;
                    case 1:
                        // When isMembershipValid() returns true, the upgrade dialog is shown and
                        // duplication is skipped. Otherwise duplication runs only when a listener
                        // exists.
                        if (AppConfig.isMembershipValid()) {
                            Context context = host.getActivity();
                            DialogUtils.buttons.show(view, context.getResources().getString(R.string.kb_card_need_upgrade),
                                    context.getResources().getString(R.string.kb_card_need_upgrade_reason),
                                    context.getResources().getString(R.string.upgrade),
                                    context.getResources().getString(R.string.because),
                                    () -> openBuyVipActivity(context),
                                    KanbanCardController::unit);
                            break;
                        }
                        if (listener != null) {
                            BackgroundExecutor.getInstance().execute(this::duplicateCard);
                        }
                        break;
                    case 2:
                        // The rename dialog allows up to 256 characters. On OK, setText fires the
                        // name watcher synchronously, so card.name is already trimmed ("  Plan "
                        // becomes "Plan") by the time persistName runs on the executor.
                        new TextEditorDialog().setMaxChars(256).setAutoFocus()
                                .showDialog(host.getHostFragmentManager(), card.name,
                                new TextEditorDialog.ResultListener() {
                                    @Override
                                    public void onResult(boolean ok, String text) {
                                        if (ok) {
                                            card.name = text;
                                            editText.setText(card.name);
                                            BackgroundExecutor.getInstance().execute(this::persistName);
                                        }
                                    }

                                    public final void persistName() {
                                        AppDbManager.updateKbChecklist(card);
                                    }

                                });
                        break;
                }
            }

            public final void postNotifyCardUpdated() {
                host.getActivity().runOnUiThread(() -> {
                    notifyCardUpdated();
                });
            }

            public final void notifyCardUpdated() {
                if (listener != null) {
                    listener.onCardUpdated(card);
                }
            }

            // Already running on a background thread; the ids come from the original card and the
            // current time, and saving is queued as a further task.
            public final void duplicateCard() {
                KbChecklist newCard = new KbChecklist();
                newCard.id = Utilities.currentTimeMillis();
                newCard.cardId = card.cardId;
                newCard.listId = card.listId;
                newCard.kanbanId = card.kanbanId;
                KbChecklist.copyInto(card, newCard);
                BackgroundExecutor.getInstance().execute(() -> saveCopy(newCard));
            }

            // Inserts the checklist and then each item in newCard.items, skipping the loop when
            // items is null. It then hands the copy to listener.onCardRemoved on the UI thread;
            // the listener is not null-checked here, because duplicateCard is only queued when it
            // exists.
            public final void saveCopy(KbChecklist newCard) {
                AppDbManager.addKbChecklist(newCard);
                if (newCard.items != null) {
                    for (ChecklistItem item : newCard.items) {
                        AppDbManager.addKbChecklistItem(item);
                    }
                }
                host.getActivity().runOnUiThread(() -> notifyCardRemoved(newCard));
            }

            public final void notifyCardRemoved(KbChecklist newCard) {
                listener.onCardRemoved(newCard);
            }
        });
    }

    public void setListVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }
}
