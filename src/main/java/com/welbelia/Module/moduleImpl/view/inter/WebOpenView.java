package com.welbelia.Module.moduleImpl.view.inter;

/**
 * A view that can open a web page, or show a piece of HTML, in the app's web page.
 */
public interface WebOpenView {

    void openWeb(String url);

    void openHtmlContent(String title, String htmlContent);
}
