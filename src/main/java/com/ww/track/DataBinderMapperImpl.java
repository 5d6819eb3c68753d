/*
 * Maps this module's 52 layouts to their binding classes, so the data binding library can build a
 * binding for an inflated root view. A layout resource id is first turned into a local id from 1
 * to 52 through resourceToLocalId. getDataBinder then checks the view's tag and passes the local
 * id to one of two creation methods, which compare the tag with the expected "layout/<name>_0"
 * string and construct the matching binding. InnerLayoutIdLookup works the other way, from such a
 * tag back to the layout resource id, for getLayoutId. The local-id map, the switch cases and the
 * tag map must stay in step, and layouts from other modules are left to the mappers returned by
 * collectDependencies.
 */
package com.ww.track;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.ActivityAccountInfoBinding;
import databinding.ActivityAlarmInfoMapBinding;
import databinding.ActivityAssociationActionCommandBinding;
import databinding.ActivityAssociationAddBinding;
import databinding.ActivityAssociationFenceRouteSelectBinding;
import databinding.ActivityAssociationListBinding;
import databinding.ActivityAssociationLogDetailBinding;
import databinding.ActivityAssociationLogListBinding;
import databinding.ActivityAssociationPushSettingBinding;
import databinding.ActivityAssociationTypeSelectBinding;
import databinding.ActivityAssociationWebhookSettingBinding;
import databinding.ActivityBluetoothInstructBinding;
import databinding.ActivityBluetoothInstructHistoryBinding;
import databinding.ActivityBluetoothListBinding;
import databinding.ActivityCommandAddBinding;
import databinding.ActivityCommandDeviceSelectBinding;
import databinding.ActivityCommandListBinding;
import databinding.ActivityCommandTaskHistoryBinding;
import databinding.ActivityCommandTaskLogBinding;
import databinding.ActivityCommonMulitiSelectSearchBinding;
import databinding.ActivityCommonSelectSearchBinding;
import databinding.ActivityCustomerTimeSelectBinding;
import databinding.ActivityDeviceModelBinding;
import databinding.ActivityDrivingBehaviorScoreBinding;
import databinding.ActivityHomeListPreviewBinding;
import databinding.ActivityInstructHistoryV2Binding;
import databinding.ActivityInstructSendV2Binding;
import databinding.ActivityInstructV2Binding;
import databinding.ActivityNewalAddDeviceBinding;
import databinding.ActivityPayCustomerAddAccountBinding;
import databinding.ActivityPayCustomerAddDeviceBinding;
import databinding.ActivityPayCustomerEditAccountBinding;
import databinding.ActivityRechargeCardRecordBinding;
import databinding.ActivityRechargeCardRecordDetailBinding;
import databinding.ActivityReplayV2Binding;
import databinding.ActivityReportFormsBinding;
import databinding.ActivityReportFormsRecordBinding;
import databinding.ActivityServerInformationBinding;
import databinding.ActivityServiceProviderBinding;
import databinding.ActivityUnitSelectActivtyBinding;
import databinding.ChooseDialogBinding;
import databinding.FragmentVehilceListChildBottomBinding;
import databinding.FragmentVehilceListChildParentBinding;
import databinding.FragmentVehilceListChildSelectBottomBinding;
import databinding.FragmentVehilceListChildV2Binding;
import com.ww.track.databinding.IterDeviceinfoBaseInfoBinding;
import com.ww.track.databinding.IterDeviceinfoCommonInfoBinding;
import com.ww.track.databinding.IterDeviceinfoOperateBinding;
import databinding.IterFragmentManagerBusinessBinding;
import databinding.IterFragmentManagerCustomerBinding;
import databinding.IterFragmentManagerV2Binding;
import com.ww.track.databinding.IterFragmentVehicleMapBinding;

