/*
 * Builds a shareable picture from several parts: an editable caption taken from cycling presets, a
 * toggleable text color, an optional added picture, and either a preview image or an invite code.
 * The capture view is rendered to a bitmap, saved to the gallery and passed to ShareHelper.
 * onCreate sets invite mode from the intent action, registers the storage-permission launcher and
 * inflates the binding. onCreateContinue then wires the views and depends on the binding and
 * progressMask that onCreate created. The invite code comes from a cached token, or from an
 * account request on a background thread whose result is posted back to the UI. Files recorded
 * during the session are deleted in onDestroy.
 */
package com.selnoza.supermemory.java.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.ShareHelper;
import app.util.Utilities;

import config.AppConfig;
import app.widget.ThrottledClickListener;

import dialog.DialogUtils;

import net.jalvovia.HttpClient;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
    private static final String LOG_TAG = "ShareActivity";

    /**
     * ARGB caption colors; colorToggle switches textColor between these two.
     */
    public final int lightColor = 0xfffafafa;
    public final int darkColor = 0xff212121;
    public int textColor = darkColor;

    public ActivityShareBinding binding = null;

    public ProgressMask progressMask = null;
    public ViewGroup contentLayout = null;
    public ImageButton closeButton = null;
    public View captureView = null;
    public ImageView captureImage = null;
    public EditText contentEdit = null;
    public ImageView colorToggle = null;
    public ImageView previewImage = null;
    public ViewGroup inviteContainer = null;
    public TextView inviteCodeText = null;
    public TextView addPictureButton = null;
    public AppCompatButton saveButton = null;
    /**
     * Used both as a Uri for the preview image and as a file path that deleteTempFiles removes.
     */
    public String contentUriString = null;
    /**
     * Files picked through PictureFromDialog, kept only so onDestroy can delete them.
     */
    public List<File> pictureFiles = new ArrayList<>();
    public ActivityResultLauncher<String> permissionLauncher = null;
    public TagList presetManager;
    public TagList.TagItem currentPreset;
    public ImageView shareImageView;
    public boolean inviteMode = false;

    /**
     * Runs the back handling, which includes the fade-out transition, before finishing the
     * activity.
     */
    private void closeWithTransition() {
        onNewBackPressed();
        finish();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // A tap anywhere on the root forwards to the preset icon, so it cycles to the next preset.
        binding.getRoot().setOnClickListener(view -> onPreviewClick(view));

        contentLayout = binding.shareContainer;
        closeButton = binding.backButton;
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                closeWithTransition();
            }
        });

        saveButton = binding.submitButton;
        saveButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Below API 30 the code checks WRITE_EXTERNAL_STORAGE before saving to the
                // gallery. If it is missing, the dialog can launch the permission request, whose
                // result goes to onPermissionResult. From API 30 on, sharing proceeds directly.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if(ContextCompat.checkSelfPermission(ShareActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareImage();
                    }
                    else
                    {
                        DialogUtils.INSTANCE.show(binding.getRoot(),
                                getResources().getString(R.string.title_camera_tip),
                                getResources().getString(R.string.text_storage_permission_message),
                                getResources().getString(R.string.button_goto_settings),
                                getResources().getString(R.string.button_return_share),
                                () -> { permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE); return null; },
                                () -> { return null; });
                    }
                }
                else {
                    shareImage();
                }
            }
        });

        captureView = binding.actionContainer;
        captureImage = binding.previewImage;

        contentEdit = binding.inputField;
        contentEdit.setTextColor(textColor);
        contentEdit.setCursorVisible(true);
        contentEdit.requestFocus();

        presetManager = new TagList("CLASS_SHARE");
        // Starts from the preset that getItem(1) returns, puts its description in the field and
        // places the cursor at the end.
        currentPreset = presetManager.getItem(1);
        contentEdit.setText(currentPreset.description);
        contentEdit.requestFocus();
        contentEdit.setSelection(currentPreset.description.length());

        shareImageView = binding.clearIcon;
        shareImageView.setImageResource(currentPreset.resId);
        shareImageView.setOnClickListener(view -> switchPreset(view));

        previewImage = binding.actionIcon;
        inviteContainer = binding.copyContainer;
        // Sets the initial visibility from inviteMode; updateInviteView below may override it
        // based on login state and the cached token.
        if(inviteMode) {
            inviteContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);
        }
        else {
            inviteContainer.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.VISIBLE);
        }
        inviteCodeText = binding.linkLabel;
        // Runs once previewImage, inviteContainer and inviteCodeText have been assigned.
        updateInviteView();
        colorToggle = binding.closeIcon;
        colorToggle.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if(textColor == darkColor) {
                    textColor = lightColor;
                }
                else {
                    textColor = darkColor;
                }
                contentEdit.setTextColor(textColor);
            }
        });
        addPictureButton = binding.titleText;
        addPictureButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Both the file and the bitmap must be non-null. The file is recorded for later
                // deletion, and the bitmap is shown in captureImage.
                PictureFromDialog dlg = new PictureFromDialog("TEMP", new PictureFromDialog.PictureCallback() {
                    @Override
                    public void onPictureSelected(File pictureFile, Bitmap picture) {
                        if((pictureFile == null) || (picture == null)) {
                            return;
                        }
                        pictureFiles.add(pictureFile);

                        Drawable drawable = new BitmapDrawable(view.getContext().getResources(), picture);
                        captureImage.setImageDrawable(drawable);
                    }
                });
                dlg.show(getSupportFragmentManager(), "Share");
            }
        });

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                String titleText = bundle.getString("Content_Title");
                if((titleText != null) && (titleText.trim().length() > 0)) {
                    titleText.trim();
                }

                // An optional extra; when present and non-blank, it is shown in previewImage.
                contentUriString = bundle.getString("Content_Bitmap_Uri_String");
                if((contentUriString != null) && (contentUriString.trim().length() > 0)) {
                    previewImage.setImageURI(Uri.parse(contentUriString));
                }
            }
        }
    }

    private void onPreviewClick(View view) {
        shareImageView.performClick();
    }

    /**
     * Advances to the preset that follows the current id and replaces the caption with that
     * preset's description.
     */
    private void switchPreset(View view) {
        currentPreset = presetManager.nextItem(currentPreset.id);
        shareImageView.setImageResource(currentPreset.resId);
        contentEdit.setText(currentPreset.description);
        contentEdit.requestFocus();
        contentEdit.setSelection(currentPreset.description.length());
    }

    @Override
    public void onNewBackPressed() {
        super.onNewBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    /**
     * Treats contentUriString as a plain file path and deletes it together with every picked
     * picture file.
     */
    public final void deleteTempFiles() {
        if((contentUriString != null) && (contentUriString.trim().length() > 0)) {
            File file = new File(contentUriString);
            file.delete();
        }

        for (File file : pictureFiles) {
            file.delete();
        }
    }

    /**
     * Nothing is shared when createShareUri returns null.
     */
    public final void shareImage() {
        Uri uri = createShareUri();
        if(uri != null) {
            ShareHelper.share(this, uri);
        }
    }

    /**
     * A denial shows a popup whose confirm action opens the app settings through
     * PermissionCallback.
     */
    public final void onPermissionResult(Boolean isGranted) {
        if (!isGranted) {
            ConfirmPopup.show(binding.getRoot(),
                    String.format(getResources().getString(R.string.text_permission_message), getResources().getString(R.string.app_name)),
                    getResources().getString(R.string.adviser_mode),
                    new PermissionCallback(this));
        }
    }

    /**
     * true hides the cursor; createShareUri does this before capturing, so the cursor is not drawn
     * into the bitmap. false refocuses the field, moves the cursor to the end and shows it, which
     * onResume does.
     */
    public final void setCursorEnabled(boolean isEdit) {
        if(isEdit) {
            contentEdit.setCursorVisible(false);
        }
        else {
            contentEdit.requestFocus();
            contentEdit.setSelection(contentEdit.length());
            contentEdit.setCursorVisible(true);
        }
    }

    public Uri createShareUri()
    {
        setCursorEnabled(true);
        Bitmap bitmap = Utilities.captureView(captureView);

        return Utilities.saveImageToGallery(getApplicationContext(), bitmap);
    }

    /**
     * When logged in, replaces the preview with the cached token formatted by
     * Utilities.insertSeparator; otherwise shows the preview.
     */
    public final void showInviteCode(boolean isLogin) {
        if(isLogin) {
            previewImage.setVisibility(View.INVISIBLE);
            inviteContainer.setVisibility(View.VISIBLE);
            inviteCodeText.setText(Utilities.insertSeparator(AppConfig.getCachedToken(), '-', 2));
        }
        else {
            previewImage.setVisibility(View.VISIBLE);
            inviteContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on a background thread because it makes a blocking HTTP request. Any exception leaves
     * isLogin false. The UI update is posted to the root view so it runs on the main thread, and
     * the progress mask is hidden on success and failure alike.
     */
    public final void loadInviteState() {
        boolean isLogin = false;
        try {
            JSONObject jsonData = HttpClient.getJson(String.format("/user/getAccountInfo?uid=%1$s&token=%2$s", URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                            URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8")));
            if (HttpClient.isOk(jsonData)) {
                JSONObject dataJson = jsonData.getJSONObject("data");
                isLogin = AppConfig.applyAccountInfo(dataJson);
            }
        }
        catch(Exception ignored) {
            Logger.error(LOG_TAG, "initialize: failed to retrieve user info");
        }
        // The lambda needs an effectively final copy of isLogin.
        boolean finalIsLogin = isLogin;
        binding.getRoot().post(() -> {
            progressMask.hideOnMainThread();
            showInviteCode(finalIsLogin);
        });
    }

    /**
     * If the user is not logged in or invite mode is off, the preview is shown. If the cached
     * token is empty, the mask is shown while loadInviteState fetches it. Otherwise the code
     * appears at once.
     */
    private void updateInviteView() {
        if(!AppConfig.isLoggedIn() || !inviteMode) {
            previewImage.setVisibility(View.VISIBLE);
            inviteContainer.setVisibility(View.INVISIBLE);
            return;
        }

        String token = AppConfig.getCachedToken();
        if(TextUtils.isEmpty(token)) {
            progressMask.showOnMainThread();
            BackgroundExecutor.getInstance().execute(() -> loadInviteState());
        }
        else {
            previewImage.setVisibility(View.INVISIBLE);
            inviteContainer.setVisibility(View.VISIBLE);
            inviteCodeText.setText(Utilities.insertSeparator(token, '-', 2));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action is compared case-insensitively; with a null intent, inviteMode keeps its
        // default of false.
        Intent intent = getIntent();
        if(intent != null) {
            String action = intent.getAction();
            if("ACTION_INVITE_CODE".equalsIgnoreCase(action)) {
                inviteMode = true;
            } else {
                inviteMode = false;
            }
        }

        // Registered in onCreate, because AndroidX requires result launchers to be registered
        // before the activity is started.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));

        binding = ActivityShareBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        // Starts hidden; updateInviteView shows it only while fetching the token.
        progressMask.hideOnMainThread();
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        Logger.info(LOG_TAG, "onDestroy: enter");

        super.onDestroy();
        // Removes the shared-source file and the picked pictures once the activity is destroyed.
        deleteTempFiles();
    }

    @Override
    public void onResume() {
        Logger.info(LOG_TAG, "onResume: enter");

        super.onResume();

        // Restores the cursor that createShareUri hid, for example when returning from the share
        // sheet.
        setCursorEnabled(false);
    }
}
