/*
 * Lets the user compose a shareable card from template text, a text colour, an optional picked
 * picture and, in invite mode, the masked account phone. The card view is then rendered to a
 * bitmap and shared. onCreate reads the intent action to set inviteMode, registers the
 * storage-permission launcher and inflates the binding; onCreateContinue uses that binding to wire
 * the views and listeners. Sharing goes through saveCapture, which hides the cursor, captures
 * captureView and saves the bitmap to the cache; below Android R the write-storage permission is
 * checked first. Picked picture files and the incoming content file are deleted in onDestroy.
 */
package com.selnoza.supermemory.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityShareBinding;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import AppLogger.ShareUtils;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import network.ApiClient;

import org.json.JSONObject;

import session.AppSettings;
import session.ClickListener;

public class ShareActivity extends BaseActivity {
    /**
     * ARGB text colours that the colour toggle switches between; the text starts dark.
     */
    public final int lightColor = 0xFFFAFAFA;
    public final int darkColor = 0xFF212121;

    public int currentColor = darkColor;
    public ActivityShareBinding binding;
    public ProgressMask progressMask = null;
    public ViewGroup contentLayout = null;
    public ImageButton backButton = null;
    public View captureView = null;
    public ImageView previewImage = null;
    public EditText textInput = null;
    public ImageView colorToggle = null;
    public ImageView placeholderView = null;
    public ViewGroup inviteContainer = null;
    public TextView inviteCodeText = null;
    public TextView pictureButton = null;
    public AppCompatButton shareButton = null;

    /**
     * Supplies the template items whose icon and text fill templateIcon and textInput.
     */
    public IconCatalog templateManager;
    public IconCatalog.IconItem selectedTemplate;
    public ImageView templateIcon;
    /**
     * Value of the Content_Bitmap_Uri_String extra; it is shown in placeholderView and later
     * deleted as a file path in deleteTempFiles.
     */
    public String contentBitmapUri = null;
    /**
     * Each picture accepted from PictureFromDialog is added here so onDestroy can delete it.
     */
    public List<File> pictureFiles = new ArrayList<>();

    /**
     * Registered in onCreate; its result goes to onPermissionResult.
     */
    public ActivityResultLauncher<String> permissionLauncher = null;

    /**
     * Runs on the UI thread after loadAccountInfo. On success it shows the invite area with the
     * phone read again from AppSettings, so what appears depends on what parseAccountInfo stored.
     */
    private void updateInviteVisibility(boolean isVisible) {
        if (isVisible) {
            placeholderView.setVisibility(View.INVISIBLE);
            inviteContainer.setVisibility(View.VISIBLE);
            inviteCodeText.setText(AppUtils.maskPhone(AppSettings.getPhone(), '-', 2));
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            inviteContainer.setVisibility(View.INVISIBLE);
        }
    }

    public boolean inviteMode = false;

