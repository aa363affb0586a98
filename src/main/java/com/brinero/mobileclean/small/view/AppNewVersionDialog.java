/*
 * Dialog that offers an app update: the OK button opens the store page for this app's package, and
 * the No button closes the dialog. A cancelAble flag, which can be set before or after the view
 * exists, decides three things: whether No is shown, whether back and outside taps can cancel the
 * dialog, and whether OK also closes it. When the flag is false, the dialog stays up after OK.
 * Button clicks are wired by ButterKnife, and that binding is released in onDestroy.
 */
package com.brinero.mobileclean.small.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

public class AppNewVersionDialog extends DialogFragment {

    // 否
    private TextView tvNo;
    Unbinder unbinder;
    private boolean cancelAble = true;

    /**
     * Create and show a DialogFragment instance
     */
    public static AppNewVersionDialog showDialog(FragmentManager fragmentmanager, boolean canCancelAble) {
        AppNewVersionDialog dialog = null;
        // Any exception is swallowed: the caller gets null only if creation failed, and still gets
        // the instance if show threw.
        try {
            dialog = new AppNewVersionDialog();
            dialog.setCancelAble(canCancelAble);
            dialog.show(fragmentmanager, null);
        } catch (Exception e) {
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
        // Before onCreateView runs, tvNo is still null, so the flag is only stored here and is
        // applied when the view is built.
        if (!cancelAble) {
            if (tvNo != null) {
                tvNo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_app_newversion, container, false);
        tvNo = view.findViewById(R.id.btn_no);
        // tvNo is looked up directly because the binding only wires clicks and keeps no field for
        // it.
        unbinder = ButterKnife.bind(this, view);
        if (!cancelAble) {
            tvNo.setVisibility(View.GONE);
        } else {
            tvNo.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // DialogFragment.setCancelable controls cancelling by the back key and by outside touches,
        // and is kept in step with the visibility of the No button.
        setCancelable(cancelAble);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null)
            unbinder.unbind();
    }

    @Optional
    @OnClick(R.id.btn_no)
    void onCancleClick() {
        dismissAllowingStateLoss();
    }

    @Optional
    @OnClick(R.id.btn_ok)
    void onApplyClick() {
        TCommonUtils.startGooglePlay(TCommonUtils.getPackageName(getContext()), getContext());
        // The dialog closes here only in cancellable mode; otherwise it stays open after the store
        // is launched.
        if (cancelAble) {
            dismissAllowingStateLoss();
        }
    }
}
