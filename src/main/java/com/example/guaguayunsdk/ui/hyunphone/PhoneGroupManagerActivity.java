/*
 * Screen with two modes sharing one title bar: a group list, and a device list for one group where
 * devices can be ticked and moved. loadGroups fetches groups, puts a locally built All row with ID
 * -1 first, keeps each row's expanded state, then starts one device request per group; each reply
 * fills its row and, if the user is viewing that group, redraws the device list. Create, rename
 * and delete go through toGroupOp, which reloads everything on success, and returning from another
 * screen reloads too. currentBean decides which mode is shown and which group a reply redraws.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.widget.base.LocalActivity;
import com.evtedex.net.http.HttpTask;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.adpter.PhoneGroupInfoRvAdapter;
import com.example.guaguayunsdk.adpter.PhoneGroupManagerListRvAdapter;
import com.example.guaguayunsdk.dialog.GGCommonConfirmDialog;
import com.lib.base.widget.dialog.ChangeNameDialog;
import com.mivatia.sdk.R;
import com.almenia.data.bean.base.BaseWrapperResInfo;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.base.GroupManagerListBean;
import com.almenia.data.bean.resp.DeviceGroupListResponse;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.MivaTiaPhoneListResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理：分组列表（展开看设备）、新建/改名/删除分组；点分组进入设备多选，移动到其他分组
 */
public class PhoneGroupManagerActivity extends LocalActivity implements View.OnClickListener {

    /** device/OpGroup 的 Op */
    private static final int OP_CREATE = 1;
    private static final int OP_RENAME = 2;
    private static final int OP_DELETE = 3;
    /** 全部云手机（-1），不可改名和删除 */
    private static final long GROUP_ID_ALL = -1;

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvCreate;
    private TextView tvMove;
    private RecyclerView rvGroups;
    private RecyclerView rvDevices;
    /**
     * groupAdapter shows groupList; deviceAdapter shows the devices of currentBean.
     */
    private PhoneGroupManagerListRvAdapter groupAdapter;
    private PhoneGroupInfoRvAdapter deviceAdapter;

    /**
     * Started in initView and stopped in onDestroy; every request on this screen goes through it.
     */
    private final HttpTask mHttpTask = new HttpTask();
    /**
     * Backs groupAdapter, so adapter positions index into it; loadGroups replaces its contents
     * each time.
     */
    private final List<GroupManagerListBean> groupList = new ArrayList<>();
    /** 正在选择设备的分组，null 为分组列表 */
    private GroupManagerListBean currentBean;
    /**
     * Seeds the All row's count from the launching intent until that row's devices arrive and
     * replace it with the real size.
     */
    private int allDeviceCount;

