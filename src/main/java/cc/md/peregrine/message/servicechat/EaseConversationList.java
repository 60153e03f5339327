/*
 * ListView of chat conversations backed by an inner adapter. init hands it the list and attaches
 * the adapter; upData replaces the list and the user map, then redraws. refresh redraws after the
 * caller changes the list in place. Each row looks up its peer in the user map and falls back to
 * the raw user name and a default avatar.
 */
package cc.md.peregrine.message.servicechat;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.http.HttpUrl;
import cc.md.bean.User;
import cc.md.peregrine.R;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.l1512.frame.enter.HuiImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat conversations, one row each: the peer's avatar and name (from the users handed to
 * {@link #upData}, keyed by conversation user name, else that user name), the last message and
 * its time. Rows follow the list given to init/upData, so positions match the caller's list.
 */
public class EaseConversationList extends ListView {
    /**
     * Held by reference, not copied, so refresh shows changes the caller makes to its own list.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    /**
     * Starts empty so rows can be drawn before upData supplies any users.
     */
    private Map<String, User> users = new LinkedHashMap<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        // Rows appear only once init has attached the adapter; upData alone does not attach it.
        setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void upData(List<EMConversation> conversationList, LinkedHashMap<String, User> users) {
        conversations = conversationList;
        this.users = users;
        refresh();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations == null ? 0 : conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every field below is set on each call, the
            // empty cases included.
            View v = convertView != null ? convertView
                    : View.inflate(getContext(), R.layout.item_conversation, null);
            EMConversation conversation = getItem(position);
            User user = users.get(conversation.getUserName());
            ((TextView) v.findViewById(R.id.tv_name)).setText(user != null && user.name != null
                    ? user.name : conversation.getUserName());
            EMMessage last = conversation.getLastMessage();
            ((TextView) v.findViewById(R.id.tv_message)).setText(last == null ? "" : last.getText());
            ((TextView) v.findViewById(R.id.tv_time)).setText(last == null ? ""
                    : DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            ImageView avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            if (user != null && user.img != null) {
                // The avatar path is joined to HttpUrl.FILE_DOWN and shown as a circle, with the
                // default picture while loading and on error.
                HuiImage.getInstance().from(getContext(), HttpUrl.FILE_DOWN + user.img)
                        .figLoading(R.drawable.img_user_def).figError(R.drawable.img_user_def).loaderCircle(avatar);
            } else {
                // Set explicitly so a recycled row does not keep the previous peer's picture.
                avatar.setImageResource(R.drawable.img_user_def);
            }
            return v;
        }
    }
}
