/*
 * Slices a fixed run of bytes from a raw memory image into eight string fields, turning each byte
 * into one character with no charset decoding. initCode2DFields fills them all. It starts at page
 * 0xB0 times four, which is byte 704. Each private setter after the first continues from the
 * position lastByteRead holds, so the setters must run in the order shown. getFullSerialNumber
 * joins three of the parsed fields, and resetCode2DFields sets every field back to null so the
 * object can take another image.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

class Code2D {
    // 1st page position of code 2D
    private val FIRST_PAGE_ADDRESS = 0xB0;
    // last card page used by code2D
    private val LAST_PAGE_ADDRESS = 0xBC;
    // start byte address of code 2D = (FIRST_PAGE_ADDRESS * 4) + relative position
    // relative position
    private val BYTE_LEN_IDENTIFICATION_NUMBER = 15;
    /**
     * The field widths are read back to back: 15+2+11+4+5+2+2+8 = 49 bytes. A full parse therefore
     * reads bytes 704 through 752, and the array must hold at least 753 bytes.
     */
    private val BYTE_LEN_INDEX = 2;
    private val BYTE_LEN_DEVICE_TYPE = 11;
    private val BYTE_LEN_PRODUCTION_DATE = 4;
    private val BYTE_LEN_BA_INST = 5;
    private val BYTE_LEN_FACTORY = 2;
    private val BYTE_LEN_YEAR = 2;
    private val BYTE_LEN_SERIAL_NUMBER = 8;

    // last byte read from nfcMemory
    private var lastByteRead = 0;

    /**
     * Each field stays null until initCode2DFields runs, then holds exactly as many characters as
     * its width constant.
     */
    var identificationNumber: String? = null;
    var index: String? = null;
    var deviceType: String? = null;
    var productionDate: String? = null;
    var baInst: String? = null;
    var factory: String? = null;
    var year: String? = null;
    var serialNumber: String? = null;

    fun getLastByteRead(): Int {
        return lastByteRead;
    }

    /**
     * A value set here does not move the start of the next initCode2DFields call, because the
     * first setter always restarts from the absolute address 704.
     */
    fun setLastByteRead(lastByteRead: Int) {
        this.lastByteRead = lastByteRead;
    }

    /**
     *
     * Init all code 2d field
     *
     */
    fun initCode2DFields(nfcMemory: ByteArray) {
        // set identificationNumber
        setIdentificationNumber(nfcMemory);
        // set index
        setIndex(nfcMemory);
        // set deviceType:
        setDeviceType(nfcMemory);
        // set production date
        setProductionDate(nfcMemory);
        // set baInst
        setBaInst(nfcMemory)
        // set factory
        setFactory(nfcMemory);
        // set year
        setYear(nfcMemory);
        // set serialNumber
        setSerialNumber(nfcMemory);
    }

    /**
     * After this, getFullSerialNumber returns null until the next initCode2DFields call.
     */
    fun resetCode2DFields() {
        lastByteRead = 0;
        identificationNumber = null;
        index = null;
        deviceType = null;
        productionDate = null;
        baInst = null;
        factory = null;
        year = null;
        serialNumber = null;
    }

    //
    // Methods to evaluate CODE2D params
    //

    private fun setIdentificationNumber(nfcMemory: ByteArray) {
        // A shorter array throws ArrayIndexOutOfBoundsException partway through the parse. The
        // fields already read stay set, the field in progress is left half built, and later fields
        // keep their earlier values.
        val startAddress = FIRST_PAGE_ADDRESS * 4; // 0xb0 * 4
        val identificationNumberEndField = startAddress + BYTE_LEN_IDENTIFICATION_NUMBER;
        var currentAddress = startAddress;
        identificationNumber = "";
        while (currentAddress < identificationNumberEndField) {
            // Byte.toChar works from the signed value, so bytes 0x80 to 0xFF become the characters
            // U+FF80 to U+FFFF rather than Latin-1 letters.
            identificationNumber += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
        // Leaves 719 here, the first byte setIndex reads.
        lastByteRead = currentAddress;
    }

    private fun setIndex(nfcMemory: ByteArray) {
        // Reads bytes 719 and 720, so lastByteRead ends at 721.
        val startAddress = lastByteRead;
        val indexEndField = startAddress + BYTE_LEN_INDEX;
        var currentAddress = startAddress;
        index = "";
        while (currentAddress < indexEndField) {
            index += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
        lastByteRead = currentAddress;
    }

    private fun setDeviceType(nfcMemory: ByteArray) {
        // Reads bytes 721 through 731 and leaves 732.
        val startAddress = lastByteRead;
        val deviceTypeEndField = startAddress + BYTE_LEN_DEVICE_TYPE;
        var currentAddress = startAddress;
        deviceType = "";
        while (currentAddress < deviceTypeEndField) {
            deviceType += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
        lastByteRead = currentAddress;
    }

    private fun setProductionDate(nfcMemory: ByteArray) {
        // Reads bytes 732 through 735 and leaves 736.
        val startAddress = lastByteRead;
        val productionDateEndField = startAddress + BYTE_LEN_PRODUCTION_DATE;
        var currentAddress = startAddress;
        productionDate = "";
        while (currentAddress < productionDateEndField) {
            productionDate += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
        lastByteRead = currentAddress;
    }

    private fun setBaInst(nfcMemory: ByteArray) {
        // Reads bytes 736 through 740 and leaves 741.
        val startAddress = lastByteRead;
        val baInstEndField = startAddress + BYTE_LEN_BA_INST;
        var currentAddress = startAddress;
        baInst = "";
        while (currentAddress < baInstEndField) {
            baInst += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
        lastByteRead = currentAddress;
    }

    private fun setFactory(nfcMemory: ByteArray) {
        // Reads bytes 741 and 742 and leaves 743.
        val startAddress = lastByteRead;
        val factoryEndField = startAddress + BYTE_LEN_FACTORY;
        var currentAddress = startAddress;
        factory = "";
        while (currentAddress < factoryEndField) {
            factory += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
        lastByteRead = currentAddress;
    }

    private fun setYear(nfcMemory: ByteArray) {
        // Reads bytes 743 and 744 and leaves 745.
        val startAddress = lastByteRead;
        val yearEndField = startAddress + BYTE_LEN_YEAR;
        var currentAddress = startAddress;
        year = "";
        while (currentAddress < yearEndField) {
            year += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
        lastByteRead = currentAddress;
    }

    private fun setSerialNumber(nfcMemory: ByteArray) {
        // Reads bytes 745 through 752, the last bytes touched by the parse.
        val startAddress = lastByteRead;
        val serialNumberEndField = startAddress + BYTE_LEN_SERIAL_NUMBER;
        var currentAddress = startAddress;
        serialNumber = "";
        while (currentAddress < serialNumberEndField) {
            serialNumber += nfcMemory[currentAddress].toChar().toString();
            currentAddress++;
        }
    }

    fun getFullSerialNumber(): String? {
        // Returns null only when all three parts are null. Otherwise a missing part adds an empty
        // string, so factory "F1", year "Y2" and a null serial number give "F1Y2".
        return if (factory == null && year == null && serialNumber == null) {
            null
        } else {
            (factory ?: "") + (year ?: "") + (serialNumber ?: "")
        }
    }
}
