/*
 * Lets a user export selected study plans to an Excel file and then save or share it. A VIP check
 * gates the flow: VIP users open SelectPlansActivity through plansLauncher, and a successful
 * return runs doExportExcel. That method creates a sheet in a file under the app's private files
 * directory and finishes writing on a background thread. After writing, the user picks a
 * destination with the system document creator, and the documentLauncher callback copies the
 * private file there and deletes it. The same launcher also serves the browse button, where the
 * picked file is shared instead, so pendingAction must be set before each launch to tell the
 * callback which request returned.
 */
package com.selnoza.supermemory.ui.main.plan.excel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityExportPlanBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.ui.main.home.SelectPlansActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import analytics.Analytics;
import app.util.BackgroundExecutor;
import app.util.Logger;

import ads.AdHandle;

import core.AppSettings;
import core.ClickListener;

import excel.ExcelWriter;

public class PrintPlansActivity extends BaseActivity {
    // 导出文件所在的子目录名
    public static String exportDirName = "excel";

    public ActivityExportPlanBinding binding;
    /**
     * Busy mask shown when writing starts and hidden on each exit path of doExportExcel and
     * onExcelWritten.
     */
    public ProgressMask progressMask;

    public BannerTimerView banner;
    /**
     * Handle returned by AdManager.showBanner, kept so onDestroy can release the banner with it.
     */
    public AdHandle bannerAd;

    public ImageView backButton;

    // 导出状态文本
    public TextView vipPromptText;
    public Button selectPlansButton;
    public Button browseButton;

    // 导出阶段
    public enum ExportStage {
        // 初始状态
        None,
        /**
         * Prolog stages are chosen in onResume from the VIP status; only NonVipProlog lets a tap
         * on the prompt open the purchase screen.
         */
        NonVipProlog,
        VipProlog,
        NonVipPaid,
        Prepare,
        Exporting,
        // 完成
        Done
    }
    /**
     * Current stage, written only by showStage and read by openBuyVip to decide whether a tap on
     * the prompt does anything.
     */
    public ExportStage stage = ExportStage.None;

    public ActivityResultLauncher<Intent> plansLauncher;
    public ActivityResultLauncher<Intent> documentLauncher;

