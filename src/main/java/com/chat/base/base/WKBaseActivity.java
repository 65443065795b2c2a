/*
 * Builds every screen's view tree in one fixed shape, a SwipeBackLayout over a vertical page
 * holding the title bar and the content, then wires the title bar through overridable hooks. The
 * title-right fields are filled only in initTitleBar, so the right-view and loading helpers work
 * only after it has run. Every hook has an empty or neutral default, so subclasses override only
 * what they need.
 */
package com.chat.base.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.uikit.R;

import app.common.ToastHelper;

/**
 * Base of the app's screens: a title bar (back, title, right text or loading) over the subclass's
 * binding, held in wkVBinding. A binding whose layout holds its own title bar (id titleBar) uses
 * that one. The hooks run in the order initPresenter, initView, initListener, initData; a screen
 * that finishes in initPresenter (say, a missing extra) skips the rest.
 */
public abstract class WKBaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    /**
     * Set in onCreate from getViewBinding before any hook runs.
     */
    protected VB wkVBinding;
    /**
     * The swipe-back root; a subclass can turn its gesture off with setEnableGesture.
     */
    protected SwipeBackLayout mSwipeBackLayout;
    /**
     * Filled in initTitleBar and null before then, including during initPresenter.
     */
    private View titleRightLayout;
    private TextView titleRightTv;
    private ProgressBar titleRightLoading;

    /**
     * Called once in onCreate, where its root is added to this screen's page, so the root must not
     * already have a parent.
     */
    protected abstract VB getViewBinding();

    /**
     * Hook for the centre title; it receives the title bar's titleCenterTv, which is null if a
     * custom title bar has no view with that id.
     */
    protected void setTitle(TextView titleTv) {
    }

    /** The back icon's resource, or -1 for the default. */
    protected int getBackResourceID(ImageView backIv) {
        return -1;
    }

    /** The right-hand text of the title bar; empty shows none. */
    protected String getRightTvText(TextView textView) {
        return "";
    }

    /** The title bar's background colour resource, or 0 for the default. */
    protected int getTitleBg(View titleView) {
        return 0;
    }

    /**
     * Runs on taps on the right side even when there is no text; it gets no taps while the loading
     * spinner shows.
     */
    protected void rightLayoutClick() {
    }

    /**
     * Runs after setContentView and before initPresenter.
     */
    protected void toggleStatusBarMode() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** Back from the title bar (type 1) or from a screen's own back handling; closes the screen. */
    protected void backListener(int type) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wkVBinding = getViewBinding();
        View content = wkVBinding.getRoot();
        // If the binding's layout contains titleBar, that bar stays inside the content; otherwise
        // the shared bar is inflated and placed above it.
        View titleBar = content.findViewById(R.id.titleBar);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        if (titleBar == null) {
            // Inflated with the page as parent so it gets the page's layout params, but not
            // attached; it is added first so that it sits above the content.
            titleBar = getLayoutInflater().inflate(R.layout.wk_title_bar, page, false);
            page.addView(titleBar);
        }
        // Height 0 with weight 1 gives the content all the height left under the title bar.
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.addView(page);
        // The swipe layout is the root, so the edge swipe works over the title bar and the content
        // alike.
        setContentView(mSwipeBackLayout);
        toggleStatusBarMode();
        initPresenter();
        if (isFinishing()) {
            return;
        }
        initTitleBar(titleBar);
        initView();
        initListener();
        initData();
    }

    /**
     * The title bar must contain backIv and titleRightLayout, because their click listeners are
     * always set; titleRightTv is needed when a right text is given or the loading helpers run.
     */
    private void initTitleBar(View titleBar) {
        ImageView backIv = titleBar.findViewById(R.id.backIv);
        int backRes = getBackResourceID(backIv);
        if (backRes != -1) {
            backIv.setImageResource(backRes);
        }
        // Type 1 marks the title-bar back button; the default backListener finishes the screen
        // either way.
        backIv.setOnClickListener(v -> backListener(1));
        setTitle((TextView) titleBar.findViewById(R.id.titleCenterTv));
        int titleBg = getTitleBg(titleBar);
        if (titleBg != 0) {
            titleBar.setBackgroundResource(titleBg);
        }
        titleRightLayout = titleBar.findViewById(R.id.titleRightLayout);
        titleRightTv = titleBar.findViewById(R.id.titleRightTv);
        titleRightLoading = titleBar.findViewById(R.id.titleRightLoading);
        String rightText = getRightTvText(titleRightTv);
        // With no text, the right layout keeps the visibility its layout file gives it, and it
        // still takes clicks when visible.
        if (!TextUtils.isEmpty(rightText)) {
            titleRightTv.setText(rightText);
            titleRightLayout.setVisibility(View.VISIBLE);
        }
        titleRightLayout.setOnClickListener(v -> rightLayoutClick());
    }

    protected void showTitleRightView() {
        titleRightLayout.setVisibility(View.VISIBLE);
    }

    protected void hideTitleRightView() {
        titleRightLayout.setVisibility(View.GONE);
    }

    /** Swaps the right text for a spinner while a request runs; the right side takes no taps then. */
    protected void showTitleRightLoading() {
        titleRightTv.setVisibility(View.GONE);
        titleRightLoading.setVisibility(View.VISIBLE);
        titleRightLayout.setEnabled(false);
    }

    protected void hideTitleRightLoading() {
        titleRightLoading.setVisibility(View.GONE);
        titleRightTv.setVisibility(View.VISIBLE);
        titleRightLayout.setEnabled(true);
    }

    /**
     * A vertical list; the layout manager is set before the adapter.
     */
    protected void initAdapter(RecyclerView recyclerView, BaseQuickAdapter<?, ?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    protected void showToast(String text) {
        ToastHelper.getInstance().showToast(text);
    }

    protected void showSingleBtnDialog(String message) {
        // A null listener on the OK button means a tap only closes the dialog.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
