/*
 * Robolectric tests of the generated data-binding code. Each test inflates layouts through an
 * inflater themed with the app's theme and checks the bindings it gets back. The vehicle map
 * binding must expose its included sections, pass its model down to them and step through a device
 * list with its buttons. Two list-page bars must inflate straight into a parent host's containers.
 * The mapper itself must refuse layout ids it has no binder for, and roots that carry no tag or
 * the tag of another layout.
 */
package com.ww.track;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.ww.track.databinding.IterFragmentVehicleMapBinding;
import com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import bindings.SelectMultiBinding;
import databinding.ParentHost;
import databinding.RenewalFragmentBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    /**
     * The application is wrapped in AppTheme so that theme attributes used by the layouts resolve
     * during inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void vehicleMapInflatesWithItsSectionsAndStepsThroughDevices() {
        IterFragmentVehicleMapBinding binding = DataBindingUtil.inflate(inflater, R.layout.iter_fragment_vehicle_map, null, false);
        assertNotNull(binding.layoutBase);
        assertNotNull(binding.layoutCommon);
        assertNotNull(binding.layoutOperate);
        // line1 must sit directly inside bottomSheet, not deeper in the sheet.
        assertSame(binding.bottomSheet, binding.line1.getParent());

        IterFragmentVehicleViewModel model = new IterFragmentVehicleViewModel();
        model.setDevices(Arrays.asList("861000000000001", "861000000000002", "861000000000003"));
        model.setCurrentImei("861000000000001");
        binding.setData(model);
        binding.executePendingBindings();
        // Checks that setting data on the outer binding also hands the same model to the included
        // base section.
        assertSame(model, binding.layoutBase.getData());

        // With the current IMEI at the first of three, one tap of nextBtn should move to the
        // second.
        binding.nextBtn.performClick();
        assertEquals("861000000000002", model.getCurrentImei().getValue());
        // Only the IMEI left after both lastBtn taps is checked, not the one in between.
        binding.lastBtn.performClick();
        binding.lastBtn.performClick();
        assertEquals("861000000000003", model.getCurrentImei().getValue());
    }

    @Test
    public void listPageBarsInflateIntoTheParentHost() {
        // The host is given a FrameLayout parent for its layout params but is not attached to it.
        ParentHost parent = ParentHost.inflate(inflater, new FrameLayout(inflater.getContext()), false);
        // As SelectMultiFragment and DeviceListFragment inflate their bars.
        SelectMultiBinding select = DataBindingUtil.inflate(inflater, 2131558648, parent.container, true);
        // attachToRoot is true, so each bar's root is added to the host's container; the asserts
        // below rely on that.
        RenewalFragmentBinding renewal = DataBindingUtil.inflate(inflater, R.layout.renewal_fragment, parent.bottomContainer, true);

        assertSame(parent.container, select.getRoot().getParent());
        assertNotNull(select.countText);
        assertSame(parent.bottomContainer, renewal.llBottom.getParent());
        assertSame(renewal.layoutBatch, renewal.tvSelectedCount.getParent());
    }

    @Test
    public void mapperRefusesUnknownLayoutsAndUntaggedOrMistaggedRoots() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new FrameLayout(inflater.getContext());
        // For a layout id the mapper has no binder for, it returns null instead of throwing.
        assertNull(mapper.getDataBinder(null, view, R.layout.renewal_fragment));
        try {
            // A known layout with an untagged root must throw a RuntimeException with exactly this
            // message.
            mapper.getDataBinder(null, view, R.layout.activity_device_model);
            fail("a root without its tag must be refused");
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
        // This tag names a different layout, so the next lookup must fail with
        // IllegalArgumentException.
        view.setTag("layout/choose_dialog_0");
        try {
            mapper.getDataBinder(null, view, R.layout.activity_device_model);
            fail("a root tagged for another layout must be refused");
        } catch (IllegalArgumentException expected) {
            // the tag names choose_dialog, not activity_device_model
        }
    }
}
