/*
 * Shows one poem's title, author, dynasty and content. It takes the poem from the static
 * currentPoem, which TangShiActivity.openViewerFor sets before starting it. onCreate builds the
 * views and applies an optional alignment extra, and onCreateContinue fills in the text. onDestroy
 * clears the poem when finishing and releases the banner ad.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityTangshiViewerBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;

import ads.AdHandle;

public class TangShiViewerActivity extends BaseActivity {

    public ActivityTangshiViewerBinding binding;
    public AdHandle bannerController;
    public BannerTimerView banner;
    public static TangShiActivity.Poem currentPoem;
    public TextView titleView;
    public TextView dynastyView;
    public TextView authorView;
    public TextView contentView;

    private void onCloseClick(View v) {
        closeViewer();
    }

    private void closeViewer() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTangshiViewerBinding.inflate(getLayoutInflater());
        binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        // Views are bound as they stand: the title goes into authorText, the dynasty into
        // footerText, the author into titleText and the content into bodyText.
        titleView = binding.authorText;
        dynastyView = binding.footerText;
        authorView = binding.titleText;
        contentView = binding.bodyText;

        Intent intent = getIntent();
        if (intent != null) {
            int alignment = intent.getIntExtra("EXTRA_POET_ALIGNMENT", 0);
            // EXTRA_POET_ALIGNMENT of 1 aligns the content to the text start. Any other value,
            // including 0, the default when the extra is absent, keeps the layout's alignment.
            if (alignment == 1) {
                contentView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        }

        setContentView(binding.getRoot());

        banner = binding.banner;
        bannerController = BannerAdHelper.postBannerAd(this, binding.getRoot(), banner,
                "948620480");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static poem once the viewer finishes, so a later viewer opened without
        // setCurrentPoem shows nothing instead of the old poem. A viewer recreated after a
        // configuration change keeps it.
        if (isFinishing()) {
            currentPoem = null;
        }
        BannerAdHelper.release(bannerController, banner);
    }

    @Override
    public void onNewBackPressed() {
        closeViewer();
    }

    public static void setCurrentPoem(TangShiActivity.Poem value) {
        currentPoem = value;
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // With no poem set, the views keep the layout's defaults.
        if (currentPoem == null) {
            return;
        }

        titleView.setText(currentPoem.getTitle());
        dynastyView.setText(currentPoem.getDynasty());
        authorView.setText(currentPoem.getAuthor());
        contentView.setText(currentPoem.getContentHtml());
    }
}
