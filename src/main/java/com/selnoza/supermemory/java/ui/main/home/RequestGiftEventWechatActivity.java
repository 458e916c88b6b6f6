/*
 * Screen that explains how to redeem membership through a messaging app's official account after
 * posting a review, and offers a button that launches that app. onCreate fills the subtitle with
 * buildInstructionText and connects the confirm button to openWechat. The close button and system
 * back both finish the screen with a reverse fade.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivitiyRequestGiftEventWechatBinding;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.util.Utilities;

import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

public class RequestGiftEventWechatActivity extends BaseActivity {
    public ActivitiyRequestGiftEventWechatBinding binding;

    public ImageButton backButton;
    public AppCompatButton confirmButton;
    public TextView contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitiyRequestGiftEventWechatBinding.inflate(getLayoutInflater());
        ConstraintLayout rootView = binding.getRoot();

        backButton = binding.closeButton;
        backButton.setOnClickListener(view -> onBackClicked(view));
        contentText = binding.subtitleText;
        contentText.setText(buildInstructionText());
        confirmButton = binding.confirmButton;
        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                openWechat();
            }
        });

        setContentView(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBackClicked(final View view) {
        closeWithTransition();
    }

    /**
     * Finishes and applies the reverse fade; used by the close button and by system back.
     */
    private void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.fade_in_animRev, R.anim.fade_out_anim_Rev);
    }

    @Override
    public void onCreateContinue(final Bundle savedInstanceState) {

    }

    @Override
    public void onNewBackPressed() {
        closeWithTransition();
    }

    /**
     * Appends HTML fragments one at a time through Utilities.appendHtml. First comes a bold line
     * asking users who already posted a review to redeem membership, then a blank line. Next are
     * two account names to search, separated by an "or" line, and two more line breaks. Last is
     * the instruction to use the account's menu and provide a review screenshot and login ID. The
     * result is wrapped in a SpannableString.
     */
    public final Spanned buildInstructionText() {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        String html = "<p><b>如果您已经发布评论</b>，请通过如下方式兑换会员：</p>";
        Utilities.appendHtml(builder, html, false);

        html = "<p><br/></p>";
        Utilities.appendHtml(builder, html, false);

        html = "<p>搜索<b>微信公众号</b></p>";
        Utilities.appendHtml(builder, html, false);

        html = "<h2>有个计划APP</h2>";
        Utilities.appendHtml(builder, html, false);

        html = "<p>或者</p>";
        Utilities.appendHtml(builder, html, false);

        html = "<h2>SampleStudioOfficial</h2>";
        Utilities.appendHtml(builder, html, false);

        html = "<p><br/><br/></p>";
        Utilities.appendHtml(builder, html, false);

        html = "<p>通过公众号内的菜单<b>兑换会员</b>，提供<b>评论截图</b>和<b>登录号</b>即可。</p>";
        Utilities.appendHtml(builder, html, false);

        return new SpannableString(builder);
    }

    public final void openWechat() {
        try {
            // Opens the app's launcher screen through the explicit component com.tencent.mm with
            // class com.tencent.mm.ui.LauncherUI, using the MAIN action and the LAUNCHER category.
            Intent intent = new Intent("android.intent.action.MAIN");
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui" +
                    ".LauncherUI");
            intent.addCategory("android.intent.category.LAUNCHER");
            //instructs the system to place the Activity in a new Task
            // before it is started.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            // If the app is not installed, startActivity throws ActivityNotFoundException; this
            // and any other failure show a 4000 ms toast asking the user to contact customer
            // support.
            SimpleDialog.showToast(RequestGiftEventWechatActivity.this,
                    "请联系客服获得帮助。",
                    4000);
        }
    }
}
