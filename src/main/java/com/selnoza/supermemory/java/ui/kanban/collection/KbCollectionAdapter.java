/*
 * Shows a collection of cards in a RecyclerView, one row per CardItem, with a done checkbox, an
 * expandable checklist and comment area, a due date, a date range, counters, time spent and tag
 * chips. Taps, the nested checklist callbacks and swipe actions change the CardItem objects in the
 * shared items list, redraw rows through notifyItemChanged with integer payloads (1 done, 2 count,
 * 3 due, 4 time spent) that the payload form of onBindViewHolder handles, and save through
 * CardStore.updateCard on the BackgroundExecutor. The holder constructor and several helpers read
 * recyclerView, so they depend on onAttachedToRecyclerView having run first. Opening the card
 * editor records posEditing, and the editor's fragment result is routed to onChanged or onRemoved,
 * which act on that position.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbCollectionCardBinding;
import com.selnoza.supermemory.java.common.ChipGroupCompactViewer;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.swipe.ItemSwipeHelper;
import com.selnoza.supermemory.java.ui.kanban.KanbanPickerActivity;
import com.selnoza.supermemory.java.ui.main.home.FocusModeActivity;

import util.AppLog;
import app.util.BackgroundExecutor;
import util.AppUtils;

import host.ActivityHost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import helper.DeadlinePicker;
import helper.TimerMenu;
import helper.CalendarSync;
import helper.AppSettings;
import helper.SafeClickListener;

import data.CardStore;
import data.TagItem;
import data.CardItem;
import data.ChecklistEvent;
import data.TimeEntry;

import reminder.CardRepository;

/**
 * Besides being a CardEditorListener, its onChanged and onRemoved are also called directly from
 * the fragment result listeners that the row holders register.
 */
public class KbCollectionAdapter extends RecyclerView.Adapter<KbCollectionAdapter.CardViewHolder> implements KbCardEditor.CardEditorListener
{
    /**
     * List reference handed in by the constructor and shared with the caller; holder callbacks,
     * swipe handlers and background tasks all index into it by adapter position, and deleteCard,
     * moveToTop, onChanged and onRemoved change its contents.
     */
    private List<CardItem> items;
    private ActivityHost host;
    /**
     * Built in onAttachedToRecyclerView; sendToBottom asks it to restore the swiped row once the
     * save is done.
     */
    private ItemSwipeHelper swipeHelper;
    protected RecyclerView recyclerView; // assigned when onAttachedToRecyclerView is called
    /**
     * Row position of the card open in the editor, or -1 when none; it is set just before the
     * editor is shown and read by onChanged and onRemoved.
     */
    private int posEditing;

    /**
     * Inner rather than static so that its listeners can reach items, host, recyclerView and
     * posEditing on the adapter.
     */
    class CardViewHolder extends RecyclerView.ViewHolder
    {
        protected ViewGroup container;
        protected CardView card;
        protected CheckBox doneCheck;
        protected CheckBox expandCheck;
        protected ImageView noteIcon;
        protected ImageView cover;

        protected TextView titleView;
        protected RecyclerView checklistView;
        protected RecyclerView commentList;
        protected ViewGroup checklistContainer;

        protected DrawableTextView dueText;
        protected DrawableTextView countText;
        protected DrawableTextView labelText;
        protected DrawableTextView rangeText;
        protected DrawableTextView dateText;
        protected DrawableTextView timeText;
        protected CheckBox commentToggle;
        protected ViewGroup commentContainer;
        protected ChipGroupCompactViewer tagGroup;

