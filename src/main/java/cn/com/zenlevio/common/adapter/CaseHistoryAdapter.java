/*
 * Binds one cursor row of case-history records into a list row. The row is read either as a
 * CaseHistory or as a LiverCaseHistory through DBUtils, depending on c.e(). The mType value set
 * through setType decides whether the title comes from the record (type 2) or from a numbered
 * label built from the cursor position. The root view is tagged with the record, its consult id
 * and its case id, so code holding the view can read them back. The text views are filled with
 * formatted strings, with missing names replaced by empty text.
 */
package cn.com.zenlevio.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.c;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.common.store.bean.CaseHistory;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CaseHistoryAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter {

	private int mType;
	private Context mContext;

	public CaseHistoryAdapter(Context context) {
		super(context, j.w);
		mContext = context;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	@Override
	protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder holder, Cursor cursor) {
		TextView doctorInfoTag = (TextView) holder.findCachedView(q.d.bq);
		TextView createTimeTag = (TextView) holder.findCachedView(q.d.bd);
		TextView caseTitleTag = (TextView) holder.findCachedView(q.d.ba);
		ImageView doctorAvataTag = (ImageView) holder.findCachedView(q.d.X);
		TextView patientNameTag = (TextView) holder.findCachedView(q.d.bc);
		TextView caseDesTag = (TextView) holder.findCachedView(q.d.bb);
		TextView editTag = (TextView) holder.findCachedView(q.d.aZ);

		if(!c.e()){
			CaseHistory caseHistory = DBUtils.getInstance(mContext).getObjFromCursor(cursor,
				CaseHistory.class);
			// In type 2 the stored title is shown and the edit label is cleared. Other types
			// number the rows: cursor positions start at 0, so the first row reads "我的病历1".
			if (2 == getType()) {
				editTag.setText("");
				caseTitleTag.setText(caseHistory.getTitle());
			} else {
				editTag.setText("编辑");
				caseTitleTag.setText("我的病历" + (cursor.getPosition()+1));
			}
			
			// Each tag is keyed by a resource id, so the three values sit side by side on the same
			// root view.
			holder.getRootView().setTag(q.d.aA, caseHistory);
			holder.getRootView().setTag(q.d.ae, caseHistory.getConsultId());
			holder.getRootView().setTag(q.d.y, caseHistory.getCaseId());
			// Any exception while loading the avatar or formatting text is only printed. The
			// fields after the failing step are not set for this row.
			try {
				
				// A null or empty avatar falls back to the default drawable. Otherwise the stored
				// path is appended to the image server address from UserInfoCache.
				if(TextUtils.isEmpty(caseHistory.getAvatar())){
					doctorAvataTag.setImageResource(e.b.ai);
				}else{
					ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress()+caseHistory.getAvatar(), doctorAvataTag);	
				}
				// A missing name or department becomes empty text. For example, a row with no
				// department ends with a trailing space after the doctor name.
				doctorInfoTag.setText(String.format("受理医生 - %s %s",
						TextUtils.isEmpty(caseHistory.getDoctorName())?"":caseHistory.getDoctorName(), 
						TextUtils.isEmpty(caseHistory.getDepartments())?"":caseHistory.getDepartments()));
				
				// The creation time is not null-guarded, so %s prints "null" when it is absent,
				// and the same holds for the chief complaint below.
				createTimeTag.setText(String.format("创建时间:%s", caseHistory.getCreateTime()));
				patientNameTag.setText(String.format("姓名:  %s", caseHistory.getRealName()==null?"":caseHistory.getRealName()));
				caseDesTag.setText(String.format("主诉:  %s", caseHistory.getChiefComplaint()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// In this branch the edit label is blank for every type, and only the title depends on
			// mType.
			LiverCaseHistory caseHistory = DBUtils.getInstance(mContext).getObjFromCursor(cursor,LiverCaseHistory.class);
			editTag.setText("");
			if (2 == getType()) {
				caseTitleTag.setText(caseHistory.getTitle());
			} else {
				caseTitleTag.setText("我的病历" + (cursor.getPosition()+1));
			}
			
			holder.getRootView().setTag(q.d.aA, caseHistory);
			holder.getRootView().setTag(q.d.ae, caseHistory.getConsultId());
			holder.getRootView().setTag(q.d.y, caseHistory.getCaseId());
			// The patient version adds a fourth tag: a consult type code derived from the record
			// title.
			if (MedicalDisplayUtils.isPatientVersion(mContext)) {
				holder.getRootView().setTag(q.d.z, MedicalDisplayUtils.toConsultTypeCode(caseHistory.getTitle()));
			}
			try {
				
				if(TextUtils.isEmpty(caseHistory.getAvatar())){
					doctorAvataTag.setImageResource(e.b.ai);
				}else{
					ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress()+caseHistory.getAvatar(), doctorAvataTag);	
				}
				doctorInfoTag.setText(String.format("受理医生 - %s %s",
						TextUtils.isEmpty(caseHistory.getDoctorName())?"":caseHistory.getDoctorName(), 
						TextUtils.isEmpty(caseHistory.getDepartments())?"":caseHistory.getDepartments()));
				
				createTimeTag.setText(String.format("创建时间:%s", caseHistory.getCreateTime()));
				patientNameTag.setText(String.format("姓名:  %s", caseHistory.getRealName()==null?"":caseHistory.getRealName()));
				// Unlike the other branch, this branch shows the history description and replaces
				// null with empty text.
				caseDesTag.setText(String.format("病史描述:  %s", caseHistory.getHistoryDes()==null?"":caseHistory.getHistoryDes()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
