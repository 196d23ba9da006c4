/*
 * Static helpers that send app events through an external library's static calls, passing the
 * caller's Context plus a fixed event key and, for keyword searches, a map of strings; onResume
 * and onPause share their names with an activity's lifecycle callbacks.
 */
package com.calvera.game.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 关键事件分析
 */
public class Analytics {

    /**
     * 随机刷新
     */
    public static final void trackRandomRefresh(Context pContext) {
        com.umeng.a.a.a(pContext, "random_refresh");
    }

    /**
     * 关键词搜索
     * @param pType
     * @param pKeyword
     */
    public static final void trackKeywordSearch(Context pContext, String pType, String pKeyword) {
        // Holds the attributes sent with "keyword_search"; HashMap accepts null, so a null type or
        // keyword is stored as a null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", pType);
        map.put("keyword", pKeyword);
        com.umeng.a.a.a(pContext, "keyword_search", map);
    }
    
    public static final void onResume(Context pContext) {
        com.umeng.a.a.b(pContext);
    }
    
    public static final void onPause(Context pContext) {
        com.umeng.a.a.a(pContext);
    }
}
