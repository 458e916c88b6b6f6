/*
 * Lets the user choose how many plans a batch creates and how many days apart they fall, writing
 * both straight into the activity-scoped PlanCreatorViewModel that the other creator steps share.
 * The pickers are seeded from the view model in onCreateView, and their listeners push every
 * change back; the count picker also shows or hides the interval controls. The host calls
 * canProceed before moving on, and it stops free users whose total would pass nine plans and
 * offers the upgrade screen. A banner is loaded with the view and released in onDestroy.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.ConfirmDialogs;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorBatchBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import AppLogger.AppUtils;
import app.util.Logger;

import session.AppSettings;

import ads.AdHandle;

// 批量创建：设置计划数量和间隔天数
public class PlanCreatorBatchFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorHost {
    private final String tag = PlanCreatorBatchFragment.class.getSimpleName();

    PlanCreatorViewModel viewModel;
    FragmentPlanCreatorBatchBinding binding;
    BannerTimerView bannerView;
    AdHandle bannerAd;
    NumberPicker countPicker;
    DrawableTextView intervalLabel;
    NumberPicker intervalPicker;

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public boolean canProceed() {
        // 检查计划数量是否超出限制
        if (AppSettings.isFreeUser()) {
            // Example: with 6 plans already stored, a rate of 3 gives 9 and passes, while 4 gives
            // 10 and opens the dialog; the same 9 is formatted into the message text.
            if ((viewModel.existingPlanCount + viewModel.getRate()) > 9) {
                Resources r = getResources();
                // Confirming opens the VIP purchase screen and cancelling only dismisses the
                // dialog; either way false is returned at once, so the step stays where it is.
                ConfirmDialogs.show(binding.getRoot(),
                        r.getString(R.string.str_plan_creator_msg_title),
                        AppUtils.fromHtml(String.format(getResources().getString(R.string.str_plan_creator_msg_desc), 9)),
                        r.getString(R.string.str_ok),
                        r.getString(R.string.str_buy_vip), new ConfirmDialogs.ConfirmListener() {
                            @Override
                            public void onCancel() {
                            }
                            @Override
                            public void onConfirm() { // 跳转购买会员页面
                                Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                                startActivity(intent);
                            }
                        });
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so this fragment and the preview step see the same plan, rate
        // and interval values.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);
        // Without a working plan there is nothing to configure, so the whole creator activity is
        // closed.
        if (viewModel.plan == null) {
            Logger.error(tag, "onCreate(): " + "creatorViewModel.workingPlan is null.");
            requireActivity().finish();
            return;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPlanCreatorBatchBinding.inflate(inflater, container, false);

        // 用于设置计划数量
        countPicker = binding.ratePicker;
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // raising the keyboard, so values change only by scrolling.
        countPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        countPicker.setMinValue(1);
        countPicker.setMaxValue(60);
        countPicker.setValue(viewModel.getRate());
        // This listener reads intervalLabel and intervalPicker, which are assigned below; it fires
        // only on user input after onCreateView returns, so both are set by then.
        countPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                viewModel.setRate(newVal);
                // INVISIBLE rather than GONE keeps the interval row's space, so the layout does
                // not jump; a single plan needs no interval.
                if (newVal > 1) {
                    intervalLabel.setVisibility(View.VISIBLE);
                    intervalPicker.setVisibility(View.VISIBLE);
                } else {
                    intervalLabel.setVisibility(View.INVISIBLE);
                    intervalPicker.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 用于设置间隔天数
        intervalLabel = binding.intervalLabel;
        intervalPicker = binding.intervalPicker;
        intervalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        intervalPicker.setMinValue(1);
        intervalPicker.setMaxValue(30);
        intervalPicker.setValue(viewModel.intervalDays);
        intervalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                viewModel.intervalDays = newVal;
            }
        });
        // The initial visibility repeats the listener's rule because setValue above does not call
        // the change listener.
        if (viewModel.getRate() > 1) {
            intervalLabel.setVisibility(View.VISIBLE);
            intervalPicker.setVisibility(View.VISIBLE);
        } else {
            intervalLabel.setVisibility(View.INVISIBLE);
            intervalPicker.setVisibility(View.INVISIBLE);
        }

        bannerView = binding.bannerTimerView;
        bannerAd = AdManager.loadBanner(requireActivity(), binding.getRoot(),
                bannerView, "YOUR_BANNER_AD_UNIT_ID");

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner loaded in onCreateView.
        AdManager.destroyBanner(bannerAd, bannerView);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    }
}
