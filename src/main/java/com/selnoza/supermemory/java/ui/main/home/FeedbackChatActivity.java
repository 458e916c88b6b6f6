/*
 * Shows one feedback chat and collects new messages, which reach the server only when the screen
 * is left. onCreate decides from the intent action whether this is a new chat with a time-based id
 * or an existing one, which is read-only if it is closed. loadChatHistory then fills
 * FeedbackManager's item list for that id, and the adapter reads that list by position. Each send
 * adds the user's message and a system hint to the shared list, but only the user's messages are
 * kept in chatItems. Back and the back button both run sendAndFinish, which pushes chatItems and
 * reports RESULT_OK to the list screen on success.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityFeedbackChatBinding;
import com.selnoza.supermemory.databinding.FeedbackChatItemBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.ProgressMask;

import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

public class FeedbackChatActivity extends BaseActivity {
    public ActivityFeedbackChatBinding binding;
    public ProgressMask progressMask;
    public ImageView backButton;
    public RecyclerView chatList;
    public LabelEditText inputField;
    public TextView sendButton;
    public ChatAdapter adapter;
    /**
     * Identifies the chat in FeedbackManager and on the server; for a new chat it is the creation
     * time in milliseconds.
     */
    public long chatId;
    /**
     * Set only for an existing chat whose loaded summary has status 1.
     */
    public boolean readOnly = false;
    /**
     * Holds only the messages typed on this screen, in order. These, not the loaded history or the
     * system hints, are what sendAndFinish pushes.
     */
    public List<FeedbackManager.ChatItem> chatItems = new ArrayList<>();
    public static final String EXTRA_CHAT_ID = "EXTRA_CHAT_ID";
    public static final String ACTION_VIEW_FEEDBACK = "ACTION_VIEW_FEEDBACK";
    public static final String ACTION_NEW_FEEDBACK = "ACTION_NEW_FEEDBACK";
    public String action;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    @Override
    public void onNewBackPressed() {
        sendAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent, an empty action or an unknown action each log and close the screen
        // before any view is inflated, so nothing below runs.
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("FeedbackChatActivity", "onCreate: intent should not be null");
            finish();
            return;
        }
        action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Logger.error("FeedbackChatActivity", "onCreate: action should not be empty");
            finish();
            return;
        }
        switch (action) {
            case ACTION_NEW_FEEDBACK: {
                // The current time becomes the id, which the list screen later formats as the
                // chat's date.
                chatId = Utilities.currentTimeMillis();
                break;
            }
            case ACTION_VIEW_FEEDBACK: {
                // A missing extra gives id 0. If no loaded summary matches the id, the chat stays
                // writable.
                chatId = intent.getLongExtra(EXTRA_CHAT_ID, 0);
                FeedbackManager.ChatSummary chat = FeedbackManager.getInstance().findChatById(chatId);
                if (chat != null && chat.status == 1) {
                    readOnly = true;
                }
                break;
            }
            default: {
                Logger.error("FeedbackChatActivity", "onCreate: unknown action = " + action);
                finish();
                return;
            }
        }
        binding = ActivityFeedbackChatBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        progressMask.hideOnMainThread();
        backButton = binding.avatarImage;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                sendAndFinish();
            }
        });
        chatList = binding.messageList;
        chatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ChatAdapter();
        chatList.setAdapter(adapter);
        inputField = binding.inputField;
        inputField.setInputHint(getResources().getString(R.string.feedback_input_hint));
        sendButton = binding.footerText;
        sendButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                String input = inputField.getInput();
                if (!TextUtils.isEmpty(input)) {
                    // The user's message goes both into chatItems, for the later push, and into
                    // the manager, for display. The index each addChatItem returns is the position
                    // that gets notified.
                    FeedbackManager.ChatItem item = new FeedbackManager.ChatItem(chatId, Utilities.currentTimeMillis(), input, AppConfig.getUid());
                    chatItems.add(item);
                    int myItemIndex = FeedbackManager.getInstance().addChatItem(item);
                    adapter.notifyItemInserted(myItemIndex);
                    // A system hint reply is shown right after each message but is only added to
                    // the manager, so it is never pushed.
                    item = new FeedbackManager.ChatItem(chatId, Utilities.currentTimeMillis(), FeedbackManager.getInstance().getHintText(FeedbackChatActivity.this), FeedbackManager.getInstance().getSystemSender());
                    int ownerItemIndex = FeedbackManager.getInstance().addChatItem(item);
                    adapter.notifyItemInserted(ownerItemIndex);
                    // Scrolls to the hint, the last row just added.
                    chatList.smoothScrollToPosition(ownerItemIndex);
                    inputField.setInput("");
                }
            }
        });
        // view feedback is read only
        if (readOnly) {
            inputField.setEnabled(false);
            inputField.setAlpha(0.5f);
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.5f);
        }
        setContentView(binding.getRoot());

        // History loads after the views exist, since its callback notifies the adapter and scrolls
        // the list.
        loadChatHistory();
    }

    private void loadChatHistory() {
        progressMask.showOnMainThread();
        FeedbackManager.getInstance().loadChatItems(chatId, new FeedbackManager.ChatItemsCallback() {
            @Override
            public void onLoaded(boolean success, List chatItems) {
                // Only the handling is posted to the UI thread; the mask is hidden through its own
                // main-thread method.
                FeedbackChatActivity.this.runOnUiThread(()->handleLoaded(success, chatItems));
                progressMask.hideOnMainThread();
            }

            private void handleLoaded(boolean success, List chatItems) {
                if (success) {
                    // The list the adapter reads changes here on the main thread, with its notify.
                    FeedbackManager.getInstance().chatItemsById.put(chatId, chatItems);
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    // Example: 5 items give lastPosition 4 and a scroll to the end. With one item
                    // or none there is nothing to scroll.
                    int lastPosition = FeedbackManager.getInstance().getChatItemCount(chatId) - 1;
                    if (lastPosition > 0) {
                        chatList.smoothScrollToPosition(lastPosition);
                    }
                } else {
                    // A failed load leaves the chat unusable here. After a 2-second toast, the
                    // inputs are dimmed and disabled the same way as in read-only mode.
                    SimpleDialog.showToast(FeedbackChatActivity.this, getResources().getString(R.string.common_running_background_tip4), 2000);
                    inputField.setEnabled(false);
                    inputField.setAlpha(0.5f);
                    sendButton.setEnabled(false);
                    sendButton.setAlpha(0.5f);
                }
            }
        });
    }

    public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
        public SimpleDateFormat dateFormat;

        public ChatAdapter() {
            // The pattern comes from a string resource; a message's time is its dateTime read as
            // epoch milliseconds.
            dateFormat = new SimpleDateFormat(getResources().getString(R.string.time_mdyhms));
        }

        public class ChatViewHolder extends RecyclerView.ViewHolder {
            public TextView leftMessage;
            public TextView leftTime;
            public TextView rightMessage;
            public TextView rightTime;
            public ChatViewHolder(FeedbackChatItemBinding binding) {
                super(binding.getRoot());
                leftMessage = binding.secondText;
                leftTime = binding.firstText;
                rightMessage = binding.fourthText;
                rightTime = binding.thirdText;
            }
        }

        @NonNull
        @Override
        public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FeedbackChatItemBinding itemBinding = FeedbackChatItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ChatViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
            // Items come from the manager for this chatId. A null item is logged and the holder is
            // left as it was.
            FeedbackManager.ChatItem chatItem = FeedbackManager.getInstance().getChatItem(chatId, position);
            if (chatItem == null) {
                Logger.error("FeedbackChatActivity", "ChatItemAdapter:onBindViewHolder() chatItem should NOT be null for position = " + position);
                return;
            }
            // Items from ChatItem.senderName go on the right and all others on the left. The other
            // side's views are set to GONE because holders are reused between rows.
            if (chatItem.who.equals(FeedbackManager.ChatItem.senderName)) {
                holder.leftMessage.setVisibility(View.GONE);
                holder.leftTime.setVisibility(View.GONE);
                holder.rightMessage.setVisibility(View.VISIBLE);
                holder.rightTime.setVisibility(View.VISIBLE);
                holder.rightMessage.setText(chatItem.message);
                holder.rightTime.setText(dateFormat.format(new Date(chatItem.dateTime)));
            } else {
                holder.rightMessage.setVisibility(View.GONE);
                holder.rightTime.setVisibility(View.GONE);
                holder.leftMessage.setVisibility(View.VISIBLE);
                holder.leftTime.setVisibility(View.VISIBLE);
                holder.leftMessage.setText(chatItem.message);
                holder.leftTime.setText(dateFormat.format(new Date(chatItem.dateTime)));
            }
        }

        @Override
        public int getItemCount() {
            return FeedbackManager.getInstance().getChatItemCount(chatId);
        }
    }

    /**
     * Shared by system back and the back button. With nothing typed, the screen just closes with
     * no result, so the list screen does not redraw.
     */
    private void sendAndFinish() {
        if (chatItems.size() > 0) {
            progressMask.showOnMainThread();
            FeedbackManager.getInstance().pushChatItems(chatItems, new FeedbackManager.PushCallback() {
                @Override
                public void onPushed(boolean success, String errorInfo) {
                    // The outcome is handled on the UI thread, since it touches views and finishes
                    // the activity.
                    runOnUiThread(()->handleResult(success));
                }

                private void handleResult(boolean success) {
                    if (success) {
                        // On success the stored reply flag is cleared and the check time is set to
                        // now.
                        AppConfig.resetChatReplyState();
                        AppConfig.setCheckChatReply(Utilities.currentTimeMillis());
                        if (action.equals(ACTION_NEW_FEEDBACK)) {
                            // A new chat gets a summary in the manager titled with its first typed
                            // message, so the list screen can show it after its redraw without
                            // reloading.
                            FeedbackManager.ChatItem chatItem = chatItems.get(0);
                            FeedbackManager.getInstance().addChat(new FeedbackManager.ChatSummary(chatId, chatItem.message, 0, 1, 0));
                        }
                        FeedbackManager.ChatSummary chat = FeedbackManager.getInstance().findChatById(chatId);
                        if (chat != null) {
                            // The user has now seen this chat, so its support-reply mark is
                            // cleared before the list redraws.
                            chat.supportNewReplied = 0;
                        }
                        // RESULT_OK is what makes the list screen refresh its adapter.
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.container_fade_in, R.anim.container_slide_out_to_right);
                    } else {
                        // On failure the screen still closes after a 2-second toast, without a
                        // result.
                        SimpleDialog.showToast(FeedbackChatActivity.this, getResources().getString(R.string.common_running_background_tip4), 2000);
                        progressMask.hideOnMainThread();
                        finish();
                        overridePendingTransition(R.anim.container_fade_in, R.anim.container_slide_out_to_right);
                    }
                }
            });
        } else {
            finish();
            overridePendingTransition(R.anim.container_fade_in, R.anim.container_slide_out_to_right);
        }
    }
}
