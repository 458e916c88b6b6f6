/*
 * Lets the user pick plans, writes them into an Excel sheet in the app's private files folder on a
 * background thread, and then asks the system document picker where to save a copy. Choosing plans
 * opens SelectPlansActivity; on RESULT_OK, doExportExcel creates the temporary workbook and
 * writeExcelFile fills it, then calls moveToPublicDir to open the save picker. One shared result
 * callback copies the temporary file into the chosen document and deletes it. The mode field tells
 * that callback whether the result came from the save picker or from the browse picker, and state
 * drives the status text and whether tapping it opens the purchase page.
 */
package com.selnoza.supermemory.java.ui.main.plan.excel;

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

import app.util.BackgroundExecutor;
import app.util.Logger;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityExportPlanBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.SelectPlansActivity;

import ads.AdHandle;

import calendar.grid.ExcelWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintPlansActivity extends BaseActivity {
    // Enum definition
    public enum ExportState {
        /**
         * Of these values, setState is called here with NonVipProlog, VipProlog, Exporting and
         * Done.
         */
        None, NonVipProlog, VipProlog, NonVipPaid, Prepare, Exporting, Done
    }


    /**
     * Name of the sub-folder under getFilesDir() that holds the temporary workbook before it is
     * copied out.
     */
    public static String exportDirName = "excel";

    // UI elements
    public ActivityExportPlanBinding binding;

    public TextView statusText;

    public ImageView closeButton;
    public Button selectPlansButton;
    public Button browseButton;
    public ProgressMask progressMask;
    /**
     * Replaced by a timestamp string each time doExportExcel runs.
     */
    public String fileName = "APLAN.xls";
    public String sheetName = "Sheet-1";
    public String docTitle = "Unnamed";
    /**
     * Temporary workbook set by doExportExcel and read by moveToPublicDir and the document
     * callback, which deletes it and resets this to null once the save picker returns RESULT_OK.
     */
    public File exportFile = null;

    /**
     * Selects how documentLauncher's result is handled: 0 copies the temporary file into the
     * returned URI, 1 shares the returned URI. It is set right before each launch because both
     * pickers share one launcher.
     */
    public int mode = 0;

    // ActivityResultLauncher for document operations
    public ActivityResultLauncher<Intent> documentLauncher = null;
    /**
     * Returns from SelectPlansActivity; RESULT_OK starts the export.
     */
    public ActivityResultLauncher<Intent> selectPlansLauncher;

    // State management
    public ExportState state = ExportState.None;

    public BannerTimerView bannerView;
    public AdHandle adHandle;

    /**
     * Close handler for the logo image; it only delegates to closeWithTransition.
     */
    private void onCloseClicked(View view) {
        closeWithTransition();
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    /**
     * overridePendingTransition is called right after finish so that the slide animations apply to
     * this closing screen.
     */
    private void closeWithTransition() {
        Activity activity = this;
        activity.finish();
        activity.overridePendingTransition(R.anim.window_left_in, R.anim.window_right_out);
    }

    /**
     * Acts only in NonVipProlog, which onResume and startPlanSelection set when
     * AppConfig.isMembershipValid() returns true.
     */
    public final void openVipPurchaseIfNeeded() {
        // Open buy page
        if (state == ExportState.NonVipProlog) {
            startActivity(new Intent(this, BuyVipActivity.class));
        }
    }

    public final void browseExportDir() {
        try {
            // Show a chooser dialog for activities that can perform the ACTION_OPEN_DOCUMENT action.
            // Filter for Excel files only
            mode = 1;
            // mode was set to 1 above, so whatever file the user opens here is passed to
            // shareExcel, not overwritten.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.setType("application/vnd.ms-excel");

            // Start in the public Documents folder
            intent.putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI,
                    Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents")
            );

            // If launching throws, for example because no app handles the intent, the catch below
            // logs the error and shows a toast.
            documentLauncher.launch(intent);
        } catch (Exception e) {
            Logger.logErrorWithStack("PrintPlansActivity", "browseExportDir() failed", e);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.excel_export_select_path)
                , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Perform actual Excel export operation:
     * prepare the export directory and a temporary Excel file,
     * then write the plans in the background.
     */
    public final void doExportExcel() {
        // The mask stays up until every path ends: the early returns and the catch hide it here,
        // and the success path hides it at the end of writeExcelFile on the background thread.
        progressMask.showOnMainThread();
        try {
            // Get export path
            Context appContext = getApplicationContext();
            File appDataDir = appContext.getFilesDir();
            // Resolves to <filesDir>/excel; mkdirs also creates missing parents, and a false
            // result aborts with a toast.
            File outDir = new File(appDataDir.getAbsolutePath() + File.separator + exportDirName);
            if (!outDir.exists()) {
                if (!outDir.mkdirs()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.excel_export_failed_create_folder)
                        , Toast.LENGTH_SHORT).show();
                    progressMask.hideOnMainThread();
                    return;
                }
            }

            // Timestamp running from year down to second, so two exports started within the same
            // second map to the same path.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
            String sdate = simpleDateFormat.format(new Date());
            sdate += "";

            fileName = sdate + "";
            docTitle = "";

            exportFile = new File(outDir, fileName);

            // Output to Excel
            ExcelWriter excelWriter = new ExcelWriter(exportFile);
            // If createSheet returns false, the mask is hidden and nothing else happens, with no
            // message to the user.
            if (excelWriter.createSheet(sheetName)) {
                setState(ExportState.Exporting);
                // The ExcelWriter is captured by the lambda, and the writing runs off the UI
                // thread.
                BackgroundExecutor.getInstance().execute(() -> {
                    writeExcelFile(excelWriter);
                });
            }
            else {
                progressMask.hideOnMainThread();
            }
        } catch (Exception e) {
            progressMask.hideOnMainThread();
            Logger.logErrorWithStack("ExportExcelActivity", "doExportExcel(): failed", e);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.excel_export_failed_write_label)
                , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when SelectPlansActivity returns RESULT_OK, so every successful selection starts a
     * new export file.
     */
    public final void retryExport() {
        doExportExcel();
    }

    public final void startPlanSelection() {
        // This local string shadows the state field and only holds the storage status.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // External storage is available
            boolean useChallengeMode = AppConfig.isMembershipValid();
            // When the membership check returns true, the screen moves to NonVipProlog and shakes
            // the status text; tapping it then opens BuyVipActivity through
            // openVipPurchaseIfNeeded. Plan selection opens only when the check is false.
            if (useChallengeMode) {
                setState(ExportState.NonVipProlog);
                shakeView(statusText);
            }
            else {
                Intent intent = new Intent(this, SelectPlansActivity.class);
                selectPlansLauncher.launch(intent);
                overridePendingTransition(R.anim.window_left_in, R.anim.window_right_out);
            }
        }
        else {
            // Without mounted external storage, the screen simply closes.
            finish();
        }
    }

    public final void onExportDone() {
        setState(ExportState.Done);
    }

    /**
     * Runs on the BackgroundExecutor. writePlans(0, docTitle) reports whether any plan was
     * written, and a false result ends with the no-plan toast and leaves the temporary file in
     * place.
     */
    public final void writeExcelFile(ExcelWriter excelWriter) {
        boolean hasPlans = excelWriter.writePlans(0, docTitle);
        if (hasPlans) {
            try {
                // Blocks this background thread for one second; an interrupt is swallowed and the
                // flow goes on.
                Thread.sleep(1000);
            } catch (Exception e) {

            }

            // The Done state is posted to the main looper because setState writes to statusText;
            // the save picker is then launched from this thread without waiting for that post.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                onExportDone();
            });

            moveToPublicDir(exportFile);
        } else {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.excel_failed_no_plan)
                , Toast.LENGTH_SHORT).show());
        }
        // Reached in both branches, so the mask shown in doExportExcel always comes down after a
        // write attempt.
        progressMask.hideOnMainThread();
    }

    public final void moveToPublicDir(File destFile) {
        try {
            // Setting mode to 0 before launching makes the shared callback copy the temporary file
            // into the document the user creates.
            mode = 0;
            // Allowing user to select where to publish the generated file to
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.setType("application/vnd.ms-excel");

            // Suggests the timestamp file name as the default name of the new document.
            intent.putExtra(Intent.EXTRA_TITLE, destFile.getName());

            // Start in the public Documents folder
            intent.putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI,
                    Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents")
            );

            documentLauncher.launch(intent);
        } catch (Exception e) {
            Logger.logErrorWithStack("PlanExcelWriter", "moveExcelToPublicDir() failed", e);
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.excel_failed_find_storage)
                , Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Stores the new state and renders its HTML string into statusText in legacy mode; it touches
     * a view, so callers on other threads post to the main looper first.
     */
    public final void setState(ExportState exportState) {
        state = exportState;

        String htmlContent = "";
        switch (exportState) {
            case None, Prepare -> htmlContent = "";
            case NonVipProlog -> htmlContent = "";
            case VipProlog -> htmlContent = "";
            case NonVipPaid -> htmlContent = "";
            case Exporting -> htmlContent = "";
            case Done -> htmlContent = "";
        }

        Spanned styledText = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY);
        statusText.setText(styledText);
    }

    /**
     * Keyframes are translationX offsets in pixels that shrink from 8 back to 0; each cycle lasts
     * 500 ms.
     */
    public final void shakeView(final TextView view) {
        // Use ObjectAnimator to define a translation animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                0, 8, -8, 6, -6, 4, -4, 0 // Offset sequence for shaking left and right
        );
        // A repeat count of 2 plays three cycles in total, 3 × 500 = 1500 ms, with REVERSE running
        // the middle cycle backwards.
        animator.setRepeatCount(2); // Repeat twice
        animator.setRepeatMode(ObjectAnimator.REVERSE); // Reverse playback
        animator.setDuration(500); // Animation duration

        // Start the animation
        animator.start();
    }

    /**
     * Sends the picked document's URI to any app that accepts it, through a chooser with an empty
     * title.
     */
    public final void shareExcel(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/vnd.ms-excel");
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logInfo("ExportExcelActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen(this, "PrintPlansActivity");

        // Initialize view binding
        binding = ActivityExportPlanBinding.inflate(getLayoutInflater());

        // Get references to UI components
        progressMask = binding.progressMask;
        // The mask starts hidden and is shown only while an export is running.
        progressMask.hideOnMainThread();

        statusText = binding.titleText;
        statusText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openVipPurchaseIfNeeded();
            }
        });

        // The layout's logo image serves as the close button.
        closeButton = binding.logoImage;
        closeButton.setOnClickListener(this::onCloseClicked);

        selectPlansButton = binding.actionButton;
        selectPlansButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startPlanSelection();
            }
        });

        browseButton = binding.confirmButton;
        browseButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                browseExportDir();
            }
        });

        bannerView = binding.bannerView;
        // Initialize banner ad
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "");

        // Registered during onCreate, as the Activity Result API requires before the activity
        // starts. One launcher serves both the save and browse pickers and branches on mode.
        documentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // A cancelled picker usually returns no data intent, so the method returns
                        // early and the temporary file is kept.
                        if (data == null) {
                            return;
                        }

                        Uri uri = data.getData();
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (mode == 0) {
                                try {
                                    // Copies the file in 2048-byte chunks; read returns -1 at the
                                    // end, which stops the loop because it requires a length above
                                    // zero.
                                    if (uri != null && PrintPlansActivity.this.exportFile != null) {
                                        File destFile = new File(PrintPlansActivity.this.exportFile.getAbsolutePath());
                                        // Copy the file from temporary location to final destination
                                        FileInputStream inputStream = new FileInputStream(destFile);

                                        // Opens the chosen document for writing through its
                                        // descriptor, so the bytes go to the location the user
                                        // picked.
                                        ParcelFileDescriptor pfd = getContentResolver().
                                                openFileDescriptor(uri, "w");
                                        FileOutputStream fileOutputStream =
                                                new FileOutputStream(pfd.getFileDescriptor());

                                        byte[] buf = new byte[2048];
                                        int len;
                                        len = inputStream.read(buf);
                                        while (len > 0) {
                                            fileOutputStream.write(buf, 0, len);
                                            len = inputStream.read(buf);
                                        }

                                        inputStream.close();
                                        // Close the file
                                        fileOutputStream.close();
                                        pfd.close();
                                    }

                                    // Reached even when uri or exportFile is null, so Done can
                                    // show without any copy having happened.
                                    setState(ExportState.Done);

                                } catch (Exception e) {
                                    Logger.logErrorWithStack("ExportExcelActivity", "onActivityResult() failed", e);
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.excel_failed_find_storage)
                                        , Toast.LENGTH_SHORT).show();
                                }
                                // Runs after both a successful copy and a failed one, so the
                                // temporary workbook is removed either way and cannot be reused by
                                // a later result.
                                if (PrintPlansActivity.this.exportFile != null) {
                                    PrintPlansActivity.this.exportFile.delete();
                                    PrintPlansActivity.this.exportFile = null;
                                }
                            }
                            else if (mode == 1) {
                                // Share Excel
                                if (uri != null) {
                                    shareExcel(uri);
                                }
                            }
                        }
                    }
                });

        // Any result other than RESULT_OK from plan selection is ignored.
        selectPlansLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // Retry export
                            retryExport();
                        }
                    }
                });

        // The content view is set only after the binding, listeners and launchers are ready.
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release banner ad
        BannerAdHelper.release(adHandle, bannerView);
    }

    /**
     * Recomputed on every resume, including after returning from BuyVipActivity or a picker, so it
     * replaces whatever state was set before: a true membership check gives NonVipProlog, a false
     * one gives VipProlog.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Wait for user action
        boolean challengeMember = AppConfig.isMembershipValid();
        if (challengeMember) {
            setState(ExportState.NonVipProlog);
        }
        else {
            setState(ExportState.VipProlog);
        }
    }
}
