/*
 * Maps descriptor XML tag names to integer ids and back. On first access the object fills a
 * private map from canonicalized tag text to id. Parsing code turns element names into ids through
 * fromCanonicalizedText, and toString turns an id back into text for messages. The map is filled
 * once in init and only read afterwards. Lookup by text is a hash lookup, while lookup by id scans
 * the whole map.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import java.util.HashMap

/**
 * const vals are compile-time constants inlined at each use, so reading one does not run the init
 * block below. Only calls to the functions and reads of values force the object's initialization.
 */
object XTag {
    /**
     * fromCanonicalizedText returns 0 for any text with no entry, so 0 must never be given to a
     * real tag.
     */
    const val _UNKNOWN_TAG = 0
    /**
     * No text maps to 1; toString handles it by hand, so a parsed element name can never resolve
     * to this id.
     */
    const val _ROOT = 1
    const val ACCESS = 2
    const val ACTION = 3
    const val ACTIONGROUP = 4
    const val ACTION_NAME = 5
    const val ADDRESSING_TYPE = 6
    const val AND = 7
    const val AUTHENTICATION = 8
    const val AUTO_MIN_TIME = 9
    const val BAUDRATE = 10
    const val BIND = 11
    const val BIT = 12
    const val BITFIELD = 13
    const val BITFIELD_NUMBER = 14
    const val BIT_DESCRIPTIONS = 15
    const val BOUND = 16
    const val BUILD = 17
    const val BUSCONNECTION = 18
    const val BYTE = 19
    /**
     * 146 to 149 break the alphabetical numbering of 2 to 145 (see DATETIME3, CUSTOM and
     * PRODUCT_TYPE_ID too). A new tag needs an unused id, and _COUNT must stay above the highest
     * one.
     */
    const val BYTE_SEQUENCE: Int = 147
    const val CB_STATE = 20
    const val CHECK = 21
    const val CHECK_DISCONNECTION = 22
    const val CHILD = 23
    const val CODE = 24
    const val CONTROLLING = 25
    const val CONVERTER = 26
    const val CORE = 27
    const val CURRENT_WAVEFORM = 28
    const val CUSTOM: Int = 148
    const val CUSTOM_FUNCTION = 29
    const val CUST_FUNC = 30
    const val DATALOGGER_PAGE = 31
    const val DATE = 32
    const val DATESEPARATOR = 33
    const val DATETIME = 34
    const val DATETIME2 = 35
    const val DATETIME3: Int = 146
    const val DATETIMEFORMAT = 36
    const val DAY = 37
    const val DECIMAL_PLACES = 38
    const val DELAY = 39
    const val DESCRIPTION = 40
    const val DEVICE = 41
    const val DEVICE_ID = 42
    const val DEVICE_INFO = 43
    const val DISPLAY = 44
    const val ENUM = 45
    const val ERRORS = 46
    const val EXPORT = 47
    const val EXTENDED_TRIGGER = 48
    const val FLOAT = 49
    const val FLOAT_NUMBER = 50
    const val FUNCTION = 51
    const val FWIDENTIFIER = 52
    const val FWUPDATE = 53
    const val GRAYED = 54
    const val GREATER = 55
    const val HEXADECIMAL_NUMBER = 56
    const val HIDE = 57
    const val HISTORY_PAGE = 58
    const val HMI = 59
    const val ID = 60
    const val IDENTIFICATION = 61
    const val IPADDRESS = 62
    const val LABEL = 63
    const val LEAP = 64
    const val LENGTH = 65
    const val LESS = 66
    const val LIST = 67
    const val LITTLE_ENDIAN = 68
    const val LOWER = 69
    const val LSTSEPARATOR = 70
    const val MASK = 71
    const val MAX_VERSION = 72
    const val MESSAGE = 73
    const val MINWRITEDATE = 74
    const val MIN_VERSION = 75
    const val MONTH = 76
    const val MULT = 77
    const val M_UNIT = 78
    const val NAME = 79
    const val NOT = 80
    const val OFFSET = 81
    const val OR = 82
    const val PAGE = 83
    const val PARAMS = 84
    const val PHYSICAL_UNIT = 85
    const val POLLING_RULE = 86
    const val POLL_ON = 87
    const val PRODUCT_TYPE_ID = 149
    const val PROGRAMMING = 88
    const val PROGRAMMING_DELAY = 89
    const val PROTECTION = 90
    const val RANGE = 91
    const val RANGE_DECIMAL = 92
    const val RANGE_INTEGER = 93
    const val READADDRESSSTD = 94
    const val RECORDS_NUM = 95
    const val RECORDS_NUM_VARIABLE = 96
    const val RECORD_SIZE = 97
    const val REG_TYPE = 98
    const val RESET_CALIBS_ENABLED = 99
    const val RESET_CALIBS_VALUE = 100
    const val RESET_PARAMS_ENABLED = 101
    const val RESET_PARAMS_VALUE = 102
    const val RMS_VALUE = 103
    const val RULE = 104
    const val RULEGROUP = 105
    const val RULES_LIST = 106
    const val SAMPLING_FREQUENCY = 107
    const val SCALE = 108
    const val SEQUENCE = 109
    const val SETTINGS_PAGE = 110
    const val SHORTNAME = 111
    const val SHOWMILLISECONDS = 112
    const val SHOW_ON = 113
    const val SIGNED_NUMBER = 114
    const val SOFTWARE_VERSION = 115
    const val SQRT = 116
    const val START = 117
    const val STARTDATE = 118
    const val START_DAY = 119
    const val START_MONTH = 120
    const val START_YEAR = 121
    const val STEP = 122
    const val STOP = 123
    const val STRING = 124
    const val SWUPDATE = 125
    const val TAG = 126
    const val TARGET = 127
    const val TEST = 128
    const val TEST_STATUS = 129
    const val TIME = 130
    const val TOOLTIP = 131
    const val TRIGGER_ALLOW_ZERO = 132
    const val UNSIGNED_NUMBER = 133
    const val USE = 134
    const val USEMILLISECONDS = 135
    const val USE_POLLING_RULE = 136
    const val USE_RULE = 137
    const val VALUE = 138
    const val VARIABLE = 139
    const val VARIABLEGROUP = 140
    const val VERSION = 141
    const val VOLTAGE_WAVEFORM = 142
    const val WAVEFORM = 143
    const val WRITEADDRESSSTD = 144
    const val YEAR = 145
    /**
     * One more than the highest id, 149. Here it only sizes the map.
     */
    const val _COUNT = 150
    /**
     * Must be declared above the init block. Kotlin runs property initializers and init blocks in
     * text order, so the map has to exist before the puts run. With a capacity hint of 150, a
     * HashMap gets a table of 256 slots and resizes past 192 entries, so the 148 puts below never
     * trigger a rehash.
     */
    private val values: MutableMap<String, Int> = HashMap(_COUNT)

