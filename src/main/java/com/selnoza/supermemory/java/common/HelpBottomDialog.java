package com.selnoza.supermemory.java.common;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnoza.supermemory.databinding.HelpBottomDialogBinding;
import com.selnoza.supermemory.databinding.HelpItemBinding;

import app.util.Logger;
import app.util.Utilities;

import app.widget.SimpleDialog;

import analytics.ScreenTracker;

import wechat.WeChatHelper;

import java.util.ArrayList;
import java.util.List;

public class HelpBottomDialog extends BottomDialogFragmentBase {
    /**
     * One help entry; the body is spanned text so it can carry links.
     */
    public static class HelpItem {
        public String title;
        public SpannableString body;

        public HelpItem(String title, SpannableString body) {
            this.title = title;
            this.body = body;
        }
    }

    public List<HelpItem> items = new ArrayList<>();
    /**
     * Header text; empty keeps whatever the layout already shows.
     */
    public String content = "";
    public boolean showFooter = true;

    public HelpBottomDialogBinding binding;
    public RecyclerView recyclerView;
    public TextView titleView;

    /**
     * Fragments are recreated through a public no-argument constructor, which leaves items as the
     * empty list.
     */
    public HelpBottomDialog() {
    }

    public HelpBottomDialog(List<HelpItem> items) {
        this.items = items;
    }

    /**
     * Returns this so calls can be chained before show.
     */
    public HelpBottomDialog setContent(String content) {
        this.content = content;

        return this;
    }

    public HelpBottomDialog setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;

        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = HelpBottomDialogBinding.inflate(inflater, parent, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // Peek height is set to the full screen height and the sheet to match its parent, so
            // it opens at full height instead of part way.
            Point size = Utilities.getScreenSize(requireActivity());
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            BottomSheetBehavior bottomSheetBehavior = ((BottomSheetDialog) dialog).getBehavior();
            bottomSheetBehavior.setPeekHeight(size.y,true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, 2132017441);

        titleView = binding.messageView;
        if (!TextUtils.isEmpty(content)) {
            titleView.setText(content);
        }

        binding.imageView.setOnClickListener(this::onCloseClicked);

        View contactContainer = binding.container;
        TextView contactAccountView = binding.footerView;

        Button copyButton = binding.actionButton;
        // The footer text and its container forward taps to the copy button, so all three views
        // run the same copy.
        copyButton.setOnClickListener(v -> copyToClipboard(contactAccountView, v));
        contactAccountView.setOnClickListener(v -> forwardClick(copyButton, v));
        contactContainer.setOnClickListener(v -> forwardClickFromView(copyButton, v));

        contactContainer.setVisibility(showFooter ? View.VISIBLE : View.GONE);

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ItemAdapter());
    }

    public static void forwardClickFromView(Button copyButton, View v) {
        copyButton.performClick();
    }

    public static void forwardClick(Button copyButton, View v) {
        copyButton.performClick();
    }

    public final void copyToClipboard(TextView contactAccountView, View v) {
        ClipboardManager clipboardManager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence content = contactAccountView.getText();
        // The clip label is null; only the plain text of the footer view is copied.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));

        showFollowDialog();
    }

    private void showFollowDialog() {
        // When the helper reports the app unavailable, only a 2000 ms toast is shown and no popup.
        if (!WeChatHelper.getInstance(MyApp.context).isWechatAvailable()) {
            SimpleDialog.showToast(requireActivity(), "\u5df2\u590d\u5236\u516c\u4f17\u53f7\u5230\u526a\u8d34\u677f", 2000);
            return;
        }

        YesNoPopup.showSimple(binding.getRoot(),
                "\u5173\u6ce8\u516c\u4f17\u53f7",
                Utilities.toSpanned("<p>\u5df2\u590d\u5236\u516c\u4f17\u53f7\u5230\u526a\u8d34\u677f\u3002</p><p>\u8bf7\u524d\u5f80\u5fae\u4fe1\u76f4\u63a5\u7c98\u8d34\u641c\u7d22\u5373\u53ef\u3002</p>"),
                getResources().getString(2131952446),
                null,
                new YesNoPopup.YesNoCallback() {
                    @Override
                    public void onPrimary() {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri wechatUri = Uri.parse("weixin://");
                            intent.setData(wechatUri);
                            // A missing handler for the scheme raises an exception that is logged
                            // here instead of reaching the caller.
                            startActivity(intent);
                        } catch (Exception ex) {
                            Logger.warn("HelpBottomDialog", "jumpToWechat: failed with " + ex);
                        }
                    }

                    @Override
                    public void onSecondary() {

                    }
                });
    }

    /**
     * A failed show, such as one after the activity has saved its state, is logged rather than
     * rethrown.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);

            // A screen view is recorded only for a non-empty tag, named by appending the tag to
            // the class name.
            if (!TextUtils.isEmpty(tag)) {
                ScreenTracker.trackScreen(MyApp.context, "HelpBottomDialog" + tag);
            }
        } catch (Exception e) {
            Logger.error("HelpBottomDialog", "show: failed", e);
        }
    }

    public final void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Declared with the raw adapter type, so onBindViewHolder receives a plain ViewHolder and
     * casts it back.
     */
    public class ItemAdapter extends RecyclerView.Adapter {
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;

            public ItemViewHolder(HelpItemBinding binding) {
                super(binding.getRoot());

                this.titleView = binding.titleView;
                this.contentView = binding.descriptionView;
            }
        }

        public ItemAdapter() {

        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflate the item layout and wrap it in a ViewHolder
            HelpItemBinding itemBinding = HelpItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemAdapter.ItemViewHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Visibility is set on both branches because holders are recycled and may still carry a
         * hidden or shown title.
         */
        public void bindItem(ItemViewHolder viewHolder, int position) {
            HelpItem item = items.get(position);

            if (TextUtils.isEmpty(item.title)) {
                viewHolder.titleView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(item.title);
            }

            viewHolder.contentView.setText(item.body);
            // Link spans in the body only respond to taps with this movement method set.
            viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
