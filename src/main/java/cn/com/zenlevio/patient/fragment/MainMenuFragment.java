/*
 * Inherits all of its behaviour from MainMenuSupportFragment, adding nothing.
 */
package cn.com.zenlevio.patient.fragment;

import cn.com.zenlevio.common.fragment.MainMenuSupportFragment;

public class MainMenuFragment extends MainMenuSupportFragment {
}