        /**
         * Listeners are wired once per holder and look up their card through getLayoutPosition
         * each time they fire, because a recycled holder shows a different position after each
         * bind.
         */
        CardViewHolder(KbCollectionCardBinding b)
        {
            super(b.getRoot());
            final CardViewHolder holder = this;

            container = b.getRoot();
            card = b.cardView;
            cover = b.coverImage;
            titleView = b.titleText;
            noteIcon = b.noteIcon;
            doneCheck = b.doneCheckBox;

            // Fires only when the checked state really changes, whether from a tap or from
            // setChecked in bindDone, so it only updates the strike-through and dimming and leaves
            // saving to the click listener.
            doneCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                if (isChecked)
                {
                    titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else
                {
                    titleView.setPaintFlags(titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
                setDimmed(items.get(holder.getLayoutPosition()));
            });
            // Click listeners run only for user taps and after the box has toggled, so isChecked
            // already holds the new state.
            doneCheck.setOnClickListener(v ->
            {
                final boolean isDone = doneCheck.isChecked();
                final CardItem item = items.get(holder.getLayoutPosition());
                // Status 1 means done and 0 means open, the same values used by setDimmed,
                // bindDone and bindDue. It is set before the rebind so the row shows the new status.
                item.status = isDone ? 1 : 0;
                notifyItemChanged(holder.getLayoutPosition());

                // Only completing a card removes its calendar entry; unchecking does not schedule
                // it again.
                if (isDone)
                {
                    // unscheduleCard clears the event and reminder ids on the item before the
                    // background save below, so the cleared ids are written too.
                    unscheduleCard(item);
                }
                
                BackgroundExecutor.getInstance().execute(() ->
                {
                    CardStore.updateCard(item);
                });
            });
            expandCheck = b.expandCheckBox;
            // Flips only the in-memory expanded flag, which is not saved here;
            // updateChecklistVisibility also puts the checkbox back in step with that flag.
            expandCheck.setOnClickListener(v ->
            {
                final CardItem item = items.get(holder.getLayoutPosition());
                item.expanded = !item.expanded;
                updateChecklistVisibility(item);
            });
            checklistView = b.checklistRecyclerView;
            // The nested checklist refuses vertical scrolling, so it lays out all of its rows
            // inside the card and scroll gestures go to the outer list; reading recyclerView here
            // needs the adapter to be attached already.
            checklistView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),RecyclerView.VERTICAL,false)
            {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // One read-only checklists adapter per holder; its callbacks find the affected card
            // either through the holder position or through the cardId carried by the event.
            KbCollectionChecklistsAdapter checklistsAdapter = new KbCollectionChecklistsAdapter(host, new KbCollectionChecklistsAdapter.EditorCardChecklistListener()
            {
                @Override
                public void onTimeAdded(TimeEntry t)
                {
                    // Finds the card by the entry's cardId, adds endTime minus startTime to
                    // checklistTimeSpent (start 100 and end 130 adds 30), redraws the time row and
                    // saves; it stops at the first matching id.
                    for (int i = 0 ; i < items.size() ; i++)
                    {
                        CardItem item = items.get(i);
                        if (item.id == t.cardId)
                        {
                            item.checklistTimeSpent += (t.endTime - t.startTime);
                            bindTimeSpent(item);
                            BackgroundExecutor.getInstance().execute(() -> CardStore.updateCard(item));
                            return;
                        }
                    }
                }

                @Override
                public void onEdit(Object o)
                {
                    // The position is recorded before the editor opens so that onChanged or
                    // onRemoved can update the right row; a TimeEntry targets its checklistId and
                    // its own id, a ChecklistEvent targets its id with -1, and anything else
                    // passes -1 twice.
                    posEditing = holder.getLayoutPosition();
                    CardItem item = items.get(posEditing);
                    KbCardEditor2.newInstanceWithTarget(item, false, false, o instanceof TimeEntry ? ((TimeEntry)o).checklistId : (o instanceof ChecklistEvent ? ((ChecklistEvent)o).id : -1L), o instanceof TimeEntry ? ((TimeEntry)o).id : -1L).
                            show(host.getHostFragmentManager(), "KbCollectionAdapter");
                    // Registering again under the same key replaces any earlier listener, so only
                    // the latest editor's result is handled; action 2 forwards the editor's static
                    // editingCard to onChanged, 3 forwards it to onRemoved, and a missing action
                    // reads as -1 and does nothing.
                    host.getHostFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", host.getLifecycleOwner(), new FragmentResultListener()
                    {
                        @Override
                        public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle)
                        {
                            int action = bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                            if (2 == action)
                            {
                                KbCollectionAdapter.this.onChanged(KbCardEditor2.editingCard);
                            }
                            if (3 == action)
                            {
                                KbCollectionAdapter.this.onRemoved(KbCardEditor2.editingCard);
                            }
                        }
                    });
                }

                @Override
                public void onUpdated(ChecklistEvent e)
                {
                    // Recounts the done checklists as those whose progress equals their goal, then
                    // derives status only when checklistCount is positive; with goals and progress
                    // of 2/2, 1/3 and 3/3 and a count of 3, done becomes 2 and status 0, while a
                    // card with no checklists keeps its status.
                    int pos = findPosition(e.cardId);
                    if (pos == -1)
                    {
                        AppLog.warn("KbCollectionAdapter", "onUpdated() - not find card by id = " + e.cardId);
                        return;
                    }

                    CardItem item = items.get(pos);
                    int count = 0;
                    for (ChecklistEvent e1 : item.checklists)
                    {
                        if (e1.progress == e1.goal)
                        {
                            count++;
                        }
                    }

                    item.checklistDone = count;
                    int totalChecklist = item.checklistCount;
                    if (totalChecklist > 0)
                    {
                        if (totalChecklist == item.checklistDone)
                        {
                            item.status = 1;
                        }
                        else
                        {
                            item.status = 0;
                        }
                    }

                    // Two payloads make the partial bind rerun bindDone and bindCount and then
                    // setDimmed rather than rebinding the whole row; RecyclerView may merge them
                    // into one payload list, and the bind loop handles each entry.
                    notifyItemChanged(pos, 1);
                    notifyItemChanged(pos, 2);

                    BackgroundExecutor.getInstance().execute(() -> CardStore.updateCard(item));
                }

                @Override
                public void onRemoved(ChecklistEvent e)
                {
                    int pos = findPosition(e.cardId);
                    if (pos == -1)
                    {
                        AppLog.warn("KbCollectionAdapter", "onRemoved() - not find card by id = " + e.cardId);
                        return;
                    }

                    // Adjusts the counters instead of recounting them; with 3 checklists and 2
                    // done, removing a done one leaves 1/2 and status 0, while removing the
                    // unfinished one leaves 2/2 and status 1, and reaching a count of 0 leaves
                    // status as it was.
                    CardItem item = items.get(pos);
                    if (e.progress == e.goal)
                    {
                        item.checklistDone--;
                    }

                    item.checklistCount--;

                    int totalChecklist = item.checklistCount;
                    if (totalChecklist > 0)
                    {
                        if (totalChecklist == item.checklistDone)
                        {
                            item.status = 1;
                        }
                        else
                        {
                            item.status = 0;
                        }
                    }

                    notifyItemChanged(pos, 1);
                    notifyItemChanged(pos, 2);

                    BackgroundExecutor.getInstance().execute(() -> CardStore.updateCard(item));
                }
            });
            // Checklist rows in the collection cannot be edited; edits go through onEdit and the
            // card editor.
            checklistsAdapter.setEditable(false);
            checklistView.setAdapter(checklistsAdapter);
            checklistContainer = b.checklistContainer;

