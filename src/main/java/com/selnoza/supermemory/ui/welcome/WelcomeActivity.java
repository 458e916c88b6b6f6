/*
 * Launch screen that gates the app behind terms agreement and then routes to the right screen. On
 * a first run it plays an intro animation ending with the bottom panel sliding up, which opens the
 * terms screen through termsLauncher; the result callback stores agreement and shows or hides the
 * shake container. After agreement, login opens the login flow and skip calls goActivity, both
 * after initApp. When terms were already agreed at startup, onCreateContinue shows a splash ad
 * guarded by a five-second timeout or calls goActivity, which picks a target from the launching
 * intent's action, starts it and finishes this activity.
 */
package com.selnoza.supermemory.ui.welcome;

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

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.TermsActivity;
import com.selnoza.supermemory.databinding.ActivityWelcomeBinding;
import com.selnoza.supermemory.push.DeepLinkActivity;
import com.selnoza.supermemory.ui.kanban.KanbanActivity;
import com.selnoza.supermemory.ui.login.Login3Activity;
import com.selnoza.supermemory.ui.main.MainActivity;
import com.selnoza.supermemory.ui.main.home.ConfigWidgetActivity;
import com.selnoza.supermemory.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.ui.main.plan.creator.PlanCreatorActivity;
import com.selnoza.supermemory.ui.main.plan.editor.PlanEditorActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import AppLogger.AppUtils;
import app.util.Logger;

import ads.SplashAd;

import session.AppSettings;
import session.ClickListener;

public class WelcomeActivity extends BaseActivity {
    public ActivityWelcomeBinding binding;

    // Buttons and bottom panel
    public TextView loginButton;
    public TextView skipButton;
    public ViewGroup bottomPanel;
    // Logo, glow, title, sparkle, and footer image
    public ImageView splashLogo;
    public ImageView glowImage;
    public ImageView titleImage;
    public ImageView sparkleImage;
    public ImageView footerImage;
    // Shake container
    public ViewGroup shakeContainer;
    // Terms
    public AppCompatCheckBox termsCheckBox;
    public TextView termsText;
    public TextView agreedMessage;
    // Animations
    public AnimatorSet loopAnimators;
    public AnimatorSet mainAnimators;
    public AnimatorSet logoFadeAnimators;
    public AnimatorSet bottomSlideAnimators;
    // Splash ad
    public FrameLayout adContainer;
    public SplashAd splashAd;
    /**
     * Created in onCreateContinue and started by startSplashAd; if nothing has called goActivity
     * five seconds after the ad starts, onFinish calls it.
     */
    public CountDownTimer adTimeoutTimer = null; // to track whether ad crashed
    public boolean adStarted = false;
    /**
     * Set when the checkbox opens the terms screen, so the automatic launch at the end of the
     * bottom slide animation is skipped and the screen is not opened twice.
     */
    public AtomicBoolean termsResultPending = new AtomicBoolean(false);
    public ActivityResultLauncher<Intent> termsLauncher;

    /**
     * Unlike skip, login does not finish this activity; the login screen is started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void onLoginClick(View view) {
        // Check terms agreed
        if (!checkTermsAgreed()) return;

        // checkTermsAgreed has just confirmed agreement, so initApp initializes the app here.
        initApp();

        // Go to login activity flow
        Intent intent = new Intent(WelcomeActivity.this, Login3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onSkipClick(View view) {
        // Check terms agreed
        if (!checkTermsAgreed()) return;

        initApp();

        // Go to the target activity
        goActivity();
    }

    /**
     * Must run after onCreateContinue has created adTimeoutTimer, because the timer is started
     * without a null check; an existing SplashAd is reused rather than built again.
     */
    private void startSplashAd() {
        if(this.splashAd == null) {
            splashAd = new SplashAd(WelcomeActivity.this, adContainer);
        }
        splashAd.show();
        // Once set, onKeyDown starts consuming home and back while the splash ad setting is on.
        adStarted = true;
        adTimeoutTimer.start();
    }

