/*
 * Lets a returning user log in again with a stored account, or switch to another login mode.
 * initView fills the account box and the savedAccount and savedPassword fields from the accounts
 * stored on the device, and a drop-down popup backed by HistoryAdapter lets the user pick or
 * delete one of them. The switch-login button sends savedAccount and savedPassword to the server
 * with LoginCallback. The phone and account buttons replace this dialog with LoginModeDialog,
 * while quick login and the auth button hand over to LoginManager and PayManager. onStart sizes
 * the window from the screen's shorter side.
 */
package app.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.gamesdk.entity.LoginInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;

import java.util.ArrayList;
import java.util.List;

import app.pay.LoginManager;
import app.pay.PayManager;
import app.sdk.core.SdkUtils;

public class SwitchLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button accountLoginButton, phoneLoginButton, loginSwitchButton, authButton, quickLoginButton;
    public EditText accountInput;
    public ImageView dropDownIcon;
    public RelativeLayout accountLayout;
    public HistoryAdapter historyAdapter;
    public ListView historyList;
    public PopupWindow historyPopup;
    /**
     * Tracks whether the history popup is open, so the drop-down icon can toggle it. Selecting an
     * account clears this flag when it closes the popup.
     */
    public boolean historyShowing = false;

    /**
     * The list the adapter reads live, and the one that deletions and selections work on. initView
     * never leaves it null.
     */
    public List<LoginInfo> loginHistory;
    /**
     * These two, not the text in accountInput, are what the switch-login button sends and what
     * LoginCallback saves. In this file they are set by initView and by a history selection.
     */
    public String savedAccount;
    public String savedPassword;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_switch_login";
    }

    @Override
    public void initView(View view) {
        accountLayout = (RelativeLayout) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_rl_account"));
        accountInput = (EditText) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_switch_account"));
        dropDownIcon = (ImageView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_drop_down"));
        loginSwitchButton = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_switch_login"));
        phoneLoginButton = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_switch_phone_login"));
        accountLoginButton = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_switch_account_login"));
        quickLoginButton = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_switch_quick_login"));
        authButton = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_auth"));

        loginSwitchButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        dropDownIcon.setOnClickListener(this);
        authButton.setOnClickListener(this);
        //先查新手机里面有没有之前保存的账号，有的话就用，没有就填最新一次登录
        loginHistory = SdkUtils.readSavedAccounts();
        // With no stored accounts, the list becomes an empty one and the box and both saved fields
        // stay unset; the drop-down then does nothing.
        if (loginHistory != null) {
            LoginInfo loginInfo = SdkUtils.pickLoginInfo(getActivity(), loginHistory);
            accountInput.setText(loginInfo.getU());
            savedAccount = loginInfo.getU();
            savedPassword = loginInfo.getP();
        } else {
            loginHistory = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View view) {
        DialogFragment fragment;
        Bundle args;
        // Both mode buttons open LoginModeDialog with the mode under the num argument, then
        // dismiss this dialog.
        if (view == phoneLoginButton) {
            fragment = new LoginModeDialog();
            args = new Bundle();
            args.putInt("num", BzLoginDialog.PHONE_LOGIN);
            fragment.setArguments(args);
            fragment.show(activity.getFragmentManager(), "loginDialog");
            dismiss();
        } else if (view == accountLoginButton) {
            fragment = new LoginModeDialog();
            args = new Bundle();
            args.putInt("num", BzLoginDialog.ACCOUNT_LOGIN);
            fragment.setArguments(args);
            fragment.show(activity.getFragmentManager(), "loginDialog");
            dismiss();
        } else if (view == quickLoginButton) {
            LoginManager.getInstance().doQuickLogin(activity, this);
        } else if (view == loginSwitchButton) {
            // Logs in with the stored pair; an account typed by hand is not read here.
            BzLoginAPI.oauthLogin(activity, savedAccount, savedPassword, new LoginCallback(SwitchLoginDialog.this));
        } else if (view == dropDownIcon) {
            // An empty history gives nothing to show, so the icon does nothing.
            if (loginHistory == null || loginHistory.size() < 1) {

                return;
            }
            // The popup is built on the first click, using the account row's width at that moment.
            // Later clicks toggle it: open on the first click, closed on the second, open again on
            // the third.
            if (historyPopup == null) {
                if (historyAdapter != null) {
                    return;
                }
                historyAdapter = new HistoryAdapter();
                historyList = new ListView(getActivity());
                historyPopup = new PopupWindow(historyList, accountLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                historyList.setAdapter(historyAdapter);
            } else {
                if (historyShowing) {
                    historyPopup.dismiss();
                    historyShowing = false;
                    return;
                }
                if (historyShowing) {
                    return;
                }
            }
            historyPopup.showAsDropDown(accountLayout);
            historyShowing = true;
        } else if (view == authButton) {
            PayManager.getInstance().showBindCardDialog(activity);
        }
    }

    public class HistoryAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        HistoryAdapter() {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return loginHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return loginHistory.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Account and password are read for this position on each call and captured by the
            // listeners below.
            String account = loginHistory.get(position).getU();
            final String password = loginHistory.get(position).getP();
            HistoryViewHolder holder;

            // Recycled rows reuse the holder stored in their tag, so only new rows are inflated
            // and looked up.
            if (convertView != null) {
                holder = (HistoryViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(SdkUtils.getResourceId(activity, "layout", "fensatia_list_login_history"), null);
                holder = new HistoryViewHolder();
                holder.accountText = (TextView) convertView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_list_account"));
                holder.deleteButton = (ImageView) convertView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_delete"));
                convertView.setTag(holder);
            }
            if (holder != null) {
                convertView.setId(position);
                holder.accountText.setId(position);
                holder.deleteButton.setId(position);
                holder.accountText.setText(account);
                // Listeners are rebound on every call so that a recycled row acts on its current
                // position. A delete passes the shared list and this position to
                // SdkUtils.removeAccount, then redraws.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SdkUtils.removeAccount(loginHistory, position);
                        historyAdapter.notifyDataSetChanged();
                    }
                });
                holder.accountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an account closes the popup, fills the box and the saved pair,
                        // and clears the flag so the next icon click opens the popup again.
                        historyPopup.dismiss();
                        accountInput.setText(account);
                        savedAccount = account;
                        savedPassword = password;
                        historyShowing = false;
                        historyAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        public class HistoryViewHolder {
            public TextView accountText;
            public ImageView deleteButton;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm= new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Without a dialog window there is nothing to size, so the method stops.
        if (getDialog() == null || getDialog().getWindow() == null)
            return;
        // The window is sized from the shorter screen side in both orientations: on a 1920×1080
        // landscape screen, 1080×0.8 and 1080×0.5 give 864×540, the same as on a 1080×1920
        // portrait screen.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.5));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.5));
        }
    }
}
