/*
 * Exports the current view's pops to an .xls workbook and lets the user save or share it through
 * the system document picker. The export button runs checkStorageAndExport, then exportExcel
 * builds the workbook in the app's private files folder, writeExcel fills it on a background
 * thread, and saveToDocument opens a create-document picker. One ActivityResultLauncher serves
 * both the save picker and the share picker, so pendingAction records which one is open and the
 * result callback branches on it. outputFile carries the private file from export to that
 * callback, which copies it to the chosen document and then deletes it.
 */
package com.selnoza.supermemory.ui.main.pop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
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
import com.selnoza.supermemory.databinding.ActivityExportExcelBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import excel.CategoryManager;
import excel.SettingsHolder;

import util.AppContainer;
import app.util.BackgroundExecutor;
import util.DateUtils;
import app.util.Logger;

import ads.AdHandle;

import session.ClickListener;

public class PrintPopsActivity extends BaseActivity {
    /**
     * Name of the subfolder under the app's internal files directory where workbooks are first
     * written.
     */
    public static String exportDirName = "excel";
    public ActivityExportExcelBinding binding;
    public List itemList = null;

    public BannerTimerView bannerView;
    public AdHandle bannerAd;

    /**
     * Default only; exportExcel overwrites it with a name built from the view date and a
     * timestamp.
     */
    public String fileName = "APLAN.xls";
    /**
     * Sheet name passed to createWorkbook for every export.
     */
    public String sheetName = "Sheet-1";
    public String viewDate = "Unnamed";
    /**
     * Private workbook shared by exportExcel, writeExcel and the save callback; it is null before
     * an export and is set back to null after the save result is handled.
     */
    public File outputFile = null;
    public ProgressMask progressMask;
    /**
     * Tells the shared result callback which picker was opened: 0 for the save picker set in
     * saveToDocument, 1 for the open picker set in openSharePicker.
     */
    public int pendingAction = 0;
    public ActivityResultLauncher activityLauncher = null;
    public String date = "";
    public ImageView backButton;
    public Button exportButton;
    public Button shareButton;
    public TextView statusText;

    /**
     * Selects the prompt text shown by showStatus; NonVipProlog and VipProlog map to the same
     * text.
     */
    public enum  ExportState {
        NonVipProlog,
        VipProlog,
        NonVipPaid,
        Prepare,
        Exporting,
        Done,
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("ExportExcelActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        // Without the launching Intent there is no date for the title, so the activity closes
        // before any view is set up.
        if (intent == null) {
            Logger.error("PrintPopsActivity", "onCreate: intent should NOT be null");
            finish();
            return;
        }

        date = intent.getStringExtra("EXTRA_DATE");

        binding = ActivityExportExcelBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);

        binding.titleText.setText(String.format(getResources().getString(R.string.print_title), date));
        progressMask = binding.progressMask;
        progressMask.hide();
        statusText = binding.promptText;

