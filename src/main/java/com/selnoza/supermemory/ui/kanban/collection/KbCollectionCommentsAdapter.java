/*
 * Binds a card's comment attachments to editable rows in a RecyclerView, using a compact or full
 * layout chosen at construction. setCollection either uses attachments already on the card or
 * loads them on a background thread and posts them back to the main thread. requestedCollection
 * lets it drop results for a card that is no longer the latest request. Typing writes straight
 * into the model entry at the row's position. Saving to the database runs on a background thread
 * when a color is picked and, in the full layout, when the input loses focus.
 */
package com.selnoza.supermemory.ui.kanban.collection;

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

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.common.XCEditText;
import com.selnoza.supermemory.databinding.KbCommentItemBinding;
import com.selnoza.supermemory.databinding.KbCommentItemCompactBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;

import data.AppDatabase;
import data.CardAttachment;
import data.KbCard;

import palette.ColorPalette;

import session.PopupMenu2;

public class KbCollectionCommentsAdapter extends RecyclerView.Adapter<KbCollectionCommentsAdapter.CommentViewHolder> {
    /**
     * The card whose attachments are shown. When it is null, or its attachments are null, there
     * are zero rows.
     */
    public KbCard collection;
    /**
     * The latest card passed to setCollection; an async load for any other card is dropped.
     */
    private KbCard requestedCollection;
    /**
     * Set in onAttachedToRecyclerView. Binding, holder setup and the menu all read its context, so
     * the adapter must be attached before rows are made.
     */
    public RecyclerView recyclerView;
    public boolean compact;
    /**
     * The row to focus on its next full bind, or -1 for none; it is reset once used.
     */
    public int pendingFocusPosition = -1;
    /**
     * Uses the device's default locale and time zone, since no other is passed.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d  HH:mm");
    public interface OnCommentDeleteListener {
        void onCommentDeleted(CardAttachment comment);
    }

    public OnCommentDeleteListener deleteListener;


    private static void persistComment(final CardAttachment comment) {
        AppDatabase.saveAttachment(comment);
    }

    private void applyComments(final KbCard collection, List<CardAttachment> cs) {
        // Example: setCollection(A) starts a load, then setCollection(B) runs. When A's rows
        // arrive, A != B, so they are discarded and B stays shown.
        if (collection != requestedCollection) {
            return;
        }
        this.collection = collection;
        // The loaded list is stored on the card itself, so a later setCollection with the same
        // card takes the direct path.
        this.collection.attachments = cs;
        notifyDataSetChanged();
    }

    private void loadComments(final KbCard collection) {
        // Runs on the background executor; only the apply step is posted to the main thread, where
        // the adapter may notify.
        List<CardAttachment> cs = AppDatabase.getDatabase().attachmentDao().findByCardId(collection.cardId);

        new Handler(Looper.getMainLooper()).post(() -> {
            applyComments(collection, cs);
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public KbCollectionCommentsAdapter(boolean compact, OnCommentDeleteListener deleteListener) {
        this.compact = compact;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (compact) {
            KbCommentItemCompactBinding binding = KbCommentItemCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CommentViewHolder(binding);
        } else {
            KbCommentItemBinding binding = KbCommentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CommentViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                // Payload 1 comes from validateNonEmpty. It focuses the row and puts the cursor at
                // the end of the text without rebinding; any other payload falls back to a full
                // bind.
                if ((int) payloads.get(i) == 1) {
                    holder.contentInput.requestFocus();
                    holder.contentInput.setSelection(holder.contentInput.getText().length());
                    holder.contentInput.showClearIcon();
                } else {
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CardAttachment comment = collection.attachments.get(position);

        // Holders are reused, so every bind hides a picker that was left open for another comment.
        holder.colorPicker.setVisibility(View.GONE);

        // 设置颜色图标
        if (comment.color != 0) {
            holder.colorIcon.setColorFilter(comment.color);
        } else {
            int bgColor = ContextCompat.getColor(recyclerView.getContext(), R.color.dark_gray);
            holder.colorIcon.setColorFilter(bgColor);
        }

        // 设置内容
        holder.contentInput.setText(comment.content);

        // 设置时间
        if(comment.createdAt < 1672531200000l) {
            // 早于 2023-01-01 00:00:00 (UTC) 的时间按该时间显示
            long val = 1672531200000l;
            holder.timeText.setText(dateFormat.format(new Date(val)));
        } else {
            holder.timeText.setText(dateFormat.format(new Date(comment.createdAt)));
        }

        // Covers the case where the focus payload is not delivered and the row gets a full bind
        // instead. Resetting to -1 stops later rebinds from taking focus again.
        if (pendingFocusPosition == position) {
            // 请求输入框获得焦点
            holder.contentInput.requestFocus();
            pendingFocusPosition = -1;
        }
    }

    /**
     * Both constructors end in setupListeners. Only the full layout also saves when the input
     * loses focus and clears the input's drawables on each edit.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorIcon;
        public ImageView colorButton;
        public XCEditText contentInput;
        public TextView timeText;
        public ColorPicker colorPicker;
        // 供菜单监听器访问所属的适配器
        final KbCollectionCommentsAdapter adapter = KbCollectionCommentsAdapter.this;

        // 文本监听器：在afterTextChanged中直接更新model的value
        private class CommentTextWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All text, empty text included, is written back, so a field cleared in the UI is
                // also empty in the model.
                if (s != null) {
                    // 直接更新model的value，确保在输入过程中持续跟随
                    collection.attachments.get(getLayoutPosition()).content = s.toString();
                }
            }
        }

        public CommentViewHolder(@NonNull KbCommentItemCompactBinding binding) {
            super(binding.getRoot());
            colorIcon = binding.colorIcon;
            contentInput = binding.contentInput;
            timeText = binding.timeText;
            colorPicker = binding.colorPicker;
            colorButton = binding.colorButton;
            setupListeners();
        }

        public CommentViewHolder(@NonNull KbCommentItemBinding binding) {
            super(binding.getRoot());

            colorIcon = binding.colorIcon;
            contentInput = binding.contentInput;
            contentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    contentInput.clearDrawables();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    int pos = getLayoutPosition();
                    // NO_POSITION means the holder is no longer tied to a row, so there is no
                    // entry to save.
                    if(!b && collection != null && pos != RecyclerView.NO_POSITION) {
                        CardAttachment ct = collection.attachments.get(pos);
                        saveCommentInBackground(ct);
                    }
                }
            });

            timeText = binding.timeText;
            colorPicker = binding.colorPicker;
            colorButton = binding.colorButton;
            setupListeners();
        }

        /**
         * Called last in each constructor, after contentInput, colorPicker and colorButton are
         * assigned, because it uses all three.
         */
        public final void setupListeners() {
            // 输入框文本变化监听
            contentInput.addTextChangedListener(new CommentTextWatcher());

            colorPicker.setVisibility(View.GONE);
            colorPicker.setColorList(ColorPalette.colorsFor(recyclerView.getContext()));
            colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
                @Override
                public void onSelect(int color) {
                    CardAttachment ct = collection.attachments.get(getLayoutPosition());
                    // Picking the color already set does nothing, so the picker stays open.
                    if(color != ct.color) {
                        ct.color = color;
                        // Updates the icon right away without a full rebind; applyColorFilter only
                        // acts on nonzero colors.
                        applyColorFilter(ct);
                        colorPicker.setVisibility(View.GONE);
                        saveCommentInBackground(ct);
                    }
                }
            });

            colorButton.setOnClickListener(v -> {
                showMenu(v);
            });
        }

        public final void applyColorFilter(CardAttachment ct) {
            if (ct.color != 0) {
                colorIcon.setColorFilter(ct.color);
            }
        }

        private void showMenu(View v) {
            // Items 0 and 1 are the ids CommentMenuListener switches on. That listener gets this
            // holder so it can reach the row's position and the adapter.
            AppUtils.hideKeyboard(contentInput);
            PopupMenu2.OptionItem[] mns = {
                    new PopupMenu2.OptionItem(0, 2131231023, recyclerView.getContext().getResources().getString(R.string.color)),
                    new PopupMenu2.OptionItem(1, 2131232017, recyclerView.getContext().getResources().getString(R.string.kb_delete_comment), true)
            };
            PopupMenu2 popupMenu = new PopupMenu2(v, mns);
            popupMenu.setOnMenuListener(new CommentMenuListener(this));
        }
    }

    /**
     * The same object stays shared with the row, so typing keeps changing it until the next save.
     */
    public final void saveCommentInBackground(final CardAttachment comment) {
        // 使用后台线程保存数据
        BackgroundExecutor.getInstance().execute(() -> persistComment(comment));
    }

    /**
     * Null clears the list. A card without loaded attachments starts a background load, and the
     * previous collection stays shown until the load arrives. A card with attachments is shown at
     * once.
     */
    public void setCollection(final KbCard collection) {
        requestedCollection = collection;
        if(collection == null) {
            this.collection = null;
            notifyDataSetChanged();
        } else if(collection.attachments == null) {
            BackgroundExecutor.getInstance().execute(() -> {
                loadComments(collection);
            });
        } else {
            this.collection = collection;
            notifyDataSetChanged();
        }
    }

    // 检查所有评论是否非空
    public boolean validateNonEmpty() {
        // Needs a non-null collection with loaded attachments. Example: contents "a", "", "b" set
        // pendingFocusPosition to 1, send payload 1 to row 1 and return false. Only the first
        // blank entry, null or empty, is flagged.
        for (int i = 0; i < collection.attachments.size(); i++) {
            if (TextUtils.isEmpty(collection.attachments.get(i).content)) {
                pendingFocusPosition = i;
                notifyItemChanged(i, 1);
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // Returns zero while attachments are still loading, so the list stays empty until
        // applyComments notifies.
        return collection != null && collection.attachments != null ? collection.attachments.size() : 0;
    }
}
