/*
 * Gates app entry on the stored usage agreement and then routes the launch intent to the right
 * screen. onCreate registers the terms result launcher, binds the views and builds the intro
 * animators, and onCreateContinue relies on those fields already being set. Without agreement, the
 * intro sequence plays and ends by opening the terms page for a result, whose outcome is written
 * to AppConfig. With agreement, services are initialised and either a splash ad runs under a
 * 5-second fallback timer or goActivity runs directly. goActivity maps the incoming action to a
 * target activity, falling back to a deep link or a fresh MainActivity task.
 */
package com.selnoza.supermemory.java.ui.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityWelcomeBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.TermsActivity;
import com.selnoza.supermemory.java.push.DeepLinkActivity;
import com.selnoza.supermemory.java.ui.kanban.KanbanActivity;
import com.selnoza.supermemory.java.ui.login.Login3Activity;
import com.selnoza.supermemory.java.ui.main.home.ConfigWidgetActivity;
import com.selnoza.supermemory.java.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorActivity;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import ads.Continuation;

import java.util.concurrent.atomic.AtomicBoolean;

public class WelcomeActivity extends BaseActivity {
    private final String TAG = "WelcomeActivity";

    public ActivityWelcomeBinding binding;

    // def VIEWS
    public ImageView introImage;
    /**
     * Alpha pulses between 0.4 and 0.9 without end once the intro reaches its last stage.
     */
    public ImageView pulseImage;
    public ImageView fadeImage;
    /**
     * Fades in and then scales horizontally from its left edge in an endless loop.
     */
    public ImageView scaleImage;
    public ImageView footerImage;
    /**
     * Starts 1000px below its resting place and slides up during the intro; hidden when agreement
     * is already stored.
     */
    public ViewGroup termsPanel;

    //def BTN
    public TextView loginButton;
    public TextView startButton;

    public ViewGroup shakeContainer;       // Container shaken to remind user to check the checkbox
    public AppCompatCheckBox agreeCheckBox;
    public TextView termsText;
    /**
     * Shown only when agreement is already stored when the animations are set up.
     */
    public TextView agreedNotice;

    /**
     * Created in onCreateContinue and started only by showSplashAd; null-checked because
     * goActivity may run before it exists.
     */
    public CountDownTimer timeoutTimer = null;
    /**
     * Set once the splash ad is shown and never cleared here; onKeyDown reads it to swallow BACK
     * and HOME.
     */
    public boolean adShowing = false;

    // reference to a splash ad
    public Continuation splashAd;
    /**
     * Frame the splash ad is attached to; assigned in onCreate before any ad can be created.
     */
    public FrameLayout adContainer;

    /**
     * Registered in onCreate, because AndroidX requires registration before the activity is
     * started.
     */
    public ActivityResultLauncher<Intent> termsLauncher;

    /**
     * Set when the checkbox opens the terms page, so the end of the slide-up animation does not
     * open it a second time.
     */
    public AtomicBoolean termsLaunched = new AtomicBoolean(false);


    // define anim set for pulse and scale effect
    public AnimatorSet pulseAnimator;

    // define anim set for sequence of intro
    public AnimatorSet introSequence;

    // define anim set for fading in the start and end images
    public AnimatorSet fadeInSet;

    // define anim set for sliding up the terms panel
    public AnimatorSet slideUpSet;


    /**
     * Opens the terms page without a result callback, so stored agreement is not changed by this
     * path; the action string is passed on unchanged.
     */
    static public void openTermsPage(Activity act, String action) {
        Intent it = new Intent(act, TermsActivity.class);
        it.setAction(action);
        act.startActivity(it);
        act.overridePendingTransition(R.anim.slide_in_right, R.anim.keep_exist);
    }


    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateContinue: enter ");

        // binding click of button to reusable function
        loginButton.setOnClickListener(this::onLoginClick);
        startButton.setOnClickListener(this::onStartClick);

