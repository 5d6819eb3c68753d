/*
 * Drives the Bluetooth screens through Robolectric's Bluetooth shadows: the device list, the
 * instruction screen and the on-phone instruction history. setUp enables the adapter, grants scan
 * and connect permissions, and bonds one device named IMEI at ADDRESS. The instruction tests need
 * a set order: build the activity first, since its connect attempt creates the GATT they take at
 * index 0. Then they add a service with BluetoothHelper's service and characteristic UUIDs,
 * simulate a successful connection, and wait for the connected text before sending. Answers arrive
 * by calling the activity's GATT callback directly, and the history screen is checked for the
 * stored instruction and answer.
 */
package com.ww.tracknew.wkactivity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.tracknew.utils.bluetooth.BluetoothHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.dialogField;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.layout;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.rowOf;
import static com.ww.track.DeviceScreens.started;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tap;
import static com.ww.track.DeviceScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth devices as the Mine tab opens them (no extras): the paired and found devices;
 * sending a device an instruction after its password (CountdownDialog) and its answer; the
 * device's instruction history kept on the phone. The phone's Bluetooth and the device are
 * Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueToothListActivityTest {

    /**
     * Address of the bonded device; the list row and the intent that opens the instruction screen
     * both carry it.
     */
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    /**
     * UUID of the descriptor added to the serial characteristic in both instruction tests.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Set in setUp; the tests use it to look up a second remote device and to reach the adapter's
     * shadow.
     */
    private BluetoothAdapter bluetooth;
    /**
     * The bonded device, named IMEI; its shadow holds the GATT connections the instruction screen
     * opens.
     */
    private BluetoothDevice tracker;

    @Before
    public void setUp() {
        loginDemo();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the screens start with both runtime permissions
        // in place.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        tracker = bluetooth.getRemoteDevice(ADDRESS);
        shadowOf(tracker).setName(IMEI);
        // A bonded set of exactly this one device, so the paired section shows one row.
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(tracker));
    }

    @Test
    public void listsPairedAndFoundDevicesAndOpensOne() {
        BlueToothListActivity activity = Robolectric.buildActivity(BlueToothListActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        // rowOf lifts the IMEI text to its row, so the address is checked within the same row.
        View paired = rowOf(awaitText(page, IMEI));
        assertNotNull(findText(paired, ADDRESS));

        tap(findText(page, string(R.string.bluetooth_scan)));
        BluetoothDevice found = bluetooth.getRemoteDevice("00:11:22:33:CC:DD");
        shadowOf(found).setName("Beacon 7");
        // A found device is reported by broadcasting ACTION_FOUND with EXTRA_DEVICE to the
        // activity's receiver; the list then shows its name.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        awaitText(page, "Beacon 7");

        // The page is laid out again because the scan result changed the list before the row is
        // tapped.
        tap(rowOf(findText(layout(page), IMEI)));
        Intent opened = started(BlueToothInstructActivity.class);
        // The instruction screen is opened with the device's address and name as extras "address"
        // and "name".
        assertEquals(ADDRESS, opened.getStringExtra("address"));
        assertEquals(IMEI, opened.getStringExtra("name"));
    }

    @Test
    public void sendsAnInstructionWithThePasswordAndKeepsItsAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueToothInstructActivity.class);
        intent.putExtra("address", ADDRESS);
        intent.putExtra("name", IMEI);
        BlueToothInstructActivity activity = Robolectric.buildActivity(BlueToothInstructActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();

        // The device: its serial service, answering through notifications.
        BluetoothGatt gatt = shadowOf(tracker).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BluetoothHelper.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Write plus notify, so the screen can both send frames and receive the device's answers
        // as notifications.
        BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(BluetoothHelper.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadowOf(gatt).addDiscoverableService(service);
        // Lets the screen's request to enable notifications on this characteristic succeed.
        shadowOf(gatt).allowCharacteristicNotification(serial);
        shadowOf(tracker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Sending before this text shows could write to a characteristic not yet discovered.
        awaitText(page, string(R.string.bluetooth_connected));

        ((EditText) activity.findViewById(R.id.et_instruct)).setText("WHERE#");
        tap(activity.findViewById(R.id.btn_send_instruct));
        // Send opens a password dialog; the typed password goes into the frame.
        dialogField().setText("123456");
        tapInDialog(string(R.string.confirm));

        // Frame format is "CMD,<password>,<instruction>\r\n"; for example, 123456 and WHERE# give
        // "CMD,123456,WHERE#\r\n".
        assertEquals("CMD,123456,WHERE#\r\n", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(findText(layout(result.getWindow().getDecorView()), "WHERE#"));

        serial.setValue("LAT:22.5431,LON:114.0579\r\n".getBytes(StandardCharsets.UTF_8));
        // Invokes the screen's own GATT callback as a notification would, with the answer bytes
        // set on the characteristic first.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, serial, serial.getValue());
        // The result dialog shows the answer text without its trailing line ending.
        StandIn.await(() -> findText(layout(result.getWindow().getDecorView()), "LAT:22.5431,LON:114.0579") != null);

        tap(activity.findViewById(R.id.btn_instruct_history));
        Intent history = started(BlueToothInstructHistoryActivity.class);
        // The history screen is keyed by extra "imei", which holds the device name passed in as
        // "name".
        assertEquals(IMEI, history.getStringExtra("imei"));
        BlueToothInstructHistoryActivity records = Robolectric.buildActivity(BlueToothInstructHistoryActivity.class, history).setup().get();
        View list = records.getWindow().getDecorView();
        TextView instruction = awaitText(list, "WHERE#");
        View row = rowOf(instruction);
        // The answer may reach the stored row after the row first shows, so it is polled for.
        StandIn.await(() -> findText(layout(row), "LAT:22.5431,LON:114.0579") != null);
        assertNotNull(findText(row, string(R.string.bluetooth_status_answered)));
        // The stored sent frame is shown without its line ending.
        assertNotNull(findText(row, "CMD,123456,WHERE#"));
    }

    @Test
    public void closingThePasswordDialogSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueToothInstructActivity.class);
        intent.putExtra("address", ADDRESS);
        intent.putExtra("name", IMEI);
        BlueToothInstructActivity activity = Robolectric.buildActivity(BlueToothInstructActivity.class, intent).setup().get();
        // Same connect order as above, but the characteristic has write only, with no notify.
        BluetoothGatt gatt = shadowOf(tracker).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BluetoothHelper.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(BluetoothHelper.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(tracker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        awaitText(activity.getWindow().getDecorView(), string(R.string.bluetooth_connected));
        // Whatever the screen wrote on connecting, possibly nothing; it is the baseline the cancel
        // must leave unchanged.
        byte[] ready = shadowOf(gatt).getLatestWrittenBytes();

        ((EditText) activity.findViewById(R.id.et_instruct)).setText("RESET#");
        tap(activity.findViewById(R.id.btn_send_instruct));
        // Cancelling the password dialog must not write any frame.
        tapInDialog(string(R.string.cancel));

        // Both sides are turned into strings with null kept as null, so "no write at all" on both
        // sides also passes.
        assertEquals("only the ready frame went out", ready == null ? null : new String(ready, StandardCharsets.UTF_8),
                shadowOf(gatt).getLatestWrittenBytes() == null ? null
                        : new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
    }
}
