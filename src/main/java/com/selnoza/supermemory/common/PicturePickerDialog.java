/*
 * Shows a bottom sheet where the user takes a photo or picks one from the gallery, then hands a
 * compressed copy, cropped if enabled, to an ImagePickCallback. Each button click first checks the
 * needed runtime permission, asking through a confirm dialog and a permission launcher when it is
 * missing, and then starts the camera or gallery activity through a launcher registered in
 * onCreate. The returned image is compressed into a new temp file. With cropping on, that file
 * goes to a system crop activity whose output Uri waits in cropUri until the crop launcher reports
 * back. Temp file Uris are collected in tempUris so recycle can delete those files later.
 */
package com.selnoza.supermemory.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PictureFromDialogBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.Logger;
import AppLogger.AppUtils;

import session.ClickListener;

/**
 * Settings such as quality, cropEnabled, the crop size and buttonsDisabled are plain public
 * fields, so they must be set, directly or through configure, before onViewCreated or a launcher
 * callback reads them.
 */
public class PicturePickerDialog extends BottomSheetDialogFragment {

    // common fields
    public BottomSheetDialog bottomSheetDialog = null;
    /**
     * Set in onCreateView; the permission callbacks use its root view to show dialogs, so they
     * rely on the view still existing.
     */
    public PictureFromDialogBinding binding = null;
    /**
     * Receives the final image Uri; when null, onViewCreated dismisses the sheet at once, and the
     * launcher callbacks assume it is set.
     */
    public ImagePickCallback callback = null;

    // gallery specific fields
    public ImageView galleryButton = null;
    /**
     * Returns the result of the ACTION_PICK chooser, whose data Uri is the chosen source image.
     */
    public ActivityResultLauncher<Intent> galleryLauncher;
    /**
     * Only the result code is used here; the image is read from cropUri because the crop intent
     * sets return-data to false and writes to its output Uri instead.
     */
    public ActivityResultLauncher<Intent> cropLauncher;
    /**
     * Requests the single CAMERA permission; a grant goes straight to startCameraCapture.
     */
    public ActivityResultLauncher<String> cameraPermissionLauncher;
    /**
     * Requests an SDK-dependent set of read permissions; a grant of any one of them counts as
     * success.
     */
    public ActivityResultLauncher<String[]> storagePermissionLauncher;

    // camera specific fields
    public File cameraFile = null;
    public ImageView cameraButton = null;
    /**
     * The camera result carries no image; the picture is read back from cameraFile, which
     * startCameraCapture sets before launching.
     */
    public ActivityResultLauncher<Intent> cameraLauncher;

    private static final String TAG = "PicturePickerDialog";

    public interface ImagePickCallback {
        void onImagePicked(Uri imageUri);
    }

    /**
     * Passed to AppUtils.createTempFile for each temp file this dialog makes; the no-argument
     * constructor leaves it as NONAME.
     */
    public String fileNamePrefix = "NONAME";

    // customized picker settings (with default values)
    public int quality = 100;          // compression quality
    /**
     * Boxed, so it must not be set to null: both result callbacks unbox it in their if tests.
     */
    public Boolean cropEnabled = false;
    /**
     * Set by cropImage to the plain file Uri of the crop output before the crop activity starts,
     * and read later by the crop callback; each new crop overwrites it.
     */
    public Uri cropUri = null;
    /**
     * Sent as outputX and spotlightX in the crop intent, while aspectX and aspectY stay at 1.
     */
    public int cropWidth = 256;
    public int cropHeight = 256;
    /**
     * Only read in onViewCreated, where it dims the camera button to half opacity and disables it;
     * setting it after the view exists changes nothing.
     */
    public boolean buttonsDisabled = false;

    public List<Uri> tempUris = new ArrayList<>();     // cache all temp files generated on the fly

    /**
     * Only instances built this way have a callback, so only they stay open after onViewCreated.
     */
    public PicturePickerDialog(String fileNamePrefix, ImagePickCallback callback) {
        this.fileNamePrefix = fileNamePrefix;
        this.callback = callback;
    }

    /**
     * Used when the fragment is recreated. It has no callback then, so the sheet closes itself in
     * onViewCreated.
     */
    public PicturePickerDialog() {
    }