/**
 * All lookup data lives in static tables and there is no instance state, so every instance of this
 * mapper answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keyed by R.layout resource id, valued by a local id. SparseIntArray.get returns 0 for a key
     * it does not hold, so no layout is given local id 0 and callers treat any value above 0 as a
     * known layout. The initial capacity of 52 matches the number of entries put below.
     */
    public static final SparseIntArray resourceToLocalId = new SparseIntArray(52);

    static  {
        // Local ids start at 1 and follow the layout names in alphabetical order. The number given
        // here must equal the case label for the same layout in createFirstGroupBinding or
        // createSecondGroupBinding, or the tag check will run against another layout's tag.
        resourceToLocalId.put(R.layout.activity_account_info, 1);
        resourceToLocalId.put(R.layout.activity_alarm_info_map, 2);
        resourceToLocalId.put(R.layout.activity_association_action_command, 3);
        resourceToLocalId.put(R.layout.activity_association_add, 4);
        resourceToLocalId.put(R.layout.activity_association_fence_route_select, 5);
        resourceToLocalId.put(R.layout.activity_association_list, 6);
        resourceToLocalId.put(R.layout.activity_association_log_detail, 7);
        resourceToLocalId.put(R.layout.activity_association_log_list, 8);
        resourceToLocalId.put(R.layout.activity_association_push_setting, 9);
        resourceToLocalId.put(R.layout.activity_association_type_select, 10);
        resourceToLocalId.put(R.layout.activity_association_webhook_setting, 11);
        resourceToLocalId.put(R.layout.activity_bluetooth_instruct, 12);
        resourceToLocalId.put(R.layout.activity_bluetooth_instruct_history, 13);
        resourceToLocalId.put(R.layout.activity_bluetooth_list, 14);
        resourceToLocalId.put(R.layout.activity_command_add, 15);
        resourceToLocalId.put(R.layout.activity_command_device_select, 16);
        resourceToLocalId.put(R.layout.activity_command_list, 17);
        resourceToLocalId.put(R.layout.activity_command_task_history, 18);
        resourceToLocalId.put(R.layout.activity_command_task_log, 19);
        resourceToLocalId.put(R.layout.activity_common_muliti_select_search, 20);
        resourceToLocalId.put(R.layout.activity_common_select_search, 21);
        resourceToLocalId.put(R.layout.activity_customer_time_select, 22);
        resourceToLocalId.put(R.layout.activity_device_model, 23);
        resourceToLocalId.put(R.layout.activity_driving_behavior_score, 24);
        resourceToLocalId.put(R.layout.activity_home_list_preview, 25);
        resourceToLocalId.put(R.layout.activity_instruct_history_v2, 26);
        resourceToLocalId.put(R.layout.activity_instruct_send_v2, 27);
        resourceToLocalId.put(R.layout.activity_instruct_v2, 28);
        resourceToLocalId.put(R.layout.activity_newal_add_device, 29);
        resourceToLocalId.put(R.layout.activity_pay_customer_add_account, 30);
        resourceToLocalId.put(R.layout.activity_pay_customer_add_device, 31);
        resourceToLocalId.put(R.layout.activity_pay_customer_edit_account, 32);
        resourceToLocalId.put(R.layout.activity_recharge_card_record, 33);
        resourceToLocalId.put(R.layout.activity_recharge_card_record_detail, 34);
        resourceToLocalId.put(R.layout.activity_replay_v2, 35);
        resourceToLocalId.put(R.layout.activity_report_forms, 36);
        resourceToLocalId.put(R.layout.activity_report_forms_record, 37);
        resourceToLocalId.put(R.layout.activity_server_information, 38);
        resourceToLocalId.put(R.layout.activity_service_provider, 39);
        resourceToLocalId.put(R.layout.activity_unit_select_activty, 40);
        // Name order puts choose_dialog at 41, between the activity_ and fragment_ entries.
        // Whatever id a layout gets in this table is the one its switch case must use.
        resourceToLocalId.put(R.layout.choose_dialog, 41);
        resourceToLocalId.put(R.layout.fragment_vehilce_list_child_bottom, 42);
        resourceToLocalId.put(R.layout.fragment_vehilce_list_child_parent, 43);
        resourceToLocalId.put(R.layout.fragment_vehilce_list_child_select_bottom, 44);
        resourceToLocalId.put(R.layout.fragment_vehilce_list_child_v2, 45);
        resourceToLocalId.put(R.layout.iter_deviceinfo_base_info, 46);
        resourceToLocalId.put(R.layout.iter_deviceinfo_common_info, 47);
        resourceToLocalId.put(R.layout.iter_deviceinfo_operate, 48);
        resourceToLocalId.put(R.layout.iter_fragment_manager_business, 49);
        resourceToLocalId.put(R.layout.iter_fragment_manager_customer, 50);
        // Ids 51 and 52 are the only ones above 50, so they go to createSecondGroupBinding. For
        // example, 52 gives (52 - 1) / 50 = 1 and 51 gives 50 / 50 = 1.
        resourceToLocalId.put(R.layout.iter_fragment_manager_v2, 51);
        resourceToLocalId.put(R.layout.iter_fragment_vehicle_map, 52);
    }

    /**
     * Returns the other mappers that the data binding library combines with this one, so layouts
     * outside this module's table can still be resolved. A new list with new mapper instances is
     * built on each call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // The base adapters mapper comes from the data binding library itself; the next two are
        // the mappers of two other modules under com.ww.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ww.baselibrary.DataBinderMapperImpl());
        result.add(new com.ww.datepicklibrary.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. It returns null for a layout id that is not in
     * resourceToLocalId. It throws RuntimeException when the view has no tag, and the creation
     * methods throw IllegalArgumentException when the tag names a different layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id comes back as 0 and skips straight to the null return without
        // reading the tag. A known one comes back as its local id, for example 1 for
        // activity_account_info.
        int localizedLayoutId = resourceToLocalId.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only once the layout is known to this mapper. The creation methods
            // compare it by equals against string constants, so a tag of another type, or a string
            // with a different name or suffix, does not match.
            final Object tag = view.getTag();
            if(tag == null) {
                // A null tag is reported here, before any creation method runs, so those methods
                // can compare the tag without a null guard of their own.
                throw new RuntimeException("view must have a tag");
            }
            // layouts are split into groups of 50, one creation method per group
            int groupIndex = (localizedLayoutId - 1) / 50;
            // Worked values: local id 1 gives 0 / 50 = 0 and id 50 gives 49 / 50 = 0, so both are
            // handled here. Id 51 gives 50 / 50 = 1 and goes to the second group. An id of 101 or
            // more would give 2 and match neither branch, but the table stops at 52.
            if (groupIndex == 0) {
                return createFirstGroupBinding(component, view, localizedLayoutId, tag);
            }
            if (groupIndex == 1) {
                return createSecondGroupBinding(component, view, localizedLayoutId, tag);
            }
        }
        // A null result means the layout is not one of this module's, or its id matched no group.
        return null;
    }

    /**
     * Variant for a binding that spans several root views. It returns null for a null or empty
     * array and for an unknown layout. For a known layout it reads the tag of the first view only,
     * throws RuntimeException when that tag is null, and otherwise returns null, because no
     * creation method is called from this path.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checking the length before reading views[0] keeps an empty array from raising
        // ArrayIndexOutOfBoundsException.
        if (views != null && views.length != 0) {
            int localizedLayoutId = resourceToLocalId.get(layoutId);
            if(localizedLayoutId > 0) {
                // Only the first view's tag is examined; the tags of the remaining views are never
                // read.
                final Object tag = views[0].getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a root-view tag such as "layout/choose_dialog_0" to its R.layout id. It
     * returns 0 for a null tag or for one missing from the table. SparseIntArray also gives 0 for
     * a missing id, so 0 means "not found" in both directions.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // This is the first use of InnerLayoutIdLookup, so its 52-entry map is filled on the first
        // call here rather than when the outer class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing a null Integer would throw NullPointerException, so a missing tag is mapped to
        // 0 before the value is returned.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Any id other than 0 or 2, including a negative one, gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The bindings here use two BR ids: 0 for every property and 2 for the variable "data".
        return localId == 0 ? "_all" : localId == 2 ? "data" : null;
    }

    /**
     * Builds the binding for local ids 1 to 50. Each case accepts exactly one tag, the layout name
     * written as "layout/<name>_0". Any other tag throws IllegalArgumentException, and the message
     * names both the layout and the tag received. An id with no case here, such as 51, leaves the
     * switch and returns null.
     */
    public final ViewDataBinding createFirstGroupBinding(DataBindingComponent component, View view,
                                                                        int localizedLayoutId, Object tag) {
        // The cases run from 50 down to 1. A switch does not depend on that order; what matters is
        // that each label equals the local id put for that layout in resourceToLocalId.
        switch (localizedLayoutId) {
            case (50) : {
                // Calling equals on the constant keeps the check from throwing if this method is
                // called directly with a null tag; such a call takes the exception path instead.
                // Example: a view tagged "layout/iter_fragment_manager_customer_0" under local id
                // 50 gets an IterFragmentManagerCustomerBinding. The same view under id 49 reaches
                // the business case, fails its tag check and throws.
                if ("layout/iter_fragment_manager_customer_0".equals(tag)) {
                    return new IterFragmentManagerCustomerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for iter_fragment_manager_customer is invalid. Received: " + tag);
            }
            case (49) : {
                if ("layout/iter_fragment_manager_business_0".equals(tag)) {
                    return new IterFragmentManagerBusinessBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for iter_fragment_manager_business is invalid. Received: " + tag);
            }
            case (48) : {
                if ("layout/iter_deviceinfo_operate_0".equals(tag)) {
                    return new IterDeviceinfoOperateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for iter_deviceinfo_operate is invalid. Received: " + tag);
            }
            case (47) : {
                if ("layout/iter_deviceinfo_common_info_0".equals(tag)) {
                    return new IterDeviceinfoCommonInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for iter_deviceinfo_common_info is invalid. Received: " + tag);
            }
            case (46) : {
                if ("layout/iter_deviceinfo_base_info_0".equals(tag)) {
                    return new IterDeviceinfoBaseInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for iter_deviceinfo_base_info is invalid. Received: " + tag);
            }
            // Local id 45 ends the run of fragment_vehilce_list_child layouts, 42 to 45. The tag
            // string keeps the same spelling as the layout name, and a view's tag has to match it
            // exactly.
            case (45) : {
                if ("layout/fragment_vehilce_list_child_v2_0".equals(tag)) {
                    return new FragmentVehilceListChildV2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vehilce_list_child_v2 is invalid. Received: " + tag);
            }
            case (44) : {
                if ("layout/fragment_vehilce_list_child_select_bottom_0".equals(tag)) {
                    return new FragmentVehilceListChildSelectBottomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vehilce_list_child_select_bottom is invalid. Received: " + tag);
            }
            case (43) : {
                if ("layout/fragment_vehilce_list_child_parent_0".equals(tag)) {
                    return new FragmentVehilceListChildParentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vehilce_list_child_parent is invalid. Received: " + tag);
            }
            case (42) : {
                if ("layout/fragment_vehilce_list_child_bottom_0".equals(tag)) {
                    return new FragmentVehilceListChildBottomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vehilce_list_child_bottom is invalid. Received: " + tag);
            }
            case (41) : {
                if ("layout/choose_dialog_0".equals(tag)) {
                    return new ChooseDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for choose_dialog is invalid. Received: " + tag);
            }
            case (40) : {
                if ("layout/activity_unit_select_activty_0".equals(tag)) {
                    return new ActivityUnitSelectActivtyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_unit_select_activty is invalid. Received: " + tag);
            }
            case (39) : {
                if ("layout/activity_service_provider_0".equals(tag)) {
                    return new ActivityServiceProviderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_service_provider is invalid. Received: " + tag);
            }
            case (38) : {
                if ("layout/activity_server_information_0".equals(tag)) {
                    return new ActivityServerInformationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_server_information is invalid. Received: " + tag);
            }
            case (37) : {
                if ("layout/activity_report_forms_record_0".equals(tag)) {
                    return new ActivityReportFormsRecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_report_forms_record is invalid. Received: " + tag);
            }
            case (36) : {
                if ("layout/activity_report_forms_0".equals(tag)) {
                    return new ActivityReportFormsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_report_forms is invalid. Received: " + tag);
            }
            case (35) : {
                if ("layout/activity_replay_v2_0".equals(tag)) {
                    return new ActivityReplayV2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_replay_v2 is invalid. Received: " + tag);
            }
            case (34) : {
                if ("layout/activity_recharge_card_record_detail_0".equals(tag)) {
                    return new ActivityRechargeCardRecordDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_recharge_card_record_detail is invalid. Received: " + tag);
            }
            case (33) : {
                if ("layout/activity_recharge_card_record_0".equals(tag)) {
                    return new ActivityRechargeCardRecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_recharge_card_record is invalid. Received: " + tag);
            }
            // Ids 30 to 32 belong to the three pay_customer layouts. Each case still checks its
            // own tag, so a view carrying the tag for 30 but passed with id 31 throws rather than
            // getting the wrong binding.
            case (32) : {
                if ("layout/activity_pay_customer_edit_account_0".equals(tag)) {
                    return new ActivityPayCustomerEditAccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_pay_customer_edit_account is invalid. Received: " + tag);
            }
            case (31) : {
                if ("layout/activity_pay_customer_add_device_0".equals(tag)) {
                    return new ActivityPayCustomerAddDeviceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_pay_customer_add_device is invalid. Received: " + tag);
            }
            case (30) : {
                if ("layout/activity_pay_customer_add_account_0".equals(tag)) {
                    return new ActivityPayCustomerAddAccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_pay_customer_add_account is invalid. Received: " + tag);
            }
            case (29) : {
                if ("layout/activity_newal_add_device_0".equals(tag)) {
                    return new ActivityNewalAddDeviceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_newal_add_device is invalid. Received: " + tag);
            }
            case (28) : {
                if ("layout/activity_instruct_v2_0".equals(tag)) {
                    return new ActivityInstructV2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instruct_v2 is invalid. Received: " + tag);
            }
            case (27) : {
                if ("layout/activity_instruct_send_v2_0".equals(tag)) {
                    return new ActivityInstructSendV2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instruct_send_v2 is invalid. Received: " + tag);
            }
            case (26) : {
                if ("layout/activity_instruct_history_v2_0".equals(tag)) {
                    return new ActivityInstructHistoryV2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instruct_history_v2 is invalid. Received: " + tag);
            }
            case (25) : {
                if ("layout/activity_home_list_preview_0".equals(tag)) {
                    return new ActivityHomeListPreviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_home_list_preview is invalid. Received: " + tag);
            }
            case (24) : {
                if ("layout/activity_driving_behavior_score_0".equals(tag)) {
                    return new ActivityDrivingBehaviorScoreBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_driving_behavior_score is invalid. Received: " + tag);
            }
            case (23) : {
                if ("layout/activity_device_model_0".equals(tag)) {
                    return new ActivityDeviceModelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_device_model is invalid. Received: " + tag);
            }
            case (22) : {
                if ("layout/activity_customer_time_select_0".equals(tag)) {
                    return new ActivityCustomerTimeSelectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_customer_time_select is invalid. Received: " + tag);
            }
            case (21) : {
                if ("layout/activity_common_select_search_0".equals(tag)) {
                    return new ActivityCommonSelectSearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_common_select_search is invalid. Received: " + tag);
            }
            case (20) : {
                if ("layout/activity_common_muliti_select_search_0".equals(tag)) {
                    return new ActivityCommonMulitiSelectSearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_common_muliti_select_search is invalid. Received: " + tag);
            }
            case (19) : {
                if ("layout/activity_command_task_log_0".equals(tag)) {
                    return new ActivityCommandTaskLogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_command_task_log is invalid. Received: " + tag);
            }
            case (18) : {
                if ("layout/activity_command_task_history_0".equals(tag)) {
                    return new ActivityCommandTaskHistoryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_command_task_history is invalid. Received: " + tag);
            }
            case (17) : {
                if ("layout/activity_command_list_0".equals(tag)) {
                    return new ActivityCommandListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_command_list is invalid. Received: " + tag);
            }
            case (16) : {
                if ("layout/activity_command_device_select_0".equals(tag)) {
                    return new ActivityCommandDeviceSelectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_command_device_select is invalid. Received: " + tag);
            }
            case (15) : {
                if ("layout/activity_command_add_0".equals(tag)) {
                    return new ActivityCommandAddBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_command_add is invalid. Received: " + tag);
            }
            case (14) : {
                if ("layout/activity_bluetooth_list_0".equals(tag)) {
                    return new ActivityBluetoothListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bluetooth_list is invalid. Received: " + tag);
            }
            case (13) : {
                if ("layout/activity_bluetooth_instruct_history_0".equals(tag)) {
                    return new ActivityBluetoothInstructHistoryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bluetooth_instruct_history is invalid. Received: " + tag);
            }
            case (12) : {
                if ("layout/activity_bluetooth_instruct_0".equals(tag)) {
                    return new ActivityBluetoothInstructBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bluetooth_instruct is invalid. Received: " + tag);
            }
            case (11) : {
                if ("layout/activity_association_webhook_setting_0".equals(tag)) {
                    return new ActivityAssociationWebhookSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_webhook_setting is invalid. Received: " + tag);
            }
            case (10) : {
                if ("layout/activity_association_type_select_0".equals(tag)) {
                    return new ActivityAssociationTypeSelectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_type_select is invalid. Received: " + tag);
            }
            case (9) : {
                if ("layout/activity_association_push_setting_0".equals(tag)) {
                    return new ActivityAssociationPushSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_push_setting is invalid. Received: " + tag);
            }
            case (8) : {
                if ("layout/activity_association_log_list_0".equals(tag)) {
                    return new ActivityAssociationLogListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_log_list is invalid. Received: " + tag);
            }
            case (7) : {
                if ("layout/activity_association_log_detail_0".equals(tag)) {
                    return new ActivityAssociationLogDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_log_detail is invalid. Received: " + tag);
            }
            case (6) : {
                if ("layout/activity_association_list_0".equals(tag)) {
                    return new ActivityAssociationListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_list is invalid. Received: " + tag);
            }
            case (5) : {
                if ("layout/activity_association_fence_route_select_0".equals(tag)) {
                    return new ActivityAssociationFenceRouteSelectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_fence_route_select is invalid. Received: " + tag);
            }
            case (4) : {
                if ("layout/activity_association_add_0".equals(tag)) {
                    return new ActivityAssociationAddBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_add is invalid. Received: " + tag);
            }
            case (3) : {
                if ("layout/activity_association_action_command_0".equals(tag)) {
                    return new ActivityAssociationActionCommandBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_association_action_command is invalid. Received: " + tag);
            }
            case (2) : {
                if ("layout/activity_alarm_info_map_0".equals(tag)) {
                    return new ActivityAlarmInfoMapBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_alarm_info_map is invalid. Received: " + tag);
            }
            // Local id 1 is the lowest in use. There is no case 0, because 0 is what
            // resourceToLocalId returns for a layout it does not know.
            case (1) : {
                if ("layout/activity_account_info_0".equals(tag)) {
                    return new ActivityAccountInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_account_info is invalid. Received: " + tag);
            }
        }
        // Reached only for an id with no case above, such as 51 or 52 if passed to this method
        // directly.
        return null;
    }

    /**
     * Follows the same pattern as the first group, for local ids 51 and 52, the only ids for which
     * (id - 1) / 50 equals 1. Any other id falls out of the switch and returns null.
     */
    public final ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view,
                                                                         int localizedLayoutId, Object tag) {
        switch (localizedLayoutId) {
            case (52) : {
                if ("layout/iter_fragment_vehicle_map_0".equals(tag)) {
                    // This case constructs IterFragmentVehicleMapBindingImpl by its full name from
                    // com.ww.track.databinding, while the other cases construct the class named
                    // after the layout.
                    return new com.ww.track.databinding.IterFragmentVehicleMapBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for iter_fragment_vehicle_map is invalid. Received: " + tag);
            }
            // Local id 51 gives (51 - 1) / 50 = 1, so iter_fragment_manager_v2 is built here and
            // not in the first group, even though its name sorts before iter_fragment_vehicle_map.
            case (51) : {
                if ("layout/iter_fragment_manager_v2_0".equals(tag)) {
                    return new IterFragmentManagerV2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for iter_fragment_manager_v2 is invalid. Received: " + tag);
            }
        }
        // Reached for any id other than 51 or 52.
        return null;
    }

    /**
     * Inverse of the tag strings checked in the creation methods. Each key is the tag a root view
     * carries and each value is the R.layout id, which resourceToLocalId can then turn into a
     * local id. Keeping the map in a nested class means it is built only when getLayoutId first
     * reads it.
     */
    public static class InnerLayoutIdLookup {
        /**
         * Holds 52 entries, one for each layout in resourceToLocalId. A layout listed there but
         * not here makes getLayoutId return 0 for its tag.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);

        static {
            // Every key has the form "layout/" + layout name + "_0". The tags tested in the
            // creation methods use the same form and must match character for character, or a view
            // accepted here is rejected there.
            sKeys.put("layout/activity_account_info_0", R.layout.activity_account_info);
            sKeys.put("layout/activity_alarm_info_map_0", R.layout.activity_alarm_info_map);
            sKeys.put("layout/activity_association_action_command_0", R.layout.activity_association_action_command);
            sKeys.put("layout/activity_association_add_0", R.layout.activity_association_add);
            sKeys.put("layout/activity_association_fence_route_select_0", R.layout.activity_association_fence_route_select);
            sKeys.put("layout/activity_association_list_0", R.layout.activity_association_list);
            sKeys.put("layout/activity_association_log_detail_0", R.layout.activity_association_log_detail);
            sKeys.put("layout/activity_association_log_list_0", R.layout.activity_association_log_list);
            sKeys.put("layout/activity_association_push_setting_0", R.layout.activity_association_push_setting);
            sKeys.put("layout/activity_association_type_select_0", R.layout.activity_association_type_select);
            sKeys.put("layout/activity_association_webhook_setting_0", R.layout.activity_association_webhook_setting);
            sKeys.put("layout/activity_bluetooth_instruct_0", R.layout.activity_bluetooth_instruct);
            sKeys.put("layout/activity_bluetooth_instruct_history_0", R.layout.activity_bluetooth_instruct_history);
            sKeys.put("layout/activity_bluetooth_list_0", R.layout.activity_bluetooth_list);
            sKeys.put("layout/activity_command_add_0", R.layout.activity_command_add);
            sKeys.put("layout/activity_command_device_select_0", R.layout.activity_command_device_select);
            sKeys.put("layout/activity_command_list_0", R.layout.activity_command_list);
            sKeys.put("layout/activity_command_task_history_0", R.layout.activity_command_task_history);
            sKeys.put("layout/activity_command_task_log_0", R.layout.activity_command_task_log);
            sKeys.put("layout/activity_common_muliti_select_search_0", R.layout.activity_common_muliti_select_search);
            sKeys.put("layout/activity_common_select_search_0", R.layout.activity_common_select_search);
            sKeys.put("layout/activity_customer_time_select_0", R.layout.activity_customer_time_select);
            sKeys.put("layout/activity_device_model_0", R.layout.activity_device_model);
            sKeys.put("layout/activity_driving_behavior_score_0", R.layout.activity_driving_behavior_score);
            sKeys.put("layout/activity_home_list_preview_0", R.layout.activity_home_list_preview);
            sKeys.put("layout/activity_instruct_history_v2_0", R.layout.activity_instruct_history_v2);
            sKeys.put("layout/activity_instruct_send_v2_0", R.layout.activity_instruct_send_v2);
            sKeys.put("layout/activity_instruct_v2_0", R.layout.activity_instruct_v2);
            sKeys.put("layout/activity_newal_add_device_0", R.layout.activity_newal_add_device);
            sKeys.put("layout/activity_pay_customer_add_account_0", R.layout.activity_pay_customer_add_account);
            sKeys.put("layout/activity_pay_customer_add_device_0", R.layout.activity_pay_customer_add_device);
            sKeys.put("layout/activity_pay_customer_edit_account_0", R.layout.activity_pay_customer_edit_account);
            sKeys.put("layout/activity_recharge_card_record_0", R.layout.activity_recharge_card_record);
            sKeys.put("layout/activity_recharge_card_record_detail_0", R.layout.activity_recharge_card_record_detail);
            sKeys.put("layout/activity_replay_v2_0", R.layout.activity_replay_v2);
            sKeys.put("layout/activity_report_forms_0", R.layout.activity_report_forms);
            sKeys.put("layout/activity_report_forms_record_0", R.layout.activity_report_forms_record);
            sKeys.put("layout/activity_server_information_0", R.layout.activity_server_information);
            sKeys.put("layout/activity_service_provider_0", R.layout.activity_service_provider);
            sKeys.put("layout/activity_unit_select_activty_0", R.layout.activity_unit_select_activty);
            sKeys.put("layout/choose_dialog_0", R.layout.choose_dialog);
            sKeys.put("layout/fragment_vehilce_list_child_bottom_0", R.layout.fragment_vehilce_list_child_bottom);
            sKeys.put("layout/fragment_vehilce_list_child_parent_0", R.layout.fragment_vehilce_list_child_parent);
            sKeys.put("layout/fragment_vehilce_list_child_select_bottom_0", R.layout.fragment_vehilce_list_child_select_bottom);
            sKeys.put("layout/fragment_vehilce_list_child_v2_0", R.layout.fragment_vehilce_list_child_v2);
            sKeys.put("layout/iter_deviceinfo_base_info_0", R.layout.iter_deviceinfo_base_info);
            sKeys.put("layout/iter_deviceinfo_common_info_0", R.layout.iter_deviceinfo_common_info);
            sKeys.put("layout/iter_deviceinfo_operate_0", R.layout.iter_deviceinfo_operate);
            sKeys.put("layout/iter_fragment_manager_business_0", R.layout.iter_fragment_manager_business);
            sKeys.put("layout/iter_fragment_manager_customer_0", R.layout.iter_fragment_manager_customer);
            sKeys.put("layout/iter_fragment_manager_v2_0", R.layout.iter_fragment_manager_v2);
            sKeys.put("layout/iter_fragment_vehicle_map_0", R.layout.iter_fragment_vehicle_map);
        }
    }
}
