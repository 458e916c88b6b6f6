/*
 * Lets the user choose an app theme from a fixed list shown in a RecyclerView, previewing a choice
 * by relaunching this screen with it before applying it. Tapping a row stores the choice as the
 * preview theme in AppSettings and restarts the activity, whose onCreate reads it back and calls
 * setTheme before inflating views. The apply button saves the previewed theme, or keeps the saved
 * one, as the app theme, clears the preview, calls StateResetter.reset and leaves. The list
 * adapter and row holders share the outer themes array and the currentTheme field, so buildThemes
 * must run before the adapter is attached.
 */
package com.selnoza.supermemory.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.StateResetter;
import com.selnoza.supermemory.databinding.ActivityThemeBinding;
import com.selnoza.supermemory.databinding.ThemeHolderBinding;

import AppLogger.AppUtils;

import ads.AdHandle;

import session.AppSettings;
import session.ClickListener;

public class ThemeActivity extends BaseActivity
{
    public ActivityThemeBinding binding = null;
    public BannerTimerView bannerView;
    public AdHandle bannerAd;
    public RecyclerView recyclerView = null;
    public Button applyButton = null;
    public ImageView backButton = null;
    /**
     * Theme being previewed, with 0 meaning none; loaded from AppSettings in onCreate and drives
     * both the check marks and what the apply button saves.
     */
    public int currentTheme = 0;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme has to run before the binding is inflated below, otherwise the views would be
        // built with the previous theme.
        currentTheme = AppSettings.getPreviewTheme();
        if(currentTheme != 0) {
            setTheme(currentTheme);
            // The status bar colour is read as an attribute of the theme that was just set, so it
            // follows the preview.
            AppUtils.setStatusBarColor(this, AppUtils.getAttrColor(this, 2130969151));
        }

        // themes must exist before themes[0] is read; when no app theme has been saved yet (0),
        // the first entry becomes the saved default.
        buildThemes();
        if(AppSettings.getAppTheme() == 0) {
            AppSettings.setAppTheme(themes[0].themeId);
        }

