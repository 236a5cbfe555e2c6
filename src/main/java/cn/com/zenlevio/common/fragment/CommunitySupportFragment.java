/*
 * Declares an empty abstract Fragment base with no behavior of its own.
 */
package cn.com.zenlevio.common.fragment;

import android.support.v4.app.Fragment;

public abstract class CommunitySupportFragment extends Fragment {
}