        backButton = binding.backButton;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        exportButton = binding.exportButton;
        exportButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                checkStorageAndExport();
            }
        });

        shareButton = binding.shareButton;
        shareButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                openSharePicker();
            }
        });

        bannerView = binding.bannerView;
        // The returned handle is released together with the view in onDestroy.
        bannerAd = AdManager.loadBanner(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_ID");

        // The launcher is registered in onCreate because AndroidX requires registration before the
        // activity reaches STARTED and throws if it happens later.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // A picker closed without a result returns no Intent, so neither branch
                        // runs and outputFile is left as it is.
                        if (data == null) {
                            return;
                        }
                        Uri uri = data.getData();
                        if (result.getResultCode() == RESULT_OK) {
                            if (pendingAction == 0) {
                                // out starts true, so when either the picked Uri or outputFile is
                                // null nothing is copied and the Done prompt is still shown.
                                boolean out = true;
                                if (uri != null && outputFile != null) {
                                    try {
                                        File file = new File(outputFile.getAbsolutePath());
                                        FileInputStream fileInputStream = new FileInputStream(file);

                                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
                                        FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                                        // Copies in 2048-byte chunks until read returns -1 at end
                                        // of stream; a 5000-byte file is written as 2048, 2048 and
                                        // 904 bytes.
                                        byte[] buffer = new byte[2048];
                                        int read = fileInputStream.read(buffer);
                                        while (read > 0) {
                                            fileOutputStream.write(buffer, 0, read);
                                            read = fileInputStream.read(buffer);
                                        }
                                        fileInputStream.close();
                                        fileOutputStream.close();
                                        pfd.close();
                                    } catch (Exception e) {
                                        // Any failure while opening or copying sets out to false,
                                        // which shows the no-storage toast instead of the Done
                                        // prompt.
                                        Logger.exception("ExportExcelActivity", "onActivityResult() failed", e);
                                        out = false;
                                    }
                                }
                                if (!out) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_storage), Toast.LENGTH_SHORT).show();
                                } else {
                                    showStatus(ExportState.Done);
                                }
                                // The private copy is deleted whether or not the copy succeeded,
                                // so each export's file exists only until its save result arrives.
                                if (outputFile != null) {
                                    outputFile.delete();
                                    outputFile = null;
                                }
                            } else if (pendingAction == 1) {
                                // In the share flow the picked document's Uri is handed straight
                                // to shareUri; no local file is involved.
                                if (uri != null) {
                                    shareUri(uri);
                                }
                            }
                        }
                    }
                });
    }

    private void onBackClick(View v) {
        closeActivity();
    }

    /**
     * Opens an existing .xls document, starting in the shared Documents folder; the chosen Uri
     * comes back through the launcher while pendingAction is 1.
     */
    public final void openSharePicker() {
        try {
            pendingAction = 1;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("application/vnd.ms-excel");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents"));
            activityLauncher.launch(intent);
        } catch (Exception e) {
            Logger.exception("ExcelWriter", "moveExcelToPublicDir() failed", e);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_storage), Toast.LENGTH_SHORT).show();
        }
    }

    public final void exportExcel() {
        // The mask stays up until writeExcel posts hide, or until one of the early exits below
        // hides it.
        progressMask.show();

        try {
            Context context = getApplicationContext();
            File filesDir = context.getFilesDir();
            File excelFolderFile = new File(filesDir.getAbsolutePath() + File.separator + exportDirName);

            // mkdirs is only tried when the folder is missing; if it fails the export stops with a
            // toast.
            if (!excelFolderFile.exists() && !excelFolderFile.mkdirs()) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.failed_to_create_folder),
                        Toast.LENGTH_SHORT).show();
                progressMask.hide();
                return;
            }

            // For a view date D and a timestamp T this yields APlan_D_T.xls, so repeated exports
            // of the same view get distinct names.
            fileName = "APlan_" + AppContainer.getInstance().getCurrentView().getViewDate() +
                       "_" + DateUtils.timestamp() +
                       ".xls";
            viewDate = AppContainer.getInstance().getCurrentView().getViewDate();

            outputFile = new File(excelFolderFile, fileName);

            CategoryManager util = new CategoryManager(outputFile);

            // A false result ends the export quietly: only the mask is hidden, with no toast and
            // no status change.
            if (!util.createWorkbook(viewDate, sheetName, SettingsHolder.getSettings())) {
                progressMask.hide();
                return;
            }

            showStatus(ExportState.Exporting);

            // Writing runs off the main thread; util is captured by the lambda and outputFile
            // stays set for the save step.
            BackgroundExecutor.getInstance().execute(() -> writeExcel(util));
        } catch (Exception e) {
            progressMask.hide();
            Logger.exception("ExportExcelActivity", "doExportExcel(): failed", e);
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.failed_to_export),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gates the export on external storage being mounted; any other state only shows a toast.
     */
    public final void checkStorageAndExport() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            exportExcel();
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.no_storage),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the user where to save the workbook, suggesting its file name; the result callback then
     * copies outputFile to the chosen Uri.
     */
    public final void saveToDocument(File file) {
        try {
            pendingAction = 0;
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/vnd.ms-excel");
            intent.putExtra(Intent.EXTRA_TITLE, file.getName());

            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents"));
            activityLauncher.launch(intent);
        } catch (Exception e) {
            Logger.exception("ExcelWriter", "moveExcelToPublicDir() failed", e);
            // Posted to the main thread because this method is called from writeExcel on the
            // background thread.
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_storage), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Runs on the BackgroundExecutor thread, so the save picker is driven from that thread; the
     * Toast and the progress mask are posted to the main thread. A false result from write is
     * reported as "no items to export".
     */
    private void writeExcel(CategoryManager util) {
        // write receives the pops held by the app container and 0; on success the workbook file is
        // complete and ready to be offered for saving.
        if (util.write(AppContainer.getInstance().getPops(), 0)) {
            try {
                // Waits one second before opening the picker; an interrupt is ignored and the
                // picker still opens.
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }

            saveToDocument(outputFile);
        } else {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.no_items_to_export),
                    Toast.LENGTH_SHORT).show());
        }
        // Posted after either branch, so the mask is hidden once the save picker has been launched
        // or the empty-export toast has been queued.
        runOnUiThread(() -> progressMask.hide());
    }

    public final void shareUri(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/vnd.ms-excel");
        // The chooser lets the user pick the receiving app and has an empty title.
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    public final void closeActivity() {
        finish();
        // Called after finish so the zoom animations replace the default exit transition.
        overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume resets the prompt to the VipProlog text.
        showStatus(ExportState.VipProlog);
    }

    public final void showStatus(ExportState state) {
        String prolog = "";

        switch (state) {
            case NonVipProlog:
            case VipProlog:
                prolog = "<p>打印所选月份的日历提醒。</p><p>生成的Excel表格为日历格式。</p>";
                break;
            case NonVipPaid:
                prolog = "<p>开启您的打印之旅吧!</p>";
                break;
            case Prepare:
                prolog = "<p>正在准备导出数据...</p>";
                break;
            case Exporting:
                prolog = "<p>数据正在导出到表格中...</p>";
                break;
            case Done:
                prolog = "<p>所选日历提醒已打印完毕。</p>";
                break;
        }

        // FROM_HTML_MODE_LEGACY renders each paragraph tag as its own block, separated by blank
        // lines in the status text.
        Spanned spannedPrompt = Html.fromHtml(prolog, Html.FROM_HTML_MODE_LEGACY);
        statusText.setText(spannedPrompt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner loaded in onCreate.
        AdManager.releaseBanner(bannerAd, bannerView);
    }
}
