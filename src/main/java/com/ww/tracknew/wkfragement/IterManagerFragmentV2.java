package com.ww.tracknew.wkfragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ww.track.R;
import com.ww.track.activity.CardTransferActivity;
import com.ww.track.activity.CompanyAddActivity;
import com.ww.track.activity.CreateCustomerActivity;
import com.ww.track.activity.CustomerTransferActivity;
import com.ww.track.activity.DeviceTransferActivity;
import com.ww.tracknew.wkactivity.RechargeCardRecordActivity;

import account.AppUser;
import app.widget.ToolbarController;
import databinding.IterFragmentManagerBusinessBinding;
import databinding.IterFragmentManagerCustomerBinding;
import databinding.IterFragmentManagerV2Binding;

/**
 * The customer / business manager page: its customer section opens creating a sub-account and
 * moving a customer; its business section opens importing devices with the account's cards,
 * transferring and bulk-selling devices (the receiving account chosen there), transferring
 * recharge cards and the recharge card records. Shown on its
 * own (ManagerActivity, with a back arrow) or as a tab of the main screen.
 */
public class IterManagerFragmentV2 extends Fragment {

    private static final String ARG_STANDALONE = "standalone";

    public IterManagerFragmentV2() {
        this(false);
    }

    /** standalone: the page is a screen of its own, whose title bar goes back. */
    public IterManagerFragmentV2(boolean standalone) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_STANDALONE, standalone);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        IterFragmentManagerV2Binding page = DataBindingUtil.inflate(inflater, R.layout.iter_fragment_manager_v2, container, false);
        View root = page.getRoot();
        ViewGroup customerBox = root.findViewById(R.id.manager_customer_box);
        ViewGroup businessBox = root.findViewById(R.id.manager_business_box);
        IterFragmentManagerCustomerBinding customers = DataBindingUtil.inflate(inflater, R.layout.iter_fragment_manager_customer, customerBox, true);
        IterFragmentManagerBusinessBinding business = DataBindingUtil.inflate(inflater, R.layout.iter_fragment_manager_business, businessBox, true);

        boolean standalone = requireArguments().getBoolean(ARG_STANDALONE);
        ToolbarController toolbar = new ToolbarController(standalone ? requireActivity() : null, (Toolbar) root.findViewById(R.id.toolbar));
        toolbar.showLeftIcon(standalone);
        toolbar.setTitle(getString(R.string.manager_title));

        View customerSection = customers.getRoot();
        customerSection.findViewById(R.id.manager_create_customer).setOnClickListener(v -> open(CreateCustomerActivity.class, null));
        customerSection.findViewById(R.id.manager_move_customer).setOnClickListener(v -> open(CustomerTransferActivity.class, null));

        View businessSection = business.getRoot();
        businessSection.findViewById(R.id.manager_import_devices).setOnClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putString("accountId", AppUser.getAccountId());
            open(CompanyAddActivity.class, extras);
        });
        businessSection.findViewById(R.id.manager_transfer_devices).setOnClickListener(v -> open(DeviceTransferActivity.class, transfer(false)));
        businessSection.findViewById(R.id.manager_bulk_sale).setOnClickListener(v -> open(DeviceTransferActivity.class, transfer(true)));
        businessSection.findViewById(R.id.manager_transfer_cards).setOnClickListener(v -> open(CardTransferActivity.class, null));
        businessSection.findViewById(R.id.manager_card_records).setOnClickListener(v -> open(RechargeCardRecordActivity.class, null));
        return root;
    }

    /** A device transfer (or bulk sale) with no receiving account chosen yet ("-1"). */
    private static Bundle transfer(boolean bulkSales) {
        Bundle extras = new Bundle();
        extras.putBoolean("isBulkSales", bulkSales);
        extras.putString("accountId", "-1");
        return extras;
    }

    private void open(Class<?> screen, @Nullable Bundle extras) {
        Intent intent = new Intent(requireContext(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
