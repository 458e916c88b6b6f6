/*
 * Keeps the feedback chat state in a lazily created singleton and talks to the server's /chat
 * endpoints. The state is a newest-first list of chat summaries and a map from chat id to that
 * chat's messages. loadAllChats, loadChatItems and pushChatItems submit the matching request
 * method to BackgroundExecutor. Each request method builds a query path with the URL-encoded uid
 * and token from AppConfig, parses the response's "data" field into ChatSummary or ChatItem
 * objects, and passes them to the callback with a success flag. The request methods never write
 * into chats or chatItemsById; only addChat and addChatItem change that state.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Context;

import app.util.BackgroundExecutor;
import app.util.Logger;
import config.AppConfig;
import net.jalvovia.HttpClient;

import com.selnoza.supermemory.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public final String tag = "FeedbackModel";

    /**
     * Set by getInstance on its first call and cleared by resetInstance.
     */
    public static FeedbackManager instance = null;
    /**
     * Newest-first list of chat summaries; addChat inserts at index 0, while the server's list
     * loaded by requestAllChats takes its place.
     */
    public List chats = new ArrayList<ChatSummary>();
    /**
     * Key is a chat id (Long) and value is that chat's messages in the order addChatItem received
     * them. A missing key means the chat has no local items, and getChatItemCount reports it as 0.
     */
    public HashMap chatItemsById = new HashMap<Long, List<ChatItem>>();

    public interface AllChatsCallback {
        /**
         * fromNet is the server's OK flag. When it is false, chats is an empty list.
         */
        void onLoaded(boolean fromNet, List chats);
    }

    public interface ChatItemsCallback {
        void onLoaded(boolean fromNet, List chatItems);
    }

    public interface PushCallback {
        /**
         * On success, newId is the response's "data" string. On a non-OK response or on any
         * exception, succeed is false and newId is null.
         */
        void onPushed(boolean succeed, String newId);
    }

    public static class ChatSummary {
        public long id;
        public String title;
        public int status;
        public int userNewReplied;
        public int supportNewReplied;
        /**
         * JSON keys read by the JSONObject constructor below. Every key must be present.
         */
        public static String KEY_ID = "Id";
        public static String KEY_TITLE = "Title";
        public static String KEY_STATUS = "Status";
        public static String KEY_USER_NEW_REPLIED = "UserNewReplied";
        public static String KEY_SUPPORT_NEW_REPLIED = "XcdzNewReplied";

        public ChatSummary(long id, String title, int status, int userNewReplied, int supportNewReplied) {
            this.id = id;
            this.title = title;
            this.status = status;
            this.userNewReplied = userNewReplied;
            this.supportNewReplied = supportNewReplied;
        }

        /**
         * A missing or wrongly typed field throws JSONException. Inside requestAllChats this
         * abandons the whole load, so the callback is not called.
         */
        public ChatSummary(JSONObject item) throws JSONException{
            this.id = item.getLong(KEY_ID);
            this.title = item.getString(KEY_TITLE);
            this.status = item.getInt(KEY_STATUS);
            this.userNewReplied = item.getInt(KEY_USER_NEW_REPLIED);
            this.supportNewReplied = item.getInt(KEY_SUPPORT_NEW_REPLIED);
        }
    }


    public static class ChatItem {
        public long chatId;
        public long dateTime;
        public String message;
        public static String senderName = "xcdz";
        public String who;
        public static String KEY_CHAT_ID = "ChatId";
        public static String KEY_DATE_TIME = "DateTime";
        public static String KEY_MESSAGE = "Message";
        public static String KEY_WHO = "Who";

        public ChatItem(long chatId, long dateTime, String message, String who) {
            this.chatId = chatId;
            this.dateTime = dateTime;
            this.message = message;
            this.who = who;
        }

        /**
         * All four keys are required, and a missing one throws JSONException. That aborts
         * requestChatItems before its callback.
         */
        public ChatItem(JSONObject item) throws JSONException{
            this.chatId = item.getLong(KEY_CHAT_ID);
            this.dateTime = item.getLong(KEY_DATE_TIME);
            this.message = item.getString(KEY_MESSAGE);
            this.who = item.getString(KEY_WHO);
        }

        /**
         * Writes the same four keys the JSONObject constructor reads, so an item survives the
         * round trip. requestPushChatItems uses this to build its request body.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject item = new JSONObject();

            item.put(KEY_CHAT_ID, this.chatId);
            item.put(KEY_DATE_TIME, this.dateTime);
            item.put(KEY_MESSAGE, this.message);
            item.put(KEY_WHO, this.who);

            return item;
        }
    }

    /**
     * Synchronized on the class, so threads racing on the first call all get the same instance.
     */
    public static synchronized FeedbackManager getInstance() {
        if (null == instance) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh, empty manager. Callers still holding the old reference
     * keep its old lists.
     */
    public static synchronized void resetInstance() {
        instance = null;
    }

    public FeedbackManager() {
    }

    /**
     * Inserting at index 0 keeps chats newest first, so getChatAt(0) returns the chat added last.
     */
    public void addChat(ChatSummary chat) {
        chats.add(0, chat);
    }

    /**
     * Appends to the list for chatItem.chatId, creating the list on first use, and returns the new
     * item's index. For example, the third item added for chat 7 returns 2. The put is needed only
     * for a newly created list; for an existing one it stores the same reference again.
     */
    public synchronized int addChatItem(ChatItem chatItem) {
        long chatId = chatItem.chatId;
        List items = (List) chatItemsById.get(chatId);
        if (null == items) items = new ArrayList<ChatItem>();

        items.add(chatItem);
        chatItemsById.put(chatId, items);
        return items.size() - 1;
    }

    public synchronized String getHintText(Context context) {
        // Reads the feedback_hint string from the given context's resources.
        return context.getResources().getString(R.string.feedback_hint);
    }

    /**
     * An out-of-range index is logged and returns null instead of throwing, so callers must check
     * for null.
     */
    public ChatSummary getChatAt(int index) {
        if (index < 0 || index >= chats.size()) {
            Logger.error(tag, "getChatAt: invalid index = " + index);
            return null;
        }
        return (ChatSummary) chats.get(index);
    }

    /**
     * Linear scan that returns the first match or null. With duplicate ids this is the most
     * recently added chat, because addChat inserts at the front.
     */
    public ChatSummary findChatById(long id) {
        for (ChatSummary item : (List<ChatSummary>)chats) {
            if (item.id == id) return item;
        }
        return null;
    }

    /**
     * Returns null for an unknown chat id and for an out-of-range index alike. Unlike getChatAt,
     * it does not log.
     */
    public ChatItem getChatItem(long chatId, int index) {
        List items = (List<ChatItem>) chatItemsById.get(chatId);
        if (null == items) return null;

        if (index < 0 || index >= items.size()) return null;
        return (ChatItem) items.get(index);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the manager's state.
     */
    public List getChats() {
        return chats;
    }

    public synchronized String getSystemSender() {
        return ChatItem.senderName;
    }

    /**
     * Returns at once. The request and its callback run later on whatever thread
     * BackgroundExecutor uses for the task.
     */
    public synchronized void loadAllChats(AllChatsCallback callback) {
        BackgroundExecutor.getInstance().submit(() -> {
            requestAllChats(callback);
        });
    }

    public synchronized void loadChatItems(long chatId, ChatItemsCallback callback) {
        BackgroundExecutor.getInstance().submit(() -> {
            requestChatItems(chatId, callback);
        });
    }

    /**
     * An empty list is rejected before submitting, and no callback is called, because
     * requestPushChatItems reads items.get(0) for the chat id.
     */
    public synchronized void pushChatItems(List items, PushCallback callback) {
        if (items.size() == 0) {
            Logger.error(tag, "pushChatItems: items size is ZERO");
            return;
        }

        BackgroundExecutor.getInstance().submit(() -> {
            requestPushChatItems(items, callback);
        });
    }

    /**
     * Returns 0 for a chat with no local items.
     */
    public synchronized int getChatItemCount(long chatId) {
        List items = (List) chatItemsById.get(chatId);
        if (null == items) return 0;

        return items.size();
    }

    public synchronized int getChatCount() {
        return chats.size();
    }

    // Only chats with status 0 are checked for an unread user reply.
    public boolean hasNewReply() {
        for (ChatSummary item : (List<ChatSummary>) chats) {
            if (item.status != 0) continue;
            // Only the exact value 1 counts as a new reply.
            if (item.userNewReplied == 1) return true;
        }
        return false;
    }

    /**
     * Runs on the caller's thread and hands the server's chats to the callback, which puts them in
     * place of chats on the main thread. On failure only the log is written and the callback is
     * never called.
     */
    public final void requestAllChats(AllChatsCallback callback) {
        try {
            // The uid and token are URL-encoded as UTF-8 so reserved characters cannot break the
            // query string. The version is fixed at 1.
            String path = String.format("/chat/pullChats?uid=%s&token=%s&version=%d", URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"), 1);

            JSONObject jObjResult = HttpClient.getJson(path);
            boolean ok = HttpClient.isOk(jObjResult);
            List newChats = new ArrayList<ChatSummary>();
            // A non-OK response still reaches the callback, with false and an empty list. Only an
            // exception, such as a network or parse error, skips the callback.
            if (ok) {
                JSONArray allChats = jObjResult.getJSONArray("data");
                for (int i = 0; i < allChats.length(); ++i) {
                    newChats.add(new ChatSummary((JSONObject) allChats.getJSONObject(i)));
                }
            }

            // A null callback is allowed, in which case the result is dropped.
            if (null != callback) callback.onLoaded(ok, newChats);
        } catch (Exception e) {
            Logger.error(tag, "loadAllChats: failed", e);
        }
    }

    /**
     * A successful response's list goes to the callback, which puts it in place of this chat's
     * whole message list on the main thread rather than merging with it.
     */
    public final void requestChatItems(long chatId, ChatItemsCallback callback) {
        try {
            // Same query shape as pullChats, plus chatId as a %d number.
            String path = String.format("/chat/pullChatItems?uid=%s&token=%s&chatId=%d&version=%d",
                    URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"), chatId, 1);
            JSONObject jObjResult = HttpClient.getJson(path);

            boolean ok = HttpClient.isOk(jObjResult);
            List chatItems = new ArrayList<ChatItem>();
            if (ok) {
                JSONArray allChatItems = jObjResult.getJSONArray("data");
                for (int i = 0; i < allChatItems.length(); ++i) {
                    chatItems.add(new ChatItem((JSONObject) allChatItems.getJSONObject(i)));
                }
            }

            if (null != callback) callback.onLoaded(ok, chatItems);
        } catch (Exception e) {
            Logger.error(tag, "loadChatItemList: failed", e);
        }
    }

    /**
     * Wraps every item's toJson output in {"data": [...]} and posts it. All items are sent under
     * the first item's chatId, even if later items carry a different one.
     */
    public final void requestPushChatItems(List items, PushCallback callback) {
        try {
            JSONObject jsonContent = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (ChatItem ci : (List<ChatItem>)items) {
                jsonArray.put(ci.toJson());
            }
            jsonContent.put("data", jsonArray);

            String path = String.format("/chat/pushChatItems?uid=%s&token=%s&chatId=%d&version=%d",
                    URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"), ((ChatItem) items.get(0)).chatId, 1);
            JSONObject rst = HttpClient.postJson(path, jsonContent);

            boolean ok = HttpClient.isOk(rst);
            String newChatId = null;
            if (ok) {
                // The server's "data" value is read as a string and passed on as newId.
                newChatId = rst.getString("data");
            }
            if (null != callback) callback.onPushed(ok, newChatId);
        } catch (Exception e) {
            Logger.error(tag, "pushChatItems: failed", e);
            // Unlike the pull methods, a failure here still calls the callback (false, null), so
            // the caller always gets an answer.
            if (null != callback) callback.onPushed(false, null);
        }
    }
}
