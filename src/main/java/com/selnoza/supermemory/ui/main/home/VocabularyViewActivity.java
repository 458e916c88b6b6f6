/*
 * Shows a vocabulary from an asset file pair picked by the intent action: first a grid of index
 * entries, then the words of one entry, with checkboxes in the select actions that feed a static
 * selection list. onCreate wires three lists and clears the selection; onCreateContinue parses the
 * index off the UI thread and notifies the grid once indexItems is complete. Tapping an entry
 * reads its line range in the background, swaps words on the UI thread and cuts it into 50-word
 * blocks for the side list. Back goes from words to the grid, then ends the activity, sorting the
 * selection when selecting.
 */
package com.selnoza.supermemory.ui.main.home;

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

import com.google.android.material.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.databinding.ActivityVocabularyViewerBinding;
import com.selnoza.supermemory.databinding.VocabularyBlockIndexHolderBinding;
import com.selnoza.supermemory.databinding.VocabularyIndexHolderBinding;
import com.selnoza.supermemory.databinding.VocabularyItemHolderBinding;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.BackgroundExecutor;
import util.AppUtils;
import app.util.Logger;

import session.AppSettings;
import session.ClickListener;

import ads.AdHandle;

public class VocabularyViewActivity extends BaseActivity {

    /**
     * Filled by readIndex on the background thread inside initIndex; the grid adapter is only told
     * about the items afterwards, from the UI-thread post in initIndexAsync.
     */
    private final List<IndexItem> indexItems = new ArrayList<>();
    /**
     * Static, so the selection belongs to the class rather than one screen; onCreate clears it,
     * and contains/remove on it rely on Word.equals comparing all four fields.
     */
    private final static List<Word> selectedWords = new ArrayList<>();
    private ActivityVocabularyViewerBinding binding;

    private RecyclerView indexList;
    private IndexAdapter indexAdapter;
    private RecyclerView wordList;
    private LinearLayoutManager wordLayoutManager;
    private WordAdapter wordAdapter;

    private RecyclerView blockList;
    private BlockAdapter blockAdapter;

    private ImageView toggleButton;

    private TextView titleView;

    /**
     * The intent action; it picks the asset pair and title in initIndex and decides select mode in
     * isSelectMode.
     */
    private String action;

    private BannerTimerView bannerView;
    private AdHandle adHandle;

    /**
     * Assigned on the background thread in initIndex and stays null for an unknown action, which
     * is why onDestroy checks it.
     */
    private VocabularyReader reader;
    /**
     * The words of the loaded index entry; loadWords swaps in a whole new list on the UI thread,
     * and both WordAdapter and BlockAdapter read it.
     */
    private List<Word> words = new ArrayList<>();

    /**
     * One entry per 50 words of words, rebuilt by rebuildBlocks after each load.
     */
    private List<BlockIndexItem> blocks = new ArrayList<>();

    /**
     * Returns the static list itself, so the checkbox listener's adds and removes and the sort in
     * finishSelection are what any caller sees.
     */
    public static List<Word> getSelectedWords() {
        return selectedWords;
    }

    /**
     * One 50-word block of words: startText is the block's first word text as set by
     * rebuildBlocks, and start is that word's position in words.
     */
    private class BlockIndexItem {
        String startText;
        private int start = -1;

        public BlockIndexItem(String text) {
            startText = text;
        }

        /**
         * Gives the block's offset from the first block; rebuildBlocks gives the first block start
         * 0, so for the block built at i = 150 the result is 150, the word list position to scroll
         * to.
         */
        public int getScrollPosition() {
            BlockIndexItem item0 = blocks.get(0);
            int index = getStart() - item0.getStart();
            if (index >= 0 || index < words.size()) {
                return index;
            } else {
                return 0;
            }
        }
        
        /**
         * start begins at -1 as a "not known" mark; rebuildBlocks sets it directly, and only
         * otherwise is startText parsed once and cached, with 0 cached after a parse failure.
         */
        private int getStart() {
            if (start >= 0) {
                return start;
            }

            try {
                start = Integer.parseInt(startText);
            } catch (Exception e) {
                start = 0;
                Logger.error("VocabularyViewActivity", "BlockIndexItem:getStart() failed", e);
            }

            return start;
        }
    }

