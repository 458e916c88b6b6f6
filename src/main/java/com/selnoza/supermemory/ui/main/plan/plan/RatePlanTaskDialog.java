/*
 * Bottom-sheet dialog that lets the user pick a rating from one to five stars, can offer a link to
 * the VIP purchase screen, and shows a banner ad. Star clicks repaint the stars through setRating
 * and store the choice in the public rating field, where the caller can read it. onViewCreated
 * reads rating, showBuyVip and adEnabled once, so callers must set them before the view is
 * created. Dismissing the dialog releases the banner, and onDestroy destroys the ad handle.
 */
package com.selnoza.supermemory.ui.main.plan.plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdHandle;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.databinding.PlanTaskRatingBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.util.ArrayList;
import java.util.List;

public class RatePlanTaskDialog extends BottomDialogFragmentBase {

    public PlanTaskRatingBinding binding;
    /**
     * Holds the five star views in display order; setRating depends on that order and iterates it,
     * so the list must be built in onViewCreated before any setRating call.
     */
    public List stars;
    public ImageView star1, star2, star3, star4, star5;
    public TextView buyVipText;
    /**
     * Zero means no star is filled; values set before the view exists are painted by
     * onViewCreated.
     */
    public int rating = 0;
    public boolean showBuyVip = false, adEnabled = true;
    public AdHandle adHandle;
    public BannerTimerView bannerView;

    public RatePlanTaskDialog() {}

    private void onStar1Click(View v) {
        setRating(  1);
        rating = 1;
    }


    private void onStar2Click(View v) {
        setRating(2);
        rating = 2;
    }


    private void onStar3Click(View v) {
        setRating(3);
        rating = 3;
    }


    private void onStar4Click(View v) {
        setRating(4);
        rating = 4;
    }


    private void onStar5Click(View v) {
        setRating(5);
        rating = 5;
    }


    private void onBuyVipClick(View v) {
        buyVipText.setVisibility(View.VISIBLE);
        Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireActivity().startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_no);
        this.dismissAllowingStateLoss();
    }

    /**
     * Values outside 0 to 5 are ignored, and the field is not stored here; the click handlers
     * assign it afterwards. All stars are cleared first, then those at index below rating turn
     * gold, so rating 3 fills positions 0, 1 and 2 and leaves 3 and 4 empty.
     */
    public final void setRating(int rating) {
        if (rating < 0 || rating > 5) {
            return;
        }

        for (ImageView v : (List<ImageView>)stars) {
            v.setImageResource(R.drawable.ic_rate_empty);
        }

        int pos = 0;
        for (ImageView v : (List<ImageView>)stars) {
            if (pos < rating) {
                v.setImageResource(R.drawable.ic_rate_gold);
            }
            pos++;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = PlanTaskRatingBinding.inflate(inflater, container, false);
       return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle stays null when ads are disabled, and nulling it after destroy stops a second
        // destroy call.
        if (adHandle != null) {
            adHandle.destroy();
            adHandle = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        star1 = binding.star1;
        star2 = binding.star2;
        star3 = binding.star3;
        star4 = binding.star4;
        star5 = binding.star5;
        star1.setOnClickListener(this::onStar1Click);
        star2.setOnClickListener(this::onStar2Click);
        star3.setOnClickListener(this::onStar3Click);
        star4.setOnClickListener(this::onStar4Click);
        star5.setOnClickListener(this::onStar5Click);

        // Star 1 must go in first so that list index matches the star number minus one.
        stars = new ArrayList();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        // Repaints any rating preset by the caller before the dialog was shown.
        setRating(rating);

        buyVipText = binding.buyVip;
        if (showBuyVip) {
            buyVipText.setOnClickListener(this::onBuyVipClick);
        } else {
            buyVipText.setVisibility(View.GONE);
        }

        // Sends every dismissal through dismissAndReleaseAd so that the banner is released.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed();
            }
        });

        loadBanner();
    }

    private void onDialogDismissed() {
        dismissAndReleaseAd();
    }

    public final void dismissAndReleaseAd() {
        // Unlike dismiss, dismissAllowingStateLoss does not throw when the host has already saved
        // its state.
        dismissAllowingStateLoss();
        AdManager.releaseBanner(adHandle, bannerView);
    }

    public final void loadBanner() {
        bannerView = binding.bannerTimer;
        // With ads disabled the banner is hidden and adHandle stays null, which onDestroy checks
        // for.
        if (!adEnabled) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        adHandle = AdManager.showBanner(requireActivity(), binding.getRoot(), bannerView, "YOUR_BANNER_AD_ID");
    }

    public interface Callback {}
}
