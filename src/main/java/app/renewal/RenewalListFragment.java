/*
 * Shows a device list with renewal actions inside a host tab, and keeps a set of selected IMEIs
 * that drives batch renewal. onInitView creates the helpers and inflates the layout. setupAdapter
 * builds the adapter, whose binder, long-click and click callbacks send taps to renewal,
 * selection, device settings or device operations. onResume wires the selection helper's listeners
 * back into refreshListData and onBatchRenewClick, and renewal contact info is fetched once and
 * cached in renewalInfo for later dialogs.
 */
package app.renewal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import selection.SelectionHelper;

import com.bigyu.utilslibrary.recycler.adapter.AppCommonMultiAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.RenewalInfoBean;
import com.ww.appcore.bean.home.TabBean;
import com.ww.track.R;
import com.ww.track.activity.BatchRenewalActivity;
import com.ww.track.activity.webview.WebDeviceSettingActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.tracknew.utils.ColorResolver;
import com.ww.tracknew.utils.DeviceHelper;
import com.ww.tracknew.utils.HomePageDataProcessHelper;
import com.ww.tracknew.utils.RenewalDialogs;

import dialog.DeviceOperatePopup;
import dialog.MoreOperatePopup;

import app.widget.UrlBuilder;

import com.blankj.utilcode.util.KeyboardUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import status.ItemStatusHelper;
import status.ItemViewState;

import event.EventMessage;
import event.EventPoster;

import vip.VipChecker;

import formatter.RenewalItemFormatter;

import config.UrlConstants;

import listitem.ListItem;

import ui.ViewUtils;

import databinding.ParentHost;
import databinding.RenewalFragmentBinding;

import dialog.DialogBuilder;

