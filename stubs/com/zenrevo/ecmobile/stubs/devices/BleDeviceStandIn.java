package com.zenrevo.ecmobile.stubs.devices;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for a Bluetooth LE device the app connects to: an Ekip trip unit (through its BLE
 * dongle) or an M4M energy meter. It works at GATT level: it has a name, an address and an
 * advertising record, bonds, reports its MTU and RSSI, offers the RTU, EOL and OTA services, and
 * answers the Modbus RTU frames written to the RTU characteristic with notifications computed from
 * the frame and its register map (CRC-16, Modbus exceptions for unknown addresses).
 *
 * The phone side (the Android Bluetooth stack) is not part of it: a host (in tests, Robolectric's
 * Bluetooth shadows) hands it each new GATT client with {@link #attach} and installs the callback
 * it returns, and is told of bonding and link changes through {@link Radio}. Callbacks reach the
 * app on a thread of their own, as the stack's binder thread delivers them on a phone; the
 * device's own work (answers, bonding, dropping the link) runs on the device's thread.
 *
 * Frame layout (the app's ModbusHelper): unit address 3; ABB-reserved requests are function 0x48
 * followed by the standard code as sub-function; the programming session register 0xFF00 (1
 * start, 2 end), the failure code input register 0xFF01, and the M4M access (0xFF10), PIN
 * (0xFF12, two registers) and factory reset (0xFF14) registers; Report Slave ID answers slave id,
 * run indicator, software version (2), events address (2), battery level, serial number (8).
 * Over the air (OTA) the device behaves as an apploader of the Silicon Labs kind: in its
 * application any write to the OTA control characteristic reboots it into DFU mode; in DFU mode it
 * advertises "OTA" in its name ({@link #dfuName}), offers only the OTA service (control, data and
 * the version characteristics) and takes an image: begin (0x00 on control), data blocks, end (0x03).
 * An empty image is refused (the end is answered with an error). Any other image is kept in
 * {@link #flashed}; an image whose content names a stack (the bundled
 * placeholder images say what they are) leaves the device in DFU mode with the new stack version,
 * any other image is an application the device then starts.
 */
public class BleDeviceStandIn {

    // GATT layout (the app's BLEConstants)
    public static final UUID SERVICE_RTU = UUID.fromString("4880C12C-FDCB-4077-8920-A450D7F9B907");
    public static final UUID SERVICE_OTA = UUID.fromString("1D14D6EE-FD63-4FA1-BFA4-8F47B42119F0");
    public static final UUID SERVICE_EOL = UUID.fromString("4F3EDFE7-6F17-4F87-B2EE-EA2CDAC0DD02");
    public static final UUID CHAR_RTU = UUID.fromString("FEC26EC4-6D71-4442-9F81-55BC21D658D6");
    public static final UUID CHAR_CONTROL_OTA = UUID.fromString("F7BF3564-FB6D-4E53-88A4-5E37E0326063");
    public static final UUID CHAR_DATA_OTA = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153");
    public static final UUID CHAR_WRITE_SERIAL_NUMBER = UUID.fromString("590C4BD9-B5E2-4A1A-867E-9B033ED1EADB");
    public static final UUID CHAR_PIN = UUID.fromString("2DEE5B09-1CFB-4939-88B9-7771D2599F8A");
    public static final UUID CHAR_SWITCH_OFF_DONGLE = UUID.fromString("DB550FC6-9C04-4559-B53A-641A677F38CE");
    public static final UUID CHAR_READ_FW = UUID.fromString("602F6A0A-A432-4539-9947-4486F7D4FB60");
    public static final UUID CHAR_READ_STACK = UUID.fromString("91434D5F-0EEE-479E-BB9B-BAD71E7F5571");
    public static final UUID CHAR_STACK_VERSION_OTA = UUID.fromString("4f4a2368-8cca-451e-bfff-cf0e2ee23e9f");
    public static final UUID CHAR_OTA_MECHANISM_VERSION = UUID.fromString("4cc07bcf-0868-4b32-9dad-ba4cc41e5316");
    public static final UUID CHAR_BOOTLOADER_VERSION = UUID.fromString("25F05C0A-E917-46E9-B2A5-AA2BE1245AFE");
    public static final UUID CHAR_APPLICATION_VERSION = UUID.fromString("0D77CC11-4AC1-49F2-BFA9-CD96AC7A92F8");
    public static final UUID SERVICE_GENERIC_ATTRIBUTE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final int UNIT_ADDRESS = 3;
    public static final int ABB_RESERVED = 0x48;
    public static final int PROGRAMMING_COMMAND_ADDRESS = 0xFF00;
    public static final int PROGRAMMING_FAILURE_CODE_ADDRESS = 0xFF01;
    public static final int M4M_ACCESS_REGISTER_ADDRESS = 0xFF10;
    public static final int M4M_PIN_ADDRESS = 0xFF12;
    public static final int M4M_FACTORY_RESET_ADDRESS = 0xFF14;

    public static final int EXCEPTION_ILLEGAL_FUNCTION = 0x01;
    public static final int EXCEPTION_ILLEGAL_DATA_ADDRESS = 0x02;
    public static final int EXCEPTION_ILLEGAL_DATA_VALUE = 0x03;

    /** What the phone's Bluetooth does on the device's behalf (bond records, link state). */
    public interface Radio {
        void bondStateChanged(BleDeviceStandIn device, int bondState);
        void linkUp(BleDeviceStandIn device, BluetoothGatt gatt);
        void linkDown(BleDeviceStandIn device, BluetoothGatt gatt);
        /** The device advertises again (its link is gone, or it has rebooted). */
        default void advertise(BleDeviceStandIn device) {
        }
    }

    public final String name;
    public final String address;
    public final int slaveId;

    /** Register spaces: holding (FC 3/16), input (FC 4), discrete inputs (FC 2). */
    public final Map<Integer, Integer> holding = new TreeMap<>();
    public final Map<Integer, Integer> input = new TreeMap<>();
    public final Map<Integer, Boolean> discrete = new TreeMap<>();
    /** Holding addresses a write may change (the descriptor's write addresses). */
    public final Set<Integer> writable = new HashSet<>();

    /** Time the radio link takes to bring a reply back (a connection interval or so). */
    public volatile int latencyMs = 30;
    public volatile int mtu = 247;
    public volatile int rssi = -58;
    /** How many times the phone has read the RSSI. */
    public volatile int rssiReads;
    public volatile int battery = 80;
    public volatile int softwareVersion = 0x0102;
    public volatile String serialNumber = "SN000042";
    public volatile String firmwareVersion = "BLE HMI App ver. 02.08.03";
    public volatile String stackVersion = "BLE HMI Stack ver. 02.08.03";
    public volatile String pin = "123456";
    /**
     * The M4M access PIN (the number written big-endian to the two PIN registers), or null when
     * the meter takes any PIN. A wrong PIN is refused (illegal data value); the right one clears
     * the access register (restricted access unlocked).
     */
    public volatile Integer m4mPin;
    /** Told of each holding register a write changed, on the device's thread before it answers. */
    public volatile WriteListener writeListener;

    /** The device's own reaction to a register write (a log cursor moving, a command register). */
    public interface WriteListener {
        void written(BleDeviceStandIn device, int address, int value);
    }
    /** True while the device runs its apploader (DFU mode) instead of its application. */
    public volatile boolean dfu;
    /** The name the device advertises in DFU mode. */
    public volatile String dfuName;
    /**
     * Versions the apploader reports in DFU mode, in the app's notation (groups of two bytes
     * written high first, separated by dots; each group is sent low byte first).
     */
    public volatile String dfuStackVersion = "0001.0005.0001.007E";
    public volatile String dfuApplicationVersion = "0802.0003";
    public volatile String dfuBootloaderVersion = "0002.0109";
    public volatile String dfuOtaMechanismVersion = "0001";
    /** The stack version the apploader reports once a stack image is flashed. */
    public volatile String stackVersionAfterUpdate = "0001.0005.0001.007E";
    /** Time the device takes to reboot before it advertises again. */
    public volatile int bootMs = 300;
    /** Time the apploader takes to check an image before it answers the end of an upload. */
    public volatile int verifyMs = 200;
    /** Images flashed over the air, oldest first, each as the phone sent it from begin to end. */
    public final java.util.List<byte[]> flashed = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Values written to the OTA control characteristic (reboot key, begin, end), oldest first. */
    public final java.util.List<byte[]> otaControl = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream upload = new ByteArrayOutputStream();
    private volatile boolean uploading;
    private volatile boolean rebooting;

    /** True while the device waits for the passkey on a bonding the phone started. */
    public volatile boolean bondingRequested;
    /** Replies whose CRC the device gets wrong, counted down (line noise). */
    public volatile int corruptReplies;
    /** Frames the device has received on the RTU characteristic, oldest first. */
    public final java.util.List<byte[]> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    private volatile int bondState = BluetoothDevice.BOND_NONE;
    private volatile boolean programming;
    private volatile boolean notificationsOn;
    private volatile BluetoothGatt gatt;
    private volatile Radio radio;

    private final ScheduledExecutorService deviceThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in device");
        t.setDaemon(true);
        return t;
    });
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in gatt callbacks");
        t.setDaemon(true);
        return t;
    });

    public BleDeviceStandIn(String name, String address, int slaveId) {
        this.name = name;
        this.address = address;
        this.slaveId = slaveId;
        this.dfuName = name.startsWith("ABB_") ? "ABB_OTA_" + name.substring(4) : "OTA_" + name;
        input.put(PROGRAMMING_FAILURE_CODE_ADDRESS, 0);
        input.put(M4M_ACCESS_REGISTER_ADDRESS, 0);
        holding.put(PROGRAMMING_COMMAND_ADDRESS, 0);
        writable.add(PROGRAMMING_COMMAND_ADDRESS);
        holding.put(M4M_PIN_ADDRESS, 0);
        holding.put(M4M_PIN_ADDRESS + 1, 0);
        writable.add(M4M_PIN_ADDRESS);
        writable.add(M4M_PIN_ADDRESS + 1);
        holding.put(M4M_FACTORY_RESET_ADDRESS, 0);
        writable.add(M4M_FACTORY_RESET_ADDRESS);
    }

    /**
     * A device whose register map holds every address of a device descriptor (the app's
     * assets/NNN_*.xml): each variable's read and write addresses over its register length, in the
     * space of its reg_type, starting at 0. Values are then set with {@link #set}.
     */
    public static BleDeviceStandIn fromDescriptor(String name, String address, int slaveId, InputStream descriptor) {
        BleDeviceStandIn device = new BleDeviceStandIn(name, address, slaveId);
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor).getDocumentElement();
            NodeList variables = root.getElementsByTagName("variable");
            for (int i = 0; i < variables.getLength(); i++) {
                device.addVariable((Element) variables.item(i));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable descriptor", e);
        }
        return device;
    }

    private void addVariable(Element variable) {
        String regType = text(variable, "reg_type");
        if (regType == null) return;
        int length = registerLength(variable);
        String read = text(variable, "readAddressSTD");
        String write = text(variable, "writeAddressSTD");
        String type = regType.trim().toUpperCase().replace('_', ' ');
        if (type.equals("DISCRETE INPUT")) {
            if (read != null) discrete.putIfAbsent(parseAddress(read), false);
            return;
        }
        Map<Integer, Integer> space = type.contains("HOLD") ? holding : input;
        if (read != null) {
            int start = parseAddress(read);
            for (int a = start; a < start + length; a++) space.putIfAbsent(a, 0);
        }
        if (write != null) {
            int start = parseAddress(write);
            for (int a = start; a < start + length; a++) {
                holding.putIfAbsent(a, 0);
                writable.add(a);
            }
        }
    }

    /** The registers a variable spans, as the app's parser counts them (list labels, length, date, custom, IP). */
    private static int registerLength(Element variable) {
        for (Node child = variable.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element)) continue;
            String tag = child.getNodeName();
            if (tag.equals("list")) return ((Element) child).getElementsByTagName("label").getLength();
            if (tag.equals("datetime") || tag.equals("date") || tag.equals("obiscode") || tag.equals("custom")) return 3;
            if (tag.equals("datetime2") || tag.equals("datetime3")) return 3;
            if (tag.equals("ipaddress") && text((Element) child, "byte_sequence") != null) return 2;
        }
        NodeList lengths = variable.getElementsByTagName("length");
        if (lengths.getLength() > 0) {
            try {
                return Integer.decode(lengths.item(0).getTextContent().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 1;
    }

    private static String text(Element parent, String tag) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && child.getNodeName().equals(tag)) return child.getTextContent().trim();
        }
        return null;
    }

    private static int parseAddress(String text) {
        return Integer.decode(text.trim());
    }

    // ---------------------------------------------------------------- register values

    /** Sets registers from address on: a holding or input register value each. */
    public BleDeviceStandIn set(int address, int... values) {
        for (int i = 0; i < values.length; i++) {
            int a = address + i;
            if (input.containsKey(a) && !holding.containsKey(a)) input.put(a, values[i] & 0xFFFF);
            else holding.put(a, values[i] & 0xFFFF);
        }
        return this;
    }

    /** Sets input registers from address on. */
    public BleDeviceStandIn setInput(int address, int... values) {
        for (int i = 0; i < values.length; i++) input.put(address + i, values[i] & 0xFFFF);
        return this;
    }

    /** Writes text into registers from address on, two ASCII characters a register, high byte first. */
    public BleDeviceStandIn setText(int address, int registers, String text) {
        byte[] bytes = Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), registers * 2);
        int[] values = new int[registers];
        for (int i = 0; i < registers; i++) values[i] = (bytes[2 * i] & 0xFF) << 8 | (bytes[2 * i + 1] & 0xFF);
        return set(address, values);
    }

    public int get(int address) {
        Integer value = holding.get(address);
        if (value == null) value = input.get(address);
        return value == null ? -1 : value;
    }

    public int getBondState() {
        return bondState;
    }

    public boolean isConnected() {
        return gatt != null;
    }

    // ---------------------------------------------------------------- advertising

    /**
     * The advertising record: flags, complete local name, and the manufacturer data (0xFF, 46, 8)
     * with the 8-bit slave id and the last three address bytes, least significant first.
     */
    public byte[] advertisingRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = advertisedName().getBytes(StandardCharsets.US_ASCII);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        String[] mac = address.split(":");
        out.write(7);
        out.write(0xFF);
        out.write(46);
        out.write(8);
        out.write(slaveId & 0xFF);
        for (int i = mac.length - 1; i >= mac.length - 3; i--) out.write(Integer.parseInt(mac[i], 16));
        return out.toByteArray();
    }

    /** The name the device advertises now: its own, or {@link #dfuName} in DFU mode. */
    public String advertisedName() {
        return dfu ? dfuName : name;
    }

    // ---------------------------------------------------------------- GATT

    /** The services the device offers: RTU (Modbus), EOL (versions, PIN, serial number), OTA. */
    public BluetoothGattService[] services() {
        if (dfu) {
            BluetoothGattService ota = new BluetoothGattService(SERVICE_OTA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            ota.addCharacteristic(writableChar(CHAR_CONTROL_OTA));
            ota.addCharacteristic(new BluetoothGattCharacteristic(CHAR_DATA_OTA,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            ota.addCharacteristic(readable(CHAR_STACK_VERSION_OTA, dfuVersionBytes(dfuStackVersion)));
            ota.addCharacteristic(readable(CHAR_OTA_MECHANISM_VERSION, dfuVersionBytes(dfuOtaMechanismVersion)));
            ota.addCharacteristic(readable(CHAR_BOOTLOADER_VERSION, dfuVersionBytes(dfuBootloaderVersion)));
            ota.addCharacteristic(readable(CHAR_APPLICATION_VERSION, dfuVersionBytes(dfuApplicationVersion)));
            return new BluetoothGattService[]{ota, new BluetoothGattService(SERVICE_GENERIC_ATTRIBUTE, BluetoothGattService.SERVICE_TYPE_PRIMARY)};
        }
        BluetoothGattService rtu = new BluetoothGattService(SERVICE_RTU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rtuChar = new BluetoothGattCharacteristic(CHAR_RTU,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        rtuChar.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        rtu.addCharacteristic(rtuChar);

        BluetoothGattService eol = new BluetoothGattService(SERVICE_EOL, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        eol.addCharacteristic(readable(CHAR_READ_FW, firmwareVersion));
        eol.addCharacteristic(readable(CHAR_READ_STACK, stackVersion));
        eol.addCharacteristic(writableChar(CHAR_PIN));
        eol.addCharacteristic(writableChar(CHAR_WRITE_SERIAL_NUMBER));
        eol.addCharacteristic(writableChar(CHAR_SWITCH_OFF_DONGLE));

        BluetoothGattService ota = new BluetoothGattService(SERVICE_OTA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(writableChar(CHAR_CONTROL_OTA));
        return new BluetoothGattService[]{rtu, eol, ota};
    }

    private static BluetoothGattCharacteristic readable(UUID uuid, String value) {
        return readable(uuid, value.getBytes(StandardCharsets.US_ASCII));
    }

    private static BluetoothGattCharacteristic readable(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        return c;
    }

    /** "0001.0005" → 01 00 05 00: each dotted group of four hex digits, low byte first. */
    static byte[] dfuVersionBytes(String version) {
        String[] groups = version.split("\\.");
        byte[] out = new byte[groups.length * 2];
        for (int i = 0; i < groups.length; i++) {
            int value = Integer.parseInt(groups[i], 16);
            out[2 * i] = (byte) value;
            out[2 * i + 1] = (byte) (value >> 8);
        }
        return out;
    }

    private static BluetoothGattCharacteristic writableChar(UUID uuid) {
        return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    /**
     * A phone opened a GATT client to the device. Returns the callback the host installs on that
     * client in place of the app's: it passes each event on to the app's callback and lets the
     * device act on what the phone did. The device then accepts the connection: a device that is
     * not bonded asks for bonding first (the phone shows its passkey dialog, see
     * {@link #confirmPairing}).
     */
    public BluetoothGattCallback attach(BluetoothGatt client, BluetoothGattCallback app, Radio radio) {
        this.radio = radio;
        this.gatt = client;
        this.notificationsOn = false;
        BluetoothGattCallback relay = new Relay(app);
        deviceThread.schedule(() -> {
            if (bondState == BluetoothDevice.BOND_NONE && !dfu) {
                bondingRequested = true;
                setBond(BluetoothDevice.BOND_BONDING);
            }
            radio.linkUp(this, client);
        }, 50, TimeUnit.MILLISECONDS);
        return relay;
    }

    /** The user entered the passkey in the system dialog: the bond is made and the device drops the link to come back encrypted. */
    public void confirmPairing() {
        deviceThread.execute(() -> {
            bondingRequested = false;
            setBond(BluetoothDevice.BOND_BONDED);
        });
        deviceThread.schedule(this::dropLink, 1500, TimeUnit.MILLISECONDS);
    }

    /** Marks the device bonded with this phone already (paired earlier). */
    public void bondedAlready() {
        bondState = BluetoothDevice.BOND_BONDED;
    }

    /** The device leaves the link (switched off, out of range, after bonding). */
    public void dropLink() {
        deviceThread.execute(() -> {
            BluetoothGatt client = gatt;
            if (client != null && radio != null) {
                gatt = null;
                radio.linkDown(this, client);
                radio.advertise(this);
            }
        });
    }

    /** The device restarts (into its apploader, or into its application): the link goes, it advertises once up. */
    private void reboot(boolean intoDfu) {
        rebooting = true;
        BluetoothGatt client = gatt;
        gatt = null;
        if (client != null && radio != null) radio.linkDown(this, client);
        dfu = intoDfu;
        deviceThread.schedule(() -> {
            rebooting = false;
            if (radio != null) radio.advertise(this);
        }, bootMs, TimeUnit.MILLISECONDS);
    }

    /** What the device does with a write to its OTA control or data characteristic (device thread). */
    private void ota(UUID uuid, byte[] written) {
        if (CHAR_DATA_OTA.equals(uuid)) {
            if (uploading) upload.write(written, 0, written.length);
            return;
        }
        otaControl.add(written);
        if (!dfu) {
            // the application takes any control write as the request to reboot into the apploader
            rebooting = true;
            deviceThread.schedule(() -> reboot(true), 100, TimeUnit.MILLISECONDS);
        } else if (written.length > 0 && written[0] == 0x00) {
            upload.reset();
            uploading = true;
        } else if (written.length > 0 && written[0] == 0x03 && uploading) {
            uploading = false;
            byte[] image = upload.toByteArray();
            if (image.length == 0) return; // refused: the end is answered with an error, the device stays in DFU mode
            flashed.add(image);
            boolean stack = new String(image, StandardCharsets.US_ASCII).toLowerCase(java.util.Locale.ROOT).contains("stack");
            if (stack) dfuStackVersion = stackVersionAfterUpdate;
            rebooting = true;
            deviceThread.schedule(() -> reboot(stack), verifyMs + 100, TimeUnit.MILLISECONDS);
        }
    }

    private void setBond(int state) {
        bondState = state;
        if (radio != null) radio.bondStateChanged(this, state);
    }

    /** Passes GATT events to the app on the callback thread and lets the device answer. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        private void deliver(Runnable r) {
            callbackThread.execute(r);
        }

        /** A reply from the device, after the link's latency. */
        private void reply(Runnable r) {
            deviceThread.schedule(() -> deliver(r), latencyMs, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
                // the phone left the link: the device advertises again (unless it is rebooting)
                deviceThread.execute(() -> {
                    if (gatt == g) {
                        gatt = null;
                        if (!rebooting && radio != null) radio.advertise(BleDeviceStandIn.this);
                    }
                });
            }
            deliver(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            deliver(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int requested, int status) {
            int agreed = Math.min(requested, mtu);
            deviceThread.execute(() -> deliver(() -> app.onMtuChanged(g, agreed, status)));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int ignored, int status) {
            int value = rssi;
            rssiReads++;
            reply(() -> app.onReadRemoteRssi(g, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CHAR_RTU.equals(descriptor.getCharacteristic().getUuid())) {
                notificationsOn = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            deliver(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            reply(() -> app.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
            UUID uuid = c.getUuid();
            // the end of an upload is answered once the image is checked
            boolean end = dfu && CHAR_CONTROL_OTA.equals(uuid) && written.length > 0 && written[0] == 0x03;
            if (end) {
                deviceThread.schedule(() -> {
                    int verified = upload.size() == 0 ? BluetoothGatt.GATT_FAILURE : status;   // an empty image is refused
                    if (gatt == g) deliver(() -> app.onCharacteristicWrite(g, c, verified));
                }, verifyMs, TimeUnit.MILLISECONDS);
            }
            deviceThread.execute(() -> {
                // no answer on a link the phone has left
                if (gatt == g && !end) deliver(() -> app.onCharacteristicWrite(g, c, status));
                if (CHAR_CONTROL_OTA.equals(uuid) || CHAR_DATA_OTA.equals(uuid)) {
                    ota(uuid, written);
                } else if (CHAR_RTU.equals(uuid)) {
                    received.add(written);
                    byte[] reply = answer(written);
                    if (reply == null || !notificationsOn) return;
                    int chunk = Math.max(20, mtu - 3);
                    for (int from = 0; from < reply.length; from += chunk) {
                        byte[] part = Arrays.copyOfRange(reply, from, Math.min(reply.length, from + chunk));
                        reply(() -> {
                            c.setValue(part);
                            app.onCharacteristicChanged(g, c);
                        });
                    }
                } else if (CHAR_PIN.equals(uuid)) {
                    pin = new String(written, StandardCharsets.US_ASCII);
                } else if (CHAR_WRITE_SERIAL_NUMBER.equals(uuid)) {
                    serialNumber = new String(written, StandardCharsets.US_ASCII);
                }
            });
        }
    }

    // ---------------------------------------------------------------- Modbus RTU

    /**
     * The reply to one request frame, or null when the device stays silent (a frame with a bad
     * CRC or for another unit, as on a Modbus line).
     */
    public synchronized byte[] answer(byte[] frame) {
        if (frame.length < 4 || !crcOk(frame) || (frame[0] & 0xFF) != UNIT_ADDRESS) return null;
        int function = frame[1] & 0xFF;
        boolean reserved = function == ABB_RESERVED;
        int code = reserved ? frame[2] & 0xFF : function;
        int at = reserved ? 3 : 2;
        byte[] reply;
        switch (code) {
            case 0x02:
                reply = readDiscrete(function, word(frame, at), word(frame, at + 2));
                break;
            case 0x03:
                reply = readRegisters(function, code, holding, word(frame, at), word(frame, at + 2));
                break;
            case 0x04:
                reply = readRegisters(function, code, input, word(frame, at), word(frame, at + 2));
                break;
            case 0x10:
                reply = writeRegisters(function, frame, at);
                break;
            case 0x11:
                reply = reserved ? exception(function, EXCEPTION_ILLEGAL_FUNCTION) : reportSlaveId();
                break;
            default:
                reply = exception(function, EXCEPTION_ILLEGAL_FUNCTION);
        }
        byte[] out = withCrc(reply);
        if (corruptReplies > 0) {
            corruptReplies--;
            out[out.length - 1] ^= 0x5A;
        }
        return out;
    }

    private byte[] reportSlaveId() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(slaveId & 0xFF);
        data.write(0xFF);
        data.write(softwareVersion >> 8 & 0xFF);
        data.write(softwareVersion & 0xFF);
        data.write(0);
        data.write(0);
        data.write(battery);
        byte[] sn = Arrays.copyOf(serialNumber.getBytes(StandardCharsets.US_ASCII), 8);
        data.write(sn, 0, sn.length);
        byte[] bytes = data.toByteArray();
        byte[] reply = new byte[3 + bytes.length];
        reply[0] = UNIT_ADDRESS;
        reply[1] = 0x11;
        reply[2] = (byte) bytes.length;
        System.arraycopy(bytes, 0, reply, 3, bytes.length);
        return reply;
    }

    private byte[] readRegisters(int function, int code, Map<Integer, Integer> space, int address, int quantity) {
        if (quantity < 1 || quantity > 125) return exception(function, EXCEPTION_ILLEGAL_DATA_VALUE);
        for (int a = address; a < address + quantity; a++) {
            if (!space.containsKey(a)) return exception(function, EXCEPTION_ILLEGAL_DATA_ADDRESS);
        }
        byte[] head = function == ABB_RESERVED
                ? new byte[]{UNIT_ADDRESS, ABB_RESERVED, (byte) code, (byte) (quantity * 2)}
                : new byte[]{UNIT_ADDRESS, (byte) code, (byte) (quantity * 2)};
        byte[] reply = Arrays.copyOf(head, head.length + quantity * 2);
        for (int i = 0; i < quantity; i++) {
            int value = space.get(address + i);
            reply[head.length + 2 * i] = (byte) (value >> 8);
            reply[head.length + 2 * i + 1] = (byte) value;
        }
        return reply;
    }

    private byte[] readDiscrete(int function, int address, int quantity) {
        if (function == ABB_RESERVED || quantity < 1 || quantity > 2000) return exception(function, EXCEPTION_ILLEGAL_DATA_VALUE);
        for (int a = address; a < address + quantity; a++) {
            if (!discrete.containsKey(a)) return exception(function, EXCEPTION_ILLEGAL_DATA_ADDRESS);
        }
        int count = (quantity + 7) / 8;
        byte[] reply = new byte[3 + count];
        reply[0] = UNIT_ADDRESS;
        reply[1] = 0x02;
        reply[2] = (byte) count;
        for (int i = 0; i < quantity; i++) {
            if (discrete.get(address + i)) reply[3 + i / 8] |= (byte) (1 << (i % 8));
        }
        return reply;
    }

    private byte[] writeRegisters(int function, byte[] frame, int at) {
        int address = word(frame, at);
        int quantity = word(frame, at + 2);
        int byteCount = frame[at + 4] & 0xFF;
        if (quantity < 1 || quantity > 123 || byteCount != quantity * 2 || frame.length < at + 5 + byteCount + 2) {
            return exception(function, EXCEPTION_ILLEGAL_DATA_VALUE);
        }
        for (int a = address; a < address + quantity; a++) {
            if (!writable.contains(a)) {
                input.put(PROGRAMMING_FAILURE_CODE_ADDRESS, EXCEPTION_ILLEGAL_DATA_ADDRESS);
                return exception(function, EXCEPTION_ILLEGAL_DATA_ADDRESS);
            }
        }
        if (address == M4M_PIN_ADDRESS && quantity == 2 && m4mPin != null) {
            int written = word(frame, at + 5) << 16 | word(frame, at + 7);
            if (written != m4mPin) return exception(function, EXCEPTION_ILLEGAL_DATA_VALUE);
            input.put(M4M_ACCESS_REGISTER_ADDRESS, 0);
        }
        for (int i = 0; i < quantity; i++) {
            int value = word(frame, at + 5 + 2 * i);
            int a = address + i;
            if (a == PROGRAMMING_COMMAND_ADDRESS) {
                if (value == 1) {
                    programming = true;
                    input.put(PROGRAMMING_FAILURE_CODE_ADDRESS, 0);
                } else if (value == 2) {
                    programming = false;
                }
            }
            holding.put(a, value);
        }
        WriteListener listener = writeListener;
        if (listener != null) {
            for (int i = 0; i < quantity; i++) listener.written(this, address + i, holding.get(address + i));
        }
        byte[] head = function == ABB_RESERVED
                ? new byte[]{UNIT_ADDRESS, ABB_RESERVED, 0x10}
                : new byte[]{UNIT_ADDRESS, 0x10};
        byte[] reply = Arrays.copyOf(head, head.length + 4);
        reply[head.length] = (byte) (address >> 8);
        reply[head.length + 1] = (byte) address;
        reply[head.length + 2] = (byte) (quantity >> 8);
        reply[head.length + 3] = (byte) quantity;
        return reply;
    }

    /** True between a programming start and its end. */
    public boolean isProgramming() {
        return programming;
    }

    private static byte[] exception(int function, int exceptionCode) {
        return new byte[]{UNIT_ADDRESS, (byte) (function | 0x80), (byte) exceptionCode};
    }

    private static int word(byte[] frame, int at) {
        return (frame[at] & 0xFF) << 8 | (frame[at + 1] & 0xFF);
    }

    /** Modbus CRC-16 (0xA001 reflected, initial 0xFFFF). */
    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    public static byte[] withCrc(byte[] frame) {
        int crc = crc16(frame, frame.length);
        byte[] out = Arrays.copyOf(frame, frame.length + 2);
        out[frame.length] = (byte) crc;
        out[frame.length + 1] = (byte) (crc >> 8);
        return out;
    }

    private static boolean crcOk(byte[] frame) {
        int crc = crc16(frame, frame.length - 2);
        return (frame[frame.length - 2] & 0xFF) == (crc & 0xFF) && (frame[frame.length - 1] & 0xFF) == (crc >> 8 & 0xFF);
    }
}
