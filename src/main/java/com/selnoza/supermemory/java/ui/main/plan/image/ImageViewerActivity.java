/*
 * Shows one plan's images as swipeable pages with a matching thumbnail strip, and in edit mode
 * lets the user add and delete pictures. onCreateContinue reads the intent and starts a background
 * load that reads local files named after the plan id, downloads missing ones, and only then
 * attaches both adapters. Both adapters share the images list. Selection from either the pager or
 * the thumbnails goes through selectPosition to onCurrentPositionChanged, which refreshes both. On
 * exit in edit mode, originalImages is compared with images to record removed names and report the
 * new count to the caller.
 */
package com.selnoza.supermemory.java.ui.main.plan.image;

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
import com.selnoza.supermemory.databinding.ActivityImageViewerBinding;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.PictureFromDialog;
import com.selnoza.supermemory.java.common.ProgressMask;

import app.util.Logger;
import app.util.Utilities;
import app.util.BackgroundExecutor;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import ads.AdHandle;

import config.AppConfig;
import app.widget.ThrottledClickListener;
import app.widget.SimpleDialog;

import net.jalvovia.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;

public class ImageViewerActivity extends BaseActivity implements ThumbnailRecyclerViewAdapter.ThumbnailActionListener {
    private static final String TAG = "ImageViewerActivity";
    /** At most this many images per plan, as PlanImageDelegator.maxImages() allows. */
    private static final int MAX_IMAGE_COUNT = 10;

    /**
     * Row position from the plan list, set only by the two plan-list actions and returned as
     * TARGET_POSITION; it stays -1 otherwise.
     */
    public int targetPosition = -1;
    public long planId = -1L;
    public int imageCount = 0;

    public ActivityImageViewerBinding binding = null;

    public ProgressMask loadingMask;
    public RecyclerView thumbnailList;
    public ThumbnailRecyclerViewAdapter thumbnailAdapter;
    public ImageViewPager2Adapter pagerAdapter;
    public ViewPager2 viewPager;
    /**
     * Current images in display order. The same list object is handed to both adapters, so it must
     * be changed in place rather than replaced.
     */
    public List images = new ArrayList();
    /**
     * Snapshot filled by loadImageFiles, used by exitWithResult to find which images were removed.
     */
    public List originalImages = new ArrayList();
    public boolean editMode = false;
    public ImageButton pictureButton;
    public ImageButton backButton;
    public Plan plan = null;
    public TextView tipView;

    public BannerTimerView bannerView;
    public AdHandle bannerAd;

    /**
     * image file and its bitmap shown in viewPager2
     */
    public class ImageItem {
        public ImageItem(File file, Bitmap bitmap) {
            this.file = file;
            this.bitmap = bitmap;
        }

        public File file;
        public Bitmap bitmap;
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Without an action there is no mode to choose, so the viewer closes at once.
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
        } else {
            finish();
            return;
        }

        // An unknown action matches no case and leaves editMode false, so the viewer opens
        // read-only.
        switch(intent.getAction()) {
            case "Action_Edit_From_Plan_List2":
            case "Action_Edit_From_Plan_List":
                editMode = true;
                targetPosition = intent.getIntExtra("item:position", -1);
                break;
            case "Action_Edit":
                editMode = true;
                break;
            case "Action_Read":
                editMode = false;
                break;
        }

        planId = intent.getLongExtra("item:plan_id", -1L);
        imageCount = intent.getIntExtra("item:plan_imageCount", imageCount);

        // This task runs before viewPager and the adapters are assigned below; it touches them and
        // loadingMask only in blocks posted to the UI thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                binding.getRoot().post(() -> loadingMask.show());

                downloadPlanImages();

                // refresh in ui thread
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        // Attaching the adapters only after the load means their first bind
                        // already sees the loaded list.
                        viewPager.setAdapter(pagerAdapter);
                        thumbnailList.setAdapter(thumbnailAdapter);
                        tipView.setVisibility(View.INVISIBLE);
                        loadingMask.hide();

