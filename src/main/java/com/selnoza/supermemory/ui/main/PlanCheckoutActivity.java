/*
 * Shows one scheduled entry of a plan, opened from a notification intent that carries plan, entry,
 * time and schedule ids. It lets the user edit the entry's title and text, view its images, open
 * the full plan editor or delete the plan. onCreate registers the result launchers and inflates
 * the layout; onCreateContinue binds views, reads the intent and calls loadPlanData. loadPlanData
 * reads the plan on the background executor and posts the view updates to the main looper. Title
 * and content edits pass through the ClipboardHelper singleton: the open methods fill it before
 * launching the editor, and the launcher callbacks read it back, update session or planData and
 * save on the executor.
 */
package com.selnoza.supermemory.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.HtmlEditorActivity;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.databinding.PlanCheckoutBinding;
import com.selnoza.supermemory.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.ui.main.plan.PlanLoader;
import com.selnoza.supermemory.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.ui.main.plan.image.ImageViewerActivity;
import com.selnoza.supermemory.ui.welcome.WelcomeActivity;

import data.AppDatabase;
import data.PlanEntry;
import data.PlanRecord;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.ClipboardHelper;
import app.util.Logger;

import session.AppSettings;
import session.ClickListener;

public class PlanCheckoutActivity extends BaseActivity {
    public PlanCheckoutBinding binding = null;
    public AppCompatButton deleteButton;
    public AppCompatButton editButton;
    public TextView countView;
    public TextView dayView;
    public TextView nameView;
    public TextView titleView;
    public TextView contentView;
    public TextView badgeView;
    public ImageView permissionButton;
    public ImageView imageButton;
    public View loadingView;

    /**
     * Ids and time come from the notification extras and stay 0 when the intent carries none, in
     * which case loadPlanData looks up plan 0.
     */
    public long planId = 0;
    public long entryId = 0;
    public long entryDateTime = 0;
    public long scheduleId = 0;
    /**
     * Day number shown to the user, set in loadPlanData as getDayCount(entryId) + 1, so a day
     * count of 2 shows 3; it is -1 until loaded.
     */
    public int count = -1;

