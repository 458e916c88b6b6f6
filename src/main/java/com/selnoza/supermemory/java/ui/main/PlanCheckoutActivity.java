/*
 * Shows one scheduled task of a study plan, opened by an intent with the checkout action, and lets
 * the user edit the plan's description and the task's comment, view the plan's images, open the
 * plan editor, or reset the task. onCreate registers three result launchers and inflates the
 * layout. onCreateContinue wires the views, reads the plan and task ids from the intent and calls
 * loadPlanData, which reads the database on the background executor and posts the view updates to
 * the main thread. Both text editors exchange text through the SharedMemoryHolder singleton: a
 * start method fills it before launching, and the matching launcher callback reads it back,
 * refreshes the view and saves in the background.
 */
package com.selnoza.supermemory.java.ui.main;

import android.Manifest;
import android.content.DialogInterface;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PlanCheckoutBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.ui.main.image.ImageViewerActivity;
import com.selnoza.supermemory.java.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.java.ui.main.plan.PlanManager;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import config.AppConfig;
import app.widget.PermissionRequester;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import plan.StudyPlan;

import java.util.List;

@Deprecated
public class PlanCheckoutActivity extends BaseActivity {
    public PlanCheckoutBinding binding = null;

    public StudyPlan planData;
    public PlanTask planEntryData;

    /**
     * Ids read from the checkout intent's extras in onCreateContinue; each stays 0 when its extra
     * is absent or when the intent carries no action.
     */
    public long planId = 0;
    public long planEntryId = 0;
    public long planEntryDatetime = 0;
    public long scheduleId = 0;
    /**
     * One-based position of the task within the plan, set in loadPlanData from indexOfEntryAt plus
     * one and shown in titleView; -1 until loading sets it.
     */
    public int timerCount = -1;
    public View overlayView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView noteView;
    public TextView contentView;
    public TextView priceView;
    public ImageView helpImageView;
    public ImageView closeButtonView;
    public AppCompatButton checkoutButton;
    public AppCompatButton shareButton;
    public TextView statusView;
    /**
     * All three launchers are assigned in onCreate, because the Activity Result API requires
     * registration before the activity reaches the started state.
     */
    public ActivityResultLauncher permissionLauncher = null;
    public ActivityResultLauncher editLauncher = null;
    public ActivityResultLauncher sharedMemoryLauncher = null;

    /**
     * Background job started by the checkout button: it clears the task's scheduleId in memory,
     * calls StudyPlan.checkPlanTask for the plan, hides the loading overlay and then posts the
     * confirmation dialog to the main thread.
     */
    public class ResetPlanTask implements Runnable {
        private final PlanCheckoutActivity activity;

        public ResetPlanTask(PlanCheckoutActivity activity) {
            this.activity = activity;
        }

        /**
         * Asks "are you sure" with No and Yes buttons, and ResetConfirmListener handles the
         * answer; run() posts this call to the main looper so the dialog is built on the UI
         * thread.
         */
        public final void showConfirmDialog() {
            SimpleDialog.showAlert(activity, false, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.msg_are_you_sure),
                    activity.getResources().getString(R.string.txt_no),
                    activity.getResources().getString(R.string.txt_yes), new ResetConfirmListener(this));
        }

