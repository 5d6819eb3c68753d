/*
 * Builds the account page: a header with the user's name and avatar, plus two ListViews of menu
 * rows chosen from local AppConfig values, remote-config flags, demo status and device capability.
 * init reads the login state and calls refreshMenus. refreshMenus rebuilds mainItems and
 * settingItems, gives each list a fresh MineItemAdapter over those same lists, and maps row clicks
 * back to an item id to open a screen, then fetches the user profile. Rows of type 1 render
 * through BindItemDelegate and rows of type 2 through SwitchItemDelegate, whose switches write
 * map_refresh and gps_bot back to AppConfig. Logout asks for confirmation, calls the logout
 * endpoint and returns to login whether or not the request succeeds.
 */
package com.ww.track.fragment;

import account.AppUser;

import adapter.ItemDelegate;
import adapter.ListViewHolder;
import adapter.MultiTypeListAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiCallback;
import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspects.MethodAspect;

import butterknife.BindView;
import butterknife.OnClick;

import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.MineItem;
import com.ww.appcore.bean.UserInfo;
import com.ww.track.R;
import com.ww.track.activity.AboutActivity;
import com.ww.track.activity.AccountSecurityActivity;
import com.ww.track.activity.AlarmSettingActivity;
import com.ww.track.activity.BindingDeviceActivity;
import com.ww.track.activity.FeedbackActivity;
import com.ww.track.activity.InformationSettingActivity;
import com.ww.track.activity.ManagerActivity;
import com.ww.track.activity.ModifyPasswordActivity;
import com.ww.track.activity.SelectLanguageActivity;
import com.ww.track.activity.SwitchMapActivity;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.PermissionHelper;
import com.ww.track.widget.NiceImageView;
import com.ww.track.widget.SwitchButton;
import com.ww.tracknew.utils.AppNavigator;
import com.ww.tracknew.wkactivity.AssociationEventListActivity;
import com.ww.tracknew.wkactivity.BlueToothListActivity;
import com.ww.tracknew.wkactivity.CommandTaskListActivity;
import com.ww.tracknew.wkactivity.RenewalAddDeviceActivity;
import com.ww.tracknew.wkactivity.ReportFormsActivity;
import com.ww.tracknew.wkactivity.ServiceProviderActivity;
import com.ww.tracknew.wkactivity.UnitSelectActivity;

import common.AppConfig;
import util.Logger;
import common.ToastUtils2;

import config.RemoteConfig;

import device.DeviceCapabilityChecker;

import dialog.DialogBuilder;

import feature.FeatureSwitch;

import kotlin.jvm.functions.Function1;

import guard.ExecutionGuard;

import http.RawResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.widget.UrlBuilder;

import prompt.PromptHelper;

import tools.ShareHelper;

public class MineFragment extends BaseFragment {
    // checkDemoAccount 的切点信息
    public static JoinPoint.StaticPart checkDemoAccountStaticPart;

    static {
        // Runs at class load, so checkDemoAccountStaticPart is set before any checkDemoAccount
        // call passes it to Factory.makeJP.
        initStaticParts();
    }

    @BindView(R.id.userName)
    public TextView userName;
    @BindView(R.id.userHead)
    public NiceImageView userHead;
    @BindView(R.id.groupList1)
    public ListView groupList1;
    @BindView(R.id.groupList2)
    public ListView groupList2;

    public String loginAccount;
    public String realUserId;
    /**
     * Rows of the upper list in display order. The upper click listener indexes this list by
     * position, so it must stay the same list object the adapter shows.
     */
    public List<MineItem> mainItems = new ArrayList<>();
    /**
     * Rows of the lower list in display order, indexed by position in the same way by the lower
     * click listener.
     */
    public List<MineItem> settingItems = new ArrayList<>();
    /**
     * Set from AppConfig by loadBindStatus. BindItemDelegate reads these flags to pick the bound
     * or unbound title for the wx_bind and facebook_bind rows.
     */
    public boolean wxBound = false;
    public boolean facebookBound = false;
    /**
     * When true, init skips loading the bind status, buildMenuItems leaves out the manager row,
     * and refreshMenus does not reset the avatar.
     */
    public boolean deviceLogin = false;
    /**
     * Starts true; init sets it to false just before its own first refreshMenus call.
     */
    public boolean needsRefresh = true;

