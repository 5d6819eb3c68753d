/*
 * Builds the "more operations" popup for a device and reports which entry the user picked.
 * showMenu inflates the menu and sets which entries are visible from the user's account type,
 * permissions and the isIpc extra. Each entry reports an action key to the listener, together with
 * isTrackable as a checker the listener can call. measureWindowSize supplies the popup's size,
 * which decides whether the menu drops down below the anchor or is pinned above it from the bottom
 * of the screen.
 */
package dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ww.track.R;
import com.ww.tracknew.utils.RenewalChecker;

import account.AppUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import popup.PopupHelper;

import com.blankj.utilcode.util.ScreenUtils;

public class MoreOperatePopup extends PopupHelper {
    /**
     * Backs isTrackable. It is created in the constructor, so it is only null if a caller clears
     * the public field.
     */
    public RenewalChecker trackHelper;

    /**
     * Action keys a caller may compare the reported key with. RENEWAL is the key of a renewal
     * entry, which this version of the menu does not offer.
     */
    public static final class OperateType {
        public static final String RENEWAL = "renewal";
    }

    public MoreOperatePopup(Context context) {
        super(context);
        trackHelper = new RenewalChecker(context);
    }

    /**
     * 测量 PopupWindow 相关尺寸
     */
    public Integer[] measureWindowSize(
            final Context context,
            final PopupWindow popupWindow) {
        final Resources resources = context.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;

        // 已设置高度时直接使用 PopupWindow 的宽高
        int la_height = popupWindow.getHeight();
        if (la_height > 0) {
            return new Integer[]{popupWindow.getWidth(), popupWindow.getHeight()};
        }

        // 测量宽高
        int la_width = popupWindow.getWidth();
        int width = 0;

        if (la_width > 0) {
            width = View.MeasureSpec.makeMeasureSpec(la_width, View.MeasureSpec.EXACTLY);
        } else if (la_width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        } else if (la_width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = View.MeasureSpec.makeMeasureSpec(screenWidth / 2, View.MeasureSpec.EXACTLY);
        }

        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupWindow.getContentView().measure(width, height);

        return new Integer[]{
                popupWindow.getContentView().getMeasuredWidth(),
                popupWindow.getContentView().getMeasuredHeight()
        };
    }

    /**
     * Returns false when trackHelper has been cleared; otherwise the result comes from
     * checkRenewal.
     */
    public boolean isTrackable(String name, String proName, String ratioName) {
        return trackHelper != null && trackHelper.checkRenewal(name, proName, ratioName);
    }

