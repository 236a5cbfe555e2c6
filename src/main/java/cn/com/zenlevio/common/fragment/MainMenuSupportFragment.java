package cn.com.zenlevio.common.fragment;

import android.support.v4.app.Fragment;

/**
 * The fragment a main screen offers as its menu.
 */
public abstract class MainMenuSupportFragment extends Fragment {
}
