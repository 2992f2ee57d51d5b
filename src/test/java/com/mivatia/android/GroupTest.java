/*
 * Exercises group management against the seeded account's three devices and two groups. The flow
 * goes from the manager's group list, through its device picker, into the move screen and back.
 * Each step waits on visible text, because list contents arrive from the server asynchronously.
 * The tests also cover the refusals that must send no request, how the wait dialogs close, and how
 * the home fragment's group dialog opens the manager.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.example.guaguayunsdk.ui.hyunphone.GGPreDevicesFragment;
import com.example.guaguayunsdk.ui.hyunphone.MoveOtherGroupActivity;
import com.example.guaguayunsdk.ui.hyunphone.PhoneGroupManagerActivity;
import com.mivatia.sdk.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.BackendServer;

/** The "分组管理" entry and the group manager: create/rename/delete groups, move devices. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends AppTestBase {

    @Before
    public void signIn() {
        signInSeededUser();
    }

    @Test
    public void createRenameMoveIntoAndDeleteGroup() throws Exception {
        ActivityController<PhoneGroupManagerActivity> c = Robolectric.buildActivity(PhoneGroupManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneGroupManagerActivity.class)).setup();
        final PhoneGroupManagerActivity a = c.get();
        final RecyclerView groups = a.findViewById(R.id.rv_activity_phone_group_manager_groups);
        // The all-devices row comes first and shows the count of 3, followed by the seeded groups
        // with their device counts.
        waitText(a, "全部云手机（3）", "工作组（2）", "游戏组（1）");

        a.findViewById(R.id.tv_activity_phone_group_manager_create).performClick();
        nameDialog("测试组");
        waitText(a, "测试组（0）");
        // The new group is appended after the all-devices row and the two seeded groups, at
        // position 3.
        row(groups, 3).findViewById(R.id.iv_activity_group_manager_list_item_change_name).performClick();
        nameDialog("新组");
        waitText(a, "新组（0）");

        // devices of the "all" row: pick 云手机01 and 云手机02, move them into 新组
        row(groups, 0).performClick();
        RecyclerView devices = a.findViewById(R.id.rv_activity_phone_group_manager_devices);
        waitText(a, "云手机03");
        // Tapping a device row toggles whether it is chosen; devices 01 and 02 are picked.
        row(devices, 0).performClick();
        row(devices, 1).performClick();
        a.findViewById(R.id.tv_activity_phone_group_manager_move).performClick();
        Intent move = shadowOf(a).getNextStartedActivity();
        assertEquals(MoveOtherGroupActivity.class.getName(), move.getComponent().getClassName());
        MoveOtherGroupActivity m = Robolectric.buildActivity(MoveOtherGroupActivity.class, move).setup().get();
        waitText(m, "新组（0）");
        // Row 2 on the move screen is where the test expects the new group.
        row(m.findViewById(R.id.rv_activity_move_other_group_list), 2)
                .findViewById(R.id.tv_move_other_group_list_item_move).performClick();
        idleUntil(m::isFinishing);
        // The success toast has a custom view, so its text is read through visibleTexts, whose
        // output ends with a newline.
        assertEquals("移动成功\n", visibleTexts(ShadowToast.getLatestToast().getView()));

        // Cycling the lifecycle the way a return from the move screen would, makes the manager
        // reload its data.
        c.pause().stop().restart().start().resume();
        // Back leaves the device list and shows the groups again with the new counts: both devices
        // moved out of the work group.
        a.onBackPressed();
        waitText(a, "新组（2）", "工作组（0）");
        row(groups, 3).findViewById(R.id.iv_activity_group_manager_list_item_open).performClick();
        waitText(a, "云手机01", "云手机02");

        row(groups, 3).findViewById(R.id.iv_activity_group_manager_list_item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gg_tv_dlg_common_ok).performClick();
        // Waits until the row disappears from both the adapter count and the visible text.
        idleUntil(() -> groups.getAdapter().getItemCount() == 3 && !visibleTexts(groups).contains("新组"));
        List<String> ungrouped = new ArrayList<>();
        // After the delete, the deleted group's devices are listed under group 0.
        for (GuaGuaUserMobileDevice d : HttpManager.getInstance().getGroupPhoneList(0).blockingFirst().UserPhones) {
            ungrouped.add(d.MobileDeviceInfo.MobileName);
        }
        assertEquals("[云手机01, 云手机02]", ungrouped.toString());
    }

    @Test
    public void refusesEmptyNameAndMoveWithNothingChosen() throws Exception {
        PhoneGroupManagerActivity a = Robolectric.buildActivity(PhoneGroupManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneGroupManagerActivity.class)).setup().get();
        waitText(a, "工作组（2）");
        a.findViewById(R.id.tv_activity_phone_group_manager_create).performClick();
        // A name of only spaces counts as empty and is refused.
        nameDialog("  ");
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());

        row(a.findViewById(R.id.rv_activity_phone_group_manager_groups), 1).performClick();
        waitText(a, "云手机02");
        a.findViewById(R.id.tv_activity_phone_group_manager_move).performClick();
        assertEquals("请先选择设备", ShadowToast.getTextOfLatestToast());
        // The refusal happens locally, so no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        // the move screen without the devices' current group moves nothing
        Bundle b = new Bundle();
        // The move screen gets device IDs but no current-group extra; with that extra missing,
        // pressing move must send nothing.
        ArrayList<Long> ids = new ArrayList<>(BackendServer.shared().deviceIds("13800000000"));
        b.putSerializable("DeviceOrderIDs", ids);
        MoveOtherGroupActivity m = Robolectric.buildActivity(MoveOtherGroupActivity.class,
                new Intent(a, MoveOtherGroupActivity.class).putExtras(b)).setup().get();
        waitText(m, "游戏组（1）");
        // The same toast text was shown earlier, so the old record is cleared to keep it from
        // satisfying the wait.
        ShadowToast.reset();
        row(m.findViewById(R.id.rv_activity_move_other_group_list), 1)
                .findViewById(R.id.tv_move_other_group_list_item_move).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先选择设备", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // Neither the move endpoint nor the group endpoint was called, with the paths written
        // exactly as the server records them.
        assertFalse(BackendServer.shared().calls().contains("device/MoveDeveiceToGroup"));
        assertFalse(BackendServer.shared().calls().contains("device/OpGroup"));
    }

    @Test
    public void overlappingWaitsAllCloseOnDismiss() throws Exception {
        PhoneGroupManagerActivity a = Robolectric.buildActivity(PhoneGroupManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneGroupManagerActivity.class)).setup().get();
        waitText(a, "工作组（2）");
        // Two overlapping wait dialogs are shown, and a single dismiss must close them all; the
        // dismiss is not counted per show.
        a.showWait();
        a.showWait();
        a.dismissWait();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof WaitDialog && d.isShowing());
    }

    @Test
    public void groupDialogManagerEntryStartsGroupManager() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is hosted in a plain activity, and commitNow makes its views exist before
        // the click.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GGPreDevicesFragment()).commitNow();
        home.findViewById(R.id.tv_activity_pre_device_group).performClick();
        // Waits for the group dialog in particular, because another dialog may be the latest one
        // while loading.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_yun_phone_group_manger) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dlg_yun_phone_group_manger).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneGroupManagerActivity.class.getName(), next.getComponent().getClassName());
        // Opening the manager also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    private static void nameDialog(String name) {
        // This must run straight after the click that opens the name dialog, since it takes the
        // latest dialog without idling.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dlg_change_name)).setText(name);
        d.findViewById(R.id.tv_dlg_change_name_ok).performClick();
    }

    private static void waitText(final Activity a, final String... texts) throws Exception {
        idleUntil(() -> {
            // Searches every visible text in the window, so each expected string needs only to
            // appear somewhere on screen.
            String shown = visibleTexts(a.getWindow().getDecorView());
            for (String t : texts) if (!shown.contains(t)) return false;
            return true;
        });
    }

    private static View row(RecyclerView rv, int position) throws Exception {
        // A row has a view holder only once it is bound and laid out, so the test waits for it and
        // never taps a stale or missing row.
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
