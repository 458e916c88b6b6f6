/*
 * Creates, edits or copies one kanban list. The intent action picks the mode. A background task
 * then loads or builds the list into the shared static editingList, and bindListData fills the
 * name, icon and colours on the UI thread. Every widget callback writes straight into editingList,
 * so the object on screen is the one that gets saved. Saving and deleting run on the background
 * executor against AppDbManager, then return to the UI thread to hand the list id back and finish.
 * In copy mode the source list arrives in editingList rather than in the intent.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ColorPalettes;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbList;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ThrottledClickListener;
import app.widget.ToastPrompter;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbListEditorBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.kanban.common.IconsAdapter;

import analytics.ScreenTracker;
import kotlin.Unit;
import dialog.DialogUtils;
import ads.AdHandle;

import java.util.List;

public class KbListEditorActivity extends KbBaseActivity {
    // 新增、编辑时是要保存的列表；拷贝时调用方先把它设为 “源列表”，loadList() 再换成拷贝出的新列表
    public static KbList editingList;
    /**
     * True for edit mode and for any action other than create or copy. It is set by parseIntent
     * and decides the title, whether the save button shows, and whether closing saves at once or
     * asks first.
     */
    public boolean isEditing = false;

    public KbListEditorBinding binding;

    // header views
    public ImageView closeButton;
    public TextView titleView;

    // content views
    public ViewGroup backgroundContainer;
    public EditText nameInput;
    public ImageView iconView;
    public RecyclerView iconList;
    public IconsAdapter iconsAdapter;
    public ColorPicker bgColorPicker;
    public CardView colorCard;
    public ViewGroup hiddenContainer;
    public ColorPicker cardColorPicker;

    // footer views
    public Button deleteButton;
    public Button saveButton;
    public BannerTimerView adBanner;
    public AdHandle adSession;

    // in
    public String action; // Intent

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen(this, "KbListEditorActivity");

        // parseIntent also fills action and isEditing, which the title and button visibility below
        // read, so it must run first.
        Intent intent = parseIntent();
        if(intent==null) {
            finish();
            return;
        }

        binding = KbListEditorBinding.inflate(getLayoutInflater());

        // header
        closeButton = binding.closeIcon;
        closeButton.setOnClickListener(this::onCloseClicked);

        // title
        titleView = binding.titleText;
        titleView.setText(isEditing ? getResources().getString(R.string.label_edit_list) : getResources().getString(R.string.label_add_list));

        // content
        // name
        backgroundContainer = binding.bottomLayout;
        nameInput = binding.contentText;
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps editingList.name in step with the field, trimmed, so a name of only spaces
                // counts as empty in requestSave. The setText in bindListData also passes through
                // here.
                if(s!=null)
                    editingList.name = s.toString().trim();
            }
        });
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The hint is cleared while the field has focus and restored when it loses it.
                if(hasFocus) {
                    nameInput.setHint("");
                } else {
                    nameInput.setHint(getResources().getString(R.string.hint_list_name));
                }
            }
        });
        // icon
        iconView = binding.leftIcon;
        iconList = binding.itemList;
        // Two rows that scroll sideways.
        iconList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        iconsAdapter = new IconsAdapter(iconId ->{
                // An id of 0 clears the icon: an empty name is stored and the plus placeholder is
                // shown. Otherwise the resource name, not the id, is stored, and bindListData
                // turns it back into an id.
                if (iconId != 0) {
                    editingList.headImageRscName = Utilities.getDrawableName(this, iconId);
                    iconView.setImageResource(iconId);
                } else {
                    editingList.headImageRscName = "";
                    iconView.setImageResource(R.drawable.ic_plus);
                }
        });
        iconList.setAdapter(iconsAdapter);

        // color
        bgColorPicker = binding.secondColorPicker;
        bgColorPicker.setColorList(ColorPalettes.getLightColors(this));
        bgColorPicker.setOnSelectListener(new ColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // 0 is ignored here, matching bindListData, which only calls applyColors for a
                // non-zero headColor.
                if(color!=0) {
                    editingList.headColor = color;
                    applyColors();
                }
            }
        });

        colorCard = binding.colorCard;
        hiddenContainer = binding.topColorLayout;
        // The card colour picker starts hidden, and nothing in this class makes it visible.
        hiddenContainer.setVisibility(View.GONE);
        cardColorPicker = binding.topColorPicker;
        cardColorPicker.setColorList(ColorPalettes.getWhiteColors(this));
        cardColorPicker.setOnSelectListener(new ColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // The body colour only tints colorCard; the header colours go through applyColors
                // instead.
                if(color!=0) {
                    editingList.bodyColor = color;
                    colorCard.setCardBackgroundColor(color);
                }
            }
        });

        // footer
        // delete button
        deleteButton = binding.secondButton;
        deleteButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                requestDelete();
            }
        });
        deleteButton.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(View.GONE); // disable delete
        // save button
        saveButton = binding.confirmButton;
        saveButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                requestSave();
            }
        });
        // Only create and copy get a save button; in edit mode, closing the screen saves.
        saveButton.setVisibility(isEditing ? View.GONE : View.VISIBLE);

        setContentView(binding.getRoot());

        // Banner ad
        adBanner = binding.banner;
        adSession = BannerAdHelper.postBannerAd(this, binding.getRoot(), adBanner, "YOUR_BANNER_AD_SLOT_ID");
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Loading may read the database, so it runs off the UI thread; the widgets are filled
        // later by bindListData.
        BackgroundExecutor.getInstance().execute(()->initializeInBackground());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BannerAdHelper.release(adSession, adBanner);
    }

    @Override
    public void onNewBackPressed() {
        onCloseRequested();
    }

    public final void initializeInBackground() {
        loadList();
    }

    private void loadList() {
        Intent intent = parseIntent();

        // Runs on the background executor. Each failing branch calls finishWithResult(null), which
        // finishes on the UI thread without setting a result.
        if("ACTION_LIST_CREATE".equals(action)) {
            final long kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", 0L);
            // 0 is the default when EXTRA_KANBAN_ID is absent, so it means the caller named no
            // kanban.
            if(kanbanId==0) {
                Logger.warn("KbListEditorActivity", "initialize(ACTION_LIST_CREATE): kanban id is required");
                finishWithResult(null);
                return;
            }
            editingList = new KbList();
            editingList.listId = AppDbManager.genKbNewId(editingList);
            editingList.kanbanId = kanbanId;
            // A new list starts with fixed header and body colours taken from resources.
            editingList.headColor = ContextCompat.getColor(this, R.color.my_purple_300);
            editingList.bodyColor = ContextCompat.getColor(this, R.color.my_white);
        } else if("ACTION_LIST_EDIT".equals(action)) {
            final long listId = intent.getLongExtra("EXTRA_LIST_ID", 0L);
            editingList = AppDbManager.getDb().kbListDao().findById(listId);
            if(editingList==null) {
                Logger.warn("KbListEditorActivity", "initialize(ACTION_LIST_EDIT): list is not found by id = " + listId);
                finishWithResult(null);
                return;
            }
        } else if("ACTION_LIST_COPY_FROM".equals(action)) {
            // editingList 此时是 “源摘记夹”
            if(editingList==null) {
                Logger.warn("KbListEditorActivity", "initialize(ACTION_LIST_COPY_FROM): source list is not set ");
                finishWithResult(null);
                return;
            }
            // 创建 拷贝摘记夹
            KbList targetList = new KbList();
            // The copy gets a fresh id and the source's kanban id, and copyCards fills its cards
            // from the source. editingList then points at the copy, so later edits and the save
            // act on it and not on the source.
            targetList.listId = AppDbManager.genKbNewId(targetList);
            targetList.kanbanId = editingList.kanbanId;
            KbList.copyCards(editingList, targetList);
            editingList = targetList;
        } else {
            Logger.warn("KbListEditorActivity", "initialize: unknown intent action = " + action);
            finishWithResult(null);
            return;
        }

        // post hands bindListData to the UI thread, because views may only be touched there.
        binding.getRoot().post(this::bindListData);
    }

    public final void bindListData() {
        // setText fires the TextWatcher, which writes the trimmed text back into editingList.name.
        nameInput.setText(editingList.name);
        // An empty icon name means no icon, so the plus placeholder is shown.
        if(!TextUtils.isEmpty(editingList.headImageRscName)) {
            iconView.setImageResource(Utilities.getDrawableIdByName(this, editingList.headImageRscName));
        } else {
            iconView.setImageResource(R.drawable.ic_plus);
        }

        if(editingList.headColor!=0) {
            applyColors();
        }
    }

    private void onCloseClicked(View view) {
        onCloseRequested();
    }

    private void requestSave() {
        // Checks the trimmed name, so a blank or spaces-only name shows a prompt for 3000 ms and
        // refocuses the field; nothing is written.
        if(TextUtils.isEmpty(editingList.name)) {
            ToastPrompter.showPrompt(binding.getRoot(), getResources().getString(R.string.hint_err_empty_list_name), 3000L);
            nameInput.requestFocus();
            return;
        }

        BackgroundExecutor.getInstance().execute(()->saveList());
    }

    public final void requestDelete() {
        // Deletion blocks on a database call, so it is sent to the background executor.
        BackgroundExecutor.getInstance().execute(()->deleteList());
    }

    private Intent parseIntent() {
        Intent intent = getIntent();
        if(intent==null) {
            Logger.warn("KbListEditorActivity", "parseIntent: intent should NOT be null");
            return null;
        }

        action = intent.getAction();

        // Create and copy count as not editing; edit and any unknown action count as editing. For
        // example, ACTION_LIST_COPY_FROM gives false and ACTION_LIST_EDIT gives true.
        isEditing = !("ACTION_LIST_CREATE".equals(action) || "ACTION_LIST_COPY_FROM".equals(action));

        return intent;
    }

    public final void applyColors() {
        // The header colour fills the background. One contrast colour derived from it is used for
        // the name text, hint, cursor and icon tint, so they stay readable on it.
        final int bgColor = editingList.headColor;

        // background
        backgroundContainer.setBackgroundColor(bgColor);

        // foreground
        final int contrastColor = Utilities.contrastTextColor(bgColor);
        nameInput.setTextColor(contrastColor);
        nameInput.setHintTextColor(contrastColor);
        // getTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            Drawable cursorDrawable = nameInput.getTextCursorDrawable();
            if (cursorDrawable != null) {
                Utilities.tintDrawable(cursorDrawable, contrastColor);
            }
        }

        iconView.setColorFilter(Utilities.contrastTextColor(editingList.headColor));
    }

    public final void sendSaveResult() {
        Intent intent = new Intent();
        // The result carries the original action, so the caller can tell a created, edited or
        // copied list apart, along with the list id.
        intent.setAction(action);
        intent.putExtra("EXTRA_LIST_ID", editingList.listId);
        finishWithResult(intent);
    }

    public final void sendDeleteResult() {
        Intent intent = new Intent();
        intent.setAction("ACTION_LIST_DELETE");
        intent.putExtra("EXTRA_LIST_ID", editingList.listId);
        finishWithResult(intent);
    }

    public final void finishWithResult(Intent intent) {
        // Callable from any thread; the finish itself always runs on the UI thread.
        runOnUiThread(()->finishActivity(intent));
    }

    public final void finishActivity(Intent intent) {
        // With a null intent no result is set, so the caller receives the default RESULT_CANCELED.
        if(intent!=null) {
            setResult(Activity.RESULT_OK, intent);
        }

        finish();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // A non-forced sync starts after every finish, including discards and failed loads.
        SyncHelper.getInstance().startSync(false, null);
    }

    /**
     * Edit mode saves without asking; if the name is empty, the save is refused and the screen
     * stays open.
     */
    private void onCloseRequested() {
        Utilities.hideKeyboard(this);
        // not editing
        if(!isEditing) {
            // Create and copy ask before leaving: the dialog's first action saves and its second
            // discards.
            DialogUtils.DialogButtons.show(binding.getRoot(),
                    getResources().getString(R.string.title_confirm_to_exit),
                    getResources().getString(R.string.confirm_to_exit),
                    getResources().getString(R.string.label_exit),
                    getResources().getString(R.string.label_cancel),
                    this::confirmSave,
                    this::confirmDiscard);
            return;
        }

        // save
        requestSave();
    }

    /**
     * Returns null as the Unit value the Kotlin callback type needs; the save itself happens
     * asynchronously.
     */
    public final Unit confirmSave() {
        requestSave();

        return null;
    }

    public final Unit confirmDiscard() {
        finishWithResult(null);
        return null;
    }

    public final void saveList() {
        // Runs on the background executor. An edit is written only if isChangedFrom reports a
        // difference from the stored row, so closing an unchanged list writes nothing.
        if("ACTION_LIST_EDIT".equals(action)) {
            KbList listStored = AppDbManager.getDb().kbListDao().findById(editingList.listId);
            if(editingList.isChangedFrom(listStored)) {
                AppDbManager.updateKbList(editingList);
            }
        } else if("ACTION_LIST_CREATE".equals(action)) {
            AppDbManager.addKbList(editingList);
        } else if("ACTION_LIST_COPY_FROM".equals(action)) {
            // Copy inserts the list first, then each card, then each card's checklists, then their
            // items, so every parent row exists before its children.
            AppDbManager.addKbList(editingList);

            // cards
            final List<KbCard> cards = editingList.cards;
            if(cards!=null) {
                for(KbCard card : cards) {
                    AppDbManager.addKbCard(card);

                    // checklists
                    final List<KbChecklist> checklists = card.checklists;
                    for (KbChecklist checklist : checklists) {
                        AppDbManager.addKbChecklist(checklist);

                        // checklist items
                        final List<ChecklistItem> items = checklist.items;
                        if(items!=null) {
                            for(ChecklistItem item : items) {
                                AppDbManager.addKbChecklistItem(item);
                            }
                        }
                    }
                }
            }
        }

        // The result is sent from the UI thread only after all writes above have finished.
        runOnUiThread(()->sendSaveResult());
    }

    public final void deleteList() {
        // This is a blocking call, which is why deleteList runs on the background executor.
        app.kanban.service.KanbanManager.INSTANCE.deleteListBlocking(editingList);

        runOnUiThread(()->sendDeleteResult());
    }
}
