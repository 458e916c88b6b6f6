/*
 * Onboarding pager of four pages, each showing an image and a Lottie animation, with dot
 * indicators that follow the selected page. onCreate sets up the pager, adapter, indicators and
 * next button, and onCreateContinue fills the page list that configureAnimation reads. The next
 * button is visible only on the last page. Pressing it records that the prolog was seen and moves
 * to MainActivity, while the back key does nothing.
 */
package com.selnoza.supermemory.ui.main;

import android.content.Intent;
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
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityPrologBinding;
import com.selnoza.supermemory.databinding.PrologItemBinding;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;
import app.util.Logger;

import session.AppSettings;

public class PrologActivity extends BaseActivity {
    public ActivityPrologBinding binding;
    public ViewPager2 pager;
    public PrologPageAdapter adapter;
    public List<PrologPage> pages = new ArrayList<>();

    /**
     * Dots are kept in page order, and updateIndicator indexes this list by pager position.
     */
    public List<ImageView> indicators = new ArrayList<>();
    public AppCompatButton nextButton;
    /**
     * One image per page; its length sets the adapter's page count, so it has to match the four
     * indicators and the four entries of pages.
     */
    public int[] pageImageRes = {
            R.drawable.prolog_1,
            R.drawable.prolog_2,
            R.drawable.prolog_3,
            R.drawable.prolog_4,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("BigDaysActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        AppUtils.setupWindow(this);

        binding = ActivityPrologBinding.c(getLayoutInflater());

        indicators.add(binding.d);
        indicators.add(binding.e);
        indicators.add(binding.f);
        indicators.add(binding.g);

        pager = binding.h;
        adapter = new PrologPageAdapter();
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicator(position);
            }
        });

        nextButton = binding.b;
        nextButton.setOnClickListener(this::onNextClick);

        // Colours the first dot and hides the next button before any page-change callback arrives.
        updateIndicator(0);

        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        pages.add(new PrologPage(R.raw.prolog_checklists, "images/prolog_checklists/"));
        pages.add(new PrologPage(R.raw.prolog_plans, "images/prolog_plans/"));
        pages.add(new PrologPage(R.raw.prolog_focus, "images/prolog_focus/"));
        pages.add(new PrologPage(R.raw.prolog_start, "images/prolog_start/"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onNextClick(View view) {
        finishProlog();
    }

    /**
     * The prolog is marked as seen before MainActivity starts, and this activity then finishes so
     * that back cannot return to it.
     */
    public final void finishProlog() {
        AppSettings.setPrologSeen(true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键，什么都不做
    }

    /**
     * Resets every dot to the inactive colour and then colours the current one, so currentPage
     * must be below the dot count. With four dots, position 3 shows the next button and positions
     * 0 to 2 hide it.
     */
    public final void updateIndicator(int currentPage) {
        for (ImageView imageView : indicators) {
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.inactive_color_orange));
        }
        indicators.get(currentPage).setColorFilter(ContextCompat.getColor(this, R.color.active_color_orange));
        if (currentPage == indicators.size() - 1)
            nextButton.setVisibility(View.VISIBLE);
        else
            nextButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Pairs a raw Lottie animation resource with the assets folder that holds the images it loads.
     */
    public class PrologPage {
        public int animationRes;
        public String imageAssetsFolder;

        public PrologPage(int animationRes, String imageAssetsFolder) {
            this.animationRes = animationRes;
            this.imageAssetsFolder = imageAssetsFolder;
        }
    }

    public class PrologPageAdapter extends RecyclerView.Adapter<PrologPageAdapter.PageViewHolder> {
        public class PageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public LottieAnimationView animation;
            public PageViewHolder(@NonNull PrologItemBinding b) {
                super(b.getRoot());
                image = b.c;
                animation = b.b;
            }
        }

        @Override
        public int getItemCount() {
            return pageImageRes.length;
        }

        /**
         * Loads the page's Lottie animation and its image assets folder. The last page gets a
         * repeat count of 0 so it plays once, while the other pages keep the view's own repeat
         * setting.
         */
        public final void configureAnimation(LottieAnimationView animationView, int index) {
            if ((index < 0) || (index > pages.size()))
                return;
            PrologPage page = pages.get(index);
            animationView.setAnimation(page.animationRes);
            animationView.setImageAssetsFolder(page.imageAssetsFolder);
            if (index == pages.size() - 1)
                animationView.setRepeatCount(0);
        }

        /**
         * The position indexes both pageImageRes and pages, so the two must list the pages in the
         * same order.
         */
        public void bindPage(@NonNull PageViewHolder holder, int position) {
            holder.image.setImageResource(pageImageRes[position]);
            configureAnimation(holder.animation, position);
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated with attachToRoot false, because RecyclerView attaches item
            // views to the parent itself.
            PrologItemBinding b = PrologItemBinding.c(LayoutInflater.from(parent.getContext()), parent, false);
            return new PageViewHolder(b);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            bindPage(holder, position);
        }
    }
}