    /**
     * Builds the static join-point description of checkDemoAccount that checkDemoAccount later
     * combines with this instance.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("MineFragment.java", MineFragment.class);
        checkDemoAccountStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "checkDemoAccount", "com.ww.track.fragment.MineFragment", "", "", "", "void"), 462);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void init() {

        // Order matters here: deviceLogin must be read before refreshMenus because buildMenuItems
        // and refreshMenus both branch on it.
        deviceLogin = AppConfig.getInstance().getBoolean("is_device_login");

        if (!deviceLogin) {
            loadBindStatus();
        }
        realUserId = AppConfig.getInstance().getString("realUserId");
        loginAccount = AppUser.getAccount();

        needsRefresh = false;
        refreshMenus();
        refreshPromptView();
    }

    /**
     * Acts only when PromptHelper reports the prompt as enabled and the account is not a demo
     * account; otherwise the prompt view keeps whatever visibility it already had. A handled
     * prompt is hidden and reported through onHandled, and an unhandled one is shown and reported
     * through onShown. The gps_bot switch also calls this method after saving, so the banner
     * follows the new setting.
     */
    public final void refreshPromptView() {
        boolean demo = AppUser.isDemo();
        boolean bgFlag = PromptHelper.isEnabled();

        if (bgFlag && !demo) {
            final View promptView = findView(R.id.promptTVL);
            if (PromptHelper.isHandled()) {
                promptView.setVisibility(View.GONE);
                PromptHelper.onHandled(getActivity());
            } else {
                promptView.setVisibility(View.VISIBLE);
                PromptHelper.onShown();
            }
            // The listener is set again on every call, and each call replaces the previous
            // listener, so handlers do not stack.
            promptView.setOnClickListener(this::onPromptClick);
        }
    }