    /**
     * Initial values; doExportExcel replaces fileName with a timestamp and docTitle with its own
     * value before each export.
     */
    public String fileName = "APLAN.xls";
    public String sheetName = "Sheet-1";
    public String docTitle = "Unnamed";
    /**
     * Private export file held between writing and the save callback, which deletes it and resets
     * this to null.
     */
    public File exportFile = null;
    /**
     * Both document requests share documentLauncher, so this flag is how its callback tells a save
     * (copy into the picked uri) from a browse (share the picked uri).
     */
    public int pendingAction = 0;      // 0: save 1: share

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("ExportExcelActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        Analytics.trackScreen(this, "PrintPlansActivity");

        binding = ActivityExportPlanBinding.inflate(getLayoutInflater());

        progressMask = binding.progressMask;
        progressMask.hide();

        // 这个提示文本既可以显示VIP，也可以显示升级到VIP，要支持点击，
        // 而且要随着activity状态变化而变化
        vipPromptText = binding.promptTextView;
        // The prompt is always clickable; openBuyVip decides by stage whether the tap opens
        // anything.
        vipPromptText.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                openBuyVip();
            }
        });

        // 返回按钮
        backButton = binding.backImageView;
        backButton.setOnClickListener(view -> onBackClick(view));

        selectPlansButton = binding.selectPlansButton;
        selectPlansButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                openSelectPlans();
            }
        });

        browseButton = binding.browseButton;
        browseButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                browseExportDir();
            }
        });

        banner = binding.bannerView;
        bannerAd = AdManager.showBanner(this, binding.getRoot(), banner, "");

        // Handles results of both ACTION_CREATE_DOCUMENT (save) and ACTION_OPEN_DOCUMENT (browse);
        // the Activity Result API needs it registered during onCreate, before the activity is
        // started.
        documentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // A cancelled picker usually returns no data, so in that case nothing is
                        // copied, shared or deleted.
                        if (data == null) return;
                        Uri filePath = data.getData();
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (pendingAction == 0) {
                                // 复制文件到选定的位置
                                boolean copyOk = true;
                                if (filePath != null && exportFile != null) {
                                    try {
                                        File sourceFile = new File(exportFile.getAbsolutePath());
                                        FileInputStream fileInputStream = new FileInputStream(sourceFile);
                                        ParcelFileDescriptor targetPfd =
                                                getContentResolver().openFileDescriptor(filePath, "w");
                                        FileOutputStream targetOs =
                                                new FileOutputStream(targetPfd.getFileDescriptor());

                                        int buffer_size = 2048;
                                        byte[] buffer = new byte[buffer_size];
                                        // 分步读取
                                        for (int length = fileInputStream.read(buffer); length > 0; length = fileInputStream.read(buffer)) {
                                            targetOs.write(buffer, 0, length);
                                        }
                                        fileInputStream.close();
                                        targetOs.close();
                                        targetPfd.close();
                                    } catch (Exception e) {
                                        Logger.error("ExportExcelActivity", "onActivityResult() failed", e);
                                        copyOk = false;
                                    }
                                }
                                if (!copyOk) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plan_export_excel_move_failed), Toast.LENGTH_SHORT).show();
                                } else {
                                    showStage(ExportStage.Done);
                                }

                                // 已经导出的文档不需要了，随手删除掉
                                if (exportFile != null) {
                                    // Runs whether or not the copy succeeded, so finished exports
                                    // do not pile up in the private directory.
                                    exportFile.delete();
                                    exportFile = null;
                                }
                            } else if (pendingAction == 1) {
                                // For the browse request the picked uri goes straight to
                                // shareExcel; no file is copied.
                                if (filePath != null) shareExcel(filePath);
                            }
                        }
                    }
                }
        );

        // Result of SelectPlansActivity; only RESULT_OK starts the export, so backing out of plan
        // selection leaves the screen unchanged.
        plansLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            startExport();
                        }
                    }
                }

        );

        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner created in onCreate using the saved handle.
        AdManager.destroyBanner(bannerAd, banner);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the prompt stage each time the screen comes to the foreground, so it follows the
        // current VIP status.
        if (AppSettings.isNonVip()) {
            showStage(ExportStage.NonVipProlog);
        } else {
            showStage(ExportStage.VipProlog);
        }
    }

    private void onBackClick(View view) {
        finishWithTransition();
    }

    // 选择计划，如果成功，导出文档
    public final void openSelectPlans() {
        // Without mounted external storage the screen closes instead of exporting.
        String state = Environment.getExternalStorageState();      // 检查是否有SD卡
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            finish();
            return;
        }

        // 检查是否是非VIP 免费版
        boolean isVip = !AppSettings.isNonVip();
        // Non-VIP users get the upgrade prompt, shaken for attention, instead of the plan picker.
        if (!isVip) {
            showStage(ExportStage.NonVipProlog);
            shakeView(vipPromptText);
            return;
        }

        // 选择计划
        if (isVip) {
            Intent intent = new Intent(this, SelectPlansActivity.class);
            plansLauncher.launch(intent);
            // Applied right after launch so the new screen slides in with these animations.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            return;
        }
    }

    public final void startExport() {
        // 写入导出文件
        doExportExcel();
    }

    // 导出Excel 步骤2: 写出文档
    public final void doExportExcel() {
        // Shown on the UI thread before any file work; onExcelWritten hides it once the background
        // write ends.
        progressMask.show();

        // 创建目录Excel文档
        try {
            Context context= getApplicationContext();
            // getFilesDir is app-private storage, so writing here needs no storage permission; the
            // file reaches shared storage only through the document picker later.
            File tmpDir = context.getFilesDir();
            File exportDir = new File(tmpDir.getAbsolutePath() +  File.separator + exportDirName);
            if (!exportDir.exists()) {
                // mkdirs returning false means the directory could not be made; the export stops
                // with a toast and the mask is hidden.
                boolean ret = exportDir.mkdirs();
                if (!ret) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.plan_export_toast_excel_prepare_failed), Toast.LENGTH_SHORT).show();
                    progressMask.hide();
                    return;
                }
            }

            // The name is the current time down to seconds in the given pattern, so exports
            // started in different seconds get different names.
            fileName = "" + (new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒")).format(new Date()) + "";
            docTitle = "";
            exportFile = new File(exportDir, fileName);

            ExcelWriter writer = new ExcelWriter(exportFile);
            // The sheet is created on the UI thread and only the write runs in the background; the
            // stage moves to Exporting only when creation succeeds.
            if (writer.createSheet(sheetName)) {
                showStage(ExportStage.Exporting);
                // The lambda captures writer; onExcelWritten runs on the executor's thread, not
                // the UI thread.
                BackgroundExecutor.getInstance().execute(() -> onExcelWritten(writer));
            } else {
                progressMask.hide();
            }
        } catch (Exception e) {
            progressMask.hide();
            Logger.error("ExportExcelActivity", "doExportExcel(): failed", e);
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.plan_export_excel_fail), Toast.LENGTH_SHORT).show();
        }
    }

    // Write to the created Excel file
    private void onExcelWritten(ExcelWriter writer) {
        // Runs off the UI thread, so every toast and view change below is routed back through
        // runOnUiThread or the main Looper.
        boolean b = writer.writeSheet(0, docTitle);
        if (!b) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.plan_export_toast_excel_written_failed), Toast.LENGTH_SHORT).show());
        } else {
            // 等一秒
            try { Thread.sleep(1000); } catch (Exception e) {}

            // showStage touches a view, so markDone is posted to the main thread rather than
            // called here.
            new Handler(Looper.getMainLooper()).post(() -> markDone());

            // 移动文件到公共目录
            moveExcelToPublicDir(exportFile);
        }

        // Reached on both success and failure, so hiding the mask here covers every outcome of the
        // background write.
        runOnUiThread(() -> progressMask.hide());
    }

    // 移动Excel文件到公共目录
    public final void moveExcelToPublicDir(File file) {
        try {
            pendingAction = 0;

            // The system creator lets the user choose name and folder; the new document's uri
            // comes back to documentLauncher with pendingAction 0.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/vnd.ms-excel");

            intent.putExtra(Intent.EXTRA_TITLE, file.getName()); // 设置文件名
            // The extra key is the DocumentsContract initial-uri extra; it asks the picker to
            // start in the Documents folder of primary storage, and a picker may ignore it.
            Uri docUri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents");
            intent.putExtra("android.provider.extra.INITIAL_URI", docUri);

            documentLauncher.launch(intent);
        } catch (Exception e) {
            Logger.error("PlanExcelWriter", "moveExcelToPublicDir() failed", e);
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.plan_export_excel_move_failed), Toast.LENGTH_SHORT).show());
        }
    }

    public final void browseExportDir() {
        // 打开已导出的Excel，用于分享
        try {
            // Set before launch so the shared callback shares the chosen file instead of copying
            // into it.
            pendingAction = 1;

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("application/vnd.ms-excel");

            Uri docUri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents");
            intent.putExtra("android.provider.extra.INITIAL_URI", docUri);
            documentLauncher.launch(intent);
        } catch (Exception e) {
            Logger.error("PrintPlansActivity", "browseExportDir() failed", e);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plan_export_browse_dir_failed), Toast.LENGTH_SHORT).show();
        }
    }

    // 显示指定的阶段信息
    public final void showStage(ExportStage stage) {
        // Stored before the text is built, so openBuyVip sees the new stage.
        this.stage = stage;

        String message = "";
        switch (this.stage) {
            case None:
                message = "";
                break;

            case NonVipProlog:
                message = "";
                break;

            case VipProlog:
                message = "";
                break;

            case NonVipPaid:
                message = "";
                break;

            case Prepare:
                message = "";
                break;

            case Exporting:
                message = "";
                break;

            case Done:
                message = "";
                break;

            default:
                message = "";
                break;
        }

        // The message is parsed as HTML in legacy mode, so a stage text may carry markup such as
        // bold or links.
        Spanned spannedText = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        vipPromptText.setText(spannedText);
    }

    public final void openBuyVip() {
        // Purchase opens only from NonVipProlog; in any other stage a tap on the prompt does
        // nothing.
        if (stage == ExportStage.NonVipProlog) {
            Intent intent = new Intent(this, BuyVipActivity.class);
            startActivity(intent);
        }
    }

    public final void shakeView(TextView view) {
        // Pixel offsets swing right and left with shrinking size and end at 0, leaving the view
        // where it started.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX", 0, 8, -8, 6, -6, 4, -4, 0);
        // A repeat count of 2 gives three runs of 500 ms, about 1.5 s in total; REVERSE plays
        // every second run backwards.
        shake.setRepeatCount(2);
        shake.setRepeatMode(ObjectAnimator.REVERSE);
        shake.setDuration(500);
        shake.start();
    }

    public final void finishWithTransition() {
        finish();
        // Called after finish so the closing activity uses these animations.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void markDone() {
        showStage(ExportStage.Done);
    }

    public final void shareExcel(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The uri from the open-document picker is sent as the stream; the chooser lets the user
        // pick the receiving app.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/vnd.ms-excel");
        startActivity(Intent.createChooser(intent, ""));
    }
}
