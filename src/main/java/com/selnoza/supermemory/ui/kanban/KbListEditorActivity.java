/*
 * Edits one kanban list (its name, icon, header color and card color) and writes it to the
 * database when the user saves. The intent action picks one of three modes: create a new list
 * under a kanban, edit a stored list by id, or copy the list already held in the static
 * currentList field. onCreate builds the views, onCreateContinue loads or builds currentList on a
 * background thread, and populateViews then fills the views on the UI thread. Save and delete also
 * run off the UI thread and end in finishWith, which hands the action and list id back to the
 * caller.
 */
package com.selnoza.supermemory.ui.kanban;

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

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.KbListEditorBinding;
import com.selnoza.supermemory.ui.kanban.common.IconsAdapter;

import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import data.AppDatabase;
import data.ChecklistItem;
import data.KanbanList;
import data.KbCard;
import data.KbChecklist;

import analytics.Analytics;
import palette.ColorPalette;
import session.ClickListener;
import session.SnackbarHelper;
import ads.AdHandle;

public class KbListEditorActivity extends KbBaseActivity {
    private static final String TAG = "KbListEditorActivity" ;

    public KbListEditorBinding binding ;
    /**
     * Static so a caller can place a source list here before launching with ACTION_LIST_COPY_FROM;
     * initializeList then replaces it with the list being edited, and every view listener below
     * writes into that list.
     */
    public static KanbanList currentList;
    public String action  ;
    /**
     * True for every action other than create or copy-from; set by parseIntent.
     */
    public boolean editMode= false;

    // controls
    public ImageView closeButton;
    public TextView titleView ;
    public ViewGroup previewContainer ;
    public EditText nameInput;
    public ImageView iconView;

    public RecyclerView iconList ;
    public IconsAdapter iconsAdapter ;

    public ColorPicker bgColorPicker ;

    public ViewGroup hiddenPanel ;
    public CardView colorCard ;
    public ColorPicker cardColorPicker ;

    public Button deleteButton;
    public Button saveButton;

    public BannerTimerView bannerView;
    public AdHandle adController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen(this, "KbListEditorActivity");

        // Reads action and editMode before any view is built, because the title and the button
        // visibility below depend on editMode.
        Intent intent = parseIntent();
        if (intent == null) {
            finish();
            return;
        }

        binding = KbListEditorBinding.inflate(getLayoutInflater());

        // controls
        closeButton = binding.backButton;
        closeButton.setOnClickListener(this::onBackClicked);

        titleView = binding.titleText ;
        titleView.setText(editMode ? getResources().getString(R.string.action_edit) : getResources().getString(R.string.action_create));

        previewContainer = binding.listHeader ;

