/*
 * Shows a KbCard's comments (page.images) as editable rows, in a full or compact layout chosen at
 * construction. setPage either shows a card that already has comments, or loads them by cardId on
 * a background thread and posts the result to the main looper, dropping it if another page was
 * requested in the meantime. Row edits write straight into the KbComment objects: the full layout
 * saves when a row loses focus, a color pick saves at once, and MenuActionHandler handles the
 * per-row popup menu. validateComments and focusPosition work together to move focus to the first
 * empty comment.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ColorPalettes;
import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.database.migration.KbComment;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ActionPopupMenu;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.KbCommentItemBinding;
import com.selnoza.supermemory.databinding.KbCommentItemCompactBinding;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.XCEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KbCollectionCommentsAdapter extends RecyclerView.Adapter<KbCollectionCommentsAdapter.CommentViewHolder> {
    /**
     * page is what is displayed, and requestedPage is the latest setPage argument; comparing them
     * lets a late background load be discarded.
     */
    public KbCard page;
    private KbCard requestedPage;
    /**
     * -1 means no pending focus; the next bind of that position consumes the value and resets it.
     */
    public int focusPosition = -1;
    public boolean compact;
    /**
     * Set when the adapter is attached. Holders read its context in setupListeners and binding
     * reads it for the default color, so the adapter must be attached before rows are created.
     */
    public RecyclerView recyclerView;
    /**
     * Month and day are not zero-padded, and two spaces separate the date from the 24-hour time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d  HH:mm");
    public CommentChangeListener listener;

    public interface CommentChangeListener {
        void onCommentChanged(KbComment comment);
    }

    public KbCollectionCommentsAdapter(boolean compact, CommentChangeListener listener) {
        this.compact = compact;
        this.listener = listener;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorIndicator;
        public XCEditText textInput;
        public TextView dateText;
        public ImageView menuButton;
        public ColorPicker colorPicker;
        /**
         * Gives MenuActionHandler, which is a separate class, access to the adapter's page and
         * listener.
         */
        public final KbCollectionCommentsAdapter adapter = KbCollectionCommentsAdapter.this;

        public CommentViewHolder(KbCommentItemBinding binding) {
            super(binding.getRoot());
            this.colorIndicator = binding.actionIcon;
            this.textInput = binding.editText;
            textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CommentViewHolder.this.textInput.hideClearIcon();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Only the full layout saves on blur: losing focus writes the comment at the holder's
            // current position. The NO_POSITION check skips holders that are no longer laid out.
            textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int pos = getLayoutPosition();
                    if (!hasFocus && adapter.page != null && pos != RecyclerView.NO_POSITION) {
                        adapter.saveCommentAsync(adapter.page.images.get(pos));
                    }
                }
            });
            this.dateText = binding.dateText;
            colorPicker = binding.colorPicker;
            menuButton = binding.avatar;
            setupListeners();
        }

        public CommentViewHolder(KbCommentItemCompactBinding binding) {
            super(binding.getRoot());
            this.colorIndicator = binding.actionIcon;
            this.textInput = binding.editText;
            this.dateText = binding.dateText;
            colorPicker = binding.colorPicker;
            menuButton = binding.avatar;
            setupListeners();
        }

        private void setupListeners() {
            textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // All text, empty text included, is written back, so a field cleared in the
                    // UI is also empty in the model.
                    if (s != null) {
                        adapter.page.images.get(getLayoutPosition()).content = s.toString();
                    }
                }
            });
            colorPicker.setVisibility(View.GONE);
            // The palette is built from the attached RecyclerView's context.
            colorPicker.setColorList(ColorPalettes.getVividColors(recyclerView.getContext()));
            colorPicker.setOnSelectListener(new ColorPicker.OnColorSelectListener() {
                @Override
                public void onColorSelected(int color) {
                    KbComment comment = adapter.page.images.get(getLayoutPosition());
                    // Picking the current color again does nothing: the picker stays open and
                    // nothing is saved.
                    if (color != comment.color) {
                        comment.color = color;
                        applyColor(comment);
                        colorPicker.setVisibility(View.GONE);
                        adapter.saveCommentAsync(comment);
                    }
                }
            });
            menuButton.setOnClickListener(this::showCommentMenu);
        }

        private void showCommentMenu(View anchor) {
            Utilities.hideKeyboardFromView(textInput);
            ActionPopupMenu.MenuItem2[] menuItems = {
                    new ActionPopupMenu.MenuItem2(0, R.drawable.change_colors_icon, recyclerView.getContext().getResources().getString(R.string.select_custom_color)),
                    new ActionPopupMenu.MenuItem2(1, R.drawable.goals_delete_item, recyclerView.getContext().getResources().getString(R.string.delete), true),
            };
            ActionPopupMenu menu = new ActionPopupMenu(anchor, menuItems);
            menu.show(new MenuActionHandler(this));
        }

        private void applyColor(KbComment comment) {
            // A zero color leaves the previous filter in place, whereas binding falls back to
            // gray1 for zero.
            if (comment.color != 0) {
                colorIndicator.setColorFilter(comment.color);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // page is non-null here, because getItemCount returns 0 without it and so no row is bound.
        KbComment comment = page.images.get(position);

        holder.colorPicker.setVisibility(View.GONE);

        if (comment.color != 0) {
            holder.colorIndicator.setColorFilter(comment.color);
        } else {
            int defaultColor = ContextCompat.getColor(recyclerView.getContext(), R.color.gray1);
            holder.colorIndicator.setColorFilter(defaultColor);
        }

        // This setText fires the row watcher, which writes the same content back into the comment.
        holder.textInput.setText(comment.content);
        // Older comments show 2023-01-01 as their date
        if (comment.id < 1672531200000L) {
            holder.dateText.setText(dateFormat.format(new Date(1672531200000L)));
        } else {
            // Other ids are read as creation times in epoch milliseconds.
            holder.dateText.setText(dateFormat.format(new Date(comment.id)));
        }

        // Focus is requested once and then cleared, so rebinding the row later does not steal
        // focus again.
        if (focusPosition == position) {
            holder.textInput.requestFocus();
            focusPosition = -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Each payload is cast to int. A value of 1 only focuses the field, puts the cursor at the
        // end and shows the clear icon; any other value triggers a full rebind.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object payload = payloads.get(i);
                if ((int) payload == 1) {
                    holder.textInput.requestFocus();
                    holder.textInput.setSelection(holder.textInput.getText().length());
                    holder.textInput.showClearIcon();
                } else {
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The compact holder constructor adds no focus listener, so compact rows are not saved
        // when they lose focus.
        if (compact) {
            KbCommentItemCompactBinding binding = KbCommentItemCompactBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CommentViewHolder(binding);
        }
        KbCommentItemBinding binding = KbCommentItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CommentViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return (page != null && page.images != null) ? page.images.size() : 0;
    }

    public final void saveCommentAsync(KbComment comment) {
        BackgroundExecutor.getInstance().execute(()->persistComment(comment));
    }

    public static void persistComment(KbComment comment) {
        AppDbManager.updateKbComment(comment);
    }

    /**
     * If setPage(B) is called while A is loading, A's result is dropped here. Storing the list on
     * page.images means a later setPage with the same object skips the database load.
     */
    private void setPageComments(KbCard page, List<KbComment> comments) {
        if (page != requestedPage) {
            return;
        }
        this.page = page;
        this.page.images = comments;
        notifyDataSetChanged();
    }

    /**
     * A null page clears the list at once, and requestedPage becomes null, so any load still in
     * flight is ignored.
     */
    public void setPage(KbCard page) {
        requestedPage = page;
        if (page == null) {
            this.page = null;
            notifyDataSetChanged();
        } else if (page.images == null){
            BackgroundExecutor.getInstance().execute(()->loadComments(page));
        } else {
            this.page = page;
            notifyDataSetChanged();
        }
    }

    private void loadComments(KbCard page) {
        // Runs on a background thread. Only the list is fetched here; the page is changed on the
        // main thread.
        List<KbComment> comments = AppDbManager.getDb().kbCommentDao().getByCardId(page.cardId);
        new Handler(Looper.getMainLooper()).post(()->setPageComments(page, comments));
    }

    /**
     * Requires a loaded page. For example, with contents "x", "", "" this sets focusPosition to 1,
     * sends payload 1 to that row so it focuses, and returns false.
     */
    public boolean validateComments() {
        for (int i = 0; i < page.images.size(); i++) {
            if (TextUtils.isEmpty(page.images.get(i).content)) {
                focusPosition = i;
                notifyItemChanged(i, 1);
                return false;
            }
        }
        return true;
    }

}
