/*
 * Shows a real-name verification dialog that collects a name and an ID number, checks them
 * locally, then sends them through UserConnectManage. The network callback packs the result into a
 * Bundle and posts it to a main-looper handler, so realNameResult always runs on the UI thread. On
 * success it works out an age from the birth year in the ID number and stores the verification
 * state in DkwInternal and UserInfoManage. It then reports the login to the SDK callback and
 * closes both this dialog and the login view. onDestroyView clears the handler so results that
 * arrive late are dropped.
 */
package com.zalrator.game.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrator.game.frame.SdkConnectManage;
import com.zalrator.game.frame.UserConnectManage;
import com.zalrator.game.gmstore.BaseDialogFragment;
import com.zalrator.game.interfaces.DkwThreadCallback;
import com.zalrator.game.sdk.DkwGameSdk;
import com.zalrator.game.sdk.callback.DkwLoginCallback;
import com.zalrator.game.sdk.callback.DkwSdkCallback;
import com.zalrator.game.sdk.info.CallbackResult;
import com.zalrator.game.sdk.info.RealNameInfo;
import com.zalrator.game.sdk.info.UserInfo;
import com.zalrator.game.sdk.internal.DkwInternal;
import com.zalrator.game.sdk.manage.UserInfoManage;
import com.zalrator.game.sdk.utils.LogUtil;
import com.zalrator.game.utils.CustomPopupWindow;
import com.zalrator.game.utils.ResourceIdUtil;

