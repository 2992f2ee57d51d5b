/*
 * Supplies the content view and three placeholder views, each built against that content view.
 */
package com.lib.base.widget.pageload;

import android.view.View;

public interface LoadView {

    View contentView();

    View loadingView(View container);

    View failedView(View container);

    View emptyView(View container);

}
