/*
 * Shows a scrolling help page for the plan creator: an Ebbinghaus guide or a custom-plan guide,
 * chosen by the action of the launching intent. onCreate inflates the layout and wires the close
 * button, the list and the bottom banner. onCreateContinue posts loadContent onto the root view.
 * loadContent reads the action, sets the title, fills the items list with text and image entries
 * and notifies the adapter. A missing intent or any other action closes the screen. The adapter
 * reads the activity's items list directly, and each HelpItem binds itself into the shared
 * text-plus-image row.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityPlanCreatorHelpBinding;
import com.selnoza.supermemory.databinding.TextImageListItemBinding;

import java.util.ArrayList;
import java.util.List;

import ads.AdHandle;
import analytics.Analytics;
import util.AppUtils;
import app.util.Logger;

/**
 * 定义新计划或编辑现有计划的使用说明
 */
public class PlanCreatorHelpActivity extends BaseActivity {

    /**
     * Kinds of help rows; the type decides which of the row's two views HelpItem.bind shows.
     */
    public enum HelpItemType {
        FullWidthText,  // 文本
        CenteredBigImage; // 图片

        public static HelpItemType[] allTypes() {
            return new HelpItemType[]{FullWidthText, CenteredBigImage};
        }
    }

    /**
     * One help row: text is HTML used only by FullWidthText, imageResId is used only by
     * CenteredBigImage, and the unused field is passed as an empty string or 0.
     */
    public class HelpItem {
        public HelpItemType type;
        public String text;
        @DrawableRes
        public int imageResId;

        public HelpItem(HelpItemType type, String text, int imageResId) {
            this.type = type;
            this.text = text;
            this.imageResId = imageResId;
        }

        /**
         * Both views are hidden first because holders are recycled; without this a row would keep
         * showing the view left visible by the previous item it displayed.
         */
        public void bind(HelpAdapter.HelpItemViewHolder holder) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            switch (type) {
                case FullWidthText:
                    holder.textView.setText(AppUtils.fromHtml(text));
                    holder.textView.setVisibility(View.VISIBLE);
                    break;
                case CenteredBigImage:
                    holder.imageView.setImageResource(imageResId);
                    holder.imageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Has a single view type: every row inflates the same text-and-image layout, and the item
     * decides which half to show.
     */
    public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpItemViewHolder> {

        @Override
        public int getItemCount() {
            // Reads the activity's items list live, so after loadContent fills it,
            // notifyDataSetChanged is what makes the rows appear.
            return items.size();
        }

        @Override
        public void onBindViewHolder(HelpItemViewHolder holder, int position) {
            items.get(position).bind(holder);
        }

        @NonNull
        @Override
        public HelpItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextImageListItemBinding itemBinding = TextImageListItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new HelpItemViewHolder(itemBinding);
        }

        public class HelpItemViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView imageView;

            public HelpItemViewHolder(TextImageListItemBinding binding) {
                super(binding.getRoot());

                textView = binding.textView;
                imageView = binding.imageView;
            }
        }
    }


    public List<HelpItem> items = new ArrayList<>();

    public ActivityPlanCreatorHelpBinding binding;

    public HelpAdapter adapter;
    public RecyclerView recyclerView;

    // 顶部区域
    public TextView titleView;
    public ImageView closeButton;

    // 底部广告
    public BannerTimerView bannerView;
    public AdHandle bannerAd;

    /**
     * Replaced in loadContent by the intent's action, which can be null; a null action falls into
     * the error branch and closes the screen.
     */
    public String action = "ACTION_HELP_EBBINGHAUS";