public class UserFcmDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String HANDLER_REAN_NAME = "rean_name";
    private UserInfo userInfo;
    private EditText et_real_name;
    private EditText et_card_id;
    private Button btn_real_name;
    private Button btn_skip_real_name;
    private Button btn_real_name_return_to_login;
    private TextView tv_rean_name;
    private TextView tv_rean_name_text01;
    private TextView tv_rean_name_text02;
    private LinearLayout ll_real_name;
    private LinearLayout ll_card_id;
    private TextView realname_list_detail;
    /**
     * Bound to the main looper so results delivered on a worker thread reach the views on the UI
     * thread; set to null in onDestroyView, which the callback in userRealName checks.
     */
    private MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    /**
     * Must be set through setDkwLoginCallback before a successful verification, because
     * realNameResult calls dismissLoginView on it without a null check.
     */
    private DkwLoginCallback dkwLoginCallback;
    private CustomPopupWindow customPopupWindow;
    /**
     * Read once, when the dialog object is constructed, from the DkwGameSdk singleton; it receives
     * both the login success and the 1005 failure.
     */
    private DkwSdkCallback loginCallback = DkwGameSdk.getInstance().getZySdkCallback();

    public UserFcmDialog(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void initView(View rootView) {
        // Views are resolved by resource name at runtime through ResourceIdUtil instead of R
        // constants, so the layout must define these exact id names.
        et_real_name = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "et_real_name"));
        et_card_id = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "et_card_id"));
        btn_real_name = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "btn_real_name"));
        btn_skip_real_name = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "btn_skip_real_name"));
        btn_real_name_return_to_login = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "btn_real_name_return_to_login"));
        tv_rean_name = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "tv_rean_name"));
        tv_rean_name_text01 = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "tv_rean_name_text01"));
        tv_rean_name_text02 = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "tv_rean_name_text02"));
        ll_real_name = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "ll_real_name"));
        ll_card_id = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "ll_card_id"));

        realname_list_detail = rootView.findViewById(ResourceIdUtil.getViewId(mContext, "realname_list_detail"));
        realname_list_detail.setOnClickListener(this);

        // Only this button and the detail link get a listener; both are routed to onClick.
        btn_real_name.setOnClickListener(this);

        // Touching outside does not close the dialog, so it only closes after a successful
        // verification.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Ids are resolved by name again on each click and compared with the clicked view's id.
        if (viewId == ResourceIdUtil.getViewId(getActivity(), "btn_real_name")) {
            userRealName();
        } else if (viewId == ResourceIdUtil.getViewId(getActivity(), "realname_list_detail")) {
            showListPop();
        }
    }

    private void showListPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(ResourceIdUtil.getLayoutId(getActivity(),
                "dkw_layout_sub_user_explain"), null, false);
        // The popup fills its parent instead of wrapping its content, ignores outside touches and
        // is anchored to rootView. Its btn_return is the only way to close it.
        customPopupWindow = CustomPopupWindow.builder().
                contentView(contentView).customListener(new CustomPopupWindow.CustomPopupWindowListener() {
            @Override
            public void initPopupView(View contentView) {
                Button ll_return = contentView.findViewById(ResourceIdUtil.getViewId(mContext, "btn_return"));
                ll_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads the field rather than a local, and the field is
                        // assigned by build() before the popup is shown and can be clicked.
                        customPopupWindow.dismiss();
                    }
                });
            }
        }).
                isHeightWrap(false).
                isWidthWrap(false).
                isOutsideTouch(false).
                parentView(rootView).
                build();
        customPopupWindow.show();
    }

    private void userRealName() {
        final String cardId = String.valueOf(et_card_id.getText());
        String realName = String.valueOf(et_real_name.getText());
        UserInfoManage.getInstance().getUserName();
        // Checks run in order: empty name, empty ID, ID length, then name length of 2 to 4
        // characters. The first failure shows a toast and nothing is sent. For example, a
        // five-character name with an 18-character ID passes the ID checks and fails on the name.
        if (TextUtils.isEmpty(realName)) {
            toast("姓名不可以为空");
        } else if (TextUtils.isEmpty(cardId)) {
            toast("身份证号码不可以为空");
        } else if (!isCradId(cardId)) {
            toast("请输入正确身份证号码");
        } else if (!(realName.length() >= 2 && realName.length() <= 4)) {
            toast("请输入正确姓名");
        } else {
            // cardId is final so the callback can pass it on; the birth year is later read from
            // it.
            UserConnectManage.getInstance().userRealName(cardId, realName, new DkwThreadCallback<CallbackResult>() {
                @Override
                public void onResult(CallbackResult callbackResult) {
                    // The dialog's view is gone, and with it the handler.
                    if (mainHandler == null) {
                        return;
                    }
                    // The "type" key is what MainHandler switches on; without it the message is
                    // ignored.
                    Message message = mainHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("reanNameResult", callbackResult);
                    bundle.putString("cardId", cardId);
                    bundle.putString("type", HANDLER_REAN_NAME);
                    message.setData(bundle);
                    mainHandler.sendMessage(message);
                }
            });
        }
    }

    private void realNameResult(CallbackResult result, String cardId) {
        // A null result is ignored and shows nothing to the user.
        if (result != null) {
            // Only code 1 counts as success; a code that is not numeric makes parseInt throw.
            if (Integer.parseInt(result.getCode()) == 1) {
                toast("实名认证成功");
                LogUtil.d("realNameResult" + result.toString());
                int idyear = 999999;
                if (cardId != null) {
                    // A 15-digit ID holds the birth year as two digits, 19yy.
                    idyear = Integer.parseInt(cardId.length() == 15 ? "19" + cardId.substring(6, 8) : cardId.substring(6, 10));
                }
                int year = Integer.parseInt(DkwOrdinaryLoginFragment.getYear());
                RealNameInfo realNameInfo = new RealNameInfo();
                realNameInfo.setReanName(true);
                // The age is the difference in calendar years only. A birth year of 2000 and a
                // current year of 2030 give 30, whatever the birth month.
                realNameInfo.setAge(year - idyear);
                DkwInternal.setRealNameInfo(realNameInfo);
                UserInfoManage.getInstance().setAge(realNameInfo.getAge());
                UserInfoManage.getInstance().setLogin(true);
                UserInfoManage.getInstance().setReanName(true);
                UserInfoManage.getInstance().setIsadult(result.getIsadult());
                UserInfoManage.getInstance().setIsreal(result.getIsreal());

                // The heartbeat report, tagged "login", is sent only when the server marks the
                // user as not adult (isadult 0).
                if (result.getIsadult() == 0) {
                    SdkConnectManage.getInstance().heartbeatReporting(
                            UserInfoManage.getInstance().getAccessToken(),
                            UserInfoManage.getInstance().getUserName(),
                            "login");
                }
                // The login result is reported before either view is dismissed.
                loginCallback.onLoginResult(userInfo);
                LogUtil.d(" UserInfoManage = " + UserInfoManage.getInstance().toString());
                dismiss();
                dkwLoginCallback.dismissLoginView();
            } else {
                // On failure the dialog stays open so the user can correct the input and retry.
                loginCallback.onFail(1005, result.getMsg());
                toast(result.getMsg());
            }
        }
    }

    private void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setDkwLoginCallback(DkwLoginCallback dkwLoginCallback) {
        this.dkwLoginCallback = dkwLoginCallback;
    }

    // Only the length is checked: 15 or 18 characters
    private boolean isCradId(String cardId) {
        return cardId.length() == 15 || cardId.length() == 18;
    }

    /**
     * An inner, non-static class, so it can call realNameResult on the owning dialog.
     */
    class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String type = data.getString("type");
            LogUtil.d(" msg.getData() = " + data.toString());
            if (TextUtils.isEmpty(type)) {
                return;
            }
            switch (type) {
                case HANDLER_REAN_NAME:
                    CallbackResult callbackResult = (CallbackResult) data.getSerializable("reanNameResult");
                    String cardId = data.getString("cardId");
                    realNameResult(callbackResult, cardId);
                    break;
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "dkw_fragmet_real_name";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping queued messages stops a result posted just before destruction from reaching a
        // dialog whose views are gone.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
    }
}
