/*
 * Batch page of the plan wizard, where the user picks how many copies of the plan to make and how
 * many days apart they start. Both pickers write straight into the activity-scoped view model: the
 * count drives the next button's label and the choice between single and batch save in the
 * activity, and the interval sets the day gap used by makeBatchPlans. Before the activity moves
 * on, canLeave checks the plan limit. The page also shows a banner ad and releases it when the
 * fragment is destroyed.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorBatchBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import app.util.Logger;

import config.AppConfig;

import dialog.DialogUtils;

import ads.AdHandle;

public class PlanCreatorBatchFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorCallback {
    public final String tag = "PlanCreatorBatchFragment";
    public PlanCreatorViewModel viewModel;
    public NumberPicker countPicker;

    public NumberPicker intervalPicker;

    public DrawableTextView intervalLabel;

    public BannerTimerView bannerView;
    public AdHandle adHandle;

    public FragmentPlanCreatorBatchBinding binding;

    @Override
    public Fragment asFragment() {
        return this;
    }

    /**
     * Called by the activity before it leaves this page. When the membership check holds and the
     * stored plan count plus the chosen count is over 8, a limit dialog is shown and the page
     * stays. Example: 6 stored plus 3 chosen gives 9, which is blocked.
     */
    @Override
    public boolean canLeave() {
        if (AppConfig.isMembershipValid() && viewModel.pendingValue + viewModel.getCount() > 8) {
            DialogUtils.INSTANCE.showConfirmDialog(binding.getRoot(), getResources().getString(R.string.KW_limit_title), getResources().getString(R.string.KW_max_number_of_plans, 8),
                    getResources().getString(R.string.KW_buy_vip), getResources().getString(R.string.KW_advanced),
                    () -> openBuyVip(),
                    () -> null);
            return false;
        }

        return true;
    }

    /**
     * The view model is taken from the activity, so it holds the plan built on the earlier pages.
     * Without that plan the activity is finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() == null) {
            return;
        }

        viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);

        if (viewModel.memoryPlan == null) {
            Logger.warn(tag, "onCreate(): creatorViewModel.workingPlan is null.");
            requireActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPlanCreatorBatchBinding.inflate(inflater, container, false);

        // Blocking focus on descendants keeps the picker's number field from opening the keyboard,
        // so the value is changed only by scrolling.
        countPicker = binding.countPicker;
        countPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        countPicker.setMinValue(1);
        countPicker.setMaxValue(60);
        countPicker.setValue(viewModel.getCount());
        // This listener uses intervalLabel and intervalPicker, which are assigned further down.
        // NumberPicker calls it only on user changes, which come after this method has returned.
        // The interval controls are hidden while only one plan is chosen.
        countPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                viewModel.setCount(newValue);
                if (newValue > 1) {
                    intervalLabel.setVisibility(View.VISIBLE);
                    intervalPicker.setVisibility(View.VISIBLE);
                } else {
                    intervalLabel.setVisibility(View.INVISIBLE);
                    intervalPicker.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The interval picker runs from 1 to 30 days and starts at the view model's interval,
        // which goNext resets to 1 when this page is entered.
        intervalLabel = binding.cancelButton;

        intervalPicker = binding.unitPicker;
        intervalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        intervalPicker.setMinValue(1);
        intervalPicker.setMaxValue(30);
        intervalPicker.setValue(viewModel.defaultCount);
        intervalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                viewModel.defaultCount = newValue;
            }
        });

        // Sets the interval controls' visibility for the initial count, since the listener does
        // not fire for setValue.
        if (viewModel.getCount() > 1) {
            intervalLabel.setVisibility(View.VISIBLE);
            intervalPicker.setVisibility(View.VISIBLE);
        } else {
            intervalLabel.setVisibility(View.INVISIBLE);
            intervalPicker.setVisibility(View.INVISIBLE);
        }

        bannerView = binding.bannerTimer;
        // The returned handle is kept so onDestroy can release the banner.
        adHandle = BannerAdHelper.postBannerAd(requireActivity(), binding.getRoot(), bannerView, "BANNER_AD_SLOT_ID");

        return binding.getRoot();
    }

    /**
     * Returns null to satisfy the Kotlin Unit type expected by the dialog callback.
     */
    public final Unit openBuyVip() {
        startActivity(new Intent(requireActivity(), BuyVipActivity.class));
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the banner ad loaded in onCreateView.
        BannerAdHelper.release(adHandle, bannerView);
    }
}
