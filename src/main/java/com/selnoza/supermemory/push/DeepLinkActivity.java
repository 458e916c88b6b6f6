/*
 * Shows a full-screen reminder with the number of days since the app was first opened and one of
 * four tips, then sends the user on to MainActivity. startDeepLinkIfDue decides from stored
 * settings whether to launch the screen. onCreate fills in the day count, shows the next tip and
 * wires up the button. The tip index and last-shown time live in AppSettings and link the two
 * paths: each creation advances the index, and once it passes the last tip startDeepLinkIfDue
 * stops launching the screen.
 */
package com.selnoza.supermemory.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.databinding.ActivityDeepLinkBinding;
import com.selnoza.supermemory.ui.main.MainActivity;

import app.util.Logger;
import AppLogger.AppUtils;

import session.AppSettings;

public class DeepLinkActivity extends AppCompatActivity {
    private static final String ACTION_DEFAULT = "ACTION_DEFAULT";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_MSG1 = "msg1";
    /**
     * Milliseconds in 24 hours. Day counts divide elapsed time by this and truncate, so 47 hours
     * counts as one day.
     */
    private static final long ONE_DAY = 86400000L;

    public ActivityDeepLinkBinding binding;
    public TextView dayCountView;
    public TextView messageView;
    public ImageView imageView;
    public AppCompatButton actionButton;
    public String action = ACTION_DEFAULT;
    public String extraMessage = null;

    /**
     * Pairs a drawable resource with its message text. getAll builds a new array on every call, in
     * a fixed order that the stored tip index refers to.
     */
    public static class Tip {
        public int iconRes;
        public String text;

        public Tip(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        public static Tip[] getAll() {
            return new Tip[]{
                    new Tip(2131231296, "成功的开始就在今天！"),
                    new Tip(2131231293, "不要忘记成功呃！"),
                    new Tip(2131231295, "不要落后撒！"),
                    new Tip(2131231294, "再坚持一下咯！")
            };
        }
    }

    // Opens this screen when at least two days have passed since it was last shown
    // and there is still a tip left to show.
    public static boolean startDeepLinkIfDue(Activity activity) {
        boolean rc = false;
        final long lastShownTime = AppSettings.getLastDeepLinkTime();
        // Integer division truncates, so reaching 2 needs at least 172800000 ms since the last
        // showing; 1.9 days gives 1 and the screen is not opened.
        final int days = (int) ((AppUtils.now() - lastShownTime) / ONE_DAY);
        if (days >= 2) {
            final int index = AppSettings.getTipIndex();
            final Tip[] allTips = Tip.getAll();
            // Once the stored index reaches 4, this check fails on every later call, so this route
            // shows no tip beyond the last one.
            if (index >= 0 && index < allTips.length) {
                final Intent deepLinkIntent = new Intent(activity, DeepLinkActivity.class);
                deepLinkIntent.putExtra("action", ACTION_DEFAULT);
                activity.startActivity(deepLinkIntent);
                rc = true;
            }
        }
        return rc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("DeepLinkActivity", "onCreate");
        super.onCreate(savedInstanceState);

        AppUtils.setupActivity(this);

        binding = ActivityDeepLinkBinding.inflate(getLayoutInflater());

        // Computed before the layout is shown; a stored first-open time of 0 and a result under
        // one day both display 1.
        final int dayCount = getDaysSinceFirstOpen();
        dayCountView = binding.dayCountText;
        dayCountView.setText(dayCount + "");

        messageView = binding.tipText;
        imageView = binding.tipImage;
        // Runs every time onCreate runs, so each creation records a new last-shown time and
        // advances the tip index.
        showRandomTip();

        actionButton = binding.actionButton;
        actionButton.setOnClickListener(DeepLinkActivity.this::onActionClick);

        final Intent newIntent = this.getIntent();
        if (newIntent != null) {
            // A missing action extra falls back to ACTION_DEFAULT. Both switch branches only
            // break, so the value is kept in the field without changing what is shown.
            action = newIntent.getStringExtra(EXTRA_ACTION) == null ? ACTION_DEFAULT : newIntent.getStringExtra(EXTRA_ACTION);
            switch (action) {
                case ACTION_DEFAULT:
                    break;
                default:
                    break;
            }
            extraMessage = newIntent.getStringExtra(EXTRA_MSG1);
            Logger.info("DeepLinkActivity", "onCreate: " + ACTION_DEFAULT + " - EXTRA_MSG1 = " + extraMessage);

            setContentView(binding.getRoot());
            return;
        }

        Logger.error("DeepLinkActivity", "onCreate: intent is NULL so go main activity.");
        openMainActivity();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    public static int getDaysSinceFirstOpen() {
        final long firstOpenTime = AppSettings.getFirstOpenTime();
        final long today = AppUtils.now();
        // Example: a first-open time 3.5 days ago gives 3, while a first-open time of 0 gives 1
        // directly.
        int days = firstOpenTime == 0 ? 1 : (int) ((today - firstOpenTime) / ONE_DAY);
        if (days <= 0) {
            days = 1;
        }
        return days;
    }

    private void onActionClick(View view) {
        openMainActivity();
    }

    public final void openMainActivity() {
        final Intent mainIntent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task and drops the
        // activities already in it. finish still closes this one, and the transition override
        // follows it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
        overridePendingTransition(2130772026, 2130772027);
    }

    // Shows the tips in turn and remembers when and which one was shown.
    public final void showRandomTip() {
        AppSettings.setLastDeepLinkTime(AppUtils.now());
        final Tip[] allTips = Tip.getAll();
        int index = AppSettings.getTipIndex();
        // The modulo keeps the array access in range for any non-negative index. For example,
        // index 5 with four tips shows the tip at position 1.
        imageView.setImageResource(allTips[index % allTips.length].iconRes);
        messageView.setText(allTips[index % allTips.length].text);
        // The stored index grows without wrapping, which is what lets startDeepLinkIfDue see it
        // pass the last tip.
        AppSettings.setTipIndex(index + 1);
    }
}
