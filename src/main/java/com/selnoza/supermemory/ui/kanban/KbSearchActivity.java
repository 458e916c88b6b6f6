/*
 * Runs a text search over kanban data and shows every kind of hit in one scrolling list. Typing in
 * the search view is debounced on a main-thread Handler. The pending search then runs on the
 * BackgroundExecutor, queries six DAOs and posts the merged lists back to the main thread, where
 * they replace the shared results list that ResultAdapter renders with one view holder per entity
 * type. Tapping a hit builds a KanbanActivity intent carrying the ids down to that entity. The
 * launching action either opens that intent directly or returns it to the caller as the activity
 * result.
 */
package com.selnoza.supermemory.ui.kanban;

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
import com.selnoza.supermemory.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.UnavailableView;
import com.selnoza.supermemory.databinding.KbActivitySearchBinding;
import com.selnoza.supermemory.databinding.KbCardListItemBinding;
import com.selnoza.supermemory.databinding.KbChecklistCompactBinding;
import com.selnoza.supermemory.databinding.KbChecklistItemCompactBinding;
import com.selnoza.supermemory.databinding.KbCommentItemBinding;
import com.selnoza.supermemory.databinding.KbKanbanListItemBinding;
import com.selnoza.supermemory.databinding.KbListBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import analytics.Analytics;
import host.FragmentHost;

import data.AppDatabase;
import data.CardAttachment;
import data.CardSearchHit;
import data.ChecklistItem;
import data.ChecklistItemEntity;
import data.ChecklistSearchHit;
import data.CommentSearchHit;
import data.Kanban;
import data.KanbanList;
import data.KanbanSearchHit;
import data.KbCard;
import data.KbChecklist;
import data.ListSearchHit;

/**
 * Search screen that also acts as a FragmentHost for the controllers it creates; its host
 * callbacks, other than the fragment manager, activity and lifecycle getters, only log warnings.
 */
public class KbSearchActivity extends KbBaseActivity implements FragmentHost {

    private static final String TAG = "KbSearchActivity";

    public KbActivitySearchBinding binding;

    public ImageView backButton;

    public SearchView searchView;

    /**
     * Debounce interval in milliseconds: each change to non-blank text cancels the pending search
     * and reposts it, so a search starts only after 750 ms pass with no further edits.
     */
    public final long searchDelayMs = 750;
    /**
     * Bound to the main looper in onCreate and used only to delay searchRunnable; searchRunnable
     * itself just hands the work to the background executor.
     */
    public Handler handler;
    public Runnable searchRunnable;

    public TextView emptyView;

    public RecyclerView recyclerView;
    public ResultAdapter adapter;

    public AsyncLayoutInflater inflater;

    public final int TYPE_ALL = 1;
    public final int TYPE_KANBAN = 2;

    /**
     * Launch action read by parseIntent; it selects which DAO queries performSearch runs and how
     * routeIntent delivers a tapped hit. With any value other than the two search actions, no
     * queries run and routeIntent does nothing.
     */
    public String action;
    /**
     * Set only in the in-kanban mode, where parseIntent guarantees it is nonzero; it scopes every
     * searchInKanban query.
     */
    public long kanbanId;

    /**
     * Mixed list of Kanban, KanbanList, KbCard, KbChecklist, CardAttachment and ChecklistItem
     * objects that the adapter reads by position. It is changed only in updateResults and in the
     * clear branch of the text listener, both on the main thread.
     */
    public List results = new ArrayList();
    /**
     * Trimmed search text, written on the main thread by the query listener and read once by
     * performSearch on a background thread when that search starts.
     */
    public String query = "";

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    /**
     * Same outcome as the system back press: the screen closes without setting a result.
     */
    private void onBackClick(@NonNull View view) {

        finishSearch(null);
    }

    /**
     * Invoked from the main-thread handler; moves the database work off the main thread.
     */
    private void postSearch() {

        BackgroundExecutor.get().execute(() -> runSearch());
    }

    private void runSearch() {

        performSearch();
    }

    /**
     * A null intent skips setResult, so the caller gets the activity's default result code. The
     * slide-out transition is applied right after finish so it replaces the default closing
     * animation.
     */
    private void finishWithResult(Intent intent) {

        if (intent != null) {
            setResult(RESULT_OK, intent);
        }

        finish();

        overridePendingTransition(R.anim.pane_slide_stay, R.anim.pane_slide_out_right);
    }

    /**
     * In search-all mode the target KanbanActivity is started on top and this screen stays in the
     * back stack. In in-kanban mode the intent's action is overwritten and the intent is returned
     * to the caller as the RESULT_OK data while this screen closes. Any other action drops the
     * intent.
     */
    public final void routeIntent(@NonNull Intent intent) {

        if ("ACTION_SEARCH_ALL".equals(action)) {
            startActivity(intent);
            overridePendingTransition(R.anim.pane_slide_stay, R.anim.pane_slide_out_right);
        }
        else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {
            intent.setAction("ACTION_SEARCH_IN_KANBAN");
            finishSearch(intent);
        }
    }

