/*
 * Picks which device list this tab shows from the "page" argument and wires it up. For the home
 * and renewal kinds, a BaseFragment2 page is attached to a ParentHost inflated into the page
 * container; this fragment owns the tabs and the search box, drives the page through setTab and
 * setSearchContent, and forwards resume, pause and view teardown to it. Any other kind hides the
 * header and puts an older list fragment into the same container as a child fragment, which gets
 * its first data on the next onStart. Each branch sets only one of page and child.
 */
package com.ww.track.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ww.appcore.bean.home.TabBean;
import com.ww.track.R;
import com.ww.track.model.VehicleListModel;

import java.util.ArrayList;
import java.util.List;

import account.AppUser;
import app.renewal.BaseFragment2;
import app.renewal.DeviceListFragment;
import app.renewal.RenewalListFragment;
import databinding.ParentHost;

/**
 * The device-list tab of the main screen. It hosts the home device list (DeviceListFragment): the
 * page draws into this page's list layout (fragment_vehilce_list_child_parent, ParentHost) under
 * a search box and the status tabs (all, online, offline, renewal).
 * <p>
 * Started with the argument "page" it hosts another list page instead: "renewal" the other
 * version of the home list (RenewalListFragment) under the same search and tabs, or one of the
 * older list pages, fed as those pages expect their parent to feed them: "status"
 * (VehicleListChildFragment: the account's id, or for a device login the device's row) or "group"
 * (VehicleListChildIchacheFragment: the user's first organisation).
 */
public class VehicleListParentFragment extends Fragment implements BaseFragment2.Host {

    /**
     * Values of the page argument; a missing argument counts as home, and any value the code does
     * not know gets the status page.
     */
    public static final String ARG_PAGE = "page";
    public static final String PAGE_HOME = "home";
    public static final String PAGE_RENEWAL = "renewal";
    public static final String PAGE_STATUS = "status";
    public static final String PAGE_GROUP = "group";

    /**
     * Set only for the home and renewal kinds and null otherwise, which is why the lifecycle
     * forwards check it.
     */
    public BaseFragment2 page;
    public ParentHost parentHost;
    public EditText searchEdit;
    public RadioGroup tabGroup;
    public final List<TabBean> tabs = new ArrayList<>();
    /**
     * The older list page for the status and group kinds; onViewCreated resets childFed, so
     * onStart feeds each newly created child exactly once.
     */
    public Fragment child;
    private boolean childFed;

    public static VehicleListParentFragment newInstance(String page) {
        VehicleListParentFragment fragment = new VehicleListParentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    private String pageKind() {
        String kind = getArguments() != null ? getArguments().getString(ARG_PAGE) : null;
        return kind == null ? PAGE_HOME : kind;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_list_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchEdit = view.findViewById(R.id.home_list_search);
        tabGroup = view.findViewById(R.id.home_list_tabs);
        ViewGroup pageContainer = view.findViewById(R.id.home_list_page);
        String kind = pageKind();
        // Every kind except home and renewal takes this branch, so an unknown kind ends up on the
        // status page.
        if (!PAGE_HOME.equals(kind) && !PAGE_RENEWAL.equals(kind)) {
            view.findViewById(R.id.home_list_header).setVisibility(View.GONE);
            child = PAGE_GROUP.equals(kind) ? new VehicleListChildIchacheFragment() : new VehicleListChildFragment();
            childFed = false;
            // commitNow adds the child before this method returns, rather than on a later pass of
            // the main thread.
            getChildFragmentManager().beginTransaction().replace(R.id.home_list_page, child).commitNow();
            return;
        }
        parentHost = ParentHost.inflate(getLayoutInflater(), pageContainer, true);
        // page must be assigned before initTabs, because checking the first tab there fires the
        // listener, which calls page.setTab. The page therefore receives its first tab (all)
        // before attach gives it the host.
        page = PAGE_RENEWAL.equals(kind) ? new RenewalListFragment() : new DeviceListFragment();
        initTabs();
        page.attach(this, parentHost);
        initSearch();
    }

    private void initTabs() {
        tabs.clear();
        tabs.add(new TabBean(BaseFragment2.TAB_ALL, getString(R.string.all)));
        tabs.add(new TabBean(BaseFragment2.TAB_ONLINE, getString(R.string.online)));
        tabs.add(new TabBean(BaseFragment2.TAB_OFFLINE, getString(R.string.offline)));
        tabs.add(new TabBean(BaseFragment2.TAB_RENEWAL, getString(R.string.re_paying)));
        for (TabBean tab : tabs) {
            RadioButton button = new RadioButton(requireContext());
            // Generated ids let the RadioGroup keep exactly one button checked, and the TabBean in
            // the tag lets the listener recover the tab from the checked id.
            button.setId(View.generateViewId());
            button.setTag(tab);
            button.setText(tab.getTitle());
            // A width of 0 with weight 1 gives the four tabs equal shares of the row.
            tabGroup.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View button = group.findViewById(checkedId);
            if (button != null) {
                page.setTab((TabBean) button.getTag());
            }
        });
        tabGroup.check(tabGroup.getChildAt(0).getId());
    }

    private void initSearch() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Both the search key and the done key submit; returning true consumes the key, and
            // any other action falls through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                page.setSearchContent(v.getText());
                return true;
            }
            return false;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box lists every device again; a search waits for the search key.
                if (s.length() == 0 && page.getSearchContent().length() > 0) {
                    page.setSearchContent("");
                }
            }
        });
    }

    /** The older pages are fed once their views exist. */
    @Override
    public void onStart() {
        super.onStart();
        // A later onStart, such as after returning from another screen, does nothing, so the list
        // is not reloaded.
        if (child == null || childFed) {
            return;
        }
        childFed = true;
        // The group page receives the user's group id and loads by itself.
        if (child instanceof VehicleListChildIchacheFragment) {
            ((VehicleListChildIchacheFragment) child).setGroupIdAndLoad(AppUser.getGroupId());
            return;
        }
        VehicleListChildFragment statusPage = (VehicleListChildFragment) child;
        // For a device login the account id is 0, so the model sends no accountId. isNet true
        // skips the model's cached result, so the login account goes to the server as the keyword
        // and the rows it returns go to setData.
        if (AppUser.isImeiLogin()) {
            // A device login lists its own device only.
            new VehicleListModel(requireContext()).getSearchList(AppUser.getAccount(), 0, true, statusPage::setData);
        } else {
            // isDigitsOnly is true for an empty string, hence the isEmpty check; for example, "42"
            // gives 42, while "" or "12a" gives 0.
            int accountId = TextUtils.isDigitsOnly(AppUser.getAccountId()) && !AppUser.getAccountId().isEmpty()
                    ? Integer.parseInt(AppUser.getAccountId()) : 0;
            statusPage.setGetData(accountId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the home and renewal pages need these forwards; the older pages are child fragments
        // and get their lifecycle from the child fragment manager.
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
        if (page != null) {
            page.onPauseView();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (page != null) {
            page.onDestroyView();
        }
        super.onDestroyView();
    }
}
