/*
 * Bottom-sheet dialog that lets the user take a camera photo or pick a gallery image, then
 * downscales it, re-encodes it as a JPEG in the app's external Pictures folder, and passes the
 * file and bitmap to an ImageCallback. Each button checks runtime permissions first. When access
 * is missing it explains the need in a ConfirmDialog and asks through launchers registered in
 * onCreate; a refusal offers a jump to the app settings. Camera shots land in a temporary cache
 * file held in captureFile, which survives recreation through the saved state. Both result paths
 * go through decodeAndSaveImage, and the dialog dismisses itself after any activity result.
 */
package com.selnoza.supermemory.common;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PictureFromDialogBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import AppLogger.AppUtils;
import app.util.Logger;

import session.ClickListener;

public class PictureFromDialog extends BottomDialogFragmentBase {
    private static final String LOG_TAG = "PictureFromDialog";

    /**
     * Result of the decode helpers. Either field stays null when its step fails: file is set only
     * after a successful JPEG compress, and bitmap only after a successful full decode.
     */
    class DecodeResult {
        File file = null;
        Bitmap bitmap = null;
    }

    /**
     * Longest side, in pixels, above which a source that is not small is subsampled by a power of
     * two before encoding.
     */
    private int maxDimension = 2048;
    /**
     * JPEG quality for the output; decodeAndSaveImage sets it to 100 when the source counts as
     * small.
     */
    private int jpegQuality = 70;
    public interface ImageCallback {
        void onImageReady(File imageFile, Bitmap bitmap);
    }

    private PictureFromDialogBinding binding = null;
    /**
     * Receiver of the final image; when null, results are still decoded and written but not
     * delivered.
     */
    private @Nullable ImageCallback listener = null;
    /**
     * All four launchers are created in onCreate, because the Activity Result API requires
     * registration before the fragment is started.
     */
    private ActivityResultLauncher cameraLauncher;
    private ActivityResultLauncher galleryLauncher;
    private ActivityResultLauncher cameraPermissionLauncher;
    private ActivityResultLauncher mediaPermissionLauncher; // (android 13 or above: READ_MEDIA_IMAGES / otherwise: READ_EXTERNAL_STORAGE)

    private @Nullable ImageView galleryButton = null;
    private @Nullable ImageView cameraButton = null;

    /**
     * Temporary cache file the camera app writes into; launchCamera sets it, and
     * decodeCapturedFile reads it and then deletes it.
     */
    private @Nullable File captureFile = null;

    /**
     * Start of each saved file name, which becomes this prefix, an underscore, the current epoch
     * milliseconds and ".JPEG".
     */
    private String filePrefix = "UNKNOWN";

    /**
     * Used when the framework recreates the fragment; filePrefix then stays UNKNOWN and no
     * listener is set, since the saved state carries only captureFile.
     */
    public PictureFromDialog() {
        // Required empty public constructor
    }