    /**
     * Both registration and lookups must go through the same canonicalization. A key stored here
     * is whatever getCanonicalTagName returns, not necessarily the spelling written in init.
     */
    private fun adjustCase(string: String): String {
        return DescriptorHelper.getCanonicalTagName(string)
    }

    /**
     * The caller must pass text already canonicalized the same way as adjustCase. Raw element text
     * in another form misses and yields _UNKNOWN_TAG instead of an error.
     */
    fun fromCanonicalizedText(text: String): Int {
        return values[text] ?: _UNKNOWN_TAG
    }

    /**
     * Meant for logs and messages; it is linear in the number of entries, so don't use it on a hot
     * path.
     */
    fun toString(tag: Int): String {
        // The two reserved ids have no map entries, so they get fixed placeholder strings first.
        if (tag == _UNKNOWN_TAG)
            return "{UNKNOWN_TAG}"
        if (tag == _ROOT)
            return "{DOCUMENT_ROOT}"
        // Returns the canonicalized key, not the spelling used in init. If two keys ever held the
        // same id, the HashMap's iteration order would pick which one is returned.
        for ((key, value) in values) {
            if (value == tag) {
                return key
            }
        }
        // Any id with no entry, such as 150 (_COUNT) or a negative number, ends here; for example
        // 150 gives "<Unknown xtag #150>".
        return "<Unknown xtag #$tag>"
    }

