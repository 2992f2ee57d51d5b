/*
 * Supplies the built-in quick tools and their icons. defaultTools builds a fixed-size list with
 * refresh sorted first and group mode second, and iconRes maps a tool type to its drawable.
 */
package com.example.guaguayunsdk.ui.home;

import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.QuickToolsBean;

import java.util.Arrays;
import java.util.List;

public class GuaguaHomeQuickTools {

    public static final int TYPE_GROUP_MODE = 2;
    public static final int TYPE_REFRESH = 3;

    public static List<QuickToolsBean> defaultTools() {
        return Arrays.asList(
                createTool(TYPE_REFRESH, 1),
                createTool(TYPE_GROUP_MODE, 2)
        );
    }

    public static int iconRes(int type) {
        switch (type) {
            case TYPE_GROUP_MODE:
                return R.drawable.bg_function_model;
            case TYPE_REFRESH:
                return R.drawable.bg_function_refresh;
            // Unknown types return 0, which is not a valid resource id, so callers get no
            // drawable.
            default:
                return 0;
        }
    }

    private static QuickToolsBean createTool(int type, int sort) {
        QuickToolsBean bean = new QuickToolsBean();
        bean.ToolType = type;
        bean.Sort = sort;
        return bean;
    }
}
