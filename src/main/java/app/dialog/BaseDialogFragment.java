/*
 * Base for the SDK dialogs: each subclass names a layout and binds its views. This class inflates
 * that layout by resource name, makes the window transparent and untitled, blocks dismissal by
 * back press or outside touch, and sizes the window in onStart. The activity captured in onAttach
 * is what subclasses use for resource lookups and toasts.
 */
package app.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.sdk.core.SdkUtils;

/**
 * 弹窗基类 DialogFragment
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public Activity activity;

    public abstract void initView(View view);

    public abstract String getLayoutName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The layout is looked up by name, so getLayoutName must match a layout in the activity's
        // resources.
        int layoutResId = SdkUtils.getResourceId(activity, "layout", getLayoutName());
        View view = inflater.inflate(layoutResId, container);


        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口的大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Takes 80% of the shorter screen side for both sizes; a 1920 x 1080 landscape screen
        // yields 864 x 864.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.8));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.8));
        }
    }
}