    /**
     * Only denial is handled: a confirm dialog explains the need for photo access, and confirming
     * it makes ShareActivityDialogCallback ask PermissionHelper to request it. A grant does
     * nothing here, so the user taps share again.
     */
    private void onPermissionResult(boolean isGranted) {
        if (!isGranted) {
            DialogHelper.showConfirm(
                    binding.getRoot(),
                    String.format(getResources().getString(R.string.Common_operation_permission2),
                            getResources().getString(R.string.Common_Photo)),
                    getResources().getString(R.string.Common_operation_permission),
                    new ShareActivityDialogCallback(this)
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (null != intent) {
            String action = intent.getAction();
            // The action is matched case-insensitively; a missing intent or action leaves
            // inviteMode false.
            if (null != action && "ACTION_INVITE_CODE".equalsIgnoreCase(action)) {
                inviteMode = true;
            } else {
                inviteMode = false;
            }
        }
        // Registered during onCreate because AndroidX requires result launchers to be registered
        // before the activity is started.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult
        );

        // Views are inflated here and wired in onCreateContinue, which depends on this binding
        // being set.
        binding = ActivityShareBinding.c(getLayoutInflater());
        progressMask = binding.o;
        progressMask.hide();
        setContentView(binding.getRoot());
    }

    public static void closeActivity(ShareActivity instance) {
        instance.goBack();
    }

    public static void shareFromButton(ShareActivity instance) {
        instance.shareImage();
    }

    private void triggerIconClick(View view) {
        // A tap anywhere on the root is routed through the template icon's click listener,
        // onIconClicked.
        templateIcon.performClick();
    }

    private void onIconClicked(View view) {
        // Looks up the catalog item by the current item's id, reloads its icon and text, and puts
        // the cursor at the end of the text.
        selectedTemplate = templateManager.getItemById(selectedTemplate.id);
        templateIcon.setImageResource(selectedTemplate.iconRes); // 更新图标
        textInput.setText(selectedTemplate.text); // 更新文本
        textInput.requestFocus();
        textInput.setSelection(selectedTemplate.text.length());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Set click listener to trigger actual icon click
        binding.getRoot().setOnClickListener(this::triggerIconClick);
        contentLayout = binding.h;
        backButton = binding.b;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                closeActivity(ShareActivity.this);
            }
        });
        shareButton = binding.p;
        shareButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Below Android R (API 30), sharing requires WRITE_EXTERNAL_STORAGE. If it is
                // missing, a dialog explains why, and confirming it launches the runtime request.
                // On R and later the image is shared at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ShareActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareFromButton(ShareActivity.this);
                    } else {
                        ConfirmDialog.show(
                                getBinding(ShareActivity.this).getRoot(),
                                getResources().getString(R.string.Common_Permission),
                                getResources().getString(R.string.Gallery_Message1),
                                getResources().getString(R.string.Settings),
                                getResources().getString(R.string.OK), false,
                                new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        permissionLauncher.launch(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Do nothing
                                    }
                                });
                    }
                } else {
                    shareFromButton(ShareActivity.this);
                }
            }
        });

        // captureView is rendered into a bitmap when sharing
        captureView = binding.s;
        previewImage = binding.c;

        textInput = binding.v;
        // The initial text colour matches currentColor, so the first toggle switches to light.
        textInput.setTextColor(currentColor);
        textInput.setCursorVisible(true);
        textInput.requestFocus();

        templateManager = new IconCatalog("CLASS_SHARE");
        // Starts with catalog item 1; its text fills the field with the cursor at its end.
        selectedTemplate= templateManager.getItem(1);
        textInput.setText(selectedTemplate.text);
        textInput.requestFocus();
        textInput.setSelection(selectedTemplate.text.length());

        templateIcon = binding.w;
        templateIcon.setImageResource(selectedTemplate.iconRes);
        templateIcon.setOnClickListener(this::onIconClicked);

        placeholderView = binding.r;
        inviteContainer = binding.l;
        // Initial visibility comes from inviteMode; refreshInviteCode below may override it
        // depending on login state and the cached phone.
        if (inviteMode) {
            inviteContainer.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.INVISIBLE);
        } else {
            inviteContainer.setVisibility(View.INVISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
        }

        inviteCodeText = binding.i;
        // Runs once placeholderView, inviteContainer and inviteCodeText have been assigned.
        refreshInviteCode();

        colorToggle = binding.e;
        // Flips currentColor between the two colours and applies it only to the input text.
        colorToggle.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 切换颜色
                if (currentColor == darkColor) {
                    currentColor = lightColor;
                } else {
                    currentColor = darkColor;
                }

                // 更新输入框文字颜色
                textInput.setTextColor(currentColor);
            }
        });
        pictureButton = binding.d;
        pictureButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                PictureFromDialog pictureDialog = new PictureFromDialog(
                        "TEMP", new PictureFromDialog.ImageCallback() {
                            @Override
                            public void onImageReady(File imageFile, Bitmap bitmap) {
                                // A result is kept only when it has both a file and a bitmap; the
                                // file is tracked for deletion and the bitmap replaces the
                                // preview.
                                if (imageFile != null && bitmap != null) {
                                    pictureFiles.add(imageFile);
                                    previewImage.setImageDrawable(new BitmapDrawable(view.getContext().getResources(), bitmap));
                                }
                            }
                        });
                pictureDialog.show(getSupportFragmentManager(), "Share");
            }
        });
        Intent intent = this.getIntent();
        if (null != intent) {
            Bundle bnd = intent.getExtras();
            if (null != bnd) {
                String title = bnd.getString("Content_Title");
                if (null != title && title.trim().length() > 0) {
                    // Nothing to do
                } else {
                    // Nothing to do
                }
                // A non-blank value is shown in placeholderView and kept so deleteTempFiles can
                // remove it.
                String contentBitmapUri = bnd.getString("Content_Bitmap_Uri_String");
                this.contentBitmapUri = contentBitmapUri;
                if (null != contentBitmapUri && contentBitmapUri.trim().length() > 0) {
                    placeholderView.setImageURI(Uri.parse(contentBitmapUri));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a custom exit animation after the default back handling.
        overridePendingTransition(R.anim.shake_anim_1, R.anim.shake_anim_2);
    }

    public static ActivityShareBinding getBinding(ShareActivity instance) {
        return instance.binding;
    }

    /**
     * Treats contentBitmapUri as a file path and deletes it, then each picked picture; delete
     * results are not checked, so failures pass silently.
     */
    public final void deleteTempFiles() {
        // 删除临时文件
        if (null != contentBitmapUri && contentBitmapUri.trim().length() > 0) {
            File file = new File(contentBitmapUri);
            file.delete();
        }

        for (File pictureFile : pictureFiles) {
            pictureFile.delete();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("ShareActivity", "onDestroy: enter");
        super.onDestroy();

        // Temporary files are removed after super.onDestroy on each destroy of the activity.
        deleteTempFiles();
    }

    public final void goBack() {
        onBackPressed();
        finish();
    }

    public final void shareImage() {
        // A null URI from saveCapture means nothing is shared.
        Uri uri = saveCapture();
        if (null != uri) {
            ShareUtils.shareFile(this, uri);
        }
    }

    /**
     * true hides the cursor so it is not drawn into the capture; false focuses the field, moves
     * the cursor to the end of the text and shows it.
     */
    public final void setInputCursor(boolean bUserFocus) {
        if (bUserFocus) {
            textInput.setCursorVisible(false);
        } else {
            textInput.requestFocus();
            textInput.setSelection(textInput.length());
            textInput.setCursorVisible(true);
        }
    }

    public final void refreshInviteCode() {
        // Outside invite mode, or when logged out, the placeholder is shown instead of the invite
        // area.
        if (!AppSettings.isLoggedIn() || !inviteMode) {
            placeholderView.setVisibility(View.VISIBLE);
            inviteContainer.setVisibility(View.INVISIBLE);
            return;
        }
        String puid = AppSettings.getPhone();
        // With no cached phone the account is fetched in the background, which then updates the
        // UI. The progress mask is shown here and hidden once that path finishes.
        if (TextUtils.isEmpty(puid)) {
            progressMask.show();
            BackgroundExecutor.getInstance().execute(this::loadAccountInfo);
        } else {
            placeholderView.setVisibility(View.INVISIBLE);
            inviteContainer.setVisibility(View.VISIBLE);
            inviteCodeText.setText(AppUtils.maskPhone(puid, '-', 2));
        }
    }

    @Override
    public void onResume() {
        Logger.debug("ShareActivity", "onResume: enter");
        super.onResume();

        // Restores the visible cursor that saveCapture hid, for example after returning from the
        // share sheet.
        setInputCursor(false);
    }

    /**
     * Runs on the background executor and fetches account info with the URL-encoded uid and token.
     * It counts as success only when the response reports success and parseAccountInfo returns
     * true; any exception is logged and leaves it false. The result returns to the UI thread
     * through the root view's post, which also hides the progress mask shown in refreshInviteCode.
     */
    private void loadAccountInfo() {
        boolean isSuccess = false;
        try {
            JSONObject result = ApiClient.get(String.format("/user/getAccountInfo?uid=%1$s&token=%2$s",
                    URLEncoder.encode(AppSettings.getUid(), "UTF-8"),
                    URLEncoder.encode(AppSettings.getToken(), "UTF-8")
            ));

            if (ApiClient.isSuccess(result)) {
                JSONObject data = result.getJSONObject("data");
                isSuccess = AppSettings.parseAccountInfo(data);
            }
        } catch (Exception e) {
            Logger.warn("ShareActivity", "initialize: failed to retrieve user info");
        }
        final boolean finalIsSuccess = isSuccess;
        binding.getRoot().post(() -> {
            progressMask.hide();
            updateInviteVisibility(finalIsSuccess);
        });
    }

    /**
     * Hides the cursor first so the bitmap has none; the bitmap is saved through the application
     * context, and the returned URI may be null.
     */
    public Uri saveCapture() {
        setInputCursor(true);
        Bitmap bitmap = AppUtils.captureView(captureView);

        Uri uri = AppUtils.saveBitmapToCache(this.getApplicationContext(), bitmap);

        return uri;
    }

    /**
     * These static accessors let listener classes read and change the activity's fields;
     * setCurrentColor returns the value it stored.
     */
    public static ActivityResultLauncher<String> getPermissionLauncher(ShareActivity instance) {
        return instance.permissionLauncher;
    }

    public static int getCurrentColor(ShareActivity instance) {
        return instance.currentColor;
    }

    public static int setCurrentColor(ShareActivity instance, int value) {
        int current = value;
        instance.currentColor = current;
        return current;
    }

    public static EditText getTextInput(ShareActivity instance) {
        return instance.textInput;
    }

    public static List<File> getPictureFiles(ShareActivity instance) {
        return instance.pictureFiles;
    }

    public static ImageView getPreviewImage(ShareActivity instance) {
        return instance.previewImage;
    }
}
