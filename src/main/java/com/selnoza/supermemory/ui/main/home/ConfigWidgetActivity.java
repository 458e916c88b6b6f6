/*
 * Lets the user set up the home-screen widgets: their style, size, auto-refresh, tint colour and a
 * link to the general settings. Each control writes its value to AppSettings at once; nothing is
 * held back until the screen closes. Both the close button and the back key go through
 * exitWithWidgetRefresh, which asks the three widget types to redraw before finishing, so they
 * pick up the new values. The text on the settings entry is refreshed on every resume, which
 * covers returning from SettingsActivity.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.databinding.ActivityConfigWidgetBinding;
import com.selnoza.supermemory.ui.main.mine.SettingsActivity;
import com.selnoza.supermemory.widget.BigDayWidget;
import com.selnoza.supermemory.widget.KanbanTodoWidget;
import com.selnoza.supermemory.widget.PlanTodoWidget;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;

import session.CacheCleaner;
import session.AppSettings;
import session.ClickListener;

/**
 * 自定义桌面组件
 */
public class ConfigWidgetActivity extends BaseActivity {
    public ActivityConfigWidgetBinding binding;

    public TextView sectionTitle;

    public RadioGroup styleGroup;
    public RadioButton primaryStyleButton;
    public RadioButton secondaryStyleButton;

    public RadioGroup sizeGroup;
    public RadioButton firstSizeButton;
    public RadioButton secondSizeButton;

    public Switch autoRefreshSwitch;

    public ColorPicker colorPicker;
    public ImageView colorPreview;

    public TextView settingsEntry;

    @Override
    public void onCreateContinue(@Nullable Bundle savedInstanceState) {

    }

    private void onCloseClick(View view) {
        exitWithWidgetRefresh();
    }

    private void onHelpClick(View view) {
        showHelpDialog();
    }

    /**
     * Because this listener is attached before setChecked in onCreate, restoring a stored true
     * also passes through here and writes the same value back.
     */
    private void onAutoRefreshChanged(CompoundButton button, boolean value) {
        AppSettings.setWidgetAutoRefresh(value);
    }

    /**
     * All three widget types are updated before finishing so every placed widget redraws with the
     * latest stored settings.
     */
    public final void exitWithWidgetRefresh() {
        AppUtils.updateWidget(this, PlanTodoWidget.class);
        AppUtils.updateWidget(this, BigDayWidget.class);
        AppUtils.updateWidget(this, KanbanTodoWidget.class);
        finish();
        overridePendingTransition(2130772026, 2130772027);
    }

    public final void showHelpDialog() {
        // One builder is reused for both help pages; each page is copied into a new
        // SpannableString before clear, otherwise clearing for the second page would also empty
        // the first.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        spannableStringBuilder.clear();
        AppUtils.appendHtml(spannableStringBuilder, "添加桌面小部件的方式为在桌面上<b>双指捏合</b>或者<b>空白处长按</b>，然后从小部件列表中找到<b>有个计划</b>。<br/><br/>",
                false);
        AppUtils.appendImage(this, spannableStringBuilder, 2131230843, 600, 300);
        helpItems.add(new HelpBottomDialog.HelpItem("添加方法", new SpannableString(spannableStringBuilder)));

        spannableStringBuilder.clear();
        AppUtils.appendHtml(spannableStringBuilder, "<b>清单小部件未显示任何任务</b><br/><br/>", false);
        AppUtils.appendHtml(spannableStringBuilder, "清单小部件仅显示设置了提醒闹钟的清单任务。由于清单项可能很多，让您不易快速查阅重要事宜，故不显示全部清单任务。<br/><br/>", false);
        AppUtils.appendHtml(spannableStringBuilder, "<b>小部件不自动刷新</b><br/><br/>", false);
        AppUtils.appendHtml(spannableStringBuilder, "在个别安卓系统版本中，偶尔出现此情况。您可能还会发现其他应用的小部件也不再自动刷新。通常是由于您长期未重启手机，导致安卓系统故障。您可尝试重启手机后，打开应用即可激活小部件自动刷新。<br/><br/>", false);
        helpItems.add(new HelpBottomDialog.HelpItem("常见问题", new SpannableString(spannableStringBuilder)));

        HelpBottomDialog helpBottomDialog = new HelpBottomDialog(helpItems);
        // The tag names this dialog in the fragment manager.
        helpBottomDialog.show(getSupportFragmentManager(), "ConfigWidgetActivityShowHelp");
    }

