/*
 * Exports the calendar's schedule items to an .xls file, lets the user save that file to a chosen
 * location, and lets the user pick an .xls document to share. The export path runs
 * checkStorageAndExport, then exportToFile on the main thread (builds the file in app-private
 * storage and writes the header row), then writeExcel on a background executor, then
 * launchSaveDocument. The system's save result comes back to the single callback registered in
 * onCreate. That callback copies the private file to the returned URI and deletes it.
 * pendingAction and exportFile are shared state, set before a launch and read in that callback,
 * which routes to copy (0) or share (1).
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.util.BackgroundExecutor;
import app.calendar.CalendarState;
import app.calendar.CommonUtils;
import app.util.Logger;
import app.widget.ThrottledClickListener;

import calendar.grid.DaySchedule;
import calendar.grid.ExcelWriter;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityExportExcelBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;

import ads.AdHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Screen that drives the spreadsheet export and share flows for a selected date.
 */
@Deprecated
public class PrintPopsActivity extends BaseActivity
{
    public ActivityExportExcelBinding binding;
    public ImageView backButton;
    public Button exportButton;
    public Button importButton;
    public TextView statusText;
    public ProgressMask progressMask;
    public BannerTimerView bannerView;
    public AdHandle adController;
    public List items = null;

    // 导出文件相关
    public File exportFile;
    /**
     * Overwritten on every export with a name built from the view date and the current time.
     */
    public String fileName = "APLAN.xls";
    public String sheetName = "Sheet-1";
    /**
     * Set from the calendar view date in exportToFile and passed as the first argument to
     * writeRow.
     */
    public String viewDate = "Unnamed";
    /**
     * Subdirectory name under the app's private files directory where exports are staged.
     */
    public static String exportDir = "excel";

    /**
     * Written just before each document request is launched and read in the result callback; any
     * value other than 0 or 1 makes the callback do nothing.
     */
    public int pendingAction = 0; // 0 for export, 1 for share

    // 文件存储相关
    public ActivityResultLauncher<Intent> resultLauncher = null;

    /**
     * Taken from the "EXTRA_DATE" intent extra and used only in the subtitle; a missing extra
     * leaves it null, which String.format prints as "null".
     */
    public String selectedDate = "";

    @Override
    public void onCreateContinue(Bundle savedInstanceState)
    {
    }

