/*
 * Shows a card's comments in a RecyclerView as editable rows, each with a colour swatch, a
 * creation date and a popup menu. setKanban shows the comments at once when the card already holds
 * them; otherwise it queries the database on a background thread and applies the result on the UI
 * thread. requestedKanban records the latest request, so an older load that finishes late is
 * dropped. Row edits and colour picks write straight into the comment objects in kanban.comments.
 * A delete removes the database row first and the list entry afterwards. Holders look up their
 * comment by layout position at the moment of each event, so they act on whichever comment the row
 * currently shows.
 */
package com.selnoza.supermemory.ui.kanban;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.databinding.KbCommentItemBinding;
import com.selnoza.supermemory.databinding.KbCommentItemCompactBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import data.AppDatabase;
import data.CardAttachment;
import data.KbCard;

import session.PopupMenu2;

import ui.ColorPalette;
import ui.FragmentHost;

@SuppressLint("NotifyDataSetChanged")
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder> {
    public FragmentHost host;
    public boolean compact;
    /**
     * The card whose comments are listed; null gives an empty list. Its comments list is the
     * single backing store that binds, edits and deletes all read and change.
     */
    public KbCard kanban;
    /**
     * The card most recently passed to setKanban. A finished background load compares against it
     * by reference, so only the latest request is applied.
     */
    private KbCard requestedKanban;
    /**
     * Row to focus on its next bind; reset to -1 once used, so focus is requested just once per
     * assignment.
     */
    public int focusPosition = -1;

    /**
     * Months and days are not zero-padded and two spaces precede the time, e.g. 2024/3/7  09:05.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d  HH:mm");

    public interface AdapterListener {
    }


    /**
     * compact picks which of the two row layouts onCreateViewHolder inflates. host supplies the
     * activity used for colours, strings, the palette and posting back to the UI thread.
     */
    public CommentsAdapter(FragmentHost host, boolean compact, AdapterListener adapterListener) {
        this.host = host;
        this.compact = compact;
    }

    /**
     * Set kanban with comments.
     *
     * @param kanban kanban
     */
    public void setKanban(KbCard kanban) {
        // Recorded before any branch, so a load still running for an earlier card sees the
        // mismatch and discards its result.
        this.requestedKanban = kanban;
        if (kanban == null) {
            this.kanban = null;
            notifyDataSetChanged();
        } else if (kanban.comments == null) {
            // While the query runs, kanban is left unchanged, so the list keeps showing the
            // previous card's rows until the result arrives.
            BackgroundExecutor.getInstance().execute(() -> loadComments(kanban));
        } else {
            this.kanban = kanban;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Runs on a background thread. The result is applied on the UI thread only if this card is
     * still the requested one. For example, setKanban(A) then setKanban(B) before A's query
     * returns leaves B's rows in place.
     */
    private void loadComments(KbCard kanban) {
        List<CardAttachment> comments = AppDatabase.getInstance().commentDao().getByCardId(kanban.id);
        this.host.getActivity().runOnUiThread(() -> {
            if (requestedKanban == kanban) {
                setKanbanData(kanban, comments);
            }
        });
    }

    private void setKanbanData(KbCard kanban, List<CardAttachment> comments) {
        this.kanban = kanban;
        // Stores the loaded list on the card itself, so a later setKanban with the same card takes
        // the direct branch without querying again.
        this.kanban.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero while no card is set or its comments are still loading, so onBindViewHolder never
        // reads a null list.
        return kanban != null && kanban.comments != null ? kanban.comments.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        CardAttachment comment = kanban.comments.get(position);

        // Rows are recycled, so a picker left open on one comment is hidden before the row shows
        // another.
        holder.colorPicker.setVisibility(View.GONE);
        // A colour of 0 means none was chosen, and the swatch falls back to the grid background
        // colour.
        if (comment.color == 0) {
            int color = ContextCompat.getColor(host.getActivity(), R.color.grid_bg_color);
            holder.colorIcon.setColorFilter(color);
        } else {
            holder.colorIcon.setColorFilter(comment.color);
        }
        holder.contentEdit.setText(comment.content);

        // Times before 2023-01-01 00:00 UTC are shown as that moment
        if (comment.createdAt < 1672531200000L) {
            holder.dateText.setText(dateFormat.format(new Date(1672531200000L)));
        } else {
            holder.dateText.setText(dateFormat.format(new Date(comment.createdAt)));
        }

        // Focus is taken during bind, after the text is set, so a caller can set focusPosition and
        // notify to put the cursor in that row.
        if (focusPosition == position) {
            holder.contentEdit.requestFocus();
            focusPosition = -1;
        }
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (compact) {
            KbCommentItemCompactBinding binding = KbCommentItemCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CommentHolder(binding);
        } else {
            KbCommentItemBinding binding = KbCommentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CommentHolder(binding);
        }
    }


    /**
     * Holds the five views common to both row layouts. Each constructor copies them from its
     * binding and wires the listeners once, when the holder is created, not on every bind.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        public ImageView colorIcon;
        public ImageView menuButton;
        public EditText contentEdit;
        public TextView dateText;
        public ColorPicker colorPicker;


        public CommentHolder(KbCommentItemCompactBinding binding) {
            super(binding.getRoot());

            colorIcon = binding.colorIcon;
            contentEdit = binding.contentEdit;
            dateText = binding.dateText;
            colorPicker = binding.colorPicker;
            menuButton = binding.menuButton;
            bindListeners();
        }

        public CommentHolder(KbCommentItemBinding binding) {
            super(binding.getRoot());

            colorIcon = binding.colorIcon;
            contentEdit = binding.contentEdit;
            dateText = binding.dateText;
            colorPicker = binding.colorPicker;
            menuButton = binding.menuButton;

            bindListeners();
        }


        private void refreshItem(CardAttachment comment) {
            applyColor(comment);
        }

        /**
         * Unlike onBindViewHolder, colour 0 is skipped here and the swatch keeps its current tint.
         */
        public final void applyColor(CardAttachment comment) {
            if (comment.color != 0) {
                colorIcon.setColorFilter(comment.color);
            }
        }

        public final void bindListeners() {
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s)) {
                        // Writes each non-empty edit into the comment at the row's current
                        // position; clearing the field leaves the stored content as it was.
                        // Changes stay in memory, and nothing in this adapter saves them.
                        kanban.comments.get(getLayoutPosition()).content = s.toString();
                    }
                }
            });

            colorPicker.setVisibility(View.GONE);
            // The palette is loaded once per holder and reused for every comment the holder later
            // shows.
            colorPicker.setColorList(ColorPalette.getPalette(host.getActivity()));
            colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
                @Override
                public void onSelect(int color) {
                    // The chosen colour is stored on the comment and tinted onto the swatch at
                    // once, then the picker closes.
                    CardAttachment comment = kanban.comments.get(getLayoutPosition());
                    comment.color = color;
                    refreshItem(comment);
                    colorPicker.setVisibility(View.GONE);
                }
            });

            menuButton.setOnClickListener(view -> showMenu(view));
        }

        private void showMenu(View anchor) {
            // The keyboard is hidden first so it does not cover the popup.
            AppUtils.hideKeyboard(contentEdit);

            // Ids 0 and 1 are the values MenuListener switches on: 0 opens the colour picker and 1
            // deletes.
            PopupMenu2.OptionItem list1[] = {
                    new PopupMenu2.OptionItem(0, R.drawable.ic_holo_color, host.getActivity().getResources().getString(R.string.change_color)),
                    new PopupMenu2.OptionItem(1, R.drawable.ic_holo_delete, host.getActivity().getResources().getString(R.string.delete), true),
            };

            new PopupMenu2(anchor, list1)
                    .setListener(new MenuListener());
        }

        /**
         * Handle option item selection
         */
        public class MenuListener implements PopupMenu2.PopupMenuListener {

            @Override
            public void onItemSelected(PopupMenu2.OptionItem item) {
                // The comment is resolved when the option is picked, before the background delete
                // starts, so later position shifts cannot redirect the delete to another row.
                CardAttachment comment = kanban.comments.get(getLayoutPosition());

                if (item.id == 0) {
                    colorPicker.setVisibility(View.VISIBLE);
                    contentEdit.requestFocus();
                } else if (item.id == 1) {
                    BackgroundExecutor.getInstance().execute(() -> deleteComment(comment));
                }
            }

            /**
             * Runs on a background thread. The list entry and the count are changed only after the
             * database delete returns, back on the UI thread.
             */
            private void deleteComment(CardAttachment comment) {
                AppDatabase.deleteAttachment(comment);
                host.getActivity().runOnUiThread(() -> removeFromList(comment));
            }

            private void removeFromList(CardAttachment comment) {
                // commentCount is kept in step with the list so the card's shown count stays
                // consistent. The comment's current index is used for both the removal and the
                // notification.
                int index = kanban.comments.indexOf(comment);
                // The comment may no longer be in the list, e.g. if setKanban switched cards
                // during the delete. Then neither the list nor commentCount changes.
                if (index < 0) {
                    return;
                }
                kanban.commentCount--;
                kanban.comments.remove(index);
                CommentsAdapter.this.notifyItemRemoved(index);
            }
        }
    }
}
