/*
 * Callbacks a web page screen implements so page loading, progress, image clicks and full-screen
 * video can drive its views.
 */
package com.app.ui.view.config;

import android.view.View;

public interface IWebPageView {
    void addImageClickListener();

    void startProgress();
    void pageStart();
    void hindProgressBar();
    void pageOnFinish();
    void progressChanged(int newProgress);

    void fullViewAddView(View view);
    void showWebView();
    void hindWebView();
    void showVideoFullView();
    void hindVideoFullView();
}
