/*
 * Feeds a banner pager with one page per cloud device, followed by a single trailing empty page,
 * and tracks which empty-page holders are on screen. createDevicePages turns the device list into
 * pages, both at construction and in setDevices. getItemViewType picks the layout by checking for
 * the shared empty page. onBindView hands device pages to their holder with the current listener
 * and wires the empty page to the last-page actions. Each bind records its holder and position in
 * boundHolders, so setSelectedPosition and setParentPageVisible can update already bound empty
 * pages without a rebind. openAdInternal serves ad clicks from the empty page and relies on a
 * context captured in onCreateHolder.
 */
package com.example.guaguayunsdk.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.guaguayunsdk.ui.home.GuaguaCloudDevicePageHolder;
import com.example.guaguayunsdk.ui.home.GuaguaCloudLastDevicePageHolder;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.AdInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.youth.banner.adapter.BannerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GuaGuaCloudDevicePageAdapter extends BannerAdapter<GuaGuaCloudDevicePageAdapter.GuaGuaCloudDevicePage, RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and read back in onCreateHolder to choose the layout; the two
     * values only need to differ.
     */
    private static final int VIEW_TYPE_DEVICE = 0;
    private static final int VIEW_TYPE_EMPTY_DEVICE = 1;

    /**
     * Set from the parent on every onCreateHolder call and used by openAdInternal to start
     * activities; until a holder has been created it is null and ad clicks are dropped.
     */
    private Context adapterContext;
    /**
     * Held weakly so the adapter does not keep the listener alive; it is read once per bind, so a
     * listener set later only reaches device pages bound after that.
     */
    private WeakReference<IBannerCallback> callbackRef;
    /**
     * With parentPageVisible this decides isPageVisible: an empty page counts as visible only
     * while the parent is visible and its bound position equals this value.
     */
    private int selectedPosition = 0;
    private boolean parentPageVisible = true;

    /** holder -> adapter position；供 setSelectedPosition/setParentPageVisible 遍历更新可见性 */
    private final WeakHashMap<RecyclerView.ViewHolder, Integer> boundHolders = new WeakHashMap<>();

    private final int defaultBackgroundResId;
    private final OnHomeToolClick onHomeToolClick;
    private final OnPreview onPreview;
    private final OnRenew onRenew;
    private final OnLastPageAction onLastPageAction;

    /**
     * The callbacks are stored as given; within this class only onLastPageAction is checked for
     * null, and only when its runnables fire.
     */
    public GuaGuaCloudDevicePageAdapter(List<GuaGuaUserMobileDevice> devices, int defaultBackgroundResId, OnHomeToolClick onHomeToolClick, OnPreview onPreview, OnRenew onRenew, OnLastPageAction onLastPageAction) {
        super(createDevicePages(devices));
        this.defaultBackgroundResId = defaultBackgroundResId;
        this.onHomeToolClick = onHomeToolClick;
        this.onPreview = onPreview;
        this.onRenew = onRenew;
        this.onLastPageAction = onLastPageAction;
    }

    /**
     * A null listener clears the reference instead of wrapping null.
     */
    public void setListener(IBannerCallback listener) {
        callbackRef = listener == null ? null : new WeakReference<>(listener);
    }

    /**
     * Drops the listener and forgets every bound holder, so later visibility changes reach no
     * holder until pages are bound again.
     */
    public void release() {
        callbackRef = null;
        boundHolders.clear();
    }

    /**
     * Rebuilds all pages, so the empty page is appended again; for example, two devices give three
     * pages, with the empty page at index 2.
     */
    public void setDevices(List<GuaGuaUserMobileDevice> devices) {
        setDatas(createDevicePages(devices));
    }

    public int realCount() {
        return getItemCount();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        updateEmptyPageVisibility();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setParentPageVisible(boolean parentPageVisible) {
        this.parentPageVisible = parentPageVisible;
        updateEmptyPageVisibility();
    }

    private boolean isPageVisible(int position) {
        return parentPageVisible && position == selectedPosition;
    }

    /**
     * Only empty-page holders react, and device holders in the map are skipped. For example, with
     * selectedPosition 3 and the parent visible, an empty page bound at position 3 is marked
     * visible and any other bound empty page is marked not visible.
     */
    private void updateEmptyPageVisibility() {
        for (Map.Entry<RecyclerView.ViewHolder, Integer> entry : boundHolders.entrySet()) {
            RecyclerView.ViewHolder holder = entry.getKey();
            Integer position = entry.getValue();
            if (holder instanceof GuaguaCloudLastDevicePageHolder && position != null) {
                ((GuaguaCloudLastDevicePageHolder) holder).setPageVisible(isPageVisible(position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Compared by identity against the shared EMPTY_PAGE instance, which is why that page is a
        // singleton; the adapter position is mapped to the page as onBindView gets it.
        return mDatas.get(getRealPosition(position)) == GuaGuaCloudDevicePage.EMPTY_PAGE ? VIEW_TYPE_EMPTY_DEVICE : VIEW_TYPE_DEVICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Refreshed on each holder creation, so openAdInternal uses the context of the latest
        // parent.
        adapterContext = parent.getContext();
        if (viewType == VIEW_TYPE_EMPTY_DEVICE) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guagua_cloud_empty_device_page, parent, false);
            // Ad clicks on the empty page are routed back into openAdInternal here rather than to
            // an outside listener.
            return new GuaguaCloudLastDevicePageHolder(emptyView, new GuaguaCloudLastDevicePageHolder.AdClickCallback() {
                @Override
                public void onAdClick(AdInfo info) {
                    openAdInternal(info);
                }
            });
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guagua_cloud_device_page, parent, false);
        return new GuaguaCloudDevicePageHolder(view, defaultBackgroundResId, onHomeToolClick, onPreview, onRenew);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, GuaGuaCloudDevicePage page, int position, int pageSize) {
        // Recorded before binding so visibility updates can find this holder; a recycled holder
        // simply overwrites its old position.
        boundHolders.put(holder, position);
        // A device page's holder gets the listener as resolved right now, which is null if none
        // was set or if it has been collected.
        if (page instanceof GuaGuaCloudDevicePage.Device) {
            ((GuaguaCloudDevicePageHolder) holder).bind(((GuaGuaCloudDevicePage.Device) page).value, position, callbackRef == null ? null : callbackRef.get(), onPreview, onRenew);
        } else {
            GuaguaCloudLastDevicePageHolder emptyHolder = (GuaguaCloudLastDevicePageHolder) holder;
            // Both runnables check onLastPageAction when they run, so with a null callback the
            // refresh and open actions do nothing.
            emptyHolder.bind(new Runnable() {
                @Override
                public void run() {
                    if (onLastPageAction != null) {
                        onLastPageAction.onRefresh();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (onLastPageAction != null) {
                        onLastPageAction.onOpen();
                    }
                }
            });
            // Applies the current visibility at bind time, because updateEmptyPageVisibility only
            // reaches holders that were already in the map.
            emptyHolder.setPageVisible(isPageVisible(position));
        }
    }

    private void openAdInternal(AdInfo adInfo) {
        // Returns without action on a missing ad, URL or context. JumpType 1 opens the URL through
        // an ACTION_VIEW intent, 2 opens it in WebViewActivity with its title, and any other type
        // is ignored.
        if (adInfo == null || adInfo.JumpUrl == null || adapterContext == null) {
            return;
        }
        if (adInfo.JumpType == 1) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adInfo.JumpUrl));
                // adapterContext comes from a view's parent and need not be an activity, and
                // Android requires a new task when an activity is started from a non-activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapterContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (adInfo.JumpType == 2) {
            WebViewActivity.toActivity(adapterContext, adInfo.JumpUrl, adInfo.JumpTitle);
        }
    }

    /**
     * A null device list yields only the empty page, so the pager always has at least one page.
     */
    private static List<GuaGuaCloudDevicePage> createDevicePages(List<GuaGuaUserMobileDevice> devices) {
        List<GuaGuaCloudDevicePage> datas = new ArrayList<>();
        if (devices != null) {
            for (GuaGuaUserMobileDevice device : devices) {
                datas.add(new GuaGuaCloudDevicePage.Device(device));
            }
        }
        datas.add(GuaGuaCloudDevicePage.EMPTY_PAGE);
        return datas;
    }

    public abstract static class GuaGuaCloudDevicePage {
        /**
         * A single shared instance, so the identity checks in getItemViewType work; it is an
         * anonymous subclass because the class is abstract.
         */
        public static final GuaGuaCloudDevicePage EMPTY_PAGE = new GuaGuaCloudDevicePage() {
        };

        /**
         * Wraps one entry of the device list as it was given.
         */
        public static class Device extends GuaGuaCloudDevicePage {
            public final GuaGuaUserMobileDevice value;

            Device(GuaGuaUserMobileDevice value) {
                this.value = value;
            }
        }
    }

    public interface OnHomeToolClick {
        void onHomeToolClick(int type);
    }

    public interface OnPreview {
        void onPreview(GuaGuaUserMobileDevice device);
    }

    public interface OnRenew {
        void onRenew(GuaGuaUserMobileDevice device);
    }

    public interface OnLastPageAction {
        void onRefresh();

        void onOpen();
    }
}
