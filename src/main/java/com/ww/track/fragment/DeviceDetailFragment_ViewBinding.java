/*
 * Binds the views of the device detail screen to fields of a DeviceDetailFragment and sends every
 * clickable view's taps to that fragment's deviceClick method. The constructor looks up each view
 * by id in the given root view, stores typed references in the fragment, and attaches click
 * listeners. It keeps its own references to the views that got listeners so that unbind can detach
 * them. unbind clears the fragment's fields, removes those listeners, and can run only once per
 * binding.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.google.android.flexbox.FlexboxLayout;
import com.ww.track.R;

/**
 * 设备详情
 */

public class DeviceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is set in the constructor and cleared by unbind, so a null value
   * means the bindings were already released.
   */
  public DeviceDetailFragment target;

  /**
   * This and the following View fields hold the views that got a click listener. They exist only
   * so unbind can detach each listener and drop the reference.
   */
  public View deviceAlarmView;

  public View deviceSettingView;

  public View deviceOwnerView;

  public View modifyTitleView;

  public View dataSignTimeView;

  public View dataLocationTimeView;

  /**
   * deviceClickView1 through deviceClickView9 are views that only route clicks and have no
   * matching field in the fragment.
   */
  public View deviceClickView1;

  public View deviceClickView2;

  public View deviceClickView3;

  public View deviceClickView4;

  public View deviceClickView5;

  public View deviceClickView6;

  public View deviceClickView7;

  public View deviceClickView8;

  public View deviceClickView9;

  /**
   * Every lookup is required: a missing id in source makes Utils throw, and the quoted description
   * names the field or method in that error. The constructor must finish before the fragment reads
   * any bound field.
   */
  public DeviceDetailFragment_ViewBinding(final DeviceDetailFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.test_device_tv, "field 'deviceNameTv'", TextView.class);
    target.deviceStatusTimeTv = Utils.findRequiredViewAsType(source, R.id.device_status_time_tv, "field 'deviceStatusTimeTv'", TextView.class);
    target.deviceLocationTv = Utils.findRequiredViewAsType(source, R.id.device_location_tv, "field 'deviceLocationTv'", TextView.class);
    // A view that is both a field and a click source is found once as a plain View, then cast to
    // its field type. That single instance is kept here for unbind and gets the listener.
    View deviceAlarmRl = Utils.findRequiredView(source, R.id.device_alarm_rl, "field 'deviceAlarmRl' and method 'deviceClick'");
    target.deviceAlarmRl = Utils.castView(deviceAlarmRl, R.id.device_alarm_rl, "field 'deviceAlarmRl'", RelativeLayout.class);
    deviceAlarmView = deviceAlarmRl;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap reaches deviceClick only once.
    deviceAlarmRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this class calls the same method, so deviceClick has to tell the
        // sources apart by the clicked view, for example by its id.
        target.deviceClick(clickedView);
      }
    });
    View deviceSettingRl = Utils.findRequiredView(source, R.id.device_setting_rl, "field 'deviceSettingRl' and method 'deviceClick'");
    target.deviceSettingRl = Utils.castView(deviceSettingRl, R.id.device_setting_rl, "field 'deviceSettingRl'", RelativeLayout.class);
    deviceSettingView = deviceSettingRl;
    deviceSettingRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.flex_setting_top, "field 'settingLayout'", FlexboxLayout.class);
    target.settingLayoutBottom = Utils.findRequiredViewAsType(source, R.id.flex_setting_bottom, "field 'settingLayoutBottom'", FlexboxLayout.class);
    target.deviceRecordNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceRecordNameTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.deviceMileageTv = Utils.findRequiredViewAsType(source, R.id.device_mileage_tv, "field 'deviceMileageTv'", TextView.class);
    target.deviceCodeTv = Utils.findRequiredViewAsType(source, R.id.device_code_tv, "field 'deviceCodeTv'", TextView.class);
    target.deviceModeTv = Utils.findRequiredViewAsType(source, R.id.device_mode_tv, "field 'deviceModeTv'", TextView.class);
    View deviceOwnerTv = Utils.findRequiredView(source, R.id.device_owner_tv, "field 'deviceOwnerTv' and method 'deviceClick'");
    target.deviceOwnerTv = Utils.castView(deviceOwnerTv, R.id.device_owner_tv, "field 'deviceOwnerTv'", TextView.class);
    deviceOwnerView = deviceOwnerTv;
    deviceOwnerTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    target.deviceActiveTimeTv = Utils.findRequiredViewAsType(source, R.id.device_use_time_tv, "field 'deviceActiveTimeTv'", TextView.class);
    target.deviceExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.device_expired_time_tv, "field 'deviceExpireTimeTv'", TextView.class);
    target.vehicleImg = Utils.findRequiredViewAsType(source, R.id.vehicle_img, "field 'vehicleImg'", ImageView.class);
    // modify_title_iv is stored as a plain View without a cast, so any view type at that id binds
    // without a class check.
    View modifyTitle = Utils.findRequiredView(source, R.id.modify_title_iv, "field 'modify_title_iv' and method 'deviceClick'");
    target.modify_title_iv = modifyTitle;
    modifyTitleView = modifyTitle;
    modifyTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    View dataSignTime = Utils.findRequiredView(source, R.id.data_sign_time, "field 'dataSignTime' and method 'deviceClick'");
    target.dataSignTime = Utils.castView(dataSignTime, R.id.data_sign_time, "field 'dataSignTime'", TextView.class);
    dataSignTimeView = dataSignTime;
    dataSignTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    View dataLocationTime = Utils.findRequiredView(source, R.id.data_location_time, "field 'dataLocationTime' and method 'deviceClick'");
    target.dataLocationTime = Utils.castView(dataLocationTime, R.id.data_location_time, "field 'dataLocationTime'", TextView.class);
    dataLocationTimeView = dataLocationTime;
    dataLocationTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    // dataDeviceType is bound for display only and gets no listener, so unbind does nothing for it
    // beyond clearing the field.
    target.dataDeviceType = Utils.findRequiredViewAsType(source, R.id.data_device_type, "field 'dataDeviceType'", TextView.class);
    
    // The views from here to deviceClickView9 need a listener but no fragment field. Holding them
    // in this class is the only way unbind can reach them again.
    deviceClickView1 = Utils.findRequiredView(source, R.id.device_info_rl, "method 'deviceClick'");
    deviceClickView1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    deviceClickView2= Utils.findRequiredView(source, R.id.device_contacts_rl, "method 'deviceClick'");
    deviceClickView2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    deviceClickView3= Utils.findRequiredView(source, R.id.device_principal_rl, "method 'deviceClick'");
    deviceClickView3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    deviceClickView4= Utils.findRequiredView(source, R.id.device_contacts_phone_rl, "method 'deviceClick'");
    deviceClickView4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
     deviceClickView5= Utils.findRequiredView(source, R.id.device_mileage_rl, "method 'deviceClick'");
    deviceClickView5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
     deviceClickView6= Utils.findRequiredView(source, R.id.device_service_rl, "method 'deviceClick'");
    
    deviceClickView6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
     deviceClickView7= Utils.findRequiredView(source, R.id.data_arrears_time, "method 'deviceClick'");
    
    deviceClickView7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
     deviceClickView8= Utils.findRequiredView(source, R.id.address_book_rl, "method 'deviceClick'");
     deviceClickView8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    deviceClickView9= Utils.findRequiredView(source, R.id.device_owner_rl, "method 'deviceClick'");
    
    deviceClickView9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deviceClick(clickedView);
      }
    });
    // The ids of DeviceDetailFragment's @OnClick route to deviceClick as well.
    for (int id : CLICK_IDS) {
      // These listeners are not stored. unbind finds the same views again through clickSource
      // using the ids in CLICK_IDS, so the array is walked the same way in both places.
      Utils.findRequiredView(source, id, "method 'deviceClick'").setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.deviceClick(clickedView);
        }
      });
    }
    // Keeps the root view so unbind can look up the CLICK_IDS views again. It must be set here
    // because unbind dereferences it without a check.
    clickSource = source;
  }

  /**
   * The 15 extra ids whose views forward clicks to deviceClick. Adding an id here wires it up in
   * the constructor and clears it in unbind, and the layout must contain it, or binding throws.
   */
  static final int[] CLICK_IDS = {R.id.map_center_id, R.id.map_track_id, R.id.device_track_record_id,
      R.id.device_setting_id, R.id.instructions_id, R.id.device_copy_id, R.id.device_position_id,
      R.id.owner_ship_id, R.id.device_status_time_id, R.id.add_device_name, R.id.fragment_home_alarm_setting,
      R.id.fragment_device_alarm, R.id.device_status_refresh_iv, R.id.device_map_icon_fl, R.id.device_square_view_id};

  /**
   * Root view passed to the constructor, kept until unbind.
   */
  public View clickSource;

  /**
   * Releases everything the constructor set up, in this order: the fragment's fields, then the
   * stored listener views, then the CLICK_IDS views, then the root.
   */
  @Override
  public void unbind() {
    DeviceDetailFragment target = this.target;
    // A second unbind call throws, because the first one set target to null on the next line
    // before doing any other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views that are no longer shown. The
    // fragment must not use these fields after unbind.
    target.mToolbar = null;
    target.mapView = null;
    target.deviceNameTv = null;
    target.deviceStatusTimeTv = null;
    target.deviceLocationTv = null;
    target.deviceAlarmRl = null;
    target.deviceSettingRl = null;
    target.settingLayout = null;
    target.settingLayoutBottom = null;
    target.deviceRecordNameTv = null;
    target.userNameTv = null;
    target.deviceMileageTv = null;
    target.deviceCodeTv = null;
    target.deviceModeTv = null;
    target.deviceOwnerTv = null;
    target.deviceActiveTimeTv = null;
    target.deviceExpireTimeTv = null;
    target.vehicleImg = null;

    target.modify_title_iv = null;
    target.dataSignTime = null;
    target.dataLocationTime = null;
    target.dataDeviceType = null;

    // Each anonymous listener captures target. Removing it stops a later click from calling
    // deviceClick on a fragment that has been released, and stops the view from keeping that
    // fragment reachable.
    deviceAlarmView.setOnClickListener(null);
    deviceAlarmView = null;
    deviceSettingView.setOnClickListener(null);
    deviceSettingView = null;
    deviceOwnerView.setOnClickListener(null);
    deviceOwnerView = null;
    modifyTitleView.setOnClickListener(null);
    modifyTitleView = null;
    dataSignTimeView.setOnClickListener(null);
    dataSignTimeView = null;
    dataLocationTimeView.setOnClickListener(null);
    dataLocationTimeView=null;

    deviceClickView1.setOnClickListener(null);
    deviceClickView1=null;

    deviceClickView2.setOnClickListener(null);
    deviceClickView2=null;

    deviceClickView3.setOnClickListener(null);
    deviceClickView3=null;

    deviceClickView4.setOnClickListener(null);
    deviceClickView4=null;

    deviceClickView5.setOnClickListener(null);
    deviceClickView5=null;

    deviceClickView6.setOnClickListener(null);
    deviceClickView6=null;

    deviceClickView7.setOnClickListener(null);
    deviceClickView7=null;

    deviceClickView8.setOnClickListener(null);
    deviceClickView8=null;

    deviceClickView9.setOnClickListener(null);
    deviceClickView9=null;

    // Walks the same ids as the constructor, looks each view up in the stored root, and removes
    // the listener attached there.
    for (int id : CLICK_IDS) {
      clickSource.findViewById(id).setOnClickListener(null);
    }
    // Dropping the root reference ends this binding's hold on the view tree.
    clickSource = null;
  }
}
