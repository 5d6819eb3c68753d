/*
 * Shows a device list inside a home tab and lets the user pick devices, renew them one at a time
 * or in batches, open a device's settings page and run a confirmed action from a long-press menu.
 * initViews builds the helpers and inflates the batch bar, initAdapter wires the row binding and
 * click callbacks, and onDataLoaded attaches the selection callbacks that either reload the list
 * or start a batch renewal. The selection helper, the adapter and the cached renewal info are
 * shared by all of these paths. Every use of them is null-checked, so a call made before setup
 * does nothing instead of failing.
 */
package app.renewal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import selection.SelectionHelper;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.bigyu.utilslibrary.recycler.adapter.AppCommonMultiAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import event.EventMessage;
import event.EventPoster;

import dialog.DeviceOperatePopup;

import status.ItemStatusHelper;
import status.ItemViewState;

import vip.VipChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import config.UrlConstants;

import listitem.ListItem;

import util.StringUtils;
import ui.ViewUtils;

import databinding.RenewalFragmentBinding;
import databinding.ParentHost;

import dialog.DialogBuilder;

import feature.FeatureSwitch;

import com.blankj.utilcode.util.KeyboardUtils;

import app.widget.UrlBuilder;

/**
 * The list rows are ListItem wrappers around string maps. The item type chosen in appendItems
 * decides which layout branch initAdapter's bind callback runs.
 */
public final class DeviceListFragment extends BaseFragment2 {
   /**
    * Inflated in initViews into the parent's bottom container. It stays null until then, and
    * onTabChanged passes a null view in that case.
    */
   public RenewalFragmentBinding binding;
   /**
    * Created in initAdapter and left null when no data-process helper exists. Every refresh and
    * empty-state call checks for null first.
    */
   public AppCommonMultiAdapter<ListItem<HashMap<String, String>>> adapter;
   public DeviceOperatePopup menuHelper;
   /**
    * Holds the selected device ids and drives the batch bar views bound in initViews. Row check
    * marks and the selected-count label read from it.
    */
   public SelectionHelper selectionHelper;
   public DeviceHelper verifyHelper;
   public RenewalDialogs contactHelper;
   /**
    * Cached contact details for renewal. requestRenewalInfo fetches only while this is null, and
    * setRenewalInfo$p fills it in from outside the fragment.
    */
   public RenewalInfoBean renewalInfo;

   @Override
   public void onViewBound(View view) {
      super.onViewBound(view);
   }

   @Override
   public void onTabChanged(Integer newTabId, TabBean oldTab, TabBean newTab) {
      // Shows the batch bar only for tab id 4 and resets the selection on every tab switch.
      ViewUtils viewUtils = ViewUtils.INSTANCE;
      boolean visible;
      // A null tab id hides the bar. The null check comes first so the Integer is never unboxed
      // when null.
      if (newTabId != null && newTabId == 4) {
         visible = true;
      } else {
         visible = false;
      }

      View[] views = new View[1];
      RenewalFragmentBinding currentBinding = this.binding;
      views[0] = currentBinding != null ? currentBinding.layoutBatch : null;
      viewUtils.setVisible(this, visible, views);
      if (this.selectionHelper != null) {
         this.selectionHelper.clearSelection();
      }

      if (this.selectionHelper != null) {
         // The count update is passed Integer.MAX_VALUE rather than the list size, as
         // queryDeviceList and the check toggle pass.
         this.selectionHelper.updateCount(Integer.MAX_VALUE);
      }

   }

