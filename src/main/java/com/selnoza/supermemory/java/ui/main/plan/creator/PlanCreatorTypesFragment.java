/*
 * Lets the user pick one of two plan types in the plan creator, with an extra checkbox for type
 * one, and keeps the choice in the activity-scoped view model so it survives view recreation.
 * onCreateView wires the views and restores type and checkbox from the view model. Clicks on the
 * two containers go through selectType, which toggles the icons and writes the type back. The help
 * links open a help activity and set a config flag; once it is set, onViewCreated no longer
 * schedules the spotlight over the Ebbinghaus help link. canLeave lets the host block leaving this
 * step.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorTypesBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import app.util.Logger;
import config.AppConfig;

import kotlin.Unit;

import dialog.DialogUtils;

import ads.AdHandle;

public class PlanCreatorTypesFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorCallback {
    public final String tag = "PlanCreatorTypesFragment";

    public ImageView typeOneIcon;
    public ImageView typeTwoIcon;

    public TextView typeDescText;
    public CheckBox typeOneCheck;
    public ViewGroup typeOneContainer;
    public ViewGroup typeTwoContainer;
    public DrawableTextView ebbinghausHelp;
    public DrawableTextView customHelp;

    public LightSpotView spotlight;
    public BannerTimerView bannerView;
    public AdHandle bannerAd;

    /**
     * Taken from the activity's ViewModelProvider in onCreate, so fragments of the same activity
     * that ask for this class get the same instance.
     */
    public PlanCreatorViewModel viewModel;
    public FragmentPlanCreatorTypesBinding binding;

    @Override
    public boolean canLeave() {
        // Returns false and shows a confirm dialog when a valid member leaves with type one and
        // the box ticked. The positive button opens the VIP page and the negative one does
        // nothing, and the step stays open in both cases.
        if (AppConfig.isMembershipValid() && (viewModel.type == 1) && viewModel.checkboxChecked) {
            //Show tips only if membership is valid.
            DialogUtils.INSTANCE.showConfirmDialog(binding.getRoot(), getResources().getString(R.string.reset_default_score_title),
                    getResources().getString(R.string.reset_default_score_message),
                    getResources().getString(R.string.dialog_positive),
                    getResources().getString(R.string.dialog_negative),
                    this::openVip,
                    () -> null);
            return false;
        }
        return true;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(PlanCreatorViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentPlanCreatorTypesBinding.inflate(inflater, container, false);
        spotlight = binding.lightSpotView;
        // The spotlight starts hidden, and showSpotlight shows it later only while the example
        // prompt has not been seen.
        spotlight.setVisibility(View.GONE);

        typeOneContainer = binding.layoutB;
        typeOneIcon = binding.imageViewD;
        typeOneContainer.setOnClickListener(this::onTypeOneClick);

        ebbinghausHelp = binding.drawableTextViewB;
        ebbinghausHelp.setOnClickListener(this::onEbbinghausHelpClick);

        typeDescText = binding.textViewC;

        typeOneCheck = binding.checkBox;
        // The checkbox starts unticked in a new view and then takes the view model flag. Ticking it
        // updates both the description text and the view model flag.
        typeOneCheck.setChecked(false);
        // The listener is attached after the reset to false, so that reset never clears the view
        // model flag. The next call fires it only when the stored flag is true, because an
        // unchanged state does not notify the listener.
        typeOneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    typeDescText.setText(R.string.plan_type_one_desc4);
                    viewModel.checkboxChecked = true;
                } else {
                    typeDescText.setText(R.string.plan_type_one_desc3);
                    viewModel.checkboxChecked = false;
                }
            }
        });
        typeOneCheck.setChecked(viewModel.checkboxChecked);

        typeTwoContainer = binding.layoutA;
        typeTwoIcon = binding.imageViewB;
        typeTwoContainer.setOnClickListener(this::onTypeTwoClick);

        customHelp = binding.drawableTextViewA;
        customHelp.setOnClickListener(this::onCustomHelpClick);

        // Restores the highlighted type from the view model; for type two this also unticks the
        // box and clears the flag.
        selectType(viewModel.type);

        // If the view is recreated while this fragment instance lives, the earlier ad is released
        // before a new one is posted into the new banner view.
        if (bannerAd != null)
            BannerAdHelper.release(bannerAd, bannerView);
        bannerView = binding.banner;
        bannerAd = BannerAdHelper.postBannerAd(requireActivity(), binding.getRoot(), bannerView, "BANNER_AD_SLOT_ID");

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(bannerAd, bannerView);
    }

    private void onTypeOneClick(View view) {
        selectType(1);
    }

    private void onEbbinghausHelpClick(View view) {
        openEbbinghausHelp();
    }

    private void onTypeTwoClick(View view) {
        selectType(2);
    }

    private void onCustomHelpClick(View view) {
        openCustomHelp();
    }

    /**
     * Returns a null Unit so the method fits the Kotlin function type the confirm dialog takes for
     * its positive action.
     */
    public final Unit openVip() {
        //Show VIP page.
        Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
        startActivity(intent);
        return null;
    }

    private void showSpotlightIfAttached() {
        // The call arrives after a delay, so the fragment may already be detached by then.
        if (getContext() == null)
            return;

        showSpotlight();
    }

    public final void showSpotlight() {
        Rect viewPosition = new Rect();
        // The root's on-screen rectangle is passed to the spotlight; if no part of the root is
        // visible, nothing is shown.
        boolean globalVisible = binding.getRoot().getGlobalVisibleRect(viewPosition);
        if (!globalVisible)
            return;

        String description = getResources().getString(R.string.plan_help_example_tip);
        spotlight.show(
                "PlanCreatorTypesFragmentExample",
                ebbinghausHelp,
                viewPosition,
                description,
                new LightSpotView.ClickListener() {
                    @Override
                    public void onSpotClicked() {
                        // Clicking the spot reuses the help link's click handler, which also sets
                        // the prompt flag so the spotlight is not scheduled again.
                        if (getContext() == null)
                            return;

                        // Open the Ebbinghaus help page.
                        ebbinghausHelp.performClick();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Either help link sets this flag, so the spotlight shows only until the user has opened a
        // help page once.
        if (!AppConfig.isPromptPlansCreatorExample()) {
            // Show the example spotlight after a short delay.
            binding.getRoot().postDelayed(this::showSpotlightIfAttached, 500);
        }
    }

    /**
     * Type one shows the checkbox and keeps its state; type two hides it and clears both the box
     * and the view model flag. For any other value it logs and returns before the write, so
     * viewModel.type keeps its previous value.
     */
    public final void selectType(int type) {
        switch (type) {
            case 1:
                typeOneIcon.setVisibility(View.VISIBLE);
                typeTwoIcon.setVisibility(View.INVISIBLE);
                typeOneCheck.setVisibility(View.VISIBLE);
                break;

            case 2:
                typeOneIcon.setVisibility(View.INVISIBLE);
                typeTwoIcon.setVisibility(View.VISIBLE);
                typeOneCheck.setVisibility(View.INVISIBLE);
                typeOneCheck.setChecked(false);
                viewModel.checkboxChecked = false;
                break;

            default:
                // Should not be executed.
                Logger.error(tag, "selectType: unknown type = " + type);
                return;
        }

        viewModel.type = type;
    }

    public final void openCustomHelp() {
        // Marking the prompt as seen here is what stops onViewCreated from scheduling the
        // spotlight on later views.
        AppConfig.setPromptPlansCreatorExample(true);

        Intent intent = new Intent(requireActivity(), PlanCreatorHelpActivity.class);
        // The two help methods differ only in this action string.
        intent.setAction("ACTION_HELP_CUSTOM");
        startActivity(intent);

        // Replaces the default transition for the activity just started with the slide animations.
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_fade_out);
    }

    public final void openEbbinghausHelp() {
        AppConfig.setPromptPlansCreatorExample(true);

        Intent intent = new Intent(requireActivity(), PlanCreatorHelpActivity.class);
        intent.setAction("ACTION_HELP_EBBINGHAUS");
        startActivity(intent);

        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_fade_out);
    }
}
