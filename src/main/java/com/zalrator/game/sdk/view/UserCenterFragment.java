/*
 * A dialog that reads the user name once, when its view is created, so a later sign-in or logout
 * shows only after reopening. Views are found by name through ResourceIdUtil using the host
 * activity.
 */
package com.zalrator.game.sdk.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.utils.ResourceIdUtil;

/**
 * User centre opened from the floating ball: the signed-in user's name and a close button.
 */
public class UserCenterFragment extends DialogFragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public UserCenterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIdUtil.getLayoutId(getActivity(), "dkw_fragment_user_center"),
                container, false);
        TextView tv_user_name = rootView.findViewById(ResourceIdUtil.getViewId(getActivity(), "tv_user_name"));
        String userName = UserInfoManage.getInstance().getUserName();
        // A null name, before sign-in or after logout clears it, shows the placeholder text.
        tv_user_name.setText(userName != null ? userName : "未登录");
        Button btn_close = rootView.findViewById(ResourceIdUtil.getViewId(getActivity(), "btn_close"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses; the session is left as it is.
                dismiss();
            }
        });
        return rootView;
    }
}
