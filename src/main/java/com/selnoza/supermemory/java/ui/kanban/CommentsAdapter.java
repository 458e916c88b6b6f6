/*
 * Shows a card's comments, held in card.images, as editable rows in either a compact or a full
 * layout chosen once by the constructor flag. setCard uses comments already on the card or loads
 * them on the background executor, applying them only if that same card object is still the one
 * requested. Each row writes typing and color picks straight into its KbComment in memory; the
 * shown code touches the database only to delete a comment, and the row is removed on the UI
 * thread after the delete. pendingFocusPosition gives the next bind of that row focus.
 */
package com.selnoza.supermemory.java.ui.kanban;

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
import com.selnoza.supermemory.databinding.KbCommentItemBinding;
import com.selnoza.supermemory.databinding.KbCommentItemCompactBinding;
import com.selnoza.supermemory.common.ColorPicker;

import app.account.ColorPalettes;
import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.database.migration.KbComment;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ActionPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    public KbCard card;

    /**
     * The last value passed to setCard, null included; load results for any other card object are
     * discarded, compared by identity.
     */
    private KbCard requestedCard;

    public boolean compact;

    /**
     * Month and day without leading zeros, then two spaces and 24-hour time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d  HH:mm");

    public int pendingFocusPosition = -1;

    public PermissionRequester host;

    public CommentsAdapter(PermissionRequester host, boolean compact, CommentEventListener listener) {
        this.host = host;
        this.compact = compact;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The flag is fixed at construction, so every row uses the same layout and viewType is not
        // consulted.
        if (compact) {
            KbCommentItemCompactBinding binding = KbCommentItemCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            CommentViewHolder holder = new CommentViewHolder(binding);
            return holder;
        } else {
            KbCommentItemBinding binding = KbCommentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            CommentViewHolder holder = new CommentViewHolder(binding);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        KbComment comment = card.images.get(position);
        // Hidden on every bind so a recycled row never shows a picker left open for another
        // comment.
        holder.colorPicker.setVisibility(View.GONE);

        // A color of 0 is treated as unset and shown as black.
        if (comment.color != 0) {
            holder.colorDot.setColorFilter(comment.color);
        } else {
            int color = ContextCompat.getColor(host.getActivity(), android.R.color.black);
            holder.colorDot.setColorFilter(color);
        }

        holder.editText.setText(comment.content);

        // Any lastModified below this constant, including 0, is displayed as the constant itself,
        // so the shown time never goes below it.
        if (comment.lastModified < 1672531200000L) {
            holder.timeText.setText(dateFormat.format(new Date(1672531200000L)));
        } else {
            holder.timeText.setText(dateFormat.format(new Date(comment.lastModified)));
        }

        // One-shot: reset after the first matching bind.
        if (this.pendingFocusPosition == position) {
            holder.editText.requestFocus();
            pendingFocusPosition = -1;
        }
    }

    @Override
    public int getItemCount() {
        if (null == this.card || null == card.images) {
            return 0;
        }

        return card.images.size();
    }

    /**
     * Must run on the UI thread because it notifies the adapter.
     */
    private void applyComments(KbCard card, List<KbComment> comments) {
        this.card = card;
        this.card.images = comments;
        notifyDataSetChanged();
    }

    private  void loadComments(KbCard card) {
        List<KbComment> comments = AppDbManager.getDb().kbCommentDao().getByCardId(card.cardId);
        host.getActivity().runOnUiThread(() -> {
            if (requestedCard == card) {
                applyComments(card, comments);
            }
        });
    }


    public void setCard(KbCard src) {
        // Recorded before branching, so a pending load for an earlier card is dropped even when
        // src is null or already loaded.
        this.requestedCard = src;
        if (null == src) {
            this.card = null;
            notifyDataSetChanged();
        } else {
            if (null == src.images) {
                // card的comments未加载，开始加载
                BackgroundExecutor.getInstance().execute(() -> loadComments(src));
            } else {
                this.card = src;
                notifyDataSetChanged();
            }
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public EditText editText;
        public TextView timeText;
        public ImageView menuButton;
        public ColorPicker colorPicker;
        public ImageView colorDot;

        public CommentViewHolder(KbCommentItemBinding binding) {
            super(binding.getRoot());
            colorDot = binding.actionIcon;
            editText = binding.editText;
            timeText = binding.dateText;
            colorPicker = binding.colorPicker;
            menuButton = binding.avatar;
            setupListeners();
        }

        public CommentViewHolder(KbCommentItemCompactBinding binding) {
            super(binding.getRoot());
            colorDot = binding.actionIcon;
            editText = binding.editText;
            timeText = binding.dateText;
            colorPicker = binding.colorPicker;
            menuButton = binding.avatar;
            setupListeners();
        }

        /**
         * Each listener looks up its comment by getLayoutPosition when the event fires, so a
         * recycled holder acts on the row it currently shows.
         */
        public final void setupListeners() {
            // 监听编辑文本变化
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is not written back, so clearing the field leaves the comment's
                    // previous content in memory.
                    if (!TextUtils.isEmpty(s)) {
                        KbComment comment = card.images.get(getLayoutPosition());
                        comment.content = s.toString();
                    }

                }
            });

            // Stays hidden until menu item 0 is chosen.
            colorPicker.setVisibility(View.GONE);
            colorPicker.setColorList(ColorPalettes.getVividColors(host.getActivity()));
            colorPicker.setOnSelectListener(new ColorPicker.OnColorSelectListener() {
                @Override
                public void onColorSelected(int pickerColor) {
                    KbComment comment = card.images.get(getLayoutPosition());
                    // The new color is stored only on the in-memory comment here.
                    comment.color = pickerColor;
                    applyColor(comment);
                    colorPicker.setVisibility(View.GONE);
                }
            });

            // 菜单按钮点击
            menuButton.setOnClickListener(this::showMenu);
        }

        public final void showMenu(View anchor) {
            // The keyboard is hidden before the popup opens.
            Utilities.hideKeyboardFromView(editText);

            ActionPopupMenu.MenuItem2[] menuItems = {
                    new ActionPopupMenu.MenuItem2(0, R.drawable.ic_jimo_brush, host.getActivity().getResources().getString(R.string.action_change_color)),
                    new ActionPopupMenu.MenuItem2(1, R.drawable.delete_16px, host.getActivity().getResources().getString(R.string.action_delete), true)
            };

            ActionPopupMenu menu = new ActionPopupMenu(anchor, menuItems);

            menu.show(new ActionPopupMenu.MenuListener() {
                @Override
                public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                    // The comment is captured when the item is chosen, before the background
                    // delete starts.
                    KbComment comment = card.images.get(getLayoutPosition());

                    switch (item.itemId) {
                        case 0: // 颜色选择
                            colorPicker.setVisibility(View.VISIBLE);
                            editText.requestFocus();
                            break;
                        case 1: // 删除
                            BackgroundExecutor.getInstance().execute(() -> deleteComment(comment));
                            break;
                    }
                }

                private void deleteComment(KbComment comment) {
                    AppDbManager.deleteKbComment(comment);
                    host.getActivity().runOnUiThread(() -> removeCommentFromList(comment));
                }

                private void removeCommentFromList(KbComment comment) {
                    // The comment's current index is looked up on the UI thread after the delete,
                    // and the same index is used for both the removal and the notification.
                    int index = card.images.indexOf(comment);
                    if (index < 0) {
                        return;
                    }
                    // Only reached when the comment is still in the list, so a second delete of
                    // the same comment changes neither the count nor the list.
                    card.commentCount--;
                    card.images.remove(index);
                    notifyItemRemoved(index);
                }
            });
        }

        /**
         * A zero color leaves the dot's current filter unchanged.
         */
        public final void applyColor(KbComment comment) {
            if (comment.color != 0) {
                colorDot.setColorFilter(comment.color);
            }
        }
    }


    // Adapter中的事件监听器
    public interface CommentEventListener {
    }
}
