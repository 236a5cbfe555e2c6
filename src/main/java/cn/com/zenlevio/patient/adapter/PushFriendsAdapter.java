/*
 * Lists doctor cards in rows built from the push_doctor_item layout and turns a tap on a row into
 * a navigation request. bindView fills each row from a DoctorCard and stores the card's uid as a
 * tag on the row's root view. onItemClick reads that tag back from the clicked view and posts a
 * JumpEvent on the default EventBus instead of starting anything itself. The tap path runs only if
 * this adapter is also set as the list's item click listener.
 */
package cn.com.zenlevio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.JumpEvent;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorCard;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class PushFriendsAdapter extends JavaBeanBaseAdapter
  implements AdapterView.OnItemClickListener
{
  /**
   * Used to format the string resources in bindView; it is the same context given to the base
   * adapter.
   */
  private Context mContext;

  public PushFriendsAdapter(Context mContext)
  {
    super(mContext, R.layout.push_doctor_item);
    this.mContext = mContext;
  }

  @Override
  protected void bindView(int position, JavaBeanBaseAdapter.JavaBeanViewHolder holder, Object item)
  {
    // Every item must be a DoctorCard; any other type makes this cast throw ClassCastException.
    DoctorCard card = (DoctorCard)item;
    ImageView avatarView = (ImageView)holder.findCachedView(R.id.iv_avatar);
    TextView nameView = (TextView)holder.findCachedView(R.id.tv_name);
    TextView jobView = (TextView)holder.findCachedView(R.id.tv_job);
    TextView diseaseView = (TextView)holder.findCachedView(R.id.tv_disease);
    TextView hospitalView = (TextView)holder.findCachedView(R.id.tv_hospital);
    TextView plusPriceView = (TextView)holder.findCachedView(R.id.tv_plus_price);
    TextView casePriceView = (TextView)holder.findCachedView(R.id.tv_case_price);
    TextView callPriceView = (TextView)holder.findCachedView(R.id.tv_call_price);
    // The doctor's uid is read back from the row in onItemClick
    holder.getRootView().setTag(R.id.contact_user_id, card.getUid());
    // A null or empty head path falls back to the default avatar. Otherwise the image is loaded
    // from the cached image address with the head path appended. Setting the default explicitly
    // also replaces an earlier avatar if the row view is reused.
    if (!TextUtils.isEmpty(card.getHead()))
    {
      ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + card.getHead(), avatarView);
    }
    else
    {
      avatarView.setImageResource(R.drawable.default_avatar);
    }

    // Text fields pass through blankIfEmpty and fee fields through zeroIfEmpty before being
    // formatted into their string resources.
    nameView.setText(MedicalDisplayUtils.blankIfEmpty(card.getName()));
    jobView.setText(this.mContext.getString(R.string.text_doctor_job_title, new Object[] { MedicalDisplayUtils.blankIfEmpty(card.getTitle()) }));
    diseaseView.setText(this.mContext.getString(R.string.text_good_at_diseases, new Object[] { MedicalDisplayUtils.blankIfEmpty(card.getExpert()) }));
    hospitalView.setText(this.mContext.getString(R.string.text_where_the_hospital, new Object[] { MedicalDisplayUtils.blankIfEmpty(card.getHospital()) }));
    // This format takes two arguments in order: the clinic expert fee, then the clinic common fee.
    plusPriceView.setText(this.mContext.getString(R.string.text_plus_price, new Object[] { MedicalDisplayUtils.zeroIfEmpty(card.getClinicExpertFee()), MedicalDisplayUtils.zeroIfEmpty(card.getClinicCommFee()) }));
    casePriceView.setText(this.mContext.getString(R.string.text_case_price, new Object[] { MedicalDisplayUtils.zeroIfEmpty(card.getCaseFee()) }));
    callPriceView.setText(this.mContext.getString(R.string.text_call_price, new Object[] { MedicalDisplayUtils.zeroIfEmpty(card.getTelFee()) }));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The tag is found only if the clicked view is the holder root view that bindView tagged.
    String userId = (String)view.getTag(R.id.contact_user_id);
    JumpEvent event = new JumpEvent();
    // The intent names no target. The JumpEvent subscriber decides where to go, using the user id
    // and a TYPE extra of 2.
    event.setIntent(new Intent().putExtra(IntentExtras.USER_ID, userId).putExtra(IntentExtras.TYPE, 2));
    EventBus.getDefault().post(event);
  }
}