    /**
     * Binds the shared results list; the view type is chosen from each element's runtime class, so
     * the list needs no wrapper objects.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

        @Override
        public int getItemCount() {

            return results.size();
        }

        /**
         * Maps classes to view types in a fixed order. For example, results of [Kanban, KbCard,
         * CardAttachment] give types 1, 3 and 6. An unrecognized class is logged and gets 0.
         */
        @Override
        public int getItemViewType(int position) {

            Object o = results.get(position);

            if (o instanceof Kanban) {

                return 1;
            }
            else if (o instanceof KanbanList) {

                return 2;
            }
            else if (o instanceof KbCard) {

                return 3;
            }
            else if (o instanceof KbChecklist) {

                return 4;
            }
            else if (o instanceof ChecklistItem) {

                return 5;
            }
            else if (o instanceof CardAttachment) {

                return 6;
            }

            Logger.warn(TAG, "getItemViewType: unknown view type => " + o.getClass().getCanonicalName());
            return 0;
        }

        /**
         * Types 1, 4 and 5 pass the inflated root view, and their holders look up children by id.
         * Types 2, 3 and 6 pass the generated binding. Every layout is inflated with the parent
         * but not attached, so RecyclerView can attach it later.
         */
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            ResultViewHolder holder = null;

            switch (viewType) {

                case 1:
                    holder = new KanbanViewHolder(
                            KbKanbanListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot());
                    break;

                case 2:
                    holder = new KbSearchActivity.ResultAdapter.ListViewHolder(
                            KbListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                    break;

                case 3:
                    holder = new KbSearchActivity.ResultAdapter.CardViewHolder(
                            KbCardListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                    break;

                case 4:
                    holder = new KbSearchActivity.ResultAdapter.ChecklistViewHolder(
                            KbChecklistCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot());
                    break;

                case 5:
                    holder = new KbSearchActivity.ResultAdapter.ChecklistItemViewHolder(
                            KbChecklistItemCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot());
                    break;

                case 6:
                    holder = new KbSearchActivity.ResultAdapter.CommentViewHolder(
                            KbCommentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                    break;

                default:
                    Logger.warn(TAG, "onCreateViewHolder: unknown view type = " + viewType);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {

            holder.bind(position);
        }

        /**
         * Holders bind by position rather than by object, so each subclass casts
         * results.get(position) to the class that getItemViewType matched for that slot.
         */
        public abstract class ResultViewHolder extends RecyclerView.ViewHolder {

            public abstract void bind(int position);

            public ResultViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Shows a Kanban hit using the kanban list-item layout; the side icons are hidden and the
         * row background is tinted per kanban.
         */
        public class KanbanViewHolder extends ResultViewHolder {

            public Drawable background;

            public ImageView leftIcon;
            public ImageView statusIcon;
            public TextView titleView;
            public TextView subtitleView;
            public TextView dateView;
            public ImageView rightIcon;

            public ChipGroupCompactViewer labelGroup;

            public DrawableTextView countView;

            public KanbanViewHolder(View itemView) {
                super(itemView);

                leftIcon = itemView.findViewById(R.id.left_icon);
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout keeps its
                // usual alignment.
                leftIcon.setVisibility(View.INVISIBLE);

                // The background drawable is captured once and re-tinted on every bind. This is
                // why bind always sets a tint, either the kanban color or the accent: a recycled
                // row would otherwise keep the previous kanban's color.
                background = itemView.getBackground();

                statusIcon = itemView.findViewById(R.id.status_icon);

                titleView = itemView.findViewById(R.id.kanban_title);
                subtitleView = itemView.findViewById(R.id.description);
                dateView = itemView.findViewById(R.id.date_view);

                rightIcon = itemView.findViewById(R.id.right_icon);
                rightIcon.setVisibility(View.INVISIBLE);

                labelGroup = itemView.findViewById(R.id.chip_group);

                countView = itemView.findViewById(R.id.count_view);

                itemView.setOnClickListener(v -> openKanban(v));
            }

            /**
             * The position is read at click time with getLayoutPosition, so the click opens
             * whatever kanban currently sits in that row. View-only kanbans get the view action;
             * others get the work-search action.
             */
            private void openKanban(View v) {

                Kanban kanban = (Kanban) results.get(getLayoutPosition());

                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                if (kanban.isViewOnly()) {
                    intent.setAction("ACTION_KANBAN_VIEW");
                }
                else {
                    intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                }
                intent.putExtra("EXTRA_KANBAN_ID", kanban.id);
                routeIntent(intent);
            }

            @Override
            public void bind(int position) {

                Kanban kanban = (Kanban) results.get(position);

                // A stored icon name is turned into a drawable resource through AppUtils; an empty
                // name falls back to the default colorful app icon.
                if (!TextUtils.isEmpty(kanban.icon)) {

                    statusIcon.setImageResource(AppUtils.getIconResId(KbSearchActivity.this, kanban.icon));
                }
                else {
                    statusIcon.setImageResource(R.drawable.app_icon_colorful);
                }

                // A color of 0 is treated as unset and falls back to the accent color.
                if (kanban.color != 0) {
                    AppUtils.tintDrawable(background, kanban.color);
                }
                else {
                    AppUtils.tintDrawable(background, ContextCompat.getColor(KbSearchActivity.this, R.color.colorAccent));
                }

                titleView.setText(kanban.title);
                subtitleView.setText(kanban.description);
                // An empty description collapses the subtitle, so the title is not followed by a
                // blank line.
                if (TextUtils.isEmpty(kanban.description)) {
                    subtitleView.setVisibility(View.GONE);
                }
                else {
                    subtitleView.setVisibility(View.VISIBLE);
                }

                // labels
                KanbanAdapter.bindChips(labelGroup, kanban.labels);

                // A startTime of 0 means no date. Otherwise the text is the formatted start, plus
                // " - " and the formatted end when endTime is also nonzero, each in the yyyy/M/d
                // HH:mm pattern. The text is not reset when startTime is 0; instead the visibility
                // check below hides the date view, so any text left over from a recycled row is
                // not seen.
                if (kanban.startTime != 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/M/d HH:mm");
                    String dateText = "";

                    dateText += simpleDateFormat.format(new Date(kanban.startTime));
                    if (kanban.endTime != 0) {
                        dateText += " - ";
                        dateText += simpleDateFormat.format(new Date(kanban.endTime));
                    }

                    dateView.setText(dateText);
                }

                // Archived kanbans hide both the count and the date. Otherwise the count is shown
                // and tinted by status, and the date is shown only when a start time exists.
                if (kanban.isArchived()) {
                    countView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                }
                else {
                    countView.setVisibility(View.VISIBLE);
                    dateView.setVisibility(kanban.startTime != 0 ? View.VISIBLE : View.GONE);

                    KanbanAdapter.bindTint(KbSearchActivity.this, countView, kanban.status);
                }
            }
        }

        /**
         * Shows a KanbanList hit by reusing the list layout. The header is shown to hold the
         * kanban path; the divider, top card and unavailable view are hidden; the tint icon and
         * count are made invisible.
         */
        public class ListViewHolder extends ResultViewHolder {

            public ViewGroup headerContainer;
            public TextView pathView;
            public View dividerView;

            public CardView topCard;
            public ViewGroup contentContainer;
            public UnavailableView unavailableView;

            public CardView listCard;
            public ViewGroup footerContainer;
            public ImageView iconView;
            public TextView titleView;

            public ImageView iconTint;
            public DrawableTextView countView;

            public ListViewHolder(KbListBinding binding) {
                super(binding.getRoot());

                headerContainer = binding.headerContainer;
                headerContainer.setVisibility(View.VISIBLE);

                pathView = binding.pathView;

                dividerView = binding.dividerView;
                dividerView.setVisibility(View.GONE);

                topCard = binding.topCard;
                topCard.setVisibility(View.GONE);
                contentContainer = binding.contentContainer;
                // The 64 dp minimum is converted to pixels for the current screen density before
                // it is applied.
                contentContainer.setMinimumHeight(AppUtils.dp(KbSearchActivity.this, 64));
                unavailableView = binding.unavailableView;
                unavailableView.setVisibility(View.GONE);

                listCard = binding.listCard;
                footerContainer = binding.footerContainer;
                iconView = binding.iconView;
                titleView = binding.titleView;

                iconTint = binding.iconTint;
                iconTint.setVisibility(View.INVISIBLE);

                countView = binding.countView;
                countView.setVisibility(View.INVISIBLE);

                binding.getRoot().setOnClickListener(v -> openList(v));

                // The row is fixed at twice the kanban bubble height. The layout params are
                // already present here because the binding was inflated against the parent.
                itemView.getLayoutParams().height =
                        getResources().getDimensionPixelSize(R.dimen.kanban_bubble_height) * 2;
            }

            /**
             * A null kanban leaves the path text unchanged.
             */
            private void setPathText(Kanban kanban) {

                if (kanban == null) {
                    return;
                }

                pathView.setText(kanban.title + " >> ");
            }

            /**
             * Must run off the main thread because it queries the database; only the text update
             * is posted back to the UI thread.
             */
            private void loadPath(KanbanList kanbanList) {

                Kanban kanban = AppDatabase.getInstance().kanbanDao().findById(kanbanList.kanbanId);

                runOnUiThread(() -> setPathText(kanban));
            }

            private void openList(View v) {

                KanbanList kanbanList = (KanbanList) results.get(getLayoutPosition());

                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", kanbanList.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", kanbanList.id);
                routeIntent(intent);
            }

            @Override
            public void bind(int position) {

                final KanbanList list = (KanbanList) results.get(position);

                // The path lookup starts on every bind; the title and colors below are set
                // synchronously, and the path text arrives later.
                BackgroundExecutor.get().execute(() -> loadPath(list));

                listCard.setVisibility(View.VISIBLE);
                topCard.setVisibility(View.GONE);

                titleView.setText(list.title);

                if (TextUtils.isEmpty(list.icon)) {

                    iconView.setVisibility(View.INVISIBLE);
                }
                else {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(AppUtils.getIconResId(KbSearchActivity.this, list.icon));
                }

                // A nonzero list color fills the footer and uses AppUtils.contrastColor for the
                // title and both icons, so they stay readable on that fill. With no color, the
                // title and tint use the accent and the icon's filter is cleared.
                if (list.color != 0) {

                    footerContainer.setBackgroundColor(list.color);

                    int contrast = AppUtils.contrastColor(list.color);
                    titleView.setTextColor(contrast);
                    iconTint.setColorFilter(contrast);
                    iconView.setColorFilter(contrast);
                }
                else {
                    listCard.setCardBackgroundColor(ContextCompat.getColor(KbSearchActivity.this, R.color.cardBackground));
                    titleView.setTextColor(ContextCompat.getColor(KbSearchActivity.this, R.color.colorAccent));
                    iconTint.setColorFilter(ContextCompat.getColor(KbSearchActivity.this, R.color.colorAccent));
                    iconView.setColorFilter(null);
                }

                // background color
                if (list.backgroundColor != 0) {
                    listCard.setCardBackgroundColor(list.backgroundColor);
                }
                else {
                    listCard.setCardBackgroundColor(ContextCompat.getColor(KbSearchActivity.this, R.color.cardBackground));
                }
            }
        }

        /**
         * Shows a KbCard hit. The card body is inflated asynchronously into the scroll container
         * on each bind and driven by a compact KanbanCardController, with a breadcrumb of kanban
         * and list titles above it.
         */
        public class CardViewHolder extends ResultViewHolder {

            public KanbanCardController cardController;
            public ViewGroup container;
            public TextView breadcrumbView;
            public NestedScrollView scrollContainer;

            public CardViewHolder(KbCardListItemBinding binding) {
                super(binding.getRoot());

                container = binding.container;
                container.setVisibility(View.VISIBLE);

                breadcrumbView = binding.breadcrumbView;
                scrollContainer = binding.scrollContainer;
            }

            private void setBreadcrumb(Kanban kanban, KanbanList kanbanList) {

                breadcrumbView.setText(kanban.title + " >> " + kanbanList.title + " >> ");
            }

            /**
             * Resolves the kanban, then the list; if either lookup returns null, it returns
             * without posting anything, and the breadcrumb keeps its current text.
             */
            private void loadCardPath(KbCard card) {

                Kanban kanban = AppDatabase.getInstance().kanbanDao().findById(card.kanbanId);
                if (kanban == null) {

                    return;
                }

                KanbanList kanbanList = AppDatabase.getInstance().listDao().findById(card.listId);
                if (kanbanList == null) {

                    return;
                }

                runOnUiThread(() -> setBreadcrumb(kanban, kanbanList));
            }

            @Override
            public void bind(int position) {

                KbCard card = (KbCard) results.get(position);

                // The breadcrumb load and the body inflation both start here and finish
                // independently, in either order.
                BackgroundExecutor.get().execute(() -> loadCardPath(card));

                // AsyncLayoutInflater inflates off the main thread and delivers onInflateFinished
                // on the main thread. The callback renders the card captured by this bind, not
                // whatever the row shows when inflation completes.
                inflater.inflate(R.layout.kb_card, scrollContainer, new AsyncLayoutInflater.OnInflateFinishedListener() {

                    // Reads the card at the holder's current layout position when clicked, not the
                    // card captured by bind.
                    private void openCard(View v) {

                        KbCard card = (KbCard) results.get(getLayoutPosition());
                        Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                        intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                        intent.putExtra("EXTRA_KANBAN_ID", card.kanbanId);
                        intent.putExtra("EXTRA_LIST_ID", card.listId);
                        intent.putExtra("EXTRA_CARD_ID", card.id);
                        routeIntent(intent);
                    }

                    @Override
                    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {

                        // Clearing first means the scroll container holds only the most recently
                        // inflated card view, even when a recycled holder is bound several times.
                        scrollContainer.removeAllViews();
                        scrollContainer.addView(view);

                        // A fresh controller is created for each inflated view and replaces the
                        // holder's previous one; it is switched to compact mode before binding.
                        cardController = new KanbanCardController(KbSearchActivity.this, view, true);
                        cardController.setCompact(true);

                        view.setOnClickListener(v -> openCard(v));

                        cardController.bind(card, null);
                    }
                });
            }
        }

        /**
         * Shows a KbChecklist hit. Its controller is built once per holder, with markers hidden
         * and compact mode on, so bind only passes in the next checklist.
         */
        public class ChecklistViewHolder extends ResultViewHolder {

            public KanbanChecklistController checklistController;

            public ChecklistViewHolder(View itemView) {
                super(itemView);

                checklistController = new KanbanChecklistController(KbSearchActivity.this, itemView, null);
                checklistController.setMarkerVisibility(View.GONE);
                checklistController.setCompact(true);

                itemView.setOnClickListener(v -> openChecklist(v));
            }

            /**
             * Carries the full id chain down to the checklist so KanbanActivity can locate it.
             */
            private void openChecklist(View v) {

                KbChecklist checklist = (KbChecklist) results.get(getLayoutPosition());
                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", checklist.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", checklist.listId);
                intent.putExtra("EXTRA_CARD_ID", checklist.cardId);
                intent.putExtra("EXTRA_CHECKLIST_ID", checklist.id);

                routeIntent(intent);
            }

            @Override
            public void bind(int position) {

                KbChecklist checklist = (KbChecklist) results.get(position);

                checklistController.bind(checklist, null);
            }
        }

        /**
         * Shows a ChecklistItem hit with a four-level breadcrumb. Clicks on the checkbox, title
         * and edit icon are all forwarded to the row.
         */
        public class ChecklistItemViewHolder extends ResultViewHolder {

            public ViewGroup container;
            public TextView breadcrumbView;
            public CheckBox checkBox;
            public TextView titleView;
            public ImageView editIcon;

            public ChecklistItemViewHolder(View view) {
                super(view);

                container = view.findViewById(R.id.container);
                container.setVisibility(View.VISIBLE);

                breadcrumbView = view.findViewById(R.id.breadcrumb);

                checkBox = view.findViewById(R.id.check_box);
                // Every child listener ends in view.performClick(), so any tap on the row reaches
                // openChecklistItem.
                checkBox.setOnClickListener(v -> toggleCheck(view, v));

                titleView = view.findViewById(R.id.kanban_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setOnClickListener(v -> onEditClick(view, v));

                editIcon = view.findViewById(R.id.left_icon);
                editIcon.setOnClickListener(v -> onIconClick(view, v));

                view.setOnClickListener(v -> openChecklistItem(v));
            }

            private void setBreadcrumb(Kanban kanban, KanbanList kanbanList, KbCard card, KbChecklist checklist) {

                breadcrumbView.setText(kanban.title + " >> " + kanbanList.title + " >> " + card.title + " >> " + checklist.title + " >> ");
            }

            /**
             * Four sequential lookups (kanban, list, card, checklist). The first null aborts
             * without posting, so the breadcrumb is set only when the whole chain resolves.
             */
            private void loadItemPath(ChecklistItem item) {

                Kanban kanban = AppDatabase.getInstance().kanbanDao().findById(item.kanbanId);
                if (kanban == null) {

                    return;
                }

                KanbanList kanbanList = AppDatabase.getInstance().listDao().findById(item.listId);
                if (kanbanList == null) {

                    return;
                }

                KbCard card = AppDatabase.getInstance().cardDao().findById(item.cardId);
                if (card == null) {

                    return;
                }

                KbChecklist checklist = AppDatabase.getInstance().checklistDao().findById(item.checklistId);
                if (checklist == null) {

                    return;
                }

                runOnUiThread(() -> setBreadcrumb(kanban, kanbanList, card, checklist));
            }

            /**
             * Flips the checkbox's checked state, then forwards the click to the row view, which
             * opens the item.
             */
            private void toggleCheck(View v, View l) {

                checkBox.setChecked(!checkBox.isChecked());
                v.performClick();
            }

            public static void onEditClick(View v, View p) {

                v.performClick();
            }

            public static void onIconClick(View v, View p) {

                v.performClick();
            }

            /**
             * Sends the complete id chain from kanban down to the item id.
             */
            private void openChecklistItem(View v) {

                ChecklistItem item = (ChecklistItem) results.get(getLayoutPosition());
                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", item.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", item.listId);
                intent.putExtra("EXTRA_CARD_ID", item.cardId);
                intent.putExtra("EXTRA_CHECKLIST_ID", item.checklistId);
                intent.putExtra("EXTRA_CHECKLIST_ITEM_ID", item.id);

                routeIntent(intent);
            }

            @Override
            public void bind(int position) {

                ChecklistItem item = (ChecklistItem) results.get(position);

                // The path is loaded in the background; the title and check state below are set
                // immediately.
                BackgroundExecutor.get().execute(() -> loadItemPath(item));

                titleView.setText(item.title);

                // Status 0 is drawn as done: the title is struck through and the box is checked.
                // Any other status is drawn as open. The strike flag is added with OR and removed
                // with AND NOT, so other paint flags survive. For example, with flags 0x1 the done
                // case gives 0x1 | STRIKE_THRU_TEXT_FLAG, and the open case returns to 0x1.
                if (item.status == 0) {
                    titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else {
                    titleView.setPaintFlags(titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

                checkBox.setChecked(item.status == 0);
            }
        }

        /**
         * Shows a CardAttachment hit as a comment row, with a breadcrumb, a color swatch,
         * read-only content and a timestamp; the color picker and icon are hidden.
         */
        public class CommentViewHolder extends ResultViewHolder {

            public ViewGroup container;
            public TextView breadcrumbView;

            public ImageView colorIcon;
            public EditText contentView;
            public TextView timeView;
            public ColorPicker colorPicker;
            public ImageView iconView;

            public CommentViewHolder(KbCommentItemBinding binding) {
                super(binding.getRoot());

                container = binding.container;
                container.setVisibility(View.VISIBLE);

                breadcrumbView = binding.breadcrumbView;

                colorIcon = binding.colorIcon;
                contentView = binding.contentView;
                // Enabled but not focusable, so the text cannot take focus for editing. Clickable,
                // so a tap runs openComment.
                contentView.setEnabled(true);
                contentView.setFocusable(false);
                contentView.setClickable(true);
                contentView.setOnClickListener(v -> openComment(v));

                timeView = binding.timeView;
                colorPicker = binding.colorPicker;
                colorPicker.setVisibility(View.GONE);
                iconView = binding.iconView;
                iconView.setVisibility(View.GONE);

                // A tap anywhere on the root is forwarded to the content view, so the whole row
                // opens the comment.
                binding.getRoot().setOnClickListener(v -> onContentClick(v));
            }

            private void setBreadcrumb(Kanban kanban, KanbanList kanbanList, KbCard card) {

                breadcrumbView.setText(kanban.title + " >> " + kanbanList.title + " >> " + card.title + " >> ");
            }

            /**
             * Resolves the kanban, list and card in order; any null stops the lookup and leaves
             * the breadcrumb unchanged.
             */
            private void loadCommentPath(CardAttachment cardAttachment) {

                Kanban kanban = AppDatabase.getInstance().kanbanDao().findById(cardAttachment.kanbanId);
                if (kanban == null) {

                    return;
                }

                KanbanList kanbanList = AppDatabase.getInstance().listDao().findById(cardAttachment.listId);
                if (kanbanList == null) {

                    return;
                }

                KbCard card = AppDatabase.getInstance().cardDao().findById(cardAttachment.cardId);
                if (card == null) {

                    return;
                }

                runOnUiThread(() -> setBreadcrumb(kanban, kanbanList, card));
            }

            private void openComment(View v) {

                CardAttachment cardAttachment = (CardAttachment) results.get(getLayoutPosition());
                Intent intent = new Intent(KbSearchActivity.this, KanbanActivity.class);
                intent.setAction("ACTION_KANBAN_WORK_SEARCH");
                intent.putExtra("EXTRA_KANBAN_ID", cardAttachment.kanbanId);
                intent.putExtra("EXTRA_LIST_ID", cardAttachment.listId);
                intent.putExtra("EXTRA_CARD_ID", cardAttachment.cardId);
                intent.putExtra("EXTRA_COMMENT_ID", cardAttachment.id);

                routeIntent(intent);
            }

            private void onContentClick(View v) {

                contentView.performClick();
            }

            @Override
            public void bind(int position) {

                CardAttachment cardAttachment = (CardAttachment) results.get(position);

                BackgroundExecutor.get().execute(() -> loadCommentPath(cardAttachment));

                // A color of 0 falls back to the accent tint.
                if (cardAttachment.color != 0) {

                    colorIcon.setColorFilter(cardAttachment.color);
                }
                else {
                    int tint = ContextCompat.getColor(KbSearchActivity.this, R.color.colorAccent);
                    colorIcon.setColorFilter(tint);
                }

                contentView.setText(cardAttachment.content);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/M/d HH:mm");
                // A positive modifiedTime is shown as the time. Otherwise the attachment id is
                // formatted as a millisecond timestamp.
                if (cardAttachment.modifiedTime > 0) {

                    timeView.setText(simpleDateFormat.format(new Date(cardAttachment.modifiedTime)));
                }
                else {
                    timeView.setText(simpleDateFormat.format(new Date(cardAttachment.id)));
                }
            }
        }
    }

    /**
     * parseIntent runs before any view setup; when it fails, the method returns early and leaves
     * the handler and views unset. The content view is set last, after the search view, recycler
     * and adapter are wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Analytics.logScreen(this, TAG);

        if (parseIntent() == null) {
            finish();
            return;
        }

        // Shared by all CardViewHolders to inflate card bodies asynchronously.
        inflater = new AsyncLayoutInflater(this);

        binding = KbActivitySearchBinding.inflate(getLayoutInflater());
        backButton = binding.backButton;
        backButton.setOnClickListener(v -> onBackClick(v));

        emptyView = binding.emptyView;
        emptyView.setVisibility(View.GONE);

        handler = new Handler(Looper.getMainLooper());
        searchRunnable = () -> postSearch();

        // SearchView
        searchView = binding.searchView;
        // Searches are driven only by text changes; submit is not handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Hidden on every keystroke and shown again only by updateResults when a search
                // finds nothing.
                emptyView.setVisibility(View.GONE);

                // Whitespace-only text passes this check but trims to an empty query, which is
                // searched with no delay. For example, "  " gives query "" and delay 0, while "abc
                // " gives "abc" and delay 750.
                if (!TextUtils.isEmpty(newText))
                {
                    query = newText.trim();
                    // Cancelling before reposting keeps at most one pending search, so only the
                    // last edit within the delay window triggers one.
                    handler.removeCallbacks(searchRunnable);

                    long delay = TextUtils.isEmpty(query) ? 0 : searchDelayMs;

                    handler.postDelayed(searchRunnable, delay);

                    return true;
                }
                else {

                    // Clearing the field cancels any pending search and empties the list at once,
                    // without querying.
                    query = "";
                    handler.removeCallbacks(searchRunnable);
                    results.clear();
                    adapter.notifyDataSetChanged();
                }

                return false;
            }
        });

        recyclerView = binding.recyclerView;
        // Tablets get a two-column grid; other devices get one column.
        if (AppUtils.isTablet(this)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }

        adapter = new ResultAdapter();
        recyclerView.setAdapter(adapter);

        setContentView(binding.getRoot());
    }

    /**
     * Returns the launch intent, or finishes the screen and returns null when there is no intent
     * or when in-kanban mode lacks a nonzero EXTRA_KANBAN_ID. Other actions are accepted without
     * checks.
     */
    public final Intent parseIntent() {

        Intent intent = getIntent();
        if (intent == null) {
            Logger.warn(TAG, "parseIntent: intent should NOT be null");
            finish();

            return null;
        }
        else {

            action = intent.getAction();
            if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {

                kanbanId = intent.getLongExtra("EXTRA_KANBAN_ID", 0);
                if (kanbanId == 0) {
                    Logger.warn(TAG, "parseIntent: extra id for kanban search must be set");
                    finish();

                    return null;
                }
            }
        }

        return intent;
    }

    /**
     * Synchronized so that overlapping background searches run one at a time. It runs six DAO
     * queries in a fixed order and unwraps each row to its item. Search-all mode calls each DAO's
     * search with arguments 0 and Integer.MAX_VALUE; in-kanban mode calls the kanban-scoped
     * queries with kanbanId. Only the final hand-off touches the main thread.
     */
    public final synchronized void performSearch() {

        // The pattern is computed once from query, so all six queries use the same text even if
        // the user keeps typing.
        String pattern = AppDatabase.toSearchPattern(query);

        // first we search for kanbans
        List<KanbanSearchHit.KanbanSearchRow> kanbanSearchRows = new ArrayList<>();
        // In in-kanban mode no kanban query runs, so the kanban rows stay empty and no Kanban hits
        // appear.
        if ("ACTION_SEARCH_ALL".equals(action)) {

            kanbanSearchRows = AppDatabase.getInstance().kanbanDao().search(pattern, 0, Integer.MAX_VALUE);
        }
        else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {

        }

        List<Kanban> kanbanList = new ArrayList<>();
        for (KanbanSearchHit.KanbanSearchRow row : kanbanSearchRows) {

            kanbanList.add(row.item);
        }

        // then we search for lists
        List<ListSearchHit.ListSearchRow> listSearchRows = new ArrayList<>();
        if ("ACTION_SEARCH_ALL".equals(action)) {

            listSearchRows = AppDatabase.getInstance().listDao().search(pattern, 0, Integer.MAX_VALUE);
        }
        else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {

            listSearchRows = AppDatabase.getInstance().listDao().searchInKanban(pattern, kanbanId);
        }

        List<KanbanList> listList = new ArrayList<>();
        for (ListSearchHit.ListSearchRow row : listSearchRows) {

            listList.add(row.item);
        }

        // then we search cards
        List<CardSearchHit.CardSearchRow> cardSearchRows = new ArrayList<>();
        if ("ACTION_SEARCH_ALL".equals(action)) {

            cardSearchRows = AppDatabase.getInstance().cardDao().search(pattern, 0, Integer.MAX_VALUE);
        }
        else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {

            cardSearchRows = AppDatabase.getInstance().cardDao().searchInKanban(pattern, kanbanId);
        }

        List<KbCard> cardList = new ArrayList<>();
        for (CardSearchHit.CardSearchRow row : cardSearchRows) {

            cardList.add(row.item);
        }

        // then we search for checklists
        List<ChecklistSearchHit.ChecklistSearchRow> checklistSearchRows = new ArrayList<>();
        if ("ACTION_SEARCH_ALL".equals(action)) {

            checklistSearchRows = AppDatabase.getInstance().checklistDao().search(pattern, 0, Integer.MAX_VALUE);
        }
        else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {

            checklistSearchRows = AppDatabase.getInstance().checklistDao().searchInKanban(pattern, kanbanId);
        }

        List<KbChecklist> checklistList = new ArrayList<>();
        for (ChecklistSearchHit.ChecklistSearchRow row : checklistSearchRows) {

            checklistList.add(row.item);
        }

        // then we search for comments
        List<CommentSearchHit.CommentSearchRow> commentSearchRows = new ArrayList<>();
        if ("ACTION_SEARCH_ALL".equals(action)) {

            commentSearchRows = AppDatabase.getInstance().commentDao().search(pattern, 0, Integer.MAX_VALUE);
        }
        else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {

            commentSearchRows = AppDatabase.getInstance().commentDao().searchInKanban(pattern, kanbanId);
        }

        List<CardAttachment> commentList = new ArrayList<>();
        for (CommentSearchHit.CommentSearchRow row : commentSearchRows) {

            commentList.add(row.item);
        }

        // then we search for checklist items
        List<ChecklistItemEntity.SearchRow>  checklistItemSearchRows = new ArrayList<>();
        if ("ACTION_SEARCH_ALL".equals(action)) {

            checklistItemSearchRows = AppDatabase.getInstance().checklistItemDao().search(pattern, 0, Integer.MAX_VALUE);
        }
        else if ("ACTION_SEARCH_IN_KANBAN".equals(action)) {

            checklistItemSearchRows = AppDatabase.getInstance().checklistItemDao().searchItemsInKanban(pattern, kanbanId);
        }

        List<ChecklistItem> checklistItemList = new ArrayList<>();
        for (ChecklistItemEntity.SearchRow row : checklistItemSearchRows) {

            checklistItemList.add(row.item);
        }

        // The six lists are handed to the main thread; results itself is changed only there.
        runOnUiThread(() -> updateResults(kanbanList, listList, cardList, checklistList, commentList, checklistItemList));
    }

    /**
     * Rebuilds results in a fixed order (kanbans, lists, cards, checklists, comments, checklist
     * items), shows the empty view only when the total is 0, refreshes the adapter and hides the
     * keyboard.
     */
    private void updateResults(List<Kanban> kanbans, List<KanbanList> lists, List<KbCard> cards, List<KbChecklist> checklists, List<CardAttachment> comments, List<ChecklistItem> checklistItems) {

        results.clear();
        results.addAll(kanbans);
        results.addAll(lists);
        results.addAll(cards);
        results.addAll(checklists);
        results.addAll(comments);
        results.addAll(checklistItems);

        if (results.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();

        // close the keyboard
        AppUtils.hideKeyboard(searchView);
    }

    /**
     * Safe to call from any thread, because the finish is posted to the UI thread.
     */
    public final void finishSearch(final Intent intent) {

        runOnUiThread(() -> finishWithResult(intent));
    }

    /**
     * Part of the FragmentHost contract; this screen only logs a warning.
     */
    @Override
    public void showMask(boolean bShow) {
        Logger.warn(TAG, "showMask() is not implemented.");
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Logged only; no activity is started.
     */
    @Override
    public void callActivityForResult(Intent intent) {

        Logger.warn(TAG, "callActivityForResult: not implemented so why call me?");
    }

    /**
     * Logged only; no permission request is made.
     */
    @Override
    public void requestPermissions(String[] permissions) {

        Logger.warn(TAG, "requestPermissions: not implemented yet");
    }

    /**
     * Removes a search that is still waiting out its delay so it does not run after the screen is
     * destroyed; a search already on the background executor is not stopped.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // cleanup; the handler is missing when onCreate ended early on a bad intent
        if (handler != null) {
            handler.removeCallbacks(searchRunnable);
        }
    }

    /**
     * Routes back through finishSearch with no intent, so the screen closes with the slide-out
     * animation and no result is set.
     */
    @Override
    public void onBackPressed() {

        finishSearch(null);
    }
}
