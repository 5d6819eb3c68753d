/*
 * Submits a list of IMEIs to the server and presents the per-IMEI outcome in a dialog with a
 * scrolling list. submit clears the cached lists and calls postImeis, which sends the IMEIs as a
 * JSON array and hands the success list, error list and message to a callback on the main thread.
 * showResultDialog either reports straight back through its loading callback or fills imeiBeans
 * and builds the result dialog. It then binds recyclerView from that dialog and calls
 * setupAdapter. imeiStrings is a separate cache that callers fill with setImeiList and write into
 * an input field with fillEditText.
 */
package dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ww.appcore.bean.SuccessErrorImeiBean;
import com.ww.track.R;
import com.ww.track.utils.recycler.adapter.AppCommonAdapter;
import com.ww.tracknew.utils.ColorResolver;
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper;

import api.ApiService;

import ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import app.widget.DeviceCodeParser;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SizeUtils;

import basedialog.CommonDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public final class ImeiListDialogHelper {

    public final Context context;
    /**
     * Assigned only from the result dialog in showResultDialog, so setupAdapter depends on that
     * step having run first.
     */
    public RecyclerView recyclerView;
    /**
     * Rows shown in the result list. The adapter is built over this same list object, so it is
     * cleared and refilled in place rather than replaced.
     */
    public ArrayList<SuccessErrorImeiBean> imeiBeans;
    public ArrayList<String> imeiStrings;
    public AppCommonAdapter<SuccessErrorImeiBean> adapter;
    public CommonDialog dialog;

    public ImeiListDialogHelper(Context context) {
        this.context = context;
        this.imeiBeans = new ArrayList<>();
        this.imeiStrings = new ArrayList<>();
    }

    public void submit(List<String> imeiList, String uid, String deviceType, Function4<? super Boolean, ? super List<SuccessErrorImeiBean>, ? super List<SuccessErrorImeiBean>, ? super String, Unit> result) {
        clearLists();
        // The lambda forwards all four values unchanged to the caller's callback.
        postImeis(imeiList, uid, deviceType, (isSuccess, successList, errorList, msg) -> {
            result.invoke(isSuccess, successList, errorList, msg);
            return Unit.INSTANCE;
        });
    }

    public void setupAdapter() {
        adapter = RecyclerViewAdapterHelper.createAdapter(context, recyclerView, imeiBeans, R.layout.item_imei,
                new ImeiItemBinder(), new ImeiItemClickListener());
    }

    /**
     * The IMEIs are serialized as a JSON array body, for example ["a","b"], and uid is passed
     * alongside the body to submitImeis. deviceType is added to the query map only when non-null,
     * so a null type sends an empty map. The network call runs on the IO scheduler and its result
     * is delivered on the Android main thread to a ResponseObserver that wraps the callback.
     */
    public void postImeis(List<String> imeiList, String uid, String deviceType, Function4<? super Boolean, ? super List<SuccessErrorImeiBean>, ? super List<SuccessErrorImeiBean>, ? super String, Unit> callback) {
        Map<String, String> queryMap = new HashMap<>();
        if (deviceType != null) {
            queryMap.put("deviceType", deviceType);
        }
        String imeiJson = new Gson().toJson(imeiList);
        RequestBody body = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json;charset=UTF-8"), imeiJson);
        ApiService.getInstance().submitImeis(body, uid, queryMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver(callback));
    }

    public void clearLists() {
        imeiBeans.clear();
        imeiStrings.clear();
    }

    public void fillEditText(EditText editText) {
        // The joining is done before the null check, so it runs even when there is no field to
        // fill.
        String imeiCodes = DeviceCodeParser.instance.join(imeiStrings);
        if (editText != null) {
            editText.setText(imeiCodes);
        }
    }

    /**
     * Replaces the cached contents instead of appending to them, and keeps the same list instance.
     */
    public void setImeiList(List<String> fList) {
        imeiStrings.clear();
        imeiStrings.addAll(fList);
    }

    public void showResultDialog(List<SuccessErrorImeiBean> successList, List<SuccessErrorImeiBean> errorList, Function2<? super List<String>, ? super List<String>, Unit> loading) {
        // When this check passes, the dialog is not built: the IMEIs from both lists are collected
        // and passed to loading at once, and the method returns.
        if (ViewUtils.INSTANCE.isNullOrEmpty(successList != null ? successList.isEmpty() : null)) {
            ArrayList<String> successOnly = new ArrayList<>();
            ArrayList<String> errorOnly = new ArrayList<>();
            if (successList != null) {
                for (SuccessErrorImeiBean bean : successList) {
                    errorOnly.add(bean.getImei());
                }
            }
            if (errorList != null) {
                for (SuccessErrorImeiBean bean : errorList) {
                    successOnly.add(bean.getImei());
                }
            }
            loading.invoke(successOnly, errorOnly);
            return;
        }

        // A null successList leaves whatever rows imeiBeans already held.
        if (successList != null) {
            imeiBeans.clear();
            imeiBeans.addAll(successList);
        }
        // Any earlier result dialog is closed before a new one replaces the field, so only one
        // stays open.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CommonDialog.Builder(context)
                .setDimAmount(0.7f)
                .setLayout(R.layout.dialog_add_import_opt)
                .addButton(R.id.okbtn, v -> {
                    // The handlers read the dialog field when clicked; by then it holds the dialog
                    // built here unless a later call replaced it.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ArrayList<String> successOnly = new ArrayList<>();
                    ArrayList<String> errorOnly = new ArrayList<>();

                    if (errorList != null) {
                        for (SuccessErrorImeiBean e : errorList) {
                            successOnly.add(e.getImei());
                        }
                    }
                    if (successList != null) {
                        for (SuccessErrorImeiBean e : successList) {
                            errorOnly.add(e.getImei());
                        }
                    }
                    // The IMEIs are joined with the same joiner that fillEditText uses, then
                    // copied to the clipboard before loading is invoked.
                    ClipboardUtils.copyText(DeviceCodeParser.instance.join(errorOnly));
                    ToastUtils.showShort(ColorResolver.resourceUtils.getString(R.string.has_copy_imei));
                    loading.invoke(successOnly, errorOnly);
                })
                .addButton(R.id.cancelbtn, v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .build();

        ViewUtils viewUtils = ViewUtils.INSTANCE;
        if (dialog != null) {
            recyclerView = (RecyclerView) dialog.getView(R.id.recyclerview);
            ColorResolver.ResourceUtils resourceUtils = ColorResolver.resourceUtils;
            dialog.setText(R.id.msg, resourceUtils.getString(R.string.optSuc) + ": " + viewUtils.size(errorList));
            dialog.setText(R.id.progress, resourceUtils.getString(R.string.optFail) + ": " + viewUtils.size(successList));
        }

        if (recyclerView != null) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // More than 4 rows caps the list at 240dp so it scrolls; 4 or fewer lets it wrap its
            // content.
            if (viewUtils.size(successList) > 4) {
                params.height = SizeUtils.dp2px(240f);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            recyclerView.setLayoutParams(params);
        }

        // The adapter is rebuilt on every call because recyclerView was just replaced by the new
        // dialog's view.
        setupAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (dialog != null) {
            dialog.show();
        }
    }

}