    /**
     * Export proceeds only when external storage reports MEDIA_MOUNTED; otherwise it shows a toast
     * and stops.
     */
    private void checkStorageAndExport()
    {
        // 检查外部存储状态
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.save_file_no_external_storage_tip),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        exportToFile();
    }

    /**
     * 导出Excel
     */
    private void exportToFile()
    {
        // The mask shown here is hidden on every exit path: mkdirs failure, a failed header row,
        // an exception, or, on success, at the end of writeExcel.
        progressMask.showOnMainThread();

        try
        {
            File privateDir = getApplicationContext().getFilesDir();
            File outDir = new File(privateDir.getAbsolutePath() + File.separator + exportDir);
            if(!outDir.exists())
            {
                // mkdirs also creates missing parent folders; a false return stops the export
                // before any file is named.
                if(!outDir.mkdirs())
                {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.save_file_failed_tip),
                            Toast.LENGTH_SHORT).show();
                    progressMask.hideOnMainThread();
                    return;
                }
            }

            // Yields "APlan_" + view date + "_" + current millis + ".xls", so repeated exports of
            // the same date get distinct names.
            fileName = "APlan_" + CalendarState.getInstance().getCalendarView().getViewDate() +
                    "_" + CommonUtils.getCurrentTimeMillis() + ".xls";
            viewDate = CalendarState.getInstance().getCalendarView().getViewDate();
            exportFile = new File(outDir, fileName);

            ExcelWriter writer = new ExcelWriter(exportFile);
            String[] titles = DaySchedule.getWeekdayNames();
            // The header row is written synchronously here, and background writing starts only if
            // it succeeds.
            if(writer.writeRow(viewDate, sheetName, titles))
            {
                showStageTip(ExportStage.Exporting);
                // The same writer is handed to the background task, and that task continues the
                // file the header row started.
                BackgroundExecutor.getInstance().execute(() -> writeExcel(writer));
            }
            else
            {
                progressMask.hideOnMainThread();
            }
        }
        catch(Exception e)
        {
            progressMask.hideOnMainThread();
            Logger.logErrorWithStack("ExportExcelActivity", "doExportExcel(): failed", e);

            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.file_export_failed_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void onBackClick(View view)
    {
        closeActivity();
    }

    private void closeActivity()
    {
        finish();
        // Called right after finish so the slide-out animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.pop_slide_translate_out, R.anim.stay_static);
    }

    /**
     * Stages only select which tip text showStageTip displays; the code shown sets only VipProlog,
     * Exporting and Done.
     */
    public enum ExportStage
    {
        NonVipProlog,
        VipProlog,
        NonVipPaid,
        Prepare,
        Exporting,
        Done;

        /**
         * Returns a fresh array of all six stages in declaration order on each call.
         */
        public static ExportStage[] allStages()
        {
            return new ExportStage[] {NonVipProlog, VipProlog, NonVipPaid, Prepare, Exporting, Done};
        }
    }

    public final void showStageTip(ExportStage stage)
    {
        // Both prolog stages share one text, and the switch covers every constant, so newTip is
        // always assigned.
        String newTip = switch(stage)
        {
            case NonVipProlog, VipProlog ->
                    "<p>打印所选月份的日历提醒。</p><p>生成的Excel表格为日历格式。</p>";

            case NonVipPaid -> "<p>开启您的打印之旅吧!</p>";

            case Prepare -> "<p>正在准备导出数据...</p>";

            case Exporting -> "<p>数据正在导出到表格中...</p>";

            case Done -> "<p>所选日历提醒已打印完毕。</p>";
        };

        // Legacy mode renders each <p> as a block separated by blank lines; the call touches a
        // view, so callers must be on the UI thread.
        statusText.setText(Html.fromHtml(newTip, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each time the activity returns to the foreground, the status text is reset to the prolog
        // tip.
        showStageTip(ExportStage.VipProlog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.logInfo("ExportExcelActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent == null)
        {
            Logger.logError("PrintPopsActivity", "onCreate: intent should NOT be null");
            finish();
            return;
        }

        selectedDate = intent.getStringExtra("EXTRA_DATE");

        binding = ActivityExportExcelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The localized format string receives selectedDate as its only argument.
        binding.subtitleText.setText(String.format(getResources().getString(R.string.schedule_export_excel_month), selectedDate));

        progressMask = binding.progressMask;
        // Hidden at start so the screen is usable until an export begins.
        progressMask.hideOnMainThread();

        statusText = binding.titleText;
        // The binding's logo image acts as the back button.
        backButton = binding.logoImage;
        backButton.setOnClickListener((this::onBackClick));
        exportButton = binding.actionButton;
        exportButton.setOnClickListener((new ThrottledClickListener()
        {
            @Override
            public void onThrottledClick(View v)
            {
                checkStorageAndExport();
            }
        }));
        // Although held as importButton, this button starts the share flow through
        // openImportPicker.
        importButton = binding.confirmButton;
        importButton.setOnClickListener((new ThrottledClickListener()
        {
            @Override
            public void onThrottledClick(View v)
            {
                openImportPicker();
            }
        }));

        bannerView = binding.bannerView;
        ViewGroup bannerViewParent = binding.getRoot();
        // The returned handle is kept so onDestroy can release the banner.
        adController = BannerAdHelper.postBannerAd(this, bannerViewParent, bannerView, "YOUR_AD_SLOT_ID");

        // The Activity Result API requires registration during creation, which is why the launcher
        // is set up here and stored for the later launches.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>()
                {
                    @Override
                    public void onActivityResult(ActivityResult result)
                    {
                        Intent resultData = result.getData();
                        // A cancelled request usually returns no data intent and is ignored here.
                        if(resultData == null) return;

                        Uri uri = resultData.getData();
                        if(result.getResultCode() == Activity.RESULT_OK)
                        {
                            if(pendingAction == 0)
                            {
                                boolean saved = true;
                                // If either the URI or the staged file is missing, no copy
                                // happens, saved stays true and the Done tip is still shown.
                                if(uri != null && exportFile != null)
                                {
                                    try
                                    {
                                        File outputFile = new File(exportFile.getAbsolutePath());
                                        FileInputStream is = new FileInputStream(outputFile);

                                        // Mode "w" opens the user-chosen document for writing
                                        // through the content resolver.
                                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
                                        FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());

                                        // Copies in 2048-byte chunks; read returns -1 at end of
                                        // file, which ends the loop.
                                        byte[] data = new byte[2048];
                                        int count = is.read(data);
                                        while(count > 0)
                                        {
                                            fos.write(data, 0, count);
                                            count = is.read(data);
                                        }

                                        is.close();
                                        fos.close();
                                        pfd.close();
                                    }
                                    catch(Exception e)
                                    {
                                        Logger.logErrorWithStack("ExportExcelActivity", "onActivityResult() failed", e);
                                        Toast.makeText(getApplicationContext(),
                                                getResources().getString(R.string.save_file_no_external_storage_tip),
                                                Toast.LENGTH_SHORT).show();
                                        // A failed copy only suppresses the Done tip; the staged
                                        // file is still deleted below.
                                        saved = false;
                                    }
                                }
                                if(saved)
                                {
                                    showStageTip(ExportStage.Done);
                                }

                                // 删除导出的Excel文件
                                if(exportFile != null)
                                {
                                    // The private copy is removed after every OK result on this
                                    // branch, and clearing the field keeps a later callback from
                                    // reusing it.
                                    exportFile.delete();
                                    exportFile = null;
                                }
                            }
                            else if(pendingAction == 1)
                            {
                                // 分享Excel
                                if(uri != null)
                                {
                                    shareExcel(uri);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        BannerAdHelper.release(adController, bannerView);
    }

    /**
     * Runs on the background executor thread via writeExcel, which is why the error toast is
     * posted with runOnUiThread.
     */
    private void launchSaveDocument(File file)
    {
        try
        {
            pendingAction = 0; // 导出数据
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/vnd.ms-excel");
            // The staged file's name is offered as the default title, and the initial URI points
            // the picker at the Documents folder on primary storage.
            intent.putExtra(Intent.EXTRA_TITLE, file.getName());
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(
                    "content://com.android.externalstorage.documents/document/primary:Documents"));

            resultLauncher.launch(intent);
        }
        catch(Exception e)
        {
            Logger.logErrorWithStack("ExcelWriter", "moveExcelToPublicDir() failed", e);
            runOnUiThread(() -> Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.save_file_no_external_storage_tip),
                    Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Wraps an ACTION_SEND of the picked URI in a chooser with an empty title.
     */
    private void shareExcel(Uri uri)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("application/vnd.ms-excel");

        Intent shareIntent = Intent.createChooser(sendIntent, "");
        startActivity(shareIntent);
    }

    public final void openImportPicker()
    {
        try
        {
            pendingAction = 1; // 选择要分享的文件
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // The picker is limited to the .xls MIME type, and its result reaches callback branch
            // 1.
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("application/vnd.ms-excel");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(
                    "content://com.android.externalstorage.documents/document/primary:Documents"));

            resultLauncher.launch(intent);
        }
        catch(Exception e)
        {
            Logger.logErrorWithStack("ExcelWriter", "moveExcelToPublicDir() failed", e);
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.save_file_no_external_storage_tip),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the background executor and writes the calendar's items after the header row that
     * exportToFile already wrote.
     */
    public final void writeExcel(ExcelWriter writer)
    {
        // 导出数据
        boolean result = writer.writeSchedule(CalendarState.getInstance().getItems(), 0);
        if(result)
        {
            // Waits one second before opening the save dialog; an interruption is swallowed and
            // the flow continues.
            try { Thread.sleep(1000); } catch(Exception ignored) {}

            launchSaveDocument(exportFile);
        }
        else
        {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.uninstall_app_tip),
                    Toast.LENGTH_SHORT).show());
        }
        // Reached on both success and failure, so the mask shown in exportToFile is always
        // cleared.
        progressMask.hideOnMainThread();
    }
}
