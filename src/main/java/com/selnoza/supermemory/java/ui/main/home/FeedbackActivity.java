/*
 * Shows the signed-in user's feedback chats as a list and lets the user open one, start a new one,
 * or close an open one. onCreate wires the views and a result launcher, then refreshFeedbackList
 * fetches the chats through FeedbackManager. The adapter reads the manager's shared chat list by
 * position rather than holding its own copy, so each change to that list must be followed by a
 * notify on the main thread. Both ways into FeedbackChatActivity go through chatLauncher, and an
 * OK result from that screen only redraws the list. hasNewReplyFromServer is a static query that
 * needs no instance of this screen.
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
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityFeedbackBinding;
import com.selnoza.supermemory.databinding.FeedbackItemBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;

import app.util.BackgroundExecutor;
import app.util.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import net.jalvovia.HttpClient;

public class FeedbackActivity extends BaseActivity {
    public ActivityFeedbackBinding binding;
    public ProgressMask progressMask;
    public ImageView closeButton;
    public RecyclerView feedbackList;
    public AppCompatButton newFeedbackButton;
    public FeedbackAdapter adapter;
    public ActivityResultLauncher<Intent> chatLauncher;

    /**
     * Asks /chat/checkReply whether support has replied, sending the stored uid and login token
     * URL-encoded as UTF-8. The answer is true only when the response is OK and data.NewReply is
     * exactly 1. A 0, a non-OK response or any exception (network, missing key, bad JSON) gives
     * false, and the exception is logged as a warning.
     */
    public static boolean hasNewReplyFromServer() {
        boolean needReply = false;
        try {
            JSONObject ret = HttpClient.getJson(String.format("/chat/checkReply?uid=%1$s&token=%2$s", URLEncoder.encode(AppConfig.getUid(), "UTF-8"), URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8")));
            if (HttpClient.isOk(ret)) {
                JSONObject resultObj = ret.getJSONObject("data");
                if (resultObj != null && 1 == resultObj.getInt("NewReply")) {
                    needReply = true;
                }
            }
        } catch (Exception e) {
            Logger.warn("FeedbackActivity", "HasNewReplyFromServer: failed" + e);
        }
        return needReply;
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    @Override
    public void onNewBackPressed() {
        finishWithTransition();
    }

    /**
     * Public entry used by the delayed close in refreshFeedbackList; it shares the slide-out
     * transition with back and the close button.
     */
    public final void finishFromTimer() {
        finishWithTransition();
    }

    private void finishWithTransition() {
        this.finish();
        // The transition is set right after finish, so the closing animation replaces the default
        // one.
        this.overridePendingTransition(R.anim.container_fade_in, R.anim.container_slide_out_to_right);
    }

    private static void closeActivity(FeedbackActivity feedbackActivity) {
        feedbackActivity.finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        // The mask starts hidden; refreshFeedbackList shows it again at the end of onCreate.
        progressMask.hideOnMainThread();
        closeButton = binding.logoImage;
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                closeActivity(FeedbackActivity.this);
            }
        });
        feedbackList = binding.listView;
        feedbackList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FeedbackAdapter();
        feedbackList.setAdapter(adapter);
        newFeedbackButton = binding.submitButton;
        // Starts a new chat. The ACTION_NEW_FEEDBACK action makes the chat screen create a fresh
        // chat id instead of reading EXTRA_CHAT_ID. chatLauncher is assigned later in onCreate,
        // but a click can only arrive after onCreate returns.
        newFeedbackButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackChatActivity.class);
                intent.setAction(FeedbackChatActivity.ACTION_NEW_FEEDBACK);
                chatLauncher.launch(intent);
            }
        });
        setContentView(binding.getRoot());
        // The launcher has to be registered during onCreate, before the activity starts. The chat
        // screen sets RESULT_OK only after a successful push, and it has already updated the
        // manager's chats by then, so a redraw is enough and no reload is made. A cancelled or
        // failed return changes nothing here.
        chatLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            FeedbackActivity.this.runOnUiThread(()->refreshAdapter());
                        }
                    }

                    private void refreshAdapter() {
                        adapter.notifyDataSetChanged();
                    }
                }
        );
        refreshFeedbackList();
    }

    /**
     * Loads all chats when the user is logged in, with the mask covering the list while the load
     * runs. A logged-out user gets a 2-second toast and the screen closes itself after 3 seconds,
     * so the toast is seen first.
     */
    private void refreshFeedbackList() {
        progressMask.showOnMainThread();
        if (!AppConfig.isLoggedIn()) {
            SimpleDialog.showToast(this, getResources().getString(R.string.feedback_login_first), 2000);
            binding.getRoot().postDelayed(()->finishFromTimer(), 3000);
        } else {
            FeedbackManager.getInstance().loadAllChats(new FeedbackManager.AllChatsCallback() {
                @Override
                public void onLoaded(boolean success, List newChats) {
                    // Clearing the stored reply flag runs on the background executor, while the
                    // list swap is posted to the UI thread. The mask is hidden whether or not the
                    // load succeeded.
                    if (success) {
                        BackgroundExecutor.getInstance().execute(()->clearNewReplyState(newChats));
                        FeedbackActivity.this.runOnUiThread(()->refreshAdapter(newChats));
                    }
                    progressMask.hideOnMainThread();
                }

                // Stops at the first chat with supportNewReplied of 1, since the reset takes no
                // chat and one call is enough. With no chat flagged, the stored state is left
                // untouched.
                private void clearNewReplyState(List<FeedbackManager.ChatSummary> chats) {
                    for (FeedbackManager.ChatSummary chat : chats) {
                        if (chat.supportNewReplied == 1) {
                            AppConfig.resetChatReplyState();
                            break;
                        }
                    }
                }

                // The server's chats take the list's place on the main thread, with its notify.
                private void refreshAdapter(List newChats) {
                    FeedbackManager.getInstance().chats = newChats;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager's shared state is dropped together with this screen.
        FeedbackManager.getInstance().resetInstance();
    }

    /**
     * Has no list of its own: the count and the items come from FeedbackManager, so its notify
     * calls must follow each change to the manager's chats.
     */
    public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackItemViewHolder> {
        public SimpleDateFormat dateFormat;

        public FeedbackAdapter() {
            // The pattern comes from a string resource. The date shown is the chat id read as
            // epoch milliseconds, because a new chat's id is the time it was created.
            dateFormat = new SimpleDateFormat(getResources().getString(R.string.time_mdyhm));
        }

        public class FeedbackItemViewHolder extends RecyclerView.ViewHolder {
            public TextView timeText;
            public TextView contentText;
            public TextView statusText;
            public ImageView checkIcon;
            public TextView actionButton;

            public FeedbackItemViewHolder(FeedbackItemBinding binding) {
                super(binding.getRoot());
                timeText = binding.subtitleText;
                contentText = binding.timeText;
                statusText = binding.contentText;
                checkIcon = binding.iconImage;
                actionButton = binding.titleText;
                // The close action stays hidden until onBindViewHolder finds the chat open.
                actionButton.setVisibility(View.INVISIBLE);
                actionButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Closing works on the chat at the holder's current layout position. The
                        // local summary and the views are updated at once, before the server hears
                        // of it, so the row shows closed without waiting; userNewReplied is
                        // cleared too.
                        FeedbackManager.ChatSummary chatSummary = FeedbackManager.getInstance().getChatAt(getLayoutPosition());
                        chatSummary.status = 1;
                        chatSummary.userNewReplied = 0;
                        actionButton.setVisibility(View.INVISIBLE);
                        statusText.setText(getResources().getString(R.string.feedback_status_closed));
                        checkIcon.setVisibility(View.INVISIBLE);
                        // The network call runs off the main thread.
                        BackgroundExecutor.getInstance().execute(()->changeChatStatus(chatSummary));
                    }

                    private void changeChatStatus(FeedbackManager.ChatSummary chatSummary) {
                        // The stored reply flag is reset only if no chat in the manager still has
                        // a new reply.
                        if (!FeedbackManager.getInstance().hasNewReply()) {
                            AppConfig.resetChatReplyState();
                        }
                        try {
                            // Sends status 1, the same value the list reads as closed. A non-OK
                            // reply is only logged, and the local closed state stays.
                            JSONObject ret = HttpClient.getJson(String.format("/chat/changeChatStatus?uid=%1$s&token=%2$s&chatId=%3$d&status=%4$d", URLEncoder.encode(AppConfig.getUid(), "UTF-8"), URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"), chatSummary.id, 1));
                            if (!HttpClient.isOk(ret)) {
                                Logger.error("FeedbackActivity", "HttpClient.URL_CHANGE_CHAT_STATUS: failed");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Opens the tapped chat by id through chatLauncher, so that its return can
                        // refresh this list.
                        FeedbackManager.ChatSummary chat = FeedbackManager.getInstance().getChatAt(getLayoutPosition());
                        Intent intent = new Intent(FeedbackActivity.this, FeedbackChatActivity.class);
                        intent.setAction(FeedbackChatActivity.ACTION_VIEW_FEEDBACK);
                        intent.putExtra(FeedbackChatActivity.EXTRA_CHAT_ID, chat.id);
                        chatLauncher.launch(intent);
                    }
                });
            }
        }

        @NonNull
        @Override
        public FeedbackItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FeedbackItemBinding itemBinding = FeedbackItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FeedbackItemViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull FeedbackItemViewHolder holder, int position) {
            // Example: a chat with status 0 and supportNewReplied 1 shows the opening text, the
            // close action and the check icon. With status 1 it shows closed and hides both,
            // whatever supportNewReplied is. Both branches set visibility because holders are
            // reused.
            FeedbackManager.ChatSummary chatSummary = FeedbackManager.getInstance().getChatAt(position);
            holder.timeText.setText(dateFormat.format(new Date(chatSummary.id)));
            holder.contentText.setText(chatSummary.title);
            if (chatSummary.status == 1) {
                holder.statusText.setText(getResources().getString(R.string.feedback_status_closed));
                holder.actionButton.setVisibility(View.INVISIBLE);
            } else {
                holder.statusText.setText(getResources().getString(R.string.feedback_status_opening));
                holder.actionButton.setVisibility(View.VISIBLE);
            }
            if (chatSummary.supportNewReplied == 1 && chatSummary.status != 1) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the manager each time, so it reflects the list set in refreshAdapter.
            return FeedbackManager.getInstance().getChatCount();
        }
    }
}
