/*
 * Lists the signed-in user's feedback chats from the FeedbackRepository instance and opens
 * FeedbackChatActivity to view a chat or start a new one. loadFeedback runs at the end of
 * onCreate. Without a login it shows a toast and closes after three seconds; otherwise it asks the
 * repository to load, then refreshes the rows and checks for unread replies on a background
 * thread. Rows are read from the repository by position, and a chat result of RESULT_OK re-reads
 * them. Marking a chat as processed changes the local record at once and reports it to the server
 * in the background.
 */
package com.selnoza.supermemory.ui.main.home;

import android.annotation.SuppressLint;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityFeedbackBinding;
import com.selnoza.supermemory.databinding.FeedbackItemBinding;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;

import org.json.JSONObject;

import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;

import network.HttpClient;

public class FeedbackActivity extends BaseActivity {

    public ActivityFeedbackBinding binding;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public AppCompatButton newFeedbackButton;
    public FeedbackAdapter feedbackAdapter;
    public ProgressMask progressMask;

    @Override
    public void onCreateContinue(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());

        progressMask = binding.progressMask;
        // Hidden until loadFeedback shows it while the list loads.
        progressMask.hide();

        backButton = binding.backButton;
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                finishWithAnimation();
            }
        });

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        feedbackAdapter = new FeedbackAdapter();
        recyclerView.setAdapter(feedbackAdapter);

        newFeedbackButton = binding.newFeedbackButton;
        newFeedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackChatActivity.class);
                intent.setAction("ACTION_NEW_FEEDBACK");
                // chatLauncher is assigned further down in onCreate; this click reads it only when
                // tapped.
                chatLauncher.launch(intent);
            }
        });

        setContentView(binding.getRoot());

        // Registered in onCreate because the Activity Result API accepts registration only before
        // the activity is started. Any result other than RESULT_OK leaves the rows as they are.
        chatLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            runOnUiThread(FeedbackActivity.this::notifyAdapter);
                        }
                    }
                }
        );

        loadFeedback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The repository is a shared instance, so this screen releases it on the way out.
        FeedbackRepository.getInstance().release();
    }

    private void onBackClick() {
        finishWithAnimation();
    }

    /**
     * The slide transition is set right after finish so that it applies to this close.
     */
    public final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @SuppressLint("GestureBackNavigation")
    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    public ActivityResultLauncher<Intent> chatLauncher;

    /**
     * On the not-logged-in path this returns before any hide call, so the mask stays up until the
     * delayed close three seconds later.
     */
    public final void loadFeedback() {
        progressMask.show();

        if (!AppSettings.isLoggedIn()) { //未登陆
            ToastUtils.show(this, getResources().getString(R.string.remind_login_check), 2000);
            binding.getRoot().postDelayed(() -> onBackClick(), 3000);
            return;
        }

        FeedbackRepository.getInstance().load(new FeedbackRepository.LoadCallback() {
            @Override
            public void onLoaded(boolean success) {
                if (success) {
                    // On success the unread scan goes to the background executor and the row
                    // refresh goes to the UI thread. The mask is hidden whether or not loading
                    // worked, and on failure the rows are left as they were.
                    BackgroundExecutor.getInstance().execute(FeedbackActivity.this::checkNewReply);

                    runOnUiThread(() -> notifyAdapter());
                }

                progressMask.hide();
            }
        });
    }

    private void notifyAdapter() {
        feedbackAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the background executor and stops at the first chat with newReply 1, so
     * refreshFeedbackReplyState is called at most once, and not at all when no chat is unread.
     */
    private void checkNewReply() {
        List<FeedbackRepository.FeedbackChat> list =  FeedbackRepository.getInstance().getChats();
        for (FeedbackRepository.FeedbackChat c : list) {
            if (1 == c.newReply) { // unread
                AppSettings.refreshFeedbackReplyState();
                break;
            }
        }
    }

    /**
     * Asks the server whether any reply is unread and returns only after HttpClient.get returns,
     * so it blocks its caller. The uid and token are URL-encoded as UTF-8 into the two
     * placeholders. It gives true only for a successful response whose data.NewReply is 1. Any
     * exception, including a missing data or NewReply key (which the org.json getters throw for),
     * is logged and gives false.
     */
    public static boolean hasNewReplyFromServer() {
        boolean flag = false;

        //check if new reply exist
        String url = "/chat/checkReply?uid=%1$s&token=%2$s";

        try {
            String urlFormat = String.format(url, URLEncoder.encode(AppSettings.getUid(), "UTF-8"),
                    URLEncoder.encode(AppSettings.getToken(), "UTF-8"));

            JSONObject root = HttpClient.get(urlFormat);
            if (HttpClient.isSuccess(root)) {
                JSONObject jsonObject = root.getJSONObject("data");

                if (jsonObject != null) {
                    int hasNew = jsonObject.getInt("NewReply");
                    if (1 == hasNew) {
                        flag = true;
                    }
                }
            }

        } catch (Exception e) {
            Logger.error("FeedbackActivity", "HasNewReplyFromServer: failed" + e);
        }

        return flag;
    }

    /**
     * Holds no data of its own: the count and every row come from the repository by position.
     */
    public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

        public class FeedbackViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText;
            public TextView contentText;
            public TextView statusText;
            public ImageView iconImage;
            public TextView actionText;

            public FeedbackViewHolder(FeedbackItemBinding binding) {
                super(binding.getRoot());

                dateText =binding.dateText;
                contentText = binding.contentText;
                statusText = binding.statusText;
                iconImage = binding.iconImage;

                actionText = binding.actionText;
                // Hidden by default; onBindViewHolder shows it only for chats whose status is not
                // 1.
                actionText.setVisibility(View.INVISIBLE);

                actionText.setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Confirming updates the local record and this row's views directly,
                        // without a rebind, then sends the change on the background executor.
                        FeedbackRepository.FeedbackChat feedbackChat =
                                FeedbackRepository.getInstance().getChat(getLayoutPosition());
                        feedbackChat.status = 1;
                        feedbackChat.needConfirm = 0;

                        actionText.setVisibility(View.INVISIBLE);
                        statusText.setText(getAdapter().getActivity().getResources().
                                getString(R.string.feedback_chat_status_processed));
                        iconImage.setVisibility(View.INVISIBLE);

                        BackgroundExecutor.getInstance().execute(() -> updateChatStatus(feedbackChat));
                    }

                    // Runs on the background executor. It refreshes the reply state when the
                    // repository reports no unread reply left, then sends chatId with status 1. A
                    // failed response is only logged, an exception ends the call quietly, and the
                    // local change made above stays either way.
                    private void updateChatStatus(FeedbackRepository.FeedbackChat feedbackChat) {

                        if (!FeedbackRepository.getInstance().hasNewReply()) {
                            AppSettings.refreshFeedbackReplyState();
                        }

                        String url = "/chat/changeChatStatus?uid=%1$s&token=%2$s&chatId=%3$d&status=%4$d";
                        try {
                            String urlFormat = String.format(url, URLEncoder.encode(AppSettings.getUid(), "UTF-8"),
                                    URLEncoder.encode(AppSettings.getToken(), "UTF-8"),
                                    feedbackChat.chatId, 1);
                            JSONObject root = HttpClient.get(urlFormat);
                            if (!HttpClient.isSuccess(root)) {
                                Logger.warn("FeedbackActivity", "HttpClient.URL_CHANGE_CHAT_STATUS: failed");
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                });

                binding.getRoot().setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Opens the chat through chatLauncher, so a RESULT_OK on return refreshes
                        // the list.
                        FeedbackRepository.FeedbackChat feedbackChat =
                                FeedbackRepository.getInstance().getChat(getLayoutPosition());

                        Intent intent = new Intent(FeedbackActivity.this, FeedbackChatActivity.class);
                        intent.setAction("ACTION_VIEW_FEEDBACK");
                        intent.putExtra("EXTRA_CHAT_ID", feedbackChat.chatId);

                        chatLauncher.launch(intent);
                    }
                });
            }

            private FeedbackAdapter getAdapter() {
                return FeedbackAdapter.this;
            }
        }

        /**
         * The pattern comes from a string resource; the formatter is built when the adapter is
         * created in onCreate and uses the default locale.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.fomrat_time));

        @Override
        public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
            FeedbackRepository.FeedbackChat feedbackChat = FeedbackRepository.getInstance().getChat(position);

            // chatId is passed to Date as milliseconds since the epoch, so the shown date is
            // derived from the chat's id.
            holder.dateText.setText(dateFormat.format(new Date(feedbackChat.chatId)));
            holder.contentText.setText(feedbackChat.content);

            // 1为已确认
            if (feedbackChat.status == 1) {
                // Status 1 shows processed and hides the action, and any other status shows
                // processing with the action visible. Both branches set visibility because holders
                // are recycled.
                holder.statusText.setText(getResources().getString(R.string.feedback_chat_status_processed));
                holder.actionText.setVisibility(View.INVISIBLE);
            } else { // 未确认
                holder.statusText.setText(getResources().getString(R.string.feedback_processing));
                holder.actionText.setVisibility(View.VISIBLE);
            }

            // 1为未读
            if ((1 == feedbackChat.newReply) && (feedbackChat.status != 1)) {
                // The unread icon shows only for an unconfirmed chat: newReply 1 with status 0
                // shows it, while newReply 1 with status 1 hides it.
                holder.iconImage.setVisibility(View.VISIBLE);
            } else {
                holder.iconImage.setVisibility(View.INVISIBLE);
            }
        }

        @NonNull
        @Override
        public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            FeedbackItemBinding binding=FeedbackItemBinding.inflate(inflater,parent,false);
            return new FeedbackViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            return FeedbackRepository.getInstance().getCount();
        }

        /**
         * Used by the holder to reach the activity's resources.
         */
        private FeedbackActivity getActivity() {
            return FeedbackActivity.this;
        }
    }

}