    @Override
    public void onBackPressed() {
        exitWithWidgetRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityConfigWidgetBinding.inflate(getLayoutInflater());

        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.helpButton.setOnClickListener(this::onHelpClick);

        sectionTitle = binding.sectionTitle;

        primaryStyleButton = binding.primaryStyleButton;
        secondaryStyleButton = binding.secondaryStyleButton;

        styleGroup = binding.styleGroup;
        // The listener is attached before the initial check below, so that check can also pass
        // through it. The primary button stores style 3 and the secondary button stores style 1.
        styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == primaryStyleButton.getId()) {
                    AppSettings.setWidgetStyle(3);
                } else if (checkedId == secondaryStyleButton.getId()) {
                    AppSettings.setWidgetStyle(1);
                }
            }
        });
        // Any stored value other than 3 or 1 is shown as the primary style; for example a stored 0
        // displays the primary button as checked.
        int style = AppSettings.getWidgetStyle();
        if (style == 3) {
            styleGroup.check(primaryStyleButton.getId());
        } else if (style == 1) {
            styleGroup.check(secondaryStyleButton.getId());
        } else {
            styleGroup.check(primaryStyleButton.getId());
        }

        // When the option is off, only the title and group are hidden; the group is still set up
        // and its listener stays attached.
        if (!AppSettings.isStyleOptionEnabled()) {
            sectionTitle.setVisibility(View.GONE);
            styleGroup.setVisibility(View.GONE);
        }

        sizeGroup = binding.sizeGroup;
        firstSizeButton = binding.firstSizeButton;
        secondSizeButton = binding.secondSizeButton;
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two buttons, such as -1 when the selection is cleared, is
                // stored as size 1.
                if (checkedId == firstSizeButton.getId()) {
                    AppSettings.setWidgetSize(1);
                } else if (checkedId == secondSizeButton.getId()) {
                    AppSettings.setWidgetSize(2);
                } else {
                    AppSettings.setWidgetSize(1);
                }
            }
        });
        // Only a stored size of 1 checks the first button; every other value, such as 0 or 3,
        // shows the second button.
        if (AppSettings.getWidgetSize() == 1) {
            sizeGroup.check(firstSizeButton.getId());
        } else {
            sizeGroup.check(secondSizeButton.getId());
        }

        autoRefreshSwitch = binding.autoRefreshSwitch;
        autoRefreshSwitch.setOnCheckedChangeListener(this::onAutoRefreshChanged);
        autoRefreshSwitch.setChecked(AppSettings.isWidgetAutoRefresh());

        colorPreview = binding.colorPreview;
        // The preview is tinted with the stored colour; each pick from the picker below both saves
        // the new colour and retints the preview, keeping the two in step.
        colorPreview.setColorFilter(AppSettings.getWidgetColor());

        colorPicker = binding.colorPicker;
        colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
            @Override
            public void onSelect(int color) {
                AppSettings.setWidgetColor(color);
                colorPreview.setColorFilter(color);
            }
        });

        settingsEntry = binding.settingsEntry;
        settingsEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                Intent intent = new Intent(ConfigWidgetActivity.this, SettingsActivity.class);
                ConfigWidgetActivity.this.startActivity(intent);
                overridePendingTransition(2130772026, 2130772027);
            }
        });

        // All three texts come from string resources and are parsed as HTML, so the markup inside
        // them shows as formatting.
        binding.tipText.setText(AppUtils.fromHtml(getResources().getString(2132018288)));
        binding.hintText.setText(AppUtils.fromHtml(getResources().getString(2132018285)));
        this.binding.guideText.setText(AppUtils.fromHtml(getResources().getString(2132018286)));

        setContentView(binding.getRoot());
    }

    /**
     * The description is built by AppSettings from the current settings, so it reflects changes
     * made in SettingsActivity.
     */
    private void updateSettingsText() {
        settingsEntry.setText(AppSettings.getSettingsDescription(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheCleaner.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posting defers the update to the view's message queue; running it on every resume
        // refreshes the text after coming back from SettingsActivity.
        binding.getRoot().post(this::updateSettingsText);
    }

}