    /**
     * Built from the database record on the background thread and null until loadPlanData finds
     * that record; the title editor methods and callbacks dereference it.
     */
    public Plan session;
    /**
     * Entry of session matching entryId; the content editor writes its html and plainText, and
     * PlanResetTask sets its status to 0.
     */
    public PlanEntry planData;
    public ActivityResultLauncher<String> overlayPermissionLauncher = null;
    public ActivityResultLauncher<Intent> titleEditorLauncher = null;
    public ActivityResultLauncher<Intent> contentEditorLauncher = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("PlanCheckoutActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);
        // The Activity Result API requires launchers to be registered before the activity is
        // started, which is why all three are created here in onCreate.
        overlayPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult
        );
        // On RESULT_OK with the shared-memory action, the edited title is read back from the
        // ClipboardHelper singleton that openTitleEditor filled before launch. HTML and plain text
        // are each replaced only if the clipboard holds them, so a missing part keeps its old
        // value.
        titleEditorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            String action = data.getAction();
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                data.getLongExtra("EXTRA_TEXT_SHARED_KEY", 0L);
                                // use the HTML from clipboard
                                ClipboardHelper clipboard = ClipboardHelper.getInstance();
                                if (clipboard.hasHtml())
                                    session.setTitleHtml(clipboard.getHtml().toString());
                                if (clipboard.hasPlain())
                                    session.setTitlePlain(clipboard.getPlain().toString());
                                titleView.setText(session.getTitle());
                                // The view is updated first, and the plan record is then saved on
                                // the background executor so the database write stays off the main
                                // thread.
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDatabase.savePlan(session.getRecord());
                                    }
                                });
                            }
                        }
                    }
                }
        );
        // Follows the same flow as the title launcher, but writes into planData's html and
        // plainText fields and saves the entry instead of the plan record.
        contentEditorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            String action = result.getData().getAction();
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                // use the HTML from clipboard
                                ClipboardHelper clipboard = ClipboardHelper.getInstance();
                                if (clipboard.hasHtml())
                                    planData.html = clipboard.getHtml().toString();
                                if (clipboard.hasPlain())
                                    planData.plainText = clipboard.getPlain().toString();
                                contentView.setText(planData.getText());
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDatabase.savePlanEntry(planData);
                                    }
                                });
                            }
                        }
                    }
                }
        );
        // The view is inflated here, but the views are looked up in onCreateContinue, so that
        // method has to run after this one.
        binding = PlanCheckoutBinding.c(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // set dialog width
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        // Makes the window 90% of the screen width, for example (1080 * 9) / 10 = 972 px on a 1080
        // px screen, with the height fitting the content.
        getWindow().setLayout((int) ( (displayMetrics.widthPixels * 9) / 10), ViewGroup.LayoutParams.WRAP_CONTENT );

        loadingView = binding.g;
        loadingView.setVisibility(View.GONE);
        // While it is visible, the loading overlay consumes every touch through consumeTouch, so
        // taps never reach the views beneath it.
        loadingView.setOnTouchListener((view, event) -> consumeTouch(view, event));

        countView = binding.k;
        dayView = binding.l;
        nameView = binding.q;
        titleView = binding.n;
        titleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openTitleEditor();
            }
        });
        contentView = binding.d;
        contentView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openContentEditor();
            }
        });
        permissionButton = binding.r;
        permissionButton.setVisibility(View.INVISIBLE);
        permissionButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // If checkOrRequest returns true, showTimer runs at once; otherwise the answer
                // arrives later through the launcher in onPermissionResult.
                if (PermissionHelper.checkOrRequest(PlanCheckoutActivity.this,
                        overlayPermissionLauncher,
                        Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    showTimer();
                }
            }
        });
        badgeView = binding.b;
        imageButton = binding.m;
        // The image button stays hidden unless loadPlanData finds that the record has at least one
        // image.
        imageButton.setVisibility(View.INVISIBLE);
        imageButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openImageViewer();
            }
        });
        deleteButton = binding.c;
        deleteButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                deletePlan();
            }
        });
        editButton = binding.e;
        editButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openEditor();
            }
        });

        // Only NTFY_ACTION_CHECKOUT is accepted, and its extras default to 0 when absent. Any
        // other action goes to the welcome screen, and a null intent finishes the activity.
        // loadPlanData runs after either branch.
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("NTFY_ACTION_CHECKOUT")) {
                    planId = intent.getLongExtra("NTFY_EXTRA_PLAN_ID", 0L);
                    entryId = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_ID", 0L);
                    entryDateTime = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_DATETIME", 0L);
                    // The schedule id is read as an int extra and widened to long.
                    scheduleId = intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", 0);
                } else {
                    Logger.warn("PlanCheckoutActivity", "onCreate(): unknown action = " + action);
                    returnToWelcome();
                }
            }
        } else {
            Logger.warn("PlanCheckoutActivity", "onCreate(): intent is null");
            finish();
        }
        loadPlanData();
    }

    /**
     * Returns false if any entry with a smaller index than planData has a non-zero status, and
     * true otherwise, including when the plan has no entries. For example, entries at indices 0
     * and 1 with statuses 0 and 2, checked against planData at index 2, give false. It needs both
     * session and planData to be loaded.
     */
    public final boolean checkPlanComplete() {
        boolean complete = true;
        for (PlanEntry entry : session.getEntries()) {
            if ((entry.index < planData.index) &&
                    (entry.status != 0))
                complete = false;
        }
        return  complete;
    }

    /**
     * Shows the loading overlay, then on the background executor reads the record for planId and
     * builds session, count and planData. A missing record or entry posts returnToWelcome, and so
     * does an entry status of 0 or below. When both exist, the views are filled on the main
     * looper, because Android views may only be touched there, and the overlay is then hidden.
     */
    public final void loadPlanData() {
        setLoadingVisible(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // PlanLoader is loaded on this background thread; its getName and getBadge are
                // used below to build the type badge.
                PlanLoader.getInstance().load(false, null);
                PlanRecord record = AppDatabase.getPlanRecord(planId);
                if (record != null) {
                    session = new Plan(record);
                    session.setLoaded(true);
                    count = session.getDayCount(entryId) + 1;
                    planData = session.getEntry(entryId);
                }
                if ((session == null) || (planData == null))
                    returnToWelcome();
                else {
                    if (planData.status <= 0)
                        returnToWelcome();
                    checkPlanComplete();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            countView.setText(count+"");
                            dayView.setText(record.day+"");
                            nameView.setText(record.name);
                            badgeView.setText(PlanLoader.getInstance().getName(record.type));
                            badgeView.setBackground(PlanLoader.getInstance().getBadge(record.type).createDrawable(PlanCheckoutActivity.this));
                            // The title is set only when the record's plain title text is
                            // non-blank; otherwise the layout's default text stays.
                            if (record.titleText.trim().length() > 0)
                                titleView.setText(session.getTitle());
                            if (record.imageCount > 0)
                                imageButton.setVisibility(View.VISIBLE);
                            // Dividers are stripped from the entry's HTML before AppUtils formats
                            // it for display.
                            contentView.setText(AppUtils.formatText(HtmlEditorActivity.stripDividers(planData.html)));
                            setLoadingVisible(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returning true marks the touch as handled, so it is never passed on to the views underneath.
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * The granted flag is not used; the choice rests on Settings.canDrawOverlays, the system's own
     * check of the overlay setting. If drawing is still not allowed, a confirm dialog offers to
     * open that settings page through OverlayPermissionCallback.
     */
    private void onPermissionResult(Boolean granted) {
        if (Settings.canDrawOverlays(getApplicationContext())) {
            showTimer();
        } else {
            DialogHelper.showConfirm(binding.getRoot(),
                    String.format(this.getResources().getString(R.string.permission_require), this.getResources().getString(R.string.permission_draw_window)),
                    String.format(this.getResources().getString(R.string.action_permission_setting)),
                    new OverlayPermissionCallback(this));
        }
    }

    /**
     * Posting to the main looper lets this be called from the loading thread as well as from the
     * dialog. It starts WelcomeActivity in a new task with a fade and finishes this activity.
     */
    public final void returnToWelcome() {
        new Handler(Looper.getMainLooper()).post(() -> goToWelcome());
    }

    private void goToWelcome() {
        Intent welcomeIntent = new Intent(PlanCheckoutActivity.this, WelcomeActivity.class);
        welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(welcomeIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public final void deletePlan() {
        // PlanResetTask deletes the plan off the main thread and then posts its confirmation
        // dialog back to the main thread.
        BackgroundExecutor.getInstance().execute(new PlanResetTask(this));
    }

    public final void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the current title into the ClipboardHelper singleton before launching, because the
     * editor and titleEditorLauncher exchange the text through it. The intent carries only the
     * action, the screen title and the input limit. This requires session to be loaded.
     */
    public final void openTitleEditor() {
        ClipboardHelper clipboard = ClipboardHelper.getInstance();
        clipboard.setHtml(session.getTitleHtml());
        clipboard.setPlain(session.getTitlePlain());
        Intent intent = new Intent(PlanCheckoutActivity.this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.plan_title));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", session.getMaxInputCount());
        titleEditorLauncher.launch(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Uses the same clipboard handoff as openTitleEditor, but with the entry's HTML and plain
     * text, and contentEditorLauncher handles the result.
     */
    public final void openContentEditor() {
        ClipboardHelper clipboard = ClipboardHelper.getInstance();
        clipboard.setHtml(planData.html);
        clipboard.setPlain(planData.plainText);
        Intent intent = new Intent(PlanCheckoutActivity.this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.resource_text));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", session.getMaxInputCount());
        contentEditorLauncher.launch(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Starts the image viewer with the Action_Read action, the plan id and the image count; unlike
     * openEditor, it leaves this activity open.
     */
    public final void openImageViewer() {
        Intent intent = new Intent(PlanCheckoutActivity.this, ImageViewerActivity.class);
        intent.setAction("Action_Read");
        intent.putExtra("item:plan_id", planId);
        intent.putExtra("item:plan_imageCount", session.getImageCount());
        startActivity(intent);
    }

    public final void openEditor() {
        Intent intent = null;
        // AppSettings chooses between the two plan editors. Both receive the same checkout action
        // and extras, with entryDateTime as the target entry, and this activity finishes once the
        // editor has started.
        if (AppSettings.useNewEditor()) {
            intent = new Intent(PlanCheckoutActivity.this, EditPlanActivity.class);
        } else {
            intent = new Intent(PlanCheckoutActivity.this, PlanEditorActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(EditPlanActivity.ACTION_CHECKOUT);
        intent.putExtra(EditPlanActivity.EXTRA_CHECKOUT_PLAN_ID, planId);
        intent.putExtra(EditPlanActivity.EXTRA_CHECKOUT_ENTRY_ID, entryId);
        intent.putExtra(EditPlanActivity.EXTRA_CHECKOUT_TARGET_ENTRY, entryDateTime);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public final void showTimer() {
        Logger.warn("PlanCheckoutActivity", "showTimer: not implemented yet");
    }
}
