/*
 * Shows the images attached to one record in a swipeable pager above a horizontal thumbnail strip,
 * and in edit mode lets the user add, delete and save them. onCreate inflates the binding,
 * progress mask and banner. onCreateContinue reads the intent extras, picks an image store by
 * type, starts a background load and wires the pager, thumbnail list and buttons. The pager and
 * thumbnail adapters share the images list, and every selection change goes through the thumbnail
 * adapter's setSelectedPosition into onSelectionChanged, which refreshes and moves both views.
 * Leaving sets a result with the image count, then may upload on a background thread before
 * finishing.
 */
package com.selnoza.supermemory.java.ui.main.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityImageViewerBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.PictureFromDialog;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import app.util.BackgroundExecutor;
import app.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialog.DialogUtils;

import ads.AdHandle;

import app.widget.ThrottledClickListener;
import config.AppConfig;

import app.image.ImageDelegator;
import app.image.CardImageDelegator;
import app.image.PlanImageDelegator;
import app.image.CachedImage;

import app.database.migration.Plan;
import app.database.migration.ImageKeeper;
import app.database.migration.AppDbManager;

public class ImageViewerActivity
    extends BaseActivity
    implements ThumbnailRecyclerViewAdapter.OnThumbnailListener {

  private static final String TAG = "ImageViewerActivity";

  public static final String ACTION_EDIT = "Action_Edit";
  public static final String ACTION_READ = "Action_Read";

  // If false: not sync images to server
  public static final String EXTRA_PARM_SYNC2SEVER = "ImageViewerActivity.EXTRA_PARM_SYNC2SEVER";

  /**
   * Chooses the image store in onCreateContinue: 1 gives the plan store and 3 the card store; any
   * other value logs an error and finishes the activity.
   */
  public static final String EXTRA_PARM_TYPE = "ImageViewerActivity.EXTRA_PARM_TYPE";

  public static final String EXTRA_PARM_ID = "ImageViewerActivity.EXTRA_PARM_ID";

  /**
   * Read on launch as an optional count and written back in the result as the current number of
   * images.
   */
  public static final String EXTRA_IMAGE_COUNT = "ImageViewerActivity.EXTRA_IMAGE_COUNT";

  public boolean sync2Server = true;

  public int type = 0;

  public long id = -1;

  /**
   * Null when the launching intent had no count (read as -1); passed to the delegator unchanged.
   */
  public Integer imageCount = null;

  public ImageDelegator imageStore;

  public ActivityImageViewerBinding binding = null;

  public ProgressMask progressMask;

  /**
   * Shared by reference with both adapters; loadImages can replace this list object, so the
   * adapters must be handed it again with setItems afterwards.
   */
  public List<CachedImage> images = new ArrayList<>();

  public List<CachedImage> tempList = new ArrayList<>();

  public ViewPager2 viewPager;

  public ImageViewPager2Adapter pagerAdapter;

  public RecyclerView thumbnailList;

  public ThumbnailRecyclerViewAdapter thumbnailAdapter;

  public TextView emptyHint;

  public ImageButton addButton; // Change to Add

  public ImageButton saveButton; // Change to Share

  public ImageButton backButton; // Change to Menu

  /**
   * True only for ACTION_EDIT; decides whether the add button and the thumbnail delete buttons are
   * shown.
   */
  public boolean editMode = false;

  public Plan loader = null;

  // Ad
  public BannerTimerView bannerView;
  public AdHandle bannerAd;

  @Override
  public void onCreateContinue(Bundle savedInstanceState) {
    Intent intent = getIntent();

    // A missing intent or action finishes the activity; an unrecognised action keeps editMode
    // false but still reads the extras.
    if (intent != null && intent.getAction() != null) {
      switch (intent.getAction()) {
        case ACTION_EDIT:
          editMode = true;
          break;

        case ACTION_READ:
          editMode = false;
          break;
      }

      sync2Server = intent.getBooleanExtra(EXTRA_PARM_SYNC2SEVER, true);
      type = intent.getIntExtra(EXTRA_PARM_TYPE, 0);
      id = intent.getLongExtra(EXTRA_PARM_ID, -1);
      int cnt = intent.getIntExtra(EXTRA_IMAGE_COUNT, -1);

      imageCount = cnt;
      // Example: no count extra gives -1 and so null, while an extra of 4 stays 4.
      if (imageCount == -1) {
        imageCount = null;
      }
    } else {
      finish();
      return;
    }

    // Load images
    final File cacheDir = AppConfig.getPictureDir();
    final String cacheAbsolutePath = cacheDir.getAbsolutePath();
    switch (type) {
      case 1:
        imageStore = new PlanImageDelegator(id, imageCount, cacheAbsolutePath);
        break;

      case 3:
        imageStore = new CardImageDelegator(id, imageCount, cacheAbsolutePath);
        break;

      default:
        Logger.error(TAG, "Invalid type " + type);
        finish();
        return;
    }

    {
      // The load runs off the main thread, and the adapters are attached only after it ends,
      // through a post to the root view; the posted block uses the adapters and views assigned
      // further down this method.
      BackgroundExecutor.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          progressMask.showOnMainThread();
          loadImages();


          binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
              // Setting the items again is needed because loadImages may have replaced the list
              // the adapters were built with.
              pagerAdapter.setItems(images);
              viewPager.setAdapter(pagerAdapter);

              thumbnailAdapter.setItems(images);
              thumbnailList.setAdapter(thumbnailAdapter);
              // Selecting index 0 also triggers onSelectionChanged; with no images the adapter
              // turns it into -1.
              thumbnailAdapter.setSelectedPosition(0);

              emptyHint.setVisibility(View.INVISIBLE);

              progressMask.hideOnMainThread();
              // Example: with a limit of 9 and 9 loaded images, no more can be added, so the add
              // button is hidden.
              if (images.size() >= imageStore.maxImages()) {
                addButton.setVisibility(View.INVISIBLE);
              }
            }
          });
        }
      });
    }

    // viewpager
    viewPager = findViewById(R.id.viewPager);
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
        Logger.debug(TAG, "onPageSelected(): position = " + position);
        // Swiping the pager updates the highlighted thumbnail; the adapter then calls
        // onSelectionChanged, which moves the pager to that same page.
        thumbnailAdapter.setSelectedPosition(position);
      }
    });

    // List view
    thumbnailList = binding.thumbnailList;
    thumbnailList.setLayoutManager(
        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    thumbnailAdapter = new ThumbnailRecyclerViewAdapter(this, images, editMode);
    thumbnailAdapter.setListener(this);

    // Add button
    addButton = binding.backButton;
    // The add button is visible only in edit mode.
    if (editMode) {
      addButton.setVisibility(View.VISIBLE);
    } else {
      addButton.setVisibility(View.INVISIBLE);
    }
    addButton.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        // When a picture is picked, it is appended, both adapters are refreshed, the new last item
        // is selected, the add button is hidden at the limit, and the image is stored in the
        // background.
        PictureFromDialog dialog = new PictureFromDialog(null, new PictureFromDialog.PictureCallback() {
          @Override
          public void onPictureSelected(File imageFile, Bitmap image) {
            if (imageFile != null && image != null) {
              CachedImage ci = new CachedImage(imageFile, image);

              images.add(ci);
              thumbnailAdapter.setItems(images);
              pagerAdapter.setItems(images);

              // Example: after adding to two images the list has 3, so position 2 is selected.
              int pos = images.size() - 1;
              thumbnailAdapter.setSelectedPosition(pos);
              if (images.size() >= imageStore.maxImages()) {
                addButton.setVisibility(View.INVISIBLE);
              }

              BackgroundExecutor.getInstance().execute(() -> {
                saveImage(ci);
              });
            }
          }

          public final void saveImage(@NonNull CachedImage ci) {
            imageStore.saveImage(ci);
          }
        });

        dialog.show(getSupportFragmentManager(), null);
      }
    });

    // Save
    saveButton = binding.shareButton;
    saveButton.setOnClickListener(v -> {
      ImageViewerActivity.this.onSaveClick(v);
    });

    backButton = binding.menuButton;
    backButton.setOnClickListener(v -> {
      ImageViewerActivity.this.onBackClick(v);
    });

    // Vip prompt
    binding.getRoot().post(() -> {
      ImageViewerActivity.this.showVipPrompt();
    });
  }

  private void onSaveClick(View v) {
    saveChanges();
  }

  private void onBackClick(View v) {
    onNewBackPressed();
  }

  /**
   * When the membership check returns true, a confirm dialog is shown; confirming opens the
   * purchase screen and cancelling calls onVipCancel, and both close this viewer.
   */
  private void showVipPrompt() {
    boolean vip = AppConfig.isMembershipValid();
    if (vip) {
      // Ask to buy VIP
      DialogUtils.DialogButtons.showConfirmDialog(binding.getRoot(), getResources().getString(2131952977),
          getResources().getString(2131951692),
          getResources().getString(2131951705),
          getResources().getString(2131952420),
          () -> {
            return openBuyVip();
          },
          () -> {
            return onVipCancel();
          }
      );
    }
  }

  /**
   * Returns null as the Unit value expected by the dialog's callback; finishing after starting the
   * purchase screen removes this viewer from the back stack.
   */
  private Unit openBuyVip() {
    {
      Intent intent = new Intent(ImageViewerActivity.this, BuyVipActivity.class);
      startActivity(intent);
    }
    finish();
    return null;
  }

  @Override
  public void onNewBackPressed() {
    // Back goes through finishWithResult, so the caller always gets a result with the image count.
    finishWithResult();
  }

  public final void showEmptyHint() {
    emptyHint.setVisibility(View.VISIBLE);
  }

  public final void hideEmptyHint() {
    emptyHint.setVisibility(View.INVISIBLE);
  }

  /**
   * Set the result and close after syncing in the background.
   */
  public final void finishWithResult() {
    progressMask.showOnMainThread();

    // Set result
    Intent intent = new Intent(this, ImageViewerActivity.class);
    if (editMode) {
      intent.setAction(ImageViewerActivity.ACTION_EDIT);
    } else {
      intent.setAction(ImageViewerActivity.ACTION_READ);
    }
    // Example: if two images remain, the caller receives a count of 2.
    intent.putExtra(EXTRA_IMAGE_COUNT, images.size());
    setResult(RESULT_OK, intent);

    // Sync changes in background
    BackgroundExecutor.getInstance().execute(() -> syncAndClose());
  }

  /**
   * Runs on a background thread; it uploads only when the membership check returns false and
   * syncing was not turned off by the launching intent, then finishes on the main thread.
   */
  public final void syncAndClose() {
    boolean vip = AppConfig.isMembershipValid();
    if (!vip && sync2Server) {
      imageStore.uploadImages(false);
    }

    binding.getRoot().post(() -> {
      hideProgressAndFinish();
    });
  }

  public final void hideProgressAndFinish() {
    progressMask.hideOnMainThread();

    finish();
  }

  /**********************************
   * ThumbnailRecyclerViewAdapter.OnThumbnailListener
   ********************************/

  @Override
  public void onSelectionChanged(int position) {
    // List item - Set current position
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        thumbnailAdapter.notifyDataSetChanged();

        // The bounds check skips scrolling for -1, which setSelectedPosition passes when the list
        // is empty or the index is out of range.
        if (position >= 0 && position < images.size()) {
          thumbnailList.smoothScrollToPosition(position);
        }
      }
    });

    // Pager item - Set view visibility
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // The pager releases its images and rebinds every page, because removals reach it only
        // through this callback and not through setItems.
        pagerAdapter.releaseImages();
        pagerAdapter.notifyDataSetChanged();

        if (position >= 0 && position < images.size()) {
          viewPager.setCurrentItem(position, true);
        }
      }
    });
  }

  @Override
  public void onThumbnailRemove(int position) {
    // The position is the holder's layout position, taken before anything is removed from the
    // shared list.
    CachedImage ci = images.get(position);
    removeImage(ci);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding is created here and supplies the progress mask, the empty hint and the banner
    // views; the mask and hint start out hidden.
    binding = ActivityImageViewerBinding.inflate(getLayoutInflater());
    progressMask = binding.progressMask;
    progressMask.hideOnMainThread();
    emptyHint = binding.titleText;
    hideEmptyHint();

    setContentView(binding.getRoot());

    // Ad
    bannerView = binding.bannerTimer;
    bannerAd = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The banner set up in onCreate is released here.
    BannerAdHelper.release(bannerAd, bannerView);
  }

  public final Unit onVipCancel() {
    finish();
    return null;
  }

  /**
   * Called on the UI thread when a save ends; it enables the save button again after saveChanges
   * disabled it, and selects the first image.
   */
  public final void refreshUi() {
    progressMask.hideOnMainThread();

    saveButton.setEnabled(true);

    pagerAdapter.setItems(images);
    thumbnailAdapter.setItems(images);
    thumbnailAdapter.setSelectedPosition(0);
  }

  /**
   * Update all images of a object. This function doesn't check if the action is valid.
   */
  public final void saveImagesInBackground() {
    // fetchImageKeepers fills the list and reports whether it can be used; only then are the
    // stored files and rows for this type and id deleted and each keeper downloaded again.
    // refreshUi runs in either case, so the save button comes back.
    List<ImageKeeper> keepers = new ArrayList<>();
    boolean validKeeper = imageStore.fetchImageKeepers(keepers);
    if (validKeeper) {
      // 1) Remove all image records of this type & id.
      {
        List<ImageKeeper> storedKeepers = AppDbManager.getDb().kbCardStore().getImageKeepers(type, id);
        for (ImageKeeper k : storedKeepers) {
          // Each stored file is removed from the picture directory before the database rows that
          // name it are deleted.
          new File(AppConfig.getPictureDir().getAbsolutePath(), k.name).delete();
        }

        AppDbManager.getDb().kbCardStore().deleteImageKeepers(type, id);
      }

      // 2) Insert keepers one by one
      for (ImageKeeper k : keepers) {
        imageStore.downloadImage(k, true);
      }
    }

    runOnUiThread(() -> {
      refreshUi();
    });
  }

  /**
   * The list shrinks first so the limit check sees the new size. The adapters are not told here;
   * they refresh when the deleting thumbnail sets the selection again.
   */
  public final void removeImage(CachedImage ci) {
    images.remove(ci);
    if (images.size() < imageStore.maxImages()) {
      // get 'add' button back to normal.
      addButton.setVisibility(View.VISIBLE);
    }

    // Deletion from the store runs in the background; the image has already left the list on the
    // UI side.
    BackgroundExecutor.getInstance().execute(() -> {
      persistImage(ci);
    });
  }

  public final void persistImage(CachedImage ci) {
    imageStore.deleteImage(ci);
  }

  /**
   * Runs on a background thread. It leaves the list unchanged when the membership check is true or
   * the store reports no images. Otherwise it uses the local copies, or, if none are found, shows
   * the empty hint while syncing from the server.
   */
  public final void loadImages() {
    boolean isVip = AppConfig.isMembershipValid();
    if (isVip) {
      return;
    } else {
      int imgCnt = imageStore.imageCount();
      if (imgCnt <= 0) {
        // There are no images for this object.
        return;
      }
    }

    List<CachedImage> existingImageList = imageStore.loadImages();
    if (!existingImageList.isEmpty()) {
      // Cached
      this.images = existingImageList;
    } else {
      // Try to get from server
      binding.getRoot().post(new Runnable() {
        @Override
        public void run() {
          showEmptyHint();
        }
      });
      this.images = imageStore.syncImages();
      binding.getRoot().post(new Runnable() {
        @Override
        public void run() {
          hideEmptyHint();
        }
      });
    }
  }

  /**
   * Save changes in the background.
   */
  public void saveChanges() {
    // Does nothing when the membership check returns true; otherwise it shows the mask and saves
    // on a background thread until refreshUi re-enables the button.
    boolean isVip = AppConfig.isMembershipValid();
    if (isVip) {
      return;
    }

    progressMask.showOnMainThread();

    saveButton.setEnabled(false); // Avoid double click.
    BackgroundExecutor.getInstance().execute(() -> saveImagesInBackground());
  }
}
