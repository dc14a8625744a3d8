/*
 * Shows the account-and-password login page inside a login dialog's container, and pre-fills the
 * inputs from the saved accounts read at construction. Clicking the arrow opens a PopupWindow list
 * of saved accounts, backed by AccountAdapter; picking a row fills both inputs, and the row's
 * delete icon removes that entry. The login button sends the trimmed inputs through
 * BzLoginAPI.loginSDK with a LoginCallback, but only while agreed is true. The register button
 * swaps this view out of the container for a RegisterView. The popupShowing flag is shared between
 * onClick and the adapter's row click, so both must keep it in step with the popup.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sdk.core.SdkUtils;
import app.pay.LoginManager;
import app.dialog.AgreementDialog;
import app.dialog.BaseDialogFragment;

import com.fensatia.gamesdk.entity.LoginInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义账号密码登录布局 继承于FrameLayout
 *
 */
public class AccountLoginView extends FrameLayout implements View.OnClickListener {

    /**
     * Filled from the saved account at construction or from a dropdown pick, and read trimmed when
     * login is clicked.
     */
    public EditText accountInput;
    public EditText passwordInput;
    /**
     * 是否勾选用户协议
     */
    public CheckBox agreementCheck;

    public Button loginButton;
    public Button registerButton;
    public Button quickLoginButton;

    public RelativeLayout accountRow;

    public ImageView dropDownIcon;

    /**
     * Created on the first arrow click that finds saved accounts, then reused for every later show
     * and dismiss.
     */
    public PopupWindow popupWindow;
    /**
     * Never null once construction finishes: it holds either the saved list or an empty list. The
     * adapter reads this same list and removes entries from it directly.
     */
    public List<LoginInfo> accountList;

    public ListView listView;
    public AccountAdapter adapter;

    /**
     * 下拉框是否显示状态
     */
    public boolean popupShowing = false;

    /**
     * 是否同意用户协议
     */
    public boolean agreed = true;

    /**
     * inflate is given this view as its root, so it returns this view and every lookup below
     * searches this view's own children.
     */
    public View rootView;

    /**
     * Used for resource lookups and toasts, and read by LoginCallback for its toasts and for
     * saving the account.
     */
    public Activity activity;
    /**
     * Passed on to RegisterView and to quick login, and dismissed by LoginCallback after a
     * successful login.
     */
    public BaseDialogFragment dialog;
    /**
     * The dialog's content area, shared with RegisterView so each page can replace the other in
     * the same spot.
     */
    public LinearLayout container;
    public TextView titleText;

    public TextView agreementText;

    /**
     * 带有四个参数的构造函数
     *
     * @param dialog    登录对话框
     * @param activity  activity
     * @param container 容器
     * @param titleText 标题
     *
     */
    public AccountLoginView(BaseDialogFragment dialog, Activity activity, LinearLayout container,
                            TextView titleText) {
        // The activity becomes the FrameLayout's context, and the same activity is kept for the
        // resource lookups.
        super(activity);
        this.activity = activity;
        this.dialog = dialog;
        this.container = container;
        this.titleText = titleText;

        // 解析布局
        rootView = inflate(activity, SdkUtils.getResourceId(activity, "layout", "fensatia_login_account"), this);
        // 初始化view
        initViews();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {

        // 存储用户账号布局
        accountRow = (RelativeLayout) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_rl_login_account"));
        // 存储用户账号布局下的下拉框
        dropDownIcon = (ImageView) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_login_drop_down"));
        // 登录账号
        accountInput = (EditText) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_account"));
        // 登录密码
        passwordInput = (EditText) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_password"));

        // Every view is found by resource name at runtime, so each named id must exist in the
        // inflated layout.
        agreementCheck = (CheckBox) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_account_cb_agreement"));

        agreementText = (TextView) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_account_tv_agreement"));
        // 登陆
        loginButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_login"));
        // 注册账号
        registerButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_account_register"));
        // 快速登录
        quickLoginButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_quick_login"));

        // All five clickable views share this view's onClick, which tells them apart by reference.
        dropDownIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // agreed changes only when the box is toggled, so before the first toggle it keeps its
        // starting value of true.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            }
        });


