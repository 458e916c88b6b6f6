/*
 * Finishes a full-size card once AsyncLayoutInflater has built its layout. The new view replaces
 * the holder's scroll view content, and a KanbanCardHolder is created around it. The card is then
 * bound with a CardActionCallbacks that reads this object's adapter, card and positions, and the
 * view is tagged for drag-and-drop.
 */
package com.selnoza.supermemory.java.ui.kanban;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import app.account.ViewBindingHelper;
import app.database.migration.KbCard;

public class InflateCallback implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final CardsAdapter.CardViewHolder holder;
    public final KbCard card;
    public final int position;
    public final int changedPosition;
    public final CardsAdapter adapter;

    public InflateCallback(CardsAdapter adapter, CardsAdapter.CardViewHolder holder, KbCard card, int position, int changedPosition) {
        this.holder = holder;
        this.card = card;
        this.position = position;
        this.changedPosition = changedPosition;
        this.adapter = adapter;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        // Clearing first leaves a single card view in the container when a recycled holder is
        // inflated into again.
        holder.scrollView.removeAllViews();
        holder.scrollView.addView(view);
        holder.cardHolder = new KanbanCardHolder(adapter.host, view, true);
        holder.cardHolder.setCheckboxVisibility(View.VISIBLE);
        // adapter.dragActive is read when inflation finishes, so changing it affects only cards
        // inflated afterwards.
        if (adapter.dragActive) {
            holder.cardHolder.setCheckContainerVisibility(View.GONE);
            holder.cardHolder.setTimerVisibility(View.VISIBLE);
        } else {
            holder.cardHolder.setCheckContainerVisibility(View.VISIBLE);
            holder.cardHolder.setTimerVisibility(View.GONE);
        }
        holder.cardHolder.bind(card, new CardActionCallbacks(this));
        // The tag lets the adapter's drag callbacks get the card and RecyclerView back from the
        // view.
        ViewBindingHelper.bindView(holder.cardHolder.getItemView(), new ViewBindingHelper.BindingInfo(card, adapter.recyclerView));
    }
}
