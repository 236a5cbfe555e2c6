/*
 * Shows a QR code for downloading the patient app. It inflates the same layout as the personal
 * card. onActivityCreated encodes the configured patientAppAddress value as it is, with no
 * per-user payload, so every user sees the same code. It then sets fixed labels and hides the
 * title. An exception during encoding is printed, and the views keep their inflated state.
 */
package cn.com.zenlevio.patient.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.zxing.encoding.qrcode.QRCodeEncoder;
import cn.com.zenlevio.common.utils.UserInfoCache;

/***
 * 患者端下载二维码展示界面
 */
public class PatientQRRFragment extends Fragment {

    private QRCodeEncoder fetionInterface;
    private ImageView ivQRCode;
    private TextView tvExplain;
    private TextView tvName;
    private TextView tvTitle;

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
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetionInterface = new QRCodeEncoder();
        try {
            // The address is encoded directly at 680 by 680 pixels; unlike the personal card,
            // nothing user-specific is appended.
            Bitmap mBitmap = fetionInterface.encode(UserInfoCache.queryNavValue(getActivity(), "patientAppAddress"), 680, 680);
            ivQRCode.setImageBitmap(mBitmap);
            ivQRCode.setImageBitmap(mBitmap);
            tvExplain.setText("用微信扫一扫二维码下载");
            tvName.setText("患者端");
            // GONE instead of an empty text, so the unused title row takes no space in the shared
            // layout.
            tvTitle.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