    private void onPromptClick(View v) {
        PromptHelper.open(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /// 检查示例账号
    public final void checkDemoAccount() {
        // Wraps the call in a join point that carries this fragment as both this and target, and
        // routes it through checkDemoAccountAround instead of running the body directly.
        JoinPoint joinPoint = Factory.makeJP(checkDemoAccountStaticPart, this, this);
        checkDemoAccountAround(this, joinPoint, MethodAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 切面拦截时不执行方法体
    public static final void checkDemoAccountAround(MineFragment fragment, JoinPoint joinPoint, MethodAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // When the guard is blocked, no account_security row is added to the upper list.
        if (!ExecutionGuard.isBlocked()) {
            checkDemoAccountBody(fragment, proceedingPoint);
        }
    }

    /**
     * Appends the account_security row to mainItems. It relies on buildMenuItems having already
     * cleared the list and added the earlier rows, so the new row lands after report. A failure
     * while reading the config is printed and leaves the list as it was.
     */
    public static final void checkDemoAccountBody(MineFragment fragment, JoinPoint joinPoint) {
        try {
            int bindType = AppConfig.getInstance().getInt("band_account_type");
            // Example: a band_account_type of 8 adds nothing, while 0 or any other value adds the
            // row.
            if (bindType != 8) {
                fragment.mainItems.add(new MineItem("account_security", R.drawable.ic_mine_account_security, fragment.getResString(R.string.mine_account_security), "", 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录完成后调用
     */
    public final void onLogoutFinished() {
        // Both logout callbacks end here, so the move to the login screen does not depend on the
        // server's answer.
        AppNavigator.goToLogin(getActivity());
    }

    /**
     * 退出登录
     */
    @OnClick
    public void quitLogin() {
        // The message joins two strings with a space and ends with a question mark. Only the
        // positive button leads to logout.
        DialogBuilder builder = new DialogBuilder(getContext());
        builder.create().setTitle(getResString(R.string.tips)).setMessage(getResString(R.string.mine_quit_sure) + " " + getResString(R.string.mine_quit_action) + "?").setPositiveListener(new DialogBuilder.OnConfirmListener() {
            @Override
            public void onConfirm() {
                logout();
            }
        }).show();
    }

    /**
     * 调用退出登录接口，无论结果如何，都调用 onLogoutFinished
     */
    public final void logout() {
        String deviceToken = AppConfig.getInstance().getString("deviceToken");
        String deviceTokenFCM = AppConfig.getInstance().getString("deviceToken_fcm");
        // The FCM token is sent when DeviceCapabilityChecker.check() is false, and the deviceToken
        // value when it is true. The token is appended to the query string without encoding.
        String url = UrlBuilder.build("/rest/auth/logout?token=" + (!DeviceCapabilityChecker.check() ? deviceTokenFCM : deviceToken) + "&appType=9");

        // The request passes through RxUtils.withLoading. Both outcomes call onLogoutFinished, and
        // on failure the message is logged only after that call.
        ApiService.getInstance().requestUrl(url).compose(RxUtils.withLoading(getContext())).subscribe(new ApiCallback<RawResponse>() {

            @Override
            public void onFailure(String message) {
                onLogoutFinished();
                Logger.log(message);
            }

            @Override
            public void onSuccess(RawResponse body) {
                onLogoutFinished();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !needsRefresh) {
            // Every time the fragment becomes visible, the menus are rebuilt from current config
            // so changed flags show up. Before init has run (no view yet) init builds them.
            refreshMenus();
        }
    }

    /**
     * The flags only move from false to true here: a config value of 1 sets a flag, and any other
     * value leaves it as it was. init calls this only for non-device logins, so a device login
     * keeps both flags false.
     */
    public final void loadBindStatus() {
        int bindWxFlag = AppConfig.getInstance().getInt("is_band_wx");
        int bindFBFlag = AppConfig.getInstance().getInt("is_band_facebook");
        if (bindWxFlag == 1) {
            wxBound = true;
        }

        if (bindFBFlag == 1) {
            facebookBound = true;
        }
    }


    /**
     * Clears both lists and rebuilds them; rows appear in the order they are added. Example: take
     * a demo account with bindType 2, no remote disable flags, a capable device and the guard not
     * blocked. The upper list gets business_permission, account_security, language_choice,
     * map_switch and map_refresh. The lower list gets unitsOfDistance, journal and about.
     */
    public final void buildMenuItems() {
        // 清空菜单
        mainItems.clear();
        settingItems.clear();

        boolean demo = AppUser.isDemo();
        Boolean disableBusEntry = RemoteConfig.Companion.getInstance().getDisableBusiness();
        // Only a value of Boolean.TRUE disables the entry; null counts as not disabled. The same
        // test is used for the language and map-switch flags below.
        boolean disableBusFlag = disableBusEntry != Boolean.TRUE;

        if (disableBusFlag) {
            try {
                // 添加业务权限配置
                int bindType = AppConfig.getInstance().getInt("band_account_type");
                // Type 8 never gets this row; among the other types, only 2, 5 and 6 do.
                if (bindType != 8) {
                    if (bindType == 6 || bindType == 5 || bindType == 2) {
                        mainItems.add(new MineItem("business_permission", R.drawable.ic_mine_business_permission, getResString(R.string.mine_business_permission), "", 1));
                    }
                }
            } catch (Exception e) {
                // A failure while reading the type is printed and skipped, so the rest of the menu
                // is still built.
                e.printStackTrace();
            }
        }

        // 报表配置
        if (!demo) {
            mainItems.add(new MineItem("report", R.drawable.ic_mine_report, getResString(R.string.mine_report), "", 1));
        }

        // This call's position fixes where account_security appears: after report and before
        // language_choice.
        checkDemoAccount();

        RemoteConfig.Companion b = RemoteConfig.Companion;

        Boolean disableLangFlag = b.getInstance().getDisableLanguage();
        boolean b1 = disableLangFlag != Boolean.TRUE;
        if (b1) {
            // 语言选择
            mainItems.add(new MineItem("language_choice", R.drawable.ic_mine_language, getResString(R.string.mine_language), "", 1));
        }

        Boolean disableMapSwitch = b.getInstance().getDisableMapSwitch();
        boolean b2 = disableMapSwitch != Boolean.TRUE;
        // The map-switch row needs the remote flag not to disable it and
        // DeviceCapabilityChecker.check() to be true. logout uses the same check to choose its
        // token.
        if (b2 && DeviceCapabilityChecker.check()) {
            // 地图切换
            mainItems.add(new MineItem("map_switch", R.drawable.ic_mine_map_switch, getResString(R.string.map_switch_title), "", 1));
        }


        // 地图刷新
        mainItems.add(new MineItem("map_refresh", R.drawable.ic_mine_map_refresh, getResString(R.string.mine_map_refresh), getResString(R.string.mine_map_refresh_sub), 2));

        // Shown only for a non-demo account with the prompt feature enabled, the same condition
        // that refreshPromptView tests.
        if (!demo && PromptHelper.isEnabled()) {
            mainItems.add(new MineItem("gps_bot", R.drawable.ic_mine_gps_bot, getResString(R.string.mine_gps_bot), "", 2));
        }

        // 信息设置
        if (!demo) {
            mainItems.add(new MineItem("information_setting", R.drawable.ic_mine_information_setting, getResString(R.string.mine_information_setting), "", 1));
        }


        // 蓝牙
        if (!demo && TextUtils.equals(AppConfig.getInstance().getString("BLUETOOTH_PERMISSION"), "1")) {
            // The stored BLUETOOTH_PERMISSION string must equal "1" exactly; TextUtils.equals
            // treats a null value as not equal.
            settingItems.add(new MineItem("bluetooth", R.drawable.ic_mine_bluetooth, getResString(R.string.mine_bluetooth), "", 1));
        }


        // 下发指令权限
        if(!demo && AppConfig.getInstance().getBoolean("NET_INSTRUCT_PERMISSION", false)) {
            // NET_INSTRUCT_PERMISSION is read with a default of false, so the command_task row
            // stays hidden when the key is absent.
            settingItems.add(new MineItem("command_task", R.drawable.ic_mine_command_task, getResString(R.string.mine_command_task), "", 1));
        }

        // 关联事件
        if (!demo && !FeatureSwitch.isEventHidden()) {
            settingItems.add(new MineItem("Associated_event", R.drawable.ic_mine_associated_event, getResString(R.string.mine_associated_event), "", 1));
        }

        // 添加单位切换
        settingItems.add(new MineItem("unitsOfDistance", R.drawable.ic_mine_units, getResString(R.string.mine_units), "", 1));

        // 报警推送
        if (!demo) {
            settingItems.add(new MineItem("alarm_push_setting", R.drawable.ic_mine_alarm_push, getResString(R.string.mine_alarm_push), "", 1));
        }

        if (!demo && !deviceLogin) {
            // Hidden for device logins as well as for demo accounts.
            settingItems.add(new MineItem("manager", R.drawable.ic_mine_manager, getResString(R.string.mine_service_provider), "", 1));
        }

        // 意见反馈
        if (!demo) {
            settingItems.add(new MineItem("feedback", R.drawable.ic_mine_feedback, getResString(R.string.feedback), "", 1));
        }

        // 日志
        settingItems.add(new MineItem("journal", R.drawable.ic_mine_journal, getResString(R.string.mine_journal), "", 1));

        // 关于
        settingItems.add(new MineItem("about", R.drawable.ic_mine_about, getResString(R.string.about), "", 1));
    }

    public final void setDefaultHead() {
        // 默认展位图
        userHead.setImageResource(R.drawable.ic_mine_default_head);
    }


    /**
     * 刷新菜单数据和界面
     */
    public void refreshMenus() {

        // Each call builds new adapters over the same list objects and replaces both click
        // listeners, so repeated refreshes do not add extra handlers.
        buildMenuItems();

        // 创建并设置适配器
        MineItemAdapter firstMenuAdapter = new MineItemAdapter(getContext(), mainItems);
        MineItemAdapter secondMenuAdapter = new MineItemAdapter(getContext(), settingItems);

        groupList1.setAdapter(firstMenuAdapter);
        groupList2.setAdapter(secondMenuAdapter);

        groupList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i maps straight into mainItems because the adapter was built on that
                // list. Ids without a case, including the switch rows map_refresh and gps_bot, do
                // nothing when their row is clicked.
                String id =  mainItems.get(i).getId();

                switch (id){
                case "information_setting":
                    openActivity(InformationSettingActivity.class, false);
                    break;
                case "language_choice":
                    openActivity(SelectLanguageActivity.class, true);
                    break;
                case "business_permission":
                    openActivity(ManagerActivity.class, false);
                    break;
                case "report":
                    openActivity(ReportFormsActivity.class, false);
                    break;
                case "modify_pwd":
                    openActivity(ModifyPasswordActivity.class, false);
                    break;
                case "account_security":
                    openActivity(AccountSecurityActivity.class, false);
                    break;
                case "map_switch":
                    openActivity(SwitchMapActivity.class, false);
                    break;
                default:
                    break;
                }
            }
        });

        groupList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The lookup works by position into settingItems; ids without a case fall through
                // to default and do nothing.
                String id = settingItems.get(i).getId();
                switch (id) {
                case "bind_device":
                    // 绑定设备
                    openActivity(BindingDeviceActivity.class, false);
                    break;
                case "alarm_push_setting":
                    // 报警推送配置
                    openActivity(AlarmSettingActivity.class, false);
                    break;
                case "feedback":
                    openActivity(FeedbackActivity.class, false);
                    break;
                case "about":
                    openActivity(AboutActivity.class, false);
                    break;
                case "user_renewal":
                    openActivity(RenewalAddDeviceActivity.class, false);
                    break;
                case "Associated_event":
                    // 关联事件的跳转
                    openActivity(AssociationEventListActivity.class, false);
                    break;
                case "unitsOfDistance":
                    // 单位切换
                    openActivity(UnitSelectActivity.class, false);
                    break;
                // Permissions are requested first. The callback shares the log only when every
                // requested permission is granted, and shows a toast otherwise.
                case "journal":
                // 日志
                PermissionHelper.request(getContext(),
                        new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean isAllGranted) {
                                if (isAllGranted) {
                                    onPermissionGranted();
                                } else {
                                    onPermissionDenied();
                                }
                                return null;
                            }
                        });
                break;
                case "bluetooth":
                    // The Bluetooth list needs API level 23 (Android M) or higher; older releases
                    // only get a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        openActivity(BlueToothListActivity.class, false);
                    } else {
                        ToastUtils2.show(getContext(), getResString(R.string.mine_bluetooth_unsupported));
                    }
                    break;
                case "manager":
                    openActivity(ServiceProviderActivity.class, false);
                    break;

                case "command_task":
                    // 指令任务
                    openActivity(CommandTaskListActivity.class, false);
                    break;
                    default:
                        break;
                }
            }
        });

        // The profile request starts after the menus are in place. On a device login the avatar is
        // left alone; otherwise it is reset to the default image on every refresh.
        loadUserInfo();
        if (!deviceLogin) {
            setDefaultHead();
        }
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // The request is bound to this fragment's lifecycle. On success with code 0 and non-null
        // data, the header shows riskUserName, or the stored accountName when riskUserName is
        // empty. Any other response or a failure leaves the current name in place, and only
        // failures are logged.
        ApiService.getInstance().getPerson().compose(RxUtils.bindToLifecycle(this)).subscribe(new ApiObserver<BaseBean<UserInfo>>(getContext(), false) {
            @Override
            public void onFailure(String log) {
                Logger.log("getPerson ==>" + log);
            }

            @Override
            public void onSuccess(BaseBean<UserInfo> body) {
                UserInfo userInfo = body.getData();
                if (body.getCode() == 0 && userInfo != null) {
                    String riskUserName = userInfo.getRiskUserName();
                    String username = AppConfig.getInstance().getString("accountName");
                    userName.setText(TextUtils.isEmpty(riskUserName) ? username : riskUserName);
                }

            }
        });
    }


    /**
     * 日志：存储权限允许后，把应用日志通过系统分享发出去
     */
    public void onPermissionGranted() {
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.init(getContext());
        shareHelper.start();
    }

    /**
     * 日志：权限被拒绝
     */
    public void onPermissionDenied() {
        ToastUtils2.show(getContext(), getResString(R.string.mine_permission_denied));
    }


    /**
     * Chooses the row renderer by item type: BindItemDelegate handles type 1 and
     * SwitchItemDelegate handles type 2. Both are inner classes, so they can read the fragment's
     * bind flags and resources.
     */
    public class MineItemAdapter extends MultiTypeListAdapter<MineItem> {


        public MineItemAdapter(Context context, List<MineItem> data) {
            super(context, data);

            addDelegate(new BindItemDelegate());
            addDelegate(new SwitchItemDelegate());
        }
    }

    /**
     * Fills a plain row with an icon and a title. For the wx_bind and facebook_bind ids, the title
     * depends on wxBound or facebookBound, and the icon set first is overwritten with a fixed one.
     * Other ids show the item's own icon and title.
     */
    public class BindItemDelegate implements ItemDelegate<MineItem> {

        @Override
        public int getLayoutId() {
            return R.layout.item_mine_row;
        }

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ListViewHolder holder, MineItem bean, int position) {
            holder.setImageResource(R.id.leftImg, bean.getIconId());
            if ("wx_bind".equals(bean.getId())) {
                if (wxBound) {
                    holder.setText(R.id.title, getResString(R.string.mine_wx_bound));
                } else {
                    holder.setText(R.id.title, getResString(R.string.mine_wx_unbound));
                }
                //微信
                holder.setImageResource(R.id.leftImg, R.drawable.ic_mine_wx);
            } else if ("facebook_bind".equals(bean.getId())) {
                if (facebookBound) {
                    holder.setText(R.id.title, getResString(R.string.mine_facebook_bound));
                } else {
                    holder.setText(R.id.title, getResString(R.string.mine_facebook_unbound));
                }
                //facebook
                holder.setImageResource(R.id.leftImg, R.drawable.ic_mine_facebook);
            } else {
                holder.setText(R.id.title, bean.getTitle());
            }
        }
    }

    /**
     * Fills a switch row and hides the subtitle view when the subtitle is empty. For map_refresh
     * and gps_bot, the switch reads and writes an AppConfig int in which -1 means on and any other
     * value means off.
     */
    public class SwitchItemDelegate implements ItemDelegate<MineItem> {

        @Override
        public int getLayoutId() {
            return R.layout.item_mine_switch_row;
        }

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 2;
        }

        @Override
        public void convert(ListViewHolder holder, MineItem bean, int position) {
            holder.setImageResource(R.id.leftImg, bean.getIconId());
            holder.setText(R.id.title, bean.getTitle());
            holder.setText(R.id.tvSub, bean.getSub());
            holder.setVisible(R.id.tvSub, !TextUtils.isEmpty(bean.getSub()));
            holder.setVisible(R.id.viewLine, true);

            final String itemId = bean.getId();

            // Example: map_refresh stored as 0 shows the switch off. A tap passes isOn as false,
            // so the switch is set checked and -1 is stored, and the next build shows it on.
            if ("map_refresh".equals(itemId)) {
                // 地图刷新开关
                int mapRefreshVal = AppConfig.getInstance().getInt("map_refresh");
                final SwitchButton mapRefreshSwitch = (SwitchButton) holder.getView(R.id.switchBtn);
                boolean isOn = mapRefreshVal == -1;
                mapRefreshSwitch.setChecked(isOn);
                mapRefreshSwitch.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(SwitchButton view, boolean isOn) {
                        // The new checked state is set here explicitly, and the value stored next
                        // always matches that state.
                        view.setChecked(!isOn);

                        int value = !isOn ? -1 : 0;
                        AppConfig.getInstance().putInt("map_refresh", value);
                    }
                });
            } else if ("gps_bot".equals(itemId)) {
                boolean savePowerFlag = AppConfig.getInstance().getInt("gps_bot") == -1;
                final SwitchButton savePowerSB = (SwitchButton) holder.getView(R.id.switchBtn);
                savePowerSB.setChecked(savePowerFlag);
                savePowerSB.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(SwitchButton view, boolean isOn) {
                        view.setChecked(!isOn);
                        int value = !isOn ? -1 : 0;
                        AppConfig.getInstance().putInt("gps_bot", value);
                        // Re-evaluates the prompt banner right after the new value is saved.
                        refreshPromptView();
                    }
                });
            }

        }
    }
}