    // returns null when failed
    public final Uri getBitmapFromGallery(Uri imageUri_gallery) {
        // When no temp file can be made, compression is skipped and the method returns null.
        File tempFile = AppUtils.createTempFile(getContext(), fileNamePrefix, false);
        if (tempFile != null) {
            // Listed before compressing, so recycle can remove the file even when compressImage
            // throws.
            tempUris.add(Uri.fromFile(tempFile));

            // compress and resize image
            try {
                // The returned Uri is whatever compressImage reports for the image it writes at
                // the temp file path with this.quality.
                Uri tempUri = AppUtils.compressImage(getContext(), imageUri_gallery, tempFile.getAbsolutePath(), 512, this.quality);

                return tempUri;

            } catch (Exception e) {
                // Exceptions are logged and swallowed, so callers only ever see null on failure.
                Logger.exception(TAG, "getBitmapFromGallery failed with exception = " + e.toString(), e);
            }
        }

        return null;
    }

    // returns null when failed
    public final Uri getBitmapFromCamera(Uri tempUri) {
        // Same steps as getBitmapFromGallery, with the camera's file as source; the parameter is
        // reassigned to the compressed result.
        File tempFile = AppUtils.createTempFile(getContext(), fileNamePrefix, false);
        if (tempFile != null) {
            tempUris.add(Uri.fromFile(tempFile));

            try {
                // compress and resize image
                tempUri = AppUtils.compressImage(getContext(), tempUri, tempFile.getAbsolutePath(), 512, this.quality);

                return tempUri;

            } catch (Exception e) {
                Logger.exception(TAG, "getBitmapFromCamera failed with exception = " + e.toString(), e);
            }
        }
        return null;
    }

    // the crop output uri is kept in class scope and delivered by the crop launcher
    public final boolean cropImage(Uri inputUri) {
        Logger.info(TAG, "cropImage: cropping source imageUri = " + inputUri);
        // A null input, such as a failed compression upstream, returns false so the caller falls
        // back to the uncropped path.
        if (inputUri == null) {
            return false;
        }

        File output = AppUtils.createTempFile(getContext(), fileNamePrefix, false);
        if (output == null) {
            Logger.error(TAG, "cropImage: failed to create toFile.");
            return false;
        }

        // Stored before launching because the crop callback runs later and needs to know where the
        // output was written.
        cropUri = Uri.fromFile(output);
        if (cropUri == null) {
            Logger.error(TAG, "cropImage: failed to parse uri of toFile.");
            return false;
        }

        Logger.info(TAG, "cropImage: class scope saving crop2Uri = " + cropUri);

        // add input to temp files list
        tempUris.add(inputUri);

        // The input is turned back into a File and passed through AppUtils.getUriForFile before it
        // reaches the crop activity, while cropUri keeps the plain file Uri for the result
        // callback.
        Uri fromUri = AppUtils.getUriForFile(getContext(), new File(inputUri.getPath()));
        Logger.info(TAG, "cropImage: cropping fromUri = " + fromUri);

        Uri toUri = AppUtils.getUriForFile(getContext(), output);
        Logger.info(TAG, "cropImage: cropping toUri = " + toUri);

        // launch crop intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The extras follow the common com.android.camera.action.CROP convention: aspect 1 to 1
        // asks for a square, and return-data false with output makes the crop app write to toUri
        // rather than return a bitmap.
        intent.setDataAndType(fromUri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", toUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        // trigger particular intent effect (depends on phone/version)
        intent.putExtra("circleCrop", true);
        intent.putExtra("spotlightX", cropWidth);
        intent.putExtra("spotlightY", cropHeight);

        // Both Uris need read and write grants before launch; a failure at either step returns
        // false and the caller falls back to the uncropped image.
        if (!AppUtils.grantUriPermissions(requireActivity(), intent, fromUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
            Logger.error(TAG, "cropImage: grantUriPermissions() failed to fromUri = " + fromUri);
            return false;
        }

        if (!AppUtils.grantUriPermissions(requireActivity(), intent, toUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
            Logger.error(TAG, "cropImage: grantUriPermissions() failed to toUri = " + toUri);
            return false;
        }

        try {
            // launch throws when no activity handles the CROP action; catching it here lets the
            // caller fall back instead of crashing.
            cropLauncher.launch(intent);
            // Plays the slide animation on the host activity; getActivity is assumed non-null
            // because the fragment is attached while it handles results.
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "cropImage: failed with no CROP activity", e);
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // All five launchers are registered during creation because AndroidX only allows
        // registerForActivityResult before the fragment is started; registering inside a click
        // handler would throw.
        super.onCreate(savedInstanceState);

        // setup gallery launcher
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any other result code, such as the user backing out, only logs and
                        // leaves the sheet open so the user can try again.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // A gallery pick returns the chosen image's Uri as the data of the
                            // result intent.
                            Uri inputUri = result.getData().getData();

                            // try to crop the image first, if failed, use the original image
                            if (cropEnabled) {
                                // When getBitmapFromGallery returns null, cropImage returns
                                // false and cropping is skipped.
                                if (cropImage(getBitmapFromGallery(inputUri))) {
                                    // Crop started; the crop callback will deliver the result and
                                    // dismiss the sheet.
                                    return;
                                }
                                // fall through if cropImage() fails
                            }

                            // good boy image
                            callback.onImagePicked(getBitmapFromGallery(inputUri));
                            // State loss is allowed because results can arrive after the host
                            // activity's state has been saved.
                            dismissAllowingStateLoss();
                        } else {
                            Logger.error(TAG, "startActivityForGallery:onActivityResult() failed");
                        }
                    }
                }
        );