    public PictureFromDialog(String filePrefix, @Nullable PictureFromDialog.ImageCallback listener) {
        this.filePrefix = filePrefix;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path so that a result arriving after the fragment is recreated
        // can still find the captured image.
        if (captureFile != null) {
            outState.putString("captureFile", captureFile.getAbsolutePath());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path written by onSaveInstanceState before any launcher
        // callback can run.
        if (savedInstanceState != null && savedInstanceState.getString("captureFile") != null) {
            captureFile = new File(savedInstanceState.getString("captureFile"));
        }
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A non-OK result, such as the user backing out of the picker, skips
                        // decoding but still reaches the dismiss below.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Logger.info(LOG_TAG, "_startActivityForGallery:onActivityResult: enter");
                             // Content Uri of the picked image, carried as the data of the
                             // returned intent.
                             Uri selectedImage = result.getData().getData();
                             DecodeResult decoded = decodeGalleryUri(selectedImage);
                            Logger.info(LOG_TAG, "_startActivityForGallery:onSelected");
                            if (PictureFromDialog.this.listener != null) {
                                // Either argument may be null: the file when creating or
                                // compressing the output failed, the bitmap when decoding failed.
                                PictureFromDialog.this.listener.onImageReady(decoded.file, decoded.bitmap);
                            }
                        }
                        PictureFromDialog.this.dismissAllowingStateLoss();
                    }
                }
        );
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // Decodes from captureFile, the path handed to the camera app in
                            // launchCamera.
                            DecodeResult decoded = decodeCapturedFile();
                            if (PictureFromDialog.this.listener != null) {
                                PictureFromDialog.this.listener.onImageReady(decoded.file, decoded.bitmap);
                            }
                        }
                        PictureFromDialog.this.dismissAllowingStateLoss();
                    }
                }
        );

        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    handleCameraPermission(isGranted);
                }
        );

        mediaPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        boolean isGranted = false;

                        // Treated as granted if any requested permission was granted, so partial
                        // photo access on Android 14 (READ_MEDIA_VISUAL_USER_SELECTED alone) is
                        // enough to open the gallery.
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            if (entry.getValue()) {
                                isGranted = true;
                                break;
                            }
                        }

                        if (isGranted) {
                            launchGallery();
                        } else {
                            // On refusal the dialog only explains; confirming it opens the app's
                            // settings page, where the permission can be granted by hand.
                            DialogHelper.showConfirm(
                                    binding.getRoot(),
                                    String.format(getResources().getString(R.string.permission_message), getResources().getString(R.string.permission_medias_name)),
                                    getResources().getString(R.string.permission_medias),
                                    new DialogHelper.ConfirmCallback() {
                                        @Override
                                        public void onConfirm(boolean which) {
                                            if (which) {
                                                PermissionHelper.openAppSettings(getContext());
                                            }
                                        }
                                    });
                        }
                    }
                }
        );
    }

    /**
     * Handles the camera permission request result: the camera opens when granted, and otherwise
     * the same settings offer as the media path is shown.
     */
    private void handleCameraPermission(Boolean isGranted) {
        if (isGranted) {
            launchCamera();
        } else {
            DialogHelper.showConfirm(
                    binding.getRoot(),
                    String.format(getResources().getString(R.string.permission_message), getResources().getString(R.string.permission_camera_name)),
                    String.format(getResources().getString(R.string.permission_message_settings), getResources().getString(R.string.permission_camera_name)),
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(boolean which) {
                            if (which) {
                                PermissionHelper.openAppSettings(getContext());
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = PictureFromDialogBinding.inflate(inflater, container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog);

        galleryButton = binding.galleryImageView;
        galleryButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                // The permission that governs image reading depends on the API level, so the check
                // branches in three ways that match the request made in onConfirm below.
                int sdkInt = Build.VERSION.SDK_INT;
                boolean isDenied;
                if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Android 14 may grant only partial access to selected photos
                    isDenied = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED;
                } else if (sdkInt == Build.VERSION_CODES.TIRAMISU) {
                    isDenied = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED;
                } else {
                    isDenied = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                }
                // With access already granted the picker opens at once; otherwise an explanation
                // is shown first and the system request starts only if the user confirms.
                if (!isDenied) {
                    launchGallery();
                } else {
                    ConfirmDialog.show(binding.getRoot(),
                            getResources().getString(R.string.permission_required_title),
                            getResources().getString(R.string.permission_medias_explanation),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.confirm),
                            false,
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Requests the same permission set that the click check above
                                    // tested for this API level; Android 14 asks for both so the
                                    // user may choose full or partial access.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                        mediaPermissionLauncher.launch(new String[]{
                                                Manifest.permission.READ_MEDIA_IMAGES,
                                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                                        });
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                                        mediaPermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                                    } else {
                                        mediaPermissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            }
        });

        cameraButton = binding.cameraImageView;
        cameraButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs only the CAMERA permission; when it is missing, an
                // explanation comes first and the request follows on confirmation, as in the
                // gallery path.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    ConfirmDialog.show(binding.getRoot(),
                            getResources().getString(R.string.permission_required_title),
                            getResources().getString(R.string.permission_camera_explanation),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.confirm),
                            false,
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
    }

    private void launchCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // A fresh temporary file is made for each launch; if it cannot be created, the camera is
        // not started and nothing happens.
        captureFile = createImageFile2(true);
        if (captureFile == null) {
            return;
        }

        // With EXTRA_OUTPUT the camera app writes the full-size photo to this Uri rather than
        // returning a small thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getUriForFile(getContext(), captureFile));
        cameraLauncher.launch(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens an ACTION_PICK on the external images collection, wrapped in a chooser whose title
     * comes from resources; the pick returns through galleryLauncher.
     */
    private void launchGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryLauncher.launch(Intent.createChooser(intent, getResources().getString(R.string.selectPicture)));
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Creates the permanent output file first and then decodes the Uri into it. When no bitmap
     * comes back, the file is deleted, so an undecodable pick leaves no empty file behind.
     */
    private DecodeResult decodeGalleryUri(Uri selectedImage) {
        String methodTag = "getBitmapFromGallery";

        DecodeResult result = new DecodeResult();
        File out = createImageFile2(false);
        if (out != null) {
            try {
                // Passing a null path makes openInputStream2 read through the content resolver
                // instead of the file system.
                result = decodeAndSaveImage(null, selectedImage, out.getAbsolutePath());
                if (result.bitmap == null) {
                    out.delete();
                }
            } catch (final Exception e) {

                Logger.error(LOG_TAG, methodTag + " failed with exception = " + e.toString(), e);
            }
        }
        return result;
    }

    /**
     * Re-encodes the camera's temporary file into a permanent file and then deletes the temporary
     * file, whether or not decoding succeeded.
     */
    private DecodeResult decodeCapturedFile() {
        DecodeResult result = new DecodeResult();
        File out = createImageFile2(false);
        if (out != null) {
            result = decodeAndSaveImage(captureFile.getAbsolutePath(), null, out.getAbsolutePath());
            captureFile.delete();
        }
        return result;
    }

    /**
     * Reads the source twice: a bounds-only pass sizes it and picks a sample factor, and a full
     * decode builds the bitmap that is compressed to outPath as JPEG. Only one source is read, and
     * inPath wins over inUri when both are given.
     */
    private DecodeResult decodeAndSaveImage(String inPath, Uri inUri, String outPath) {
        String methodTag = "decodeAndSaveImage";

        Logger.info(LOG_TAG, methodTag + ": enter");

        DecodeResult result = new DecodeResult();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            boolean isPicSizeSmall = false;
            is = openInputStream2(inPath, inUri);
            if (is == null) {
                Logger.warn(LOG_TAG, methodTag + ": failed open input stream #1");
                return result;
            }

            try {
                // available() only estimates the readable bytes. At or below 262144 bytes (256
                // KiB) the image counts as small: it is never subsampled and is encoded at quality
                // 100.
                long length = is.available();
                if (length <= 256 * 1024) {
                    isPicSizeSmall = true;
                    jpegQuality = 100;
                }
            } catch (IOException e) {
                Logger.warn(LOG_TAG, methodTag + ": failed to estimate bytes");
            }

            Logger.info(LOG_TAG, methodTag + ": decodeStream 1");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth, outHeight and outMimeType are filled; no
            // pixels are allocated and the returned bitmap is null.
            result.bitmap = BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0), options);

            Logger.info(LOG_TAG, methodTag + ": imageHeight = " + options.outHeight
                    + ", imageWidth = " + options.outWidth
                    + ", imageType = " + options.outMimeType);
            
			int inSampleSize = 1;
            if (!isPicSizeSmall && (options.outHeight > maxDimension
                    || options.outWidth > maxDimension)) {
                double r = Math.max(options.outHeight, options.outWidth); // larger side of the source image
                // Smallest power of two that brings the larger side to maxDimension or below. For
                // 4000 px, 2048/4000 = 0.512, whose log base 0.5 is about 0.97, ceiling 1, giving
                // a sample of 2 and 2000 px; for 5000 px the log is about 1.29, ceiling 2, sample
                // 4, 1250 px.
                inSampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(
                        (double) maxDimension / r) / Math.log(0.5)));
            }

            // The bounds pass has consumed the stream, so it is closed and reopened from the start
            // for the real decode.
            closeQuietly(is);
            is = openInputStream2(inPath, inUri);
            if (is == null) {
                Logger.info(LOG_TAG, methodTag + ": failed open input stream #2");
                return result;
            }
            // The same options object is reused, so turning bounds-only off and setting the sample
            // factor is what makes this pass allocate a scaled bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            Logger.info(LOG_TAG, methodTag + ": decodeStream 2: options.inSampleSize = " + options.inSampleSize);
            // decodeStream returns null when the data cannot be decoded. In that case nothing is
            // compressed and the empty result is returned.
            result.bitmap = BitmapFactory.decodeStream(is, null, options);
            if (result.bitmap == null) {
                Logger.warn(LOG_TAG, methodTag + ": failed to decode image");
                closeQuietly(is);
                return result;
            }

            // The output file is opened, and truncated, only after decoding has succeeded.
            fos = new FileOutputStream(outPath);
            Logger.info(LOG_TAG, methodTag + ": compress start");
            // The file is reported only if compress returns true; otherwise result.file stays null
            // while the bitmap is still returned.
            if (result.bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos)) {
                result.file = new File(outPath);
            } else {
                Logger.warn(LOG_TAG, methodTag + ": failed to compress " + outPath);
            }
            Logger.info(LOG_TAG, methodTag + ": compress end");
        } catch (IOException e) {
            Logger.error(LOG_TAG, "decodeImage: failed with exception = " + e.toString(), e);
        } finally {
            // Flushes and closes the output on every path, including after an IOException, and
            // ignores errors while closing.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ignored) { }
            }
        }
        // The input is closed here after the try, which also covers the path where an IOException
        // was caught.
        closeQuietly(is);

        Logger.info(LOG_TAG, methodTag + ": exit");
        return result;
    }

    /**
     * Opens the file path when one is given, otherwise the Uri through the content resolver. On
     * any exception it logs and returns null, and callers treat null as a failed read.
     */
    private InputStream openInputStream2(String inPath, Uri inUri) {
        InputStream inputStream = null;
        try {
            if (inPath != null) {
                inputStream = new FileInputStream(inPath);
            } else {
                ContentResolver cr = getContext().getContentResolver();
                inputStream = cr.openInputStream(inUri);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getInputStream: e = " + e.toString(), e);
        }
        return inputStream;
    }

    private void closeQuietly(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException ignore) { }
    }

    /**
     * Temporary files go into the cache directory under a name made unique by createTempFile.
     * Permanent ones go into the app's external Pictures directory, named from filePrefix and the
     * current millis. Returns null when the temporary file cannot be created.
     */
    private File createImageFile2(boolean isTemporary) {
        File imgFile = null;
        try {
            if (isTemporary) {
                File internalStorage = getContext().getCacheDir();
                imgFile = File.createTempFile("TEMP", ".JPEG",
                        new File(internalStorage.getAbsolutePath()));
            } else {
                String ts = filePrefix + "_";
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                ts = ts + String.valueOf(calendar.getTimeInMillis());
                String imageFileName = ts + ".JPEG";
                File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                imgFile = new File(storageDir, imageFileName);
                imgFile.createNewFile();
            }
        } catch (IOException e) {
            Logger.warn(LOG_TAG, "createImageFile() failed.");
        }
        return imgFile;
    }
}