import feature.FeatureSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class RenewalListFragment extends BaseFragment2 {
    /**
     * Each helper field below is built in onInitView from the host context, so it is null until
     * then; every use in this class checks for null first.
     */
    public RenewalDialogs renewalDialogs;
    public DeviceHelper deviceHelper;
    public SelectionHelper selectionHelper;
    public RenewalFragmentBinding binding;
    /**
     * Rebuilt by setupAdapter and set to null there when no data-process helper exists; every
     * redraw path checks it for null.
     */
    public AppCommonMultiAdapter<ListItem<HashMap<String, String>>> adapter;
    public DeviceOperatePopup popupHelper;

    /**
     * Cached renewal contact data, filled only by a successful load in loadRenewalInfoThen; while
     * it stays null, the next call fetches it again.
     */
    public RenewalInfoBean renewalInfo;

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    @Override
    public void onTabChanged(Integer oldTab, TabBean curTab, TabBean newTab) {
        // The bottom bar is shown only when the previous tab index was 4, and hidden for any other
        // or null previous tab; the null check keeps the Integer from being unboxed when it is
        // null.
        ViewUtils.INSTANCE.setVisible(this, oldTab != null && oldTab == 4, new View[]{binding != null ? binding.llBottom : null});
        // Switching tabs drops any selection, so a batch renewal never carries IMEIs chosen on
        // another tab.
        if (selectionHelper != null) {
            selectionHelper.clear();
        }

        if (selectionHelper != null) {
            // This placeholder total stays until refreshListData or a select toggle replaces it
            // with the real list size.
            selectionHelper.setTotalCount(Integer.MAX_VALUE);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * After a device operation succeeds, refreshes the account and list data and then posts three
     * events; only the first event carries the IMEI.
     */
    public final void reloadDevice(String imei) {
        refreshAccount(getAccountId());
        refreshData();
        EventPoster.post(new EventMessage<>(100010, imei));
        EventPoster.post(new EventMessage<>(100011));
        EventPoster.post(new EventMessage<>(100012));
    }

    public final void checkDeviceSettingsThenOpen(String imei) {
        String account = AgreementUtils.INSTANCE.getAccount();
        // The feature switch is keyed by the current account; when it is off, the settings page
        // opens without the remote device check.
        boolean canCheck = FeatureSwitch.Companion.getInstance().isEnabled(account);
        if (canCheck) {
            // Loading is shown before the async check and hidden in its callback, whatever the
            // result; on failure the helper's message is toasted and no page opens.
            showLoading();
            if (deviceHelper != null) {
                deviceHelper.checkDevice(account, (result, msg) -> {
                    hideLoading();
                    if (result) {
                        openDeviceSettingsPage(imei);
                    } else {
                        ToastUtils.showShort(msg);
                    }
                    return Unit.INSTANCE;
                });
            }
        } else {
            openDeviceSettingsPage(imei);
        }
    }

    public final void openDeviceSettingsPage(String imei) {
        Intent intent = new Intent();
        intent.setClass(getHostDelegate().getContext(), WebDeviceSettingActivity.class);
        intent.putExtra("imei", imei);
        // The page URL is built from the fixed settings address plus this IMEI, and the IMEI is
        // also passed as its own extra.
        intent.putExtra("url", UrlBuilder.build(UrlConstants.DEVICE_SETTING_URL, imei));
        getHostDelegate().getActivity().startActivity(intent);
    }

    /**
     * imei may be one IMEI or a comma-joined list built in onResume, and selectionSize is how many
     * are selected.
     */
    public final void onBatchRenewClick(String imei, int selectionSize) {
        boolean isVip = VipChecker.INSTANCE.isVip();
        if (isVip) {
            // VIP users go straight to the batch screen, capped at 500 devices: 501 selected gives
            // a toast with 500 in its message, while 500 launches BatchRenewalActivity.
            if (selectionSize > 500) {
                String msg = String.format(ColorResolver.Companion.getString(R.string.batch_renew_length), 500);
                ToastUtils.showShort(msg);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("imei", imei);
                bundle.putString("accountId", getAccountId());
                launchActivity(BatchRenewalActivity.class, false, bundle);
            }
            return;
        }
        // Non-VIP users see the contact dialog instead; with more than one device selected (for
        // example 3), the IMEI is passed as null, and with 0 or 1 the given IMEI is kept.
        loadRenewalInfoThen(true, selectionSize > 1 ? null : imei);
    }

    /**
     * Ensures renewalInfo is loaded before calling applyRenewalInfo; showDialog controls both the
     * loading indicator and whether applyRenewalInfo shows anything.
     */
    public final void loadRenewalInfoThen(boolean showDialog, String imei) {
        if (renewalInfo == null) {
            if (showDialog) {
                showLoading();
            }

            HomePageDataProcessHelper helper = getDataProcessHelper();
            if (helper != null) {
                helper.loadRenewalInfo((result, msg, bean) -> {
                    if (showDialog) {
                        hideLoading();
                    }
                    // A failed load leaves renewalInfo null, so applyRenewalInfo then shows the
                    // configuration error toast when showDialog is true.
                    if (result && bean != null) {
                        renewalInfo = bean;
                    }
                    applyRenewalInfo(showDialog, imei);
                    return Unit.INSTANCE;
                });
            }
        } else {
            applyRenewalInfo(showDialog, imei);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshListData() {
        // Filters are added only when they have a value; for example accountId "A" with an empty
        // online filter sends just {accountId=A}.
        HashMap<String, String> params = new HashMap<>();
        String accountId = getAccountId();
        if (accountId != null) {
            params.put("accountId", accountId);
        }

        String online = getOnline();
        if (online != null && !online.isEmpty()) {
            params.put("online", online);
        }
        String leaveDays = getLeaveDays();
        if (leaveDays != null && leaveDays.length() > 0) {
            params.put("leaveDays", leaveDays);
        }

        if (!TextUtils.isEmpty(getSearchContent())) {
            // Appending "" turns the search content into a String for the map.
            params.put("content",  getSearchContent() + "");
        }

        HomePageDataProcessHelper helper = getDataProcessHelper();
        if (helper != null) {
            // The server returns the IMEIs that should be selected under these filters; the
            // selection is replaced with them only when the call succeeds, and on failure it is
            // left untouched.
            helper.loadSelectedImeis(params, (imeis, result, msg) -> {
                if (result) {
                    if (selectionHelper != null) {
                        selectionHelper.clear();
                    }
                    if (imeis != null) {
                        // The list is cleared first, so the selection holds exactly the returned
                        // IMEIs, with no leftovers from earlier picks.
                        for (String item : imeis) {
                            if (selectionHelper != null) {
                                selectionHelper.add(item);
                            }
                        }
                    }
                    if (selectionHelper != null) {
                        // The total becomes the number of loaded list items, so the selection
                        // helper can compare its selected count with the list size.
                        selectionHelper.setTotalCount(getDataList().size());
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return Unit.INSTANCE;
            });
        }
    }

    public final void onItemClick(Map<String, String> item) {
        if (item == null) {
            return;
        }
        // Key "1" holds the IMEI throughout this class, and key "4" is read as an int, defaulting
        // to 0 when missing or not numeric.
        String imei = item.get("1");

        int deviceType = ViewUtils.INSTANCE.toInt(this, item.get("4"), 0);
        // Type 20 opens the device settings page, checked first when the feature switch is on; any
        // other type posts the IMEI as an event and closes the soft keyboard.
        if (deviceType == 20) {
            checkDeviceSettingsThenOpen(imei);
        } else {
            EventPoster.post(new EventMessage<>(100002, imei));
            KeyboardUtils.hideSoftInput(getHostDelegate().getActivity());
        }
    }

    public final void onItemLongClick(View view, Map<String, String> item) {
        // Long-press menus are suppressed in edit mode, so they do not compete with selection
        // taps.
        if (isEditMode()) {
            return;
        }

        String imei = item != null ? item.get("1") : null;
        if (popupHelper != null) {
            // The popup hands back the IMEI of the chosen device as imei1, and the operation runs
            // only after the user confirms the prompt dialog.
            popupHelper.showDeviceMenu(view, imei, imei1 -> {
                // Ask for confirmation before running the selected operation
                new DialogBuilder(getHostDelegate().getContext())
                    .builder()
                    .setTitle(ColorResolver.Companion.getString(R.string.prompt_title))
                    .setMsg(ColorResolver.Companion.getString(R.string.prompt_message))
                    .setMsgGravity(1)
                    .setPositiveButton(() -> {
                        showLoading();
                        HomePageDataProcessHelper helper = getDataProcessHelper();
                        if (helper != null) {
                            // The callback flags decide the feedback: on success the data reloads
                            // and the selection is re-synced from the server; on failure nothing
                            // is shown unless showDialog is true, and visible then picks a dialog
                            // over a toast.
                            helper.operateDevice(imei1, (result, showDialog, visible, msg) -> {
                                hideLoading();
                                if (result) {
                                    reloadDevice(imei1);
                                    // The operation may change which devices match the filters, so
                                    // the selection is rebuilt from the server, not kept locally.
                                    refreshListData();
                                } else {
                                    if (showDialog) {
                                        if (visible) {
                                            new DialogBuilder(getHostDelegate().getContext())
                                                .builder()
                                                .setMsg(msg)
                                                .setPositiveButton((Runnable) null)
                                                .show();
                                        } else {
                                            ToastUtils.showShort(msg);
                                        }
                                    }
                                }

                                return Unit.INSTANCE;
                            });
                        }
                    })
                    .show();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Does nothing when showDialog is false; otherwise it needs renewalInfo and passes its contact
     * name and phone along with the IMEI, which may be null, to the contact dialog.
     */
    public final void applyRenewalInfo(boolean showDialog, String imei) {
        if (showDialog) {
            if (renewalInfo == null) {
                ToastUtils.showShort(ColorResolver.Companion.getString(R.string.resource_config_error));
                return;
            }
            String phoneNumber = renewalInfo.getContactTel();
            String displayName = renewalInfo.getContactUser();
            if (renewalDialogs != null) {
                renewalDialogs.showContactDialog(displayName, phoneNumber, imei);
            }
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();
        // The listeners are set again on each resume; they link the bottom bar back into this
        // fragment.
        if (selectionHelper != null) {
            selectionHelper.setListeners(onlyNotify -> {
                // onlyNotify true means the selection changed locally and only a redraw is needed,
                // while false reloads the selection from the server through refreshListData.
                if (onlyNotify) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    refreshListData();
                }
                return Unit.INSTANCE;
            }, () -> {
                HashSet<String> selected;
                String imeis;
                if (selectionHelper != null && (selected = selectionHelper.getSelected()) != null) {
                    // Joins the selected IMEIs with commas and no truncation (limit -1), so {a, b}
                    // becomes "a,b"; the order follows the HashSet, which is unspecified.
                    imeis = CollectionsKt.joinToString(selected, ",", "", "", -1, "...", null);
                } else {
                    imeis = null;
                }
                // The count comes from the helper, not from the joined string, and is 0 when there
                // is no helper.
                onBatchRenewClick(imeis, selectionHelper != null ? selectionHelper.getSelectedCount() : 0);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void setupAdapter() {
        HomePageDataProcessHelper helper = getDataProcessHelper();
        if (helper != null) {
            ParentHost parent = getParentBinding();
            // The adapter receives three callbacks, in order: item binding, long click and
            // child/item click. Each works on the same ListItem wrappers held by getDataList().
            adapter = helper.createAdapter(
                parent != null ? parent.recyclerView : null,
            getDataList(),
                (holder, item, mode) -> {
                    // Mode 1 shows the alarm-time rows and hides the renewal and select controls;
                    // any other mode does the reverse.
                    if (mode == 1) {
                        HashMap<String, String> record = item.getData();
                        ItemViewState state = RenewalItemFormatter.INSTANCE.parseState(record, false);
                        View itemView = holder.itemView;
                        itemView.findViewById(R.id.tv_alarm_time).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.ll_alarm_time).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.ll_days_operate).setVisibility(View.GONE);
                        itemView.findViewById(R.id.ll_select).setVisibility(View.GONE);
                        boolean isIpc = ItemStatusHelper.Companion.isIpc(record);
                        boolean isOnline = ItemStatusHelper.Companion.isOnline(record);
                        holder.getView(R.id.tv_title).setActivated(isOnline);
                        if (isIpc) {
                            Drawable drawable = ContextCompat.getDrawable(getCurrentContext(), R.drawable.ic_ipc_mini);
                            if (drawable != null) {
                                // setCompoundDrawablesRelative uses the drawable's own bounds, so
                                // without this setBounds call the IPC icon would have zero size
                                // and not appear.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            }
                            ((TextView) holder.getView(R.id.tv_title)).setCompoundDrawablesRelative(null, null, drawable, null);
                        } else {
                            ((TextView) holder.getView(R.id.tv_title)).setCompoundDrawablesRelative(null, null, null, null);
                        }
                        // Only these child ids reach the click callback in this mode, so ll_select
                        // and ll_days_operate are not clickable here.
                        holder.addOnClickListener(R.id.iv_more, R.id.tv_fee_type);
                        RenewalItemFormatter.INSTANCE.showStateText(state, itemView.findViewById(R.id.tv_alarm_type));
                        RenewalItemFormatter.INSTANCE.showStateTime(state, itemView.findViewById(R.id.tv_alarm_time), false);
                        RenewalItemFormatter.INSTANCE.showIcon(record, itemView.findViewById(R.id.iv_img));
                        RenewalItemFormatter.INSTANCE.showStatusIcon(record, itemView.findViewById(R.id.iv_status));
                        RenewalItemFormatter.INSTANCE.showName(record, itemView.findViewById(R.id.tv_title), false);
                        RenewalItemFormatter.INSTANCE.showImei(record, itemView.findViewById(R.id.tv_device_num), false);
                        RenewalItemFormatter.INSTANCE.showStatus(record, itemView.findViewById(R.id.tv_status_content), false);
                        // The same diagram formatter fills two containers and is told which record
                        // line to draw by the key string.
                        RenewalItemFormatter.INSTANCE.showDiagram(state, record, itemView.findViewById(R.id.ll_travel_diagram), "travelLine", false);
                        RenewalItemFormatter.INSTANCE.showDiagram(state, record, itemView.findViewById(R.id.ll_battery_diagram), "sensorLine", false);
                    } else {
                        HashMap<String, String> record = item.getData();
                        boolean isIpc = ItemStatusHelper.Companion.isIpc(record);
                        boolean isOnline = ItemStatusHelper.Companion.isOnline(record);
                        holder.getView(R.id.tv_title).setActivated(isOnline);
                        if (isIpc) {
                            Drawable drawable = ContextCompat.getDrawable(getCurrentContext(), R.drawable.ic_ipc_mini);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            }
                            ((TextView) holder.getView(R.id.tv_title)).setCompoundDrawablesRelative(null, null, drawable, null);
                        } else {
                            ((TextView) holder.getView(R.id.tv_title)).setCompoundDrawablesRelative(null, null, null, null);
                        }
                        ItemViewState state = RenewalItemFormatter.INSTANCE.parseState(record, false);
                        View itemView = holder.itemView;
                        // INVISIBLE rather than GONE keeps the alarm-time space in the layout, so
                        // rows keep their height when these views are hidden.
                        itemView.findViewById(R.id.tv_alarm_time).setVisibility(View.INVISIBLE);
                        itemView.findViewById(R.id.ll_alarm_time).setVisibility(View.INVISIBLE);
                        itemView.findViewById(R.id.ll_days_operate).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.ll_select).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.tv_status_content).setVisibility(View.VISIBLE);

                        ((ImageView) holder.getView(R.id.iv_select)).setActivated(ViewUtils.INSTANCE.isTrue(selectionHelper != null ? Boolean.valueOf(selectionHelper.contains(record.get("1"))) : null));

                        // In this mode the renew row, fee type and select area report clicks,
                        // while iv_more is not registered.
                        holder.addOnClickListener(R.id.ll_days_operate, R.id.tv_fee_type, R.id.ll_select);
                        RenewalItemFormatter.INSTANCE.showStateText(state, itemView.findViewById(R.id.tv_alarm_type));
                        RenewalItemFormatter.INSTANCE.showIcon(record, itemView.findViewById(R.id.iv_img));
                        RenewalItemFormatter.INSTANCE.showStatusIcon(record, itemView.findViewById(R.id.iv_status));
                        // Key "2" supplies the title and key "1" the device number, both
                        // defaulting to an empty string.
                        holder.setText(R.id.tv_title, ViewUtils.INSTANCE.getValue(record, "2", ""));
                        holder.setText(R.id.tv_device_num, ViewUtils.INSTANCE.getValue(record, "1", ""));

                        HomePageDataProcessHelper homePageDataProcessHelper = getDataProcessHelper();
                        if (homePageDataProcessHelper != null) {
                            // The pair supplies the text color as its first value and the status
                            // text as its second; with no pair, the status view keeps its previous
                            // content.
                            Pair<Integer, String> pair = homePageDataProcessHelper.getStatusPair(record);
                            if (pair != null) {
                                holder.setText(R.id.tv_status_content, pair.second);
                                holder.setTextColor(R.id.tv_status_content, pair.first);
                            }
                        }

                    }

                    return Unit.INSTANCE;
                },
                (clickedView, item, mode) -> {
                    onItemLongClick(clickedView, item != null ? item.getData() : null);
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                },
                (clickedView, item, mode) -> {
                    HashMap<String, String> data = item != null ? item.getData() : null;
                    Integer id = clickedView != null ? clickedView.getId() : null;
                    // Clicks are dispatched by view id: iv_more opens the more menu, ll_select
                    // toggles selection, ll_days_operate renews one device, and anything else,
                    // including tv_fee_type, is treated as an item click.
                    if (id != null && id == R.id.iv_more) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isIpc", ItemStatusHelper.Companion.isIpc(data));
                        new MoreOperatePopup(getCurrentContext()).showMenu(clickedView, bundle, (type, check) -> {
                            if (type == MoreOperatePopup.OperateType.RENEWAL) {
                                // A single-device renewal passes size 1, so a non-VIP user gets
                                // the contact dialog with this IMEI kept.
                                onBatchRenewClick(data != null ? data.get("1") : null, 1);
                            }
                            return Unit.INSTANCE;
                        });
                    } else if (id != null && id == R.id.ll_select) {
                        if (selectionHelper != null) {
                            // Toggles the row's IMEI in and out of the selection and then redraws
                            // every row, so the check marks and bottom bar stay in step.
                            if (ViewUtils.INSTANCE.isTrue(selectionHelper.contains(data != null ? data.get("1") : null))) {
                                selectionHelper.remove(data != null ? data.get("1") : null);
                            } else {
                                selectionHelper.add(data != null ? data.get("1") : null);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (selectionHelper != null) {
                            // The total is set again after the toggle, so the helper compares the
                            // selection with the current list size.
                            selectionHelper.setTotalCount(getDataList().size());
                        }
                    } else if (id != null && id == R.id.ll_days_operate) {
                        onBatchRenewClick(data != null ? data.get("1") : null, 1);
                    } else {
                        onItemClick(data);
                    }

                    return Unit.INSTANCE;
                }
            );
        } else {
            // Without a data-process helper no adapter exists, and every adapter call in this
            // class then becomes a no-op.
            adapter = null;
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The helpers are created before inflation, because bindViews below needs both
        // selectionHelper and the inflated binding.
        deviceHelper = new DeviceHelper(getHostDelegate().getContext());
        renewalDialogs = new RenewalDialogs(getHostDelegate().getContext());
        popupHelper = new DeviceOperatePopup(getHostDelegate().getContext());
        selectionHelper = new SelectionHelper(getCurrentContext());

        LayoutInflater inflater = LayoutInflater.from(getHostDelegate().getContext());
        ParentHost parent = getParentBinding();
        // The layout is attached straight into the parent's container (attachToRoot true) instead
        // of being returned for the caller to add.
        binding = DataBindingUtil.inflate(inflater, R.layout.renewal_fragment, parent != null ? parent.container : null, true);
        if (selectionHelper != null) {
            // Hands the bottom bar views (select-all, count, renew button) to the selection
            // helper, which then drives them and calls the listeners set in onResume.
            selectionHelper.bindViews(binding != null ? binding.llBottom : null, binding != null ? binding.ivSelectAll : null, binding != null ? binding.tvSelectCount : null, binding != null ? binding.tvSelectAll : null, binding != null ? binding.tvRenewal : null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        if (adapter != null) {
            // Toggles the adapter's empty view according to whether the loaded list is empty.
            adapter.isUseEmpty(isEmpty);
        }
    }

    @Override
    public void appendItems(ArrayList<HashMap<String, String>> tempList, int totalCount) {
        // Appends to the existing list without clearing it, and wraps each record with the same
        // totalCount; clearing on reload is left to the caller.
        for (HashMap<String, String> item : tempList) {
            getDataList().add(new ListItem(item, totalCount));
        }
    }
}