    /**
     * Callers pass allDeviceCount in the bundle; without it the All row starts at 0.
     */
    public static void toActivity(Bundle bundle, Context context) {
        Intent intent = new Intent(context, PhoneGroupManagerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_group_manager;
    }

    @Override
    protected void initView() {
        tvBack = findViewById(R.id.tv_activity_phone_group_manager_back);
        tvTitle = findViewById(R.id.tv_activity_phone_group_manager_title);
        tvCreate = findViewById(R.id.tv_activity_phone_group_manager_create);
        tvMove = findViewById(R.id.tv_activity_phone_group_manager_move);
        rvGroups = findViewById(R.id.rv_activity_phone_group_manager_groups);
        rvDevices = findViewById(R.id.rv_activity_phone_group_manager_devices);
        rvGroups.setLayoutManager(new LinearLayoutManager(this));
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new PhoneGroupManagerListRvAdapter();
        deviceAdapter = new PhoneGroupInfoRvAdapter();
        rvGroups.setAdapter(groupAdapter);
        rvDevices.setAdapter(deviceAdapter);
        mHttpTask.subscribe();
    }

    @Override
    protected void initData() {
        allDeviceCount = getIntent().getIntExtra("allDeviceCount", 0);
        loadGroups();
    }

    @Override
    protected void initListener() {
        tvBack.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tvMove.setOnClickListener(this);
        // Registering these IDs routes taps on them to the child listener instead of the row's
        // item click.
        groupAdapter.addChildClickViewIds(R.id.iv_activity_group_manager_list_item_open,
                R.id.iv_activity_group_manager_list_item_change_name,
                R.id.iv_activity_group_manager_list_item_del);
        groupAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes groupList directly, which holds the same rows the
                // adapter was given.
                GroupManagerListBean bean = groupList.get(position);
                int id = view.getId();
                if (id == R.id.iv_activity_group_manager_list_item_open) {
                    // Expanded state lives on the bean, and loadGroups copies it across reloads.
                    bean.isOpen = !bean.isOpen;
                    groupAdapter.notifyItemChanged(position);
                } else if (id == R.id.iv_activity_group_manager_list_item_change_name) {
                    // Passing the group makes showNameDialog rename rather than create.
                    showNameDialog(bean.groupInfo, bean.groupInfo.Name, getString(R.string.group_manager_rename));
                } else if (id == R.id.iv_activity_group_manager_list_item_del) {
                    confirmDelete(bean.groupInfo);
                }
            }
        });
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap switches to device mode using the devices already loaded for that row,
                // which show as empty if its reply has not arrived yet.
                showDevices(groupList.get(position));
            }
        });
        deviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GuaGuaUserMobileDevice device = deviceAdapter.getData().get(position);
                // Selection is kept on the device object itself.
                device.isSelect = !device.isSelect;
                deviceAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_activity_phone_group_manager_back) {
            onBackPressed();
        } else if (id == R.id.tv_activity_phone_group_manager_create) {
            // A null group makes the dialog create a new group.
            showNameDialog(null, "", getString(R.string.group_manager_create));
        } else if (id == R.id.tv_activity_phone_group_manager_move) {
            toMoveOtherGroup();
        }
    }

    @Override
    public void onBackPressed() {
        // 设备选择页先回到分组列表
        if (currentBean != null) {
            showGroups();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从移动分组等页面返回后刷新
        loadGroups();
    }

    private void showGroups() {
        // Clearing currentBean also stops later device replies from redrawing the device page.
        currentBean = null;
        tvTitle.setText(getString(R.string.group_manager_title));
        tvCreate.setVisibility(View.VISIBLE);
        rvGroups.setVisibility(View.VISIBLE);
        rvDevices.setVisibility(View.GONE);
        tvMove.setVisibility(View.GONE);
    }

    private void showDevices(GroupManagerListBean bean) {
        currentBean = bean;
        tvTitle.setText(StringUtil.isBlank(bean.groupInfo.Name) ? "" : bean.groupInfo.Name);
        tvCreate.setVisibility(View.GONE);
        rvGroups.setVisibility(View.GONE);
        rvDevices.setVisibility(View.VISIBLE);
        tvMove.setVisibility(View.VISIBLE);
        List<GuaGuaUserMobileDevice> devices = new ArrayList<>();
        if (bean.userMobileDeviceList != null) {
            for (GuaGuaUserMobileDevice device : bean.userMobileDeviceList) {
                // Resetting isSelect here clears every tick whenever a group is reopened or its
                // devices are reloaded.
                device.isSelect = false;
                devices.add(device);
            }
        }
        deviceAdapter.setList(devices);
    }

    private void toMoveOtherGroup() {
        // Collects the order IDs of ticked devices; with none ticked a toast is shown and nothing
        // opens.
        ArrayList<Long> deviceOrderIDs = new ArrayList<>();
        for (GuaGuaUserMobileDevice device : deviceAdapter.getData()) {
            if (device.isSelect) {
                deviceOrderIDs.add(device.DeviceOrderID);
            }
        }
        if (deviceOrderIDs.isEmpty()) {
            showToast(getString(R.string.group_manager_select_device));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("DeviceOrderIDs", deviceOrderIDs);
        // The ArrayList goes in as Serializable and GroupInfo as Parcelable, under the keys
        // DeviceOrderIDs and GroupInfo.
        bundle.putParcelable("GroupInfo", currentBean.groupInfo);
        MoveOtherGroupActivity.toActivity(bundle, this);
    }

    /**
     * groupInfo 为 null 时新建分组，否则改名
     */
    private void showNameDialog(final GroupInfo groupInfo, String currentName, String title) {
        ChangeNameDialog dialog = new ChangeNameDialog(this, currentName, title);
        dialog.setOnNameConfirmListener(new ChangeNameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirm(String name) {
                // Whitespace-only names are refused; accepted names are trimmed before sending.
                if (StringUtil.isBlank(name)) {
                    showToast(getString(R.string.group_manager_name_empty));
                    return;
                }
                if (groupInfo == null) {
                    // New groups are sent with group ID 0.
                    toGroupOp(OP_CREATE, 0, name.trim());
                } else {
                    toGroupOp(OP_RENAME, groupInfo.ID, name.trim());
                }
            }
        });
        dialog.show();
    }

    private void confirmDelete(final GroupInfo groupInfo) {
        new GGCommonConfirmDialog(this,
                getString(R.string.group_manager_delete),
                getString(R.string.group_manager_delete_content),
                false, new GGCommonConfirmDialog.GGCommonDialogListener() {
            @Override
            public void commit() {
                // Delete sends the group's current name along with its ID.
                toGroupOp(OP_DELETE, groupInfo.ID, groupInfo.Name);
            }

            @Override
            public void cancel() {

            }
        }).show();
    }

    private void toGroupOp(int op, long groupId, String groupName) {
        // The result body is not checked; any emitted response triggers a full reload, which shows
        // its own wait indicator.
        showWait();
        mHttpTask.startTask(HttpManager.getInstance().toDeviceGroupOp(op, groupId, groupName),
                new Consumer<BaseWrapperResInfo>() {
                    @Override
                    public void accept(BaseWrapperResInfo resInfo) throws Exception {
                        dismissWait();
                        loadGroups();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissWait();
                    }
                });
    }

    /**
     * 分组列表：第一项为全部云手机，之后为各分组；每组再单独加载设备
     */
    private void loadGroups() {
        showWait();
        mHttpTask.startTask(HttpManager.getInstance().getDeviceGroupList(),
                new Consumer<DeviceGroupListResponse>() {
                    @Override
                    public void accept(DeviceGroupListResponse response) throws Exception {
                        // Only the group request holds the wait indicator; the per-group device
                        // requests run without one.
                        dismissWait();
                        List<GroupInfo> groups = new ArrayList<>();
                        // The All row is built locally with ID -1 and a name from resources; the
                        // server's groups follow it.
                        GroupInfo all = new GroupInfo();
                        all.ID = GROUP_ID_ALL;
                        all.Name = getString(R.string.group_manager_all);
                        all.DeviceCount = allDeviceCount;
                        groups.add(all);
                        if (response != null && response.GroupDatas != null) {
                            groups.addAll(response.GroupDatas);
                        }
                        List<GroupManagerListBean> beans = new ArrayList<>();
                        for (GroupInfo info : groups) {
                            GroupManagerListBean bean = new GroupManagerListBean();
                            bean.groupInfo = info;
                            // 保留展开状态
                            for (GroupManagerListBean old : groupList) {
                                if (old.groupInfo.ID == info.ID) {
                                    bean.isOpen = old.isOpen;
                                }
                            }
                            beans.add(bean);
                        }
                        // currentBean must point at the new bean object, because loadGroupDevices
                        // compares beans by identity; keeping the old one would stop its reply
                        // from redrawing the device page.
                        if (currentBean != null) {
                            GroupManagerListBean selected = null;
                            for (GroupManagerListBean bean : beans) {
                                if (bean.groupInfo.ID == currentBean.groupInfo.ID) {
                                    selected = bean;
                                }
                            }
                            // 当前分组已不存在时回到分组列表
                            if (selected == null) {
                                // No new row has this ID, so the device page closes and the group
                                // list is shown.
                                showGroups();
                            } else {
                                currentBean = selected;
                            }
                        }
                        groupList.clear();
                        groupList.addAll(beans);
                        groupAdapter.setList(groupList);
                        for (GroupManagerListBean bean : beans) {
                            // One request per row, All included; each reply updates only its own
                            // bean, whatever order they arrive in.
                            loadGroupDevices(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the previous rows stay on screen unchanged.
                        dismissWait();
                    }
                });
    }

    private void loadGroupDevices(final GroupManagerListBean bean) {
        mHttpTask.startTask(HttpManager.getInstance().getGroupPhoneList(bean.groupInfo.ID),
                new Consumer<MivaTiaPhoneListResponse>() {
                    @Override
                    public void accept(MivaTiaPhoneListResponse response) throws Exception {
                        // A null response or UserPhones becomes an empty list.
                        bean.userMobileDeviceList = response != null && response.UserPhones != null
                                ? response.UserPhones : new ArrayList<GuaGuaUserMobileDevice>();
                        if (bean.groupInfo.ID == GROUP_ID_ALL) {
                            // Only the All row takes its count from the fetched list; other rows
                            // keep the count the group list returned.
                            bean.groupInfo.DeviceCount = bean.userMobileDeviceList.size();
                        }
                        // The whole adapter is refreshed since the bean's position is not tracked
                        // here.
                        groupAdapter.notifyDataSetChanged();
                        // Identity check: redraws only when the user is viewing this bean, and
                        // that redraw clears ticked devices.
                        if (bean == currentBean) {
                            showDevices(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure this row gets no device list from the request; only the trace
                        // is printed.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the subscribe made in initView.
        mHttpTask.unsubscribe();
    }
}
