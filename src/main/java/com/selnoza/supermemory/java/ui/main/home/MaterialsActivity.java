/*
 * Shows a three-column grid of study materials, poem collections and vocabulary lists, and opens
 * the chosen one in TangShiActivity or VocabularyViewActivity. Each grid entry carries an integer
 * action code. A tap goes through the adapter's click listener into launchAction, which builds the
 * intent and starts it through the result launcher registered in onCreate. When this screen was
 * itself opened with the "ACTION_SELECT" action, the children open in select mode, and an OK
 * result from a child is returned to this screen's caller with the chosen code before the screen
 * closes. A banner ad is posted in onCreate and released in onDestroy.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityMaterialsBinding;
import com.selnoza.supermemory.databinding.ShortcutLayoutBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.util.Logger;

import app.widget.ThrottledClickListener;

import ads.AdHandle;

import java.util.ArrayList;
import java.util.List;

public class MaterialsActivity extends BaseActivity {

    /**
     * One grid entry: the badge drawable, the text under it, and the action code that launchAction
     * switches on; the code is not the entry's index in the list.
     */
    public class MaterialItem {
        public int iconRes;
        public String title;
        public int action;

        public MaterialItem(int iconRes, String title, int action) {
            this.iconRes = iconRes;
            this.title = title;
            this.action = action;
        }
    }

    /**
     * Result launcher used by launchAction for every child screen; it is registered in onCreate,
     * which AndroidX requires before the activity is started, so launchAction depends on onCreate
     * having run.
     */
    public ActivityResultLauncher launcher;
    /**
     * True only when the incoming intent's action is "ACTION_SELECT"; it picks the select or view
     * action strings for the child and decides whether a child's OK result is passed back.
     */
    public boolean selectMode = false;

    /**
     * Action code of the most recent launch, returned as "EXTRA_SELECTED"; 0 until something
     * launches, and left unchanged when an unknown code produces no intent.
     */
    public int pendingPosition = 0;

    public ActivityMaterialsBinding binding;
    public RecyclerView recyclerView;
    /**
     * Filled once in onCreateContinue and read by index by the adapter and the click handler; the
     * order of the adds is the grid order.
     */
    public List<MaterialItem> items = new ArrayList<>();

    /**
     * Adapter over items: each cell binds one entry's icon and title, and its holder forwards
     * clicks to launchAction with that entry's action code.
     */
    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon = null;
            public TextView titleView = null;

            public ViewHolder(ShortcutLayoutBinding binding) {
                super(binding.getRoot());
                binding.getRoot().setOnClickListener(new ThrottledClickListener() {

                    @Override
                    public void onThrottledClick(View v) {
                        // Layout position indexes items directly; the list is never changed after
                        // onCreateContinue, so it stays in range.
                        final int position = getLayoutPosition();
                        // Example: tapping the twelfth cell (position 11) reads the entry added
                        // with code 16, not 12, because the list order differs from the code
                        // order.
                        launchAction(items.get(position).action);
                    }
                });
                icon = binding.badgeImage;
                titleView = binding.titleText;
            }
        }

        @Override
        public ShortcutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new ShortcutAdapter.ViewHolder(
                    ShortcutLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ShortcutAdapter.ViewHolder holder, int position) {
            holder.icon.setImageResource(items.get(position).iconRes);
            holder.titleView.setText(items.get(position).title);
        }
    }
    private void onBackClicked(View view) {
        closeWithAnimation();
    }


    /**
     * Both the back icon and the back press come through here; overridePendingTransition right
     * after finish makes the closing transition use these two animations instead of the default.
     */
    private void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.no_anim_duration_200, R.anim.right_out_200);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Entries are added in display order; codes 16 and 17 sit after 11 and before 12, so
        // position and action code no longer match from the twelfth cell on.
        items.add(new MaterialItem(R.drawable.ic_img_tangshi, getResources().getString(R.string.poem_tang), 1));
        items.add(new MaterialItem(R.drawable.ic_img_songci, getResources().getString(R.string.poem_song), 2));
        items.add(new MaterialItem(R.drawable.ic_img_yuanqu, getResources().getString(R.string.poem_yuanqu), 3));
        items.add(new MaterialItem(R.drawable.ic_img_shijing, getResources().getString(R.string.poem_SHIJING), 4));
        items.add(new MaterialItem(R.drawable.ic_img_word_hi, getResources().getString(R.string.title_hi_vocabulary), 5));
        items.add(new MaterialItem(R.drawable.ic_img_word_hc, getResources().getString(R.string.title_hc_vocabulary), 6));
        items.add(new MaterialItem(R.drawable.ic_img_toefl, getResources().getString(R.string.title_TOEFL_vocabulary), 7));
        items.add(new MaterialItem(R.drawable.ic_img_word_master, getResources().getString(R.string.title_master_vocabulary), 8));
        items.add(new MaterialItem(R.drawable.ic_img_ielts, getResources().getString(R.string.title_ielts_5500vocabulary), 9));
        items.add(new MaterialItem(R.drawable.ic_img_cet4, getResources().getString(R.string.title_CET4_vocabulary), 10));
        items.add(new MaterialItem(R.drawable.ic_img_cet6, getResources().getString(R.string.title_CET6_vocabulary), 11));
        items.add(new MaterialItem(R.drawable.ic_img_china, getResources().getString(R.string.title_en_pro4), 16));
        items.add(new MaterialItem(R.drawable.ic_img_uk, getResources().getString(R.string.title_en_pro8), 17));
        items.add(new MaterialItem(R.drawable.ic_img_jap_n1, getResources().getString(R.string.title_words_japN1), 12));
        items.add(new MaterialItem(R.drawable.ic_img_jap_n2, getResources().getString(R.string.title_words_japN2), 13));
        items.add(new MaterialItem(R.drawable.ic_img_jap_n3_4, getResources().getString(R.string.title_words_japN3_4), 14));
        items.add(new MaterialItem(R.drawable.ic_img_russian, getResources().getString(R.string.title_russian_vocabulary_kao_yan), 15));
    }

    @Override
    public void onNewBackPressed() {
        closeWithAnimation();
    }

    /**
     * Maps an action code to an intent for its child screen and launches it for a result. Codes 1
     * to 4 open TangShiActivity with an XML resource id and a title; codes 5 to 17 open
     * VocabularyViewActivity, where the intent action alone names the word list. Any other code
     * leaves the intent null, so nothing launches.
     */
    public final void launchAction(int action) {
        try {
            Intent intent = null;
            switch (action) {
                case 1: {
                    intent = new Intent(MaterialsActivity.this, TangShiActivity.class);
                    // The result handler in onCreate acts on an OK result only while selectMode is
                    // true, so in view mode the child's result is ignored.
                    intent.setAction(selectMode ? "ACTION_SELECT" : "ACTION_VIEW");
                    intent.putExtra("EXTRA_XML_RSC_ID", R.xml.tangshi);
                    intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.poem_tang));
                    break;
                }
                case 2: {
                    intent = new Intent(MaterialsActivity.this, TangShiActivity.class);
                    intent.setAction(selectMode ? "ACTION_SELECT" : "ACTION_VIEW");
                    intent.putExtra("EXTRA_XML_RSC_ID", R.xml.songci);
                    intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.poem_song));
                    break;
                }
                case 3: {
                    intent = new Intent(MaterialsActivity.this, TangShiActivity.class);
                    intent.setAction(selectMode ? "ACTION_SELECT" : "ACTION_VIEW");
                    intent.putExtra("EXTRA_XML_RSC_ID", R.xml.yuanqu);
                    intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.poem_yuanqu));
                    break;
                }
                case 4: {
                    intent = new Intent(MaterialsActivity.this, TangShiActivity.class);
                    intent.setAction(selectMode ? "ACTION_SELECT" : "ACTION_VIEW");
                    intent.putExtra("EXTRA_XML_RSC_ID", R.xml.shijing);
                    intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.poem_SHIJING));
                    // Only this collection passes the alignment extra, with the value 1.
                    intent.putExtra("EXTRA_POET_ALIGNMENT", 1);
                    break;
                }
                case 5:
                    // 初中英语词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    // Vocabulary lists get no extras; each list has its own pair of action
                    // strings, the SELECT form in select mode and the VIEW form otherwise.
                    intent.setAction(selectMode ? "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_SELECT"
                            : "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_VIEW");
                    break;
                case 6:
                    // 高中英语词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_HIGH_SCHOOL_EN_VOCABULARY_SELECT"
                            : "ACTION_HIGH_SCHOOL_EN_VOCABULARY_VIEW");
                    break;
                case 7:
                    // 托福词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_TOEFL_SELECT" : "ACTION_TOEFL_VIEW");
                    break;
                case 8:
                    // 考研词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_MASTER_SELECT" : "ACTION_MASTER_VIEW");
                    break;
                case 9:
                    // 雅思词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_IELTS_SELECT" : "ACTION_IELTS_VIEW");
                    break;
                case 10:
                    // 大学英语四级词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_CET4_SELECT" : "ACTION_CET4_VIEW");
                    break;
                case 11:
                    // 大学英语六级词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_CET6_SELECT" : "ACTION_CET6_VIEW");
                    break;
                case 12:
                    // 日语N1词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_JapN1_SELECT" : "ACTION_JapN1_VIEW");
                    break;
                case 13:
                    // 日语N2词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_JapN2_SELECT" : "ACTION_JapN2_VIEW");
                    break;
                case 14:
                    // 日语N3，N4词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_JapN3_4_SELECT" : "ACTION_JapN3_4_VIEW");
                    break;
                case 15:
                    // 俄语词汇（考研）
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_Russian_vocabulary_KaoYan_SELECT"
                            : "ACTION_Russian_vocabulary_KaoYan_VIEW");
                    break;
                case 16:
                    // 英语专业四级词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_EN_PRO4_SELECT" : "ACTION_EN_PRO4_VIEW");
                    break;
                case 17:
                    // 英语专业八级词汇
                    intent = new Intent(MaterialsActivity.this, VocabularyViewActivity.class);
                    intent.setAction(selectMode ? "ACTION_EN_PRO8_SELECT" : "ACTION_EN_PRO8_VIEW");
                    break;
                default:
                    break;
            }
            // pendingPosition is set before launching, so when the child returns, the result
            // handler sees the code of that child.
            if (intent != null) {
                pendingPosition = action;
                launcher.launch(intent);
                // Sets the animations for the transition to the screen just started.
                overridePendingTransition(R.anim.no_anim_duration_200, R.anim.right_out_200);
            }
        } catch (Exception e) {
            // Any exception from building or launching the intent is logged and swallowed, so a
            // failed launch leaves this screen open with nothing started.
            Logger.error("MaterialsActivity", "doAction: e = " + e.toString(), e);
        }
    }


    public AdHandle adHandle;
    public BannerTimerView bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // A missing intent or action keeps selectMode false, so the screen opens in view mode.
        if (intent != null && intent.getAction() != null) {
            if ("ACTION_SELECT".equals(intent.getAction())) {
                selectMode = true;
            }
        }

        binding = ActivityMaterialsBinding.inflate(getLayoutInflater());

        binding.imageView.setOnClickListener(this::onBackClicked);

        recyclerView = binding.recyclerView;

        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ShortcutAdapter adapter = new ShortcutAdapter();
        recyclerView.setAdapter(adapter);

        // In select mode, a confirmed selection is passed back to the caller
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult activityResult) {
                        // Non-OK results, and every result in view mode, are ignored and the
                        // screen stays open. Example: in select mode, a child opened from code 10
                        // that returns RESULT_OK makes this screen return RESULT_OK with
                        // "EXTRA_SELECTED" = 10 and close.
                        if (activityResult.getResultCode() == RESULT_OK && selectMode) {
                            Intent result = new Intent();
                            result.setAction("ACTION_SELECT");
                            result.putExtra("EXTRA_SELECTED", pendingPosition);
                            setResult(RESULT_OK, result);
                            closeWithAnimation();
                        }
                    }
                });

        bannerView = binding.bannerTimerView;
        // The returned handle is kept together with bannerView so onDestroy can release the ad.
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");

        // The content view is set last, after the listeners, adapter, launcher and banner are in
        // place.
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner with the handle and view saved in onCreate.
        BannerAdHelper.release(adHandle, bannerView);
    }
}