   @Override
   @SuppressLint({"NotifyDataSetChanged"})
   public void notifyListChanged() {
      RecyclerView.Adapter listAdapter = this.adapter;
      if (listAdapter != null) {
         listAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Resets the fragment's data and then posts three events in a fixed order. Only the first event
    * carries the device id.
    */
   public final void postRefreshEvent(String deviceId) {
      // Writes the current account id back through its own setter before the data list is cleared.
      this.setAccountId(this.getAccountId());
      this.clearData();
      EventPoster.post(new EventMessage(100010, deviceId));
      EventPoster.post(new EventMessage<Object>(100011));
      EventPoster.post(new EventMessage<Object>(100012));
   }

   /**
    * When the feature switch for the current agreement id is on, settings open only after the
    * verify helper reports success. When the switch is off, they open at once.
    */
   public final void verifyThenOpenSettings(String imei) {
      String agreementId = AgreementUtils.INSTANCE.getAgreementId();
      if (FeatureSwitch.Companion.getInstance().isEnabled(agreementId)) {
         this.showLoading();
         DeviceHelper helper = this.verifyHelper;
         if (helper != null) {
            // The callback hides the loading indicator before it branches. On failure the message
            // returned by the verify helper is shown as a toast.
            helper.verify(agreementId, new Function2() {
               @Override
               public Object invoke(Object p1, Object p2) {
                  // Unboxes the generic arguments and forwards them to the typed overload below.
                  this.invoke(((Boolean) p1).booleanValue(), (String) p2);
                  return Unit.INSTANCE;
               }

               public final void invoke(boolean verifyOk, String message) {
                  DeviceListFragment.this.hideLoading();
                  if (verifyOk) {
                     DeviceListFragment.this.openDeviceSettings(imei);
                  } else {
                     ToastUtils.showShort(message);
                  }

               }
            });
         }
      } else {
         this.openDeviceSettings(imei);
      }

   }

   /**
    * The device imei goes into the intent both as an extra and inside the URL built from the
    * device-setting constant.
    */
   public final void openDeviceSettings(String imei) {
      Intent intent = new Intent();
      intent.setClass(this.getHost().getContext(), WebDeviceSettingActivity.class);
      intent.putExtra("imei", imei);
      intent.putExtra("url", UrlBuilder.build(UrlConstants.DEVICE_SETTING_URL, imei));
      this.getHost().getActivity().startActivity(intent);
   }

   /**
    * VIP users get the batch renewal screen for up to 500 devices, and anything larger shows the
    * limit message. For example, 501 devices gives a toast with 500 filled into the format, while
    * 500 devices opens BatchRenewalActivity. Non-VIP users get the contact dialog instead.
    */
   public final void openBatchRenewal(String imei, int count) {
      if (VipChecker.INSTANCE.isVip()) {
         if (count > 500) {
            String format = ColorResolver.INSTANCE.getString(R.string.batch_renew_max_limit);
            String message = String.format(format, 500);
            ToastUtils.showShort(message);
         } else {
            Bundle bundle = new Bundle();
            // For batch requests the imei argument is the comma-joined id list built in
            // onDataLoaded, so one string can name many devices.
            bundle.putString("imei", imei);
            bundle.putString("accountId", this.getAccountId());
            this.openActivity(BatchRenewalActivity.class, false, bundle);
         }
      } else {
         // For non-VIP users with several devices, the id is dropped so the contact dialog does
         // not name a single device.
         if (count > 1) {
            imei = null;
         }

         this.requestRenewalInfo(true, imei);
      }

   }

   /**
    * Fetches the renewal info only when none is cached, and hands the result to
    * RenewalInfoCallback together with showDialog and the device id. With a cached value it goes
    * straight to sendContactRequest. The loading indicator is shown only when a dialog will
    * follow.
    */
   public final void requestRenewalInfo(boolean showDialog, String deviceId) {
      if (this.renewalInfo == null) {
         if (showDialog) {
            this.showLoading();
         }

         HomePageDataProcessHelper helper = this.getDataProcessHelper();
         if (helper != null) {
            helper.fetchRenewalInfo(new RenewalInfoCallback(showDialog, this, deviceId));
         }
      } else {
         this.sendContactRequest(showDialog, deviceId);
      }

   }

   @SuppressLint({"NotifyDataSetChanged"})
   public final void queryDeviceList() {
      HashMap params = new HashMap();
      String accountId = this.getAccountId();
      if (accountId != null) {
         params.put("accountId", accountId);
      }

      CharSequence online = this.getOnline();
      if (online != null) {
         // An empty online filter counts as absent, so the key is left out of the request instead
         // of being sent as an empty value.
         if (online.length() == 0) {
            online = null;
         }

         if (online != null) {
            params.put("online", online);
         }
      }

      String leaveDays = this.getLeaveDays();
      if (leaveDays != null) {
         // An empty leaveDays filter is left out in the same way.
         if (leaveDays.length() == 0) {
            leaveDays = null;
         }

         if (leaveDays != null) {
            params.put("leaveDays", leaveDays);
         }
      }

      if (!TextUtils.isEmpty(this.getContent())) {
         // Concatenating with an empty string stores the content as a String value in the raw map.
         params.put("content", "" + this.getContent());
      }

      HomePageDataProcessHelper helper = this.getDataProcessHelper();
      if (helper != null) {
         helper.loadDeviceList(params, new Function3() {
            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
               this.invoke((List<String>) p1, ((Boolean) p2).booleanValue(), (String) p3);
               return Unit.INSTANCE;
            }

            public final void invoke(List<String> list, boolean success, String message) {
               if (success) {
                  SelectionHelper selection = DeviceListFragment.this.selectionHelper;
                  if (selection != null) {
                     // Clearing first means ids selected earlier that are missing from this result
                     // end up deselected.
                     selection.clearSelection();
                  }

                  // select every id returned by the query
                  if (list != null) {
                     for (String id : list) {
                        SelectionHelper current = DeviceListFragment.this.selectionHelper;
                        if (current != null) {
                           current.select(id);
                        }
                     }
                  }

                  SelectionHelper counter = DeviceListFragment.this.selectionHelper;
                  if (counter != null) {
                     // The total given to the counter is the size of the loaded data list, not the
                     // number of returned ids.
                     counter.updateCount(DeviceListFragment.this.getDataList().size());
                  }

                  RecyclerView.Adapter listAdapter = DeviceListFragment.this.adapter;
                  if (listAdapter != null) {
                     listAdapter.notifyDataSetChanged();
                  }
               }

            }
         });
      }

   }

   /**
    * The value under key "1" is used as the imei. The value under key "4", parsed as an int that
    * defaults to 0, picks the branch: 20 leads to verify-then-settings, and anything else posts
    * event 100002 with the imei and hides the keyboard.
    */
   public final void handleItemClick(Map<String, String> data) {
      if (data != null) {
         String imei = data.get("1");
         if (ViewUtils.INSTANCE.toInt(this, data.get("4"), 0) == 20) {
            this.verifyThenOpenSettings(imei);
         } else {
            EventPoster.post(new EventMessage(100002, imei));
            KeyboardUtils.hideSoftInput(this.getHost().getActivity());
         }
      }
   }

   /**
    * Long presses are ignored while loading is shown. Otherwise the device menu opens for the
    * row's imei, which is null when the row has no data.
    */
   public final void handleItemLongClick(View view, Map<String, String> data) {
      if (this.isLoading()) {
         return;
      }
      String imei;
      if (data != null) {
         imei = data.get("1");
      } else {
         imei = null;
      }
      DeviceOperatePopup popup = this.menuHelper;
      if (popup != null) {
         popup.showDeviceMenu(view, imei, new Function1() {
            @Override
            public Object invoke(Object p1) {
               this.invoke((String) p1);
               return Unit.INSTANCE;
            }

            // Choosing from the menu opens a confirmation dialog. Only a confirm shows the loading
            // indicator and submits the action for the chosen id.
            public final void invoke(String deviceId) {
               DialogBuilder builder = (new DialogBuilder(DeviceListFragment.this.getHost().getContext())).create();
               ColorResolver.ResourceUtils resources = ColorResolver.INSTANCE;
               DialogBuilder titled = builder.setTitle(resources.getString(R.string.renew_title));
               titled.setMessage(resources.getString(R.string.renew_content)).setStyle(1).setOnConfirm(() -> {
                  DeviceListFragment.this.showLoading();
                  HomePageDataProcessHelper helper = DeviceListFragment.this.getDataProcessHelper();
                  if (helper != null) {
                     // DeviceActionCallback receives the fragment and the device id so it can act
                     // on the result of the action.
                     helper.submitDeviceAction(deviceId, new DeviceActionCallback(DeviceListFragment.this, deviceId));
                  }
               }).show();
            }
         });
      }
   }

   /**
    * Does nothing when showDialog is false, so the non-dialog fetch path only fills the cache.
    * Without cached info, a contact-failure toast is shown instead of the dialog.
    */
   public final void sendContactRequest(boolean showDialog, String deviceId) {
      if (showDialog) {
         if (this.renewalInfo != null) {
            String contactTel = this.renewalInfo.getContactTel();
            String contactUser = this.renewalInfo.getContactUser();
            RenewalDialogs dialogs = this.contactHelper;
            if (dialogs != null) {
               dialogs.showContactDialog(contactUser, contactTel, deviceId);
            }
         } else {
            ToastUtils.showShort(ColorResolver.INSTANCE.getString(R.string.contact_phone_failed));
         }
      }

   }

   @Override
   @SuppressLint({"NotifyDataSetChanged"})
   public void onDataLoaded() {
      // Binds two callbacks to the selection helper. The first gets a boolean: false reloads the
      // list through queryDeviceList, and true only redraws the rows. The second starts a batch
      // renewal for the current selection.
      super.onDataLoaded();
      SelectionHelper helper = this.selectionHelper;
      if (helper != null) {
         helper.bindCallbacks(new Function1() {
            @Override
            public Object invoke(Object p1) {
               this.invoke(((Boolean) p1).booleanValue());
               return Unit.INSTANCE;
            }

            public final void invoke(boolean handled) {
               if (!handled) {
                  DeviceListFragment.this.queryDeviceList();
               } else {
                  RecyclerView.Adapter listAdapter = DeviceListFragment.this.adapter;
                  if (listAdapter != null) {
                     listAdapter.notifyDataSetChanged();
                  }
               }
            }
         }, new Function0() {
            // renew all selected devices at once
            @Override
            public Object invoke() {
               SelectionHelper selection = DeviceListFragment.this.selectionHelper;
               String ids = null;
               if (selection != null) {
                  HashSet<String> selected = selection.getSelectedIds();
                  if (selected != null) {
                     // A limit of -1 means the ids are joined in full with commas and no
                     // truncation mark is added. For example, the set {a, b} becomes "a,b".
                     ids = CollectionsKt.joinToString(selected, ",", "", "", -1, "...", null);
                  }
               }

               // A missing helper sends a null id list with count 0. For non-VIP users, any count
               // above 1 means the contact dialog is not tied to one device.
               DeviceListFragment.this.openBatchRenewal(ids, selection != null ? selection.getSelectedCount() : 0);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   @SuppressLint({"NotifyDataSetChanged"})
   public void initAdapter() {
      // Passes three callbacks to the data helper: one to bind each row, one for long clicks and
      // one for clicks on child views. The adapter is stored even when it is null.
      HomePageDataProcessHelper helper = this.getDataProcessHelper();
      AppCommonMultiAdapter<ListItem<HashMap<String, String>>> multiAdapter = null;
      if (helper != null) {
         ParentHost parentHost = this.getParentHost();
         multiAdapter = helper.createAdapter(parentHost != null ? parentHost.recyclerView : null, this.getDataList(), new Function3() {
            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
               this.invoke((MineBaseViewHolder) p1, (ListItem<HashMap<String, String>>) p2, ((Number) p3).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(MineBaseViewHolder holder, ListItem<HashMap<String, String>> item, int type) {
               // Type 1 rows show a status from ItemStatusHelper, an optional extra line and a
               // menu button. Other rows show a status pair, a selection check mark and check,
               // renew and menu buttons.
               if (type == 1) {
                  HashMap<String, String> data = item.getData();
                  ViewUtils viewUtils = ViewUtils.INSTANCE;
                  holder.setText(R.id.tvTitle, viewUtils.orDefault(data.get("2"), "-"));
                  holder.setText(R.id.tvContent, viewUtils.orDefault(data.get("1"), "-"));
                  ItemStatusHelper.Companion companion = ItemStatusHelper.Companion;
                  ItemViewState viewState = companion.getViewState(data, true);
                  String statusText = null;
                  if (viewState != null) {
                     String text = viewState.getText();
                     if (text != null) {
                        // Trims the status text and falls back to an empty string.
                        statusText = StringUtils.trimOrDefault$default(text, null, "", 1, null);
                     }
                  }

                  holder.setText(R.id.tvStatus, statusText);
                  if (viewState != null) {
                     holder.setTextColor(R.id.tvStatus, viewState.getTextColor());
                  }

                  String oilLiters = viewUtils.orDefault(data.get("44"), "");
                  String oilExtra = viewUtils.orDefault(data.get("71"), "");
                  // The extra line is hidden only when both values are empty. For example, "30"
                  // and "" give "label: 30L  ", while "" and "x" give "label: x".
                  if (TextUtils.isEmpty(oilLiters) && TextUtils.isEmpty(oilExtra)) {
                     holder.setGone(R.id.tvExpireAt, true);
                  } else {
                     holder.setGone(R.id.tvExpireAt, false);
                     String oilText = oilLiters != null && oilLiters.length() != 0 ? oilLiters + "L  " : "";
                     holder.setText(R.id.tvExpireAt, DeviceListFragment.this.getString(R.string.leave_oil_surplus) + ": " + oilText + oilExtra);
                  }

                  holder.setImageResource(R.id.imStatus, companion.getImageRes(data, false));
                  holder.addOnClickListener(R.id.cvMenu);
               } else {
                  HashMap<String, String> data = item.getData();
                  ViewUtils viewUtils = ViewUtils.INSTANCE;
                  holder.setText(R.id.tvTitle, viewUtils.orDefault(data.get("2"), "-"));
                  holder.setText(R.id.tvContent, viewUtils.orDefault(data.get("1"), "-"));
                  HomePageDataProcessHelper dataHelper = DeviceListFragment.this.getDataProcessHelper();
                  if (dataHelper != null) {
                     // The pair's first element is a color int and its second is the display text.
                     // A null pair leaves the status view unchanged.
                     Pair pair = dataHelper.getStatusPair(data);
                     if (pair != null) {
                        holder.setText(R.id.tvDeviceStatus, (CharSequence) pair.second);
                        holder.setTextColor(R.id.tvDeviceStatus, ((Number) pair.first).intValue());
                     }
                  }

                  holder.setImageResource(R.id.imStatus, ItemStatusHelper.Companion.getImageRes(data, false));
                  ImageView checkView = holder.getView(R.id.imCheck);
                  SelectionHelper selection = DeviceListFragment.this.selectionHelper;
                  // The check mark's activated state mirrors whether this row's key "1" is in the
                  // selection.
                  checkView.setActivated(viewUtils.isTrue(selection != null ? Boolean.valueOf(selection.isSelected(data.get("1"))) : null));
                  holder.addOnClickListener(R.id.layoutCheck, R.id.tvRenew, R.id.cvMenu);
               }

            }
         }, new Function3() {
            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
               return this.invoke((View) p1, (ListItem<HashMap<String, String>>) p2, ((Number) p3).intValue());
            }

            // Forwards the row's data to the long-click handler and always returns true to the
            // adapter.
            public final Boolean invoke(View view, ListItem<HashMap<String, String>> item, int position) {
               DeviceListFragment.this.handleItemLongClick(view, item != null ? item.getData() : null);
               return Boolean.TRUE;
            }
         }, new Function3() {
            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
               this.invoke((View) p1, (ListItem<HashMap<String, String>>) p2, ((Number) p3).intValue());
               return Unit.INSTANCE;
            }

            // Clicks on child views are routed by view id. Ids other than the check area and the
            // renew button, including the menu button, fall through to handleItemClick.
            public final void invoke(View view, ListItem<HashMap<String, String>> item, int position) {
               HashMap<String, String> data = item != null ? item.getData() : null;
               Integer viewId = view != null ? view.getId() : null;
               if (viewId != null && viewId == R.id.layoutCheck) {
                  SelectionHelper selection = DeviceListFragment.this.selectionHelper;
                  if (selection != null) {
                     // Toggles the row between selected and deselected. The whole list is then
                     // redrawn so the check marks and counts stay in step.
                     if (ViewUtils.INSTANCE.isTrue(selection.isSelected(data != null ? data.get("1") : null))) {
                        selection.deselect(data != null ? data.get("1") : null);
                     } else {
                        selection.select(data != null ? data.get("1") : null);
                     }

                     RecyclerView.Adapter listAdapter = DeviceListFragment.this.adapter;
                     if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                     }
                  }

                  SelectionHelper counter = DeviceListFragment.this.selectionHelper;
                  if (counter != null) {
                     counter.updateCount(DeviceListFragment.this.getDataList().size());
                  }
               } else if (viewId != null && viewId == R.id.tvRenew) {
                  // A single-row renew passes count 1. A VIP user therefore opens the batch screen
                  // for just this device, and a non-VIP user keeps the device id in the contact
                  // dialog.
                  DeviceListFragment.this.openBatchRenewal(data != null ? data.get("1") : null, 1);
               } else {
                  DeviceListFragment.this.handleItemClick(data);
               }

            }
         });
      }

      this.adapter = multiAdapter;
   }

   /**
    * The helpers must exist before the binding is inflated, because the selection helper then
    * binds to the batch bar views the inflation creates.
    */
   @Override
   public void initViews() {
      super.initViews();
      this.verifyHelper = new DeviceHelper(this.getHost().getContext());
      this.contactHelper = new RenewalDialogs(this.getHost().getContext());
      this.menuHelper = new DeviceOperatePopup(this.getHost().getContext());
      this.selectionHelper = new SelectionHelper(this.getHostContext());
      LayoutInflater inflater = LayoutInflater.from(this.getHost().getContext());
      ParentHost parentHost = this.getParentHost();
      // The layout is attached directly to the parent's bottom container. A null container leaves
      // it unattached.
      RenewalFragmentBinding inflated = (RenewalFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.renewal_fragment, parentHost != null ? parentHost.bottomContainer : null, true);
      this.binding = inflated;
      SelectionHelper helper = this.selectionHelper;
      if (helper != null) {
         helper.bindViews(inflated != null ? inflated.layoutBatch : null,
                 inflated != null ? inflated.layoutSelectAll : null,
                 inflated != null ? inflated.layoutBatchRenew : null,
                 inflated != null ? inflated.ivSelectAll : null,
                 inflated != null ? inflated.tvSelectedCount : null);
      }

   }

   @Override
   public void onPauseView() {
      super.onPauseView();
   }

   @Override
   public void setEmptyVisible(boolean visible) {
      BaseQuickAdapter baseQuickAdapter = this.adapter;
      if (baseQuickAdapter != null) {
         baseQuickAdapter.setUseEmpty(visible);
      }

   }

   @Override
   public void appendItems(ArrayList<HashMap<String, String>> tempList, int item) {
      for (HashMap<String, String> data : tempList) {
         this.getDataList().add(new ListItem(data, item));
      }

   }

   /**
    * The static methods below each take the fragment as their first argument and forward to its
    * instance member or field. Callback classes such as RenewalInfoCallback use them to reach the
    * fragment.
    */
   public static final void setRenewalInfo$p(DeviceListFragment deviceListFragment, RenewalInfoBean renewalInfoBean) {
      deviceListFragment.renewalInfo = renewalInfoBean;
   }

   public static final void openDeviceSettingsBridge$p(DeviceListFragment deviceListFragment, String imei) {
      deviceListFragment.openDeviceSettings(imei);
   }

   public static final AppCommonMultiAdapter getAdapter$p(DeviceListFragment deviceListFragment) {
      return deviceListFragment.adapter;
   }

   /**
    * Re-runs the filtered device query for the given fragment.
    */
   public static final void reloadDeviceList(DeviceListFragment deviceListFragment) {
      deviceListFragment.queryDeviceList();
   }

   public static final void openBatchRenewalBridge(DeviceListFragment deviceListFragment, String imei, int count) {
      deviceListFragment.openBatchRenewal(imei, count);
   }

   public static final void postRefreshEvent$p(DeviceListFragment deviceListFragment, String deviceId) {
      deviceListFragment.postRefreshEvent(deviceId);
   }

   public static final SelectionHelper getSelectionHelper$p(DeviceListFragment deviceListFragment) {
      return deviceListFragment.selectionHelper;
   }

   public static final void dismissLoading(DeviceListFragment deviceListFragment) {
      deviceListFragment.hideLoading();
   }

   public static final void showProgress(DeviceListFragment deviceListFragment) {
      deviceListFragment.showLoading();
   }

   /**
    * Forwards the showDialog flag unchanged, so a false value only leaves the cached info in
    * place.
    */
   public static final void sendContactBridge(DeviceListFragment deviceListFragment, boolean showDialog, String deviceId) {
      deviceListFragment.sendContactRequest(showDialog, deviceId);
   }

   public static final void handleItemClickBridge(DeviceListFragment deviceListFragment, Map data) {
      deviceListFragment.handleItemClick(data);
   }

   public static final void handleItemLongClickBridge(DeviceListFragment deviceListFragment, View view, Map data) {
      deviceListFragment.handleItemLongClick(view, data);
   }
}