    /**
     * 根据账号类型和权限切换三个入口的显示状态。
     *
     * @param isRecognized  是否拥有权限
     * @param isCountOffset 非主账号时是否显示 lockView
     * @param shareView     主账号时隐藏
     * @param lockView      按权限显示或隐藏
     * @param unclaimedView 主账号时隐藏，否则显示
     */
    public void updateVisibility(boolean isRecognized, boolean isCountOffset,
                                  View shareView, View lockView, View unclaimedView) {
        if (shareView != null) {
            shareView.setVisibility(View.VISIBLE);
        }
        // For an owner, shareView and unclaimedView are hidden and lockView follows isRecognized.
        // For any other account, unclaimedView and shareView are visible, and lockView is hidden
        // when isCountOffset is false but shown when it is true.
        if (AppUser.isOwner()) {
            if (unclaimedView != null) {
                unclaimedView.setVisibility(View.GONE);
            }
            if (isRecognized) {
                if (lockView != null) {
                    lockView.setVisibility(View.VISIBLE);
                }
            } else {
                if (lockView != null) {
                    lockView.setVisibility(View.GONE);
                }
            }
            if (shareView != null) {
                shareView.setVisibility(View.GONE);
            }
        } else {
            if (unclaimedView != null) {
                unclaimedView.setVisibility(View.VISIBLE);
            }
            if (!isCountOffset) {
                if (lockView != null) {
                    lockView.setVisibility(View.GONE);
                }
            } else {
                if (isRecognized) {
                    if (lockView != null) {
                        lockView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (lockView != null) {
                        lockView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public PopupHolder showMenu(View showUnder, Bundle extras, Function2<? super String, ? super Function3<? super String, ? super String, ? super String, Boolean>, Unit> listener) {
        // A missing extras bundle or a missing isIpc key both count as false.
        boolean isIpc = extras != null && extras.getBoolean("isIpc");
        ui.popupWindow.setClippingEnabled(false);

        final View view = layoutInflater.inflate(R.layout.layout_operate_more_list, null);
        setContentView(view);
        setAnimationStyle(R.style.CenterDialogStyle);

        // 点击后关闭菜单
        view.findViewById(R.id.rly).setOnClickListener(e -> {
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
        });

        boolean shareAvailable = AppUser.hasAccess();
        // isCountOffset is always passed as true here, so for a non-owner the instruction entry
        // starts out visible.
        updateVisibility(shareAvailable, true,
                view.findViewById(R.id.shared_operate_item),
                view.findViewById(R.id.include_instruction),
                view.findViewById(R.id.include_location));

        // Applied after updateVisibility, so a limited user always loses these two entries,
        // whatever the result above.
        if (AppUser.isLimited()) {
            view.findViewById(R.id.include_instruction).setVisibility(View.GONE);
            view.findViewById(R.id.include_location).setVisibility(View.GONE);
        }

        // Exactly one of the two entries is shown: ipc_empty_item for IPC devices and noIpc for
        // others.
        if (isIpc) {
            view.findViewById(R.id.ipc_empty_item).setVisibility(View.VISIBLE);
            view.findViewById(R.id.noIpc).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ipc_empty_item).setVisibility(View.GONE);
            view.findViewById(R.id.noIpc).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.shared_operate_item).setOnClickListener(e -> {
            if (listener != null) {
                // The listener runs before the popup is dismissed, and it receives isTrackable so
                // it can run the renewal check for the chosen action.
                listener.invoke("setting", (Function3<String, String, String, Boolean>) this::isTrackable);
            }
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.include_instruction).setOnClickListener(e -> {
            if (listener != null) {
                listener.invoke("instruct", (Function3<String, String, String, Boolean>) this::isTrackable);
            }
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.include_location).setOnClickListener(e -> {
            if (listener != null) {
                listener.invoke("alarm", (Function3<String, String, String, Boolean>) this::isTrackable);
            }
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.track_replay_item).setOnClickListener(e -> {
            if (listener != null) {
                listener.invoke("replay", (Function3<String, String, String, Boolean>) this::isTrackable);
            }
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.noIpc).setOnClickListener(e -> {
            if (listener != null) {
                listener.invoke("track", (Function3<String, String, String, Boolean>) this::isTrackable);
            }
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.ipc_empty_item).setOnClickListener(e -> {
            if (listener != null) {
                // This entry reports an empty action key.
                listener.invoke("", (Function3<String, String, String, Boolean>) this::isTrackable);
            }
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
        });

        if (showUnder != null) {
            // 获取锚点控件的位置
            int[] location = new int[2];
            showUnder.getLocationInWindow(location);
            int[] locationOnScreen = new int[2];
            showUnder.getLocationOnScreen(locationOnScreen);
            Rect visibleRect = new Rect();
            showUnder.getLocalVisibleRect(visibleRect);
            int hasHeight = showUnder.getMeasuredHeight();
            Integer[] doubleRect = measureWindowSize(mContext, ui.popupWindow);
            // An anchor whose screen y is above mid-screen gets a dropdown menu. The x offset of
            // -popupWidth + anchorWidth/2 puts the menu's right edge at the anchor's horizontal
            // center. For example, with a 400px menu and a 100px anchor the offset is -350, so the
            // right edge sits 50px into the anchor.
            if (ScreenUtils.getScreenHeight() / 2 > locationOnScreen[1]) {
                ui.popupWindow.showAsDropDown(showUnder, -doubleRect[0] + showUnder.getWidth() / 2, 0);
            } else {
                // Otherwise the bottom offset equals the distance from the anchor's top to the
                // screen bottom, so the menu's bottom lines up with the anchor's top. With a
                // 2000px screen and the anchor at y 1500, the offset is 500.
                int heightLeft = ScreenUtils.getScreenHeight() - locationOnScreen[1];
                ui.popupWindow.showAtLocation(showUnder, Gravity.END | Gravity.BOTTOM, 30, heightLeft);
            }
        }
        return ui;
    }
}
