/*
 * Bottom-sheet dialog that lets the user take a photo with the camera or pick one from the
 * gallery, then hands a possibly downsampled JPEG file and its bitmap to a PictureCallback. Each
 * click first checks the runtime permission for the current SDK level and, if it is missing, shows
 * a rationale confirm before requesting it through launchers registered in onCreate. A denial
 * leads to a popup that offers the app settings screen. Activity results flow through
 * loadCameraImage or loadGalleryImage into decodeAndSaveImage, which writes the JPEG under the
 * app's external pictures directory, named after fileName. The dialog dismisses itself after
 * either activity result, whether or not it succeeded.
 */
package com.selnoza.supermemory.java.common;

import android.Manifest;
import android.app.Activity;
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
import android.text.TextUtils;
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

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PictureFromDialogBinding;

import app.util.Logger;
import app.util.Utilities;

import kotlin.Unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;
import dialog.DialogUtils;

public class PictureFromDialog extends BottomDialogFragmentBase {

    private static final String LOGTAG = "PictureFromDialog";
    private static final String KEY_TEMP_FILE = "tempFile";

    /**
     * Limit for the longer side of a decoded image; it is applied only to inputs that
     * decodeAndSaveImage does not treat as small.
     */
    private int maxDimension = 2048;
    /**
     * Starts at 70; decodeAndSaveImage raises it to 100 whenever an input reports 300 KB or less
     * available.
     */
    private int jpegQuality = 70;
    private PictureFromDialogBinding binding = null;
    private PictureCallback callback = null;
    private ImageView galleryIcon = null, cameraIcon = null;
    /**
     * Cache-directory file that the camera app writes into; its path survives instance-state saves
     * so that the camera result can still be read after the fragment is recreated.
     */
    private File tempFile = null;
    /**
     * Base name, without extension, of the final saved JPEG.
     */
    private String fileName;
    private ActivityResultLauncher<String> cameraPermissionLauncher;
    private ActivityResultLauncher<String[]> storagePermissionLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<Intent> galleryLauncher;

    /**
     * When the framework recreates the fragment it uses this constructor, so the callback stays
     * null and results are not delivered, and the name is a fresh random UUID.
     */
    public PictureFromDialog() {
        super();
        fileName = UUID.randomUUID().toString();
    }