    /**
     * Side list of block labels; selectedIndex is the highlighted row, changed both by tapping a
     * row and by the word list coming to rest.
     */
    private class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockViewHolder> {
        private int selectedIndex = 0;
        private int selectedTextColor = 0;
        private int normalTextColor = 0;
        private int unselectedColor = 0;
        private int primaryTextColor = 0;

        public BlockAdapter() {
            // Colors are resolved once from the theme when the adapter is built in onCreate.
            selectedTextColor = AppUtils.getAttrColor(VocabularyViewActivity.this, 2130968745);
            normalTextColor = AppUtils.getAttrColor(VocabularyViewActivity.this, 2130968875);
            unselectedColor = Color.WHITE;
            primaryTextColor = AppUtils.getAttrColor(VocabularyViewActivity.this, R.attr.colorOnPrimary);
        }

        @NonNull
        @Override
        public BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            VocabularyBlockIndexHolderBinding viewBinding = VocabularyBlockIndexHolderBinding.c(inflater, parent, false);
            BlockViewHolder vh = new BlockViewHolder(viewBinding);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull BlockViewHolder holder, int position) {
            bindBlockHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return blocks.size();
        }

        public class BlockViewHolder extends RecyclerView.ViewHolder {

            private TextView label;
            private View highlight;
            private ViewGroup root;

