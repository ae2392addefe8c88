/*
 * Converts between relay signal-mapping bitmasks and the display names of the mappable signals.
 * The enum's declaration order fixes each signal's bit position, with ordinal n being bit n, so
 * reordering or inserting entries changes what each bit means. toStringAllSignal decodes a byte
 * array into names using BitSet's little-endian order. getRelaysSignalMappingValue encodes names
 * back into four bytes. Both go through toStringSingleSignal, so the display strings also serve as
 * the matching keys.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import com.google.zxing.common.BitArray
import java.util.BitSet

class RelaySignalMappingType {
    enum class RelaySignalMappingTypeEnum (val  value: String){
        S1("Signal 1"),
        S2("Signal 2"),
        S3("Signal 3"),
        S4("Signal 4"),
        S5("Signal 5"),
        S6("Signal 6"),
        S7("Signal 7"),
        S8("Signal 8"),
        S9("Signal 9"),
        SensorErrorCh1("SensorErrorCh1"),
        SensorErrorCh2("SensorErrorCh2"),
        SensorErrorCh3("SensorErrorCh3"),
        CF1("Cyclic Switching Function 1"),
        CF2("Cyclic Switching Function 2"),
        CF3("Cyclic Switching Function 3"),
        BusSignal1("BusSignal1"),
        BusSignal2("BusSignal2"),
        BusSignal3("BusSignal3");
    }

    companion object{

        /**
         * Returns the highest ordinal, 17, so valid bit indices run from 0 to getMax() inclusive.
         */
        fun getMax():Int{
            return RelaySignalMappingTypeEnum.BusSignal3.ordinal
        }

        /**
         * Maps a bit index to its label; any index outside 0..17, including a negative one, gives
         * "UNKNOWN".
         */
        fun toStringSingleSignal(n:Int):String{
            return when(n){
                RelaySignalMappingTypeEnum.S1.ordinal     -> RelaySignalMappingTypeEnum.S1.value
                RelaySignalMappingTypeEnum.S2.ordinal     -> RelaySignalMappingTypeEnum.S2.value
                RelaySignalMappingTypeEnum.S3.ordinal     -> RelaySignalMappingTypeEnum.S3.value
                RelaySignalMappingTypeEnum.S4.ordinal     -> RelaySignalMappingTypeEnum.S4.value
                RelaySignalMappingTypeEnum.S5.ordinal     -> RelaySignalMappingTypeEnum.S5.value
                RelaySignalMappingTypeEnum.S6.ordinal     -> RelaySignalMappingTypeEnum.S6.value
                RelaySignalMappingTypeEnum.S7.ordinal     -> RelaySignalMappingTypeEnum.S7.value
                RelaySignalMappingTypeEnum.S8.ordinal     -> RelaySignalMappingTypeEnum.S8.value
                RelaySignalMappingTypeEnum.S9.ordinal     -> RelaySignalMappingTypeEnum.S9.value
                RelaySignalMappingTypeEnum.SensorErrorCh1.ordinal     -> RelaySignalMappingTypeEnum.SensorErrorCh1.value
                RelaySignalMappingTypeEnum.SensorErrorCh2.ordinal     -> RelaySignalMappingTypeEnum.SensorErrorCh2.value
                RelaySignalMappingTypeEnum.SensorErrorCh3.ordinal     -> RelaySignalMappingTypeEnum.SensorErrorCh3.value
                RelaySignalMappingTypeEnum.CF1.ordinal     -> RelaySignalMappingTypeEnum.CF1.value
                RelaySignalMappingTypeEnum.CF2.ordinal     -> RelaySignalMappingTypeEnum.CF2.value
                RelaySignalMappingTypeEnum.CF3.ordinal     -> RelaySignalMappingTypeEnum.CF3.value
                RelaySignalMappingTypeEnum.BusSignal1.ordinal     -> RelaySignalMappingTypeEnum.BusSignal1.value
                RelaySignalMappingTypeEnum.BusSignal2.ordinal     -> RelaySignalMappingTypeEnum.BusSignal2.value
                RelaySignalMappingTypeEnum.BusSignal3.ordinal     -> RelaySignalMappingTypeEnum.BusSignal3.value
                else -> "UNKNOWN"
            }
        }
        fun toStringAllSignal(bytes: ByteArray?): ArrayList<String> {
            // BitSet.valueOf treats bit 0 as the least significant bit of byte 0, so 0x05 in the
            // first byte yields indices 0 and 2, which become "Signal 1" and "Signal 3".
            val zet = BitSet.valueOf(bytes)
            val zetList:ArrayList<Int> = arrayListOf()
            // length() is one past the highest set bit, so set bits beyond index 17 still reach
            // the list and come back as "UNKNOWN".
            for (i in 0 until zet.length()) {
                if (zet[i]) {
                    zetList.add(i)
                }
            }
            val retList:ArrayList<String> = arrayListOf()
            for(i in 0 until zetList.size){
                retList.add(toStringSingleSignal(zetList.get(i)!!))
            }
            return  retList
        }
        /**
         * Builds the bitmask by testing every index 0..17 against the given names, so names
         * matching no label are dropped and a duplicated name sets its bit only once.
         */
        fun getRelaysSignalMappingValue(signals: ArrayList<String>):ByteArray{
            val array = BitArray()
            for(i in RelaySignalMappingTypeEnum.S1.ordinal..RelaySignalMappingTypeEnum.BusSignal3.ordinal){
                var found = false
                for (j in signals){
                    if(toStringSingleSignal(i).equals(j)){
                        found = true
                        break
                    }
                }
                // Bits are appended in ordinal order, so the BitArray holds exactly 18 bits.
                array.appendBit(found)
            }
            val byteArray = ByteArray(4)
            // BitArray.toBytes packs the first bit of each byte into its most significant
            // position, so ["Signal 1","Signal 3"] gives 0xA0 in byte 0.
            array.toBytes(0, byteArray, 0, 4)
            // Reversing turns that MSB-first layout into BitSet's LSB-first layout, so 0xA0
            // becomes 0x05 and toStringAllSignal decodes the same names; the 18 bits occupy only
            // bytes 0 to 2.
            byteArray[0] = reverseBitsByte(byteArray[0])
            byteArray[1] = reverseBitsByte(byteArray[1])
            byteArray[2] = reverseBitsByte(byteArray[2])
            return byteArray
        }
        // Mirrors the bit order within a byte (bit 0 becomes bit 7).
        fun reverseBitsByte(oldByte: Byte): Byte {
            // toInt sign-extends a negative byte, but the eight shifts below consume only the low
            // 8 bits, so the extension never reaches the result.
            var newByte = oldByte.toInt()
            var newValue = 0

            // Each pass takes the lowest remaining bit and places it at position i, counting down
            // from 7, so 0xA0 becomes 0x05.
            for (i in 7 downTo 0) {
                val bit = newByte and 0x1
                newValue += bit shl i
                newByte = newByte shr 1
            }
            val num = newValue and 0xFF

            return num.toByte()
        }
    }
}
