package com.zalrator.game.gmstore;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrator.game.utils.ResourceIdUtil;

/**
 * Base of the SDK's dialogs: inflates the layout named by getLayoutId() and hands it to initView().
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first because the layout lookup and subclasses' initView use it.
        mContext = getActivity();
        // Not attached here. The fragment manager adds the returned view itself.
        rootView = inflater.inflate(ResourceIdUtil.getLayoutId(mContext, getLayoutId()), container, false);
        // rootView is assigned before initView, so subclasses can use the field as well as the
        // argument.
        initView(rootView);
        return rootView;
    }

    /** 查找并设置布局里的控件 */
    public abstract void initView(View rootView);

    /** 布局的名字（layout 资源名） */
    public abstract String getLayoutId();
}
