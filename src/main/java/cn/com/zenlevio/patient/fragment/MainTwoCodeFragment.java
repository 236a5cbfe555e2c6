package cn.com.zenlevio.patient.fragment;

/**
 * Two QR cards: this user's code and the patient app's download code.
 */
public class MainTwoCodeFragment extends TabsFragment {

    @Override
    protected void addTabs() {
        addTab("我的二维码", MyQRFragment.class);
        addTab("下载患者端", PatientQRRFragment.class);
    }
}