            commentToggle = b.commentToggle;
            // setChecked runs before the listener below is attached, so it does not fire; comments
            // start expanded and a tap on the header is forwarded to the toggle.
            commentToggle.setChecked(true);
            b.commentHeader.setOnClickListener(v -> commentToggle.performClick());

            // The listener reads commentList, which is assigned a few lines below; this works
            // because it only runs on later check changes, after the field is set.
            commentToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        commentList.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        commentList.setVisibility(View.GONE);
                    }
                }
            });
            commentList = b.commentRecyclerView;
            commentList.setVisibility(View.VISIBLE);
            commentList.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),RecyclerView.VERTICAL,false));
            commentList.setAdapter(new KbCollectionCommentsAdapter(true, null));

            commentContainer = b.commentContainer;
            dateText = b.dateText;
            rangeText = b.rangeText;
            countText = b.countText;
            labelText = b.labelText;
            dueText = b.dueText;
            timeText = b.timeText;
            tagGroup = b.tagGroup;

            // A tap on the title opens the full card editor for the row's card and uses the same
            // fragment result flow as onEdit, without a checklist or time entry target.
            this.titleView.setOnClickListener(new SafeClickListener()
            {
                @Override
                public void onSafeClick(View view)
                {
                    posEditing = holder.getLayoutPosition();
                    CardItem item = items.get(posEditing);
                    KbCardEditor2.newInstance(item, false).
                            show(host.getHostFragmentManager(), "KbCollectionAdapter");

                    host.getHostFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", host.getLifecycleOwner(), new FragmentResultListener()
                    {
                        @Override
                        public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle)
                        {
                            int action = bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                            if (2 == action)
                            {
                                KbCollectionAdapter.this.onChanged(KbCardEditor2.editingCard);
                            }
                            if (3 == action)
                            {
                                KbCollectionAdapter.this.onRemoved(KbCardEditor2.editingCard);
                            }
                        }
                    });
                }
            });

            // Taps on the comment area and the tag chips are forwarded to the title, so they open
            // the same editor.
            this.commentContainer.setOnClickListener(v -> titleView.performClick());
            this.tagGroup.setOnClickListener(v -> titleView.performClick());

            // Starts unchecked; each bind sets it from the card through updateChecklistVisibility.
            expandCheck.setChecked(false);
        }

        /**
         * A status of 1 fades the icon, cover, title, comments, tags, toggles and checklist area
         * to 0.7 alpha, and any other status restores 1.0; the done checkbox and the info rows
         * keep full opacity.
         */
        protected void setDimmed(CardItem item)
        {
            if (item.status == 1)
            {
                noteIcon.setAlpha(0.7f);
                cover.setAlpha(0.7f);
                titleView.setAlpha(0.7f);
                commentContainer.setAlpha(0.7f);
                tagGroup.setAlpha(0.7f);
                expandCheck.setAlpha(0.7f);
                commentToggle.setAlpha(0.7f);
                checklistContainer.setAlpha(0.7f);
            }
            else
            {
                noteIcon.setAlpha(1.0f);
                cover.setAlpha(1.0f);
                titleView.setAlpha(1.0f);

                commentContainer.setAlpha(1.0f);
                tagGroup.setAlpha(1.0f);
                expandCheck.setAlpha(1.0f);
                commentToggle.setAlpha(1.0f);
                checklistContainer.setAlpha(1.0f);
            }
        }

        /**
         * When collapsed, both areas are hidden; when expanded, checklistView shows only if
         * checklistCount is positive and checklistContainer only if commentCount is positive.
         */
        private void updateChecklistVisibility(CardItem item)
        {
            expandCheck.setChecked(item.expanded);
            if (item.expanded)
            {
                if (item.checklistCount > 0)
                {
                    checklistView.setVisibility(View.VISIBLE);
                }
                else
                {
                    checklistView.setVisibility(View.GONE);
                }

                if (item.commentCount > 0)
                {
                    checklistContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    checklistContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                checklistView.setVisibility(View.GONE);
                checklistContainer.setVisibility(View.GONE);
            }
        }

        /**
         * A timestamp between the start and the end of today, both bounds included, gets the
         * time-only pattern resource, and any other timestamp gets the date pattern; a new
         * formatter is built on each call with the default locale and time zone.
         */
        private SimpleDateFormat getDateFormat(long timestamp)
        {
            // Today's timestamps use the time-only format
            if (timestamp >= AppUtils.startOfDay(new Date()) && timestamp <= AppUtils.endOfDay(new Date()))
            {
                return new SimpleDateFormat(recyclerView.getContext().getResources().getString(R.string.kb_collection_card_time_format));
            }

            return new SimpleDateFormat(recyclerView.getContext().getResources().getString(R.string.kb_collection_card_date_format));
        }

        /**
         * Linear scan that returns the first index whose id matches, or -1, in which case the
         * callers log a warning and stop.
         */
        private int findPosition(long cardId)
        {
            for (int i = 0 ; i < items.size() ; i++)
            {
                if (cardId == items.get(i).id)
                {
                    return i;
                }
            }

            return -1;
        }

        /**
         * The note icon takes the done checkbox's place when the checklists list is non-empty;
         * INVISIBLE keeps the space so the row does not shift, and the expand toggle shows when
         * there is any checklist or comment.
         */
        protected void bindDone(CardItem item)
        {
            if (item.checklists != null && item.checklists.size() != 0)
            {
                noteIcon.setVisibility(View.VISIBLE);
                doneCheck.setVisibility(View.INVISIBLE);
            }
            else
            {
                noteIcon.setVisibility(View.INVISIBLE);
                doneCheck.setVisibility(View.VISIBLE);
            }

            if (item.checklistCount > 0 || item.commentCount > 0)
            {
                expandCheck.setVisibility(View.VISIBLE);
            }
            else
            {
                expandCheck.setVisibility(View.GONE);
            }

            // With checklists, the box follows their progress whatever the status is (4 of 4 done
            // gives checked); without them it follows status 1; setChecked may trigger the
            // strike-through and dimming listener.
            if ((item.checklistCount == 0 && item.status == 1) || (item.checklistCount > 0 && item.checklistDone == item.checklistCount))
            {
                doneCheck.setChecked(true);
            }
            else
            {
                doneCheck.setChecked(false);
            }
        }

        /**
         * Puts the card's description into dueText and hides that view when the description is
         * null or empty.
         */
        protected void bindTitle(CardItem item)
        {
            if (!TextUtils.isEmpty(item.description))
            {
                dueText.setText(item.description);
                dueText.setVisibility(View.VISIBLE);
            }
            else
            {
                dueText.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the counters as done/total, for example 2/5, and hides the view when the card has
         * no checklists.
         */
        protected void bindCount(CardItem item)
        {
            if (item.checklistCount > 0)
            {
                countText.setText(item.checklistDone + "/" + item.checklistCount);
                countText.setVisibility(View.VISIBLE);
            }
            else
            {
                countText.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the number of comments as plain text and hides it at zero.
         */
        protected void bindComments(CardItem item)
        {
            if (item.commentCount > 0)
            {
                labelText.setText(item.commentCount + "");
                labelText.setVisibility(View.VISIBLE);
            }
            else
            {
                labelText.setVisibility(View.GONE);
            }
        }

        /**
         * Shown only when both dates are positive; dates on the same day collapse to one date,
         * other dates show as start - end, with month and day in yyyy/M/d written without leading
         * zeros.
         */
        protected void bindDateRange(CardItem item)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
            if (item.startDate > 0 && item.endDate > 0)
            {
                Date stat = new Date(item.startDate);
                Date end = new Date(item.endDate);
                String formated;
                if (AppUtils.startOfDay(stat) == AppUtils.startOfDay(end))
                {
                    formated = String.format("%s", sdf.format(stat));
                }
                else
                {
                    formated = String.format("%s - %s", sdf.format(stat), sdf.format(end));
                }
                rangeText.setText(formated);
                rangeText.setVisibility(View.VISIBLE);
            }
            else
            {
                rangeText.setVisibility(View.GONE);
            }
        }

        /**
         * Null tags only hide the group, while an empty list also clears old chips; otherwise the
         * chips are rebuilt from each tag's name and color after clearing, so a recycled row never
         * keeps another card's tags.
         */
        protected void renderTags(CardItem item)
        {
            if (item.tags == null)
            {
                tagGroup.setVisibility(View.GONE);
                return;
            }

            if (item.tags.size() == 0)
            {
                tagGroup.setVisibility(View.GONE);
                tagGroup.clearChips();
            }
            else
            {
                tagGroup.setVisibility(View.VISIBLE);

                List<ChipGroupCompactViewer.ChipData> chipsData = new ArrayList<>();

                for (TagItem ti : item.tags)
                {
                    ChipGroupCompactViewer.ChipData data = new ChipGroupCompactViewer.ChipData(ti.name, ti.color);
                    chipsData.add(data);
                }

                tagGroup.clearChips();
                tagGroup.addChips(chipsData);
            }
        }

        /**
         * The deadline is hidden for done cards and for cards whose deadline is 0, and otherwise
         * formatted by getDateFormat, so today's deadlines show only a time.
         */
        protected void bindDue(CardItem item)
        {
            if (item.status != 1 && item.deadline != 0)
            {
                dateText.setVisibility(View.VISIBLE);

                SimpleDateFormat fmt = getDateFormat(item.deadline);
                dateText.setText(fmt.format(new Date(item.deadline)));
            }
            else
            {
                dateText.setVisibility(View.GONE);
            }
        }

        /**
         * Binds the text rows only; the done state, cover tint, title text, tags and nested lists
         * are set separately in onBindViewHolder.
         */
        public void bindAll(CardItem item)
        {
            bindDue(item);
            bindDateRange(item);
            bindCount(item);
            bindComments(item);
            bindTimeSpent(item);
            bindTitle(item);
        }

        protected void bindTimeSpent(CardItem item)
        {
            // Time spent is the card's own time, stored in seconds and counted here in minutes,
            // plus the time from its checklists; 60 or more is
            // shown in whole hours, so 135 shows 2, 1 to 59 uses the minute string, and 0 or less
            // hides the view.
            int tsMn = item.timeSpent / 60 + item.checklistTimeSpent;

            String text;
            if (tsMn >= 60)
            {
                timeText.setVisibility(View.VISIBLE);
                text = String.format(recyclerView.getContext().getResources().getString(R.string.ts_hr), tsMn / 60);
            }
            else if (tsMn <= 0)
            {
                timeText.setVisibility(View.GONE);
                return;
            }
            else
            {
                timeText.setVisibility(View.VISIBLE);
                text = recyclerView.getContext().getResources().getString(R.string.ts_min);
            }

            timeText.setText(text);
        }
    }

    /**
     * Called by the swipe helper; for a swipe it offers a deadline action (only for cards that are
     * not done), a timer, a board picker and delete, and otherwise it offers reordering only in
     * sort mode 1. Each listener passes the index it receives straight to its handler, which uses
     * it as a position in items, and the list comes back empty when neither case applies.
     */
    protected List getActionButtons2(final RecyclerView.ViewHolder viewHolder, final int pos, boolean isSwipe)
    {
        AppLog.debug("KbCollectionAdapter", "getActionButtons() - position = " + pos);
        final Context context = viewHolder.itemView.getContext();
        List<ItemSwipeHelper.SwipeAction> result = new ArrayList<ItemSwipeHelper.SwipeAction>();
        CardItem item = items.get(pos);
        if (isSwipe)
        {
            if (item.status != 1)
            {
                result.add(new ItemSwipeHelper.SwipeAction(context, R.drawable.ic_date_range_white_24dp, -1,
                        AppUtils.adjustAlpha(AppUtils.getAttrColor(context, R.attr.colorControlNormal), 0.9f),
                        new ItemSwipeHelper.SwipeActionListener()
                        {
                            @Override
                            public void onAction(int buttonIndex)
                            {
                                pickDeadline(viewHolder.itemView, buttonIndex);
                            }
                        }));
            }

            result.add(new ItemSwipeHelper.SwipeAction(context, R.drawable.baseline_more_time_24, -1,
                    AppUtils.adjustAlpha(AppUtils.getAttrColor(context, R.attr.colorControlNormal), 0.95f),
                    new ItemSwipeHelper.SwipeActionListener()
                    {
                        @Override
                        public void onAction(int buttonIndex)
                        {
                            showTimerMenu(viewHolder.itemView, buttonIndex);
                        }
                    }));

            result.add(new ItemSwipeHelper.SwipeAction(context, R.drawable.ic_baseline_dashboard_customize_24, -1,
                    AppUtils.getAttrColor(context, R.attr.colorControlNormal),
                    new ItemSwipeHelper.SwipeActionListener()
                    {
                        @Override
                        public void onAction(int buttonIndex)
                        {
                            openKanbanPickerAt(viewHolder.itemView, buttonIndex);
                        }
                    }));

            result.add(new ItemSwipeHelper.SwipeAction(context, R.drawable.ic_delete_white_24dp, -1,
                    ContextCompat.getColor(context, R.color.errorText),
                    new ItemSwipeHelper.SwipeActionListener()
                    {
                        @Override
                        public void onAction(int buttonIndex)
                        {
                            confirmDelete(viewHolder.itemView, buttonIndex);
                        }
                    }));

            return result;
        }

        if (AppSettings.getSortMode() == 1)
        {
            // The first row can only be sent to the bottom, and not at all once its sequence is
            // already Integer.MAX_VALUE; other rows can only be moved to the top.
            if (pos == 0)
            {
                if (item.sequence != Integer.MAX_VALUE)
                {
                    result.add(new ItemSwipeHelper.SwipeAction(context, R.drawable.baseline_vertical_align_bottom_white_24,
                            -1, AppUtils.getAttrColor(context, R.attr.colorControlNormal), new ItemSwipeHelper.SwipeActionListener()
                    {
                        @Override
                        public void onAction(int buttonIndex)
                        {
                            if (buttonIndex >= 0)
                            {
                                sendToBottom(viewHolder.itemView, buttonIndex);
                            }
                        }
                    }));
                }
            }
            else
            {
                result.add(new ItemSwipeHelper.SwipeAction(context, R.drawable.baseline_vertical_align_top_white_24,
                        -1, AppUtils.getAttrColor(context, R.attr.colorControlNormal), new ItemSwipeHelper.SwipeActionListener()
                {
                    @Override
                    public void onAction(int buttonIndex)
                    {
                        // Requires an index above 0 because row 0 is already at the top.
                        if (buttonIndex > 0)
                        {
                            moveToTop(viewHolder.itemView, buttonIndex);
                        }
                    }
                }));
            }
        }

        return result;
    }

    /**
     * Create a swipe helper
     * @return ItemSwipeHelper
     */
    private ItemSwipeHelper createSwipeHelper()
    {
        Context context = recyclerView.getContext();
        int gestureColor = AppUtils.dpToPx(context, 48);
        // Anonymous subclass that builds the action buttons from the adapter's current state by
        // routing getActionButtons to getActionButtons2; the width is 48dp converted to pixels.
        return new ItemSwipeHelper(context, recyclerView, gestureColor, 12)
        {
            @Override
            public List getActionButtons(RecyclerView.ViewHolder viewHolder, int position, boolean isSwipe)
            {
                return getActionButtons2(viewHolder, position, isSwipe);
            }
        };
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Implements CardEditorListener
    //

    @Override
    public void onChanged(CardItem item)
    {
        try
        {
            AppLog.debug("KbCollectionAdapter", "onChanged: posEditing = " + posEditing);
            // Runs only when posEditing is a valid position; a card that now has a kanbanId above
            // 0 is taken out of this list with remove(Object), which removes the first element
            // equal to it, and any other change redraws the row; posEditing returns to -1 on the
            // normal path.
            if (posEditing >= 0 && posEditing < items.size())
            {
                if (item.kanbanId > 0)
                {
                    items.remove(item);
                    notifyItemRemoved(posEditing);

                    recyclerView.getContext();
                }
                else
                {
                    notifyItemChanged(posEditing);
                }
            }

            posEditing = -1;
        }
        catch (Exception e)
        {
            AppLog.error("KbCollectionAdapter", "onChanged: failed", e);
        }
    }

    @Override
    public void onRemoved(CardItem item)
    {
        try
        {
            AppLog.debug("KbCollectionAdapter", "onRemove: = posEditing " + posEditing);
            if (posEditing >= 0 && posEditing < items.size())
            {
                // Removes the edited card from the shared list and reports the removal at the
                // recorded editing position.
                items.remove(item);
                notifyItemRemoved(posEditing);

                throw null;
            }

            posEditing = -1;
        }
        catch (Exception e)
        {
            AppLog.error("KbCollectionAdapter", "onRemoved: failed", e);
        }
    }

    @Override
    public void onAdded(CardItem item)
    {
    }

    //
    // Implements CardEditorListener
    //////////////////////////////////////////////////////////////////////////////////

    public KbCollectionAdapter(ActivityHost host, List<CardItem> items)
    {
        // posEditing starts at -1, meaning no editor is open.
        this.items = items;
        this.host = host;
        this.posEditing = -1;
    }

    @Override
    public KbCollectionAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToParent is false because RecyclerView adds the row view itself.
        KbCollectionCardBinding b = KbCollectionCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        CardViewHolder vh = new CardViewHolder(b);
        return vh;
    }

    @Override
    public void onBindViewHolder(KbCollectionAdapter.CardViewHolder holder, int pos)
    {
        // A full bind sets the done state first, then the cover tint from the card color, the
        // title, the info rows and the tags, gives the card to both nested adapters and finally
        // applies the expand state.
        AppLog.debug("KbCollectionAdapter", "onBindViewHolder: position = " + pos);
        CardItem item = items.get(pos);

        holder.bindDone(item);
        holder.cover.setColorFilter(item.color);
        holder.titleView.setText(item.title);
        holder.bindAll(item);
        holder.renderTags(item);
        ((KbCollectionChecklistsAdapter)holder.checklistView.getAdapter()).setCard(item);
        ((KbCollectionCommentsAdapter)holder.commentList.getAdapter()).setCard(item);
        holder.updateChecklistVisibility(item);
    }

    @Override
    public void onBindViewHolder(KbCollectionAdapter.CardViewHolder holder, int position, List payloads)
    {
        // An empty payload list means a full bind; codes 1 to 4 redraw only the done state,
        // counters, due date or time spent, any other code falls back to a full bind, and dimming
        // is always refreshed afterwards; every payload sent in this class is an Integer, which
        // the cast depends on.
        if (payloads.size() == 0)
        {
            onBindViewHolder(holder, position);
        }
        else
        {
            CardItem item = items.get(position);

            for (int i : (List<Integer>)payloads)
            {
                if (i == 1)
                {
                    holder.bindDone(item);
                }
                else if (i == 2)
                {
                    holder.bindCount(item);
                }
                else if (i == 3)
                {
                    holder.bindDue(item);
                }
                else if (i == 4)
                {
                    holder.bindTimeSpent(item);
                }
                else
                {
                    AppLog.warn("KbCollectionAdapter", "onBindViewHolder() - not support payload = " + i);
                    onBindViewHolder(holder, position);
                }
            }

            // rebind dim (in case done status has changed)
            holder.setDimmed(item);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * The store delete runs in the background with the item read at the given position; the list
     * removal and notification are posted to the main thread, because RecyclerView updates have to
     * happen there.
     */
    private void deleteCard(final int position)
    {
        BackgroundExecutor.getInstance().execute(() ->
        {
            CardItem item = items.get(position);
            CardStore.deleteCard(item, true);

            new Handler(Looper.getMainLooper()).post(() ->
            {
                items.remove(position);
                notifyItemRemoved(position);
            });
        });
    }

    /**
     * Ignores out-of-range positions; only confirming deletes, and cancelling leaves the card
     * unchanged.
     */
    private void confirmDelete(View v, final int position)
    {
        if (position < 0 || position >= items.size())
        {
            return;
        }

        final Context context = v.getContext();

        ConfirmDialog.show(v,
                context.getResources().getString(R.string.editor_card_title_delete_card),
                context.getResources().getString(R.string.editor_card_msg_delete_card),
                context.getResources().getString(R.string.generic_title_ok),
                context.getResources().getString(R.string.generic_title_cancel),
                new ConfirmDialog.ConfirmDialogListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        deleteCard(position);
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });
    }

    /**
     * If CalendarSync is not available it returns without touching the ids; otherwise it deletes
     * the event and reminder and clears eventId, reminderId and eventData on the in-memory item,
     * and the caller saves the item.
     */
    private void unscheduleCard(CardItem item)
    {
        CalendarSync cs = CalendarSync.getInstance(MyApp.appContext);
        if (null == cs)
        {
            return;
        }
        cs.deleteEvent(item.eventId, item.reminderId);
        item.eventId = 0;
        item.reminderId = 0;
        item.eventData = "";
    }

    /**
     * Creates a calendar event lasting 600000 ms (a 09:00 deadline ends at 09:10) in the default
     * time zone, with a reminder, when CalendarSync is available; the globalId assignment,
     * reminder scheduling and background save happen even without a calendar.
     */
    private void scheduleCard(CardItem item)
    {
        CalendarSync cs = CalendarSync.getInstance(recyclerView.getContext().getApplicationContext());
        if (null != cs)
        {
            String zoneId = TimeZone.getDefault().getID();

            item.eventRule = CalendarSync.repeatRule(0);
            item.eventRule += CalendarSync.reminderRule(-1);
            item.eventId = cs.insertEvent(item.deadline, item.deadline + 600000L, item.title, item.description, zoneId, item.eventRule);

            item.reminderId = cs.insertReminder(item.eventId, 0);
        }
        CardRepository repository = CardRepository.getInstance(recyclerView.getContext().getApplicationContext());
        if (0 == item.globalId)
        {
            item.globalId = CardStore.newId();
        }
        repository.scheduleReminder(item);
        BackgroundExecutor.getInstance().execute(() ->
        {
            CardStore.updateCard(item);
        });
    }

    /**
     * Pick the deadline for the item
     *
     * @param view View of the item
     * @param position Position of the item in the recycler view
     */
    private void pickDeadline(View view, final int position)
    {
        // The earliest selectable time is now, with no upper limit; a done card or one without a
        // deadline starts at now plus 10 minutes (600000 ms), and any other card starts at its
        // current deadline.
        DeadlinePicker dp = new DeadlinePicker(view);
        Long min = AppUtils.now();

        CardItem card = items.get(position);

        long init = card.deadline;
        if (card.status == 1 || init == 0)
        {
            init = AppUtils.now() + 10 * 60 * 1000;
        }

        dp.setRange(min, null);
        dp.setTimeEnabled(true);
        dp.setClearable(true);
        dp.show(init, new DeadlinePicker.DeadlinePickerListener()
        {
            @Override
            public void onDeadlineSet(long id, boolean fromFramework)
            {
                // Choosing the deadline that is already set does nothing, so the calendar entry is
                // not created twice; otherwise the new deadline is scheduled, redrawn with payload
                // 3 and saved.
                if (id == card.deadline)
                {
                    return;
                }
                card.deadline = id;

                scheduleCard(card);
                notifyItemChanged(position, 3);
                BackgroundExecutor.getInstance().execute(() -> CardStore.updateCard(card));
            }

            @Override
            public void onDeadlineCleared()
            {
                // Clearing zeroes the deadline, removes the calendar entry, cancels the repository
                // alarm and redraws only the due row.
                card.deadline = 0;
                unscheduleCard(card);
                CardRepository.getInstance(recyclerView.getContext().getApplicationContext()).cancelAlarm(card);
                notifyItemChanged(position, 3);
                BackgroundExecutor.getInstance().execute(() -> CardStore.updateCard(card));
            }
        });
    }

    private void showTimerMenu(View v, final int pos)
    {
        TimerMenu.show(v, new TimerMenu.TimerMenuListener()
        {
            @Override
            public void onSelected(TimerMenu.TimerMode mode)
            {
                // FocusTimer opens focus mode for the card, ManualInput opens the duration picker,
                // and any other mode is ignored.
                switch (mode)
                {
                    case FocusTimer:
                        openFocusMode(pos);
                        break;
                    case ManualInput:
                        pickDuration(pos);
                        break;
                }
            }
        });
    }

    private void pickDuration(final int pos)
    {
        CardItem item = items.get(pos);
        int sec = item.timeSpent;

        // Splits timeSpent seconds for the picker; 90061 gives 1 day (86400), then 3661 leaves 1
        // hour, then 61 leaves 1 minute, and the last second is dropped.
        final long days = sec / (24 * 3600);
        sec = sec % (24 * 3600);

        final long hours = sec / 3600;
        sec = sec % 3600;

        final long minutes = sec / 60;

        final CardItem card = item;
        MemoryPlanNumberPickerBottomDialog m = new MemoryPlanNumberPickerBottomDialog(AppUtils.formatTitle(recyclerView.getContext().getResources().getString(R.string.app_duration_title)),
                (int)days, (int)hours, (int)minutes,
                new MemoryPlanNumberPickerBottomDialog.NumberPickedListener()
                {
                    @Override
                    public void onNumberPicked(MemoryPlanNumberPickerBottomDialog.PickAction action, int day, int hour, int minute,
                                               MemoryPlanNumberPickerBottomDialog dialog)
                    {
                        if (action == MemoryPlanNumberPickerBottomDialog.PickAction.CONFIRM)
                        {
                            dialog.dismissAllowingStateLoss();
                            // Only CONFIRM saves; the picked parts are turned back into seconds,
                            // so the example above is saved as 90060, and payload 4 redraws only
                            // the time row.
                            card.timeSpent = day * 24 * 3600 + hour * 3600 + minute * 60;

                            notifyItemChanged(pos, 4);

                            BackgroundExecutor.getInstance().execute(() ->
                            {
                                CardStore.updateCard(card);
                            });
                        }
                    }
                });
        m.show(host.getHostFragmentManager(), null);
    }

    private void openFocusMode(int pos)
    {
        CardItem item = items.get(pos);

        // Opens focus mode targeted at this card through its id.
        Intent intent = new Intent(host.getActivity(), FocusModeActivity.class);
        intent.setAction("ACTION_WITH_TARGET");
        intent.putExtra("EXTRA_KB_CARD_ID", item.id);
        host.startActivity(intent);
    }

    private void openKanbanPicker(int pos)
    {
        CardItem item = items.get(pos);

        // Passes the card's current board, list and card ids so that the picker can show the
        // current selection; the transition is overridden right after starting the activity.
        Intent intent = new Intent(host.getActivity(), KanbanPickerActivity.class);
        intent.setAction("ACTION_KANBAN_SELECT");
        intent.putExtra("EXTRA_SELECTED_ID", item.kanbanId);
        intent.putExtra("EXTRA_SELECTED_LIST_ID", item.listId);
        intent.putExtra("EXTRA_CARD_ID", item.id);
        host.startActivity(intent);
        host.getActivity().overridePendingTransition(R.anim.pop_enter, R.anim.guide_to_window_exit);
    }

    private void openKanbanPickerAt(View view, int pos)
    {
        openKanbanPicker(pos);
    }

    private void moveToTop(View v, final int pos)
    {
        if (pos < 0 || pos >= items.size())
        {
            return;
        }

        // The list is reordered and the rows are moved on the main thread first; the background
        // loop then gives sequence 0 to the first card and Integer.MAX_VALUE to every other card,
        // saving only cards that change. For sequences A=MAX, B=0, C=MAX, moving C to the top
        // saves C as 0 and B as MAX and skips A.
        host.setBusy(true);

        CardItem item = items.remove(pos);
        notifyItemRemoved(pos);

        items.add(0, item);
        notifyItemInserted(0);

        BackgroundExecutor.getInstance().execute(() ->
        {
            for (int i = 0 ;  i < items.size() ; i++)
            {
                CardItem item_ = items.get(i);
                if (i == 0)
                {
                    item_.sequence = 0;
                    CardStore.updateCard(item_);
                }
                else
                {
                    if (item_.sequence != Integer.MAX_VALUE)
                    {
                        // If card sequence hadn't changed, don't update it.
                        item_.sequence = Integer.MAX_VALUE;
                        CardStore.updateCard(item_);
                    }
                }
            }

            new Handler(Looper.getMainLooper()).post(() ->
            {
                host.setBusy(false);
            });
        });
    }

    private void sendToBottom(View v, final int original)
    {
        if (original < 0 || original >= items.size())
        {
            return;
        }

        // Sets the sequence on the card without moving its row; after the save, the main thread
        // restores the swiped row, asks for a sync and clears the busy state.
        host.setBusy(true);

        CardItem item = items.get(original);
        item.sequence = Integer.MAX_VALUE;

        BackgroundExecutor.getInstance().execute(() ->
        {
            CardStore.updateCard(item);

            new Handler(Looper.getMainLooper()).post(() ->
            {
                swipeHelper.recoverSwipedItem();
                com.selnoza.supermemory.java.common.sync.SyncManager.getInstance().requestSync();
                host.setBusy(false);
            });
        });
    }

    //
    // Swipe action handlers
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        // Stores the RecyclerView that the holders and helpers read and builds the swipe helper
        // for it; the touch listener only logs and returns false, so it never takes over touch
        // events.
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
        this.swipeHelper = createSwipeHelper();

        this.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event)
            {
                AppLog.debug("KbCollectionAdapter", "onInterceptTouchEvent: " + event);
                return false;
            }
        });
    }
}
