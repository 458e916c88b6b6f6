/*
 * Bottom sheet that lets the user take a camera photo or pick a gallery image, can crop it to a
 * square, and hands the resulting file Uri to an ImagePickCallback. Each button first checks the
 * runtime permission that fits the device's API level. If it is missing, an explanation prompt
 * appears and the system request goes through launchers registered in onCreate; a grant then
 * starts the camera or gallery activity. Each activity result decodes the image into a new file
 * named from fileName, then either starts the crop activity or delivers that file and dismisses
 * the sheet. State passes between these asynchronous steps in fields: mediaFile holds the camera
 * target, croppedImageUri the crop output, and tempUris every file that recycle later deletes.
 */
package com.selnoza.supermemory.java.common;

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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PictureFromDialogBinding;

import app.util.Logger;
import app.util.Utilities;

import dialog.DialogUtils;

import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PicturePickerDialog extends BottomSheetDialogFragment {
    private static final String TAG = "PicturePickerDialog";

    /**
     * View binding set in onCreateView; the prompts and popups use its root as their anchor view,
     * so it must exist before any button or permission result runs.
     */
    public PictureFromDialogBinding binding = null;
    /**
     * Receives every outcome without a null check on the Uri, so it can be given null when file
     * creation or decoding fails.
     */
    public ImagePickCallback callback = null;
    public ImageView galleryButton = null, cameraButton = null;
    /**
     * Target file of the pending camera capture; launchCamera sets it and the camera result
     * handler reads it back later.
     */
    public File mediaFile = null;
    /**
     * Base name passed to every file this dialog creates: the camera target, the decoded copies
     * and the crop output.
     */
    public String fileName = "NONAME";
    /**
     * Quality value passed to decodeAndSaveImage for every decoded copy.
     */
    public int imageQuality = 100;
    /**
     * When true, gallery and camera results go through startCrop before anything is delivered.
     */
    public Boolean cropRequired = false;
    /**
     * Crop output location, set by startCrop before the crop activity starts and delivered by the
     * crop result handler.
     */
    public Uri croppedImageUri = null;
    /**
     * Requested crop output size in pixels, 256 by 256 unless configure changes it; only the crop
     * intent reads these, not the decoding step.
     */
    public int photoWidth = IMAGE_WIDTH;
    public int photoHeight = IMAGE_HEIGHT;
    /**
     * Read only in onViewCreated, so it must be set before the view is created to take effect.
     */
    public boolean disableCameraOption = false;

    public PicturePickerDialog(String fileName, ImagePickCallback callback) {
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Used when the fragment is recreated. It has no callback then, so the sheet closes itself in
     * onViewCreated.
     */
    public PicturePickerDialog() {
    }

    /**
     * Turns each recorded file-scheme Uri back into a path and deletes it. Null entries are
     * skipped, failed deletions are only logged, and any exception silently ends the loop. The
     * list is not cleared, so a second call tries the same paths again and logs each one that is
     * already gone.
     */
    private void clearMemory() {
        try {
            for (Uri uri : tempUris) {
                if (uri != null &&  !new File(uri.getPath()).delete()) {
                    Logger.error(TAG, "recycle: failed to delete " + uri);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Call before the user picks, because the result handlers read these fields when the image
     * comes back. Example: configure(80, true, 300, 300) decodes at quality 80 and asks the crop
     * activity for a 300 by 300 square.
     */
    public void configure(int quality, boolean cropRequired, int width, int height) {
        this.imageQuality = quality;
        this.cropRequired = cropRequired;
        this.photoWidth = width;
        this.photoHeight = height;
    }

    /**
     * Defaults for photoWidth and photoHeight; IMAGE_SIZE is the size argument given to
     * decodeAndSaveImage for both sources.
     */
    private static final int IMAGE_WIDTH = 256;
    private static final int IMAGE_HEIGHT = 256;
    private static final int IMAGE_SIZE = 512;

    /**
     * Gets the final image Uri: the cropped file, or the decoded copy when cropping is off or
     * could not start.
     */
    public interface ImagePickCallback {
        void onImagePicked(Uri imageUri);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // All five launchers are registered here because AndroidX throws if
        // registerForActivityResult is called after the fragment has started.
        super.onCreate(savedInstanceState);

        galleryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // On success the picked content Uri is decoded into a new file; if
                        // cropping is wanted and startCrop launches, delivery waits for the crop
                        // result. Otherwise the image is decoded again into another new file, that
                        // copy is delivered, and the sheet closes. A cancelled or failed pick is
                        // only logged and leaves the sheet open.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Uri contentUri = result.getData().getData();

                            if (cropRequired && startCrop(getBitmapFromGallery(contentUri))) {
                                return;
                            }

                            PicturePickerDialog.this.callback.onImagePicked(getBitmapFromGallery(contentUri));
                            dismissAllowingStateLoss();
                            return;
                        }
                        Logger.error(TAG, "startActivityForGallery:onActivityResult() failed");
                    }
                });

        cameraResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // The photo is read from the file launchCamera passed as EXTRA_OUTPUT,
                            // not from the result intent; the crop and delivery steps then match
                            // the gallery handler.
                            Uri cameraImageUri = Uri.fromFile(mediaFile);

                            if (cropRequired && startCrop(getBitmapFromCamera(cameraImageUri))) {
                                return;
                            }

                            PicturePickerDialog.this.callback.onImagePicked(getBitmapFromCamera(cameraImageUri));
                            dismissAllowingStateLoss();
                            return;
                        }
                        Logger.error(TAG, "startActivityForCamera:onActivityResult() failed");
                    }
                });

        cropResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Delivers croppedImageUri only on success but closes the sheet either
                        // way, so a cancelled crop ends the flow without any callback.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            PicturePickerDialog.this.callback.onImagePicked(croppedImageUri);
                        } else {
                            Logger.error(TAG, "startActivityForCrop: onActivityResult() failed");
                        }
                        dismissAllowingStateLoss();
                    }
                });

        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), (Boolean isGranted) -> {
                // A grant goes straight to launchCamera; a denial shows a popup whose confirm
                // button opens the app settings page through PermissionSettingsListener.
                if (isGranted) {
                    launchCamera();
                    return;
                }

                ConfirmPopup.show(binding.getRoot(),
                        String.format(getResources().getString(R.string.notification_title_permission_required), getResources().getString(R.string.camera_permission)),
                        String.format(getResources().getString(R.string.dialog_allow_permission_for_app), getResources().getString(R.string.camera_permission)),
                        new PermissionSettingsListener(this));
            });

        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Opens the gallery as soon as any requested permission is granted, so on
                        // API 34 and up, user-selected access alone is enough. If none is granted,
                        // a settings popup with storage wording appears, just as for the camera.
                        for (Map.Entry<String, Boolean> entry : result.entrySet() ) {
                            if (entry.getValue()) {
                                launchGallery();
                                return;
                            }
                        }
                        ConfirmPopup.show(binding.getRoot(),
                                String.format(getResources().getString(R.string.notification_title_permission_required), getResources().getString(R.string.storage_permission)),
                                getResources().getString(R.string.dialog_allow_storage_permission),
                                new ConfirmPopup.Callback() {
                                    @Override
                                    public void onResult(boolean ok) {
                                        if (ok) {
                                            PermissionRequester.openAppSettings(getContext());
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Assigned in onCreate; the click handlers and startCrop use them, so they are null until
     * onCreate has run.
     */
    public ActivityResultLauncher cropResultLauncher;
    public ActivityResultLauncher cameraPermissionLauncher;
    public ActivityResultLauncher galleryResultLauncher;
    public ActivityResultLauncher cameraResultLauncher;
    public ActivityResultLauncher storagePermissionLauncher;

    /**
     * Creates the capture file first and returns without launching anything if that fails. The
     * file's Uri from Utilities.getFileUri is set as EXTRA_OUTPUT, with read and write grants, so
     * the camera app can write the photo there.
     */
    private void launchCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        mediaFile = Utilities.createImageFile2(getContext(), fileName, true);
        if(mediaFile == null) {
            return;
        }

        // Recorded before launch so recycle deletes the raw capture even if the flow never
        // completes.
        tempUris.add(Uri.fromFile(mediaFile));

        Uri fileUri = Utilities.getFileUri(getContext(), mediaFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        Utilities.grantUriPermissions(requireActivity(), intent, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        cameraResultLauncher.launch(intent);
        // Applies the slide animations to the transition into the launched activity; launchGallery
        // and startCrop do the same.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Asks for one image from the shared image collection through a chooser titled with the
     * select_photos string; the gallery launcher receives the result.
     */
    private void launchGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryResultLauncher.launch(Intent.createChooser(intent, getResources().getString(R.string.select_photos)));
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Kept in the bottomSheetDialog field so setCancelable can reach it; tapping outside the
        // sheet closes it.
        bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // In landscape the sheet starts in the expanded state instead of the behavior's default.
        if (Utilities.isLandscape(getContext())) {
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        return bottomSheetDialog;
    }

    public BottomSheetDialog bottomSheetDialog = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment machinery attaches the returned root.
        binding = PictureFromDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A sheet with no callback closes before any button can start a flow, since every result
        // handler would call the callback.
        if (null == callback) {
            dismissAllowingStateLoss();
            return;
        }

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);

        galleryButton = binding.gallery;
        galleryButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The permission depends on API level. From 34 up, either full image access or
                // user-selected access is enough; exactly 33 uses READ_MEDIA_IMAGES; anything
                // lower uses READ_EXTERNAL_STORAGE. When it is missing, an explanation prompt
                // comes first, only its OK button starts the system request, and cancel does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // The prompt appears only when both checks fail, so a user who granted just
                    // selected photos goes straight to the gallery.
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.buttons.show(PicturePickerDialog.this.binding.getRoot(),
                                getResources().getString(R.string.request_permission),
                                getResources().getString(R.string.permission_storage_images),
                                getResources().getString(R.string.ok),
                                getResources().getString(R.string.cancel),
                                () -> {
                                        PicturePickerDialog.this.storagePermissionLauncher.launch(new String [] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                                        return null;
                                },
                                () -> null
                        );
                    } else {
                        launchGallery();
                    }

                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.buttons.show(PicturePickerDialog.this.binding.getRoot(),
                                getResources().getString(R.string.request_permission),
                                getResources().getString(R.string.permission_storage_images),
                                getResources().getString(R.string.ok),
                                getResources().getString(R.string.cancel),
                                () -> {
                                        PicturePickerDialog.this.storagePermissionLauncher.launch(new String [] {Manifest.permission.READ_MEDIA_IMAGES});
                                        return null;
                                },
                                () -> null
                        );
                    } else {
                        launchGallery();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.buttons.show(PicturePickerDialog.this.binding.getRoot(),
                                getResources().getString(R.string.request_permission),
                                getResources().getString(R.string.permission_storage_images),
                                getResources().getString(R.string.ok),
                                getResources().getString(R.string.cancel),
                                () -> {
                                        PicturePickerDialog.this.storagePermissionLauncher.launch(new String [] {Manifest.permission.READ_EXTERNAL_STORAGE});
                                        return null;
                                },
                                () -> null
                        );
                    } else {
                        launchGallery();
                    }
                }
            }
        });

        cameraButton = binding.camera;
        cameraButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the camera directly when CAMERA is granted; otherwise it shows an
                // explanation prompt before requesting it.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    DialogUtils.buttons.show(PicturePickerDialog.this.binding.getRoot(),
                            getResources().getString(R.string.request_permission),
                            getResources().getString(R.string.permission_message_take_photo),
                            getResources().getString(R.string.ok),
                            getResources().getString(R.string.cancel),
                            () -> {
                                    PicturePickerDialog.this.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                                    return null;
                            },
                            () -> null);
                }
            }
        });

        if (disableCameraOption) {
            cameraButton.setAlpha(0.5f);
            cameraButton.setEnabled(false);
        }
    }

    /**
     * Forwards to the sheet built in onCreateDialog, so it may only be called after that; before
     * then bottomSheetDialog is null.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        bottomSheetDialog.setCancelable(cancelable);
    }

    /**
     * Returns true only when the crop activity was launched; any false return makes the caller
     * deliver the uncropped image instead. A null source, a failed output file, a failed Uri
     * grant, or no activity for the crop action each return false.
     */
    public final boolean startCrop(Uri uri) {
        Logger.info(TAG, "cropImage: cropping source imageUri = " +  uri);
        if (uri == null) {
            return false;
        }

        File outputFile = Utilities.createImageFile2(getContext(), fileName, false);
        if(outputFile == null) {
            Logger.error(TAG, "cropImage: failed to create toFile.");
            return false;
        }

        // Stored in a field for the crop result handler, which runs later. It is never added to
        // tempUris, so recycle keeps the cropped file.
        croppedImageUri = Uri.fromFile(outputFile); // parse it back to Uri
        if(croppedImageUri == null) {
            Logger.error(TAG, "cropImage: failed to parse uri of toFile.");
            return false;
        }

        Logger.info(TAG, "cropImage: class scope saving crop2Uri = " +  croppedImageUri);

        // The decoded source is only needed until the crop app has read it, so it is recorded for
        // deletion.
        tempUris.add(uri);

        // Both ends go through Utilities.getFileUri before being handed to the crop app, while
        // croppedImageUri keeps the plain file Uri for the callback.
        Uri fromUri = Utilities.getFileUri(getContext(), new File(uri.getPath()));

        Logger.info(TAG, "cropImage: cropping fromUri = " +  fromUri);

        Uri toUri = Utilities.getFileUri(getContext(), outputFile);

        Logger.info(TAG, "cropImage: cropping toUri = " +  toUri);

        Intent intent = new Intent("com.android.camera.action.CROP");
        // Setting data type
        intent.setDataAndType(fromUri, "image/*");
        // Setting crop properties
        intent.putExtra("aspectX", 1);
        // Requests a square crop scaled to photoWidth by photoHeight and written to toUri, not
        // returned in the result, since return-data is false.
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", photoWidth);
        intent.putExtra("outputY", photoHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("circleCrop", true);
        intent.putExtra("spotlightX", photoWidth);
        intent.putExtra("spotlightY", photoHeight);

        // Grant permissions

        if (!Utilities.grantUriPermissions(requireActivity(), intent, fromUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
            // The crop app needs access to both the source and the output; if either grant fails,
            // the crop is abandoned before launch.
            Logger.error(TAG, "cropImage: grantUriPermissions() failed to fromUri = " +  fromUri);
            return false;
        }

        if (!Utilities.grantUriPermissions(requireActivity(), intent, toUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
            Logger.error(TAG, "cropImage: grantUriPermissions() failed to toUri = " +  toUri);
            return false;
        }

        // Start Crop Activity

        try {
            // launch throws when no installed activity handles the crop action; that case falls
            // back to uncropped delivery.
            cropResultLauncher.launch(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            Logger.exception(TAG, "cropImage: failed with no CROP activity", e);
            return false;
        }

        return true;
    }

    /**
     * Deletes all recorded temporary files; when cropping is off this includes the file whose Uri
     * was delivered, so the caller must be done with it first.
     */
    public void recycle() {
        clearMemory();
    }

    /**
     * Writes a decoded copy of the source into a new file, registered in tempUris before decoding,
     * and returns whatever decodeAndSaveImage returns; null means file creation or decoding
     * failed.
     */
    public final Uri getBitmapFromGallery(Uri contentUri) {
        File outputFile = Utilities.createImageFile2(getContext(), fileName, false);
        if(outputFile == null) {
            return null;
        }

        Uri toUri = Uri.fromFile(outputFile);

        tempUris.add(toUri);

        try {
            return Utilities.decodeAndSaveImage(getContext(), contentUri, outputFile.getAbsolutePath(), IMAGE_SIZE, imageQuality);
        } catch (Exception e) {
            Logger.exception(TAG, "getBitmapFromGallery failed with exception = " + e.toString(), e);
            return null;
        }
    }

    /**
     * Same steps as getBitmapFromGallery, applied to the camera capture's file Uri.
     */
    public final Uri getBitmapFromCamera(Uri contentUri) {
        File outputFile = Utilities.createImageFile2(getContext(), fileName, false);
        if(outputFile == null) {
            return null;
        }

        Uri toUri = Uri.fromFile(outputFile);

        tempUris.add(toUri);

        try {
            return Utilities.decodeAndSaveImage(getContext(), contentUri, outputFile.getAbsolutePath(), IMAGE_SIZE, imageQuality);
        } catch (Exception e) {
            Logger.exception(TAG, "getBitmapFromCamera failed with exception = " + e.toString(), e);
            return null;
        }
    }

    /**
     * File Uris that recycle deletes: each camera capture, each decoded copy and each crop source;
     * entries are only ever appended.
     */
    public List<Uri> tempUris = new ArrayList<>();
}
