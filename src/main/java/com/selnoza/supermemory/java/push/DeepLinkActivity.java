/*
 * Shows a full-screen encouragement page with the number of days since install and one of four
 * slogan images and texts, then sends the user on to MainActivity. shouldShowDeepLink decides
 * whether to launch it, using the last-shown time and the next slogan index kept in AppConfig.
 * Each time the page is created, showNextSlogan records the time and advances that index, and the
 * advancing index is what eventually stops further launches.
 */
package com.selnoza.supermemory.java.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import config.AppConfig;

import app.util.Logger;
import app.util.Utilities;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityDeepLinkBinding;
import com.selnoza.supermemory.kotlin.main.MainActivity;

public class DeepLinkActivity extends AppCompatActivity {
    private static final String TAG = "DeepLinkActivity";
    private static final String ACTION_DEFAULT = "ACTION_DEFAULT";
    private static final String EXTRA_MSG_1 = "msg1";

    public ActivityDeepLinkBinding binding;
    public TextView dayCountText;
    public TextView sloganText;
    public ImageView sloganImage;
    public String action = ACTION_DEFAULT;
    public String message;
    public AppCompatButton actionButton;

    /**
     * Launches the page only when at least two whole days have passed since the last showing and
     * the stored index still points inside the slogan array. Example: 50 hours is 180,000,000 ms,
     * and integer division by 86,400,000 gives 2, so it launches; 47 hours gives 1, so it does
     * not. With four slogans the index runs 0 to 3, so once it reaches 4 this returns false unless
     * the index is set back.
     */
    public static boolean shouldShowDeepLink(Activity context) {
        long last = AppConfig.getLastIncentiveTime();
        long now = Utilities.currentTimeMillis();
        int ms_per_day = 24*60*60*1000;
        int diff_days = (int)((now - last)/ms_per_day);
        if (diff_days >= 2) {
            int nextIndex = AppConfig.getNextIncentiveIndex();
            Slogan slogans[] = Slogan.getAll();
            if (nextIndex >= 0 && nextIndex < slogans.length) {
                Intent intent = new Intent(context, DeepLinkActivity.class);
                intent.putExtra("action", ACTION_DEFAULT);
                context.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * Whole days since install, rounded down and never below 1. An install time of 0 gives 1, 36
     * hours gives 1 and 3.5 days gives 3. A current time earlier than the install time also gives
     * 1.
     */
    public static int getDaysSinceFirstLaunch() {
        // get installed time
        long installTime = AppConfig.getInstallTime();
        long currentTime = Utilities.currentTimeMillis();
        int days = 1;
        if (installTime != 0) {
            days = (int)((currentTime - installTime) / (1000 * 60 * 60 * 24));
        }
        if (days <= 0) {
            days = 1;
        }
        return days;
    }

    /**
     * Picks the slogan by the stored index modulo the slogan count, so index 5 shows slogan 1; a
     * negative stored index would give a negative remainder and an ArrayIndexOutOfBoundsException.
     * The time is saved first so the two-day wait in shouldShowDeepLink restarts from this
     * showing.
     */
    public final void showNextSlogan() {
        AppConfig.setLastIncentiveTime(Utilities.currentTimeMillis());
        Slogan[] slogans = Slogan.getAll();

        int currentIndex = AppConfig.getNextIncentiveIndex();
        sloganImage.setImageResource(slogans[currentIndex%slogans.length].imageRes);
        sloganText.setText(slogans[currentIndex%slogans.length].text);

        // Point to next
        AppConfig.setNextIncentiveIndex(currentIndex+1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        Utilities.makeFullScreen(this);

        binding = ActivityDeepLinkBinding.inflate(getLayoutInflater());
        int days = getDaysSinceFirstLaunch();
        dayCountText = binding.comment;
        dayCountText.setText(days + "");
        sloganText = binding.tip;
        sloganImage = binding.appIcon;
        // Runs on every creation of the activity, so a re-creation also stamps the time and
        // advances the index.
        showNextSlogan();

        actionButton = binding.openAppBut;
        actionButton.setOnClickListener(this::onActionClicked);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "action" extra falls back to ACTION_DEFAULT. Every action, known or not,
            // takes the same branch, which only reads the "msg1" extra into message and logs it.
            action = (intent.getStringExtra("action") == null) ? ACTION_DEFAULT : intent.getStringExtra("action");
            switch (action) {
                case ACTION_DEFAULT:
                default: {
                    message = intent.getStringExtra(EXTRA_MSG_1);
                    Logger.i(TAG, "onCreate: ACTION_DEFAULT - EXTRA_MSG1 = " + message);
                    break;
                }
            }
        } else {
            Logger.e(TAG, "onCreate: intent is NULL so go main activity.");
            // On this path the activity finishes without ever setting its content view.
            openMainActivity();
            return;
        }
        setContentView(binding.getRoot());
    }

    private void onActionClicked(View view) {
        openMainActivity();
    }

    private void openMainActivity() {
        // Intent to MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, so Back
        // from it does not return here. overridePendingTransition comes after startActivity and
        // finish so that it applies to this transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();

        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Pairs a drawable resource with the text shown beside it.
     */
    public static class Slogan {
        public int imageRes;
        public String text;

        public Slogan(int imageRes, String text) {
            this.imageRes = imageRes;
            this.text = text;
        }

        /**
         * Builds a new array on every call. A slogan's position here is the index stored in
         * AppConfig, so reordering changes which slogan a saved index picks, and adding entries
         * allows more launches from shouldShowDeepLink.
         */
        public static Slogan[] getAll() {
            return new Slogan[]{
                    new Slogan(R.drawable.img_gift_0, "成功的开始就在今天！"),
                    new Slogan(R.drawable.img_gift_1, "不要忘记成功呃！"),
                    new Slogan(R.drawable.img_gift_2, "不要落后撒！"),
                    new Slogan(R.drawable.img_gift_3, "再坚持一下咯！"),
            };
        }
    }
}
