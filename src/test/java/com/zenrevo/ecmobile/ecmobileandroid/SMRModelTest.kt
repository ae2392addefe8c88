package com.zenrevo.ecmobile.ecmobileandroid

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.SMRCalculateCRCHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SMR relay model: registers, profiles and defaults, and the checksum it writes. */
@RunWith(RobolectricTestRunner::class)
class SMRModelTest {

    @Before
    fun fresh() = SMRRelay.freshApp()

    @Test
    fun `a simulated relay has its registers, profiles and defaults, and PRE_SETTING_1 is applied`() {
        val service = DaggerSMRComponent.create().smrDeviceService
        service.initSimulatedDevice()
        val device = service.smrDevice
        assertTrue(device.isSimulatedDevice)

        // registers (setSMRVariablesRegisters)
        assertEquals(14, device.identifyDevice.pageAddressDec)
        assertEquals(227, device.auth0.pageAddressDec)
        assertEquals(4, device.paramsChanged.pageAddressDec)
        assertEquals(35, device.parameterChecksumCommon.pageAddressDec)
        // the simulated measurements have their own register, not the power-on delay's or a reserved word's
        assertNotEquals(device.powerOnDelay.pageAddressDec, device.simulationMeasurementCh2.pageAddressDec)
        assertNotEquals(device.reservedCommonWord1.pageAddressDec, device.simulationMeasurementCh3.pageAddressDec)
        // actual setting, four user and seven factory profiles, in enum order
        assertEquals(12, device.profilesList.size)
        assertSame(device.actualProfile, device.profilesList[ProfileSettingEnum.CURRENT_SETTING.ordinal])
        assertSame(device.userProfile4, device.getProfile(ProfileSettingEnum.USER_SETTING_4))
        assertSame(device.factoryProfile1, device.getProfile(ProfileSettingEnum.PRE_SETTING_1))
        assertNotSame(device.factoryProfile1.signal1.threshold, device.factoryProfile2.signal1.threshold)
        assertEquals(0x24, device.actualProfile.sensorTypeChannel1.pageAddressDec)
        assertEquals(71, device.factoryProfile1.parameterChecksum.pageAddressDec)

        // setDefaultValues
        assertArrayEquals(byteArrayOf(0x1E), device.powerOnDelay.newRawValue)
        assertArrayEquals(byteArrayOf(0x01), device.nfcMode.newRawValue)
        assertArrayEquals(byteArrayOf(0x00), device.enablePasswordProtection.newRawValue)
        assertFalse(device.isPasswordProtectionEnabled())

        // factory profile 1 (setFactoryProfilesValues): the values the code sets
        val f1 = device.factoryProfile1
        assertArrayEquals(byteArrayOf(0x00, 0x80.toByte()), f1.analogOutputLowLimit.rawValue)
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0x7F), f1.analogOutputHighLimit.rawValue)
        assertArrayEquals(ConverterHelper.intToByteArray(1440, 4), f1.cyclicSwitchingFunction1.cycleTime.rawValue)
        assertArrayEquals(ConverterHelper.intToByteArray(10080, 4), f1.cyclicSwitchingFunction2.cycleTime.rawValue)
        assertArrayEquals(ConverterHelper.intToByteArray(525600, 4), f1.cyclicSwitchingFunction3.cycleTime.rawValue)
        assertArrayEquals(ConverterHelper.intToByteArray(360, 2), f1.cyclicSwitchingFunction3.onTime.rawValue)
        assertArrayEquals(byteArrayOf(0x75, 0xD0.toByte()), f1.signal1.threshold.rawValue)
        assertArrayEquals(byteArrayOf(0x70, 0x02), f1.signal1.hysteresis.rawValue)
        assertArrayEquals(byteArrayOf(0x55, 0xD5.toByte()), f1.signal4.threshold.rawValue)
        assertArrayEquals(byteArrayOf(0xA3.toByte(), 0xB5.toByte()), f1.signal9.threshold.rawValue)
        assertArrayEquals(byteArrayOf(0x3E, 0x00), f1.signal9.hysteresis.rawValue)

        // ConfigurationService.setSelectedProfile(PRE_SETTING_1, true) copies it into the actual setting
        val configuration = DaggerConfigurationComponent.create().configurationService
        assertTrue(configuration.setSelectedProfile(ProfileSettingEnum.PRE_SETTING_1, true))
        assertArrayEquals(byteArrayOf(ProfileSettingEnum.PRE_SETTING_1.ordinal.toByte()), device.activeProfile.lastValue)
        val actual = device.actualProfile
        assertArrayEquals(f1.signal1.threshold.rawValue, actual.signal1.threshold.lastValue)
        assertArrayEquals(f1.signal9.hysteresis.rawValue, actual.signal9.hysteresis.lastValue)
        assertArrayEquals(f1.cyclicSwitchingFunction2.cycleTime.rawValue, actual.cyclicSwitchingFunction2.cycleTime.lastValue)
        assertArrayEquals(f1.analogOutputHighLimit.rawValue, actual.analogOutputHighLimit.lastValue)
        assertTrue(service.isChangesPending())
    }

    @Test
    fun `an absolute temperature reads in Fahrenheit as 1,8 C + 32 and writes back`() {
        val n = ConverterHelper.convertAbsCelsiusToN(100.0)
        assertEquals(212.0, ConverterHelper.convertAbsNToFahrenheit(n), 0.0)
        assertEquals(n, ConverterHelper.convertAbsFahrenheitToN(212.0), 0.1)
    }

    /**
     * CRC-32 as the relay computes it: polynomial 0x04C11DB7, start 0xFFFFFFFF, bits not reflected,
     * no final xor (CRC-32/MPEG-2, the word-wise CRC of the relay's microcontroller).
     * By hand: bytes FF FF FF FE. Each 0xFF byte xors 0xFF into the top byte, which then is 0, and
     * the 8 shifts move the remaining ones up without a polynomial step: FFFFFFFF → FFFFFF00 →
     * FFFF0000 → FF000000. The last byte FE leaves 01000000; seven shifts give 80000000, the eighth
     * shifts the top bit out and xors the polynomial: 04C11DB7.
     */
    @Test
    fun `the CRC helper gives the CRC-32 worked out by hand`() {
        // the helper takes sign-extended bytes, as CRCHelper passes them
        assertEquals(0x04C11DB7, SMRCalculateCRCHelper.calculateCrc32(listOf(-1, -1, -1, -2), 4))
        assertEquals(0, SMRCalculateCRCHelper.calculateCrc32(listOf(-1, -1, -1, -1), 4))
        // only the first size entries count
        assertEquals(0x04C11DB7, SMRCalculateCRCHelper.calculateCrc32(listOf(-1, -1, -1, -2, 5, 6), 4))
        // the catalogued check value of CRC-32/MPEG-2 for "123456789"
        assertEquals(0x0376E6E7, SMRCalculateCRCHelper.calculateCrc32("123456789".map { it.code }, 9))
    }
}