        // setup camera launcher
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // The camera app writes to cameraFile, so the result intent is ignored
                            // and the file is read back; cameraFile must still be the one set in
                            // startCameraCapture.
                            Uri uri_input = Uri.fromFile(cameraFile);

                            // try to crop the image first, if failed, use the original image
                            if (cropEnabled) {
                                if (cropImage(getBitmapFromCamera(uri_input))) {
                                    return;
                                }
                                // fall through if cropImage() fails
                            }

                            // good boy image
                            callback.onImagePicked(getBitmapFromCamera(uri_input));
                            // Dismisses only after the callback has the image, so the sheet stays
                            // up while compression runs.
                            dismissAllowingStateLoss();
                        } else {
                            Logger.error(TAG, "startActivityForCamera:onActivityResult() failed");
                        }
                    }
                }
        );

        // setup crop launcher
        cropLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // On success the callback gets cropUri as cropImage stored it; on
                            // cancel nothing is delivered, but the sheet is dismissed either way.
                            callback.onImagePicked(cropUri);
                        } else {
                            Logger.error(TAG, "startActivityForCrop: onActivityResult() failed");
                        }
                        dismissAllowingStateLoss();
                    }
                }
        );

        // setup permission launchers
        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        startCameraCapture();
                    } else {
                        // The denial dialog's accept path goes through SettingsRedirectListener,
                        // which opens this app's settings page.
                        DialogHelper.show(binding.getRoot(),
                                String.format(getResources().getString(R.string.dialog_permission_denied_prompt), getResources().getString(R.string.dialog_permission_denied_camera)),
                                String.format(getResources().getString(R.string.dialog_permission_denied_go_settings), getResources().getString(R.string.dialog_permission_denied_camera)),
                                new SettingsRedirectListener(this));
                    }
                });

        storagePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String , Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> isGranted) {
                        // granted if any of the requested permissions is granted
                        boolean permissionGranted = false;
                        // Example: a map of READ_MEDIA_IMAGES false and
                        // READ_MEDIA_VISUAL_USER_SELECTED true counts as granted, which accepts
                        // partial photo access on Android 14.
                        for (Map.Entry<String, Boolean> x : isGranted.entrySet()) {
                            if (x.getValue()) {
                                permissionGranted = true;
                                break;
                            }
                        }
                        if (permissionGranted) {
                            startGalleryPick();
                        }
                        else {
                            // Built inline rather than with SettingsRedirectListener, but
                            // accepting likewise opens the app settings.
                            DialogHelper.show(binding.getRoot(),
                                    String.format(getResources().getString(R.string.dialog_permission_denied_prompt), getResources().getString(R.string.dialog_permission_denied_prompt_read)),
                                    getResources().getString(R.string.dialog_negative_exit),
                                    new DialogHelper.ConfirmCallback() {
                                        @Override
                                        public void onResult(boolean isAccepted) {
                                            if (isAccepted) {
                                                PermissionHelper.openAppSettings(getContext());
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    // override the default BottomSheetDialog
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The custom style goes to the constructor because the dialog is built here rather than by
        // the base class.
        bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.PicturePickerBottomSheet);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        if (AppUtils.isLandscape(getContext())) {
            // In landscape the sheet starts fully expanded instead of in its default state.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        return bottomSheetDialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the dialog fragment adds the root view itself.
        binding = PictureFromDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    // bind the logic actions of DialogFragment after the View object is created
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null == callback) {
            // Returning here also leaves both buttons without click listeners.
            dismissAllowingStateLoss();
            return;
        }

        setStyle(DialogFragment.STYLE_NORMAL, R.style.PicturePickerBottomSheet);

        // click on gallery picker
        galleryButton = binding.galleryImage;
        galleryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                boolean hasPermission = false;

                // Example: on Android 14 either full or user-selected image access passes, on 13
                // only READ_MEDIA_IMAGES does, and on 12 and older READ_EXTERNAL_STORAGE is
                // checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {        //SDK34, Android14
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true;
                    }
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {     // SDK33, Android13
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true;
                    }
                } else {        // Android 12-, check READ_EXTERNAL_STORAGE
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true;
                    }
                }

                if (hasPermission) {
                    // ready to start gallery
                    startGalleryPick();

                } else {
                    // no media permission, ask for permission
                    ConfirmDialog.show(binding.getRoot(),
                            getResources().getString(R.string.dialog_title_get_gallery_image),
                            getResources().getString(R.string.dialog_message_need_read),
                            getResources().getString(R.string.dialog_cancel),
                            getResources().getString(R.string.dialog_proceed),
                            false, new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onNegative() {
                                }

                                @Override
                                public void onPositive() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                        // The requested sets mirror the SDK branches of the check
                                        // above, so the storage launcher's any-granted rule
                                        // matches what this handler tests.
                                        storagePermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                                        storagePermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                                    } else {
                                        storagePermissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                                    }
                                }
                            });
                }
            }
        });

        // click on camera picker
        cameraButton = binding.cameraImage;
        cameraButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // check CAMERA permission 1st ------------------------------------------------
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    startCameraCapture();

                } else {
                    // no camera permission, ask for permission
                    ConfirmDialog.show(binding.getRoot(),
                            getResources().getString(R.string.dialog_title_get_gallery_image),
                            getResources().getString(R.string.dialog_message_need_camera),
                            getResources().getString(R.string.dialog_cancel),
                            getResources().getString(R.string.dialog_proceed),
                            false, new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onNegative() {
                                }

                                @Override
                                public void onPositive() {
                                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                                }
                            });
                }
            }
        });

        // Only the camera button is affected; the gallery button stays usable.
        if (buttonsDisabled) {
            cameraButton.setAlpha(0.5f);
            cameraButton.setEnabled(false);
        }
    }

    // override Dialog cancelable method
    @Override
    public void setCancelable(boolean value) {
        // Must be called after onCreateDialog has run, since bottomSheetDialog stays null until
        // then.
        bottomSheetDialog.setCancelable(value);
    }

    // URI permission has to be granted explicitly before launching the camera
    public final void startCameraCapture() {
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // create an empty file to store camera output
        cameraFile = AppUtils.createTempFile(getContext(), fileNamePrefix, true);
        // Without a file the camera has nowhere to write, so nothing is launched and the sheet
        // stays open.
        if (cameraFile == null) {
            return;
        }

        // Listed before launch so recycle deletes the file even if the capture is cancelled.
        tempUris.add(Uri.fromFile(cameraFile));

        Uri photoUri = AppUtils.getUriForFile(getContext(), cameraFile);
        // The camera app writes the full-size photo to this Uri; the camera callback then reads it
        // through cameraFile.
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // grant access to the photoUri before launch
        AppUtils.grantUriPermissions(requireActivity(), callCameraApplicationIntent, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraLauncher.launch(callCameraApplicationIntent);

        // Add custom animation
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public final void startGalleryPick() {
        Intent intent = new Intent();
        intent.setType("image/*");          // allow all types of image format
        intent.setAction(Intent.ACTION_PICK);
        // ACTION_PICK on the external images collection, wrapped in a chooser so the user picks
        // which app handles it.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        galleryLauncher.launch(Intent.createChooser(intent, getResources().getString(R.string.dialog_proceed_using)));

        // Add custom animation
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Deletes each listed file by the path of its Uri; entries stay in the list, so a second call
     * tries the same paths again and logs each failed delete. An exception ends the loop silently
     * and leaves any later files in place.
     */
    public void recycle() {
        try {

            for (Uri tempUri : tempUris) {
                if (tempUri != null) {
                    File tempFile = new File(tempUri.getPath());
                    if (!tempFile.delete()) {
                        Logger.error(TAG, "recycle: failed to delete " + tempUri);
                    }
                }
            }
        } catch (Exception e) {
            // fail silently
        }
    }

    /**
     * Sets the options read when a result arrives; buttonsDisabled and fileNamePrefix are not
     * covered. Example: configure(80, true, 512, 512) compresses at quality 80 and asks the crop
     * activity for a 512 by 512 output.
     */
    public void configure(int quality, boolean cropEnabled, int cropWidth, int cropHeight) {
        this.quality = quality;
        this.cropEnabled = cropEnabled;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }
}
