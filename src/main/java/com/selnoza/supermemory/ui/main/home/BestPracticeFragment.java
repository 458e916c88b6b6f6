/*
 * Shows DocCatalog entries in a staggered grid, optionally with news items from NewsManager placed
 * in front. Fragment arguments control whether the header shows, whether news loads and how many
 * items appear. The category in the activity-scoped BestPracticeViewModel replaces the list
 * through listByCategory. News loads on BackgroundExecutor and is merged on the main thread. The
 * header opens BestPracticeActivity through a result launcher and refreshes the grid when it
 * returns, an item tap opens WebBrowserActivity with the item's doc id, and a delete button
 * removes a news item.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.BestPracticeListItemBinding;
import com.selnoza.supermemory.databinding.FragmentBestPracticeBinding;
import com.selnoza.supermemory.java.ui.main.home.NewsManager;
import com.selnoza.webbrowser.DocCatalog;
import com.selnoza.webbrowser.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.Utilities;
import app.util.BackgroundExecutor;

import app.widget.ThrottledClickListener;

public class BestPracticeFragment extends Fragment {

    public FragmentBestPracticeBinding binding;

    /**
     * Items with a negative id are news entries added by mergeNewsItems; all others come from
     * DocCatalog.
     */
    public List<DocCatalog.DocEntry> items = DocCatalog.getInstance().getItems();
    /**
     * The inner adapter reads items and maxNum directly, so every change to items must be followed
     * by a notify call.
     */
    public BestPracticeAdapter adapter = new BestPracticeAdapter();

    public BestPracticeViewModel viewModel = null;

    /**
     * These defaults hold only when there are no arguments. With a bundle, a missing boolean reads
     * as false.
     */
    public boolean showHeader = true;
    public boolean showNews = false;
    /**
     * Caps getItemCount. For example, maxNum 4 with 10 items shows 4.
     */
    public int maxNum = Integer.MAX_VALUE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(BestPracticeViewModel.class);

        if (getArguments() != null) {
            Bundle args = getArguments();
            showNews = args.getBoolean("EXTRA_SHOW_NEWS");
            showHeader = args.getBoolean("ARGS_SHOW_HEADER");
            maxNum = args.getInt("ARGS_SHOW_MAX_NUM");
            // A missing value (getInt returns 0) or a non-positive one means no limit.
            if (maxNum <= 0) {
                maxNum = Integer.MAX_VALUE;
            }
        }

        // The launcher has to be registered before the fragment reaches STARTED, and onCreate
        // meets that. The result itself is ignored: any return simply refreshes the whole grid.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Refresh all items.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBestPracticeBinding.inflate(inflater, container, false);

        binding.contentLayout.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        binding.contentLayout.setOnClickListener(v -> onHeaderClick(v));
        RecyclerView recyclerView = binding.listView;
        // Four columns on a tablet and two otherwise.
        int spanCount = Utilities.isTablet(requireActivity()) ? 4 : 2;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The observer is bound to the view's lifecycle, and LiveData delivers the current value
        // once that lifecycle is active. So the initial category 0 also replaces the list on first
        // show. Each update is posted and is dropped if the fragment has been detached by then.
        viewModel.getCategoryLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer category) {
                binding.getRoot().post(() -> {
                    if (getContext() == null) {
                        return;
                    }

                    setCategory(category);
                });
            }
        });

        // News loading is deferred to a post and skipped if the fragment has been detached by the
        // time it runs.
        binding.getRoot().post(() -> reloadIfAttached());

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * items is swapped for whatever listByCategory returns. News entries merged earlier are not
     * carried over.
     */
    public void setCategory(int category) {
        items = DocCatalog.getInstance().listByCategory(category);

        // Refresh all items.
        adapter.notifyDataSetChanged();
    }

    private void reloadIfAttached() {
        if (getContext() == null) {
            return;
        }

        loadNews();
    }

    public final void loadNews() {
        // The manager is obtained with the application context.
        NewsManager manager = NewsManager.getInstance(requireActivity().getApplicationContext());

        if (showNews) {
            BackgroundExecutor.getInstance().execute(() -> fetchNews(manager));
        }
    }

    /**
     * Runs on the executor thread. The binding check avoids posting to a destroyed view, and
     * applyNews checks the context again on the main thread.
     */
    private void fetchNews(NewsManager manager) {
        manager.loadNews();

        if (binding != null) {
            binding.getRoot().post(() -> applyNews(manager));
        }
    }

    private void applyNews(NewsManager manager) {
        if (getContext() == null) {
            return;
        }

        mergeNewsItems(manager.getNewsList());
    }

    /**
     * First drops every entry with a negative id, so repeated merges do not pile up news. Then it
     * inserts each news item at index 0 with ids counting down from -1. Because each one goes to
     * the front, the last news item ends up first. For example, news [A, B, C] gives C(-3), B(-2),
     * A(-1), then the catalog entries. The cover is decoded from base64 into the entry's
     * thumbnail.
     */
    public final void mergeNewsItems(List<NewsManager.NewsItem> news) {
        // Remove old news items.
        List<DocCatalog.DocEntry> removedList = new ArrayList<>();
        for (DocCatalog.DocEntry doc : items) {
            if (doc.docId < 0) {
                removedList.add(doc);
            }
        }
        if (removedList.size() > 0) {
            items.removeAll(removedList);
        }

        int n = -1;
        for (NewsManager.NewsItem newsItem : news) {
            items.add(0, new DocCatalog.DocEntry(n, -1, newsItem.file, newsItem.url, "", getResources().getString(R.string.news), Utilities.base64ToBitmap(newsItem.coverBase64)));
            n--;
        }

        adapter.notifyDataSetChanged();
    }

    private void onHeaderClick(View view) {
        launchPracticeActivity();
    }

    public final void launchPracticeActivity() {
        Intent intent = new Intent(requireActivity(), BestPracticeActivity.class);
        launcher.launch(intent);
    }

    public ActivityResultLauncher<Intent> launcher;

    public class BestPracticeAdapter extends RecyclerView.Adapter<BestPracticeAdapter.ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemViewHolder holder = new ItemViewHolder(BestPracticeListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The icon is chosen in order: iconRes first, then the thumbnail, then the default
            // book drawable. The description is hidden when the title is empty. The delete button
            // shows only for category -1.
            DocCatalog.DocEntry item = items.get(position);

            if (item.iconRes != 0) {
                holder.iconView.setImageResource(item.iconRes);
            } else {
                if (item.thumbnail != null) {
                    holder.iconView.setImageBitmap(item.thumbnail);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_book_2);
                }
            }

            if (TextUtils.isEmpty(item.title)) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(item.title);
            }

            holder.sourceView.setText(item.tags);

            if (item.category == -1) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The cap from maxNum, never more than items.size().
            return Math.min(items.size(), maxNum);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup itemContainer;

            public ImageView iconView;
            public TextView descriptionView;
            public TextView sourceView;
            public ImageView deleteButton;

            public ItemViewHolder(BestPracticeListItemBinding imageViewBinding) {
                super(imageViewBinding.getRoot());

                itemContainer = imageViewBinding.getRoot(); // the root item view of RecyclerView's ViewHolder

                iconView = imageViewBinding.videoImageView;
                descriptionView = imageViewBinding.learnMoreButton;
                sourceView = imageViewBinding.textView;
                deleteButton = imageViewBinding.imageView;

                deleteButton.setOnClickListener(v -> onDeleteClick(v));
                itemContainer.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        // The item is looked up by layout position at click time, and its docId is
                        // passed with action "ACTION_VIEW_DOC".
                        final int pos = getLayoutPosition();
                        final DocCatalog.DocEntry doc = items.get(pos);

                        Intent intent = new Intent(requireActivity(), WebBrowserActivity.class);
                        intent.setAction("ACTION_VIEW_DOC");
                        intent.putExtra("EXTRA_DOC_ID", doc.docId);
                        startActivity(intent);
                    }
                });
            }

            /**
             * Deletes the item's cached file, drops the matching entry from NewsManager's list by
             * file name, then removes the row from items and animates its removal.
             */
            private void onDeleteClick(View view) {
                NewsManager manager = NewsManager.getInstance(requireActivity());
                // The delete button is only visible for news items, so its cached file is removed
                // from NewsManager as well as from the list.
                DocCatalog.DocEntry item = items.get(getLayoutPosition());
                manager.deleteFromCache(item.fileName);
                manager.getNewsList().removeIf(n -> ((NewsManager.NewsItem) n).file.equals(item.fileName));

                items.remove(getLayoutPosition());
                adapter.notifyItemRemoved(getLayoutPosition());
            }
        }
    }

}
