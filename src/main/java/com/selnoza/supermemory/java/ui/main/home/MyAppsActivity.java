/*
 * Promotes one other app. Tapping the footer card opens that app when it is installed and
 * otherwise sends the user to its store page through MarketHelper; the screen then closes. The
 * back icon and the back press close with the same slide-up exit animation.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityMyAppsBinding;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.util.Utilities;

import app.widget.MarketHelper;
import app.widget.ThrottledClickListener;

public class MyAppsActivity extends BaseActivity {
    public ViewGroup launchCard;

    public ActivityMyAppsBinding binding;

    private void onBackClicked(View v) {
        closeWithAnimation();
    }

    private void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.up_out);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    @Override
    public void onNewBackPressed() {
        closeWithAnimation();
    }

    /**
     * Takes a package name; the screen closes afterwards in every branch, including when nothing
     * was started.
     */
    public final void openApp(String pkg) {
        PackageManager packageManager = getPackageManager();
        if (!Utilities.isPackageInstalled(pkg, packageManager)) {
            // Not installed: open the store page instead
            MarketHelper marketHelper = MarketHelper.getInstanceFor(getApplicationContext());
            marketHelper.goMarket(pkg);
        } else {
            try {
                Intent intent = packageManager.getLaunchIntentForPackage(pkg);
                // The launch intent is null when the package has no launchable activity; then
                // nothing starts, and an exception from startActivity is ignored.
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (Exception ignored) {

            }
        }
        closeWithAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMyAppsBinding.inflate(getLayoutInflater());

        binding.iconView.setOnClickListener(this::onBackClicked);

        launchCard = binding.footerLayout;
        launchCard.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                // The package is a fixed string, so this card always targets the same app.
                openApp("com.xcdz.superledger");
            }
        });

        setContentView(binding.getRoot());
    }
}