    /**
     * Appends an introductory paragraph and two example images without clearing items first.
     */
    public final void buildCustomHelp() {
        items.add(new HelpItem(HelpItemType.FullWidthText, "<p>自定义计划的应用范围更为广泛，无论是计划任务的数量，还是计划任务的频率，您都可以按需自行设计。</p>" +
                "<p>您可以理解为，有一张空白的时间表，你可以把为完成一个目标所要做的事情逐一填写进去。</p>" +
                "<h5>参考示例</h5>", 0));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231038));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231039));
    }

    /**
     * Appends, in display order, the intro text, two example images, a paragraph on usage to avoid
     * and one more image.
     */
    public final void buildEbbinghausHelp() {
        items.add(new HelpItem(HelpItemType.FullWidthText, "<p>艾宾浩斯计划就是根据艾宾浩斯记忆曲线，通过周期性复习，进而巩固知识的长久记忆。</p>" +
                "<p>针对某知识点，按照间隔<b>1</b>、<b>2</b>、<b>4</b>、<b>7</b>、<b>15</b>天的频率反复巩固复习。</p>" +
                "<h5>经典示例</h5>" +
                "<p>与常用的计划任务表类似，艾宾浩斯计划将自动为您生成如下的计划任务。</p>" +
                "<p>&#10071;您将注意到，每次计划任务都是针对<b>相同</b>内容开展的，这就是选择艾宾浩斯计划的特征。</p>", 0));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231059));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231060));
        items.add(new HelpItem(HelpItemType.FullWidthText, "<br/><h5>不建议的用法</h5>" +
                "<p>为计划任务安排的内容过多，每次执行需要很长时间才能完成，这会影响复习的效果。</p>" +
                "<p>&#10004;您应该考虑将一个大的复习计划，分割为多个艾宾浩斯计划，以提升复习巩固的效率。</p>", 0));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231061));
    }

    // 设置向导的内容
    public final void loadContent() {
        // A missing intent or an unknown action closes the screen before anything is added, so the
        // list stays empty.
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("PlanCreatorHelpActivity", "loadContent: no intent");
            closeActivity();
            return;
        }
        // Example: an intent with action ACTION_HELP_CUSTOM takes the second branch, sets that
        // title and appends three items, so the list shows three rows.
        action = intent.getAction(); // 启动本活动的来源动作，例如艾宾浩斯、自定义
        if ("ACTION_HELP_EBBINGHAUS".equals(action)) {
            titleView.setText(getResources().getString(2132017443));
            buildEbbinghausHelp();
        } else if ("ACTION_HELP_CUSTOM".equals(action)) {
            titleView.setText(getResources().getString(2132017413));
            buildCustomHelp();
        } else {
            Logger.error("PlanCreatorHelpActivity", "loadContent: invalid action = " + action);
            closeActivity();
            return;
        }
        // Reached only after one of the builders has run; the adapter reads items directly, so it
        // has to be told that the list changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // 视图就绪后再加载内容
        binding.getRoot().post(this::loadContent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen(this, "PlanCreatorHelpActivity");

        AppUtils.setStatusBarColor(this,
                AppUtils.getAttrColor(this, 2130969151));

        // The binding, titleView and adapter are all set up here because the posted loadContent
        // uses both titleView and adapter.
        binding = ActivityPlanCreatorHelpBinding.inflate(getLayoutInflater(), null, false);

        // region 顶部区域
        titleView = binding.titleText;
        closeButton = binding.closeButton;
        closeButton.setOnClickListener(this::onCloseClick);
        // endregion

        // region 主内容区域
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HelpAdapter();
        recyclerView.setAdapter(adapter);
        // endregion

        // region 底部广告
        bannerView = binding.bannerView;
        // The returned handle is kept so that onDestroy can release the banner together with its
        // view.
        bannerAd = AdManager.loadBanner(this, binding.getRoot(), bannerView, "YOUR_AD_UNIT_ID");
        // endregion

        setContentView(binding.getRoot());
    }

    // `close`按钮点击事件回调
    private void onCloseClick(View view) {
        closeActivity();
    }

    // 关闭本活动
    public final void closeActivity() {
        // 无需`setResult`
        finish();

        // Applied right after finish so the given animations replace the default closing
        // transition.
        overridePendingTransition(2130772026, 2130772056);
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity and skips the default back handling, so it uses the same
        // exit animation as the close button.
        closeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner loaded in onCreate.
        AdManager.destroyBanner(bannerAd, bannerView);
    }
}
