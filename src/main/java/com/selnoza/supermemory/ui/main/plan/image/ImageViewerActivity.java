/*
 * Full-screen image viewer and editor for one plan's pictures, made of a swipeable pager and a
 * horizontal thumbnail strip that both read the same images list. Images come from files named
 * after the plan id, and missing ones are first downloaded on a background thread. The intent
 * action chooses read-only or edit mode; edit mode shows the add and delete controls. Selection
 * runs in one direction: thumbnailAdapter.selectPosition calls back onSelectionChanged, which
 * refreshes both adapters and moves the pager. On exit in edit mode, images removed since the last
 * load are recorded in the database and a result is returned to the caller.
 */
package com.selnoza.supermemory.ui.main.plan.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.PictureFromDialog;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.databinding.ActivityImageViewerBinding;

import data.AppDatabase;
import data.PlanRecord;

import network.ApiClient;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdHandle;

import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;

public class ImageViewerActivity extends BaseActivity
        implements ThumbnailRecyclerViewAdapter.ThumbnailListener {
    public ViewPager2 pager;
    public ImageViewPager2Adapter pagerAdapter;
    public RecyclerView thumbnailList;
    public ThumbnailRecyclerViewAdapter thumbnailAdapter;
    public TextView loadingText;
    public ProgressMask progressMask;
    public ImageButton addButton;
    public ImageButton backButton;
    /**
     * Passed in by the two plan-list edit actions and returned unchanged as TARGET_POSITION; it
     * stays -1 when not supplied.
     */
    public int targetPosition = -1;
    public long planId = -1;
    public int imageCount = 0;
    public ActivityImageViewerBinding binding = null;
    public AdHandle adHandle;
    public BannerTimerView bannerView;

    /**
     * Pairs an image file with its decoded bitmap; finishEditing compares items by file name, not
     * by object.
     */
    public class ImageItem {
        public File file;
        public Bitmap bitmap;

        public ImageItem(File file, Bitmap bitmap) {
            this.file = file;
            this.bitmap = bitmap;
        }
    }

    public List<ImageViewerActivity.ImageItem> images = new ArrayList<>();
    /**
     * Snapshot taken by each loadLocalImages call, used by finishEditing as the baseline for what
     * was removed.
     */
    public List<ImageViewerActivity.ImageItem> originalImages = new ArrayList<>();
    public boolean editMode = false;
    public PlanRecord plan = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImageViewerBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        progressMask.hide();
        loadingText = binding.loadingText;
        loadingText.setVisibility(View.INVISIBLE);
        setContentView(binding.getRoot());
        bannerView = binding.bannerView;
        // The banner handle is kept so onDestroy can release it.
        adHandle = AdManager.loadBanner(this, binding.getRoot(), bannerView, "AD_SLOT_ID_PLACEHOLDER");
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an action the mode cannot be chosen, so the screen closes at once.
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }
        // An action not listed here leaves editMode false, the same as Action_Read.
        switch (intent.getAction()) {
            case "Action_Edit_From_Plan_List": {
                editMode = true;
                targetPosition = intent.getIntExtra("item:position", -1);
                break;
            }
            case "Action_Read": {
                editMode = false;
                break;
            }
            case "Action_Edit_From_Plan_List2": {
                editMode = true;
                targetPosition = intent.getIntExtra("item:position", -1);
                break;
            }
            case "Action_Edit": {
                editMode = true;
                break;
            }
        }

        // Defaults to -1 when the extra is absent, which then matches no file prefix in
        // loadLocalImages.
        planId = intent.getLongExtra("item:plan_id", -1);
        imageCount = intent.getIntExtra("item:plan_imageCount", imageCount);

        // Loading touches disk and network, so it runs off the main thread; each UI change is
        // posted back to the root view.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                binding.getRoot().post(() -> progressMask.show());
                downloadPlanImages();

                // Posted from here, this runs on the main thread; provided onCreateContinue itself
                // runs there, it can only start after this method has returned and pager and both
                // adapters below have been assigned.
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        pager.setAdapter(pagerAdapter);
                        thumbnailList.setAdapter(thumbnailAdapter);
                        loadingText.setVisibility(View.INVISIBLE);
                        progressMask.hide();
                        // Hides the add button when the plan already holds the maximum number of
                        // images.
                        if (images.size() >= AppSettings.getMaxPlanImageCount()) {
                            addButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });

        pager = findViewById(R.id.pager);
        // The pager adapter and the thumbnail adapter below share the images list, so both show
        // the same items.
        pagerAdapter = new ImageViewPager2Adapter(this, images);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPx) {
                super.onPageScrolled(position, positionOffset, positionOffsetPx);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Logger.info("ImageViewerActivity", "onPageSelected(): position = " + position);
                // Swiping the pager drives the thumbnail selection, which then comes back through
                // onSelectionChanged.
                thumbnailAdapter.selectPosition(position);
            }
        });

        thumbnailList = binding.thumbnailList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);
        // The delete buttons' visibility is fixed here from editMode as already set by the intent
        // action.
        thumbnailAdapter = new ThumbnailRecyclerViewAdapter(this, images, editMode);
        thumbnailAdapter.setListener(this);

        addButton = binding.addButton;
        if (editMode) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.INVISIBLE);
        }
        addButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // The dialog receives the plan id as a string and hands back the new file with its
                // bitmap.
                PictureFromDialog pictureFromDialog = new PictureFromDialog(planId + "",
                        new PictureFromDialog.ImageCallback() {
                            @Override
                            public void onImageReady(File imageFile, Bitmap bitmap) {
                                // A cancelled or failed pick gives a null file or bitmap and adds
                                // nothing.
                                if (imageFile == null || bitmap == null) return;
                                images.add(new ImageItem(imageFile, bitmap));
                                int position = images.size()-1;
                                // Selecting the new last index is what refreshes both adapters and
                                // scrolls to it, by way of onSelectionChanged.
                                thumbnailAdapter.selectPosition(position);
                                if (images.size() >= AppSettings.getMaxPlanImageCount()) {
                                    addButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        });

                pictureFromDialog.show(getSupportFragmentManager(), null);
            }
        });

        backButton = binding.backButton;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });

        // Posted so the prompt appears only after the views above are set up.
        binding.getRoot().post(() -> showUpgradeDialog());
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void showUpgradeDialog() {
        // Shown only when AppSettings.shouldPromptVip() is true; the listener then closes this
        // screen on either answer.
        if (!AppSettings.shouldPromptVip()) return;
        ConfirmDialog.show(
                binding.getRoot(), getResources().getString(R.string.see_result),
                AppUtils.formatMessage(getResources().getString(R.string.upgrade_tip)),
                getResources().getString(R.string.action_yes),
                getResources().getString(R.string.perhaps),
                new UpgradePromptListener(this));
    }

    @Override
    public void onBackPressed() {
        // System back and the on-screen back button both leave through finishEditing, so edits are
        // reported either way.
        finishEditing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.destroyBanner(adHandle, bannerView);
    }

    /**
     * In read mode this only closes the screen and sets no result. In edit mode it finds every
     * original file name no longer in images, starts a background database update when anything
     * changed, and returns ACTION 3 with the target position and the final image count.
     */
    public final void finishEditing(boolean reportToParent) {
        if (editMode) {
            // Names of the original images that are no longer present
            List<String> newFileList = new ArrayList<>();
            for (ImageItem originalImage : originalImages) {
                String name = originalImage.file.getName();
                boolean found = false;
                for (ImageItem image : images) {
                    if (image.file.getName().equals(name)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    newFileList.add(name);
                }
            }

            // Sizes catch added images, the list catches removals. Originals a,b with current
            // a,b,d gives an empty list but sizes 2 and 3, so it syncs; originals a,b,c with
            // current a,c,d has equal sizes but list [b], so it also syncs.
            if (originalImages.size() != images.size() || newFileList.size() > 0) {
                BackgroundExecutor.getInstance().execute(() -> syncPlanImages(newFileList));
            }

            // The result is set before finish so the calling screen receives it.
            Intent intent = new Intent(this, ImageViewerActivity.class);
            intent.putExtra("ACTION", 3);
            intent.putExtra("TARGET_POSITION", targetPosition);
            intent.putExtra("IMAGE_COUNT", images.size());
            setResult(RESULT_OK, intent);

        }

        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void syncPlanImages(List<String> newFileList) {
        for (String fileName : newFileList) {
            // Each removed file name is recorded in the database, then the plan's modified time is
            // set to now.
            AppDatabase.addDeletedFile(16, fileName);
        }

        AppDatabase.getInstance().planDao().updateModifiedTime(planId, AppUtils.now());
    }

    @Override
    public void onItemDelete(int position) {
        // Resolves the index against the shared list before removing by item.
        removeImage(images.get(position));
    }

    private void showLoading() {
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on a background thread. It loads the local files first; only if the plan exists and has
     * fewer local images than plan.imageCount does it ask the server for the plan's file names and
     * download each one. On full success it reloads from disk, otherwise it posts an error toast
     * and keeps the local images.
     */
    public final void downloadPlanImages() {
        loadLocalImages();
        plan = AppDatabase.getPlan(planId);
        if (plan == null) {
            return;
        }

        // Fetch the images that are missing locally, then reload from disk
        if (images.size() < plan.imageCount) {
            binding.getRoot().post(() -> showLoading());
            boolean ret = false;
            try {
                // Uid and token are URL-encoded into the query; for example, with 1 file on disk
                // and plan.imageCount 3, this request is made and every listed name is downloaded,
                // including ones already present.
                JSONObject json = ApiClient.getJson(String.format("/planData/getPlanImageNames?uid=%s&token=%s&planId=%d",
                        URLEncoder.encode(AppSettings.getUid(), "utf-8"),
                        URLEncoder.encode(AppSettings.getToken(), "utf-8"),
                        plan.id
                ));
                // Only rc 0 counts as success; any other code leaves ret false.
                int result = json.getInt("rc");
                if (result == 0) {
                    JSONArray array = json.getJSONArray("data");
                    boolean allDownloaded = true;
                    for (int i = 0; i < array.length(); i++) {
                        String fileName = array.getString(i);
                        String url = String.format(
                                "/transfer/downloadImage?uid=%s&token=%s&file=%s",
                                URLEncoder.encode(AppSettings.getUid(), "utf-8"),
                                URLEncoder.encode(AppSettings.getToken(), "utf-8"),
                                URLEncoder.encode(fileName, "utf-8"));
                        int responseCode = ApiClient.downloadFile(url, AppSettings.getPictureDir().getAbsolutePath());
                        // The first non-200 response stops the loop and marks the whole download
                        // as failed.
                        if (responseCode != 200) {
                            Logger.error("ImageViewerActivity", "downloadPlanImages failed to download: " + fileName);
                            allDownloaded = false;
                            break;
                        }

                    }
                    ret = allDownloaded;
                }

            } catch (Exception e) {
                // Any parse, network or encoding exception also leaves ret false and leads to the
                // error toast.
                Logger.error("ImageViewerActivity", "downloadPlanImages failed " + e);
            }

            if (!ret) {
                binding.getRoot().post(() -> showDownloadError());
            } else {
                loadLocalImages();
            }
        }
    }

    private void showDownloadError() {
        ToastUtils.show(this, getResources().getString(R.string.hint_download_image_failed), 2000);
    }

    /**
     * Rebuilds images from disk, replacing whatever was there, and resets originalImages to match.
     * Returns the number of images found.
     */
    public final int loadLocalImages() {
        images.clear();

        // The underscore keeps plans apart: plan 42 matches 42_a.jpg but not 420_a.jpg.
        final String prefix = String.valueOf(planId) + "_";
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] localImageFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith(prefix)) {
                    return true;
                }
                return false;
            }
        });

        // Plain string order, so 42_10 sorts before 42_2.
        Arrays.sort(localImageFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });

        for (File file : localImageFiles) {
            // Each file is fully decoded; a file that cannot be decoded gives a null bitmap and
            // still takes a slot.
            images.add(new ImageItem(file, BitmapFactory.decodeFile(file.getAbsolutePath())));
        }

        originalImages.clear();
        // Downloaded images are part of this baseline, so they are not treated as additions on
        // exit.
        originalImages.addAll(images);

        return images.size();
    }

    /**
     * Deletes the file from disk right away rather than on exit. The adapters are not notified
     * here; the thumbnail delete handler calls selectPosition afterwards, which refreshes them.
     */
    public final void removeImage(ImageItem imageItem) {
        images.remove(imageItem);
        if (imageItem.file.delete()) {
            Logger.info("ImageViewerActivity", "removeImageFile() successfully for " + imageItem.file.getAbsolutePath());
        } else {
            Logger.error("ImageViewerActivity", "removeImageFile() failed for " + imageItem.file.getAbsolutePath());
        }

        // Brings back the add button once the count is below the maximum again.
        if (images.size() < AppSettings.getMaxPlanImageCount()) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called for every selection change, including -1 when nothing is selected. Both updates are
     * posted to the main looper, so a call from any thread is safe for the views.
     */
    @Override
    public void onSelectionChanged(int position) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                thumbnailAdapter.notifyDataSetChanged();
                // The bounds check skips scrolling for -1, for example after the last image is
                // deleted.
                if (position >= 0 && position < images.size()) thumbnailList.smoothScrollToPosition(position);
            }
        });

        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.post(new Runnable() {
            @Override
            public void run() {
                // Views are reset before the refresh so that rebound pages start in their reset2
                // state.
                pagerAdapter.resetImageViews();
                pagerAdapter.notifyDataSetChanged();
                if (position >= 0 && position < images.size()) pager.setCurrentItem(position, true);
            }
        });
    }

}
