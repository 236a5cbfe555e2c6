/*
 * Shows the current user's own QR card. onCreateView inflates the layout and, in the same pass,
 * loads the DoctorUser row whose user_id and ower_id both equal the cached user id.
 * onActivityCreated then builds the QR payload and fills the views. The user field is shared
 * between these two steps, so the lookup has to run before onActivityCreated. With no matching
 * row, the name falls back to the cached display name and the title is blanked. Any exception
 * while encoding or filling the views is printed, and the views keep their inflated state.
 */
package cn.com.zenlevio.patient.fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.zxing.encoding.qrcode.QRCodeEncoder;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.io.File;

/***
 * 用户二维码名片展示界面
 */
public class MyQRFragment extends Fragment {

    private QRCodeEncoder fetionInterface;
    private ImageView ivQRCode;
    private TextView tvExplain;
    private TextView tvName;
    private TextView tvTitle;
    private DBUtils dbUtils;
    private Cursor mCursor;
    private String uid = "";
    /**
     * Stays null when no matching row exists; onActivityCreated checks it to choose between the
     * stored real name and address or the fallbacks.
     */
    private DoctorUser user = null;
    /**
     * 在该方法中加载视图。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = initViews(inflater);
        return fragView;
    }

    private View initViews(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_qr_code, null);
        ivQRCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        tvExplain = (TextView) view.findViewById(R.id.tv_qr_explain);
        tvName = (TextView) view.findViewById(R.id.tv_qr_name);
        tvTitle = (TextView) view.findViewById(R.id.tv_qr_title);
        //查询医生信息
        dbUtils = new DBUtils(getActivity());
        uid = UserInfoCache.getUserId();
        // The cached id fills both selection arguments, so only the row describing the current
        // user inside their own store matches.
        mCursor = getActivity().getContentResolver()
                .query(dbUtils.getUri(DoctorUser.class), null, "user_id =? AND ower_id=?", new String[]{uid, uid}, null);
        // moveToFirst returns false on an empty result, which leaves user null; if several rows
        // match, only the first is read.
        if (mCursor != null && mCursor.moveToFirst()) {
            user = DBUtils.getInstance(getActivity()).getObjFromCursor(mCursor, DoctorUser.class);
        }
        // The cursor is closed as soon as it has been read, even though it is kept in a field, so
        // it is not held open for the fragment's lifetime.
        if (mCursor != null) {
            mCursor.close();
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetionInterface = new QRCodeEncoder();
        try {
            // For a uid of 42 the payload is "type=2&uid=42"; NO_WRAP keeps the Base64 output free
            // of line breaks, so it can sit in a URL path.
            String val = "type=2&uid=" + UserInfoCache.getUserId();
            String base64 = new String(Base64.encode(val.getBytes(), Base64.NO_WRAP));
            // The link is the configured patientAppAddress, then File.separator ("/" on Android),
            // then the encoded payload.
            String recognizeUrl = UserInfoCache.queryNavValue(getActivity(), "patientAppAddress") + File.separator + base64;
            Bitmap mBitmap = fetionInterface.encode(recognizeUrl, 680, 680);
            ivQRCode.setImageBitmap(mBitmap);
            tvExplain.setText("用微信扫一扫二维码,关注我");
            if (user != null) {
                tvName.setText(user.getRealName());
            } else {
                tvName.setText(UserInfoCache.getDisplayName());
            }
            if (user != null) {
                tvTitle.setText(user.getAddr());
            } else {
                tvTitle.setText("");
            }
            tvTitle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