    /**
     * Fills the text-to-id map once, when the object is first initialized. A later put with the
     * same canonical key overwrites the earlier one. So if two spellings canonicalize to the same
     * text, only the last id survives and the earlier tag becomes unreachable by text.
     */
    init {
        values[adjustCase("access")] = ACCESS
        values[adjustCase("action")] = ACTION
        values[adjustCase("actiongroup")] = ACTIONGROUP
        values[adjustCase("action_name")] = ACTION_NAME
        values[adjustCase("addressing_type")] = ADDRESSING_TYPE
        values[adjustCase("and")] = AND
        values[adjustCase("authentication")] = AUTHENTICATION
        values[adjustCase("auto_min_time")] = AUTO_MIN_TIME
        values[adjustCase("baudrate")] = BAUDRATE
        values[adjustCase("bind")] = BIND
        values[adjustCase("bit")] = BIT
        values[adjustCase("bit_descriptions")] = BIT_DESCRIPTIONS
        values[adjustCase("bitfield")] = BITFIELD
        values[adjustCase("bitfield_number")] = BITFIELD_NUMBER
        values[adjustCase("bound")] = BOUND
        values[adjustCase("build")] = BUILD
        // Mixed-case spellings such as this one are passed through adjustCase too. Their stored
        // form is whatever canonicalization produces, so lookups must use that same form.
        values[adjustCase("busConnection")] = BUSCONNECTION
        values[adjustCase("byte")] = BYTE
        values[adjustCase("byte_sequence")] = BYTE_SEQUENCE
        values[adjustCase("cb_state")] = CB_STATE
        values[adjustCase("check")] = CHECK
        values[adjustCase("check_disconnection")] = CHECK_DISCONNECTION
        values[adjustCase("child")] = CHILD
        values[adjustCase("code")] = CODE
        values[adjustCase("controlling")] = CONTROLLING
        values[adjustCase("converter")] = CONVERTER
        values[adjustCase("core")] = CORE
        values[adjustCase("current_waveform")] = CURRENT_WAVEFORM
        // Two distinct entries with separate ids (30 and 29); parsing code has to handle both ids
        // if both spellings should behave alike.
        values[adjustCase("cust_func")] = CUST_FUNC
        values[adjustCase("custom_function")] = CUSTOM_FUNCTION
        values[adjustCase("datalogger_page")] = DATALOGGER_PAGE
        values[adjustCase("date")] = DATE
        values[adjustCase("dateseparator")] = DATESEPARATOR
        values[adjustCase("datetime")] = DATETIME
        values[adjustCase("datetime2")] = DATETIME2
        values[adjustCase("datetime3")] = DATETIME3
        values[adjustCase("datetimeformat")] = DATETIMEFORMAT
        values[adjustCase("day")] = DAY
        values[adjustCase("decimal_places")] = DECIMAL_PLACES
        values[adjustCase("delay")] = DELAY
        values[adjustCase("description")] = DESCRIPTION
        values[adjustCase("device")] = DEVICE
        values[adjustCase("device_info")] = DEVICE_INFO
        // Listed after device_info although its id is 42 and device_info's is 43. The order of
        // puts does not affect the ids, only which entry wins if canonical keys collide.
        values[adjustCase("deviceID")] = DEVICE_ID
        values[adjustCase("display")] = DISPLAY
        values[adjustCase("enum")] = ENUM
        values[adjustCase("errors")] = ERRORS
        values[adjustCase("export")] = EXPORT
        values[adjustCase("extended_trigger")] = EXTENDED_TRIGGER
        values[adjustCase("float")] = FLOAT
        values[adjustCase("float_number")] = FLOAT_NUMBER
        values[adjustCase("function")] = FUNCTION
        values[adjustCase("fwidentifier")] = FWIDENTIFIER
        values[adjustCase("fwupdate")] = FWUPDATE
        values[adjustCase("grayed")] = GRAYED
        values[adjustCase("greater")] = GREATER
        values[adjustCase("hexadecimal_number")] = HEXADECIMAL_NUMBER
        values[adjustCase("hide")] = HIDE
        values[adjustCase("history_page")] = HISTORY_PAGE
        values[adjustCase("hmi")] = HMI
        values[adjustCase("id")] = ID
        values[adjustCase("identification")] = IDENTIFICATION
        values[adjustCase("ipaddress")] = IPADDRESS
        values[adjustCase("label")] = LABEL
        values[adjustCase("leap")] = LEAP
        values[adjustCase("length")] = LENGTH
        values[adjustCase("less")] = LESS
        values[adjustCase("list")] = LIST
        values[adjustCase("little_endian")] = LITTLE_ENDIAN
        values[adjustCase("lower")] = LOWER
        values[adjustCase("lstSeparator")] = LSTSEPARATOR
        values[adjustCase("m_unit")] = M_UNIT
        values[adjustCase("mask")] = MASK
        values[adjustCase("max_version")] = MAX_VERSION
        values[adjustCase("message")] = MESSAGE
        values[adjustCase("min_version")] = MIN_VERSION
        values[adjustCase("minwritedate")] = MINWRITEDATE
        values[adjustCase("month")] = MONTH
        values[adjustCase("mult")] = MULT
        values[adjustCase("name")] = NAME
        values[adjustCase("not")] = NOT
        values[adjustCase("offset")] = OFFSET
        values[adjustCase("or")] = OR
        values[adjustCase("page")] = PAGE
        values[adjustCase("params")] = PARAMS
        values[adjustCase("physical_unit")] = PHYSICAL_UNIT
        values[adjustCase("poll_on")] = POLL_ON
        values[adjustCase("polling_rule")] = POLLING_RULE
        values[adjustCase("programming")] = PROGRAMMING
        values[adjustCase("programming_delay")] = PROGRAMMING_DELAY
        values[adjustCase("protection")] = PROTECTION
        values[adjustCase("range")] = RANGE
        values[adjustCase("range_decimal")] = RANGE_DECIMAL
        values[adjustCase("range_integer")] = RANGE_INTEGER
        values[adjustCase("readAddressSTD")] = READADDRESSSTD
        values[adjustCase("records_num")] = RECORDS_NUM
        values[adjustCase("records_num_variable")] = RECORDS_NUM_VARIABLE
        values[adjustCase("record_size")] = RECORD_SIZE
        values[adjustCase("reg_type")] = REG_TYPE
        values[adjustCase("reset_calibs_enabled")] = RESET_CALIBS_ENABLED
        values[adjustCase("reset_calibs_value")] = RESET_CALIBS_VALUE
        values[adjustCase("reset_params_enabled")] = RESET_PARAMS_ENABLED
        values[adjustCase("reset_params_value")] = RESET_PARAMS_VALUE
        // Upper-case letters in the source text here, like "readAddressSTD" and "writeAddressSTD",
        // rely on adjustCase to match the form that fromCanonicalizedText receives.
        values[adjustCase("RMS_value")] = RMS_VALUE
        values[adjustCase("rule")] = RULE
        values[adjustCase("rulegroup")] = RULEGROUP
        values[adjustCase("rules_list")] = RULES_LIST
        values[adjustCase("sampling_frequency")] = SAMPLING_FREQUENCY
        values[adjustCase("scale")] = SCALE
        values[adjustCase("sequence")] = SEQUENCE
        values[adjustCase("settings_page")] = SETTINGS_PAGE
        values[adjustCase("shortname")] = SHORTNAME
        values[adjustCase("show_on")] = SHOW_ON
        values[adjustCase("showmilliseconds")] = SHOWMILLISECONDS
        values[adjustCase("signed_number")] = SIGNED_NUMBER
        values[adjustCase("software_version")] = SOFTWARE_VERSION
        values[adjustCase("sqrt")] = SQRT
        values[adjustCase("start")] = START
        values[adjustCase("start_day")] = START_DAY
        values[adjustCase("startdate")] = STARTDATE
        values[adjustCase("start_month")] = START_MONTH
        values[adjustCase("start_year")] = START_YEAR
        values[adjustCase("step")] = STEP
        values[adjustCase("stop")] = STOP
        values[adjustCase("string")] = STRING
        values[adjustCase("swupdate")] = SWUPDATE
        values[adjustCase("tag")] = TAG
        values[adjustCase("target")] = TARGET
        values[adjustCase("test")] = TEST
        values[adjustCase("test_status")] = TEST_STATUS
        values[adjustCase("time")] = TIME
        values[adjustCase("tooltip")] = TOOLTIP
        values[adjustCase("trigger_allow_zero")] = TRIGGER_ALLOW_ZERO
        values[adjustCase("unsigned_number")] = UNSIGNED_NUMBER
        values[adjustCase("use")] = USE
        values[adjustCase("use_polling_rule")] = USE_POLLING_RULE
        values[adjustCase("use_rule")] = USE_RULE
        values[adjustCase("usemilliseconds")] = USEMILLISECONDS
        values[adjustCase("value")] = VALUE
        values[adjustCase("variablegroup")] = VARIABLEGROUP
        values[adjustCase("variable")] = VARIABLE
        values[adjustCase("version")] = VERSION
        values[adjustCase("voltage_waveform")] = VOLTAGE_WAVEFORM
        values[adjustCase("waveform")] = WAVEFORM
        values[adjustCase("writeAddressSTD")] = WRITEADDRESSSTD
        values[adjustCase("year")] = YEAR
        // The last two entries register ids 148 and 149, which sit outside the alphabetical block.
        // When adding a tag, add both a constant above and a put here, or the text will resolve to
        // _UNKNOWN_TAG.
        values[adjustCase("custom")] = CUSTOM
        values[adjustCase("productTypeID")] = PRODUCT_TYPE_ID
    }
}
