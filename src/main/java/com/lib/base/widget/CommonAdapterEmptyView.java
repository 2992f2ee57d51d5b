/*
 * Empty-state view for lists. Each constructor inflates the shared empty layout into this
 * FrameLayout and sets the icon. The message constructor also replaces the text when the message
 * is not blank.
 */
package com.lib.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtedex.utils.StringUtil;
import com.lib.base.R;

/**
 * 公共列表空布局
 */
public class CommonAdapterEmptyView extends FrameLayout {
    private ImageView emptyIv;
    private TextView emptyTextView;
    private Context mContext;


    public CommonAdapterEmptyView(@NonNull Context context, int iconRes) {
        super(context);
        init(context);
        emptyIv.setImageResource(iconRes);
    }

    public CommonAdapterEmptyView(@NonNull Context context, int iconRes, String message) {
        super(context);
        // init must run first, since it assigns the icon and text views used next.
        init(context);
        emptyIv.setImageResource(iconRes);
        // A blank message leaves the layout's own text in place.
        if (!StringUtil.isBlank(message)) {
            emptyTextView.setText(message);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        // Attaches the inflated layout to this view, so the lookups below search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_adapter_empty_layout, this);
        emptyIv = view.findViewById(R.id.common_adapter_empty_icon_iv);
        emptyTextView = view.findViewById(R.id.common_adapter_empty_tv);
        initListener();
    }

    private void initListener() {

    }

}