        // Runs last because it writes into the account and password inputs, which must already be
        // bound.
        getAccountList();
    }


    /**
     * A non-static inner class, so it reads accountList, popupWindow, popupShowing and the inputs
     * of the enclosing view. onClick creates one instance the first time the popup is built.
     */
    public class AccountAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        /**
         * The inflater is fetched once from the activity and reused for every row.
         */
        public AccountAdapter() {
            // 初始化成员变量
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 此处account实体类代表登录过的用户账号至list
        @Override
        public int getCount() {
            // The count follows accountList live, so a removal shows up after
            // notifyDataSetChanged.
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return accountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift whenever an earlier entry is removed.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            AccountViewHolder holder;
            // Both values are captured per row by the click listeners below, so a pick fills in
            // the values bound at that moment.
            String username = accountList.get(position).getU();
            String password = accountList.get(position).getP();
            // 优化： 判断是否存在缓存对象，如果存在就不需要在此加载。
            if (view == null) {
                // 获得管理器，管理器 LayoutInflater作用就是将Layout的xml 文件转化为View
                view = inflater.inflate(SdkUtils.getResourceId(activity, "layout", "fensatia_list_login_history"), null);
                // A new row caches its two child views in a holder stored as the tag. A recycled
                // row gets them back through getTag without another lookup.
                holder = new AccountViewHolder();
                // 获取要展示的账号
                holder.accountText = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_list_account"));
                holder.deleteButton = (ImageView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_delete"));
                view.setTag(holder);
            } else {
                holder = (AccountViewHolder) view.getTag();
            }
            if (holder != null) {
                // 通过setId设置控件id，并把数据添加到对应的控件上面
                view.setId(position);
                // The row, its text and its delete icon all get the position as their view id.
                holder.accountText.setId(position);
                holder.deleteButton.setId(position);
                holder.accountText.setText(username);
                // A new listener is set on every bind, so a recycled row deletes its current
                // position rather than an old one. For example, deleting row 0 of three shifts the
                // other two up, and after the refresh the rows rebind to 0 and 1.
                holder.deleteButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SdkUtils.removeAccount(accountList, position);
                        AccountAdapter.this.notifyDataSetChanged();
                    }
                });
                // Fills both inputs, closes the popup and clears popupShowing, so the next arrow
                // click opens it again instead of trying to dismiss it.
                holder.accountText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        accountInput.setText(username);
                        passwordInput.setText(password);
                        popupShowing = false;
                        AccountAdapter.this.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }

        /**
         * Holds the row's two child views so getView can rebind a recycled row without another
         * lookup.
         */
        public class AccountViewHolder {
            public ImageView deleteButton;

            public TextView accountText;
        }
    }

    /**
     * 获取登录账号记录
     */
    private void getAccountList() {
        // 获取用户存储过的账号至list
        accountList = SdkUtils.readSavedAccounts();
        // When readSavedAccounts returns null, the list becomes empty, so the arrow click returns
        // early at its size check and the inputs stay blank.
        if (null != accountList) {
            // 默认展示缓存中的账户
            LoginInfo loginInfo = SdkUtils.pickLoginInfo(activity, accountList);
            // The inputs are filled with getU and getP of the entry that pickLoginInfo returns
            // from the list.
            accountInput.setText(loginInfo.getU());
            passwordInput.setText(loginInfo.getP());
        } else {
            accountList = new ArrayList<LoginInfo>();
        }

    }

    /**
     * 获取视图布局参数
     *
     * @return 返回布局参数
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        // Pages added to the container fill its width and wrap their content height.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // Both values are only trimmed; this path does no length or emptiness check before
            // sending them.
            final String account = accountInput.getText().toString().trim();
            final String password = passwordInput.getText().toString().trim();
            // The agreement flag is checked only on the login branch; register, quick login and
            // the dropdown ignore it.
            if (agreed){
                // The callback keeps the account and password so it can save them once the server
                // accepts the login.
                BzLoginAPI.loginSDK(activity, account, password, new LoginCallback(this,account,password));

            }else{
                ToastUtil.showShort(activity,"请勾选用户协议");
            }
        } else if (view == registerButton) {
            // 设置title
            titleText.setText("帐号注册");
            // 移除上一个视图，展示账号注册布局
            container.removeAllViews();
            // The new page gets the same dialog, container and title, so it can later build a
            // fresh login page in the same place.
            RegisterView registerView = new RegisterView(dialog, activity, container,
                    titleText);
            container.addView(registerView, getChildViewParams());
        } else if (view == quickLoginButton) {
            // Quick login is handed off to LoginManager along with the dialog.
            LoginManager.getInstance().doQuickLogin(activity, dialog);
        } else if (view == dropDownIcon) {
            // 展示下拉框
            if (null == accountList || accountList.size() < 1)
                return;
            // The popup width is read from accountRow at click time, so it matches the laid-out
            // row.
            if (null == popupWindow) {
                if (null != adapter)
                    return;
                adapter = new AccountAdapter();
                listView = new ListView(activity);
                popupWindow = new PopupWindow(listView, accountRow.getWidth(), LayoutParams.WRAP_CONTENT);
                listView.setAdapter(adapter);
            } else {
                // The arrow toggles the popup: first click shows it, second dismisses it and
                // returns, third shows it again.
                if (popupShowing) {
                    popupWindow.dismiss();
                    popupShowing = false;
                    return;
                } else if (popupShowing){
                    return;
                }
            }
            // The popup opens anchored just below the account row, and popupShowing records that
            // it is open.
            popupWindow.showAsDropDown(accountRow);
            popupShowing = true;

        }else if (view == agreementText){
            // The agreement dialog is shown through the activity's fragment manager under a fixed
            // tag.
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.show(activity.getFragmentManager(),"agreementDialog");
        }
    }

}