        nameInput = binding.listNameEdit ;
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if( s != null ) {
                    currentList.name = s.toString().trim();
                }
            }
        });
        final CharSequence defaultHint = nameInput.getHint();
        // Hides the hint while the field has focus and restores the hint captured above when focus
        // leaves.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ) {
                    nameInput.setHint("");
                } else {
                    nameInput.setHint(defaultHint);
                }

            }
        });

        iconView = binding.listIcon ;

        iconList = binding.iconsRecyclerView ;
        // Two rows laid out horizontally, so the icon grid scrolls sideways.
        iconList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        iconsAdapter = new IconsAdapter(new IconsAdapter.OnIconSelectListener() {
            @Override
            public void onIconSelected(int resId) {
                // A resId of 0 clears the icon; the empty name makes populateViews fall back to
                // the default list icon the next time the list is shown.
                if( resId == 0 ) {
                    currentList.iconName = "";
                    iconView.setImageResource(R.drawable.icon_list);
                    return ;
                }

                currentList.iconName = AppUtils.getDrawableName( KbListEditorActivity.this, resId );
                iconView.setImageResource(resId);
            }
        });
        iconList.setAdapter(iconsAdapter);

        bgColorPicker = binding.listColorPicker ;
        bgColorPicker.setColorList(ColorPalette.getListColors(this));
        bgColorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
            @Override
            public void onSelect(int color) {
                // A color of 0 is ignored, so the stored header color is never cleared; a real
                // pick repaints the header preview through refreshColors.
                if( color == 0 ) return ;
                currentList.color = color ;
                refreshColors();
            }
        });

        hiddenPanel = binding.cardColorPanel ;
        // The card color panel starts collapsed.
        hiddenPanel.setVisibility(View.GONE);

        colorCard = binding.cardView ;

        cardColorPicker = binding.cardColorPicker ;
        cardColorPicker.setColorList(ColorPalette.getCardColors(this));
        cardColorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
            @Override
            public void onSelect(int color) {
                // The card color only repaints the sample card; refreshColors never touches it.
                if( color == 0 ) return ;
                currentList.cardColor = color ;
                colorCard.setCardBackgroundColor(color);
            }
        });

        deleteButton = binding.deleteButton;
        deleteButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick( View v ) {
                requestDelete();
            }
        });
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // hide the delete button
        deleteButton.setVisibility(View.GONE);

        saveButton = binding.saveButton;
        saveButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick( View v ) {
                saveList();
            }
        });
        // No save button in edit mode, because back navigation saves directly there (see
        // confirmDiscard).
        saveButton.setVisibility(editMode ? View.GONE : View.VISIBLE);

        setContentView(binding.getRoot());

        bannerView = binding.bannerTimerView;
        adController = AdManager.loadBanner(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_ID");

    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    private void onBackClicked(View v) {
        confirmDiscard();
    }

    /**
     * Shared by the toolbar back button and the system back key. In edit mode it saves without
     * asking; in create or copy mode it asks, where discard finishes with no result and save goes
     * through saveList, which keeps the screen open if the name is empty.
     */
    public final void confirmDiscard() {
        // If went down from keyboard, try to close it
        AppUtils.hideSoftKeyboard(this);

        if (!editMode) {
            // ask whether to discard the user inputs or save them
            String titleReminder = getResources().getString(R.string.title_reminder);
            String tipThisOpWillLoseYourCurrentEdits = getResources().getString(R.string.tip_this_op_will_lose_your_current_edits);
            String discard = getResources().getString(R.string.action_discard);
            String save = getResources().getString(R.string.action_save);
            ConfirmDialog.show(binding.getRoot(), titleReminder, tipThisOpWillLoseYourCurrentEdits, discard, save, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onNegative() {
                    // discard and close
                    finishWith(null);
                }

                @Override
                public void onPositive() {
                    saveList();
                }
            });
        } else {
            saveList();
        }
    }

    /**
     * Checks the name on the UI thread first; a null, empty or all-space name (trimmed to empty by
     * the text watcher) shows a hint and focuses the field instead of saving.
     */
    public final void saveList() {
        if( TextUtils.isEmpty(currentList.name) ) {
            SnackbarHelper.show(binding.getRoot(),
                    getResources().getString(R.string.tip_input_your_list_name),
                    3000);
            nameInput.requestFocus();
            return ;
        }

        BackgroundExecutor.getInstance().execute(() -> saveListInBackground());
    }

    /**
     * Runs on the background executor. Edit writes only when currentList differs from the stored
     * row; create inserts the list; copy inserts the list, then each card, its checklists and
     * their items, parents before children. Any other action writes nothing but still finishes
     * with a save result.
     */
    private void saveListInBackground() {
        if( "ACTION_LIST_EDIT".equals(action) ) {
            KanbanList oldList = AppDatabase.getInstance().kbListDao().getById(currentList.id);
            if( currentList.differsFrom(oldList) ) AppDatabase.updateList(currentList);
        } else if( "ACTION_LIST_CREATE".equals(action) ) {
            AppDatabase.insertList(currentList);
        } else if( "ACTION_LIST_COPY_FROM".equals(action) ) {
            AppDatabase.insertList(currentList);
            List<KbCard> cards = currentList.cards;
            if( cards != null ) {
                for( KbCard card : cards ) {
                    AppDatabase.insertCard(card);
                    for( KbChecklist checklist : card.checklists ) {
                        AppDatabase.insertChecklist(checklist);
                        List<ChecklistItem> items = checklist.items;
                        if( items != null ) {
                            for( ChecklistItem item : items ) {
                                AppDatabase.insertChecklistItem(item);
                            }
                        }
                    }
                }
            }
        }

        // This runs on the executor, so finishing is posted back to the UI thread.
        runOnUiThread(this::finishWithSaveResult);
    }

    private void finishWithSaveResult() {
        Intent result = new Intent();
        result.setAction(action);
        // The caller finds the saved list by this id; for create and copy it is the id taken from
        // AppDatabase.newListId.
        result.putExtra( "EXTRA_LIST_ID", currentList.id );

        finishWith(result);
    }

    public final void requestDelete() {
        BackgroundExecutor.getInstance().execute(() -> runDeleteInBackground());
    }

    private void runDeleteInBackground() {

        AppDatabase.deleteList(currentList);

        runOnUiThread(this::finishWithDelete);
    }

    private void finishWithDelete() {
        Intent result = new Intent();
        // ACTION_LIST_DELETE replaces the launch action so the caller can tell a deletion from a
        // save.
        result.setAction("ACTION_LIST_DELETE");
        result.putExtra("EXTRA_LIST_ID", currentList.id );
        finishWith(result);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Loading can hit the database, so it runs off the UI thread; populateViews is posted back
        // once it is done.
        BackgroundExecutor.getInstance().execute(() -> initializeListAsync());
    }

    private void initializeListAsync() {
        initializeList();
    }

    /**
     * Runs on the executor. Each branch either leaves currentList ready for the views or finishes
     * with no result: create needs a nonzero EXTRA_KANBAN_ID, edit needs a list found by
     * EXTRA_LIST_ID, copy needs a source already in currentList, and any other action is refused.
     */
    public final void initializeList() {

        // parseIntent runs again here to re-read action and editMode.
        Intent intent = parseIntent();

        if( "ACTION_LIST_CREATE".equals(action) ) {
            // do not allow user to create a list without parent kanban
            long kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", 0);
            if( kanbanId == 0 ) {
                Logger.error(TAG, "initialize(ACTION_LIST_CREATE): kanban id is required");
                finishWith(null);
                return ;
            }

            currentList = new KanbanList();
            // The id is assigned now, before any row exists, and saveList later inserts the list
            // under this same id.
            currentList.id = AppDatabase.newListId(currentList);

            currentList.kanbanId = kanbanId;
            currentList.color = ContextCompat.getColor(this, R.color.teal_200 );
            currentList.cardColor = ContextCompat.getColor(this, R.color.teal_700 );
        }
        else if( "ACTION_LIST_EDIT".equals(action) ) {
            // do not allow to edit a list by one unknown list ID
            long listId = intent.getLongExtra("EXTRA_LIST_ID", 0);
            currentList = AppDatabase.getInstance().kbListDao().getById( listId );
            if( currentList == null ) {
                Logger.error(TAG, "initialize(ACTION_LIST_EDIT): list is not found by id = " + listId);
                finishWith(null);
                return ;
            }
        }
        else if( "ACTION_LIST_COPY_FROM".equals(action) ) {
            // do not allow to copy a list if the source list has not been set.
            if( currentList == null ) {
                Logger.error(TAG, "initialize(ACTION_LIST_COPY_FROM): source list is not set ");
                finishWith(null);
                return ;
            }

            // Keep the source aside: currentList becomes a new list with a fresh id in the same
            // kanban, and copyContent fills it from the source.
            KanbanList sourceList = currentList ;

            currentList = new KanbanList();
            currentList.id = AppDatabase.newListId(currentList);

            currentList.kanbanId = sourceList.kanbanId;
            KanbanList.copyContent(sourceList, currentList);
        } else {
            Logger.error(TAG, "initialize: unknown intent action = " + action);
            finishWith(null);
            return ;
        }

        // View setters must run on the UI thread, so filling the views is posted to the root
        // view's queue.
        binding.getRoot().post(this::populateViews);
    }

    private void populateViews() {
        nameInput.setText(currentList.name);

        // An empty icon name, as left by clearing the icon, shows the default list icon.
        if( !TextUtils.isEmpty(currentList.iconName)) {
            int resId = AppUtils.getDrawableIdByName( this, currentList.iconName );
            iconView.setImageResource(resId);
        } else {
            iconView.setImageResource(R.drawable.icon_list);
        }

        // A color of 0 means none was set, so the views keep their layout colors.
        if( currentList.color != 0 ) refreshColors();
    }

    public final Intent parseIntent() {
        Intent intent = getIntent();
        if( intent == null ) {
            Logger.error(TAG, "parseIntent: intent should NOT be null");
            return null ;
        }

        action = intent.getAction();
        // Any other action, including a missing one, counts as edit mode; for example
        // ACTION_LIST_EDIT gives true and ACTION_LIST_COPY_FROM gives false.
        if( "ACTION_LIST_CREATE".equals(action) || "ACTION_LIST_COPY_FROM".equals(action) ) {
            editMode = false;
        }
        else {
            editMode = true;
        }

        return intent;
    }

    /**
     * Callable from any thread; the finishing work is posted to the UI thread.
     */
    public final void finishWith(Intent result) {
        runOnUiThread(() -> finishActivity(result));
    }

    private void finishActivity(Intent result) {
        // A null result leaves the result unset, as after a discard or a failed initialization.
        if( result != null ) setResult(Activity.RESULT_OK, result);

        finish();

        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);

        // A sync starts after every finish through this path, whether or not anything was saved.
        SyncManager.getInstance().startSync(false, null);
    }

    /**
     * Derives one contrast color from the header color and applies it to the text, hint, cursor
     * and icon so they stay readable on the header.
     */
    public final void refreshColors() {
        // background and font colors
        previewContainer.setBackgroundColor(currentList.color);
        int fontColor = AppUtils.getContrastColor( currentList.color);
        nameInput.setTextColor(fontColor);
        nameInput.setHintTextColor(fontColor);
        // getTextCursorDrawable exists only from API 29, so older devices keep the default cursor.
        if( Build.VERSION.SDK_INT >= 29 ) {
            Drawable cursor = nameInput.getTextCursorDrawable();
            if( cursor != null ) {
                AppUtils.tintDrawable( cursor, fontColor );
            }
        }

        // refresh icon color
        iconView.setColorFilter(AppUtils.getContrastColor(currentList.color));

        // do NOT refresh (card) color at this stage
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner loaded in onCreate.
        AdManager.releaseBanner(adController, bannerView);
    }
}
