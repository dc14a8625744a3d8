/*
 * Runs the bind-phone step: the user enters a number, requests an SMS code and submits both
 * through BzLoginAPI. Input is checked for emptiness before any request. Whether the bind succeeds
 * or the user backs out, isBindCard decides whether to open the shared identity-card dialog held
 * in BzConstants. This dialog then closes and resets BzConstants.SHOWING_TYPE to 0.
 */
package com.fensatia.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import app.util.CodeCountDownTimer;
import com.fensatia.gamesdk.utils.ToastUtil;

public class BzBindPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView back;
    private EditText phone;
    private EditText code;
    private Button getCode;
    private Button bind;
    private String phoneNum;
    protected CodeCountDownTimer mCodeCountDown;
    /**
     * True while a code request is in flight, so extra taps on the button only show a toast
     * instead of sending a second request.
     */
    private boolean isSend = false;

    @Override
    public void initView(View view) {

        back    = (ImageView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_bind_iv_back"));
        phone   = (EditText) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_et_bind_phone_number"));
        code    = (EditText) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_et_bind_phone_code"));
        getCode = (Button) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_btn_bind_phone_getcode"));
        bind    = (Button) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_btn_bind_phone"));

        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Backing out is not a plain dismiss: it goes through the same follow-up check as a
        // successful bind.
        if (v == back) {
            isBindCard();
        } else if (v == getCode) {
            phoneNum = phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.showShort(mContext, "电话号码不能为空");
            } else {
                if (isSend) {
                    ToastUtil.showShort(mContext,"操作频繁，请稍后再试");
                } else {
                    getCode(phoneNum);
                }
            }
        } else if (v == bind) {
            phoneNum = phone.getText().toString().trim();
            String verCode = code.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.showShort(mContext, "电话号码不能为空");
            } else {
                if (TextUtils.isEmpty(verCode)) {
                    ToastUtil.showShort(mContext, "验证码不能为空");
                } else {
                    bindPhone(phoneNum,verCode);
                }
            }
        }
    }

    private void getCode(String phoneNum) {
        // Set before the request and cleared in both callbacks, so it resets whether the server
        // accepts, rejects or the call fails.
        isSend = true;
        BzLoginAPI.getBindCode(mContext,phoneNum, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getCode() == 200) {
                    ToastUtil.showShort(mContext, data.getMsg());
                    // Only a 200 reply starts the countdown: 60 * 1000 = 60000 ms in 1000 ms
                    // ticks, tied to the getCode button.
                    mCodeCountDown = new CodeCountDownTimer(60 * 1000, 1000, getCode);
                    mCodeCountDown.start();
                } else {
                    ToastUtil.showShort(mContext, data.getMsg());
                }
                isSend = false;
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.showShort(mContext, error);
                isSend = false;
            }
        });
    }

    private void bindPhone(String phone,String verifyCode) {
        BzLoginAPI.bindPhone(mContext, phone, verifyCode, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getCode() == 200) {
                    ToastUtil.showShort(mContext, data.getMsg());
                    // On success the flow moves on through isBindCard; any other code only shows
                    // the server message and keeps the dialog open for another try.
                    isBindCard();
                } else {
                    ToastUtil.showShort(mContext, data.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.showShort(mContext, error);
            }
        });
    }

    /**
     * Opens the card dialog whenever the user's getId_card() returns 2, and otherwise only when
     * BzConstants.NEED_AUTH is set; this dialog is dismissed in every case. The card dialog is
     * created once and reused from BzConstants.BIND_CARD_DIALOG, and its cancel flag comes from
     * BzConstants.HAVE_TIME. BzBaseInfo.gUser must be set beforehand.
     */
    private void isBindCard() {
        if (BzBaseInfo.gUser.getId_card() == 2) {
            if (BzConstants.BIND_CARD_DIALOG == null) {
                BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
            }
            BzConstants.BIND_CARD_DIALOG.setCancel(BzConstants.HAVE_TIME);
            BzConstants.BIND_CARD_DIALOG.show(mContext.getFragmentManager(), "bindCardDialog");
            dismiss();
        } else {
            if (BzConstants.NEED_AUTH) {
                if (BzConstants.BIND_CARD_DIALOG == null) {
                    BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
                }
                BzConstants.BIND_CARD_DIALOG.setCancel(BzConstants.HAVE_TIME);
                BzConstants.BIND_CARD_DIALOG.show(mContext.getFragmentManager(), "bindCardDialog");
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clears the shared showing flag before closing, so every exit path, including isBindCard,
        // resets it.
        BzConstants.SHOWING_TYPE = 0;
        super.dismiss();
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_bind_phone";
    }
}
