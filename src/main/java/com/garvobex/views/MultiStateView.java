package com.garvobex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvobex.R;

/** Shows its content (the children given in the layout), a loading wheel, or an error that can be tapped to retry. */
public class MultiStateView extends FrameLayout {

    private ProgressBar loadingView;
    private TextView errorView;
    private int contentCount;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentCount = getChildCount();
        loadingView = new ProgressBar(getContext());
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(getContext());
        errorView.setGravity(Gravity.CENTER);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setState(ContentState.CONTENT);
    }

    public void setState(ContentState state) {
        for (int i = 0; i < contentCount; i++) {
            getChildAt(i).setVisibility(state == ContentState.CONTENT ? VISIBLE : GONE);
        }
        loadingView.setVisibility(state == ContentState.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == ContentState.ERROR_NETWORK || state == ContentState.ERROR_SERVER ? VISIBLE : GONE);
        errorView.setText(state == ContentState.ERROR_NETWORK ? R.string.no_connection : R.string.there_are_some_error_try_later);
    }

    public void setOnTapToRetryClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }
}