                        // Once the per-plan maximum is reached the add-picture button is hidden;
                        // removeImage shows it again.
                        if (images.size() >= MAX_IMAGE_COUNT) {
                            pictureButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });

        viewPager = binding.imagePager;
        pagerAdapter = new ImageViewPager2Adapter(this, images);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                Logger.info(TAG, "onPageSelected(): position = " + position);

                // Keeps the thumbnail selection in step with a swipe. selectPosition then calls
                // onCurrentPositionChanged, whose setCurrentItem targets the page already shown.
                thumbnailAdapter.selectPosition(position);
            }
        });

        thumbnailList = binding.thumbnailList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailAdapter = new ThumbnailRecyclerViewAdapter(this, images, editMode);
        thumbnailAdapter.setListener(this);

        pictureButton = binding.backButton;

        // Adding pictures is only offered in edit mode.
        if (editMode) {
            pictureButton.setVisibility(View.VISIBLE);
        } else {
            pictureButton.setVisibility(View.INVISIBLE);
        }

        pictureButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                PictureFromDialog dlg = new PictureFromDialog(String.valueOf(planId), new PictureFromDialog.PictureCallback() {
                    @Override
                    public void onPictureSelected(File file, Bitmap bitmap) {
                        // Only a pick that yields both a file and a bitmap is added.
                        if (file != null && bitmap != null) {
                            images.add(new ImageItem(file, bitmap));
                            // Selecting the new last index makes onCurrentPositionChanged refresh
                            // both adapters, which is how the added image appears in both.
                            int position = images.size() - 1;
                            // select last one
                            thumbnailAdapter.selectPosition(position);

                            if (images.size() >= MAX_IMAGE_COUNT) {
                                pictureButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

                dlg.show(ImageViewerActivity.this.getSupportFragmentManager(), null);
            }
        });

        backButton = binding.menuButton;
        backButton.setOnClickListener(v -> {
            onNewBackPressed();
        });

        // Posted to the root view so the dialog opens once the layout is running;
        // VipPromptListener closes this viewer on either button.
        binding.getRoot().post(() -> {
            if (AppConfig.isMembershipValid()) {
                ConfirmDialog.show(binding.getRoot(),
                    getResources().getString(R.string.dlg_for_vip_hint),
                    Utilities.fromHtml(getResources().getString(R.string.vip_hint_1)),
                    getResources().getString(R.string.buy_vip),
                    getResources().getString(R.string.vip_hint_3),
                    new VipPromptListener(this));
            }
        });
    }

    @Override
    public void onNewBackPressed() {
        exitWithResult(true);
    }

    /**
     * Only edit mode returns a result; read mode just finishes.
     */
    public final void exitWithResult(boolean success) {
        if (editMode) {
            //
            // calculate delete images in edit mode
            //
            List toDelete = new ArrayList();

            // Images are matched by file name: with originals [a, b, c] and current [a, c, d],
            // only b goes into toDelete.
            for(ImageItem ii : (List<ImageItem>)originalImages) {
                String imageName = ii.file.getName();
                boolean imageStillExists = false;

                for(ImageItem ii2 : (List<ImageItem>)images) {
                    if (ii2.file.getName().equals(imageName)) {
                        imageStillExists = true;
                        break;
                    }
                }

                if (imageStillExists == false) {
                    toDelete.add(imageName);
                }
            }

            //
            // record removed images and update the plan when images changed
            //
            if (originalImages.size() != images.size() || toDelete.size() > 0) {
                // Runs when the count changed or anything was removed. Going from [a, b] to [a, b,
                // c] changes only the size, and going from [a, b, c] to [a, c, d] only removes b;
                // both trigger this.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        for(String imageName : (List<String>)toDelete) {
                            // Deletions are recorded by name only; the local files were already
                            // deleted in removeImage.
                            AppDbManager.addDeletion(16, imageName);
                        }

                        // updatePlan stamps the plan as modified now.
                        Plan modified = AppDbManager.getPlan(planId);
                        if (modified != null) {
                            AppDbManager.updatePlan(modified);
                        }
                    }
                });
            }

            //
            // report the result to the calling activity
            //
            Intent data = new Intent(this, ImageViewerActivity.class);
            // The caller gets back the row it opened from and the new image count.
            data.putExtra("ACTION", 3);
            data.putExtra("TARGET_POSITION", targetPosition);
            data.putExtra("IMAGE_COUNT", images.size());
            setResult(RESULT_OK, data);
        }

        finish();

        // Called right after finish so the slide-left animation applies to this exit.
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_left_out_activity);
    }

    @Override
    public void onDeleteRequested(int position) {
        // The item is fetched before removal, while position still refers to it.
        removeImage((ImageItem)images.get(position));
    }

    public final void downloadPlanImages() {
        // Local files are read first so their count can be compared with the plan's stored
        // imageCount.
        loadImageFiles();

        plan = AppDbManager.getPlan(planId);
        // A missing plan, or a local copy with at least as many images as the plan records, means
        // there is nothing to fetch; for example, 3 local files for an imageCount of 3 skip the
        // network.
        if (plan == null || images.size() >= plan.imageCount) {
            // nothing to download
            return;
        }

        // show download tip
        binding.getRoot().post(() -> tipView.setVisibility(View.VISIBLE));

        boolean downloaded = false;
        try {
            String uri;
            JSONObject rc;

            //
            // get imageNames
            //
            uri = String.format("/planData/getPlanImageNames?uid=%s&token=%s&planId=%d", URLEncoder.encode(AppConfig.getUid(), "utf-8"),
                URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), plan.planId);

            // An rc of 0 in the JSON reply means success; any other value leaves downloaded false
            // and ends in the toast.
            rc = HttpClient.getJson(uri);
            if (rc.getInt("rc") == 0) {
                JSONArray data = rc.getJSONArray("data");
                boolean failed = false;
                for (int i = 0; i < data.length(); i++) {
                    String imageName = data.getString(i);

                    //
                    // download it
                    //
                    uri = String.format("/transfer/downloadImage?uid=%s&token=%s&file=%s", URLEncoder.encode(AppConfig.getUid(), "utf-8"),
                        URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"), URLEncoder.encode(imageName, "utf-8"));

                    // Each name is fetched into the picture directory. The first non-200 status
                    // stops the loop, so later names are not tried.
                    int result = HttpClient.downloadImage(uri, AppConfig.getPictureDir().getAbsolutePath());
                    if (result != 200) {
                        Logger.error(TAG, "downloadPlanImages failed to download: " + imageName);
                        failed = true;
                        break;
                    }
                }
                // An empty name list also counts as success.
                downloaded = !failed;
            }
        } catch (Exception e) {
            // Any exception, from encoding, the request or JSON parsing, leaves downloaded false
            // and leads to the toast below.
            Logger.error(TAG, "downloadPlanImages failed " + e);
        }

        if (downloaded) {
            // Reload so images holds the files just downloaded.
            loadImageFiles();
            return;
        }

        binding.getRoot().post(() -> {
            // The failure toast stays for 2000 ms; whatever was found locally is still shown.
            SimpleDialog.showToast(ImageViewerActivity.this, getResources().getString(R.string.error_download_planimage_failed), 2000);
        });
    }

    public final int loadImageFiles() {
        // Cleared so a second call, after a download, does not list files twice.
        images.clear();

        // sort by name
        String prefix = String.valueOf(planId) + "_";
        File imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only files named with the plan id followed by an underscore belong to this plan.
        File[] allfiles = imagePath.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith(prefix)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Plain string order, so for plan 5 the file 5_10 comes before 5_2.
        Arrays.sort(allfiles, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return  ((File)o1).getName().compareTo(((File)o2).getName());
            }
        });

        for(File file : allfiles) {
            // Each file is decoded to a full bitmap on the calling thread, here the background
            // loader.
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            images.add(new ImageItem(file, bm));
        }

        // Copies the loaded items into the snapshot used by exitWithResult.
        originalImages.addAll(images);

        return images.size();
    }

    public final void removeImage(ImageItem item) {
        // The local file is deleted at once, not at exit; exitWithResult only records the name
        // afterwards.
        images.remove(item);

        // remove local image file
        if (item.file.delete()) {
            Logger.info(TAG, "removeImageFile() successfully for " + item.file.getAbsolutePath());
        } else {
            Logger.error(TAG, "removeImageFile() failed for " + item.file.getAbsolutePath());
        }

        // Dropping below the maximum offers adding again.
        if(images.size() < MAX_IMAGE_COUNT) {
            pictureButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateContinue relies on binding, loadingMask and tipView being set here.
        binding = ActivityImageViewerBinding.inflate(getLayoutInflater());

        loadingMask = binding.progressMask;
        // Hidden here; the background load shows it while it works.
        loadingMask.hide();

        tipView = binding.titleText;
        tipView.setVisibility(View.INVISIBLE);

        setContentView(binding.getRoot());

        bannerView = binding.bannerTimer;
        // The returned handle is kept so onDestroy can release the banner.
        bannerAd = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BannerAdHelper.release(bannerAd, bannerView);
    }

    @Override
    public void onCurrentPositionChanged(int position) {
        // refresh thumbnails and scroll to the selected one
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Rebinding applies the new selection alpha to every thumbnail.
                thumbnailAdapter.notifyDataSetChanged();

                // A position of -1, meaning no selection, refreshes without scrolling.
                if (position >= 0 && position < images.size()) {
                    thumbnailList.smoothScrollToPosition(position);
                }
            }
        });

        // refresh pages and move to the selected one
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Resetting zoom before the rebind means no page keeps the zoom of an image shown
                // there before.
                pagerAdapter.releaseImages();
                pagerAdapter.notifyDataSetChanged();

                if (position >= 0 && position < images.size()) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        });
    }
}