            public BlockViewHolder(VocabularyBlockIndexHolderBinding viewBinding) {
                super(viewBinding.getRoot());
                this.root = viewBinding.getRoot();
                this.root.setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The old index is kept so both rows rebind: the previously selected row
                        // dims and the tapped one brightens, then the word list jumps to that
                        // block.
                        int oldIndex = selectedIndex;
                        selectedIndex = getLayoutPosition();
                        notifyItemChanged(oldIndex);
                        notifyItemChanged(selectedIndex);
                        scrollToBlock(selectedIndex);
                    }
                });
                this.label = viewBinding.b;
                this.highlight = viewBinding.c;
            }
        }

        /**
         * Only opacity marks the selection: the selected row draws at 1.0, every other row at 0.6.
         */
        protected void bindBlockHolder(@NonNull BlockAdapter.BlockViewHolder holder, int position) {
            BlockIndexItem item = blocks.get(position);

            holder.label.setText(item.startText);
            if (position == selectedIndex) {
                holder.label.setAlpha(1.0f);
                holder.highlight.setAlpha(1.0f);
            } else {
                holder.label.setAlpha(0.6f);
                holder.highlight.setAlpha(0.6f);
            }
        }

        /**
         * Maps a word position to its block by integer division, e.g. word 137 gives 137 / 50 = 2,
         * the block of words 100 to 149. Nothing is rebound or scrolled when the block is already
         * selected. A position of -1 also yields 0, since Java division truncates toward zero.
         */
        public void updateSelectedBlock(int wordIndex) {
            int blockIndex = wordIndex / 50;
            if (blockIndex != selectedIndex) {
                int oldIndex = selectedIndex;
                selectedIndex = blockIndex;
                notifyItemChanged(oldIndex);
                notifyItemChanged(selectedIndex);
                blockList.smoothScrollToPosition(selectedIndex);
            }
        }

        /**
         * An offset of 0 puts the block's first word at the top edge of the word list.
         */
        public void scrollToBlock(int index) {
            BlockIndexItem item = blocks.get(index);
            int index2 = item.getScrollPosition();
            wordLayoutManager.scrollToPositionWithOffset(index2, 0);
        }

        /**
         * Cuts words into blocks every 50 positions, labelled with that word's text; 120 words
         * give blocks starting at 0, 50 and 100, and an empty list gives none. Selection returns
         * to 0 because the old block positions may not exist in the new list.
         */
        public void rebuildBlocks() {
            blocks.clear();
            int count = words.size();
            for (int i = 0; i < count; i += 50) {
                // start is set directly so BlockIndexItem.getStart never has to parse the word
                // text.
                BlockIndexItem item = new BlockIndexItem(words.get(i).word);
                item.start = i;
                blocks.add(item);
            }

            selectedIndex = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * One data line's four fields, filled by readWords in file order.
     */
    public static class Word {
        public Word(String word, String phonetic, String pos, String meaning) {
            this.word = word;
            this.phonetic = phonetic;
            this.pos = pos;
            this.meaning = meaning;
        }

        public String word;
        public String phonetic;
        public String pos;
        public String meaning;

        /**
         * Joins the fields with two non-breaking spaces each, puts the phonetic in bold and ends
         * with a line break; field text is inserted unescaped.
         */
        public String toHtml() {
            return word + "&nbsp;&nbsp;<b>" + phonetic + "</b>&nbsp;&nbsp;" + pos + "&nbsp;&nbsp;" + meaning + "<br/>";
        }

        /**
         * Compares all four fields with the null-tolerant TextUtils.equals, so a Word read again
         * from the same line matches the one already selected even though each load creates new
         * objects.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Word)) return false;
            Word other = (Word) o;
            return TextUtils.equals(word, other.word) && TextUtils.equals(phonetic, other.phonetic)
                    && TextUtils.equals(pos, other.pos) && TextUtils.equals(meaning, other.meaning);
        }

        /**
         * Uses only word, which stays consistent with equals because equal Words always have equal
         * word text.
         */
        @Override
        public int hashCode() {
            return word != null ? word.hashCode() : 0;
        }
    }

    /**
     * Renders words; selectedIndex is the index entry whose range is loaded or being loaded.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
        private IndexItem selectedIndex;

        public WordAdapter() {
        }

        @NonNull
        @Override
        public WordAdapter.WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            VocabularyItemHolderBinding viewBinding = VocabularyItemHolderBinding.c(inflater, parent, false);
            WordAdapter.WordViewHolder vh = new WordAdapter.WordViewHolder(viewBinding);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull WordAdapter.WordViewHolder holder, int position) {
            bindWordHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        /**
         * A null selection is never a match, so the first tap always loads; the same object or the
         * same letter counts as already loaded.
         */
        public boolean isSelectedIndex(IndexItem item) {
            if (selectedIndex == null) {
                return false;
            }

            if (selectedIndex == item) {
                return true;
            }

            if (selectedIndex.letter.equals(item.letter)) {
                return true;
            }

            return false;
        }

        public class WordViewHolder extends RecyclerView.ViewHolder {

            private TextView wordText;
            private TextView phoneticText;
            private TextView posText;
            private TextView meaningText;

            private AppCompatCheckBox checkBox;

            private ViewGroup root;

            public WordViewHolder(VocabularyItemHolderBinding viewBinding) {
                super(viewBinding.getRoot());
                this.root = viewBinding.getRoot();
                this.root.setOnClickListener(this::onRowClick);
                this.wordText = viewBinding.f;
                this.phoneticText = viewBinding.i;
                this.posText = viewBinding.g;
                this.meaningText = viewBinding.e;
                this.checkBox = viewBinding.h;

                // Fires both on user taps and on setChecked in bindWordHolder; in the bind case
                // the state already matches selectedWords, so the contains checks turn it into a
                // no-op and keep the list free of duplicates.
                this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // getLayoutPosition maps this holder back to its entry in the current
                        // words list.
                        Word word = words.get(getLayoutPosition());
                        if (isChecked) {
                            if (!getSelectedWords().contains(word)) {
                                getSelectedWords().add(word);
                            }
                        } else if (getSelectedWords().contains(word)) {
                            getSelectedWords().remove(word);
                        }
                    }
                });
            }

            /**
             * Outside select mode the checkbox is hidden, so row taps do nothing.
             */
            private void onRowClick(View view) {
                if (!isSelectMode()) {
                    return;
                }

                // Toggles the checkbox as a real click would, so the change listener above updates
                // selectedWords.
                checkBox.performClick();
            }
        }

        /**
         * Holders are recycled, so visibility and checked state are set on every bind from
         * isSelectMode and selectedWords instead of being kept in the holder.
         */
        protected void bindWordHolder(@NonNull WordAdapter.WordViewHolder holder, int position) {
            Word word = words.get(position);

            holder.wordText.setText(word.word);
            holder.phoneticText.setText(word.phonetic);
            holder.posText.setText(word.pos);
            holder.meaningText.setText(word.meaning);

            if (isSelectMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (getSelectedWords().contains(word)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        /**
         * Called from selectIndex before the background load starts.
         */
        public void setSelectedIndex(IndexItem item) {
            selectedIndex = item;
        }
    }

    /**
     * One index line: letter is the label, and startNumber and endNumber are text bounds of an
     * inclusive line range in the data file, with start counted from 1.
     */
    private class IndexItem {
        public String letter;
        public String startNumber;
        public String endNumber;
        private String description;
        private int start = 0;
        private int count = 0;
        /**
         * Shown as the badge in bindIndexHolder; written by updateWordCount.
         */
        public int selectedCount = 0;

        public IndexItem(String letter, String startNumber, String endNumber) {
            this.letter = letter;
            this.startNumber = startNumber;
            this.endNumber = endNumber;
        }

        /**
         * Counts the inclusive range, e.g. start "101" and end "150" give 150 - 101 + 1 = 50, and
         * formats it into a string resource. It is cached only once non-empty, so after a parse
         * failure it returns null and tries again on the next call.
         */
        public String getDescription() {
            if (!TextUtils.isEmpty(description)) {
                return description;
            }

            try {
                int count = Integer.parseInt(endNumber) - Integer.parseInt(startNumber) + 1;
                description = String.format(getResources().getString(2132017824), count);
            } catch (Exception e) {
                Logger.error("VocabularyViewActivity", "IndexItem:getDescription() failed", e);
            }

            return description;
        }

        /**
         * Same inclusive count as getDescription; 0 means "not computed", so a failed parse
         * returns 0 each time and readWords then returns an empty list.
         */
        public int getCount() {
            if (count != 0) {
                return count;
            }

            try {
                count = Integer.parseInt(endNumber) - Integer.parseInt(startNumber) + 1;
            } catch (Exception e) {
                Logger.error("VocabularyViewActivity", "IndexItem:getCount() failed", e);
            }

            return count;
        }

        /**
         * 0 also marks "not computed" here, so a failed parse or a start of "0" is reparsed on
         * each call.
         */
        public int getStart() {
            if (start != 0) {
                return start;
            }

            try {
                start = Integer.parseInt(startNumber);
            } catch (Exception e) {
                Logger.error("VocabularyViewActivity", "IndexItem:getStart() failed", e);
            }

            return start;
        }
    }

    // single click, load title words to list view
    public void selectIndex(IndexItem item) {
        // An entry that is already loaded, or has the same letter, only switches back to the word
        // list without rereading the file.
        if (wordAdapter.isSelectedIndex(item)) {
            indexList.setVisibility(View.INVISIBLE);
            wordList.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.VISIBLE);
            return;
        }

        // Set before the load finishes, so a second tap on the same letter while reading is
        // treated as loaded and does not start a second read.
        wordAdapter.setSelectedIndex(item);

        // Asset reading runs on the background executor to keep it off the UI thread.
        BackgroundExecutor.getInstance().execute(() -> {
            loadWords(item);
        });
    }

    /**
     * Runs off the UI thread. The new list replaces words on the UI thread just before the
     * adapters are told.
     */
    private void loadWords(IndexItem item) {
        // readWords reopens the data stream on each call, so every entry is read from the file's
        // first line.
        List<Word> loaded = reader.readWords(item.getStart(), item.getCount());
        runOnUiThread(() -> {
            words = loaded;
            refreshWords();
        });
    }

    /**
     * Shows the word list and refreshes both word-driven adapters; rebuildBlocks must run after
     * words is replaced because it reads words. The block list keeps whatever visibility the
     * toggle gave it.
     */
    private void refreshWords() {
        indexList.setVisibility(View.INVISIBLE);
        wordList.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.VISIBLE);

        wordAdapter.notifyDataSetChanged();
        blockAdapter.rebuildBlocks();
    }

    /**
     * In select mode the shared selection is sorted and RESULT_OK set before finishing; in view
     * mode no result is set. Called from back handling on the grid and from both VIP dialog
     * callbacks.
     */
    public void finishSelection() {
        if (isSelectMode()) {
            Collections.sort(selectedWords, new Comparator<Word>() {
                @Override
                public int compare(Word o1, Word o2) {
                    // String.compareTo orders by UTF-16 code units, so it is case-sensitive: "Zoo"
                    // sorts before "apple".
                    return o1.word.compareTo(o2.word);
                }
            });
            setResult(RESULT_OK);
        }

        finish();
        // Both values are resource ids, passed straight to overridePendingTransition right after
        // finish.
        overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * True only for the 13 _SELECT actions; the matching _VIEW actions that initIndex also accepts
     * fall through to false.
     */
    public boolean isSelectMode() {
        switch (action) {
            case "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_SELECT":
            case "ACTION_MASTER_SELECT":
            case "ACTION_HIGH_SCHOOL_EN_VOCABULARY_SELECT":
            case "ACTION_CET4_SELECT":
            case "ACTION_CET6_SELECT":
            case "ACTION_TOEFL_SELECT":
            case "ACTION_EN_PRO4_SELECT":
            case "ACTION_EN_PRO8_SELECT":
            case "ACTION_IELTS_SELECT":
            case "ACTION_JapN1_SELECT":
            case "ACTION_JapN2_SELECT":
            case "ACTION_JapN3_4_SELECT":
            case "ACTION_Russian_vocabulary_KaoYan_SELECT":
                return true;
        }

        return false;
    }

    /**
     * Fills the three-column staggered grid set up in onCreate, one cell per index entry.
     */
    private class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.IndexViewHolder> {

        @NonNull
        @Override
        public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            VocabularyIndexHolderBinding vocabularyIndexHolderBinding = VocabularyIndexHolderBinding.c(inflater, parent, false);
            IndexViewHolder vh = new IndexViewHolder(vocabularyIndexHolderBinding);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
            bindIndexHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return indexItems.size();
        }

        public class IndexViewHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private TextView description;
            private TextView badge;

            private ViewGroup root;

            public IndexViewHolder(VocabularyIndexHolderBinding vocabularyIndexHolderBinding) {
                super(vocabularyIndexHolderBinding.getRoot());
                this.root = vocabularyIndexHolderBinding.getRoot();
                this.root.setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // getLayoutPosition gives the cell's current position in indexItems, which
                        // is then passed to selectIndex.
                        int position = getLayoutPosition();
                        IndexItem item = indexItems.get(position);

                        selectIndex(item);
                    }
                });
                this.title = vocabularyIndexHolderBinding.c;
                this.description = vocabularyIndexHolderBinding.b;
                this.badge = vocabularyIndexHolderBinding.d;
            }
        }

        /**
         * The badge appears only for a positive selectedCount; INVISIBLE rather than GONE keeps
         * the space it would take in the cell.
         */
        protected void bindIndexHolder(@NonNull IndexViewHolder holder, int position) {
            IndexItem item = indexItems.get(position);

            holder.title.setText(item.letter);
            holder.description.setText(item.getDescription());
            // badge
            if (item.selectedCount > 0) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText("" + item.selectedCount);
            } else {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs on the background thread: the action picks the asset pair and title, and any other
     * action logs and leaves ok false. It returns true only when the index opened and every line
     * parsed; initIndexAsync finishes the activity on false.
     */
    private boolean initIndex() {
        String title = "";
        boolean ok = false;
        switch (action) {
            case "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_VIEW":
            case "ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_SELECT":
                reader = new VocabularyReader("middle_vocabulary.ind", "middle_vocabulary.dat");
                title = getResources().getString(2132017687);
                ok = true;
                break;
            case "ACTION_HIGH_SCHOOL_EN_VOCABULARY_VIEW":
            case "ACTION_HIGH_SCHOOL_EN_VOCABULARY_SELECT":
                reader = new VocabularyReader("high_school_vocabulary.ind", "high_school_vocabulary.dat");
                title = getResources().getString(2132017566);
                ok = true;
                break;
            case "ACTION_TOEFL_VIEW":
            case "ACTION_TOEFL_SELECT":
                reader = new VocabularyReader("toefl_vocabulary.ind", "toefl_vocabulary.dat");
                title = getResources().getString(2132018220);
                ok = true;
                break;
            case "ACTION_MASTER_VIEW":
            case "ACTION_MASTER_SELECT":
                reader = new VocabularyReader("master_vocabulary.ind", "master_vocabulary.dat");
                title = getResources().getString(2132017680);
                ok = true;
                break;
            case "ACTION_CET4_VIEW":
            case "ACTION_CET4_SELECT":
                reader = new VocabularyReader("cet4_vocabulary.ind", "cet4_vocabulary.dat");
                title = getResources().getString(2132017273);
                ok = true;
                break;
            case "ACTION_CET6_VIEW":
            case "ACTION_CET6_SELECT":
                reader = new VocabularyReader("cet6_vocabulary.ind", "cet6_vocabulary.dat");
                title = getResources().getString(2132017274);
                ok = true;
                break;
            case "ACTION_EN_PRO4_VIEW":
            case "ACTION_EN_PRO4_SELECT":
                reader = new VocabularyReader("en_pro4_vocabulary.ind", "en_pro4_vocabulary.dat");
                title = getResources().getString(2132017468);
                ok = true;
                break;
            case "ACTION_EN_PRO8_VIEW":
            case "ACTION_EN_PRO8_SELECT":
                reader = new VocabularyReader("en_pro8_vocabulary.ind", "en_pro8_vocabulary.dat");
                title = getResources().getString(2132017469);
                ok = true;
                break;
            case "ACTION_IELTS_VIEW":
            case "ACTION_IELTS_SELECT":
                reader = new VocabularyReader("ielts_vocabulary.ind", "ielts_vocabulary.dat");
                title = getResources().getString(2132017574);
                ok = true;
                break;
            case "ACTION_JapN1_VIEW":
            case "ACTION_JapN1_SELECT":
                reader = new VocabularyReader("jap_n1_vocabulary.ind", "jap_n1_vocabulary.dat");
                title = getResources().getString(2132017619);
                ok = true;
                break;
            case "ACTION_JapN2_VIEW":
            case "ACTION_JapN2_SELECT":
                reader = new VocabularyReader("jap_n2_vocabulary.ind", "jap_n2_vocabulary.dat");
                title = getResources().getString(2132017620);
                ok = true;
                break;
            case "ACTION_JapN3_4_VIEW":
            case "ACTION_JapN3_4_SELECT":
                reader = new VocabularyReader("jap_n3_4_vocabulary.ind", "jap_n3_4_vocabulary.dat");
                title = getResources().getString(2132017621);
                ok = true;
                break;
            case "ACTION_Russian_vocabulary_KaoYan_VIEW":
            case "ACTION_Russian_vocabulary_KaoYan_SELECT":
                reader = new VocabularyReader("russian_vocabulary_kaoyan.ind", "russian_vocabulary_kaoyan.dat");
                title = getResources().getString(2132018036);
                ok = true;
                break;
            default:
                Logger.warn("VocabularyViewActivity", "initIndex: unknown action = " + action);
                break;
        }

        // title is reassigned in the switch, so the lambda needs this effectively final copy.
        String title1 = title;
        // The title view may only be touched on the UI thread; it is set even for an unknown
        // action, in which case it is empty.
        runOnUiThread(() -> {
            setTitleText(title1);
        });

        if (ok) {
            // The index file is read only when it opened, so readIndex never sees a null reader
            // on this path.
            ok = reader.openIndex();
        }

        if (ok) {
            // Only reached when openIndex succeeded.
            ok = reader.readIndex();
        }
        return ok;
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same two-step handling as the on-screen back
        // button.
        handleBack();
    }

    /**
     * Reads two UTF-8 asset files: index lines of letter|start|end and data lines of
     * word|phonetic|pos|meaning. The index is read once; the data stream is reopened for every
     * readWords call because a BufferedReader cannot rewind.
     */
    class VocabularyReader {
        private String indexFileName;
        private String dataFileName;
        private InputStream indexStream;
        private InputStreamReader indexInputReader;
        private BufferedReader indexBufferedReader;
        private InputStream dataStream;
        private InputStreamReader dataInputReader;
        private BufferedReader dataBufferedReader;

        public VocabularyReader(String indexName, String dataName) {
            indexFileName = indexName;
            dataFileName = dataName;
        }

        /**
         * Closes both streams; called when opening fails and from onDestroy.
         */
        public void close() {
            closeIndex();
            closeData();
        }

        public void closeIndex() {
            try {
                if (indexStream != null) {
                    indexStream.close();
                }
                if (indexInputReader != null) {
                    indexInputReader.close();
                }
                if (indexBufferedReader != null) {
                    indexBufferedReader.close();
                }
            } catch (Exception e) {
            }
        }

        public void closeData() {
            try {
                if (dataStream != null) {
                    dataStream.close();
                }
                if (dataInputReader != null) {
                    dataInputReader.close();
                }
                if (dataBufferedReader != null) {
                    dataBufferedReader.close();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Opens the index reader and then the data reader; any failure while opening the index
         * closes everything and returns false.
         */
        public boolean openIndex() {
            AssetManager asset = getResources().getAssets();
            boolean ok = true;

            try {
                indexStream = asset.open(indexFileName);
                indexInputReader = new InputStreamReader(indexStream, "UTF-8");
                indexBufferedReader = new BufferedReader(indexInputReader);
                // the data file result does not affect the index result
                openData();
                ok = true;
            } catch (Exception e) {
                ok = false;
                Logger.error("VocabularyViewActivity", "VocabularyReader:open failed", e);
                close();
            }

            return ok;
        }

        public boolean readIndex() {
            while (true) {
                try {
                    String line = indexBufferedReader.readLine();
                    if (line == null) {
                        return true;
                    }

                    // split takes a regex, so the bar is escaped; trailing empty fields are
                    // dropped, so a line such as "A|1|" yields two fields and fails.
                    String[] fields = line.split("\\|");
                    if (fields.length == 3) {
                        indexItems.add(new IndexItem(fields[0], fields[1], fields[2]));
                    } else {
                        Logger.warn("VocabularyViewActivity", "VocabularyReader:readIndex() expecting fields count = 3");
                        return false;
                    }
                } catch (Exception e) {
                    Logger.error("VocabularyViewActivity", "VocabularyReader:readIndex() failed", e);
                    return false;
                }
            }
        }

        /**
         * A failure here closes both readers through close, including an index reader that is
         * already open.
         */
        public boolean openData() {
            AssetManager asset = getResources().getAssets();

            try {
                dataStream = asset.open(dataFileName);
                dataInputReader = new InputStreamReader(dataStream, "UTF-8");
                dataBufferedReader = new BufferedReader(dataInputReader);
            } catch (Exception e) {
                Logger.error("VocabularyViewActivity", "VocabularyReader:openData() failed", e);
                close();
                return false;
            }

            return true;
        }

        public List<Word> readWords(int start, int count) {
            List<Word> wordList = new ArrayList<>();

            if (count <= 0) {
                return wordList;
            }

            closeData();
            if (!openData()) {
                return wordList;
            }

            // read and ignore lines
            int i = 0;
            try {
                // With start at 1 or less nothing is skipped; skipping past end of file is not an
                // error, and the read loop below then meets null at once.
                for (i = 0; i < start - 1; i++) {
                    String ignore = dataBufferedReader.readLine();
                }
            } catch (Exception e) {
                Logger.error("VocabularyViewActivity", "VocabularyReader:readWords() failed", e);
                return wordList;
            }

            for (i = 0; i < count; i++) {
                try {
                    String line = dataBufferedReader.readLine();
                    if (line == null) {
                        Logger.warn("VocabularyViewActivity", "VocabularyReader:readWords() read words less than count");
                        return wordList;
                    }

                    String[] fields = line.split("\\|");
                    if (fields.length == 4) {
                        wordList.add(new Word(fields[0], fields[1], fields[2], fields[3]));
                    } else {
                        Logger.warn("VocabularyViewActivity", "VocabularyReader:readWords() expecting fields count = 4 => word index = " + (i + start));
                        // The malformed line still uses up one of count, so the list can hold
                        // fewer than count words.
                        continue;
                    }
                } catch (Exception e) {
                    Logger.error("VocabularyViewActivity", "VocabularyReader:readWords() failed", e);
                    return wordList;
                }
            }

            return wordList;
        }
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Moves index parsing off the UI thread; the grid stays empty until initIndexAsync posts
        // its result.
        BackgroundExecutor.getInstance().execute(() -> {
            initIndexAsync();
        });
    }

    private void initIndexAsync() {
        boolean success = initIndex();
        // indexAdapter is notified only after initIndex has finished filling indexItems, so the
        // adapter never binds from a list that is still growing.
        runOnUiThread(() -> {
            if (success) {
                indexAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
        });
    }

    private void setTitleText(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // finish() only requests closing, so the rest of onCreate still runs after either warning.
        if (intent == null) {
            Logger.warn("VocabularyViewActivity", "onCreate: expecting non-null intent");
            finish();
        } else {
            action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger.warn("VocabularyViewActivity", "onCreate: expecting non-null action");
                finish();
            }
        }

        // Each opening starts with an empty selection, discarding what an earlier screen left in
        // the static list.
        selectedWords.clear();

        binding = ActivityVocabularyViewerBinding.c(getLayoutInflater());

        titleView = binding.e;

        toggleButton = binding.c;
        // Hidden until a word list is shown.
        toggleButton.setVisibility(View.INVISIBLE);
        toggleButton.setOnClickListener(this::onToggleClick);

        ImageView backButton = binding.f;
        backButton.setOnClickListener(this::onBackClick);

        blockList = binding.d;
        blockList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        blockAdapter = new BlockAdapter();
        blockList.setAdapter(blockAdapter);
        // Kept GONE until the toggle button reveals it.
        blockList.setVisibility(View.GONE);

        indexList = binding.h;
        indexList.setVisibility(View.VISIBLE);
        indexList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        indexAdapter = new IndexAdapter();
        indexList.setAdapter(indexAdapter);

        wordList = binding.i;
        wordList.setVisibility(View.INVISIBLE);
        wordLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        wordList.setLayoutManager(wordLayoutManager);
        wordAdapter = new WordAdapter();
        wordList.setAdapter(wordAdapter);

        // onScrolled only calls super; the block highlight is synced once the list comes to rest.
        wordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns RecyclerView.NO_POSITION (-1) when no row is fully visible, which
                    // updateSelectedBlock maps to block 0.
                    int pos1 = lm.findFirstCompletelyVisibleItemPosition();
                    blockAdapter.updateSelectedBlock(pos1);
                }
            }
        });

        setContentView(binding.getRoot());
        bannerView = binding.b;
        // The returned handle is kept so onDestroy can release the banner.
        adHandle = AdManager.loadBanner(this, binding.getRoot(), bannerView, "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // reader is null when the action was unknown or initIndex has not yet run.
        if (reader != null) {
            reader.close();
        }

        AdManager.destroyBanner(adHandle, bannerView);
    }

    private void onBackClick(View view) {
        handleBack();
    }

    private void onToggleClick(View view) {
        toggleBlockList();
    }

    /**
     * From the word list it returns to the grid, hides the toggle and block list, and refreshes
     * the badge of the loaded entry; from the grid it ends the activity through finishSelection.
     */
    private void handleBack() {
        if (wordList.getVisibility() == View.VISIBLE) {
            wordList.setVisibility(View.INVISIBLE);
            toggleButton.setVisibility(View.INVISIBLE);
            blockList.setVisibility(View.GONE);
            indexList.setVisibility(View.VISIBLE);

            // update statistics in title
            IndexItem selectedIndex = wordAdapter.selectedIndex;
            updateWordCount(selectedIndex);
        } else {
            finishSelection();
        }
    }

    private void updateWordCount(IndexItem selectedIndex) {
        // indexOf is -1 for a null selectedIndex, i.e. when no entry has been opened, so nothing
        // is updated.
        int selectedIndexPosition = indexItems.indexOf(selectedIndex);
        if (selectedIndexPosition < 0) {
            return;
        }

        // count for index
        int selectedCount = 0;
        for (Word w : selectedWords) {
            // Each selected word whose phonetic starts with this entry's letter, ignoring case,
            // counts toward the badge.
            if (selectedIndex.letter.equalsIgnoreCase("" + w.phonetic.charAt(0))) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            // update statistics of index
            selectedIndex.selectedCount = selectedCount;

            // update index ui
            indexAdapter.notifyItemChanged(selectedIndexPosition);
        }
    }

    private void toggleBlockList() {
        // Flips the side block list between VISIBLE and GONE.
        if (blockList.getVisibility() == View.VISIBLE) {
            blockList.setVisibility(View.GONE);
        } else {
            blockList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the root view shows the prompt after onResume has returned rather than during
        // it, and repeats it on every resume.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                showVipPrompt();
            }
        });
    }

    /**
     * Only free users are prompted, and only once more than 259200000 ms (72 hours) have passed
     * since first use. BuyVipPromptListener ends the activity from either of its callbacks.
     */
    private void showVipPrompt() {
        if (!AppSettings.isFreeUser()) {
            return;
        }

        if (AppUtils.currentTimeMillis() - AppSettings.getFirstUseTime() <= 259200000L) {
            return;
        }

        ConfirmDialog.show(binding.getRoot(),
                getResources().getString(2132018271),
                AppUtils.formatMessage(getResources().getString(2132017532)),
                getResources().getString(2132017230),
                getResources().getString(2132017802),
                new BuyVipPromptListener(this));
    }
}
