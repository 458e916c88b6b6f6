package com.selnoza.supermemory.common;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.HelpBottomDialogBinding;
import com.selnoza.supermemory.databinding.HelpItemBinding;

import h4.Analytics;

import j4.WeChatPayHelper;

import java.util.ArrayList;
import java.util.List;

import l3.AppUtils;
import app.util.Logger;

import w2.ToastUtils;

public class HelpBottomDialog extends BottomDialogFragmentBase {
    /**
     * An empty title hides that entry's title view. The content may carry link spans.
     */
    public static class HelpItem {
        public String title;
        public SpannableString content;

        public HelpItem(String title, SpannableString content) {
            this.title = title;
            this.content = content;
        }
    }

    public HelpBottomDialogBinding binding;
    /**
     * Stays an empty list with the no-argument constructor, so the adapter then shows no rows.
     */
    public List<HelpItem> items = new ArrayList<>();
    public TextView titleView;
    public RecyclerView recyclerView;
    public String title = "";
    public boolean showCopyButton = true;

    public HelpBottomDialog(List<HelpItem> items) {
        this.items = items;
    }

    public static List<HelpItem> getItems(HelpBottomDialog thisObj) {
        return thisObj.items;
    }

    public HelpBottomDialog() {
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Copies whatever text the view shows at click time, with a null clip label.
     */
    private void onCopyClicked(TextView tvKefuWechat, View _v) {
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, tvKefuWechat.getText());
        clipboard.setPrimaryClip(clip);  // 设置到剪贴板

        showWechatFollowDialog();
    }

    /**
     * Tapping the id text or the bottom row triggers the same copy as the button.
     */
    public static void forwardClickFromWechatText(Button copyButton, View v) {
        copyButton.performClick();
    }

    public static void forwardClickFromBottomLayout(Button copyButton, View v) {
        copyButton.performClick();
    }

    public HelpBottomDialog setShowCopyButton(boolean value) {
        showCopyButton = value;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the dialog places the returned root itself.
        binding = HelpBottomDialogBinding.inflate(inflater, container, false);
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

        // getDialog() returns null when the fragment is not shown as a dialog, and the sizing is
        // then skipped.
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            Point screenSize = AppUtils.getScreenSize(requireActivity());
            // A MATCH_PARENT sheet height with a peek equal to the screen height opens the sheet
            // fully expanded. The cast requires the dialog to be a BottomSheetDialog.
            bottomSheet.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            BottomSheetBehavior<?> bottomSheetBehavior = ((BottomSheetDialog) dialog).getBehavior();
            bottomSheetBehavior.setPeekHeight(screenSize.y, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_MyApp_BottomSheet);

        titleView = binding.titleText;

        // With an empty title, the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        binding.closeButton.setOnClickListener(this::onCloseClicked); //按下关闭按钮
        View bottomLayout = binding.bottomLayout;
        TextView tvKefuWechat = binding.wechatIdText;
        Button copyButton = binding.copyButton;
        // The lambdas capture the bound views, so each listener acts on the views of this view
        // instance.
        copyButton.setOnClickListener(v -> onCopyClicked(tvKefuWechat, v)); //拷贝到剪贴板
        tvKefuWechat.setOnClickListener(v -> forwardClickFromWechatText(copyButton, v));
        bottomLayout.setOnClickListener(v -> forwardClickFromBottomLayout(copyButton, v));

        // Hides the whole copy row, including its click forwarding, when showCopyButton is false.
        bottomLayout.setVisibility(showCopyButton?View.VISIBLE:View.GONE);

        recyclerView = binding.helpList; //帮助条目的清单
        LinearLayoutManager inventoryLayoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(inventoryLayoutManager); //该Recycler的布局管理器
        HelpAdapter adapter = new HelpAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If super.show throws, the exception is logged and no event is sent. For example, the
            // tag "Login" logs "HelpBottomDialogLogin"; an empty tag logs nothing.
            super.show(manager, tag);

            if (!TextUtils.isEmpty(tag)) {
                Analytics.logEvent(MyApp.sContext, "HelpBottomDialog" + tag);
            }
        } catch (Exception e) {
            Logger.exception("HelpBottomDialog", "show: failed", e);
        }
    }

    /**
     * A raw Adapter, so onBindViewHolder must cast. The cast holds because onCreateViewHolder
     * returns only HelpViewHolder.
     */
    public class HelpAdapter extends RecyclerView.Adapter {
        public class HelpViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;

            public HelpViewHolder(HelpItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.titleView = itemBinding.itemTitle;
                this.contentView = itemBinding.itemContent;
            }
        }

        public HelpAdapter() {
        }

        @Override
        public int getItemCount() {
            // Reads the dialog's current list on each call rather than a copy taken at creation.
            return getItems(HelpBottomDialog.this).size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((HelpAdapter.HelpViewHolder) holder, position);
        }

        public void bindItem(final @NonNull HelpViewHolder holder, int index) {
            final HelpItem helpItem = getItems(HelpBottomDialog.this).get(index);

            if (TextUtils.isEmpty(helpItem.title)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(helpItem.title);
            }

            holder.contentView.setText(helpItem.content);
            // Needed for the link spans in the content to respond to taps.
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public @NonNull
        HelpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            HelpItemBinding itemBinding = HelpItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new HelpViewHolder(itemBinding);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 当前对话框
     */
    public HelpBottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 弹出公众号对话框
     */
    public final void showWechatFollowDialog() {
        // Without the app installed, only a 2000 ms toast is shown and the dialog is skipped.
        boolean success = WeChatPayHelper.getInstance(MyApp.sContext).isWeChatInstalled();

        if (!success) {
            ToastUtils.show(requireActivity(), "已复制公众号到剪贴板", 2000);
            return;
        }

        // Built on the dialog's root view, with HTML text converted by AppUtils.fromHtml and the
        // confirm label taken from resources.
        ConfirmDialog.show(binding.getRoot(), "关注公众号",
                AppUtils.fromHtml("<p>已复制公众号到剪贴板。</p><p>请前往微信直接粘贴搜索即可。</p>"), getResources().getString(R.string.jump_to_wechat),
                null, new ConfirmDialog.ConfirmDialogListener() { //公众号的对话框

                    @Override
                    public void onCancel() {
                        //取消
                    }

                    //跳转到微信以关注公众号
                    @Override
                    public void onConfirm() {
                        // A failure to start the activity, such as no handler for the URI, is
                        // caught and logged, and the app stays put.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("weixin://"); //打开微信
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.error("HelpBottomDialog", "jumpToWechat: failed with " + e);
                        }
                    }
                });
    }
}
