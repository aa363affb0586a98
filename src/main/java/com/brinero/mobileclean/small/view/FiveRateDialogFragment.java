/*
 * showDialog builds the fragment, stores both listeners in its fields and shows it. onCreateView
 * then inflates the layout and wires Cancel and Go to those fields, and onViewCreated clears the
 * window background. Exceptions while showing are swallowed, so the caller gets the fragment
 * object even when show failed.
 */
package com.brinero.mobileclean.small.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.xmapps.speed.booster.R;

/**
 * Five-star rating dialog: Cancel and Go each run the caller's listener, then close the dialog.
 */
public class FiveRateDialogFragment extends DialogFragment {

    // Set by the callers before they show the dialog, so it opens at most once while it stays set.
    public static boolean hasShowInActive = false;

    private View.OnClickListener onCancelListener;
    private View.OnClickListener onGoListener;

    public static FiveRateDialogFragment showDialog(FragmentManager fragmentmanager, View.OnClickListener onCancel, View.OnClickListener onGo) {
        FiveRateDialogFragment dialog = null;
        try {
            dialog = new FiveRateDialogFragment();
            dialog.onCancelListener = onCancel;
            dialog.onGoListener = onGo;
            dialog.show(fragmentmanager, null);
        } catch (Exception e) {
        }
        // Null only if construction itself threw.
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Issued before the view is attached to the dialog, as window features must be.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_five_rate, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
                // Runs after the listener, so a listener that starts an activity does so before
                // the dialog closes. The state-loss variant avoids the exception a plain dismiss
                // raises once the state is saved.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoListener != null) {
                    onGoListener.onClick(v);
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the default dialog frame so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
