/*
 * Shows the home-screen widget settings screen, where every control writes its value to AppConfig
 * as soon as it changes. onCreate inflates the binding, reads each stored value to set the
 * starting state of its control, and attaches the listeners that save later changes. It then sets
 * the content view. Some listeners are attached before the starting state is applied, so that
 * first step also saves a value. The preview image is tinted with the stored background colour.
 * onResume refreshes the summary text, so it also updates after returning from the settings screen
 * that the tip opens.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityConfigWidgetBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.ui.main.mine.SettingsActivity;

import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import app.widget.HelpDialog;
import app.widget.ThrottledClickListener;
import config.AppConfig;

public class ConfigWidgetActivity extends BaseActivity {
    public ActivityConfigWidgetBinding binding;
    public TextView planTypeTitleView;
    public RadioButton largeSizeButton;
    public RadioButton smallSizeButton;
    public RadioGroup planTypeGroup;
    public RadioGroup timeRangeGroup;
    public RadioButton firstOptionButton;
    public RadioButton secondOptionButton;
    public Switch directCheckSwitch;
    public ColorPicker colorPicker;
    public ImageView previewImage;
    public TextView earlyCheckOutView;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    @Override
    public void onNewBackPressed() {
        // The system back action uses the same finish-and-animate exit as the close button.
        exitWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ConfigWidgetActivity activity = this;
        
        binding = ActivityConfigWidgetBinding.inflate(getLayoutInflater());

        binding.aboutButton.setOnClickListener((v) -> {
            onCloseClick(v);
        });

        binding.appwidgetTitleImage.setOnClickListener((v) -> {
            onHelpClick(v);
        });

        planTypeTitleView = binding.radioGroupStyleTitle;
        largeSizeButton = binding.widgetLayoutBtn1;
        smallSizeButton = binding.widgetLayoutBtn2;
        planTypeGroup = binding.radioGroupStyle;

        // This listener is attached before the initial check below, so that check also fires it
        // and writes 3 or 1 back to AppConfig.
        planTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == getLargeSizeButton(activity).getId()) {
                    AppConfig.setWidgetCreatePlanType(3);
                } else if (checkedId == getSmallSizeButton(activity).getId()) {
                    AppConfig.setWidgetCreatePlanType(1);
                }
            }
        });
        // Stored 3 selects the large button and 1 selects the small one; any other value, such as
        // 0, selects the large button, and the listener then saves it as 3.
        int taskType = AppConfig.getWidgetCreatePlanType();
        if (taskType == 3) {
            planTypeGroup.check(largeSizeButton.getId());
        } else if (taskType == 1) {
            planTypeGroup.check(smallSizeButton.getId());
        } else {
            planTypeGroup.check(largeSizeButton.getId()); // 默认为首项。
        }

        // With the old plan creator off, the plan-type title and group are hidden, though the
        // stored value has still been normalised above.
        if (!AppConfig.isUseOldPlanCreator()) {
            planTypeTitleView.setVisibility(View.GONE);
            planTypeGroup.setVisibility(View.GONE);
        }

        timeRangeGroup = binding.widgetLayout;
        firstOptionButton = binding.widgetLayoutBtn3;
        secondOptionButton = binding.widgetLayoutBtn4;

        timeRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == getFirstOptionButton(activity).getId()) {
                    AppConfig.setWidgetTimeRange(1);
                } else if (checkedId == getSecondOptionButton(activity).getId()) {
                    AppConfig.setWidgetTimeRange(2);
                } else {
                    AppConfig.setWidgetTimeRange(1);
                }
            }
        });
        // Only a stored 1 selects the first option; every other value selects the second, and the
        // listener already attached then saves 2.
        int timeRangeType = AppConfig.getWidgetTimeRange();
        if (timeRangeType == 1) {
            timeRangeGroup.check(firstOptionButton.getId());
        } else {
            timeRangeGroup.check(secondOptionButton.getId());
        }

        directCheckSwitch = binding.showEnableButton;
        // The listener is set before setChecked, so if the stored flag changes the switch state,
        // the listener writes the same flag back.
        directCheckSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onAutoRefreshToggled(buttonView, isChecked));
        directCheckSwitch.setChecked(AppConfig.isWidgetDirectCheckPlanTask());

        previewImage = binding.appwidgetPreview;
        // The preview is tinted with the saved colour so it matches the stored setting before any
        // colour is picked.
        previewImage.setColorFilter(AppConfig.getWidgetBackgroundColor());

        colorPicker = binding.colorPicker;
        colorPicker.setOnSelectListener(new ColorPicker.OnColorSelectListener() {

            @Override
            public void onColorSelected(int color) {
                // The colour is saved at once and the preview re-tinted; the static getter reaches
                // the field through the captured activity.
                AppConfig.setWidgetBackgroundColor(color);
                getPreviewImage(activity).setColorFilter(color);
            }
        });

        View bgAlphaTitleView = binding.appwidgetSeekbarLabel;

        SeekBar bgAlphaSeekBar = binding.appwidgetAlphaSeekBar;
        // Background alpha is only offered from API level S; on older devices the label and bar
        // are hidden and the stored alpha is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The stored alpha fraction is scaled to progress, e.g. 0.75 gives 75; this happens
            // before the listener is attached, so setting the starting position saves nothing.
            bgAlphaSeekBar.setProgress((int) (AppConfig.getWidgetBgAlpha() * 100));
            bgAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // The inverse of the scaling above: progress 40 saves 0.4f. It runs on every
                    // change, including each step while dragging.
                    AppConfig.setWidgetBgAlpha(progress / 100.0f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else { // 版本过低不支持。
            bgAlphaTitleView.setVisibility(View.GONE);
            bgAlphaSeekBar.setVisibility(View.GONE);
        }

        earlyCheckOutView = binding.appwidgetShowIndexEnableTip;
        earlyCheckOutView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The tip opens the settings screen; its text is re-read in onResume when this
                // screen comes back.
                Intent intent = new Intent(ConfigWidgetActivity.this, SettingsActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });

        // The content view is set only after every control has its state and listener.
        setContentView(binding.getRoot());
    }

    private void onCloseClick(View v) {
        exitWithTransition();
    }

    private void onHelpClick(View v) {
        showHelpDialog();
    }

    public static void onAutoRefreshToggled(
            CompoundButton buttonView, boolean isChecked) {
        AppConfig.setWidgetDirectCheckPlanTask(isChecked);
    }

    private void exitWithTransition() {
        // finish comes first, and the close animation is then applied to that exit.
        this.finish();
        overridePendingTransition(R.anim.activity_close_enter,
                R.anim.activity_close_exit);
    }

    // 显示帮助对话窗。
    private void showHelpDialog() {
        // The help dialog gets two pages from one reused builder, cleared before each page; each
        // SpannableString copies the builder's current text and spans, so clearing it does not
        // change a page already added.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> list = new ArrayList<>();
        spanBuilder.clear();
        Utilities.appendHtml(spanBuilder,
                "添加桌面小部件的方式为在桌面上<b>双指捏合</b>或者<b>空白处长按</b>，然后从小部件列表中找到<b>有个计划</b>。<br/><br/>",
                false);
        // The image is placed after the first page's text; the two numbers are passed through to
        // Utilities.appendImage as its size arguments.
        Utilities.appendImage(this, spanBuilder, R.drawable.ic_help_widget, 600, 300);
        list.add(new HelpBottomDialog.HelpItem("添加方法", new SpannableString(spanBuilder)));

        spanBuilder.clear();
        Utilities.appendHtml(spanBuilder, "<b>清单小部件未显示任何任务</b><br/><br/>", false);
        Utilities.appendHtml(spanBuilder, "清单小部件仅显示设置了提醒闹钟的清单任务。由于清单项可能很多，让您不易快速查阅重要事宜，故不显示全部清单任务。<br/><br/>",
                false);
        Utilities.appendHtml(spanBuilder, "<b>小部件不自动刷新</b><br/><br/>", false);
        Utilities.appendHtml(spanBuilder, "在个别安卓系统版本中，偶尔出现此情况。您可能还会发现其他应用的小部件也不再自动刷新。通常是由于您长期未重启过手机，导致安卓系统故障。您可尝试重启手机后，打开应用即可激活小部件自动刷新。<br/><br/>",
                false);
        list.add(new HelpBottomDialog.HelpItem("常见问题", new SpannableString(spanBuilder)));

        final HelpBottomDialog dialog = new HelpBottomDialog(list);
        dialog.show(getSupportFragmentManager(), "ConfigWidgetActivityShowHelp");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is posted to the root view's queue, so it runs after the current resume
        // work. It re-reads the summary on every resume.
        binding.getRoot().post(() -> refreshSummary());
    }

    private void refreshSummary() {
        earlyCheckOutView.setText(AppConfig.formatEarlyCheckOut(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HelpDialog.reset();
    }

    /**
     * These static accessors let the anonymous listeners in onCreate reach the fields through the
     * captured activity reference.
     */
    public static RadioButton getLargeSizeButton(ConfigWidgetActivity inst) {
        return inst.largeSizeButton;
    }

    public static RadioButton getSmallSizeButton(ConfigWidgetActivity inst) {
        return inst.smallSizeButton;
    }

    public static RadioButton getFirstOptionButton(ConfigWidgetActivity inst) {
        return inst.firstOptionButton;
    }

    public static RadioButton getSecondOptionButton(ConfigWidgetActivity inst) {
        return inst.secondOptionButton;
    }

    public static ImageView getPreviewImage(ConfigWidgetActivity inst) {
        return inst.previewImage;
    }
}
