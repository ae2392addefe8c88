/*
 * Stand-in for the SMR relay's NFC interface: an NFC-A tag (the NTAG I2C plus 2k memory the app
 * expects) reached through the phone's own NfcA calls. It is the tag service behind an
 * android.nfc.Tag (INfcTag), so NfcA.get(tag), connect(), transceive(), setTimeout() and close()
 * run the framework's code and end here.
 *
 * It keeps the relay's memory, sector 0 and sector 1 (256 pages of 4 bytes each), and answers from
 * it: READ 0x30 (16 bytes from the page, rolling over inside the sector), FAST_READ 0x3A (start to
 * end page), WRITE 0xA2 (ACK 0x0A), SECTOR_SELECT 0xC2 0xFF then the sector packet (passive ACK:
 * no reply, which the phone reports as a lost tag), PWD_AUTH 0x1B (replies PACK when the password
 * matches) and GET_VERSION 0x60. Anything refused gets a 1-byte NAK 0x00.
 * Password protection: AUTH0 is byte 3 of sector 0 page 0xE3; pages of sector 0 from AUTH0 on
 * refuse writes until PWD_AUTH succeeded in the current activation (a reconnect or close ends it).
 * PWD (page 0xE5) and PACK (0xE6) read as zeros. Pages 0 and 1 (UID) are read-only.
 */
