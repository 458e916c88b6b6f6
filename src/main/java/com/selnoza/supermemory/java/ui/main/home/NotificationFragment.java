/*
 * Shows a one-line notification banner, hidden until there is something to say. On resume it posts
 * checkNotificationState, which reads AppConfig and picks at most one prompt in a fixed order:
 * membership expiry, a backup promotion, a free-membership offer, then a feedback reply. A message
 * pushed into the activity-scoped NotificationViewModel is shown through the observer instead.
 * actionType records what a tap on the message does and snoozeType what a tap on the snooze text
 * does; both paths write AppConfig timestamps that gate when the same prompt can show again, then
 * hide the banner.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.databinding.FragmentNotificationBinding;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import app.util.Logger;
import app.util.Utilities;

import config.AppConfig;

public class NotificationFragment extends Fragment {
    public FragmentNotificationBinding binding = null;
    /**
     * 0 none, 1 backup, 2 renew membership, 3 feedback reply, 4 free-membership offer, 5 ViewModel
     * message; performAction has branches only for 1, 2, 3 and 5.
     */
    public int actionType = 0;
    /**
     * 0 means nothing to snooze; -1, -2 and -3 pick which AppConfig timestamp snooze pushes
     * forward.
     */
    public int snoozeType = 0;
    public NotificationViewModel viewModel;
    public TextView messageView;
    public TextView snoozeView;

    /**
     * Runs posted from onResume, when the fragment may already be detached, so it stops when there
     * is no context.
     */
    private void refreshIfAttached() {
        if (getContext() == null) return;


        checkNotificationState();
    }

    private void onSnoozeClicked(View v) {
        snooze();
    }

    private void onMessageClicked(View v) {
        performAction();
    }

    /**
     * A tap anywhere on the banner behaves like a tap on the message.
     */
    private void onRootClicked(View v) {
        messageView.performClick();
    }

    public final void checkNotificationState() {
        if (binding == null) return;

        long now = Utilities.currentTimeMillis();
        // Nothing is shown within the first half hour after install
        if (AppConfig.getInstallTime() == 0 ||
                now - AppConfig.getInstallTime() <= 1800000L) {
            // A zero install time also lands here, so nothing shows before an install time is
            // recorded.
            return;
        }

        // Starts from a hidden banner with no snooze and no action, so the banner stays hidden
        // when no branch below matches.
        setBannerVisible(false);
        snoozeView.setVisibility(View.GONE);
        actionType = 0;
        snoozeType = 0;

        // At most once a day
        if (now - AppConfig.getNotificationVipExpLastPromptTime() >= 86400000L &&
                AppConfig.isLoggedIn() &&
                AppConfig.getMembershipExp() > 0) {
            // Time since membership expiry: zero or positive once it has expired, negative before.
            // Example: expiry two days away gives -172800000, which falls inside the one-week
            // window below.
            long remaining = AppConfig.getTimeSinceMembershipExp();
            if (remaining >= 0) {
                messageView.setText(Utilities.toSpanned("您的会员服务已经到期，<b>点这里</b>续费。"));
                actionType = 2;
                snoozeType = -2;
                setBannerVisible(true);
                return;
            }

            // Within one week
            if (remaining < 0 && remaining > -604800000L){
                messageView.setText(Utilities.toSpanned("您的会员服务即将到期，<b>点这里</b>续费。"));
                actionType = 2;
                snoozeType = -2;
                setBannerVisible(true);
                return;
            }
        }

        // Shown to logged-out users or to valid members once its stored time is at least a day
        // old; it and the gift offer are the only prompts that show the snooze text.
        if (now - AppConfig.getNotificationBackupOrDefault() >= 86400000L &&
                (!AppConfig.isLoggedIn() || AppConfig.isMembershipValid())) {
            messageView.setText(Utilities.toSpanned("会员可享数据备份多端同步，<b>点这里</b>查看。"));
            snoozeView.setVisibility(View.VISIBLE);
            actionType = 1;
            snoozeType = -1;
            setBannerVisible(true);
            return;
        }

        // Only for non-lifetime members, more than eight hours after install, while the stored
        // prompt time is not positive.
        if (!AppConfig.isLifetimeMember() &&
                AppConfig.isInstalledOver8Hours() &&
                AppConfig.getLastTimePromptGiftEvent() <= 0) {
            messageView.setText(Utilities.toSpanned("邀您免费领会员，前往<b>设置</b>查看。"));
            snoozeView.setVisibility(View.VISIBLE);
            actionType = 4;
            snoozeType = -3;
            setBannerVisible(true);
            return;
        }

        // Has no snooze and is checked last, so any earlier prompt takes its place.
        if (AppConfig.isLoggedIn() && AppConfig.isChatReplyDone()) {
            messageView.setText(Utilities.toSpanned("您的反馈有新的回复。<b>点这里</b>查看。"));
            actionType = 3;
            snoozeType = 0;
            setBannerVisible(true);
        }
    }

    /**
     * ViewModel messages use actionType 5, so a tap is reported back through the ViewModel as
     * Clicked.
     */
    public final void displayMessage(NotificationViewModel.Message2 message) {
        messageView.setText(Utilities.toSpanned(message.text));
        actionType = 5;
        snoozeType = 0;
        snoozeView.setVisibility(View.GONE);
        setBannerVisible(true);
    }

    public final void setBannerVisible(boolean show) {
        if (binding == null) return;
        binding.getRoot().setVisibility(show ? View.VISIBLE : View.GONE);
        Logger.debug("NotificationFragment", "showNotification: " + show);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentNotificationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With binding null, checkNotificationState and setBannerVisible return early until a new
        // view is created.
        binding = null;
        messageView = null;
        snoozeView = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (binding != null) {
            long now = Utilities.currentTimeMillis();
            // Skipped within three seconds of the install time; the refresh is posted to the root
            // view, so it runs later on the main thread.
            if (now - AppConfig.getInstallTime() > 3000L) {
                binding.getRoot().post(this::refreshIfAttached);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner starts hidden and appears only through setBannerVisible(true).
        view.setVisibility(View.GONE);

        // Hides the banner and then runs performAction, which for action types 1 to 3 also opens
        // the target screen and stamps the same time as a tap on the message.
        binding.closeIcon.setOnClickListener(v -> onPrimaryClicked(view, v));
        ImageView icon = binding.iconView;
        snoozeView = binding.titleText;
        snoozeView.setVisibility(View.GONE);
        snoozeView.setOnClickListener(this::onSnoozeClicked);

        messageView = binding.messageText;
        messageView.setOnClickListener(this::onMessageClicked);

        binding.getRoot().setOnClickListener(this::onRootClicked);

        // Observed with the view's lifecycle owner so updates stop when the view is destroyed; a
        // null message hides the banner.
        viewModel.getMessageLiveData().observe(getViewLifecycleOwner(), new Observer<NotificationViewModel.Message2>() {
            @Override
            public void onChanged(NotificationViewModel.Message2 message) {
                Logger.info("NotificationFragment", "onChanged: message = " + message);
                if (message != null) {
                    displayMessage(message);
                } else {
                    setBannerVisible(false);
                }
            }
        });
    }

    public final void onPrimaryClicked(View view, View v){
        view.setVisibility(View.GONE);
        performAction();
    }

    public final void performAction() {
        switch (actionType) {
            case 1:
                startActivity(new Intent(requireActivity(), BuyVipActivity.class));
                // Stamping the current time keeps the backup prompt away for at least a day
                // through the 24-hour check.
                AppConfig.setNotificationBackup(Utilities.currentTimeMillis());
                break;
            case 2:
                startActivity(new Intent(requireActivity(), BuyVipActivity.class));
                AppConfig.setNotificationVipExpLastPromptTime(Utilities.currentTimeMillis());
                break;
            case 3:
                startActivity(new Intent(requireActivity(), FeedbackActivity.class));
                AppConfig.resetChatReplyState();
                break;
            case 5:
                viewModel.setAction(NotificationViewModel.MessageAction.Clicked);
                break;
            default:
                break;
        }
        setBannerVisible(false);
    }

    public final void snooze() {
        switch (snoozeType) {
            case -1:
                // 4 days
                AppConfig.setNotificationBackup(Utilities.currentTimeMillis() + 345600000L);
                break;
            case -2:
                // 3 days
                AppConfig.setNotificationVipExpLastPromptTime(Utilities.currentTimeMillis() + 259200000L);
                break;
            case -3:
                // 31 days
                AppConfig.setLastTimePromptGiftEvent(Utilities.currentTimeMillis() + 2678400000L);
                break;
            default:
                break;
        }
        setBannerVisible(false);
    }
}
