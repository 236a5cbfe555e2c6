package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines of the live room: sender nickname and text.
 */
public class ZhiBoMessageAdapter extends BaseAdapter {
    private EMConversation conversation;
    private LayoutInflater inflater;
    private List<EMMessage> messages = new ArrayList<EMMessage>();

    public ZhiBoMessageAdapter(Context context, EMConversation conversation, String groupId) {
        this.conversation = conversation;
        this.inflater = LayoutInflater.from(context);
        messages.addAll(conversation.getAllMessages());
    }

    /** Reloads the conversation's messages. */
    public void refresh() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zhibo_message_item, parent, false);
        }
        EMMessage message = messages.get(position);
        String name;
        try {
            name = message.getStringAttribute("FromNickname");
        } catch (Exception e) {
            name = message.getFrom();
        }
        ((TextView) convertView.findViewById(R.id.tv_zhibo_nickname)).setText(name + "：");
        String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
        ((TextView) convertView.findViewById(R.id.tv_zhibo_content)).setText(text);
        return convertView;
    }
}
