/*
 * Shows one bundled vocabulary, picked by the launching Intent's action, as a three-column grid of
 * letter tiles. Tapping a tile reads that letter's words from asset files on a background thread
 * and lists them, with a side list of 50-word jump blocks. VocabularyReader reads an index file of
 * letter|start|end lines once, and reopens a data file of word|pronunciation|part of
 * speech|translation lines for each letter. In SELECT actions each row gets a checkbox tied to the
 * static selectedItems list, which outlives the activity; closing sorts it and sets RESULT_OK so
 * the caller can read it through getSelectedItems. The grid, word list and block list are swapped
 * by visibility, and back leaves the word list before it closes the screen.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityVocabularyViewerBinding;
import com.selnoza.supermemory.databinding.VocabularyBlockIndexHolderBinding;
import com.selnoza.supermemory.databinding.VocabularyIndexHolderBinding;
import com.selnoza.supermemory.databinding.VocabularyItemHolderBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.YesNoPopup;

import ads.AdHandle;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import config.AppConfig;
import app.widget.ThrottledClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VocabularyViewActivity extends BaseActivity {

    public ActivityVocabularyViewerBinding binding;
    /**
     * Letter-tile grid, bound to translationsRecyclerView; it is shown whenever no letter's word
     * list is open.
     */
    public RecyclerView detailRecyclerView;
    public ImageView backImage;

    /**
     * Word list of the open letter, swapped with the grid by visibility in refreshWordList,
     * handleIndexClick and showIndexView.
     */
    public RecyclerView exampleRecyclerView;
    public IndexAdapter indexAdapter;
    /**
     * Kept as a field because scrollToBlock calls scrollToPositionWithOffset on it to jump to a
     * block.
     */
    public LinearLayoutManager layoutManager;
    public WordAdapter wordAdapter;
    public TextView countText;
    public BlockAdapter blockAdapter;
    /**
     * Side list of jump blocks; it is GONE until backImage toggles it, and showIndexView hides it
     * again.
     */
    public RecyclerView wordRecyclerView;

    public BannerTimerView bannerTimerView;
    public AdHandle bannerAd;

    /**
     * The launching Intent's action. It picks the asset pair and title in initIndex, and for the
     * listed SELECT actions it turns on checkboxes through isSelectMode.
     */
    public String action;
    public VocabularyReader vocabularyReader;
    /**
     * Filled by readIndex on a background thread; the grid is told of the change only afterwards,
     * on the UI thread, in onIndexLoaded.
     */
    public List<IndexItem> indexItems = new ArrayList<>();
    /**
     * Replaced as a whole on the UI thread each time a letter loads; WordAdapter, rebuildBlocks
     * and getPosition all read the current list.
     */
    public List<WordItem> wordItems = new ArrayList<>();
    public List<BlockIndexItem> blockItems = new ArrayList<>();
    /**
     * Static so the picks survive finish() and the caller can read them after RESULT_OK.
     * Membership uses WordItem.equals, so a word re-read from the data file still matches its
     * earlier pick.
     */
    public static List<WordItem> selectedItems = new ArrayList<>();

    public static List<WordItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Lets VipPromptListener close the viewer through sortAndFinish, which is private.
     */
    public static void closeActivity(VocabularyViewActivity activity) {
        activity.sortAndFinish();
    }

    /**
     * Builds the three lists and the banner; the index itself is read from onCreateContinue.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("VocabularyViewActivity", "onCreate: expecting non-null intent");
            finish();
        } else {
            action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger.error("VocabularyViewActivity", "onCreate: expecting non-null action");
                finish();
            }
        }

        // Drops picks left by an earlier viewer, so the list the caller reads holds only this
        // session's words.
        selectedItems.clear();

        // ============== on create view
        binding = ActivityVocabularyViewerBinding.inflate(getLayoutInflater());
        countText = binding.headerText;
        backImage = binding.backImage;
        // backImage stays hidden until a letter is open and then toggles the block list;
        // playAudioImage is wired as the back button.
        backImage.setVisibility(View.INVISIBLE);
        backImage.setOnClickListener(this::onToggleClick);
        binding.playAudioImage.setOnClickListener(this::onBackClick);

        // ============== on create block list
        wordRecyclerView = binding.dictionaryRecyclerView;
        wordRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        blockAdapter = new BlockAdapter();
        wordRecyclerView.setAdapter(blockAdapter);
        // Hidden at start; only toggleBlockList shows it, and only while a word list is showing.
        wordRecyclerView.setVisibility(View.GONE);

        // ============== on create index grid
        detailRecyclerView = binding.translationsRecyclerView;
        detailRecyclerView.setVisibility(View.VISIBLE);
        // Three letter tiles per row, laid out vertically.
        detailRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        indexAdapter = new IndexAdapter();
        detailRecyclerView.setAdapter(indexAdapter);

        // ============== on create word list
        exampleRecyclerView = binding.recyclerView;
        // Starts hidden; refreshWordList or a repeat tap on the open letter shows it.
        exampleRecyclerView.setVisibility(View.INVISIBLE);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        exampleRecyclerView.setLayoutManager(layoutManager);
        wordAdapter = new WordAdapter();
        exampleRecyclerView.setAdapter(wordAdapter);

        exampleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only when scrolling stops does the first fully visible word pick the highlighted
                // block. For example, position 123 gives block 123 / 50 = 2. If no row is fully
                // visible the position is -1, and -1 / 50 is 0 in Java, so block 0 is chosen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    blockAdapter.updateSelectedBlock(position);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        setContentView(binding.getRoot());

        bannerTimerView = binding.bannerView;
        // The banner needs the root view and bannerView from the binding; the returned handle is
        // kept so onDestroy can release it.
        bannerAd = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerTimerView, "YOUR_BANNER_AD_ID");
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Reading the index is file I/O, so it runs on BackgroundExecutor instead of the UI
        // thread.
        BackgroundExecutor.getInstance().execute(this::initIndexAsync);
    }

    /**
     * Runs on the background thread; the result goes to the UI thread because onIndexLoaded
     * touches the adapter.
     */
    private void initIndexAsync() {
        boolean result = initIndex();
        runOnUiThread(() -> onIndexLoaded(result));
    }

    /**
     * On success the grid shows the tiles readIndex added. An unknown action, a missing asset or a
     * malformed index line all end in finish().
     */
    public final void onIndexLoaded(boolean result) {
        if (result)
            indexAdapter.notifyDataSetChanged();
        else
            finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initIndex never ran or fell into its default case, so there are no streams to
        // close.
        if (vocabularyReader != null) {
            vocabularyReader.close();
        }
        BannerAdHelper.release(bannerAd, bannerTimerView);
    }

    /**
     * Back from a word list returns to the grid; back from the grid closes the screen through
     * sortAndFinish.
     */
    @Override
    public void onNewBackPressed() {
        showIndexView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // post runs the check after onResume returns, from the root view's queue. Because it runs
        // on every resume, the popup can appear again after the user comes back from another
        // screen.
        binding.getRoot().post(this::showVipPromptIfNeeded);
    }

    ///////////////////////////////////////////////
    public boolean isSelectMode() {
        // Thirteen SELECT actions show checkboxes and return a sorted selection; their _VIEW twins
        // only browse.
        switch (action) {
            case "ACTION_TOEFL_SELECT":
            case "ACTION_CET6_SELECT":
            case "ACTION_IELTS_SELECT":
            case "ACTION_MASTER_SELECT":
            case "ACTION_CET4_SELECT":
            case "ACTION_EN_PRO8_SELECT":
            case "ACTION_EN_PRO4_SELECT":
            case "ACTION_JapN1_SELECT":
            case "ACTION_JapN2_SELECT":
            case "ACTION_JapN3_4_SELECT":
            case "ACTION_HIGH_SCHOOL_EN_VOCABULARY_SELECT":
            case "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_SELECT":
            case "ACTION_Russian_vocabulary_KaoYan_SELECT":
                return true;
        }
        return false;
    }

    public final boolean initIndex() {
        boolean result = false;
        String msg = "";

        // Each vocabulary has a SELECT and a VIEW action that open the same .ind/.dat asset pair
        // and title; only isSelectMode tells them apart.
        switch (action) {
            case "ACTION_TOEFL_SELECT":
            case "ACTION_TOEFL_VIEW":
                vocabularyReader = new VocabularyReader("toefl_vocabulary.ind", "toefl_vocabulary.dat");
                msg = getResources().getString(R.string.toefl);
                result = true;
                break;
            case "ACTION_CET6_SELECT":
            case "ACTION_CET6_VIEW":
                vocabularyReader = new VocabularyReader("cet6_vocabulary.ind", "cet6_vocabulary.dat");
                msg = getResources().getString(R.string.cet6);
                result = true;
                break;
            case "ACTION_IELTS_SELECT":
            case "ACTION_IELTS_VIEW":
                vocabularyReader = new VocabularyReader("ielts_vocabulary.ind", "ielts_vocabulary.dat");
                msg = getResources().getString(R.string.ielts);
                result = true;
                break;
            case "ACTION_MASTER_SELECT":
            case "ACTION_MASTER_VIEW":
                vocabularyReader = new VocabularyReader("master_vocabulary.ind", "master_vocabulary.dat");
                msg = getResources().getString(R.string.master);
                result = true;
                break;
            case "ACTION_CET4_SELECT":
            case "ACTION_CET4_VIEW":
                vocabularyReader = new VocabularyReader("cet4_vocabulary.ind", "cet4_vocabulary.dat");
                msg = getResources().getString(R.string.cet4);
                result = true;
                break;
            case "ACTION_EN_PRO8_SELECT":
            case "ACTION_EN_PRO8_VIEW":
                vocabularyReader = new VocabularyReader("en_pro8_vocabulary.ind", "en_pro8_vocabulary.dat");
                msg = getResources().getString(R.string.english_pro8);
                result = true;
                break;
                case "ACTION_EN_PRO4_SELECT":
            case "ACTION_EN_PRO4_VIEW":
                vocabularyReader = new VocabularyReader("en_pro4_vocabulary.ind", "en_pro4_vocabulary.dat");
                msg = getResources().getString(R.string.english_pro4);
                result = true;
                break;
            case "ACTION_JapN1_SELECT":
            case "ACTION_JapN1_VIEW":
                vocabularyReader = new VocabularyReader("jap_n1_vocabulary.ind", "jap_n1_vocabulary.dat");
                msg = getResources().getString(R.string.jlptN1);
                result = true;
                break;
                case "ACTION_JapN2_SELECT":
            case "ACTION_JapN2_VIEW":
                vocabularyReader = new VocabularyReader("jap_n2_vocabulary.ind", "jap_n2_vocabulary.dat");
                msg = getResources().getString(R.string.jlptN2);
                result = true;
                break;
            case "ACTION_JapN3_4_SELECT":
            case "ACTION_JapN3_4_VIEW":
                vocabularyReader = new VocabularyReader("jap_n3_4_vocabulary.ind", "jap_n3_4_vocabulary.dat");
                msg = getResources().getString(R.string.jlptN3_4);
                result = true;
                break;
            case "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_SELECT":
            case "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_VIEW":
                vocabularyReader = new VocabularyReader("middle_vocabulary.ind", "middle_vocabulary.dat");
                msg = getResources().getString(R.string.middle_school_sys_vocabulary);
                result = true;
                break;
            case "ACTION_HIGH_SCHOOL_EN_VOCABULARY_SELECT":
            case "ACTION_HIGH_SCHOOL_EN_VOCABULARY_VIEW":
                vocabularyReader = new VocabularyReader("high_school_vocabulary.ind", "high_school_vocabulary.dat");
                msg = getResources().getString(R.string.high_school_sys_vocabulary);
                result = true;
                break;
                case "ACTION_Russian_vocabulary_KaoYan_SELECT":
            case "ACTION_Russian_vocabulary_KaoYan_VIEW":
                vocabularyReader = new VocabularyReader("russian_vocabulary_kaoyan.ind", "russian_vocabulary_kaoyan.dat");
                msg = getResources().getString(R.string.kaoyan_russian_vocabulary);
                result = true;
                break;
            // An unknown action leaves result false and no reader, so onIndexLoaded finishes the
            // activity.
            default:
                Logger.error("VocabularyViewActivity", "initIndex: unknown action = " + action);
                break;
        }
        String finalMsg = msg;
        // initIndex runs off the UI thread, so the title is posted there; finalMsg exists because
        // the lambda needs an effectively final copy of msg.
        runOnUiThread(() -> showTitle(finalMsg));

        if (result) {
            // readIndex is reached only if the index file opened; it appends to indexItems, so
            // calling this twice would duplicate the grid.
            result = vocabularyReader.openIndex();
        }
        if (result) {
            result = vocabularyReader.readIndex();
        }
        return result;
    }

    public final void showTitle(String msg) {
        countText.setText(msg);
    }

    public final void showIndexView() {
        // A visible word list means a letter is open. In that case it hides the list and blocks,
        // shows the grid and refreshes the badge of the letter just left. Otherwise the grid is
        // showing, and the screen closes.
        if (exampleRecyclerView.getVisibility() == View.VISIBLE) {
            exampleRecyclerView.setVisibility(View.INVISIBLE);
            backImage.setVisibility(View.INVISIBLE);
            wordRecyclerView.setVisibility(View.GONE);
            detailRecyclerView.setVisibility(View.VISIBLE);
            updateIndexCount(wordAdapter.getIndex());
        } else {
            sortAndFinish();
        }
    }

    /**
     * Counts selected words that start with this tile's letter, ignoring case. A
     * count of zero leaves the old badge in place, so unchecking every word does not clear it. An
     * empty word throws.
     */
    public final void updateIndexCount(IndexItem indexItem) {
        // indexOf compares by reference because IndexItem does not override equals; a tile that is
        // not in indexItems, or null, gives -1 and is skipped.
        int position = indexItems.indexOf(indexItem);

        if (position >= 0) {
            int count = 0;
            for (WordItem item : selectedItems) {
                // For example, tile letter "a" with picks "Apple", "able" and "bake" gives a count
                // of 2.
                if (indexItem.letter.equalsIgnoreCase("" + item.word.charAt(0))) {
                    count ++;
                }
            }

            if (count > 0) {
                IndexItem.setMatchCount(indexItem, count);
                indexAdapter.notifyItemChanged(position);
            }
        }
    }

    public final void loadWords(IndexItem indexItem) {
        // Runs on a background thread; wordItems is replaced on the UI thread just before
        // refreshWordList runs.
        List<WordItem> items = vocabularyReader.readWords(indexItem.getStart(), indexItem.getCount());
        runOnUiThread(() -> {
            wordItems = items;
            refreshWordList();
        });
    }

    /**
     * Swaps the grid for the word list, redraws the words and rebuilds the blocks, which moves the
     * highlight back to block 0.
     */
    public final void refreshWordList() {
        detailRecyclerView.setVisibility(View.INVISIBLE);
        exampleRecyclerView.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);

        wordAdapter.notifyDataSetChanged();
        blockAdapter.rebuildBlocks();
    }

    private void onToggleClick(View view) {
        toggleBlockList();
    }
    /**
     * Switches between VISIBLE and GONE, so a hidden block list takes no space.
     */
    public final void toggleBlockList() {
        if (wordRecyclerView.getVisibility() == View.VISIBLE) {
            wordRecyclerView.setVisibility(View.GONE);
        } else {
            wordRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void onBackClick(View view) {
        showIndexView();
    }
    /**
     * The sort uses String.compareTo, which is case-sensitive, so "Zebra" sorts before "apple".
     * The caller gets no data Intent, only RESULT_OK, and reads the list through getSelectedItems.
     * In view mode no result is set, so the caller sees Activity's default RESULT_CANCELED.
     */
    private void sortAndFinish()  {
        if (isSelectMode()) {
            Collections.sort(selectedItems, new Comparator<WordItem>() {
                @Override
                public int compare(WordItem item1, WordItem item2) {
                    return item1.word.compareTo(item2.word);
                }
            });
            setResult(RESULT_OK);
        }
        finish();
        // Called right after finish so that the closing transition uses these slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * One data-file line: word, pronunciation, part of speech and translation, in that order.
     */
    public static class WordItem {
        public String word;
        public String pronunciation;
        public String partOfSpeech;
        public String translation;
        public WordItem(String word, String pronunciation, String partOfSpeech, String translation) {
            this.word = word;
            this.pronunciation = pronunciation;
            this.partOfSpeech = partOfSpeech;
            this.translation = translation;
        }

        /**
         * Joins the fields with two non-breaking spaces each, bolds the pronunciation and ends
         * with an HTML line break.
         */
        public String toHtml() {
            return word + "&nbsp;&nbsp;<b>" + pronunciation + "</b>&nbsp;&nbsp;" + partOfSpeech + "&nbsp;&nbsp;" + translation + "<br/>";
        }

        /**
         * Value equality over all four fields, null-safe through TextUtils.equals. It lets
         * selectedItems.contains and remove match a word re-read as a new object.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof WordItem)) return false;
            WordItem other = (WordItem) o;
            return TextUtils.equals(word, other.word) && TextUtils.equals(pronunciation, other.pronunciation)
                    && TextUtils.equals(partOfSpeech, other.partOfSpeech) && TextUtils.equals(translation, other.translation);
        }

        /**
         * Hashes only word, which stays consistent with equals because equal items always share
         * the same word.
         */
        @Override
        public int hashCode() {
            return word != null ? word.hashCode() : 0;
        }
    }

    /**
     * One index line, letter|start|end, where start and end are 1-based, inclusive line numbers in
     * the data file. It is an inner class because getDescription reads the activity's resources.
     */
    public class IndexItem {
        public String letter;
        public String startText;
        public String endText;
        public int startNumber = 0;
        public int count = 0;
        public String description;
        /**
         * Selection badge: how many picked words start with this letter; 0 hides the badge.
         */
        public int cacheFlag = 0;

        public IndexItem(String letter, String startText, String endText) {
            this.letter = letter;
            this.startText = startText;
            this.endText = endText;
        }

        /**
         * Parses startText lazily, with 0 meaning not parsed yet. A parse failure therefore
         * returns 0 and is retried on the next call.
         */
        public int getStart() {
            if (startNumber == 0) {
                try {
                    startNumber = Integer.parseInt(startText);
                } catch (Exception e) {
                    Logger.exception("VocabularyViewActivity", "IndexItem:getStart() failed", e);
                }
            }
            return startNumber;
        }

        public String getDescription() {
            if (TextUtils.isEmpty(description)) {
                try {
                    // Uses the same inclusive count as getCount; for example, start 1 and end 342
                    // put 342 into the total_words_a format. On a parse failure description stays
                    // empty and is retried next time.
                    description = String.format(getResources().getString(R.string.total_words_a), Integer.parseInt(endText) - Integer.parseInt(startText) + 1);
                } catch (Exception e) {
                    Logger.exception("VocabularyViewActivity", "IndexItem:getDescription() failed", e);
                }
            }
            return description;
        }

        /**
         * Inclusive range, end - start + 1, so 101 and 150 give 50. On a parse failure it stays 0,
         * and readWords then returns an empty list.
         */
        public int getCount() {
            if (count == 0) {
                try {
                    count = Integer.parseInt(endText) - Integer.parseInt(startText) + 1;
                } catch (Exception e) {
                    Logger.exception("VocabularyViewActivity", "IndexItem:getCount() failed", e);
                }
            }
            return count;
        }

        /**
         * Static accessors for cacheFlag; setMatchCount returns the value it stored.
         */
        public static int getMatchCount(IndexItem indexItem) {
            return indexItem.cacheFlag;
        }

        public static int setMatchCount(IndexItem indexItem, int count) {
            indexItem.cacheFlag = count;
            return count;
        }
    }


    /**
     * Binds wordItems and remembers the tile they came from, so a second tap on the same letter
     * reuses the loaded list.
     */
    public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordHolder> {
        public IndexItem index;

        /**
         * True for the same object or for any tile with the same letter; false before the first
         * letter is chosen.
         */
        public boolean isIndexSelected(IndexItem item) {
            if (index == null) {
                return false;
            }
            return (index == item || index.letter.equals(item.letter));
        }

        public void setIndex(IndexItem index) {
            this.index = index;
        }

        public IndexItem getIndex() {
            return index;
        }

        @Override
        public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            VocabularyItemHolderBinding binding = VocabularyItemHolderBinding.inflate(inflater, parent, false);
            return new WordHolder(binding);
        }

        @Override
        public void onBindViewHolder(WordHolder holder, int position) {
            WordHolder viewHolder = (WordHolder) holder;
            bindHolder(viewHolder, position);
        }
        /**
         * The views are named apart from their contents: translationView shows the part of speech
         * and exampleView the translation.
         */
        public void bindHolder(WordHolder holder, int position) {
            WordItem item = wordItems.get(position);
            holder.wordView.setText(item.word);
            holder.phoneticView.setText(item.pronunciation);
            holder.translationView.setText(item.partOfSpeech);
            holder.exampleView.setText(item.translation);

            // The tick is set from selectedItems on every bind, so a recycled row never keeps the
            // previous word's state.
            if (isSelectMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);

                if (getSelectedItems().contains(item)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                // In view mode GONE takes the checkbox out of the row layout entirely.
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return wordItems.size();
        }

        public class WordHolder extends RecyclerView.ViewHolder {
            public ViewGroup root;
            public TextView wordView;
            public TextView phoneticView;
            public TextView translationView;
            public TextView exampleView;
            public AppCompatCheckBox checkBox;

            public WordHolder(VocabularyItemHolderBinding binding) {
                super(binding.getRoot());
                root = binding.getRoot();
                root.setOnClickListener(this::onItemClick);

                wordView = binding.secondText;
                phoneticView = binding.fourthText;
                translationView = binding.thirdText;
                exampleView = binding.firstText;
                checkBox = binding.checkBox;
                // Adds or removes this row's word in the shared selectedItems. The contains checks
                // keep duplicates out and make repeated calls with the same state harmless.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // getLayoutPosition looks up the row's word at the moment the box changes.
                        WordItem item = wordItems.get(getLayoutPosition());
                        if (isChecked) {
                            if (!getSelectedItems().contains(item)) {
                                getSelectedItems().add(item);
                            }
                        } else  { // checked == false
                            if (getSelectedItems().contains(item)) {
                                getSelectedItems().remove(item);
                            }
                        }
                    }});
            }

            /**
             * In select mode a tap anywhere on the row clicks the checkbox, which toggles it and
             * fires the listener above; in view mode the tap does nothing.
             */
            private void onItemClick(View view) {
                if (isSelectMode()) {
                    checkBox.performClick();
                }
            }
        }
    }
    /**
     * Shows one label per 50 words of the open letter and highlights the block that holds the top
     * visible word; tapping a label scrolls the word list to that block.
     */
    public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockHolder> {

        public int selectedPosition = 0;
        public int selectedTextColor = 0;
        public int normalTextColor = 0;
        public int primaryTextColor = 0;
        public int noneColor = 0;
        public BlockAdapter() {
            normalTextColor = Utilities.getThemeColor(VocabularyViewActivity.this, R.attr.colorSecondary);
            selectedTextColor = Utilities.getThemeColor(VocabularyViewActivity.this, R.attr.colorTertiary);
            noneColor = Color.WHITE;
            primaryTextColor = Utilities.getThemeColor(VocabularyViewActivity.this, com.google.android.material.R.attr.colorOnPrimary);
        }

        /**
         * Takes a word position, not a block index, and converts it. It rebinds the old and new
         * rows so their alpha updates, and scrolls the block list to keep the highlight in view.
         * Nothing happens while the word stays in the same block.
         */
        public void updateSelectedBlock(int position) {
            position /= WORD_BLOCK_SIZE;
            if (position != selectedPosition) {
                int previous = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
                wordRecyclerView.smoothScrollToPosition(selectedPosition);
            }
        }

        /**
         * Makes one block per 50 words, labelled with its first word, and stores that word's
         * 0-based position in cachedStart. For example, 120 words give blocks at 0, 50 and 100; an
         * empty wordItems gives no blocks.
         */
        public void rebuildBlocks() {
            blockItems.clear();
            for (int i = 0; i < wordItems.size(); i += WORD_BLOCK_SIZE) {
                BlockIndexItem block = new BlockIndexItem(wordItems.get(i).word);
                block.cachedStart = i;
                blockItems.add(block);
            }
            selectedPosition = 0;
            notifyDataSetChanged();
        }

        public void scrollToBlock(int position) {
            // rebuildBlocks stores each block's first word position, which getPosition reads.
            int wordPosition = blockItems.get(position).getPosition();
            // An offset of 0 puts the block's first word at the top edge, so block 2 shows word
            // 100 first.
            layoutManager.scrollToPositionWithOffset(wordPosition, 0);
        }

        @Override
        public BlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            VocabularyBlockIndexHolderBinding binding = VocabularyBlockIndexHolderBinding.inflate(inflater, parent, false);
            return new BlockHolder(binding);
        }

        @Override
        public void onBindViewHolder(BlockHolder holder, int position) {
            BlockHolder viewHolder = (BlockHolder) holder;
            bindHolder(viewHolder, position);
        }
        /**
         * Only alpha marks the highlight: 1.0 for the selected block and 0.6 for the rest.
         */
        public void bindHolder(BlockHolder holder, int position) {
            BlockIndexItem item = blockItems.get(position);
            holder.label.setText(item.startText);
            if (position == selectedPosition) {
                holder.label.setAlpha(1.0f);
                holder.highlight.setAlpha(1.0f);
            } else {
                holder.label.setAlpha(0.6f);
                holder.highlight.setAlpha(0.6f);
            }
        }

        @Override
        public int getItemCount() {
            return blockItems.size();
        }


        public class BlockHolder extends RecyclerView.ViewHolder {
            public ViewGroup root;
            public TextView label;
            public View highlight;

            public BlockHolder(VocabularyBlockIndexHolderBinding binding) {
                super(binding.getRoot());
                root = binding.getRoot();
                root.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Both the old and the tapped rows are rebound, so only the tapped one
                        // stays at full alpha before the word list jumps.
                        int position = selectedPosition;
                        selectedPosition = getLayoutPosition();
                        notifyItemChanged(position);
                        notifyItemChanged(selectedPosition);
                        scrollToBlock(selectedPosition);
                    }});
                // The label shows the block's first word; the separator is dimmed with it.
                label = binding.indexText;
                highlight = binding.separator;
            }
        }
    }

    /**
     * Binds the letter tiles from indexItems: the letter as title, the word-count text as
     * description, and a badge with the number of picked words.
     */
    public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.IndexHolder> {

        @Override
        public IndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            VocabularyIndexHolderBinding binding = VocabularyIndexHolderBinding.inflate(inflater, parent, false);
            return new IndexHolder(binding);
        }

        public void bindHolder(IndexHolder holder, int position) {
            IndexItem item = indexItems.get(position);
            holder.titleView.setText(item.letter);
            holder.descriptionView.setText(item.getDescription());
            // The badge is INVISIBLE rather than GONE, so a tile keeps its layout whether or not
            // it has picks.
            if (IndexItem.getMatchCount(item) > 0) {
                holder.countBadge.setVisibility(View.VISIBLE);
                holder.countBadge.setText("" + IndexItem.getMatchCount(item));
            } else {
                holder.countBadge.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return indexItems.size();
        }

        @Override
        public void onBindViewHolder(IndexHolder holder, int position) {
            IndexHolder viewHolder = (IndexHolder) holder;
            bindHolder(viewHolder, position);
        }

        public class IndexHolder extends RecyclerView.ViewHolder {
            public ViewGroup root;
            public TextView titleView;
            public TextView descriptionView;
            public TextView countBadge;

            public IndexHolder(VocabularyIndexHolderBinding binding) {
                super(binding.getRoot());
                root = binding.getRoot();
                root.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // The position is read at click time, so the tile found matches what is on
                        // screen.
                        int position = getLayoutPosition();
                        IndexItem item = indexItems.get(position);
                        handleIndexClick(item);
                    }
                });
                titleView = binding.secondText;
                descriptionView = binding.firstText;
                countBadge = binding.thirdText;
            }
        }
    }
    /**
     * For the same letter again it only swaps the grid for the loaded list. For a new letter it
     * sets the adapter's index at once and reads the words in the background; the grid stays until
     * refreshWordList runs.
     */
    public final void handleIndexClick(IndexItem indexItem) {
        if (wordAdapter.isIndexSelected(indexItem)) {
            detailRecyclerView.setVisibility(View.INVISIBLE);
            exampleRecyclerView.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
        } else {
            wordAdapter.setIndex(indexItem);
            BackgroundExecutor.getInstance().execute(() -> loadWords(indexItem));
        }
    }

    /**
     * Reads two UTF-8 asset files. The index is read once, line by line, into indexItems. The data
     * file is reopened for each readWords call because its BufferedReader only reads forward.
     */
    public class VocabularyReader {
        public InputStream indexStream;
        public InputStreamReader indexReader;
        public BufferedReader indexBuffer;

        public InputStream dataStream;
        public InputStreamReader dataReader;
        public BufferedReader dataBuffer;

        public String indexFileName;
        public String dataFileName;

        public VocabularyReader(String indexName, String dataName) {
            indexFileName = indexName;
            dataFileName = dataName;
        }

        public void close() {
            closeIndexStreams();
            closeDataStreams();
        }

        /**
         * Skips streams that were never opened and swallows close errors, so close() also works
         * after a failed or partial open and from onDestroy.
         */
        public void closeIndexStreams() {
            try {
                if (indexStream != null) {
                    indexStream.close();
                }
                if (indexReader != null) {
                    indexReader.close();
                }
                if (indexBuffer != null) {
                    indexBuffer.close();
                }
            } catch (Exception e) {
            }
        }

        public void closeDataStreams() {
            try {
                if (dataStream != null) {
                    dataStream.close();
                }
                if (dataReader != null) {
                    dataReader.close();
                }
                if (dataBuffer != null) {
                    dataBuffer.close();
                }
            } catch (Exception e) {
            }
        }

        // opens the index file and then the data file; the data file's result is not checked
        public boolean openIndex() {
            // Returns true as soon as the index stream opens; if the data file fails, openData
            // closes every stream and the index stream is left closed.
            boolean result = false;

            AssetManager assetManager = getResources().getAssets();
            try {
                indexStream = assetManager.open(indexFileName);
                indexReader = new InputStreamReader(indexStream, "UTF-8");
                indexBuffer = new BufferedReader(indexReader);
                openData();
                result = true;
            } catch (Exception e) {
                Logger.exception("VocabularyViewActivity", "VocabularyReader:open failed", e);
            }
            if (!result) {
                close();
            }
            return result;
        }

        /**
         * On failure it calls close(), which also shuts the index streams. By the time readWords
         * calls it, readIndex has already finished, so the grid is not affected.
         */
        public boolean openData() {
            boolean result = false;

            AssetManager assetManager = getResources().getAssets();
            try {
                dataStream = assetManager.open(dataFileName);
                dataReader = new InputStreamReader(dataStream, "UTF-8");
                dataBuffer = new BufferedReader(dataReader);
                result = true;
            } catch (Exception e) {
                Logger.exception("VocabularyViewActivity", "VocabularyReader:openData() failed", e);
            }
            if (!result) {
                close();
            }
            return result;
        }


        public boolean readIndex() {
            boolean result = false;
            try {
                String line;
                while ((line = indexBuffer.readLine()) != null) {
                    String[] fields = line.split("\\|");
                    // split drops trailing empty strings, so a line ending in '|' has too few
                    // fields and is rejected.
                    if (fields.length != 3) {
                        Logger.error("VocabularyViewActivity", "VocabularyReader:readIndex() expecting fields count = 3");
                        break;
                    } else {
                        // Tiles are added as lines are read, so tiles from before a malformed line
                        // stay in indexItems even though the load fails.
                        indexItems.add(new IndexItem(fields[0], fields[1], fields[2]));
                    }
                }
                // True only when every line was valid up to end of file; an empty index file gives
                // true and an empty grid.
                result = (line == null); // EOF
            } catch (Exception e) {
                Logger.exception("VocabularyViewActivity", "VocabularyReader:readIndex() failed", e);
            }
            return result;
        }

        /**
         * Returns the words on data lines start to start + count - 1, counting lines from 1.
         */
        public List<WordItem> readWords(int start, int count) {
            List<WordItem> result = new ArrayList<>();
            if (count <= 0) {
                return result;
            }

            // reopen the data file so reading starts from its first line
            closeDataStreams();
            if (!openData()) {
                return result;
            }

            try {
                int i = 0;
                while (i < start - 1) { // start counts from 1
                    dataBuffer.readLine();
                    i++;
                }

                i = 0;
                // A malformed line is logged and skipped but still counted, so the result can hold
                // fewer than count words; running out of lines stops early.
                while (i < count) {
                    String line = dataBuffer.readLine();
                    if (line == null) {
                        Logger.error("VocabularyViewActivity", "VocabularyReader:readWords() read words less than count");
                        break;
                    }
                    String[] fields = line.split("\\|");
                    if (fields.length != 4) {
                        Logger.error("VocabularyViewActivity", "VocabularyReader:readWords() expecting fields count = 4 => word index = " + (start + i));
                    } else {
                        result.add(new WordItem(fields[0], fields[1], fields[2], fields[3]));
                    }
                    i++;
                }
            } catch (Exception e) {
                Logger.exception("VocabularyViewActivity", "VocabularyReader:readWords() failed", e);
            }
            return result;
        }
    }

    /**
     * Words per jump block: block k covers word positions 50k to 50k + 49. It is used both to
     * build blocks and to map a scroll position to a block.
     */
    private static final int WORD_BLOCK_SIZE = 50;

    /**
     * One jump block: its label, the block's first word, and that word's 0-based position in
     * wordItems.
     */
    public class BlockIndexItem {
        public String startText;
        public int cachedStart = -1;

        public BlockIndexItem(String start) {
            startText = start;
        }

        /**
         * rebuildBlocks sets cachedStart to a position of 0 or more, so this returns it without
         * parsing; -1 marks a value not yet set.
         */
        public int getStart() {
            if (cachedStart < 0) {
                try {
                    cachedStart = Integer.parseInt(startText);
                } catch (Exception e) {
                    cachedStart = 0;
                    Logger.exception("VocabularyViewActivity", "BlockIndexItem:getStart() failed", e);
                }
            }
            return cachedStart;
        }

        // offset of this block's first word relative to the first block
        public int getPosition() {
            // The first block starts at 0, so the result equals this block's word position, such
            // as 100 for the third block.
            int index = blockItems.get(0).getStart();
            index = getStart() - index;
            return index >= 0 || index < wordItems.size() ? index : 0;
        }
    }

    /**
     * Shows the prompt only when AppConfig.isMembershipValid() is true and more than 72 hours,
     * 259,200,000 ms, have passed since the install time; VipPromptListener handles both buttons.
     */
    public final void showVipPromptIfNeeded() {
        if (AppConfig.isMembershipValid() && Utilities.currentTimeMillis() - AppConfig.getInstallTime() > 72L * 3600 * 1000) {
            YesNoPopup.showSimple(binding.getRoot(),
                    getResources().getString(R.string.important_notice),
                    Utilities.toSpanned(getResources().getString(R.string.make_vip_content)),
                    getResources().getString(R.string.buy_member),
                    getResources().getString(R.string.continue_click),
                    new VipPromptListener(this));
        }
    }
}