        // The box is unchecked on every click: agreement lives in AppConfig, not in the box.
        // Without agreement the terms page opens for a result; with agreement, clicking revokes
        // it.
        agreeCheckBox.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                agreeCheckBox.setChecked(false);
                if (!AppConfig.isUsageAgreed()) {
                    termsLaunched.set(true);
                    Logger.debug(TAG, "launchTermsActivityForResult() - caller 2");
                    launchTermsWithAction("ACTION_BOTH");
                } else {
                    AppConfig.setUsageAgreement(false);
                }
            }
        });

        // Total 5000ms with 1000ms ticks that do nothing; if still running at the end, it routes
        // onward as though the ad had failed.
        timeoutTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.error(TAG, "onCreateContinue: Ad sdk crashed.");
                goActivity();
            }
        };

        // No agreement: play the intro and wait for the user; the terms result and the buttons
        // drive what comes next.
        if (!AppConfig.isUsageAgreed()) {
            startIntroAnimation();
        } else {
            Logger.info(TAG, "onCreateContinue: terms already agreed ");
            initApp();
            Handler handler = new Handler(Looper.getMainLooper());
            // The 500ms post lets the timer assignment and the first layout complete before the ad
            // is created.
            if (AppConfig.canShowSplash(this)) {
                // Normal AD setup
                handler.postDelayed(() -> showSplashAd(), 500);
            } else {
                // A missing intent is treated as an empty action, which routes immediately below.
                String action = null;
                if (getIntent() == null) {
                    action = "";
                } else {
                    action = getIntent().getAction();
                }

                // A plain launcher start gets a 500ms pause before routing; widget and
                // notification actions route at once.
                if (!TextUtils.isEmpty(action)
                        && action.equals(Intent.ACTION_MAIN)) {
                    handler.postDelayed(() -> onDelayedEntry(), 500);
                } else {
                    goActivity();
                }
            }
        }
    }

    @Override
    public void onNewBackPressed() {
        // Unchecks the box after the base handling.
        super.onNewBackPressed();
        agreeCheckBox.setChecked(false);
    }

    @Override
    public void showOnDbReady() {
        super.continueCreate();
    }


    public void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

    }

    /**
     * Cancelling first stops a running timer from calling goActivity again from onFinish.
     */
    public void goActivity() {
        Logger.info(TAG, "goActivity: enter");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        Intent intent = null;

        // Route 1: Click on icon on desktop to launch the app
        // Route 2: Click on widget or notification and do corresponding action
        Intent oriIntent = getIntent();
        if (oriIntent != null) {
            String oriAction = oriIntent.getAction();
            if (oriAction != null) {
                switch (oriAction) {
                    // Splash-only request: close without starting anything else.
                    case "com.selnoza.supermemory.WelcomeActivity.ACTION_JUST_ROR_SPLASH_AD":
                        finish();
                        overridePendingTransition(R.anim.hold_fragment,
                                R.anim.fragment_above_vertical_exit);
                        return;

                    // Both extras default to -1 when absent. The old-creator flag picks
                    // EditPlanActivity; otherwise plan id -1 opens the creator (for example, a
                    // widget with no plan yet) and any other id opens the editor.
                    case "com.selnoza.supermemory.java.widget.PlanTodoWidget.ACTION_WIDGET_PLAN":
                        int planWidgetId = oriIntent.getIntExtra(
                                "com.selnoza.supermemory.java.widget.PlanTodoWidget.EXTRA_WIDGET_ID", -1);
                        long planIdLong = oriIntent.getLongExtra(
                                "com.selnoza.supermemory.java.widget.PlanTodoWidget.EXTRA_PLAN_ID", -1);
                        if (AppConfig.isUseOldPlanCreator()) {
                            intent = new Intent(this, EditPlanActivity.class);
                            intent.setAction(EditPlanActivity.actionWidgetPlan);
                            intent.putExtra(EditPlanActivity.extraWidgetId, planWidgetId);
                            intent.putExtra(EditPlanActivity.extraPlanId, planIdLong);
                        } else {
                            if (planIdLong == -1) {
                                // if an invalid plan ID is passed, just going to create new plan
                                intent = new Intent(this, PlanCreatorActivity.class);
                                intent.setAction(PlanCreatorActivity.actionWidgetPlan);
                                intent.putExtra(PlanCreatorActivity.extraWidgetId, planWidgetId);
                                intent.putExtra(PlanCreatorActivity.extraPlanId, planIdLong);
                            } else {
                                intent = new Intent(this, PlanEditorActivity.class);
                                intent.setAction("ACTION_WIDGET_PLAN");
                                intent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID", planWidgetId);
                                intent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", planIdLong);
                            }
                        }

                        break;

                    // Only a positive kanban id opens the board; 0 or -1 opens MainActivity with
                    // no flags, since the flagged fallback below runs only when intent is still
                    // null.
                    case "com.selnoza.supermemory.java.widget.KanbanTodoWidget.ACTION_WIDGET_KANBAN":
                        int widgetId = oriIntent.getIntExtra(
                                "com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", -1);
                        long kanbanIdLong = oriIntent.getLongExtra("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_KANBAN_ID", -1);
                        long listIdLong = oriIntent.getLongExtra("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_LIST_ID", -1);
                        long cardIdLong = oriIntent.getLongExtra("com.selnoza.supermemory.java.widget.KanbanTodoWidget.EXTRA_CARD_ID", -1);
                        if (kanbanIdLong > 0) {
                            intent = new Intent(this, KanbanActivity.class);
                            intent.setAction("ACTION_KANBAN_WORK_WIDGET");
                            intent.putExtra("EXTRA_WIDGET_ID", widgetId);
                            intent.putExtra("EXTRA_KANBAN_ID", kanbanIdLong);
                            intent.putExtra("EXTRA_LIST_ID", listIdLong);
                            intent.putExtra("EXTRA_CARD_ID", cardIdLong);
                        } else {
                            intent = new Intent(this, MainActivity.class);
                        }

                        break;

                    case "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG":
                        intent = new Intent(this, ConfigWidgetActivity.class);
                        break;

                    // More than one open count means the app is already running, so only this
                    // screen closes; otherwise intent stays null and the fallback below applies.
                    case "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN":
                        if (MyApp.openCount > 1) {
                            // The app is already open: just close WelcomeActivity
                            finish();
                            return;
                        }

                        break;
                    // Both notification actions share this block. A kanban id of 0 or -1 leaves
                    // intent null; so does a missing list or card id, which is also logged, and
                    // the fallback then opens MainActivity.
                    case "NTFY_ACTION_CHECKOUT_KB_CARD":
                    case "NTFY_ACTION_CHECKOUT_KB_CHECKLIST_ITEM": {
                        long kanbanId = oriIntent.getLongExtra("NTFY_EXTRA_KB_KANBAN_ID", -1);

                        if (kanbanId != -1 && kanbanId != 0) {
                            long listId = oriIntent.getLongExtra("NTFY_EXTRA_KB_LIST_ID", -1);
                            long cardId = oriIntent.getLongExtra("NTFY_EXTRA_KB_CARD_ID", -1);

                            if (listId != -1
                                    && cardId != -1) {
                                intent = new Intent(this, KanbanActivity.class);
                                intent.setAction("ACTION_KANBAN_WORK_TODAY");
                                intent.putExtra("EXTRA_KANBAN_ID", kanbanId);
                                intent.putExtra("EXTRA_LIST_ID", listId);
                                intent.putExtra("EXTRA_CARD_ID", cardId);
                            } else {
                                Logger.error(TAG, "goActivity: action = " + oriAction
                                    + ", kanbanId = " + kanbanId
                                    + ", listId = " + listId
                                    + ", cardId = " + cardId
                                );
                            }
                        }

                    }
                    break;

                    // Copies the original intent to keep its extras, then retargets class and
                    // action; setFlags replaces every copied flag with NEW_TASK only.
                    case "NTFY_ACTION_CHECKOUT":
                        long planId = oriIntent.getLongExtra("NTFY_EXTRA_PLAN_ID", -1);
                        if (planId != -1) {
                            // Jump to PlanEditorActivity
                            intent = new Intent(oriIntent);
                            intent.setClass(this, PlanEditorActivity.class);
                            intent.setAction("ACTION_EDIT_RAW");
                            intent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID",
                                    planId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            Logger.error(TAG, "goActivity: did not find plan ");
                            intent = null;
                        }
                        break;


                    default:
                        // Handled below
                        break;
                }
            }
        }

        // Fallback for unmatched actions and failed lookups: a pending deep link closes this
        // screen with nothing started, otherwise MainActivity opens.
        if (intent == null) {
            if (DeepLinkActivity.shouldShowDeepLink(this)) {
                finish();
                overridePendingTransition(R.anim.hold_fragment, R.anim.fragment_above_vertical_exit);
                return;
            }

            Logger.info(TAG, "goActivity: starting MainActivity");

            intent = new Intent(WelcomeActivity.this, MainActivity.class);
            // The two flags are distinct bits, so adding them equals OR-ing them; together they
            // clear the existing task so MainActivity becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);

            Logger.info(TAG, "goActivity: a fresh start for MainActivity");
        }

        // Every path that starts a target also finishes this screen, so Back never returns to it.
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.hold_fragment,
                R.anim.fragment_above_vertical_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate: enter");
        super.onCreate(savedInstanceState);

        // Register the activity for result callback
        termsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Logger.info(TAG, "splashAdLauncher:onActivityResult() is called with result = "
                                + result.getResultCode()
                        );
                        // RESULT_OK stores agreement and hides the shake container; any other
                        // code, including the page being closed, clears agreement and shows it.
                        // The box is unchecked either way.
                        if (result.getResultCode() == RESULT_OK) {
                            // Privacy Policy and Terms, users agreed
                            AppConfig.setUsageAgreement(true);
                            agreeCheckBox.setChecked(false);
                            shakeContainer.setVisibility(View.GONE);
                        } else {
                            AppConfig.setUsageAgreement(false);
                            agreeCheckBox.setChecked(false);
                            shakeContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });

        Logger.debug(TAG, "onCreate: registerForActivityResult() done.");

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            Logger.info(TAG, "Intent.action = " + action);

            // A launcher start that only brings an existing task forward closes this screen at
            // once, leaving the running task as it was.
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)
                    && ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
                Logger.info(TAG, "Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT");

                finish();
                return;
            }
        }

        // Make the action bar not shown
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Logger.info(TAG, "onCreate: Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        Utilities.makeFullScreen(this);

        binding = ActivityWelcomeBinding.inflate(getLayoutInflater());

        // ---- init var --------------------------

        introImage = binding.personalityImage;
        pulseImage = binding.personalityShadowImage;
        fadeImage = binding.sloganEnd;
        scaleImage = binding.sloganStart;

        footerImage = binding.imageView;

        termsPanel = binding.startButton;

        loginButton = binding.tip;
        startButton = binding.startButtonText;

        shakeContainer = binding.contentLayout;
        agreeCheckBox = binding.agreeCheckbox;

        termsText = binding.caption;
        agreedNotice = binding.motto;


        // Must follow the view assignments above, since it reads and animates those fields.
        setupAnimations();

        adContainer = binding.welcomeWordsFrame;
        // adContainer is assigned before the layout is shown.
        setContentView(binding.getRoot());
    }

    /**
     * With agreement stored it returns early, leaving every animator null; onDestroy null-checks
     * introSequence for that reason.
     */
    private void setupAnimations() {
        final Activity activity = this;

        if (AppConfig.isUsageAgreed()) {
            agreedNotice.setVisibility(View.VISIBLE);
            termsPanel.setVisibility(View.GONE);

            return;
        } else {
            agreedNotice.setVisibility(View.GONE);
            termsText.setText(buildTermsSpannable(activity));
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // initial value
        introImage.setAlpha(0f);
        pulseImage.setAlpha(0f);
        fadeImage.setAlpha(0f);
        scaleImage.setAlpha(0f);

        footerImage.setAlpha(0f);

        // Pixel offset; must match the start value of the slide animator so the panel does not
        // jump.
        termsPanel.setTranslationY(1000f);

        // 1- Pulse effects
        pulseAnimator = new AnimatorSet();
        // 1000ms each way with REVERSE mode, so one full pulse takes 2000ms and never stops on its
        // own.
        ValueAnimator badgeAnim = ObjectAnimator.ofFloat(pulseImage, View.ALPHA, 0.4f, 0.9f)
                .setDuration(1000);
        badgeAnim.setRepeatCount(ValueAnimator.INFINITE);
        badgeAnim.setRepeatMode(ValueAnimator.REVERSE);
        // Pivot at x=0 makes the scale shrink toward the left edge instead of the centre.
        scaleImage.setPivotX(0f); // Left Edge
        ValueAnimator endAnim = ObjectAnimator.ofFloat(scaleImage, View.SCALE_X, 1f, 0f).setDuration(1500);
        endAnim.setRepeatCount(ValueAnimator.INFINITE);
        endAnim.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.playTogether(badgeAnim, endAnim);

        // 2 - fade in the start and end images
        fadeInSet = new AnimatorSet();
        fadeInSet.playTogether(
                ObjectAnimator.ofFloat(fadeImage, View.ALPHA, 0f, 1f).setDuration(250),
                ObjectAnimator.ofFloat(scaleImage, View.ALPHA, 0f, 1f).setDuration(250)
        );

        // 3 - Terms panel slides up from bottom
        slideUpSet = new AnimatorSet();
        // Slides 1000px to 0 in 300ms, then opens the terms page unless the checkbox already
        // opened it.
        slideUpSet.play(ObjectAnimator.ofFloat(termsPanel, View.TRANSLATION_Y, 1000, 0f).setDuration(300));
        slideUpSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (!termsLaunched.get()) {
                    // Open the terms page right after the sliding up animation
                    Logger.debug(TAG, "launchTermsActivityForResult() - caller 1");
                    launchTermsWithAction("ACTION_BOTH");
                }
            }
        });

        // 4- Entering sequence content
        introSequence = new AnimatorSet();
        // Runs 350ms intro, 250ms fades, 250ms footer and 300ms slide, so the terms page opens
        // about 1150ms after start; the endless pulse runs last and never ends the set.
        introSequence.playSequentially(
                ObjectAnimator.ofFloat(introImage, View.ALPHA, 0f, 1f).setDuration(350),
                fadeInSet,
                ObjectAnimator.ofFloat(footerImage, View.ALPHA, 0f, 1f).setDuration(250),
                slideUpSet,
                pulseAnimator
        );
    }

    /**
     * Login starts on top without finishing this screen, so returning from it comes back here.
     */
    private void onLoginClick(View v) {
        if (!validateTermsAgreed()) return;

        initApp();
        Intent intent = new Intent(this, Login3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onStartClick(View v) {
        if (!validateTermsAgreed()) return;

        initApp();
        goActivity();
    }

    /**
     * Keyframes 0, 8, -8, ..., 0 over 500ms, played once more in reverse, so the shake lasts about
     * 1000ms; it returns false at once without waiting.
     */
    public final boolean validateTermsAgreed() {
        if (!AppConfig.isUsageAgreed()) {
            ObjectAnimator shake = ObjectAnimator.ofFloat(shakeContainer, "translationX",
                    0f, 8f, -8f, 6f, -6f, 4f, -4f, 0f);
            shake.setRepeatCount(1);
            shake.setRepeatMode(ValueAnimator.REVERSE);
            shake.setDuration(500);
            shake.start();
            return false;
        }
        return true;
    }

    /**
     * Services start only after agreement; without it the call does nothing.
     */
    public final void initApp() {
        if (AppConfig.isUsageAgreed()) {
            // Ensure services are initialized
            MyApp.init(getApplicationContext());
        }
    }

    /**
     * The ad object is reused on later calls; starting the timer last means onFinish routes onward
     * after 5s unless goActivity cancels it first.
     */
    private void showSplashAd() {
        // Step 1- Create the splash ad on first use
        if (splashAd == null) {
            splashAd = new Continuation(this, adContainer);
        }

        // Step 2- Display AD
        splashAd.show();

        // Step 3- Adjust state
        adShowing = true;

        // Step 4- Start the timeout for the ad
        timeoutTimer.start();
    }

    private void onDelayedEntry() {
        goActivity();
    }

    /**
     * Any exception from launching is logged and swallowed, leaving the screen as it was.
     */
    public final void launchTermsWithAction(String action) {
        Logger.debug(TAG, "launchTermsActivityForResult()");

        try {
            Intent it = new Intent(this, TermsActivity.class);
            it.setAction(action);
            termsLauncher.launch(it);
            overridePendingTransition(R.anim.slide_in_right, R.anim.keep_exist);

        } catch (Exception e) {
            Logger.error(TAG, "launchTermsActivityForResult: failed with " + e);
        }
    }

    /**
     * The description text is converted to styled text, then two clickable ranges are added at
     * fixed offsets: characters 8 to 11 open the service page and 15 to 18 the privacy page (end
     * exclusive). Both open without a result.
     */
    public static SpannableString buildTermsSpannable(Activity activity) {

        String desc = activity.getResources()
                .getString(R.string.terms_agree2terms_description);

        Spanned originalSpannable = Utilities.toSpanned(desc);

        SpannableString spannableString = new SpannableString(originalSpannable);

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsPage(activity, "ACTION_SERVICE");
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsPage(activity, "ACTION_PRIVACY");
            }
        };

        spannableString.setSpan(termsSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Needs introSequence, which exists only when setupAnimations found no stored agreement;
     * onCreateContinue calls this only in that same case.
     */
    public final void startIntroAnimation() {
        introSequence.start();
    }


    @Override
    public void onResume() {
        Logger.info(TAG, "onResume: enter");
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.info(TAG, "onStart: enter");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop: enter");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy: enter");

        // Cancelling stops the endless pulse stage and the pending slide-up listener from acting
        // after destruction.
        if (introSequence != null) {
            introSequence.cancel();
        }
        super.onDestroy();
        splashAd = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a splash ad is shown, BACK and HOME are reported as handled so they cannot
        // interrupt it; other keys pass through.
        if (AppConfig.canShowSplash(this)) {
            if (adShowing) {
                // Ignore BACK and HOME button when ad is already shown
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