    private void goActivityDelayed() {
        goActivity();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        Logger.info("WelcomeActivity", "onCreateContinue: enter ");

        // Set button click listeners
        loginButton.setOnClickListener(view -> onLoginClick(view));
        skipButton.setOnClickListener(view -> onSkipClick(view));
        // The box is unchecked on every click because agreement lives in AppSettings, not in the
        // checkbox; a click while not agreed opens the terms screen, a click while agreed
        // withdraws agreement.
        termsCheckBox.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                getTermsCheckBox(WelcomeActivity.this).setChecked(false);
                if(!AppSettings.isTermsAgreed()) {
                    getTermsResultPending(WelcomeActivity.this).set(true);
                    Logger.debug("WelcomeActivity", "launchTermsActivityForResult() - caller 2");
                    launchTermsActivityForResult2("ACTION_BOTH");
                } else {
                    AppSettings.setTermsAgreed(false);
                }
            }
        });

        // Splash Ad sdk cannot be relied on always to work. Set a timer to break away
        // from splash ad, if for any reason we get stuck.
        final long ADS_SDK_TIME_OUT = 5_000;
        // Ticks every second, but only onFinish does anything: five seconds after start it falls
        // through to goActivity.
        adTimeoutTimer = new CountDownTimer(ADS_SDK_TIME_OUT, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                Logger.error("WelcomeActivity", "onCreateContinue: Ad sdk crashed.");
                goActivity();
            }
        };

        // Play the animation while terms are not agreed
        if(!AppSettings.isTermsAgreed()) {
            playMainAnimations();
        } else {
            // Terms already agreed:
            //     play splash ad if enabled, otherwise go on to the target activity

            Logger.info("WelcomeActivity", "onCreateContinue: terms already agreed ");
            initApp();

            // The ad starts 500 ms later on the main looper, after this method has returned.
            if (AppSettings.isSplashAdEnabled(this)) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> startSplashAd(), 500);
            } else {
                String action = null;
                if(getIntent() == null) {
                    action = "";
                } else {
                    action = getIntent().getAction();
                }
                // A launcher start (ACTION_MAIN) keeps the welcome screen up for 500 ms before
                // routing; a null or other action, such as from a widget or notification, routes
                // at once.
                if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> goActivityDelayed(), 500);
                } else {
                    goActivity();
                }
            }
        }
    }

    @Override
    public void showWhenDbReady() {
        super.continueCreate();
    }

    public void cancelAdTimeout() {
        if(adTimeoutTimer != null) adTimeoutTimer.cancel();
    }

    public void goActivity() {
        Logger.info("WelcomeActivity", "goActivity: enter");

        // Cancelled first so the timeout cannot call goActivity a second time after a target has
        // already been started here.
        if(adTimeoutTimer != null) adTimeoutTimer.cancel();

        Class<?> targetClass = null;
        Intent newIntent = null;
        Intent mIntent = getIntent();
        if(mIntent != null) {
            String action = mIntent.getAction();

            if(action != null) {
                // Arrow cases do not fall through; any case that leaves newIntent null drops to
                // the deep link or MainActivity route below.
                switch (action) {
                    case "com.selnoza.supermemory.widget.PlanTodoWidget.ACTION_WIDGET_PLAN" -> {
                        int widgetId = mIntent.getIntExtra("com.selnoza.supermemory.widget.PlanTodoWidget.EXTRA_WIDGET_ID", -1);
                        long planId = mIntent.getLongExtra("com.selnoza.supermemory.widget.PlanTodoWidget.EXTRA_PLAN_ID", -1);

                        // With the classic editor setting on, widget plan taps go to
                        // EditPlanActivity; otherwise a plan id of -1 opens the creator and any
                        // other id opens PlanEditorActivity, addressed with literal action and
                        // extra keys.
                        if (AppSettings.useClassicPlanEditor()) {
                            targetClass = EditPlanActivity.class;
                            newIntent = new Intent(this, targetClass);
                            newIntent.setAction(EditPlanActivity.ACTION_WIDGET_PLAN);
                            newIntent.putExtra(EditPlanActivity.EXTRA_WIDGET_ID, widgetId);
                            newIntent.putExtra(EditPlanActivity.EXTRA_PLAN_ID, planId);
                        } else {
                            if (planId == -1) {
                                targetClass = PlanCreatorActivity.class;
                                newIntent = new Intent(this, targetClass);
                                newIntent.setAction(PlanCreatorActivity.actionWidgetPlan);
                                newIntent.putExtra(PlanCreatorActivity.extraWidgetId, widgetId);
                                newIntent.putExtra(PlanCreatorActivity.extraPlanId, planId);
                            } else {
                                targetClass = PlanEditorActivity.class;
                                newIntent = new Intent(this, targetClass);
                                newIntent.setAction("ACTION_WIDGET_PLAN");
                                newIntent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_WIDGET_ID", widgetId);
                                newIntent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", planId);
                            }
                        }
                    }
                    case "com.selnoza.supermemory.widget.KanbanTodoWidget.ACTION_WIDGET_KANBAN" -> {
                        int widgetId = mIntent.getIntExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_WIDGET_ID", -1);
                        long kanbanId = mIntent.getLongExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_KANBAN_ID", -1);
                        long listId = mIntent.getLongExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_LIST_ID", -1);
                        long cardId = mIntent.getLongExtra("com.selnoza.supermemory.widget.KanbanTodoWidget.EXTRA_CARD_ID", -1);

                        // Only a positive kanban id opens the board; 0, -1 or a missing extra
                        // sends the user to a fixed tab of MainActivity instead.
                        if (kanbanId > 0) {
                            // Go to kanban activity
                            targetClass = KanbanActivity.class;
                            newIntent = new Intent(WelcomeActivity.this, targetClass);
                            newIntent.setAction("ACTION_KANBAN_WORK_WIDGET");
                            newIntent.putExtra("EXTRA_WIDGET_ID", widgetId);
                            newIntent.putExtra("EXTRA_KANBAN_ID", kanbanId);
                            newIntent.putExtra("EXTRA_LIST_ID", listId);
                            newIntent.putExtra("EXTRA_CARD_ID", cardId);
                        } else {
                            // Go to a tab of the main activity
                            targetClass = MainActivity.class;
                            newIntent = new Intent(WelcomeActivity.this, targetClass);
                            newIntent.setAction("ACTION_GO_TAB");
                            newIntent.putExtra("EXTRA_GO_WHICH_TAB", 3);
                        }
                    }
                    case "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN" -> {
                        // When MyApp.activityCount is above 1 this activity just closes; otherwise
                        // newIntent stays null and the default route starts MainActivity.
                        if (MyApp.activityCount > 1) {
                            finish();
                            return;
                        }
                    }
                    case "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG" -> {
                        targetClass = ConfigWidgetActivity.class;
                        newIntent = new Intent(WelcomeActivity.this, targetClass);
                    }
                    case "com.selnoza.supermemory.WelcomeActivity.ACTION_JUST_ROR_SPLASH_AD" -> {
                        // Splash ad already shown, just finish.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return;
                    }
                    case "NTFY_ACTION_CHECKOUT" -> {
                        // Check that a plan id was passed
                        long planId = mIntent.getLongExtra("NTFY_EXTRA_PLAN_ID", -1);
                        // A missing plan id is only logged; newIntent stays null, so the default
                        // route takes over.
                        if(planId == -1) {
                            Logger.error("WelcomeActivity", "goActivity: did not find plan ");
                        } else {
                            // Change to edit plan activity
                            targetClass = PlanEditorActivity.class;
                            // Copying the incoming intent carries over all its extras before
                            // class, action, plan id and flags are set.
                            newIntent = new Intent(mIntent);
                            newIntent.setClass(WelcomeActivity.this, targetClass);
                            newIntent.setAction("ACTION_EDIT_RAW");
                            newIntent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", planId);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    case "NTFY_ACTION_CHECKOUT_KB_CARD", "NTFY_ACTION_CHECKOUT_KB_CHECKLIST_ITEM" -> {
                        long kanbanId = mIntent.getLongExtra("NTFY_EXTRA_KB_KANBAN_ID", -1L);
                        // Both 0 and -1 count as no board; list and card ids must also be present,
                        // otherwise the values are logged and the default route is used.
                        if(kanbanId != -1L && kanbanId != 0L) {
                            long listId = mIntent.getLongExtra("NTFY_EXTRA_KB_LIST_ID", -1L);
                            long cardId = mIntent.getLongExtra("NTFY_EXTRA_KB_CARD_ID", -1L);
                            if (listId == -1L || cardId == -1L) {
                                Logger.error("WelcomeActivity", "goActivity: " +
                                        "action = " + action +
                                        ", kanbanId = " + kanbanId +
                                        ", listId = " + listId +
                                        ", cardId = " + cardId
                                );
                            } else {
                                targetClass = KanbanActivity.class;
                                newIntent = new Intent(WelcomeActivity.this, targetClass);
                                newIntent.setAction("ACTION_KANBAN_WORK_TODAY");
                                newIntent.putExtra("EXTRA_KANBAN_ID", kanbanId);
                                newIntent.putExtra("EXTRA_LIST_ID", listId);
                                newIntent.putExtra("EXTRA_CARD_ID", cardId);
                            }
                        }
                    }
                    default -> {
                    }
                }
            }
        }

        // Reached for a null intent or action, an unknown action, or any case above that built no
        // intent.
        if(newIntent == null) {
            // A due deep link takes priority over MainActivity; when one was started, this
            // activity only closes.
            boolean startedDeepLink = DeepLinkActivity.startDeepLinkIfDue(this);
            if (startedDeepLink) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            }

            // No customized action, go to main activity
            Logger.info("WelcomeActivity", "goActivity: starting MainActivity");
            targetClass = MainActivity.class;
            newIntent = new Intent(this, targetClass);
            // NEW_TASK together with CLEAR_TASK clears any existing task first, so MainActivity
            // starts as the only activity in it.
            newIntent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Logger.info("WelcomeActivity", "goActivity: a fresh start for MainActivity");
        }

        // Every path that reaches here finishes this activity right after starting the target, so
        // back from the target does not return to the welcome screen.
        startActivity(newIntent);

        // Destroy itself
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Safe to call at any time: MyApp.initialize runs only once AppSettings reports agreement.
     */
    public final void initApp() {
        // Initialize app only if agreed on terms
        if(AppSettings.isTermsAgreed()) {
            MyApp.initialize(getApplicationContext());
        }
    }

    /**
     * Needs the view fields assigned in onCreate first; when terms are already agreed it builds no
     * animators, leaving mainAnimators and the other sets null.
     */
    public final void setupAnimations() {
        if(AppSettings.isTermsAgreed()) {
            // Show agreed message, hide terms UI
            agreedMessage.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
        } else {
            // Hide Agreed Message
            agreedMessage.setVisibility(View.GONE);
            // Set terms text
            termsText.setText(buildTermsSpannable(this));
            termsText.setMovementMethod(LinkMovementMethod.getInstance());

            // Initial state: all hidden
            splashLogo.setAlpha(0f);
            glowImage.setAlpha(0f);
            titleImage.setAlpha(0f);
            sparkleImage.setAlpha(0f);
            footerImage.setAlpha(0f);
            // Starts 1000 px down, the same value bottomSlideAnimators animates from, so the panel
            // does not jump when the slide begins.
            bottomPanel.setTranslationY(1000f);

            // Loop animations
            loopAnimators = new AnimatorSet();

            // Glow pulses between 40% and 90% opacity, one second each way, without end.
            ValueAnimator glowAnim = ObjectAnimator.ofFloat(glowImage, View.ALPHA, 0.4f, 0.9f)
                    .setDuration(1000);
            glowAnim.setRepeatCount(ValueAnimator.INFINITE);
            glowAnim.setRepeatMode(ValueAnimator.REVERSE);

            final int SPARKLE_DURATION = 1_500;
            // Pivot at the left edge makes the sparkle shrink toward its left side and grow back,
            // 1.5 s each way.
            sparkleImage.setPivotX(0f);
            ValueAnimator sparkleAnim = ObjectAnimator
                    .ofFloat(sparkleImage, View.SCALE_X, 1f, 0f)
                    .setDuration(SPARKLE_DURATION);
            sparkleAnim.setRepeatCount(ValueAnimator.INFINITE);
            sparkleAnim.setRepeatMode(ValueAnimator.REVERSE);

            loopAnimators.playTogether(glowAnim, sparkleAnim);

            // Fade animations
            logoFadeAnimators = new AnimatorSet();
            // Title and sparkle fade in together, so this set lasts 250 ms.
            logoFadeAnimators.playTogether(
                    ObjectAnimator.ofFloat(titleImage, View.ALPHA, 0f, 1f).setDuration(250),
                    ObjectAnimator.ofFloat(sparkleImage, View.ALPHA, 0f, 1f).setDuration(250)
            );

            // Add bottom slide animation
            bottomSlideAnimators = new AnimatorSet();
            bottomSlideAnimators.play(
                    ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, 1000f, 0f)
                            .setDuration(300)
            );
            // When the panel finishes sliding, the terms screen opens on its own unless the
            // checkbox has already opened it.
            bottomSlideAnimators.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Show "Terms of Service" and "Privacy Policy" automatically if not already shown
                    if(!getTermsResultPending(WelcomeActivity.this).get()) {
                        Logger.debug("WelcomeActivity", "launchTermsActivityForResult() - caller 1");
                        launchTermsActivityForResult2("ACTION_BOTH");
                    }
                }
            });

            // Main sequence
            mainAnimators = new AnimatorSet();
            // Runs in order: logo 350 ms, title and sparkle 250 ms, footer 250 ms, panel slide 300
            // ms, so the glow and sparkle loops start about 1150 ms in and repeat until onDestroy
            // cancels them.
            mainAnimators.playSequentially(
                    ObjectAnimator.ofFloat(splashLogo, View.ALPHA, 0f, 1f).setDuration(350),
                    logoFadeAnimators,
                    ObjectAnimator.ofFloat(footerImage, View.ALPHA, 0f, 1f).setDuration(250),
                    bottomSlideAnimators,
                    loopAnimators
            );
        }
    }

    /**
     * Any exception from building or launching the intent is logged and swallowed, leaving the
     * user on the welcome screen with agreement unchanged.
     */
    public final void launchTermsActivityForResult2(String action) {
        Logger.debug("WelcomeActivity", "launchTermsActivityForResult()");
        try {
            Intent intent = new Intent(this, TermsActivity.class);
            intent.setAction(action);
            // Launching through termsLauncher is what lets the callback registered in onCreate
            // record the result.
            termsLauncher.launch(intent);
            overridePendingTransition(R.anim.slide_up, R.anim.stay_put);
        } catch (Exception e) {
            Logger.error("WelcomeActivity", "launchTermsActivityForResult: failed with " + e);
        }
    }


    /**
     * Relies on setupAnimations having built mainAnimators, which it does only when terms were not
     * agreed during onCreate.
     */
    public final void playMainAnimations() {
        mainAnimators.start();
    }

    public final boolean checkTermsAgreed() {
        // Check if user agreed to terms
        if(!AppSettings.isTermsAgreed()) {
            // Show shake animation for the options
            ObjectAnimator shake = ObjectAnimator.ofFloat(
                    shakeContainer, "translationX",
                    0f, 8f, -8f, 6f, -6f, 4f, -4f, 0f
            );
            shake.setRepeatCount(1);
            shake.setRepeatMode(ObjectAnimator.REVERSE);
            shake.setDuration(500);
            shake.start();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses plain startActivity, so no result reaches termsLauncher's callback and opening the
     * texts from these links does not change the agreement setting.
     */
    public static void openTermsActivity(Activity activity, String action) {
        Intent intent = new Intent(activity, TermsActivity.class);
        intent.setAction(action);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.stay_put);
    }

    public static SpannableString buildTermsSpannable(Activity activity) {
        // Create the SpannableString
        Spanned termsString = AppUtils.fromHtml(
                activity.getResources().getString(R.string.terms_agreement_both)
        );
        SpannableString spannableString = new SpannableString(termsString);

        // Click listeners
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openTermsActivity(activity, "ACTION_SERVICE");
            }
        };

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openTermsActivity(activity, "ACTION_PRIVACY");
            }
        };

        // Set spans
        int iTermsStart = 8;
        int iTermsEnd = 12;
        int iPrivacyStart = 15;
        int iPrivacyEnd = 19;
        spannableString.setSpan(termsClickableSpan, iTermsStart, iTermsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClickableSpan, iPrivacyStart, iPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Static accessors that let the anonymous listeners and callbacks reach this activity's
     * fields.
     */
    private static AppCompatCheckBox getTermsCheckBox(WelcomeActivity a) {
        return a.termsCheckBox;
    }
    private static ViewGroup getShakeContainer(WelcomeActivity a) {
        return a.shakeContainer;
    }
    private static AtomicBoolean getTermsResultPending(WelcomeActivity a) {
        return a.termsResultPending;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("WelcomeActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        // Registered before the activity starts, as registerForActivityResult requires; every
        // result unchecks the box, and only RESULT_OK records agreement and hides the shake
        // container.
        termsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Logger.info("WelcomeActivity", "splashAdLauncher:onActivityResult() is called with result = " + result.getResultCode());
                if(result.getResultCode()  == Activity.RESULT_OK) {
                    AppSettings.setTermsAgreed(true);
                    getTermsCheckBox(WelcomeActivity.this).setChecked(false);
                    getShakeContainer(WelcomeActivity.this).setVisibility(View.GONE);
                } else { // Not agreed
                    AppSettings.setTermsAgreed(false);
                    getTermsCheckBox(WelcomeActivity.this).setChecked(false);
                    getShakeContainer(WelcomeActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
        Logger.debug("WelcomeActivity", "onCreate: registerForActivityResult() done.");

        Intent i = getIntent();
        if(i != null) {
            String action = i.getAction();
            Logger.info("WelcomeActivity", "Intent.action = " + action);
            if(!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {

                // Finish if an existing task was just brought to front
                int flagsA = i.getFlags();
                // A launcher tap that only brought an existing task forward closes this new
                // instance before any views or animators are built, so onDestroy then finds
                // mainAnimators null.
                if((flagsA & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Logger.info("WelcomeActivity", "Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                    finish();
                    return;
                }
            }
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Logger.info("WelcomeActivity", "onCreate: Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        AppUtils.prepareWindow(this);

        binding = ActivityWelcomeBinding.c(getLayoutInflater());

        // Initialize UI elements - Logo, glow, title, sparkle, and footer image
        splashLogo = binding.g;
        glowImage = binding.h;
        titleImage = binding.i;
        sparkleImage = binding.j;
        footerImage = binding.e;
        // Shake container
        shakeContainer = binding.d;
        // Initialize Terms UI elements
        termsCheckBox = binding.b;
        // Initialize terms text
        termsText = binding.c;
        agreedMessage = binding.f;
        // Bottom slide container and contents
        bottomPanel = binding.k;
        loginButton = binding.m;
        skipButton = binding.l;

        // Runs after all views are assigned and before setContentView, so the hidden starting
        // state is set before the layout is first shown.
        setupAnimations();

        // Splash ad container
        adContainer = binding.o;

        setContentView(binding.getRoot());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        termsCheckBox.setChecked(false);
    }

    @Override
    public void onResume() {
        Logger.info("WelcomeActivity", "onResume: enter");
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.info("WelcomeActivity", "onStart: enter");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info("WelcomeActivity", "onStop: enter");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.info("WelcomeActivity", "onDestroy: enter");
        // Cancelling stops the endlessly repeating loop animators, which would otherwise keep
        // running after the activity is destroyed.
        if (mainAnimators != null) {
            mainAnimators.cancel();
        }
        super.onDestroy();
        splashAd = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both conditions are required: home and back are consumed only while the splash ad
        // setting is on and startSplashAd has run; other keys go to the default handling.
        if(AppSettings.isSplashAdEnabled(this) && adStarted) {
            // Ignore home and back keys once the splash ad has started
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_BACK:
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
