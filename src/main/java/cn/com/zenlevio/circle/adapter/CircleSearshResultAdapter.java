/*
 * A plain BaseAdapter for post search results. It inflates circle_content_tiezi_item once per new
 * row and keeps its child views in a ViewHolder stored as the view's tag. Each getView binds
 * author, title, reply time, comment and view counts and a gender icon from the TieBaBean at that
 * position, always using the reply time.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.domain.TieBaBean;

import java.util.List;

public class CircleSearshResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TieBaBean> tList;
	private Context context;
	
	public CircleSearshResultAdapter(Context context,List<TieBaBean> tList) {
		this.context = context;
		this.tList = tList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tList.size();
	}

	@Override
	public Object getItem(int pos) {
		return tList.get(pos);
	}

	@Override
	public long getItemId(int id) {
		// Item ids are simply the positions.
		return id;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row: inflate it and look up its views once. Otherwise
		// reuse the holder kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.circle_content_tiezi_item, null);
			
			holder.tvAuth = (TextView) convertView
					.findViewById(R.id.tv_tieziAuthor);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_tieziTitle);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_tieziTime);
			
			
			holder.tvCommentNumber = (TextView) convertView.findViewById(R.id.tv_tieziCommentCount);
			
			holder.tvViewAmount = (TextView) convertView.findViewById(R.id.tv_tieziViewAmount);

			holder.ivTieziOwnerGender = (ImageView) convertView.findViewById(R.id.iv_tieziOwnerGender);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TieBaBean tEntity = tList.get(pos);
		
		// Only the exact "男" gives the male icon; anything else, null too, gives the female one.
		if("男".equals(tEntity.getFansSex())){
			holder.ivTieziOwnerGender.setImageResource(R.drawable.icon_male);
		}else{
			holder.ivTieziOwnerGender.setImageResource(R.drawable.icon_female);
		}
		
		holder.tvAuth.setText(tEntity.getNickName());
		holder.tvTitle.setText(tEntity.getTitle());
		holder.tvTime.setText(tEntity.getReplyTime());
		// Concatenating with "" hands setText a String, whatever type getCommentAmount returns.
		holder.tvCommentNumber.setText(tEntity.getCommentAmount()+"");
		holder.tvViewAmount.setText(tEntity.getViewAmount());
		return convertView;
	}

	/**
	 * Cache of one row's child views, so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView tvAuth;
		TextView tvTitle;
		TextView tvTime;
		
		TextView tvCommentNumber;
		
		TextView tvViewAmount;
		
		ImageView ivTieziOwnerGender;
		
	}
	
}
