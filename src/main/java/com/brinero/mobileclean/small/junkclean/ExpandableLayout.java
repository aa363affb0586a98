package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Junk row: ExpandableLayoutItem whose header takes taps. A tap on the header asks the listener first; when it
 * returns true the tap is consumed, otherwise the content opens or closes and the listener is told which.
 */
public class ExpandableLayout extends ExpandableLayoutItem {
    private OnHeaderClickedListener onHeaderClickedListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The content spans the row.
        getContentLayout().getChildAt(0).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Taps, not the item's close-on-touch, open and close the content.
        getHeaderLayout().setOnTouchListener(null);
        getHeaderLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeaderClickedListener != null && onHeaderClickedListener.headerClicked()) {
                    return;
                }
                if (isOpened()) {
                    hide();
                    if (onHeaderClickedListener != null) {
                        onHeaderClickedListener.closeContent();
                    }
                } else {
                    show();
                    if (onHeaderClickedListener != null) {
                        onHeaderClickedListener.openContent();
                    }
                }
            }
        });
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        this.onHeaderClickedListener = listener;
    }

    public interface OnHeaderClickedListener {
        /**
         * @return true to consume the tap, so the content neither opens nor closes
         */
        boolean headerClicked();

        void openContent();

        void closeContent();
    }
}
