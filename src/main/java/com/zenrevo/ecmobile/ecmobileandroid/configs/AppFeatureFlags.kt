package com.zenrevo.ecmobile.ecmobileandroid.configs

/**
 * Application feature flags
 * Used to enable/disable certain features either
 * in development phase or permanently.
 * Similar to string resources a boolean can have a just-right hardcoded value
 */
object AppFeatureFlags {

    /**
     * This flag enable/disable app login
     */
    val IS_LOGIN_ENABLED = true

    /**
     * This flag is used to activate the up pro
     */
    const val IS_EKIP_UP_PRO_ENABLED = false

    /**
     * This flag is used to enable onboarding also when connection type is universal
     */
    const val IS_ONBOARDING_ALWAYS_ENABLED = false


    /**
     * This flag is used to activate the importing and exporting parameters file of SMR
     */
    const val IS_SMR_IMPORT_EXPORT_ENABLED = true

    /**
     * This flag is used to activate the editing ekip tag name
     */
    const val IS_EKIP_TAGNAME_EDIT_ENABLED = true

    /**
     * This flag is used to activate ekip ota firmware update in auto mode
     */
    const val IS_EKIP_OTA_AUTO_UPDATE_ENABLED = true

    /**
     * This flag is used to activate ekip ota firmware update in not auto mode
     */
    const val IS_EKIP_OTA_UPDATE_ENABLED = false

    /**
     * This flag is used to activate smr calibration data write
     */
    const val IS_SMR_CALIBRATION_DATA_WRITE_ENABLED = false

    /**
     * This flag enables debug-only checks
     */
    val IS_DEBUG = false

    /**
     * This flag allows to enable/disable nfc scanning
     */
    const val IS_NFC_ENABLED = true

    /**
     * This flag allows to enable/disable ar
     */
    const val IS_AR_ENABLED = true

    /**
     * This flag allows to enable/disable dark mode
     */
    const val IS_DARK_MODE_ENABLED = false

    /**
     * This flag allows to enable/disable analytics
     */
    const val IS_ANALYTICS_ENABLED = true

    /**
     * This flag allows to enable/disable breakpoints
     */
    val IS_BREAKPOINT_ENABLED = false

    /**
     * This flag allows to enable/disable use tag password register
     */
    const val IS_USE_TAG_PASSWORD_REGISTER = false

    /**
     * This flag controls if log is enabled
     */
    var IS_LOG_ENABLED = false

    /**
     * This flag allows to enable/disable usage of qr code scanner
     */
    const val IS_QRCODE_SCAN_ENABLED = true

    /**
     * This flag is used to activate m4m ota firmware update in auto mode
     */
    const val IS_M4M_OTA_AUTO_UPDATE_ENABLED = true

    /**
     * This flag is used to activate m4m ota firmware update in not auto mode
     */
    const val IS_M4M_OTA_UPDATE_ENABLED = false

    /**
     * This flag is used to activate reports
     */
    const val IS_REPORTS_ENABLED = false

    /**
     * This flag is used to activate remote assistance feature
     */
    const val IS_REMOTE_ASSISTANCE_ENABLED = true

}
