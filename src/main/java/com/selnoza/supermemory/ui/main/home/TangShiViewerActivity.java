package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityTangshiViewerBinding;

import ads.AdHandle;

public class TangShiViewerActivity extends BaseActivity {
    private ActivityTangshiViewerBinding binding;

    private TextView titleView;
    private TextView authorView;
    private TextView dynastyView;
    private TextView translationView;
    private BannerTimerView bannerView;
    private AdHandle adController;

    /**
     * Set by TangShiActivity just before this activity starts, and cleared in onDestroy once the
     * viewer finishes.
     */
    private static TangShiActivity.Poem currentPoem;
    public static void setCurrentPoem(TangShiActivity.Poem current) {
        currentPoem = current;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTangshiViewerBinding.inflate(getLayoutInflater());
        binding.close.setOnClickListener(this::onCloseClicked);
        titleView = binding.title;
        dynastyView = binding.dynasty;
        authorView = binding.author;
        translationView = binding.content;

        Intent intent = getIntent();
        if (intent != null) {
            // A value of 1 aligns the text to the start; any other value keeps the layout's
            // alignment.
            int alignment = intent.getIntExtra("EXTRA_POET_ALIGNMENT", 0);
            if (alignment == 1) {
                translationView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        }

        setContentView(binding.getRoot());

        bannerView = binding.banner;
        adController = AdManager.showBanner(this, binding.getRoot(), bannerView, "YOUR_AD_UNIT_ID");
    }

    private void onCloseClicked(View v) {
        closeViewer();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // currentPoem is gone if the process was recreated or the viewer has finished, and then
        // the fields stay empty.
        if (currentPoem == null) {
            return;
        }

        titleView.setText(currentPoem.getTitle());
        dynastyView.setText(currentPoem.getDynasty());
        authorView.setText(currentPoem.getAuthor());
        // The translation is rendered as HTML, so tags inside the XML text show up formatted.
        translationView.setText(currentPoem.getTranslationHtml());
    }


    private void closeViewer() {
       finish();
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    public void onBackPressed() {
        closeViewer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared so the static field does not keep the poem after the viewer is closed; a viewer
        // recreated after a configuration change keeps it.
        if (isFinishing()) {
            currentPoem = null;
        }
        AdManager.destroyBanner(adController, bannerView);
    }
}
