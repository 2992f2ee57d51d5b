/*
 * Exercises the dialogs, the older device carousel adapter, the paging and refresh base pages and
 * the com.lib.base widgets under Robolectric, calling them as app code would. Every callback is
 * recorded into the static SAID list, and each test ends by comparing it with an exact sequence,
 * so both the order and the number of callbacks matter. Main-looper work such as dialog shows,
 * layout and Rx results runs through idle() and idleUntil. The device tests first sign in a seeded
 * user and fetch the phone list from the backend. The refresh-page classes are minimal subclasses
 * whose presenters serve fixed data: two pages, a fixed list, or a refresh that fails once.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.almenia.data.bean.page.PageInfo;
import com.almenia.data.bean.page.PageListResInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.widget.dlg.HintDialog;
import com.evtedex.commcon.widget.dlg.HintTitleDialog;
import com.evtedex.commcon.widget.dlg.InputDialog;
import com.evtedex.commcon.widget.page.BaseHeaderRefreshFragment;
import com.evtedex.commcon.widget.page.BaseHeaderRefreshPresenter;
import com.evtedex.commcon.widget.page.BasePageRefreshActivity;
import com.evtedex.commcon.widget.page.BasePageRefreshContract;
import com.evtedex.commcon.widget.page.BasePageRefreshFragment;
import com.evtedex.commcon.widget.page.BasePageRefreshFragmentDialog;
import com.evtedex.commcon.widget.page.BasePageRefreshPresenter;
import com.evtedex.commcon.widget.page.BaseRefreshFragment;
import com.evtedex.commcon.widget.page.BaseRefreshPresenter;
import com.evtedex.utils.ClipboardUtils;
import com.example.guaguayunsdk.adpter.IBannerCallback;
import com.example.guaguayunsdk.adpter.MyNewRichBannerAdapter;
import com.example.guaguayunsdk.dialog.DeviceDetialDialog;
import com.example.guaguayunsdk.dialog.IDeviceDetialCallback;
import com.example.guaguayunsdk.dialog.YunPhoneChangeNameDialog;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.widget.ButtonNavView;
import com.lib.base.widget.BannerGridAdapter;
import com.lib.base.widget.BannerGridRecyclerView;
import com.lib.base.widget.CommonAdapterEmptyView;
import com.lib.base.widget.adapter.WrapMyRecyclerView;
import com.lib.base.widget.list.DefaultRecyclerView;
import com.lib.base.widget.list.LoadViewHelper;
import com.lib.base.widget.viewpager.PagerButtomTabView;
import com.lib.base.widget.viewpager.PagerTabView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import io.reactivex.Observable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Dialogs, refresh base pages, the older device carousel and the com.lib.base widgets, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTestBase {

    /**
     * Static so the nested static presenters can write to it; it outlives each test, so every test
     * clears it before the callbacks it checks.
     */
    static final List<String> SAID = new ArrayList<>();

    /**
     * Clears SAID first, then returns a bare, fully resumed AppCompatActivity to host dialogs and
     * views.
     */
    private static AppCompatActivity host() {
        SAID.clear();
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs main-looper tasks due within one second of fake time, which covers delayed shows and
     * posted layout passes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits until PreManager.getWebSoket() is non-empty before fetching, then blocks on the first
     * emission of the phone list.
     */
    private static List<GuaGuaUserMobileDevice> devices() throws Exception {
        signInSeededUser();
        idleUntil(() -> !PreManager.getInstance().getWebSoket().isEmpty());
        return HttpManager.getInstance().getAllYunPhoneListPre().blockingFirst().UserPhones;
    }

    @Test
    public void hintTitleAndInputDialogsShowTheirTextsAndAnswer() {
        AppCompatActivity a = host();
        // The empty argument shows as the default button text seen in the assertion, "取消".
        HintDialog h = HintDialog.showDialog(a);
        h.binData("删除该设备？", "", "删除", new HintDialog.HintCallBack() {
            public void cancle() { SAID.add("cancel"); }
            public void sure() { SAID.add("sure"); }
        });
        assertEquals("删除该设备？\n取消\n删除\n", visibleTexts(h.getWindow().getDecorView()));
        // Tapping sure both reports sure and dismisses the dialog.
        h.findViewById(com.evtedex.commcon.R.id.dlg_hint_sure).performClick();
        assertFalse(h.isShowing());
        HintTitleDialog t = HintTitleDialog.showDialog(a);
        // Here the empty argument becomes the default "确定" on the sure button.
        t.binData("重启", "确定重启？", "否", "", new HintTitleDialog.HintCallBack() {
            public void cancle() { SAID.add("title-cancel"); }
            public void sure() { SAID.add("title-sure"); }
        }, false);
        assertEquals("重启\n确定重启？\n否\n确定\n", visibleTexts(t.getWindow().getDecorView()));
        t.findViewById(com.evtedex.commcon.R.id.dlg_hint_cancel).performClick();
        assertFalse(t.isShowing());

        InputDialog in = InputDialog.getInstance(a, "请输入名称", "abc", "保存", false);
        in.setCallBack(SAID::add);
        // The input dialog's view exists only after the main looper runs, so idle() comes before
        // getDialog().
        idle();
        View root = in.getDialog().getWindow().getDecorView();
        EditText et = root.findViewById(com.evtedex.commcon.R.id.et_input_content);
        assertEquals("abc", et.getText().toString());
        assertEquals("请输入名称", et.getHint().toString());
        assertTrue(Color.luminance(et.getCurrentTextColor()) < 0.5f); // dark text on the light field
        assertEquals("保存", ((TextView) root.findViewById(com.evtedex.commcon.R.id.btn_confirm)).getText().toString());
        // Thirteen characters are typed, but only the first ten, "0123456789", reach the callback.
        et.setText("0123456789xyz");
        root.findViewById(com.evtedex.commcon.R.id.btn_confirm).performClick();
        idle();
        assertEquals(Arrays.asList("sure", "title-cancel", "0123456789"), SAID);
        // Either the dialog is released or it is no longer showing; both count as dismissed.
        assertTrue(in.getDialog() == null || !in.getDialog().isShowing());
    }

    @Test
    public void deviceSheetAndRenameDialogAnswerWithTheDevice() throws Exception {
        GuaGuaUserMobileDevice dev = devices().get(0);
        AppCompatActivity a = host();
        DeviceDetialDialog sheet = new DeviceDetialDialog(a);
        // The 2 is the position the sheet later reports back through edit.
        sheet.setInfo(dev, 2);
        sheet.setMcallback(new IDeviceDetialCallback() {
            public void interYun(GuaGuaUserMobileDevice d) { SAID.add("enter " + d.DeviceOrderID); }
            public void restart(GuaGuaUserMobileDevice d) { SAID.add("restart " + d.DeviceOrderID); }
            public void buy(GuaGuaUserMobileDevice d) { SAID.add("buy " + d.DeviceOrderID); }
            public void edit(GuaGuaUserMobileDevice d, int position) { SAID.add("edit " + position); }
        });
        sheet.show();
        assertEquals("复制设备ID\n进入云手机\n重启云手机\n续费\n修改名称\n取消\n", visibleTexts(sheet.getWindow().getDecorView()));
        // Each tap dismisses the sheet, so it is shown again before each one. The copy row writes
        // to the clipboard and calls nothing, restart calls restart, and the remake row calls edit
        // with the position.
        for (int id : new int[]{com.mivatia.sdk.R.id.copy_lay, com.mivatia.sdk.R.id.restart_lay, com.mivatia.sdk.R.id.remake_lay}) {
            sheet.show();
            sheet.findViewById(id).performClick();
            assertFalse(sheet.isShowing());
        }
        assertEquals(String.valueOf(dev.DeviceOrderID), ClipboardUtils.getText().toString());
        // Only two entries: copying leaves no trace in SAID, and enter and buy are never tapped.
        assertEquals(Arrays.asList("restart " + dev.DeviceOrderID, "edit 2"), SAID);

        YunPhoneChangeNameDialog rename = new YunPhoneChangeNameDialog(a, dev.MobileDeviceInfo.MobileName, "修改名称");
        rename.show();
        // Data is bound after show(), and the field still shows the current device name.
        rename.toBindData(dev, 0, (d, name) -> SAID.add(d.DeviceOrderID + "=" + name));
        EditText et = rename.findViewById(com.mivatia.sdk.R.id.et_dlg_yun_phone_change_name);
        assertEquals(dev.MobileDeviceInfo.MobileName, et.getText().toString());
        assertTrue(Color.luminance(et.getCurrentTextColor()) < 0.5f);
        assertTrue(visibleTexts(rename.getWindow().getDecorView()).startsWith("修改名称\n"));
        // The field keeps at most 20 of these Latin letters but only 10 of these CJK characters,
        // so 26 letters shrink to 20 and 12 CJK characters to 10.
        et.setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrst", et.getText().toString());
        et.setText("云手机云手机云手机云手机");
        assertEquals("云手机云手机云手机云", et.getText().toString());
        rename.findViewById(com.mivatia.sdk.R.id.tv_dlg_yun_phone_change_name_ok).performClick();
        // Index 2 because the sheet test already left two entries; the OK button passes the device
        // and the shortened name.
        assertEquals(dev.DeviceOrderID + "=云手机云手机云手机云", SAID.get(2));
        assertFalse(rename.isShowing());
    }

    @Test
    public void oldDeviceCarouselShowsCardAndScreenshotAndReportsTaps() throws Exception {
        GuaGuaUserMobileDevice dev = devices().get(0);
        AppCompatActivity a = host();
        // The list is a mutable copy, so the adapter can change its own data.
        MyNewRichBannerAdapter adapter = new MyNewRichBannerAdapter(new ArrayList<>(Arrays.asList(dev)));
        IBannerCallback callback = new IBannerCallback() {
            public void interYun(GuaGuaUserMobileDevice d) { SAID.add("enter"); }
            public void edit(GuaGuaUserMobileDevice d, int position) { SAID.add("edit " + position); }
            public void moreClick(GuaGuaUserMobileDevice d, int position) { SAID.add("more " + position); }
        };
        adapter.setLisener(callback);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        idle();
        View card = rv.getChildAt(0);
        assertEquals(dev.MobileDeviceInfo.MobileName, ((TextView) card.findViewById(com.mivatia.sdk.R.id.device_name)).getText().toString());
        // The card shows ExpireTime, a count of seconds, through formatSeconds.
        assertEquals(MyNewRichBannerAdapter.formatSeconds(dev.ExpireTime), ((TextView) card.findViewById(com.mivatia.sdk.R.id.expire_time)).getText().toString());
        // 90061 seconds = 86400 + 3600 + 60 + 1, which is 1 day, 1 hour, 1 minute and 1 second.
        assertEquals("1天 01:01:01", MyNewRichBannerAdapter.formatSeconds(90061));
        ImageView shot = card.findViewById(com.mivatia.sdk.R.id.cup_img);
        // The screenshot loads asynchronously; the test waits until it is drawn as a bitmap of the
        // expected width.
        idleUntil(() -> shot.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shot.getDrawable()).getBitmap().getWidth() == 72);
        card.findViewById(com.mivatia.sdk.R.id.edit_remake).performClick();
        card.findViewById(com.mivatia.sdk.R.id.more_set_img).performClick();
        shot.performClick();
        // Edit and more report adapter position 0; tapping the screenshot enters the device.
        assertEquals(Arrays.asList("edit 0", "more 0", "enter"), SAID);
    }

    // ---- refresh base pages, each hosted in a minimal subclass

    public static class Rows extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        /**
         * Each row is one TextView from the platform's simple_list_item_1; implementing
         * LoadMoreModule gives the base pages a load-more footer to drive paging.
         */
        public Rows() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(android.R.id.text1, item);
        }
    }

    /** Page 1 holds ps rows, page 2 three rows and is the last. */
    public static class Pages<V extends BasePageRefreshContract.View> extends BasePageRefreshPresenter<V> {
        @Override
        protected Observable createHttpObservable(int pi, int ps) {
            // With ps = 10 from the base page, page 1 yields p1-0 to p1-9 and page 2 yields p2-0
            // to p2-2, 13 rows in all, the count paged() checks.
            return Observable.fromCallable(() -> {
                PageInfo page = new PageInfo();
                page.pi = pi;
                // ilp is set only on page 2.
                page.ilp = pi == 2;
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < (pi == 1 ? ps : 3); i++) rows.add("p" + pi + "-" + i);
                return new PageListResInfo<>(rows, page);
            });
        }

        @Override
        public void itemClick(int position) {
            // Reports the adapter position the base page passes on a row tap.
            SAID.add("click " + position);
        }
    }

    /**
     * Each host wires the same pieces: its presenter, itself as the view, no item decoration and a
     * Rows adapter.
     */
    public static class PageActivity extends BasePageRefreshActivity<Pages<PageActivity>, PageActivity> {
        @Override protected Pages<PageActivity> getPresenter() { return new Pages<>(); }
        @Override protected PageActivity getMvpView() { return this; }
        @Override protected RecyclerView.ItemDecoration createItemDecoration() { return null; }
        @Override protected BaseQuickAdapter createAdapter() { return new Rows(); }
    }

    public static class PageFragment extends BasePageRefreshFragment<Pages<PageFragment>, PageFragment> {
        @Override protected Pages<PageFragment> getPresenter() { return new Pages<>(); }
        @Override protected PageFragment getMvpView() { return this; }
        @Override protected RecyclerView.ItemDecoration createItemDecoration() { return null; }
        @Override protected BaseQuickAdapter createAdapter() { return new Rows(); }
    }

    public static class PageDialog extends BasePageRefreshFragmentDialog<Pages<PageDialog>, PageDialog> {
        @Override protected Pages<PageDialog> getPresenter() { return new Pages<>(); }
        @Override protected PageDialog getMvpView() { return this; }
        @Override protected RecyclerView.ItemDecoration createItemDecoration() { return null; }
        @Override protected BaseQuickAdapter createAdapter() { return new Rows(); }
        /**
         * The dialog fills the screen height.
         */
        @Override protected int getHeight() { return ViewGroup.LayoutParams.MATCH_PARENT; }
    }

    public static class HeaderPresenter extends BaseHeaderRefreshPresenter<HeaderFragment> {
        /**
         * A fixed three-item list with no paging; itemClick is left empty, so taps record nothing.
         */
        @Override protected Observable createHttpObservable() { return Observable.just(Arrays.asList("a", "b", "c")); }
        @Override public void itemClick(int position) { }
    }

    public static class HeaderFragment extends BaseHeaderRefreshFragment<HeaderPresenter, HeaderFragment> {
        @Override protected HeaderPresenter getPresenter() { return new HeaderPresenter(); }
        @Override protected HeaderFragment getMvpView() { return this; }
        @Override protected RecyclerView.ItemDecoration createItemDecoration() { return null; }
        @Override protected BaseQuickAdapter createAdapter() { return new Rows(); }
    }

    /** The first refresh fails, the next one succeeds. */
    public static class OncePresenter extends BaseRefreshPresenter<OnceFragment> {
        @Override
        protected Observable createHttpObservable() {
            // The first call finds SAID holding only its own entry and errors; every later call
            // returns "ok". This depends on SAID being cleared just before the fragment's first
            // load.
            SAID.add("refresh");
            return SAID.size() == 1 ? Observable.error(new java.io.IOException("down")) : Observable.just("ok");
        }

        @Override
        protected void loadSuccess(Object obj) {
            SAID.add("loaded " + obj);
        }
    }

    public static class OnceFragment extends BaseRefreshFragment<OncePresenter, OnceFragment> {
        @Override protected OncePresenter getPresenter() { return new OncePresenter(); }
        @Override protected OnceFragment getMvpView() { return this; }
        /**
         * A plain one-row layout is enough, since only the refresh cycle is under test.
         */
        @Override protected int getLayoutChildId() { return android.R.layout.simple_list_item_1; }
    }

    private static List<?> rows(View root) {
        // Reads the live data list of the adapter inside a base page's recycler_view.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(com.evtedex.commcon.R.id.recycler_view)).getAdapter()).getData();
    }

    /** Both pages shown (the second through the adapter's load-more), paging ended, refresh header closed. */
    private static boolean paged(View root) {
        RecyclerView rv = root.findViewById(com.evtedex.commcon.R.id.recycler_view);
        SmartRefreshLayout refresh = root.findViewById(com.evtedex.commcon.R.id.refresh_layout);
        // 13 = 10 rows from page 1 plus 3 from page 2. RefreshState.None and LoadMoreStatus.End
        // show the header has closed and paging has stopped.
        return rows(root).size() == 13 && refresh.getState() == RefreshState.None
                && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
    }

    @Test
    public void refreshBasePagesLoadOnFirstResumeAndPage() throws Exception {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        // Cleared after setup so only the row tap below is recorded.
        SAID.clear();
        idle();
        idleUntil(() -> paged(page.getWindow().getDecorView()));
        // Row 12 is the last row of page 2.
        assertEquals("p2-2", rows(page.getWindow().getDecorView()).get(12));
        ((RecyclerView) page.findViewById(com.evtedex.commcon.R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("click 1"), SAID);

        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SAID.clear();
        Fragment[] pages = {new PageFragment(), new HeaderFragment(), new OnceFragment()};
        // commitNow attaches each fragment at once, so each one's view and first load exist before
        // the dialog is shown.
        for (Fragment f : pages) c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        PageDialog dialog = new PageDialog();
        dialog.show(c.get().getSupportFragmentManager(), "page");
        idle();
        // SAID.size() == 1 means OncePresenter's first refresh ran and failed, and that no other
        // presenter wrote to SAID.
        idleUntil(() -> paged(pages[0].getView()) && rows(pages[1].getView()).size() == 3 && SAID.size() == 1
                && paged(dialog.getDialog().getWindow().getDecorView()));
        // Pausing and resuming makes OnceFragment refresh again; this time it succeeds and records
        // "loaded ok".
        c.pause().resume();
        idle();
        idleUntil(() -> SAID.contains("loaded ok"));
        // Exactly two refreshes show the failed first load neither retried by itself nor repeated
        // on resume.
        assertEquals(Arrays.asList("refresh", "refresh", "loaded ok"), SAID);
    }

    // ---- widgets

    @Test
    public void widgetsLayOutAndReport() {
        AppCompatActivity a = host();
        BannerGridRecyclerView grid = new BannerGridRecyclerView(a);
        // Five data items plus the banner make adapter positions 0 to 5, with the banner at 0.
        grid.setAdapter(new BannerGridAdapter() {
            @NonNull @Override protected RecyclerView.ViewHolder onCreateBannerViewHolder(@NonNull ViewGroup parent) { return new RecyclerView.ViewHolder(new View(a)) { }; }
            @Override protected void onBindBannerViewHolder(@NonNull RecyclerView.ViewHolder holder) { }
            @NonNull @Override protected RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new View(a)) { }; }
            @Override protected void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int dataPosition) { }
            @Override protected int getDataItemCount() { return 5; }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 400, grid.getMeasuredHeight());
        // At width 400, cells are 100 wide and the banner takes 2×2 cells at the top right. Items
        // 1 and 2 fill row 1 to the banner's left, items 3 and 4 fill row 2, and item 5 starts row
        // 3, giving three rows of 100 = 300.
        assertEquals(300, grid.getMeasuredHeight());
        assertEquals(Arrays.asList(200, 0, 400, 200), bounds(grid.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(Arrays.asList(100, 0, 200, 100), bounds(grid.findViewHolderForAdapterPosition(2).itemView));
        assertEquals(Arrays.asList(0, 100, 100, 200), bounds(grid.findViewHolderForAdapterPosition(3).itemView));
        assertEquals(Arrays.asList(0, 200, 100, 300), bounds(grid.findViewHolderForAdapterPosition(5).itemView));

        ButtonNavView nav = new ButtonNavView(a);
        // The three taps below report indices 0, 1 and 2 in order.
        nav.setOnNavigationItemSelectedListener(index -> SAID.add("tab " + index));
        nav.findViewById(com.mivatia.sdk.R.id.home_lay).performClick();
        nav.findViewById(com.mivatia.sdk.R.id.buy_img).performClick();
        nav.findViewById(com.mivatia.sdk.R.id.my_tv).performClick();
        // Selecting index 2 colours its label teal_700 and the home label un_teal_700.
        nav.shwoNav(2);
        assertEquals(a.getColor(com.mivatia.sdk.R.color.teal_700), ((TextView) nav.findViewById(com.mivatia.sdk.R.id.my_tv)).getCurrentTextColor());
        assertEquals(a.getColor(com.mivatia.sdk.R.color.un_teal_700), ((TextView) nav.findViewById(com.mivatia.sdk.R.id.home_tv)).getCurrentTextColor());

        assertEquals("暂无设备\n", visibleTexts(new CommonAdapterEmptyView(a, android.R.drawable.ic_menu_info_details, "暂无设备")));
        // A blank text falls back to "暂无数据".
        assertEquals("暂无数据\n", visibleTexts(new CommonAdapterEmptyView(a, android.R.drawable.ic_menu_info_details, " ")));

        PagerTabView tabs = new PagerTabView(a, null);
        PagerButtomTabView bottom = new PagerButtomTabView(a, null);
        tabs.showTab(3, 1, android.R.drawable.ic_menu_info_details);
        bottom.showTab(3, 1, android.R.drawable.ic_menu_info_details);
        // The second showTab moves the bottom bar's selection from 1 to 2 without adding tabs.
        bottom.showTab(3, 2, android.R.drawable.ic_menu_info_details);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(1).isSelected() && bottom.getChildAt(2).isSelected() && !bottom.getChildAt(1).isSelected());

        WrapMyRecyclerView wrap = new WrapMyRecyclerView(a);
        wrap.addHeaderView(new View(a));
        wrap.addFooterView(new View(a));
        Rows rowsAdapter = new Rows();
        rowsAdapter.setList(Arrays.asList("x", "y"));
        wrap.setAdapter(rowsAdapter);
        // One header, one footer and two rows make 4 items.
        assertEquals(4, wrap.getAdapter().getItemCount());

        DefaultRecyclerView list = new DefaultRecyclerView(a);
        View content = new View(a), loading = new View(a), failed = new View(a), empty = new View(a);
        list.setLoadHelper(new LoadViewHelper.ILoadHelper() {
            public View contentView() { return content; }
            public View loadingView(View container) { return loading; }
            public View failedView(View container) { return failed; }
            public View emptyView(View container) { return empty; }
            public void onPageReload(View v) { SAID.add("reload"); }
        });
        // A failed load shows the failed view; tapping it calls onPageReload and switches to
        // loading, and a later success hides loading.
        list.onLoadFailed();
        idle();
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        idle();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(loading.getVisibility(), failed.getVisibility()));
        list.onLoadSuccess();
        idle();
        assertEquals(View.GONE, loading.getVisibility());

        // "reload" comes last because it was recorded after the three tab taps.
        assertEquals(Arrays.asList("tab 0", "tab 1", "tab 2", "reload"), SAID);
    }

    private static List<Integer> bounds(View v) {
        // Gives the bounds in left, top, right, bottom order to compare with a list.
        return Arrays.asList(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }
}
