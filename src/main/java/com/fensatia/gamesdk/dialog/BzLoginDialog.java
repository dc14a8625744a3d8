/*
 * Hosts the login screen: a two-tab radio group on top and a container that holds one child view
 * at a time. The "num" and "first" arguments choose the starting child, and every tab change
 * clears the container and adds the matching view. In first-login mode the account tab leads to
 * registration instead of account login, and the tab label is set to match. The version label
 * shows BzBaseInfo.gVersion with a leading v.
 */
package com.fensatia.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.view.BzAccountLoginView;
import com.fensatia.gamesdk.view.BzAccountRegisterView;
import com.fensatia.gamesdk.view.BzPhoneNumLoginView;

public class BzLoginDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private RadioGroup radioGroup;
    private RadioButton mAccountLogin;
    private RadioButton mPhoneLogin;
    private ImageView mHelp;
    private LinearLayout mBaseChildView;
    private TextView mVersion;

    /**
     * Values compared against the "num" and "first" arguments; FIRST_LOGIN in "first" overrides
     * whatever "num" holds.
     */
    public static final int PHONE_LOGIN = 0X0001;
    public static final int ACCOUNT_LOGIN = 0X0002;
    public static final int FIRST_LOGIN = 0X0003;

    private int mNum;
    private int mFirst;

    @Override
    public void initView(View view) {
        radioGroup      = (RadioGroup) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_rg_title"));
        mAccountLogin   = (RadioButton) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_rb_account_login"));
        mPhoneLogin     = (RadioButton) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_rb_phone_login"));
        mHelp           = (ImageView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_iv_help"));
        mBaseChildView  = (LinearLayout) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_ll_login_control"));
        mVersion        = (TextView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_version"));

        // The phone tab is checked before the listener is attached, so this initial selection adds
        // no child view.
        radioGroup.check(BzUtils.addRInfo(mContext,"id","fensatia_rb_phone_login"));
        radioGroup.setOnCheckedChangeListener(this);
        mHelp.setOnClickListener(this);

        // getArguments must be non-null; a missing key reads as 0, which falls through to the
        // phone login view.
        mNum = getArguments().getInt("num");
        mFirst = getArguments().getInt("first");

        // Example: first = FIRST_LOGIN and num = ACCOUNT_LOGIN still shows the phone view, with
        // the account tab labelled for registration.
        if (mFirst == FIRST_LOGIN) {
            showFirstPhoneLogin();
        }else if (mNum == ACCOUNT_LOGIN){
            showAccountLogin();
        }else {
            showPhoneLogin();
        }
        mVersion.setText("v" + BzBaseInfo.gVersion);
    }

    @Override
    public void onClick(View v) {
        if (v == mHelp) {
            BzHelpDialog dialog = new BzHelpDialog();
            dialog.show(getFragmentManager(), "helpDialog");
        }
    }

    /**
     * 将用户账号密码界面添加到界面框架中
     * */
    private void showAccountLogin() {
        mAccountLogin.setText("帐号登录");
        // The listener is attached by now, so checking a different button here also fires
        // onCheckedChanged, whose view is cleared so that only this one stays.
        radioGroup.check(BzUtils.addRInfo(mContext, "id", "fensatia_rb_account_login"));//摸拟一次帐号登录的点击事件
        mBaseChildView.removeAllViews();
        BzAccountLoginView accountView = new BzAccountLoginView(this,mContext,mBaseChildView,mAccountLogin);
        mBaseChildView.addView(accountView,getChildViewParams());
    }

    /**
     * 将用户账号注册界面添加到界面框架中
     * */
    private void showAccountRegister() {
        BzAccountRegisterView accountRegisterView = new BzAccountRegisterView(this,mContext,mBaseChildView,mAccountLogin);
        mBaseChildView.addView(accountRegisterView,getChildViewParams());
    }

    /**
     * 将首次登陆的快速登陆界面添加到界面框架中
     * */
    private void showFirstPhoneLogin(){
        // Labels the account tab for registration, since in first-login mode that tab opens
        // showAccountRegister.
        mAccountLogin.setText("帐号注册");
        radioGroup.check(BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login"));//摸拟一次快速登录的点击事件
        BzPhoneNumLoginView phoneNumView = new BzPhoneNumLoginView(this,mContext);
        mBaseChildView.addView(phoneNumView,getChildViewParams());
    }

    /**
     * 将快速登陆界面添加到界面框架中
     * */
    private void showPhoneLogin(){
        mAccountLogin.setText("帐号登录");
        // Checking the already-selected phone tab does not fire onCheckedChanged again, because
        // RadioGroup ignores a repeat check of the same id.
        radioGroup.check(BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login"));//摸拟一次快速登录的点击事件
        BzPhoneNumLoginView phoneNumView = new BzPhoneNumLoginView(this,mContext);
        mBaseChildView.addView(phoneNumView,getChildViewParams());
    }


    /**
     * 设置动态添加View的宽高
     * @return LayoutParams
     * */
    private LinearLayout.LayoutParams getChildViewParams(){
        // Children fill the container's width and take only the height they need.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public String getLayoutId() {
        return "fensatia_login_child";
    }

    /**
     * 切换登录时触发的事件
     * @param group 标题栏
     * @param checkedId 选中按钮的id
     * */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing first leaves only the new child in the container after each switch.
        mBaseChildView.removeAllViews();
        if (group.getCheckedRadioButtonId() == BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login")) {
            // The account tab is disabled while it is selected and enabled again once the phone
            // tab is chosen.
            mAccountLogin.setEnabled(true);
            if (mFirst == FIRST_LOGIN) {
                showFirstPhoneLogin();
            }else {
                showPhoneLogin();
            }
        }else {
            mAccountLogin.setEnabled(false);
            if (mFirst == FIRST_LOGIN) {
                showAccountRegister();
            }else {
                showAccountLogin();
            }
        }
    }
}
