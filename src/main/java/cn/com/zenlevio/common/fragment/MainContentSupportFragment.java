package cn.com.zenlevio.common.fragment;

import android.support.v4.app.Fragment;

/**
 * The fragment a main screen places in its content area.
 */
public abstract class MainContentSupportFragment extends Fragment {
}