        binding = ActivityThemeBinding.inflate(getLayoutInflater());
        backButton = binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                handleBackClick();
            }
        });

        recyclerView = binding.themeList;
        // Wide screens get two columns, every other screen a single vertical column; both use the
        // same adapter.
        if(AppUtils.isWideScreen(this)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        }
        else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        recyclerView.setAdapter(new ThemeAdapter());

        applyButton = binding.applyButton;
        applyButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Applies whatever is being previewed; if nothing was previewed this keeps the
                // saved app theme.
                requestThemeSwitch(getCurrentTheme() != 0 ? getCurrentTheme() : AppSettings.getAppTheme(), true);
            }
        });

        bannerView = binding.bannerView;
        // The returned handle is kept so onDestroy can release the banner together with its view.
        bannerAd = AdManager.loadBanner(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");

        // Content is set only after every view from the binding has been wired up.
        setContentView(binding.getRoot());
    }

    @Override
    public void onStop() {
        // When a row relaunches this screen, the new instance is created before this one reaches
        // onStop, so it has already read the preview; leaving the screen without applying drops
        // the preview.
        super.onStop();
        // clear the theme being previewed
        AppSettings.setPreviewTheme(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.destroyBanner(bannerAd, bannerView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the app's own animation resources.
        overridePendingTransition(2130772053, 2130772058);
    }

    public void handleBackClick() {
        goBack();
    }

    /**
     * With closeThemeActivity true the theme is persisted, the preview cleared, shared state reset
     * through StateResetter and the screen closed. With false only the preview is stored, and a
     * fresh ThemeActivity is started while this one finishes, because a theme can only be applied
     * by setTheme in onCreate.
     */
    public final void switchTheme(int newTheme, boolean closeThemeActivity) {
        if (closeThemeActivity) {
            AppSettings.setAppTheme(newTheme);
            AppSettings.setPreviewTheme(0);
            StateResetter.reset();
            onBackPressed();
            overridePendingTransition(2130772053, 2130772058);
        } else {
            AppSettings.setPreviewTheme(newTheme);
            Intent intent = new Intent(this, ThemeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(2130772026, 2130772027);
        }
    }

    public final void goBack() {
        onBackPressed();
    }

    public int getCurrentTheme() {
        return currentTheme;
    }

    public void setCurrentTheme(int theme) {
        currentTheme = theme;
    }

    /**
     * Built by buildThemes; the adapter indexes it by list position, so array order is display
     * order.
     */
    public ThemeOption[] themes = null;

    /**
     * Both the apply button and the row taps switch themes through this one method.
     */
    public void requestThemeSwitch(int newTheme, boolean closeThemeActivity) {
        switchTheme(newTheme, closeThemeActivity);
    }

    /**
     * Each option pairs a label, a swatch colour resolved with ContextCompat.getColor and a style
     * resource id later given to setTheme. Several options share a label and differ only in colour
     * and style, so the label alone does not identify a theme; themeId does.
     */
    public final void buildThemes() {
        ThemeOption defaultTheme = new ThemeOption(
                "默认主题",
                ContextCompat.getColor(this, 2131100512),
                2132083374
        );

        ThemeOption morandiPinkTheme = new ThemeOption(
                "莫兰迪色",
                ContextCompat.getColor(this, 2131100534),
                2132083383
        );

        ThemeOption morandiPurpleTheme = new ThemeOption(
                "莫兰迪色",
                ContextCompat.getColor(this, 2131100537),
                2132083384
        );

        ThemeOption morandiBrownTheme = new ThemeOption(
                "莫兰迪色",
                ContextCompat.getColor(this, 2131100543),
                2132083382
        );

        ThemeOption morandiYellowTheme = new ThemeOption(
                "莫兰迪色",
                ContextCompat.getColor(this, 2131100531),
                2132083381
        );

        ThemeOption morandiOrangeTheme = new ThemeOption(
                "莫兰迪色",
                ContextCompat.getColor(this, 2131100540),
                2132083385
        );

        ThemeOption mauricyPinkTheme = new ThemeOption(
                "马卡龙色",
                ContextCompat.getColor(this, 2131100522),
                2132083377
        );

        ThemeOption mauricyPurpleTheme = new ThemeOption(
                "马卡龙色",
                ContextCompat.getColor(this, 2131100519),
                2132083376
        );

        ThemeOption mauricyBlueTheme = new ThemeOption(
                "马卡龙色",
                ContextCompat.getColor(this, 2131100516),
                2132083375
        );

        ThemeOption mauricyYellowTheme = new ThemeOption(
                "马卡龙色",
                ContextCompat.getColor(this, 2131100528),
                2132083379
        );

        ThemeOption mauricyGreenTheme = new ThemeOption(
                "马卡龙色",
                ContextCompat.getColor(this, 2131100525),
                2132083378
        );

        ThemeOption systemGreenhighlight = new ThemeOption(
                "系统色",
                ContextCompat.getColor(this, 2131100550),
                2132083387
        );

        ThemeOption systemTiffanyhighlight = new ThemeOption(
                "系统色",
                ContextCompat.getColor(this, 2131100553),
                2132083388
        );

        ThemeOption systemGrayhighlight = new ThemeOption(
                "系统色",
                ContextCompat.getColor(this, 2131100556),
                2132083389
        );

        ThemeOption systemBlackhighlight = new ThemeOption(
                "系统色",
                ContextCompat.getColor(this, 2131100546),
                2132083386
        );

        // Position 0 matters: onCreate falls back to its themeId when no app theme is saved.
        themes = new ThemeOption[] {
                defaultTheme,
                morandiPinkTheme,
                morandiPurpleTheme,
                morandiBrownTheme,
                morandiYellowTheme,
                morandiOrangeTheme,
                mauricyPinkTheme,
                mauricyPurpleTheme,
                mauricyBlueTheme,
                mauricyYellowTheme,
                mauricyGreenTheme,
                systemGreenhighlight,
                systemTiffanyhighlight,
                systemGrayhighlight,
                systemBlackhighlight
        };
    }

    /**
     * One row of the picker; color is a resolved colour int used for the swatch, themeId a style
     * resource id compared against the preview and saved app theme.
     */
    public class ThemeOption {
        public String name;
        public int color;
        public int themeId;

        public ThemeOption(String name, int color, int themeId) {
            this.name = name;
            this.color = color;
            this.themeId = themeId;
        }
    }

    /**
     * Reads the outer activity's themes array directly, so the list always reflects what
     * buildThemes produced.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

        @Override
        public int getItemCount() {
            return themes.length;
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThemeHolderBinding binding = ThemeHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ThemeViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            ThemeOption theme = themes[position];
            holder.nameText.setText(theme.name);
            // The swatch is tinted with the option's colour, and the label and check icon take
            // AppUtils.getContrastColor of that same colour.
            holder.swatch.setColorFilter(theme.color);
            holder.nameText.setTextColor(AppUtils.getContrastColor(theme.color));
            holder.checkIcon.setColorFilter(AppUtils.getContrastColor(theme.color));

           // The check mark follows the preview if there is one, otherwise the saved app theme.
           // Example: with no preview (0) and the saved theme equal to themes[3].themeId, only row
           // 3 is checked. Every branch sets visibility because holders are recycled, and
           // INVISIBLE keeps the icon's space in the row.
           if (theme.themeId == getCurrentTheme()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                if((getCurrentTheme() == 0) && (theme.themeId == AppSettings.getAppTheme())) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.checkIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ImageView swatch;
            public TextView nameText;
            public ImageView checkIcon;

            public ThemeViewHolder(ThemeHolderBinding binding) {
                super(binding.getRoot());
                swatch = binding.swatch;
                nameText = binding.nameText;
                checkIcon = binding.checkIcon;
                // Hidden until onBindViewHolder decides which row shows the check mark.
                checkIcon.setVisibility(View.INVISIBLE);

                binding.getRoot().setOnClickListener(new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        int position = getLayoutPosition(); // 获取当前位置
                        // getLayoutPosition gives the row's index, which maps straight into
                        // themes.
                        ThemeOption theme = themes[position];
                        int currentTheme = getCurrentTheme();
                        // Tapping the row already previewed does nothing, so it does not relaunch
                        // the screen again.
                        if(currentTheme != theme.themeId) {
                            // Only this finishing instance sees the new value; the relaunched
                            // instance reads the preview from AppSettings instead.
                            setCurrentTheme(theme.themeId);
                            requestThemeSwitch(theme.themeId, false);
                        }
                    }
                });
            }
        }
    }
}
