package com.welbelia.InboxModule.gui;

import java.util.Locale;

/**
 * 按语言构建各页面的 UiFactory
 */
public interface InboxUiFactory {

    /**
     * 构建 分类列表 的 UiFactory
     *
     * @param locale
     * @return
     */
    InboxClassListUiFactory CreateNecessityClassListUIfactory(Locale locale);

    /**
     * 构建 详情页 的 UiFactory
     *
     * @param locale
     * @return
     */
    InboxDetailUiFactory CreateNecessityDetailUIfactory(Locale locale);

    /**
     * 构建 item 列表 的 UiFactory
     *
     * @param locale
     * @return
     */
    InboxItemListUiFactory CreateNecessityItemListUIfactory(Locale locale);

}
