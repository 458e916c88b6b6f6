/*
 * Shows one kanban card as a compact row with its title, frame colour with readable text colour,
 * and a progress bar. A click loads the card's comments, images and checklists on a background
 * thread, then posts back to the row's view to open the card editor dialog. The editor's result
 * comes back through the host's fragment manager under a fixed request key, and either refreshes
 * the row or passes the card id to the listener. bind must run before updateProgress, which reads
 * the card field.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentResultListener;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2;

import app.account.PermissionRequester;
import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ThrottledClickListener;

public class KbCardMiniViewHolder {
    public KbCard card;
    public PermissionRequester host;
    /**
     * May be null; each use checks it first.
     */
    public CardItemListener listener;

    public View itemView;
    public CardView cardView;
    public TextView titleView;
    public ProgressBar progressBar;

    /**
     * The three child views are looked up once here, so the layout passed in must contain all of
     * them.
     */
    public KbCardMiniViewHolder(PermissionRequester host, @NonNull View itemView, CardItemListener listener) {
        this.host = host;
        this.listener = listener;

        this.itemView = itemView;
        cardView = itemView.findViewById(R.id.card_view);
        titleView = itemView.findViewById(R.id.frame_title);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }

    public void bind(KbCard card) {
        this.card = card;
        titleView.setText(card.name);
        // updateProgress reads the card field, so the assignment above must come before it.
        updateProgress();
        titleView.setBackgroundColor(card.frameColor);
        titleView.setTextColor(Utilities.contrastTextColor(card.frameColor));

        itemView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The row holds the card alone; the editor works on its labels and each checklist's
                // items, so they are loaded (as a full row loads them) before it opens.
                BackgroundExecutor.getInstance().execute(() -> {
                    KbCard loaded = AppDbManager.getKbCard(card.cardId);
                    // Only these three fields are copied onto the existing card object, so the
                    // instance held here and captured by the result listener is the one the editor
                    // gets.
                    card.comments = loaded.comments;
                    card.images = loaded.images;
                    card.checklists = loaded.checklists;
                    // The load runs off the main thread, so showing the dialog is posted back to
                    // the view's thread.
                    itemView.post(() -> openEditor(card));
                });
            }
        });
        if (listener != null) {
            listener.onBound();
        }
    }

    private void openEditor(KbCard card) {
                KbCardEditor2 editor = KbCardEditor2.newInstance(card, false);
                editor.show(host.getHostFragmentManager(), "CardListItemMini");
                // Registering again under the same key replaces the earlier listener, so repeated
                // clicks do not stack handlers, and the owner's lifecycle limits when results are
                // delivered.
                host.getHostFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey",
                        host.getLifecycleOwner(), new FragmentResultListener() {
                            @Override
                            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                                // A missing action yields -1, which matches no case, so nothing
                                // changes.
                                int action = result.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                                switch (action) {
                                    // card was edited: show its new title and progress
                                    case 2:
                                        titleView.setText(card.name);
                                        updateProgress();
                                        break;

                                    // card leaves this list
                                    case 3:
                                    case 4:
                                        if (listener != null) {
                                            // Uses the card captured when the editor opened, like
                                            // the title refresh above, even if a later bind
                                            // replaced the holder's current card.
                                            listener.onCardMoveRequested(card.cardId);
                                        }
                                        break;
                                }
                            }
                        });
    }

    public interface CardItemListener {
        void onBound();
        void onCardMoveRequested(long cardId);
    }

    public View getItemView() {
        return itemView;
    }

    public final void updateProgress() {
        // A status of 1 shows 100 regardless of the checklist counts.
        if (card.status == 1) {
            progressBar.setProgress(100, true);
        } else if (card.listCount == 0) {
            progressBar.setProgress(0, true);
        } else {
            // The float result is truncated, so for example 2 done of 3 gives 66.67 and shows 66.
            int percentComplete = (int)(((float)card.listDoneCount / (float) card.listCount) * 100.0f);
            progressBar.setProgress(percentComplete, true);
        }
    }

}