    public PictureFromDialog(String fileName, PictureCallback callback) {
        super();
        // TextUtils.isEmpty also covers null, so both null and "" fall back to a random UUID.
        if (!TextUtils.isEmpty(fileName))
            this.fileName = fileName;
        else
            this.fileName = UUID.randomUUID().toString();
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera temp file path saved in onSaveInstanceState, so that loadCameraImage
        // reads the right file after recreation.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_TEMP_FILE) != null)
            tempFile = new File(savedInstanceState.getString(KEY_TEMP_FILE));
        // The Activity Result API requires launchers to be registered before the fragment is
        // started, which is why all four are created here and not in the click handlers.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Logger.debug(LOGTAG, "_startActivityForGallery:onActivityResult: enter");
                            // The picked image arrives as the data URI of the returned intent.
                            Uri uri = result.getData().getData();
                            ImageResult imageResult = loadGalleryImage(uri);
                            Logger.debug(LOGTAG, "_startActivityForGallery:onSelected");
                            if (callback != null) {
                                callback.onPictureSelected(ImageResult.getFile(imageResult), ImageResult.getBitmap(imageResult));
                            }
                        }
                        // Dismissal happens on cancel as well as on success, so the sheet closes
                        // once the picker returns.
                        dismissAllowingStateLoss();
                    }
                }
        );

        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // Reads the image the camera wrote into tempFile, which launchCamera
                            // set up before launching.
                            ImageResult imageResult = loadCameraImage();
                            if (callback != null)
                                callback.onPictureSelected(ImageResult.getFile(imageResult), ImageResult.getBitmap(imageResult));
                        }
                        dismissAllowingStateLoss();
                    }
                }
        );

        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> onPermissionResult(isGranted));

        // The multiple-permissions contract is used because from API 34 two alternative gallery
        // permissions are requested together.
        storagePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> isGranted) {
                        // Any granted permission is enough to open the gallery
                        for (Map.Entry<String, Boolean> entry : isGranted.entrySet()) {
                            if (entry.getValue()) {
                                launchGallery();
                                return;
                            }
                        }
                        // Reached only when no requested permission was granted; the popup's
                        // confirm opens the app settings.
                        String title = String.format(getResources().getString(com.selnoza.supermemory.R.string.TipOpenAppSettingToPermit), getResources().getString(com.selnoza.supermemory.R.string.TipGallery));
                        String content = getResources().getString(com.selnoza.supermemory.R.string.TipGalleryPermissionDenied);
                        ConfirmPopup.show(binding.getRoot(), title, content, new ConfirmPopup.Callback() {
                            @Override
                            public void onResult(boolean confirmed) {
                                if (confirmed) {
                                    PermissionRequester.openAppSettings(getContext());
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving only the path is enough, because the camera writes the image data to the file
        // itself.
        if (tempFile != null)
            outState.putString(KEY_TEMP_FILE, tempFile.getAbsolutePath());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PictureFromDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AddPhotoBottomSheetDialogTheme);

        galleryIcon = binding.gallery;
        galleryIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                boolean isGalleryPermissionGranted = false;

                // From API 34 either full image access or partial, user-selected access counts as
                // granted; API 33 exactly needs READ_MEDIA_IMAGES, and older levels need
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    isGalleryPermissionGranted = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    isGalleryPermissionGranted = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                } else {
                    isGalleryPermissionGranted = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                }

                if (isGalleryPermissionGranted) {
                    launchGallery();
                } else {
                    String title = getResources().getString(com.selnoza.supermemory.R.string.WhyNeedPermission);
                    String content = getResources().getString(com.selnoza.supermemory.R.string.WhyNeedAccessGallery_content);
                    String cancel = getResources().getString(com.selnoza.supermemory.R.string.Cancel);
                    String ok = getResources().getString(com.selnoza.supermemory.R.string.OK);

                    // Rationale confirm: OK runs requestGalleryPermissions and cancel does
                    // nothing; showConfirm takes Kotlin function types, hence the Unit-returning
                    // method and the lambda returning null.
                    DialogUtils.INSTANCE.showConfirm(
                            binding.getRoot(),
                            title,
                            content,
                            ok,
                            cancel,
                            this::requestGalleryPermissions,
                            () -> null
                    );
                }
            }

            // Requests the same SDK-dependent permission set that the click handler checks; the
            // outcome arrives in the storagePermissionLauncher callback registered in onCreate.
            private Unit requestGalleryPermissions() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    storagePermissionLauncher.launch(
                            new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                            }
                    );
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    storagePermissionLauncher.launch(
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                    );
                } else {
                    storagePermissionLauncher.launch(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                    );
                }
                return null;
            }
        });

        cameraIcon = binding.camera;
        cameraIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // With the permission already granted the camera opens directly; otherwise a
                // rationale confirm is shown first.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    String title = getResources().getString(com.selnoza.supermemory.R.string.WhyNeedPermission);
                    String content = getResources().getString(com.selnoza.supermemory.R.string.WhyNeedAccessCamera_content);
                    String cancel = getResources().getString(com.selnoza.supermemory.R.string.Cancel);
                    String ok = getResources().getString(com.selnoza.supermemory.R.string.OK);

                    DialogUtils.INSTANCE.showConfirm(
                            binding.getRoot(),
                            title,
                            content,
                            ok,
                            cancel,
                            this::launchCameraPermission,
                            ()->null
                    );
                }
            }

            // The result is routed to onPermissionResult via the callback registered in onCreate.
            private Unit launchCameraPermission() {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                return null;
            }
        });
    }

    /**
     * Handles the CAMERA permission result: a grant opens the camera at once, and a denial shows a
     * popup whose PermissionDeniedListener opens app settings on confirm.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            launchCamera();
        } else {
            String title = String.format(getResources().getString(com.selnoza.supermemory.R.string.TipOpenAppSettingToPermit), getResources().getString(com.selnoza.supermemory.R.string.TipCamera));
            String content = String.format(getResources().getString(com.selnoza.supermemory.R.string.TipPermissionDenied), getResources().getString(com.selnoza.supermemory.R.string.TipCamera));
            ConfirmPopup.show(binding.getRoot(), title, content, new PermissionDeniedListener(this));
        }
    }

    /**
     * Passes a URI for a fresh cache file as EXTRA_OUTPUT so that the camera app writes the full
     * image there, rather than only returning a thumbnail in the intent.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = createImageFile(true);
        // If the temp file cannot be created, nothing is launched and the dialog stays open.
        if (tempFile == null)
            return;
        Uri fileUri = Utilities.getFileUri(getContext(), tempFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        cameraLauncher.launch(cameraIntent);
        // Replaces the default transition with a slide-up animation for the launched activity.
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    /**
     * Asks for an ACTION_PICK over external images, wrapped in a chooser titled with the
     * SelectPicture string.
     */
    private void launchGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");

        photoPickerIntent.setAction(Intent.ACTION_PICK);
        photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryLauncher.launch(Intent.createChooser(photoPickerIntent, getResources().getString(com.selnoza.supermemory.R.string.SelectPicture)));
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    /**
     * Returns an empty ImageResult when the final file cannot be created, in which case the temp
     * file is left in place; otherwise the temp file is deleted after it has been decoded.
     */
    private ImageResult loadCameraImage() {
        ImageResult imageResult = new ImageResult();
        File saveTo = createImageFile(false);
        if (saveTo != null) {
            imageResult = decodeAndSaveImage(tempFile.getAbsolutePath(), null, saveTo.getAbsolutePath());
            tempFile.delete();
        }
        return imageResult;
    }

    /**
     * Exceptions from decoding are logged and leave the empty result in place; a result without a
     * bitmap also causes the already-created target file to be deleted.
     */
    private ImageResult loadGalleryImage(Uri uri) {
        ImageResult imageResult = new ImageResult();
        File saveTo = createImageFile(false);
        if (saveTo != null) {
            try {
                imageResult = decodeAndSaveImage(null, uri, saveTo.getAbsolutePath());
                if (ImageResult.getBitmap(imageResult) == null) {
                    saveTo.delete();
                }
            } catch (Exception e) {
                Logger.error(LOGTAG, "getBitmapFromGallery failed with exception = " + e.toString(), e);
            }
        }
        return imageResult;
    }

    /**
     * Errors while closing are ignored, since the stream has already been read.
     */
    private void closeQuietly(InputStream in) {
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
        }
    }

    /**
     * With temp true, createTempFile gives a unique TEMP*.JPEG name in the cache directory;
     * otherwise the fixed name fileName.JPEG in the app-specific external pictures directory is
     * used. createNewFile leaves an existing file in place and returns false, and the later
     * FileOutputStream overwrites it. If createNewFile throws, the File object is still returned.
     */
    private File createImageFile(boolean temp) {
        File image = null;
        try {
            if (temp) {
                File temDataDir = getContext().getCacheDir();
                image = File.createTempFile("TEMP", ".JPEG", new File(temDataDir.getAbsolutePath()));
            } else {
                String imageFileName = fileName + ".JPEG";
                File photoPath = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                image = new File(photoPath, imageFileName);
                image.createNewFile();
            }
        } catch (IOException e) {
            Logger.warn(LOGTAG, "createImageFile() failed.");
        }
        return image;
    }

    /**
     * Reads the source twice, once for its bounds and once for the pixels, because the first
     * decode consumes the stream. The file path is used when it is non-null, otherwise the URI.
     */
    private ImageResult decodeAndSaveImage(String imageFileName, Uri imageUri, String saveTo) {
        Logger.debug(LOGTAG, "decodeAndSaveImage: enter");
        ImageResult result = new ImageResult();
        final InputStream in1 = openInputStream(imageFileName, imageUri);
        if (in1 == null) {
            Logger.warn(LOGTAG, "decodeAndSaveImage: failed open input stream #1");
            return result;
        }
        int sampleSize = 1;
        boolean smallImage = false;
        try {
            // available() is only an estimate of the readable bytes, so some streams may not
            // report the full size. Inputs at or below 307200 bytes skip downsampling and are
            // saved at quality 100.
            if (in1.available() <= 300 * 1024) {
                smallImage = true;
                jpegQuality = 100;
            }
        } catch (IOException e) {
            Logger.warn(LOGTAG, "decodeAndSaveImage: failed to estimate bytes");
        }
        Logger.debug(LOGTAG, "decodeAndSaveImage: decodeStream 1");
        BitmapFactory.Options info = new BitmapFactory.Options();
        info.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeStream returns null and only fills outWidth,
        // outHeight and outMimeType, so the stored bitmap is null at this point.
        ImageResult.setBitmap(result, BitmapFactory.decodeStream(in1, new Rect(), info));
        Logger.debug(LOGTAG, "decodeAndSaveImage: imageHeight = " + info.outHeight + ", imageWidth = " + info.outWidth + ", imageType = " + info.outMimeType);
        // Downsample large images by a power of two so the longer side fits within maxDimension
        if (!smallImage && (info.outHeight > maxDimension || info.outWidth > maxDimension)) {
            // The exponent is log base 0.5 of maxDimension/longerSide, rounded up. For example,
            // 4000x3000 gives 2048/4000 = 0.512, exponent ceil(0.966) = 1 and sample size 2
            // (2000x1500); a 5000 px side gives 0.4096, ceil(1.29) = 2 and sample size 4 (1250
            // px).
            sampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(maxDimension /
                    (double) Math.max(info.outHeight, info.outWidth)) / Math.log(0.5)));
        }
        closeQuietly(in1);

        // Reopened from the start, because the bounds pass has consumed the first stream.
        final InputStream in2 = openInputStream(imageFileName, imageUri);
        if (in2 == null) {
            Logger.debug(LOGTAG, "decodeAndSaveImage: failed open input stream #2");
            return result;
        }
        // The same options object is reused, now for a full decode at the chosen sample size.
        info.inJustDecodeBounds = false;
        info.inSampleSize = sampleSize;

        FileOutputStream fos = null;
        try {
            Logger.debug(LOGTAG, "decodeAndSaveImage: decodeStream 2: options.inSampleSize = " + info.inSampleSize);
            ImageResult.setBitmap(result, BitmapFactory.decodeStream(in2, null, info));
            // Opening the stream truncates any existing content of saveTo.
            fos = new FileOutputStream(saveTo);
            Logger.debug(LOGTAG, "decodeAndSaveImage: compress start");
            // If the second decode returns null, for example on undecodable data, nothing is
            // compressed and the result's file stays unset.
            if (ImageResult.getBitmap(result) != null && ImageResult.getBitmap(result).compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos))
                ImageResult.setFile(result, new File(saveTo));
            else
                Logger.warn(LOGTAG, "decodeAndSaveImage: failed to compress " + saveTo);

            Logger.debug(LOGTAG, "decodeAndSaveImage: compress end");
        } catch (IOException e) {
            Logger.error(LOGTAG, "decodeImage: failed with exception = " + e.toString(), e);
        } finally {
            // Flush and close errors are ignored; the result's file field is set only when
            // compress reported success.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        closeQuietly(in2);
        Logger.debug(LOGTAG, "decodeAndSaveImage: exit");
        return result;
    }

    /**
     * Any failure to open is logged and turned into null, which decodeAndSaveImage treats as
     * "return the empty result".
     */
    private InputStream openInputStream(String imageFileName, Uri imageUri) {
        InputStream in = null;
        try {
            if (imageFileName != null)
                in = new FileInputStream(imageFileName);
            else
                in = getContext().getContentResolver().openInputStream(imageUri);
        } catch (Exception e) {
            Logger.error(LOGTAG, "getInputStream: e = " + e.toString(), e);
        }

        return in;
    }

    /**
     * Either argument may be null: on failure both are null, and a bitmap without a file means the
     * JPEG compression failed.
     */
    public interface PictureCallback {
        void onPictureSelected(File file, Bitmap bitmap);
    }

    /**
     * Mutable holder for the outcome of decoding and saving; its fields stay null until the
     * matching step succeeds, and it is read and written only through these static accessors.
     */
    private class ImageResult {
        private File file = null;
        private Bitmap bitmap = null;

        public static File getFile(PictureFromDialog.ImageResult instance) {
            return instance.file;
        }

        public static File setFile(PictureFromDialog.ImageResult instance, File value) {
            instance.file = value;
            return instance.file;
        }

        public static Bitmap getBitmap(PictureFromDialog.ImageResult instance) {
            return instance.bitmap;
        }

        public static Bitmap setBitmap(PictureFromDialog.ImageResult instance, Bitmap value) {
            instance.bitmap = value;
            return instance.bitmap;
        }
    }
}
