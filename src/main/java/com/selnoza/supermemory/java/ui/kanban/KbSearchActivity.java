/*
 * Searches boards, lists, cards, checklists, checklist items and comments for text typed into a
 * search view, and shows every match in one grid where each kind has its own row layout. Typing is
 * debounced through a main-thread Handler into a background search. That search queries each DAO,
 * unwraps the rows to entities and posts them to updateResults, which refills the shared results
 * list the adapter reads by position. The launch action sets the scope: ACTION_SEARCH_ALL searches
 * everything and opens a tapped match directly, while ACTION_SEARCH_IN_KANBAN needs a non-zero
 * EXTRA_KANBAN_ID, skips boards and returns the tapped match's intent as the activity result.
 * Breadcrumb rows load their parent names on background threads and write them back on the UI
 * thread.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbActivitySearchBinding;
import com.selnoza.supermemory.databinding.KbCardListItemBinding;
import com.selnoza.supermemory.databinding.KbChecklistCompactBinding;
import com.selnoza.supermemory.databinding.KbChecklistItemCompactBinding;
import com.selnoza.supermemory.databinding.KbCommentItemBinding;
import com.selnoza.supermemory.databinding.KbKanbanListItemBinding;
import com.selnoza.supermemory.databinding.KbListBinding;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.UnavailableView;

import analytics.ScreenTracker;

import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.database.migration.BlobHolder;
import app.database.migration.BlobHolder2;
import app.database.migration.CardLogs;
import app.database.migration.ChecklistItem;
import app.database.migration.ContentHolder;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbComment;
import app.database.migration.KbList;
import app.database.migration.Kanban;
import app.database.migration.WrappedKeyHolder;
import app.database.migration.WrappedKeyHolderV2;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KbSearchActivity extends KbBaseActivity implements PermissionRequester {
    public KbActivitySearchBinding binding;
    public ImageView closeButton;
    public TextView emptyView;

    public SearchView searchView;
    public Handler handler;
    /**
     * The single debounce token: the same instance is removed and re-posted on every text change,
     * so only the last change within the delay starts a search.
     */
    public Runnable searchRunnable;
    /**
     * Milliseconds between the last keystroke and the search. For example, typing "a", "ab" and
     * "abc" 200 ms apart runs one search, for "abc", 750 ms after the last key.
     */
    public final long searchDelayMs = 750;

    /**
     * Shared by every card row to inflate the card body off the UI thread; it is created in
     * onCreate before the adapter exists, so it is ready before any bind.
     */
    public AsyncLayoutInflater asyncInflater;

    public RecyclerView resultList;
    public ResultAdapter resultAdapter;
    /**
     * Span counts chosen in onCreate: two columns in landscape and one otherwise, with each result
     * taking one span.
     */
    public final int gridSpanSingle = 1;
    public final int gridSpanDouble = 2;

    /**
     * Mixed entity objects kept in the fixed order boards, lists, cards, checklists, checklist
     * items, comments. The adapter picks view types with instanceof, so only those six classes may
     * go in. The list is refilled by updateResults and cleared by the text listener, both on the
     * UI thread.
     */
    public List<Object> results = new ArrayList<Object>();
    /**
     * Trimmed search text, written on every change. performSearch reads it on a background thread
     * when the debounce fires, so it sees the latest text at that moment, not the text that
     * scheduled the search.
     */
    public String query = "";
    /**
     * Board the search is limited to. It stays 0 for ACTION_SEARCH_ALL and must be non-zero for
     * ACTION_SEARCH_IN_KANBAN, which parseIntent enforces.
     */
    public long kanbanId = 0;
    /**
     * Launch action set by parseIntent. Any value other than the two search actions leaves every
     * DAO result empty and makes openKanban do nothing.
     */
    public String action;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    @Override
    public void onNewBackPressed() {
        // Back closes the screen without setting a result, the same way the close icon does.
        finishOnUiThread(null);
    }

    @Override
    public void startIntent(Intent intent) {
        Logger.error("KbSearchActivity", "callActivityForResult: not implemented so why call me?");
    }

    @Override
    public void onGrantResult(boolean granted) {
        Logger.error("KbSearchActivity", "showMask() is not implemented.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.track(this, "KbSearchActivity");
        // parseIntent already calls finish on failure. The early return stops the rest of setup,
        // including the handler and adapter, from running for an activity that is closing.
        if (parseIntent() == null) {
            finish();
            return;
        }

        asyncInflater = new AsyncLayoutInflater(this);

        binding = KbActivitySearchBinding.inflate(getLayoutInflater());
        closeButton = binding.iconImage;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });

        /* Hide the empty view at first, it is shown later when nothing is found */
        emptyView = binding.countText;
        // Hidden at start, so the no-results message only appears after a search that found
        // nothing.
        emptyView.setVisibility(View.GONE);

        // Bound to the main looper, so posting and removing the debounce runnable happen on the
        // same thread as the text listener.
        handler = new Handler(Looper.getMainLooper());

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable only hands the work to the background executor, so the database
                // queries never run on the main thread.
                scheduleSearch();
            }
        };

        searchView = binding.searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView; searches are started only by
                // text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit hides the empty message until the next finished search decides again.
                emptyView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(newText)) {
                    // Trimming turns "  foo " into "foo". Text made only of spaces passes the
                    // emptiness check above but trims to "".
                    query = newText.trim();
                    /* Schedule a search with some delay */
                    handler.removeCallbacks(searchRunnable);
                    long delay = searchDelayMs;
                    // Text that trims to empty, such as "   ", is searched at once with delay 0
                    // instead of after 750 ms.
                    if (TextUtils.isEmpty(query)) {
                        delay = 0;
                    }
                    handler.postDelayed(searchRunnable, delay);
                } else {
                    // Clearing the text cancels any pending search and empties the grid at once,
                    // without waiting for a search.
                    query = "";
                    handler.removeCallbacks(searchRunnable);

                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                    // The return value tells the SearchView whether the listener handled the
                    // change: false for cleared text, true when a search was scheduled.
                    return false;
                }
                return true;
            }
        });

        resultList = binding.recyclerView;
        // Landscape gets two columns through gridSpanDouble and portrait one through
        // gridSpanSingle.
        if (Utilities.isLandscape(this)) {
            resultList.setLayoutManager(new GridLayoutManager(this, gridSpanDouble));
        } else {
            resultList.setLayoutManager(new GridLayoutManager(this, gridSpanSingle));
        }
        // The adapter reads results directly; it must exist before any text change, because the
        // listener calls notifyDataSetChanged on it.
        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);

        // The content view is set last, after every listener and the adapter are attached.
        setContentView(binding.getRoot());
    }

    /**
     * This and the next two getters give this activity to base-class code as its Activity, its
     * fragment manager and its lifecycle owner.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is still null when onCreate returned early after parseIntent failed, hence the
        // check. Removing the runnable keeps a pending search from starting once the screen is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(searchRunnable);
        }
    }

    /**
     * Runs on a background thread. It sanitizes the query once, runs one DAO search per entity
     * kind, unwraps each row to its entity and posts the six lists to the UI thread. synchronized
     * on the activity means two debounced searches never query at the same time; a later one waits
     * and reads query only when it gets the lock.
     */
    private synchronized void performSearch() {
        // The sanitized string goes to every DAO, so all six searches match on the same keywords.
        String sqlQuery = AppDbManager.sanitizeKeywords(query);

        List<CardLogs.Payload> kanbanResult = new ArrayList<CardLogs.Payload>();
        // Boards are searched only in ACTION_SEARCH_ALL, from offset 0 with limit
        // Integer.MAX_VALUE, so no match is paged out. In-board search leaves kanbanResult empty.
        if ("ACTION_SEARCH_ALL".equals(action)) {
            kanbanResult = AppDbManager.getDb().kanbanDao().search(sqlQuery, 0, Integer.MAX_VALUE);
        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            /* Kanbans are not searched inside a kanban */
        }
        // The board entity comes from the payload's card field; only the entity is kept for
        // display.
        List<Kanban> kanbans = new ArrayList<Kanban>();
        for (CardLogs.Payload item: kanbanResult) {
            kanbans.add(item.card);
        }

        List<WrappedKeyHolderV2.WrapperV2> listResult = new ArrayList<WrappedKeyHolderV2.WrapperV2>();
        if ("ACTION_SEARCH_ALL".equals(action)) {
            listResult = AppDbManager.getDb().kbListDao().search(sqlQuery, 0, Integer.MAX_VALUE);
        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            // Inside a board, lists are filtered by kanbanId with no offset or limit.
            listResult = AppDbManager.getDb().kbListDao().searchInKanban(sqlQuery, kanbanId);
        }
        List<KbList> lists = new ArrayList<KbList>();
        for (WrappedKeyHolderV2.WrapperV2 item: listResult) {
            lists.add(item.header);
        }

        // Cards, checklists, checklist items and comments follow the same pattern: an unlimited
        // global search or a kanbanId-scoped search, then unwrapping each row to its entity.
        List<ContentHolder.Content> cardResult = new ArrayList<ContentHolder.Content>();
        if ("ACTION_SEARCH_ALL".equals(action)) {
            cardResult = AppDbManager.getDb().kbCardDao().search(sqlQuery, 0, Integer.MAX_VALUE);
        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            cardResult = AppDbManager.getDb().kbCardDao().searchInKanban(sqlQuery, kanbanId);
        }
        List<KbCard> cards = new ArrayList<KbCard>();
        for (ContentHolder.Content item: cardResult) {
            cards.add(item.entity);
        }

        List<WrappedKeyHolder.Wrapper> checklistResult = new ArrayList<WrappedKeyHolder.Wrapper>();
        if ("ACTION_SEARCH_ALL".equals(action)) {
            checklistResult = AppDbManager.getDb().kbChecklistDao().search(sqlQuery, 0, Integer.MAX_VALUE);
        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            checklistResult = AppDbManager.getDb().kbChecklistDao().searchInKanban(sqlQuery, kanbanId);
        }
        List<KbChecklist> checklists = new ArrayList<KbChecklist>();
        for (WrappedKeyHolder.Wrapper item: checklistResult) {
            checklists.add(item.header);
        }

        List<BlobHolder.Payload> checklistItemResult = new ArrayList<BlobHolder.Payload>();
        if ("ACTION_SEARCH_ALL".equals(action)) {
            checklistItemResult = AppDbManager.getDb().checklistItemDao().search(sqlQuery, 0, Integer.MAX_VALUE);
        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            checklistItemResult = AppDbManager.getDb().checklistItemDao().searchInKanban(sqlQuery, kanbanId);
        }
        List<ChecklistItem> items = new ArrayList<ChecklistItem>();
        for (BlobHolder.Payload item: checklistItemResult) {
            items.add(item.header);
        }

        List<BlobHolder2.Payload> commentResult = new ArrayList<BlobHolder2.Payload>();
        if ("ACTION_SEARCH_ALL".equals(action)) {
            commentResult = AppDbManager.getDb().kbCommentDao().search(sqlQuery, 0, Integer.MAX_VALUE);
        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            commentResult = AppDbManager.getDb().kbCommentDao().searchInKanban(sqlQuery, kanbanId);
        }
        List<KbComment> comments = new ArrayList<KbComment>();
        for (BlobHolder2.Payload item: commentResult) {
            comments.add(item.item);
        }

        // The six lists belong to this call only, so the UI thread receives a finished snapshot;
        // results itself is changed only on the UI thread.
        runOnUiThread(() -> updateResults(kanbans, lists, cards, checklists, items, comments));
    }

    /* This method is running in background thread */
    private void searchTask() {
        performSearch();
    }

    /**
     * Called on the main thread by searchRunnable. It moves the search onto BackgroundExecutor, so
     * performSearch's DAO calls never block the UI.
     */
    private void scheduleSearch() {
        BackgroundExecutor.get().execute(() -> {
            searchTask();
        });
    }

    /**
     * Reads the action and, for in-board search, the board id. It returns null after calling
     * finish when there is no intent, or when an in-board search arrives without a non-zero
     * EXTRA_KANBAN_ID. Any other action, including none, is accepted.
     */
    private Intent parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("KbSearchActivity", "parseIntent: intent should NOT be null");
            finish();
            return null;
        }

        action = intent.getAction();
        if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            // 0 is the default, so a missing extra and an explicit 0 are both rejected.
            kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", 0);
            if (kanbanId == 0) {
                Logger.error("KbSearchActivity", "parseIntent: extra id for kanban search must be set");
                finish();
                return null;
            }
        }

        return intent;
    }

    /**
     * Wraps finishWithResult in runOnUiThread so a caller on any thread can close the screen; null
     * data closes it without setting a result.
     */
    private void finishOnUiThread(Intent data) {
        runOnUiThread(() -> {
            finishWithResult(data);
        });
    }

    /**
     * In global search the target opens on top of this screen, which stays in the back stack. In
     * in-board search the intent becomes this screen's result and the screen closes, so the caller
     * does the navigation. Called from the row tap handlers of every view holder.
     */
    public final void openKanban(Intent intent) {
        if ("ACTION_SEARCH_ALL".equals(action)) {
            startActivity(intent);
            // Calling this right after startActivity sets the transition animations for that
            // launch.
            overridePendingTransition(2130772026, 2130772027);
        } else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            // The action is overwritten, so the caller gets ACTION_SEARCH_IN_KANBAN instead of the
            // action the view holder set. The id extras are kept.
            intent.setAction("ACTION_SEARCH_IN_KANBAN");
            finishOnUiThread(intent);
        }
    }

    private void onCloseClicked(View view) {
        finishOnUiThread(null);
    }

    /**
     * Must run on the UI thread. It rebuilds results in the fixed kind order, so boards always
     * come before lists, lists before cards, and so on. For example, 2 lists and 3 comments put
     * the lists at positions 0-1 and the comments at 2-4. The empty message shows only when all
     * six lists are empty.
     */
    public final void updateResults(List<Kanban> kanbans, List<KbList> lists, List<KbCard> cards,
            List<KbChecklist> checklists, List<ChecklistItem> items, List<KbComment> comments) {
        results.clear();
        results.addAll(kanbans);
        results.addAll(lists);
        results.addAll(cards);
        results.addAll(checklists);
        results.addAll(items);
        results.addAll(comments);

        if (results.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // A full refresh, because the whole list was replaced and earlier positions no longer
        // hold. The keyboard is then hidden so the grid can be seen.
        resultAdapter.notifyDataSetChanged();
        Utilities.hideKeyboardFromView(searchView);
    }

    /**
     * RESULT_OK is set only when an intent is given. With null, the caller gets whatever result
     * was set before, which by default is RESULT_CANCELED.
     */
    public final void finishWithResult(Intent intent) {
        if (intent != null) {
            setResult(RESULT_OK, intent);
        }
        finish();
        // Called after finish, so it sets the exit transition for this activity.
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Adapter over results with one row per entity. getItemViewType maps each entity class to a
     * type 1-6, onCreateViewHolder builds the holder for that type, and each holder's bind reads
     * its entity back from results by position. The numbers in those two methods must stay in
     * step.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.BaseViewHolder> {
        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            /**
             * Each subclass casts results.get(position) to the entity class that its view type
             * guarantees.
             */
            abstract public void bind(int position);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case 1: {
                    View itemView = KbKanbanListItemBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    viewHolder = new KanbanViewHolder(itemView);
                    break;
                }
                case 2: {
                    KbListBinding itemBinding = KbListBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
                    viewHolder = new ListViewHolder(itemBinding);
                    break;
                }
                case 3: {
                    KbCardListItemBinding itemBinding =
                            KbCardListItemBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
                    viewHolder = new CardViewHolder(itemBinding);
                    break;
                }
                case 4: {
                    View itemView =
                            KbChecklistCompactBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    viewHolder = new ChecklistViewHolder(itemView);
                    break;
                }
                case 5: {
                    View itemView =
                            KbChecklistItemCompactBinding.inflate(
                                    LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    viewHolder = new ChecklistItemViewHolder(itemView);
                    break;
                }
                case 6: {
                    KbCommentItemBinding itemBinding =
                            KbCommentItemBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
                    viewHolder = new CommentViewHolder(itemBinding);
                    break;
                }
                default:
                    Logger.error("KbSearchActivity", "onCreateViewHolder: unknown view type = " + viewType);
                    viewHolder = null;
                    break;
            }
            return (BaseViewHolder) viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Delegates to the holder, so each kind's binding stays with its own view references.
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Counts all six kinds together, because they share the single results list.
            return results.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Classes are tested in the same order results is filled. For example, a KbChecklist
            // gives 4 and a KbComment gives 6.
            int viewType;
            Object item = results.get(position);
            if (item instanceof Kanban) {
                viewType = 1;
            } else if (item instanceof KbList) {
                viewType = 2;
            } else if (item instanceof KbCard) {
                viewType = 3;
            } else if (item instanceof KbChecklist) {
                viewType = 4;
            } else if (item instanceof ChecklistItem) {
                viewType = 5;
            } else if (item instanceof KbComment) {
                viewType = 6;
            } else {
                Logger.error("KbSearchActivity", "getItemViewType: unknown view type => " + item.getClass().getCanonicalName());
                viewType = 0;
            }
            return viewType;
        }

        /**
         * Row for a matched board that shows its icon, frame tint, name, description, labels, date
         * range and status tag; a tap opens the board.
         */
        public class KanbanViewHolder extends BaseViewHolder {
            public ImageView priorityIcon;
            public Drawable background;
            public ImageView iconView;
            public TextView titleView;
            public TextView subtitleView;
            public TextView dateView;
            public ImageView flagIcon;
            public ChipGroupCompactViewer labelGroup;
            public DrawableTextView tagView;

            public KanbanViewHolder(@NonNull View itemView) {
                super(itemView);

                priorityIcon = (ImageView) itemView.findViewById(R.id.header_icon);
                // INVISIBLE instead of GONE keeps the icon's space, so search rows line up with
                // the regular board layout.
                priorityIcon.setVisibility(View.INVISIBLE);

                /* Get original background before tinting */
                background = itemView.getBackground();

                // Views are found by id in the board-item layout; bind later fills each one per
                // board.
                iconView = (ImageView) itemView.findViewById(R.id.item_icon);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                subtitleView = (TextView) itemView.findViewById(R.id.item_subtitle);
                dateView = (TextView) itemView.findViewById(R.id.item_end_date);

                /* Hide this flag */
                flagIcon = (ImageView) itemView.findViewById(R.id.flag_icon);
                flagIcon.setVisibility(View.INVISIBLE);

                labelGroup = (ChipGroupCompactViewer) itemView.findViewById(R.id.item_label_group);
                tagView = (DrawableTextView) itemView.findViewById(R.id.item_tag);

                itemView.setOnClickListener(v -> onItemClick(v));
            }

            private void onItemClick(View v) {
                // The board is looked up by the row's layout position when tapped, not by the
                // position captured at bind.
                Kanban kanban = (Kanban) results.get(getLayoutPosition());
                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);

                // Built-in templates open with ACTION_KANBAN_VIEW and every other board with
                // ACTION_KANBAN_WORK_SEARCH. openKanban may still replace this action for in-board
                // search.
                if (kanban.isBuiltinTemplate()) {
                    intent.setAction("ACTION_KANBAN_VIEW");
                } else {
                    intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                }

                // Only the board id is passed; the receiving screen loads the board itself.
                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                openKanban(intent);
            }

            @Override
            public void bind(int position) {
                Kanban kanban = (Kanban) results.get(position);
                // A board with no drawable name falls back to a fixed icon resource.
                if (!TextUtils.isEmpty(kanban.boardDrawableName)) {
                    iconView.setImageResource(Utilities.getDrawableIdByName(KbSearchActivity.this,
                            kanban.boardDrawableName));
                } else {
                    iconView.setImageResource(2131231626);
                }
                // A frameColor of 0 counts as unset and falls back to a fixed color resource.
                // Tinting the kept background drawable recolors the whole row frame.
                if (kanban.frameColor != 0) {
                    Utilities.tintDrawable(background, kanban.frameColor);
                } else {
                    Utilities.tintDrawable(background, ContextCompat.getColor(KbSearchActivity.this,
                            2131099864));
                }

                titleView.setText(kanban.name);
                subtitleView.setText(kanban.description);
                // An empty description collapses the subtitle, so the row keeps no blank line.
                if (TextUtils.isEmpty(kanban.description)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }

                /* Display labels */
                KanbanAdapter2.bindChips(labelGroup, kanban.columns);

                // A startDate of 0 means no date. A start alone gives one formatted time, and a
                // start with an end gives two formatted times joined by " - ", both in yyyy/M/d
                // HH:mm form.
                if (kanban.startDate != 0) {
                    String dateText;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                    dateText = "" + sdf.format(new Date(kanban.startDate));
                    if (kanban.endDate != 0) {
                        dateText += " - ";
                        dateText += sdf.format(kanban.endDate);
                    }
                    dateView.setText(dateText);
                }

                // Templates hide both the status tag and the date. Other boards show the date only
                // when startDate is non-zero and take their tag text from kanban.status.
                if (kanban.isTemplated()) {
                    tagView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                } else {
                    tagView.setVisibility(View.VISIBLE);
                    dateView.setVisibility(kanban.startDate != 0 ? View.VISIBLE : View.GONE);
                    KanbanAdapter2.setStatusButton(KbSearchActivity.this, tagView, kanban.status);
                }
            }
        }

        /**
         * Reuses the board's list layout for one matched list: it hides the parts search doesn't
         * need, shows a breadcrumb with the board name, and colors the header and body from the
         * list. A tap opens the board at that list.
         */
        public class ListViewHolder extends BaseViewHolder {
            public View spacerView;

            /* Show breadcrumb */
            public ViewGroup container;
            public TextView breadcrumbView;

            /* A part of original components */
            public CardView headerCard;
            public ViewGroup listContainer;
            public UnavailableView unavailableView;
            public CardView cardView;
            public ViewGroup colorContainer;
            public ImageView iconView;
            public TextView titleView;
            public ImageView colorIcon;
            public DrawableTextView actionIcon;

            public ListViewHolder(KbListBinding listBinding) {
                super(listBinding.getRoot());

                container = listBinding.optionsLayout;
                // Made visible so the breadcrumb inside it can show.
                container.setVisibility(View.VISIBLE);
                breadcrumbView = listBinding.textView45;

                spacerView = listBinding.separator;
                /* Hide top space view */
                spacerView.setVisibility(View.GONE);

                headerCard = listBinding.kanbanInfoLayout;
                headerCard.setVisibility(View.GONE);
                listContainer = listBinding.noListLayout;
                // Sets a minimum height of 64 dp, converted to pixels for this device.
                listContainer.setMinimumHeight(Utilities.dpToPx(KbSearchActivity.this, 64));

                unavailableView = listBinding.knowledgebaseListUnavailableLayout;
                unavailableView.setVisibility(View.GONE);

                cardView = listBinding.manageKanbanLayout;

                colorContainer = listBinding.content;
                iconView = listBinding.noKnowledgebaseImgLayout;
                titleView = listBinding.packageTitle;
                colorIcon = listBinding.arrowIcon;
                // INVISIBLE keeps the space of the arrow and add button while hiding them.
                colorIcon.setVisibility(View.INVISIBLE);
                actionIcon = listBinding.addKnowledgebaseTextButton;
                actionIcon.setVisibility(View.INVISIBLE);

                listBinding.getRoot().setOnClickListener(v -> onItemClick(v));

                /* Fix the item height to twice the dimension */
                itemView.getLayoutParams().height =
                        getResources().getDimensionPixelSize(2131165194) * 2;
            }

            private void onItemClick(View v) {
                // The list's kanbanId and listId become the extras, so the board opens at this
                // list.
                KbList list = (KbList) results.get(getLayoutPosition());

                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", list.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", list.listId);
                openKanban(intent);
            }

            /**
             * Runs on a background thread started by bind. It fetches the board by id and posts
             * the result to showKanbanName on the UI thread.
             */
            public final void loadKanbanName(KbList list) {
                Kanban kanban = AppDbManager.getDb().kanbanDao().getById(list.kanbanId);
                runOnUiThread(() -> {
                    showKanbanName(kanban);
                });
            }

            public final void showKanbanName(@Nullable Kanban kanban) {
                if (kanban != null) {
                    // A null board leaves the breadcrumb text as it was. For example, a board
                    // named "Work" gives "Work >> ".
                    breadcrumbView.setText(kanban.name + " >> ");
                }
            }

            @Override
            public void bind(int position) {
                KbList list = (KbList) results.get(position);

                // The name lookup runs off the UI thread, so the breadcrumb fills in after the
                // rest of the row is drawn.
                BackgroundExecutor.get().execute(() -> {
                    loadKanbanName(list);
                });

                cardView.setVisibility(View.VISIBLE);
                headerCard.setVisibility(View.GONE);
                titleView.setText(list.name);
                // An empty image name hides the icon with INVISIBLE, which keeps its space.
                if (TextUtils.isEmpty(list.headImageRscName)) {
                    iconView.setVisibility(View.INVISIBLE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(Utilities.getDrawableIdByName(KbSearchActivity.this,
                            list.headImageRscName));
                }

                // A non-zero headColor paints the header, and text and icons take the contrasting
                // color from Utilities.contrastTextColor. A zero headColor uses fixed color
                // resources and clears the icon filter so the image shows its own colors.
                if (list.headColor != 0) {
                    colorContainer.setBackgroundColor(list.headColor);
                    int color = Utilities.contrastTextColor(list.headColor);
                    titleView.setTextColor(color);
                    colorIcon.setColorFilter(color);
                    iconView.setColorFilter(color);
                } else {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(KbSearchActivity.this, 2131099853));
                    titleView.setTextColor(ContextCompat.getColor(KbSearchActivity.this, 2131099864));
                    colorIcon.setColorFilter(ContextCompat.getColor(KbSearchActivity.this, 2131099864));

                    /* Clear color filter */
                    iconView.setColorFilter(null);
                }
                // This runs after the head branch, so bodyColor decides the card's final
                // background in both cases and replaces the default set above.
                if (list.bodyColor != 0) {
                    cardView.setCardBackgroundColor(list.bodyColor);
                } else {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(KbSearchActivity.this, 2131099853));
                }
            }
        }

        /**
         * Shows a matched card read-only, with a breadcrumb of board and list names. The card body
         * is inflated again on every bind into contentScroll and handed to a new KanbanCardHolder.
         */
        public class CardViewHolder extends BaseViewHolder {
            /* Show breadcrumb */
            public ViewGroup headerContainer;
            public TextView breadcrumbView;

            public NestedScrollView contentScroll;

            public KanbanCardHolder cardPresenter;

            public CardViewHolder(KbCardListItemBinding binding) {
                super(binding.getRoot());

                headerContainer = binding.linearLayout;
                /* Make sure my container can be seen */
                headerContainer.setVisibility(View.VISIBLE);
                breadcrumbView = binding.tvTitle;

                contentScroll = binding.kbview;
            }

            /**
             * Runs on a background thread started by bind. Both the board and the list must exist;
             * otherwise nothing is posted and the breadcrumb keeps its text. For example, board
             * "Work" and list "Backlog" give "Work >> Backlog >> ".
             */
            public final void loadBreadcrumb(KbCard card) {
                Kanban kanban = AppDbManager.getDb().kanbanDao().getById(card.kanbanId);
                if (kanban != null) {
                    KbList kbList = AppDbManager.getDb().kbListDao().findById(card.listId);
                    if (kbList != null) {
                        runOnUiThread(() -> {
                            showBreadcrumb(kanban, kbList);
                        });
                    }
                }
            }

            public final void showBreadcrumb(Kanban kanban, KbList kbList) {
                breadcrumbView.setText(kanban.name + " >> " + kbList.name + " >> ");
            }

            @Override
            public void bind(int position) {
                KbCard card = (KbCard) results.get(position);
                BackgroundExecutor.get().execute(() -> {
                    loadBreadcrumb(card);
                });

                // The inflation callback runs on the UI thread. It replaces whatever body
                // contentScroll held, builds a new presenter for the inflated view and binds the
                // card captured in this call.
                asyncInflater.inflate(2131558617, contentScroll, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                        contentScroll.removeAllViews();
                        contentScroll.addView(view);

                        cardPresenter = new KanbanCardHolder(KbSearchActivity.this, view, true);
                        /* Set this card read-only */
                        cardPresenter.setReadOnly(true);

                        // The listener goes on the newly inflated view, because it covers the
                        // scroll area that holds the card body.
                        view.setOnClickListener(v -> onCardClick(v));

                        cardPresenter.bind(card, null);
                    }

                    private void onCardClick(View v) {
                        // The card is read again by layout position at tap time rather than taken
                        // from the bind-time capture.
                        KbCard card = (KbCard) results.get(getLayoutPosition());

                        Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                        intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                        intent.putExtra("EXTRA_KANBAN_ID", card.kanbanId);
                        intent.putExtra("EXTRA_LIST_ID", card.listId);
                        // Card taps add EXTRA_CARD_ID to the board and list ids, so the board
                        // opens at this card.
                        intent.putExtra("EXTRA_CARD_ID", card.cardId);
                        openKanban(intent);
                    }
                });
            }
        }

        /**
         * Delegates drawing of a matched checklist to a KanbanCardController that is built once
         * per row and rebound for each checklist. A tap opens the board at the checklist's card.
         */
        public class ChecklistViewHolder extends BaseViewHolder {
            public KanbanCardController checklistPresenter;

            public ChecklistViewHolder(@NonNull View itemView) {
                super(itemView);

                // The presenter is created once per row and reused, so bind only rebinds data.
                checklistPresenter = new KanbanCardController(KbSearchActivity.this,
                        itemView, null);
                /* Don't show list */
                checklistPresenter.setListVisibility(View.GONE);
                checklistPresenter.setPendingRefresh(true);

                itemView.setOnClickListener(v -> onItemClick(v));
            }

            private void onItemClick(View v) {
                KbChecklist checklist = (KbChecklist) results.get(getLayoutPosition());

                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", checklist.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", checklist.listId);
                intent.putExtra("EXTRA_CARD_ID", checklist.cardId);
                // Ids are passed from board down to checklist, so the receiving screen can locate
                // the checklist.
                intent.putExtra("EXTRA_CHECKLIST_ID", checklist.id);
                openKanban(intent);
            }

            @Override
            public void bind(int position) {
                KbChecklist checklist = (KbChecklist) results.get(position);
                checklistPresenter.bind(checklist, null);
            }
        }

        /**
         * Compact row for a matched checklist item with a four-level breadcrumb. Clicks on the
         * checkbox, title and icon are all forwarded to the row, so any tap opens the item.
         */
        public class ChecklistItemViewHolder extends BaseViewHolder {
            public ViewGroup container;
            public TextView breadcrumbView;
            public CheckBox checkBox;
            public TextView titleView;
            public ImageView actionIcon;

            public ChecklistItemViewHolder(View itemView) {
                super(itemView);

                container = (ViewGroup) itemView.findViewById(R.id.content_container);
                /* Make sure my container can be seen */
                container.setVisibility(View.VISIBLE);
                // The breadcrumb stays as the layout defines it until showBreadcrumb makes it
                // visible.
                breadcrumbView = itemView.findViewById(R.id.breadcrumb_text);

                checkBox = (CheckBox) itemView.findViewById(R.id.item_done);
                checkBox.setOnClickListener(v -> onCheckClick(itemView, v));

                titleView = (TextView) itemView.findViewById(R.id.item_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setOnClickListener(v -> onTitleClick(itemView, v));

                /* Hide these fields */
                View fields = (View) itemView.findViewById(R.id.item_labels);
                // Labels, color and person name are hidden; a search row shows only the check
                // state, title and breadcrumb.
                fields.setVisibility(View.GONE);
                fields = (View) itemView.findViewById(R.id.item_color);
                fields.setVisibility(View.GONE);
                fields = (View) itemView.findViewById(R.id.item_person_name);
                fields.setVisibility(View.GONE);

                actionIcon = (ImageView) itemView.findViewById(R.id.header_icon);
                actionIcon.setOnClickListener(v -> onIconClick(itemView, v));

                itemView.setOnClickListener(v -> onItemClick(v));
            }

            /**
             * The CheckBox has already toggled itself when this runs, so flipping it back keeps
             * the shown state unchanged. The tap is then forwarded to the row.
             */
            public final void onCheckClick(View viewPt, View v) {
                checkBox.setChecked(!checkBox.isChecked());
                // performClick on the row view runs onItemClick, which opens the item.
                viewPt.performClick();
            }

            private void onTitleClick(View viewPt, View v) {
                viewPt.performClick();
            }

            private void onIconClick(View viewPt, View v) {
                viewPt.performClick();
            }

            private void onItemClick(View v) {
                ChecklistItem item = (ChecklistItem) results.get(getLayoutPosition());

                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", item.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", item.listId);
                intent.putExtra("EXTRA_CARD_ID", item.cardId);
                intent.putExtra("EXTRA_CHECKLIST_ID", item.checklistId);
                // Every id from board down to item is passed, so the receiving screen can reach
                // the exact item.
                intent.putExtra("EXTRA_CHECKLIST_ITEM_ID", item.itemId);
                openKanban(intent);
            }

            /**
             * Runs on a background thread. It looks up board, list, card and checklist in turn; if
             * any of them is missing, nothing is posted and the breadcrumb stays as it was.
             */
            public final void loadBreadcrumb(ChecklistItem item) {
                Kanban kanban = AppDbManager.getDb().kanbanDao().getById(item.kanbanId);
                if (kanban != null) {
                    KbList kbList = AppDbManager.getDb().kbListDao().findById(item.listId);
                    if (kbList != null) {
                        KbCard card = AppDbManager.getDb().kbCardDao().findById(item.cardId);
                        if (card != null) {
                            KbChecklist checklist = AppDbManager.getDb().kbChecklistDao().findById(item.checklistId);
                            if (checklist != null) {
                                runOnUiThread(() -> {
                                    showBreadcrumb(kanban, kbList, card, checklist);
                                });
                            }
                        }
                    }
                }
            }

            public final void showBreadcrumb(Kanban kanban, KbList kbList, KbCard card, KbChecklist checklist) {
                // Shown only here, once all four ancestors have been found.
                breadcrumbView.setVisibility(View.VISIBLE);
                breadcrumbView.setText(kanban.name + " >> " + kbList.name + " >> "
                        + card.name + " >> " + checklist.name + " >> ");
            }

            @Override
            public void bind(int position) {
                ChecklistItem item = (ChecklistItem) results.get(position);
                BackgroundExecutor.get().execute(() -> {
                    loadBreadcrumb(item);
                });

                titleView.setText(item.name);
                // A status of 0 shows as done: struck through and checked. Any other value clears
                // both.
                if (item.status == 0) {
                    // OR adds only the strike flag and keeps the other paint flags. AND with the
                    // complement below removes only that flag, so a recycled row sheds an old
                    // strike.
                    titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    checkBox.setChecked(true);
                } else {
                    titleView.setPaintFlags(titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    checkBox.setChecked(false);
                }
            }
        }

        /**
         * Shows a matched comment with icon tint, text, date and a breadcrumb. The text sits in an
         * EditText that can't take focus, and taps anywhere on the row go through bodyText to
         * onItemClick.
         */
        public class CommentViewHolder extends BaseViewHolder {
            public ViewGroup container;
            public TextView breadcrumbView;

            public ImageView iconView;
            public EditText bodyText;
            public TextView dateView;

            public ColorPicker colorPicker;
            public ImageView actionIcon;

            public CommentViewHolder(@NonNull KbCommentItemBinding binding) {
                super(binding.getRoot());

                container = binding.contentLayout;
                /* Make sure my container can be seen */
                container.setVisibility(View.VISIBLE);
                breadcrumbView = binding.contentText;

                iconView = binding.avatar;

                /* Keep the text clickable but not focusable, so a click opens the comment */
                bodyText = binding.editText;
                bodyText.setEnabled(true);
                bodyText.setFocusable(false);
                bodyText.setClickable(true);
                bodyText.setOnClickListener(v -> onItemClick(v));
                dateView = binding.dateText;

                // Both controls are hidden, so the row only displays the comment.
                colorPicker = binding.colorPicker;
                // Don't support color pick
                colorPicker.setVisibility(View.GONE);
                // Don't support actionIcon
                actionIcon = binding.actionIcon;
                actionIcon.setVisibility(View.GONE);

                // A root tap calls bodyText.performClick, which runs onItemClick, so the row and
                // the text open the same target.
                binding.getRoot().setOnClickListener(v -> onEditClick(v));
            }

            private void onItemClick(View v) {
                KbComment comment = (KbComment) results.get(getLayoutPosition());

                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", comment.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", comment.listId);
                intent.putExtra("EXTRA_CARD_ID", comment.cardId);
                // The comment's own id goes with its board, list and card ids, so the receiving
                // screen can find it.
                intent.putExtra("EXTRA_COMMENT_ID", comment.id);
                openKanban(intent);
            }

            private void onEditClick(View v) {
                bodyText.performClick();
            }

            /**
             * Runs on a background thread. The board, list and card must all exist; otherwise
             * nothing is posted and the breadcrumb keeps its text.
             */
            public final void loadBreadcrumb(KbComment comment) {
                Kanban kanban = AppDbManager.getDb().kanbanDao().getById(comment.kanbanId);
                if (kanban != null) {
                    KbList kbList = AppDbManager.getDb().kbListDao().findById(comment.listId);
                    if (kbList != null) {
                        KbCard card = AppDbManager.getDb().kbCardDao().findById(comment.cardId);
                        if (card != null) {
                            runOnUiThread(() -> {
                                showBreadcrumb(kanban, kbList, card);
                            });
                        }
                    }
                }
            }

            public final void showBreadcrumb(Kanban kanban, KbList kbList, KbCard card) {
                breadcrumbView.setText(kanban.name + " >> " + kbList.name + " >> " + card.name + " >> ");
            }

            @Override
            public void bind(int position) {
                KbComment comment = (KbComment) results.get(position);

                BackgroundExecutor.get().execute(() -> {
                    loadBreadcrumb(comment);
                });

                // A color of 0 counts as unset and tints the icon with a fixed color resource
                // instead.
                if (comment.color != 0) {
                    iconView.setColorFilter(comment.color);
                } else {
                    int color = ContextCompat.getColor(KbSearchActivity.this, 2131099864);
                    iconView.setColorFilter(color);
                }

                bodyText.setText(comment.content);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                // A positive lastModified is shown. Otherwise comment.id is formatted as
                // milliseconds since the epoch, in the same yyyy/M/d HH:mm pattern.
                if (comment.lastModified > 0) {
                    dateView.setText(sdf.format(new Date(comment.lastModified)));
                } else {
                    dateView.setText(sdf.format(new Date(comment.id)));
                }
            }
        }
    }
}