        @Override
        public void run() {
            planEntryData.scheduleId = 0;
            StudyPlan.checkPlanTask(MyApp.context, planId);
            setLoading(false);
            new Handler(Looper.getMainLooper()).post(() -> {
                showConfirmDialog();
            });
        }
    }

    /**
     * A BUTTON_NEGATIVE click closes this activity. Any other button value goes to the welcome
     * screen through scheduleWelcome, which also finishes this activity.
     */
    public class ResetConfirmListener implements DialogInterface.OnClickListener {
        private final ResetPlanTask task;

        public ResetConfirmListener(ResetPlanTask task) {
            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                task.activity.finish();
            } else {
                task.activity.scheduleWelcome();
            }
        }
    }

    private void resetPlan() {
        BackgroundExecutor.getInstance().execute(new ResetPlanTask(this));
    }

    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Static callback that holds the activity explicitly; a positive answer asks
     * PermissionRequester to request the overlay permission using the application context.
     */
    public static class OverlayPermissionCallback implements ConfirmPopup.Callback {
        private final PlanCheckoutActivity activity;

        public OverlayPermissionCallback(PlanCheckoutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean ok) {
            if (ok)
                PermissionRequester.requestOverlayPermission(activity.getApplicationContext());
        }
    }

    /**
     * isGranted is not consulted: Settings.canDrawOverlays decides. Granted shows the timer;
     * otherwise a ConfirmPopup explains the special permission and hands the answer to
     * OverlayPermissionCallback.
     */
    private void onPermissionResult(Boolean isGranted) {
        // 更新 UI，例如禁用/启用某些功能、弹出提示信息等
        if (Settings.canDrawOverlays(getApplicationContext())) {
            showTimer();
        } else {
            ConfirmPopup.show(binding.getRoot(), String.format(getResources().getString(R.string.please_switch_on_permission), getResources().getString(R.string.generic_permissions_group)), String.format(getResources().getString(R.string.app_special_permission)), new OverlayPermissionCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("PlanCheckoutActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        // 注册 ActivityResultLauncher
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

        // Result of startContentEditor. Only RESULT_OK with the ACTION_SHARED_MEMORY action is
        // applied: the holder's comment becomes the plan content and its material the plan note.
        // Each is applied only when present, then the description view is refreshed and the plan
        // is saved on the background executor.
        editLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        String action = data.getAction();
                        if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                            // 处理返回结果
                            long token = data.getLongExtra("EXTRA_TEXT_SHARED_KEY", 0L);
                            SharedMemoryHolder sharedMemoryHolder = SharedMemoryHolder.getInstance();
                            if (sharedMemoryHolder.hasComment()) {
                                planData.setContent(sharedMemoryHolder.getComment().toString());
                            }
                            if (sharedMemoryHolder.hasMaterial()) {
                                planData.setNote(sharedMemoryHolder.getMaterial().toString());
                            }
                            contentView.setText(planData.getDisplayText());
                            BackgroundExecutor.getInstance().execute(()-> {
                                AppDbManager.updatePlan(planData.getPlan());
                            });
                        }
                    }
                });

        // Result of startPriceEditor, mirroring editLauncher but for the task itself: the comment
        // and material go into planEntryData, priceView is redrawn from the spanned comment, and
        // the PlanTask row is updated in the background.
        sharedMemoryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        String action = data.getAction();
                        if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                            // 处理返回结果
                            SharedMemoryHolder sharedMemoryHolder = SharedMemoryHolder.getInstance();
                            if (sharedMemoryHolder.hasComment()) {
                                planEntryData.comment = sharedMemoryHolder.getComment().toString();
                            }
                            if (sharedMemoryHolder.hasMaterial()) {
                                planEntryData.material = sharedMemoryHolder.getMaterial().toString();
                            }
                            priceView.setText(planEntryData.getSpannedComment());
                            BackgroundExecutor.getInstance().execute(()-> {
                                AppDbManager.updatePlanTask(planEntryData);
                            });
                        }
                    }
                });

        // Binding is inflated here so the views exist before onCreateContinue wires them up.
        binding = PlanCheckoutBinding.inflate(getLayoutInflater());
        // The layout is attached here, so every binding view already exists when onCreateContinue
        // runs.
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // The dialog-style window is sized to 90% of the screen width, with multiplication before
        // integer division; for example 1080 px gives 1080 * 9 / 10 = 972 px.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels * 9 / 10; // 90%宽度
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The loading overlay starts hidden; onOverlayTouch consumes every touch, so while it is
        // visible nothing underneath can be tapped.
        overlayView = binding.divider2;
        overlayView.setVisibility(View.GONE);
        // 加载中遮罩拦截所有触摸
        overlayView.setOnTouchListener(PlanCheckoutActivity::onOverlayTouch);

        titleView = binding.originalPriceText;
        subtitleView = binding.paySelectText;
        noteView = binding.shipText;
        contentView = binding.feeText;
        // Tapping the description opens the plan-content editor; ThrottledClickListener is used
        // for every button here.
        contentView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startContentEditor();
            }
        });

        priceView = binding.discountPerText;
        priceView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startPriceEditor();
            }
        });
        // Hidden at start. When checkOrRequestPermission returns true the timer is shown at once;
        // permissionLauncher is passed in so that a request's outcome arrives at
        // onPermissionResult.
        closeButtonView = binding.imageView;
        closeButtonView.setVisibility(View.INVISIBLE);
        closeButtonView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PermissionRequester.checkOrRequestPermission(PlanCheckoutActivity.this, permissionLauncher, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    showTimer();
                }
            }
        });

        statusView = binding.couponText;

        // Stays invisible until loadPlanData finds that the plan has at least one image.
        helpImageView = binding.animationView;
        helpImageView.setVisibility(View.INVISIBLE);
        helpImageView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startImageViewer();
            }
        });

        // Starts ResetPlanTask on the background executor through resetPlan.
        checkoutButton = binding.payWaysButton;
        checkoutButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                resetPlan();
            }
        });

        // Leaves this screen for the plan editor.
        shareButton = binding.payWithButton;
        shareButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startEditPlan();
            }
        });

        // Any action other than NTFY_ACTION_CHECKOUT sends the user to the welcome screen; the
        // checkout action reads the four ids, the schedule id as an int extra defaulting to 0 that
        // is widened to long. A null intent finishes the activity. loadPlanData is called after
        // every branch.
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (!action.equals("NTFY_ACTION_CHECKOUT")) {
                    Logger.w("PlanCheckoutActivity", "onCreate(): unknown action = " + action);
                    this.scheduleWelcome();
                } else {
                    planId = intent.getLongExtra("NTFY_EXTRA_PLAN_ID", 0L);
                    planEntryId = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_ID", 0L);
                    planEntryDatetime = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_DATETIME", 0L);
                    scheduleId = intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", 0);
                }
            }
        } else {
            Logger.w("PlanCheckoutActivity", "onCreate(): intent is null");
            this.finish();
        }

        loadPlanData();
    }

    /**
     * Returns true when no entry dated earlier than the current task still has a nonzero
     * scheduleId, and stops at the first one found. Entries at or after the task's time are
     * ignored, and an empty list gives true. Example: entries at times 10 (scheduleId 0) and 20
     * (scheduleId 5) with the task at 30 give false.
     */
    public final boolean allPlanEntriesPaid() {
        boolean allPaid = true;
        for (PlanTask entry : (List<PlanTask>) planData.getPlanEntries()) {
            if (entry.dateTime < planEntryData.dateTime) {
                if (entry.scheduleId != 0) {
                    allPaid = false;
                    break;
                }
            }
        }
        return allPaid;
    }

    /**
     * Posts to the main looper so that it can be called from the background runnables as well as
     * from the UI thread.
     */
    private void scheduleWelcome() {
        new Handler(Looper.getMainLooper()).post(() -> {
            startWelcome();
        });
    }

    /**
     * Opens the welcome screen in a new task with the navigation animations and finishes this
     * activity.
     */
    public final void startWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.nav_default_enter_anim,
                R.anim.nav_default_exit_anim);
        finish();
    }

    public final void showTimer() {
        Logger.w("PlanCheckoutActivity", "showTimer: not implemented yet");
    }

    /**
     * Returning true marks the event as handled, which is how the overlay blocks touches.
     */
    public static boolean onOverlayTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * AppConfig picks the old or the new plan editor. Both receive EditPlanActivity's checkout
     * action and extra keys, carrying the plan id, the task id and the task's time. This activity
     * finishes right after the launch.
     */
    public final void startEditPlan() {
        Intent intent;
        if (AppConfig.isUseOldPlanCreator())
            intent = new Intent(this, EditPlanActivity.class);
        else
            intent = new Intent(this, PlanEditorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(EditPlanActivity.ACTION_FROM_CHECKOUT);
        intent.putExtra(EditPlanActivity.checkoutPlanId, planId);
        intent.putExtra(EditPlanActivity.extraCheckoutEntryId, planEntryId);
        intent.putExtra(EditPlanActivity.checkoutTargetEntry, planEntryDatetime);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.nav_default_enter_anim,
                R.anim.nav_default_exit_anim);
    }

    /**
     * Fills the shared holder with the task's comment and material before launching, since the
     * editor reads its text from there. The input limit comes from the plan's byte estimate, and
     * the result returns to sharedMemoryLauncher.
     */
    public final void startPriceEditor() {
        SharedMemoryHolder sharedMemoryHolder = SharedMemoryHolder.getInstance();
        sharedMemoryHolder.setComment(planEntryData.comment);
        sharedMemoryHolder.setMaterial(planEntryData.material);

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", this.getResources().getString(R.string.comment));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", planData.estimateBytesAllowForTextInput());
        sharedMemoryLauncher.launch(intent);
        overridePendingTransition(R.anim.nav_default_enter_anim,
                R.anim.nav_default_exit_anim);
    }
    /**
     * Same editor and action as startPriceEditor, but loaded with the plan's content and note and
     * answered through editLauncher, so the callback decides which object receives the edited
     * text.
     */
    public final void startContentEditor() {
        SharedMemoryHolder sharedMemoryHolder = SharedMemoryHolder.getInstance();
        sharedMemoryHolder.setComment(planData.getContent());
        sharedMemoryHolder.setMaterial(planData.getNote());

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", this.getResources().getString(R.string.description));
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", planData.estimateBytesAllowForTextInput());
        editLauncher.launch(intent);
        overridePendingTransition(R.anim.nav_default_enter_anim,
                R.anim.nav_default_exit_anim);
    }

    /**
     * Opens the image viewer in read mode for this plan, with parameter type 1; the image-count
     * extra is filled from planData.getSyncVersion().
     */
    public final void startImageViewer() {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        intent.setAction("Action_Read");
        intent.putExtra("ImageViewerActivity.EXTRA_PARM_TYPE", 1);
        intent.putExtra("ImageViewerActivity.EXTRA_PARM_ID", planId);
        intent.putExtra("ImageViewerActivity.EXTRA_IMAGE_COUNT", planData.getSyncVersion());
        startActivity(intent);
    }

    /**
     * Shows the overlay, then in the background loads categories, reads the plan, wraps it in a
     * StudyPlan, loads its entries and finds the task. A missing plan or task sends the user to
     * the welcome screen and returns before the views are filled. A task whose scheduleId is 0 or
     * less also schedules the welcome screen, but loading continues.
     */
    public final void loadPlanData() {
        setLoading(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PlanManager.getInstance().loadCategories(false, null);
                Plan plan = AppDbManager.getPlan(planId);
                if (plan != null) {
                    planData = new StudyPlan(plan);
                    planData.ensureEntriesLoaded(true);
                    // For example, a task at index 2 in the entry list gives timerCount 3.
                    timerCount = planData.indexOfEntryAt(planEntryId) + 1;
                    planEntryData = planData.findEntryById(planEntryId);
                }
                if (planData == null || planEntryData == null) {
                    scheduleWelcome();
                    return;
                }

                if (planEntryData.scheduleId <= 0) {
                    scheduleWelcome();
                }
                allPlanEntriesPaid();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Numbers are concatenated onto "" so setText receives text; an int
                        // argument would be treated as a string resource id.
                        titleView.setText("" + timerCount);
                        subtitleView.setText("" + plan.entryTotalNumber);
                        noteView.setText(plan.title);
                        statusView.setText(PlanManager.getInstance().getCategoryName(plan.categoryId));
                        // A category id with no category (deleted elsewhere) falls back to the default
                        // category, as the name above does.
                        statusView.setBackground(PlanManager.getInstance().findCategoryOrDefault(plan.categoryId).getTintedIcon(PlanCheckoutActivity.this));
                        // The description view is replaced only when the plan description is not
                        // blank after trimming; otherwise the layout's own text stays.
                        if (plan.description.trim().length() > 0)
                            contentView.setText(planData.getDisplayText());
                        if (plan.imageCount > 0)
                            helpImageView.setVisibility(View.VISIBLE);
                        // Shows only the part of the task comment after the divider, parsed as
                        // HTML; the overlay is hidden last, once all views are filled.
                        priceView.setText(Utilities.parseHtml(HtmlEditorActivity.contentAfterDivider(planEntryData.comment)));
                        setLoading(false);
                    }
                });
            }
        });
    }
}
