/*
 * Shows a bottom-sheet dialog where the user picks a one-to-five star rating. It can also offer a
 * link to the VIP purchase screen and can show a timed banner ad. Callers set rating_,
 * enableUpgrade and showAD before the view is created, because onViewCreated reads each of them
 * once. A star click redraws the icons and stores the choice in rating_. Any dismissal releases
 * the banner through cleanup, and onDestroy destroys the ad handle if one is still held.
 */
package com.selnoza.supermemory.java.ui.main.plan.plan;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PlanTaskRatingBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import ads.AdHandle;

import java.util.ArrayList;
import java.util.List;

public class RatePlanTaskDialog extends BottomDialogFragmentBase {
    public interface DismissCallback {
        void onActionProcessed();
    }

    /**
     * Assigned in onCreateView; every view field below is read from it in onViewCreated, so they
     * stay null until then.
     */
    public PlanTaskRatingBinding binding;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public TextView upgrade;
    public AdHandle adHandle;
    public BannerTimerView timerBanner;
    /**
     * Order matches star1 to star5, which updateStars relies on to decide which icons are filled
     * by position.
     */
    public List<ImageView> stars;

    /**
     * Drawn when the view is created and overwritten by each star click; only 0 to 5 changes the
     * icons.
     */
    public int rating_ = 0;
    public boolean enableUpgrade = false;
    public boolean showAD = true;

    public RatePlanTaskDialog() {
    }

    /**
     * Runs from the dialog's dismiss listener and hands the ad handle and banner view to
     * BannerAdHelper for release.
     */
    private void cleanup() {
        dismissAllowingStateLoss();

        BannerAdHelper.release(adHandle, timerBanner);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view itself.
        binding = PlanTaskRatingBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adHandle is only assigned when showAD is true, so it may be null here.
        if (adHandle != null) {
            adHandle.destroy();
            adHandle = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        star1 = binding.ratingIcon1;
        star2 = binding.ratingIcon2;
        star3 = binding.ratingIcon3;
        star4 = binding.ratingIcon4;
        star5 = binding.ratingIcon5;
        star1.setOnClickListener(this::onStar1Click);
        star2.setOnClickListener(this::onStar2Click);
        star3.setOnClickListener(this::onStar3Click);
        star4.setOnClickListener(this::onStar4Click);
        star5.setOnClickListener(this::onStar5Click);
        stars = new ArrayList<>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);
        // Draws the preset rating before any click, so a caller-set rating_ shows on open.
        updateStars(rating_);
        upgrade = binding.detailText;
        if (enableUpgrade) {
            upgrade.setOnClickListener(this::openBuyVip);
        } else {
            upgrade.setVisibility(View.GONE);
        }
        // The listener fires on every dismissal, including the one in openBuyVip.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cleanup();

                if (resolveDismissCallback() != null) {
                    resolveDismissCallback().onActionProcessed();
                }
            }
        });

        initBannerAd();
    }

    @Nullable
    private DismissCallback resolveDismissCallback() {
        return null;
    }

    private  void initBannerAd() {
        timerBanner = binding.timerBanner;
        if (!showAD) {
            timerBanner.setVisibility(View.GONE);
        } else {
            // The returned handle is kept so cleanup and onDestroy can release the ad later.
            adHandle = BannerAdHelper.postBannerAd(requireActivity(), binding.getRoot(), timerBanner, "YOUR_BANNER_AD_SLOT_ID");
        }
    }

    private void updateStars(int count) {
        // An out-of-range count returns before the reset, so the icons keep their previous state.
        if (count < 0 || count > 5) return;

        // Clears all stars first, then fills the first count; for count 3, indexes 0 to 2 become
        // filled and 3 to 4 stay borders.
        for (ImageView star: stars)
            star.setImageResource(R.drawable.ic_star_border);
        int index = 0;
        for (ImageView star: stars) {
            if (index++ < count)
                star.setImageResource(R.drawable.ic_star);
        }
    }

    private void onStar1Click(@SuppressLint("UseRequireInsteadOfGet") @NonNull View view) {
        // Each star handler redraws with its own position and then stores that same value as the
        // rating.
        updateStars(1);
        rating_ = 1;
    }

    private void onStar2Click(@SuppressLint("UseRequireInsteadOfGet") @NonNull View view) {
        updateStars(2);
        rating_ = 2;
    }

    private void onStar3Click(@SuppressLint("UseRequireInsteadOfGet") @NonNull View view) {
        updateStars(3);
        rating_ = 3;
    }

    private void onStar4Click(@SuppressLint("UseRequireInsteadOfGet") @NonNull View view) {
        updateStars(4);
        rating_ = 4;
    }

    private void onStar5Click(@SuppressLint("UseRequireInsteadOfGet") @NonNull View view) {
        updateStars(5);
        rating_ = 5;
    }

    private void openBuyVip(@SuppressLint("UseRequireInsteadOfGet") View view) {
        upgrade.setVisibility(View.VISIBLE);
        Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireActivity().startActivity(intent);
        // Called right after startActivity so the slide animation applies to the purchase screen's
        // entry.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Closes the dialog once the purchase screen is launched, which also triggers the dismiss
        // listener.
        dismissAllowingStateLoss();
    }
}
