/*
 * Builds the settings tab: it embeds the shortcut grid as a child fragment, points each icon and
 * label pair at one screen and fills in the app version. Clicks go through click, which starts
 * whatever activity a Target returns at the moment of the click. This lets the account card choose
 * its screen from the login state at that time. onResume redraws the name and membership text each
 * time the tab returns, and onDestroyView drops the binding so it is not used after the view is
 * gone.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentMineBinding;
import com.selnoza.supermemory.java.common.sync.SyncDataActivity;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.login.Login3Activity;
import com.selnoza.supermemory.java.ui.login.VipSignupActivity;
import com.selnoza.supermemory.java.ui.main.home.GiftEventsActivity;
import com.selnoza.supermemory.java.ui.main.home.InviteFriendsActivity;
import com.selnoza.supermemory.java.ui.main.home.ShortcutFragment;
import com.selnoza.supermemory.java.ui.main.home.StatisticsActivity;
import com.selnoza.supermemory.ui.main.home.CommentActivity;

import app.util.Logger;
import app.widget.ThrottledClickListener;
import config.AppConfig;

import java.text.DateFormat;
import java.util.Date;

/**
 * The settings tab: the account card, the membership state, the shortcut grid and one entry for
 * each settings screen.
 */
public class MineFragment extends Fragment {
    public FragmentMineBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After a recreation the child fragment manager restores the existing ShortcutFragment, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(binding.fragmentContainer.getId(), new ShortcutFragment())
                    .commit();
        }

        // Without an account the card leads to the login screen instead of the profile.
        View.OnClickListener accountClick = click(() -> AppConfig.isLoggedIn()
                ? ProfileActivity.class : Login3Activity.class);
        // The card, avatar and name share one listener, so all three open the same screen.
        binding.profileCard.setOnClickListener(accountClick);
        binding.avatarImage.setOnClickListener(accountClick);
        binding.avatarName.setOnClickListener(accountClick);

        // Each icon and its label open the same screen through one shared listener.
        open(binding.crownIcon, binding.crownLabel, BuyVipActivity.class);
        // The call-to-action button has no label partner, so it is wired through click directly.
        binding.ctaButton.setOnClickListener(click(() -> VipSignupActivity.class));
        open(binding.settingsIcon, binding.settingsLabel, SettingsActivity.class);
        open(binding.actionsIcon, binding.actionsLabel, ReminderConfigActivity.class);
        open(binding.historyIcon, binding.historyLabel, SyncDataActivity.class);
        open(binding.statsIcon, binding.statsLabel, StatisticsActivity.class);
        open(binding.shareIcon, binding.shareLabel, FanEventsActivity.class);
        open(binding.favoriteIcon, binding.favoriteLabel, CommentActivity.class);
        open(binding.medalIcon, binding.medalLabel, GiftEventsActivity.class);
        open(binding.trophyIcon, binding.trophyLabel, InviteFriendsActivity.class);
        open(binding.badgeIcon, binding.badgeLabel, ThemeActivity.class);
        open(binding.bottomIcon, binding.bottomLabel, CustomMainNavBarActivity.class);
        // Here the pair is a label and the layout around it.
        open(binding.detailsLabel, binding.detailsLayout, DebugDataActivity.class);
        open(binding.logoutIcon, binding.logoutLabel, UnregisterAccountActivity.class);

        try {
            // versionName of this package. If the lookup fails, the label keeps its layout text
            // and only a warning is logged.
            String version = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
            binding.versionLabel.setText(getResources().getString(R.string.mine_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("MineFragment", "onViewCreated: no package info, " + e);
        }
    }

    /**
     * Login or a purchase may have happened on another screen, so the account state is shown
     * again each time the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        binding.profileCardTitle.setText(AppConfig.isLoggedIn()
                ? AppConfig.getUserName() : getResources().getString(R.string.mine_login));
        // The avatar name copies whatever the title shows, either the user name or the login
        // prompt.
        binding.avatarName.setText(binding.profileCardTitle.getText());
        // isMembershipValid is true for free users.
        if (AppConfig.isMembershipValid()) {
            binding.crownLabel.setText(R.string.mine_vip_none);
        } else {
            // Otherwise the label shows the membership expiry, formatted as a date in the default
            // style of the device locale.
            binding.crownLabel.setText(getResources().getString(R.string.mine_vip_until,
                    DateFormat.getDateInstance().format(new Date(AppConfig.getMembershipExp()))));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view; onCreateView sets it again.
        binding = null;
    }

    /**
     * Defers the choice of screen until a click happens.
     */
    private interface Target {
        Class<?> get();
    }

    private View.OnClickListener click(Target target) {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // target.get runs on every click, so the chosen class reflects the state at that
                // moment.
                startActivity(new Intent(requireActivity(), target.get()));
            }
        };
    }

    private void open(View first, View second, Class<?> screen) {
        // A fixed screen wrapped as a Target that always returns it.
        View.OnClickListener listener = click(() -> screen);
        first.setOnClickListener(listener);
        second.setOnClickListener(listener);
    }
}
