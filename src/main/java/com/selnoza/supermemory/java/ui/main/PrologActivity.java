/*
 * Runs a four-page introduction in a ViewPager2. Each page shows a static image and a Lottie
 * animation, a row of dots marks the current page, and a button appears only on the last page.
 * onCreate builds the pager, the dots and the page-change callback; onCreateContinue then fills
 * pageItems, which the adapter reads for the animations. The button records that the introduction
 * was shown and opens the main screen.
 */
package com.selnoza.supermemory.java.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPrologBinding;
import com.selnoza.supermemory.databinding.PrologItemBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.kotlin.main.MainActivity;

import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class PrologActivity extends BaseActivity {
    public ActivityPrologBinding binding;
    public ViewPager2 viewPager;
    public AppCompatButton nextButton;
    /**
     * Pairs a raw Lottie animation resource with the assets folder its images are loaded from.
     */
    public class PageItem {
        public int resId;
        public String folder;
        public PageItem(int resId, String folder) {
            this.resId = resId;
            this.folder = folder;
        }
    }
    public List<PageItem> pageItems = new ArrayList<>();
    public List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Sets the page count through getItemCount and gives each page its static image. It has four
     * entries, matching the four indicator dots and the four pageItems added later, and
     * updateIndicators indexes the dots by page position.
     */
    public int[] imageResIds = {
            R.drawable.ic_prolog_checklists,
            R.drawable.ic_prolog_plans,
            R.drawable.ic_prolog_focus,
            R.drawable.ic_prolog_start
    };
    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PrologItemBinding itemBinding = PrologItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new PageViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            holder.iconView.setImageResource(imageResIds[position]);
            bindAnimation(holder.animationView, position);
        }

        /**
         * Positions that pageItems does not cover are skipped without error. The last page's
         * animation plays once (repeat count 0); the others keep the repeat setting from the item
         * layout.
         */
        public final void bindAnimation(LottieAnimationView animationView, int position) {
            if (position < 0 || position >= pageItems.size())
                return;
            PageItem item = pageItems.get(position);

            // pageItems is filled in onCreateContinue after the adapter is attached, so
            // bindAnimation's bounds check skips animations for pages bound before then.
            animationView.setAnimation(item.resId);
            animationView.setImageAssetsFolder(item.folder);
            if (position == pageItems.size() - 1)
                animationView.setRepeatCount(0);
        }

        @Override
        public int getItemCount() {
            return imageResIds.length;
        }

        public class PageViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public LottieAnimationView animationView;

            public PageViewHolder(@NonNull PrologItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.iconView = itemBinding.imgPagePic;
                this.animationView = itemBinding.animationView;
            }
        }
    }
    public PageAdapter pagerAdapter;
    /**
     * Called by the button, which is visible only on the last page.
     */
    private void onSkipClick(View view) {
        finishProlog();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        pageItems.add(new PageItem(R.raw.prolog01_checklists,
                "images/prolog_checklists/"));
        pageItems.add(new PageItem(R.raw.prolog03_plans,
                "images/prolog_plans/"));
        pageItems.add(new PageItem(R.raw.prolog02_focus,
                "images/prolog_focus/"));
        pageItems.add(new PageItem(R.raw.prolog04_start,
                "images/prolog_start/"));
    }

    /**
     * Overridden with an empty body, so it does nothing here.
     */
    @Override
    public void onNewBackPressed() {
    }

    /**
     * Saves the shown flag before opening the main screen. Android 14 (UPSIDE_DOWN_CAKE) and later
     * set both the open and the close transitions with overrideActivityTransition; older versions
     * use overridePendingTransition.
     */
    private void finishProlog() {
        AppConfig.setPrologShown(true);
        startActivity(new Intent(this, MainActivity.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN,
                    R.anim.nav_default_enter_anim,
                    R.anim.nav_default_exit_anim);
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE,
                    R.anim.nav_default_enter_anim,
                    R.anim.nav_default_exit_anim);
        } else {
            overridePendingTransition(R.anim.nav_default_enter_anim,
                    R.anim.nav_default_exit_anim);
        }
        finish();
    }
    /**
     * Colours every dot with the inactive colour, then the current one with the active colour, and
     * shows the button only for the final position. For example, position 3 of 4 dots shows it and
     * position 1 hides it.
     */
    public final void updateIndicators(int currentPosition) {
        for (ImageView bound : indicatorViews) {
            bound.setColorFilter(ContextCompat.getColor(this, R.color.prolog_indicator_repeat));
        }
        indicatorViews.get(currentPosition).setColorFilter(ContextCompat.getColor(this, R.color.prolog_indicator_active));
        if (currentPosition == indicatorViews.size() - 1) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("BigDaysActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);
        Utilities.makeFullScreen(this);

        binding = ActivityPrologBinding.inflate(getLayoutInflater());

        // The dots are added in page order, so list index equals pager position.
        indicatorViews.add(binding.dot1Image);
        indicatorViews.add(binding.dot2Image);
        indicatorViews.add(binding.dot3Image);
        indicatorViews.add(binding.dot4Image);

        viewPager = binding.pager;
        pagerAdapter = new PageAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                updateIndicators(position);
            }
        });

        nextButton = binding.skipButton;
        nextButton.setOnClickListener(this::onSkipClick);

        // Sets the first page's dot and hides the button before the layout is attached, so the
        // first frame is already correct.
        updateIndicators(0);
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