package com.zenrevo.ecmobile.stubs.hosts;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmrRelayTag implements INfcTag {

    public static final int PAGES = 256;
    public static final int PAGE_AUTH0 = 0xE3;
    public static final int PAGE_PWD = 0xE5;
    public static final int PAGE_PACK = 0xE6;
    public static final byte ACK = 0x0A;
    public static final byte NAK = 0x00;
    public static final byte[] VERSION = {0x00, 0x04, 0x04, 0x05, 0x02, 0x02, 0x15, 0x03};

    private static final int NFC_A = 1;
    private static final int HANDLE = 1;
    private static final int DEFAULT_TIMEOUT = 618;

    private final byte[][] memory = {new byte[PAGES * 4], new byte[PAGES * 4]};
    private final byte[] uid = {0x04, 0x52, 0x4D, 0x52, 0x31, 0x32, 0x33};

    private int sector = 0;
    private boolean sectorSelectArmed = false;
    private boolean present = true;
    private boolean authenticated = false;
    private int timeout = DEFAULT_TIMEOUT;
    private int maxTransceiveLength = 253;

    /** Every command received, in order. */
    public final List<byte[]> commands = new ArrayList<>();

    public SmrRelayTag() {
        System.arraycopy(uid, 0, memory[0], 0, 3);
        System.arraycopy(uid, 3, memory[0], 4, 4);
        memory[0][PAGE_AUTH0 * 4 + 3] = (byte) 0xFF;
        Arrays.fill(memory[0], PAGE_PWD * 4, PAGE_PWD * 4 + 4, (byte) 0xFF);
    }

    // ---- the relay's side ----

    public byte[] page(int sector, int page) {
        return Arrays.copyOfRange(memory[sector], page * 4, page * 4 + 4);
    }

    public void setPage(int sector, int page, byte[] data) {
        System.arraycopy(data, 0, memory[sector], page * 4, 4);
    }

    public void setByte(int sector, int page, int offset, int value) {
        memory[sector][page * 4 + offset] = (byte) value;
    }

    public int getByte(int sector, int page, int offset) {
        return memory[sector][page * 4 + offset] & 0xFF;
    }

    /** Writes bytes from a page on, across pages. */
    public void setBytes(int sector, int page, byte[] data) {
        System.arraycopy(data, 0, memory[sector], page * 4, data.length);
    }

    /** Sets the tag password (4 bytes), its acknowledge (2 bytes) and AUTH0 (0xFF: no protection). */
    public void setPassword(byte[] pwd, byte[] pack, int auth0) {
        setPage(0, PAGE_PWD, pwd);
        setPage(0, PAGE_PACK, new byte[]{pack[0], pack[1], 0, 0});
        setByte(0, PAGE_AUTH0, 3, auth0);
    }

    public void setMaxTransceiveLength(int length) {
        maxTransceiveLength = length;
    }

    /** Takes the tag out of (false) or back into (true) the phone's field. */
    public void setPresent(boolean present) {
        this.present = present;
        authenticated = false;
        sector = 0;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /** The tag as the phone discovers it. */
    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x00);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0x00});
        return new Tag(uid, new int[]{NFC_A}, new Bundle[]{nfcA}, HANDLE, 1L, this);
    }

    /** The intent the phone's foreground dispatch delivers for this tag. */
    public Intent discoveredIntent() {
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag());
    }

    // ---- commands ----

    private TransceiveResult reply(byte... data) {
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, data);
    }

    private boolean isWriteProtected(int page) {
        if (sector == 0 && page < 2) return true;
        int auth0 = memory[0][PAGE_AUTH0 * 4 + 3] & 0xFF;
        return sector == 0 && page >= auth0 && !authenticated;
    }

    private byte[] readPages(int first, int count) {
        byte[] out = new byte[count * 4];
        for (int i = 0; i < count; i++) {
            int page = (first + i) % PAGES;
            if (sector == 0 && (page == PAGE_PWD || page == PAGE_PACK)) continue;
            System.arraycopy(memory[sector], page * 4, out, i * 4, 4);
        }
        return out;
    }

    @Override
    public synchronized TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        commands.add(data.clone());
        if (!present) return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);

        if (sectorSelectArmed) {
            // Second packet of SECTOR_SELECT: the tag switches and stays silent (passive ACK).
            sectorSelectArmed = false;
            int wanted = data[0] & 0xFF;
            if (wanted > 1) return reply(NAK);
            sector = wanted;
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }

        switch (data[0] & 0xFF) {
            case 0x30: {
                return reply(readPages(data[1] & 0xFF, 4));
            }
            case 0x3A: {
                int start = data[1] & 0xFF;
                int end = data[2] & 0xFF;
                if (end < start) return reply(NAK);
                int count = end - start + 1;
                if (count * 4 > maxTransceiveLength) {
                    return new TransceiveResult(TransceiveResult.RESULT_EXCEEDED_LENGTH, null);
                }
                return reply(readPages(start, count));
            }
            case 0xA2: {
                int page = data[1] & 0xFF;
                if (data.length < 6 || isWriteProtected(page)) return reply(NAK);
                System.arraycopy(data, 2, memory[sector], page * 4, 4);
                return reply(ACK);
            }
            case 0xC2: {
                if (data.length < 2 || data[1] != (byte) 0xFF) return reply(NAK);
                sectorSelectArmed = true;
                return reply(ACK);
            }
            case 0x1B: {
                byte[] pwd = Arrays.copyOfRange(data, 1, 5);
                if (Arrays.equals(pwd, page(0, PAGE_PWD))) {
                    authenticated = true;
                    return reply(memory[0][PAGE_PACK * 4], memory[0][PAGE_PACK * 4 + 1]);
                }
                authenticated = false;
                return reply(NAK);
            }
            case 0x60: {
                return reply(VERSION.clone());
            }
            default:
                return reply(NAK);
        }
    }

    // ---- connection ----

    @Override
    public synchronized int connect(int handle, int technology) {
        if (!present || technology != NFC_A) return -5; // ErrorCodes.ERROR_CONNECT
        sector = 0;
        sectorSelectArmed = false;
        authenticated = false;
        return 0;
    }

    /** close() re-activates the tag: the sector is back to 0 and the authentication ends. */
    @Override
    public synchronized int reconnect(int handle) {
        sector = 0;
        sectorSelectArmed = false;
        authenticated = false;
        return present ? 0 : -5;
    }

    @Override
    public boolean isPresent(int handle) {
        return present;
    }

    @Override
    public int[] getTechList(int handle) {
        return new int[]{NFC_A};
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        this.timeout = timeout;
        return 0;
    }

    @Override
    public int getTimeout(int technology) {
        return timeout;
    }

    @Override
    public void resetTimeouts() {
        timeout = DEFAULT_TIMEOUT;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return maxTransceiveLength;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    // ---- NDEF: the relay holds no NDEF message ----

    @Override
    public boolean isNdef(int handle) {
        return false;
    }

    @Override
    public NdefMessage ndefRead(int handle) {
        return null;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage msg) {
        return -1;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        return -1;
    }

    @Override
    public boolean ndefIsWritable(int handle) {
        return false;
    }

    @Override
    public int formatNdef(int handle, byte[] key) {
        return -1;
    }

    @Override
    public Tag rediscover(int handle) {
        return present ? tag() : null;
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return false;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
