package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.content.res.AssetManager
import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.CharsetHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Class supporting parsing the data part of the XML ble dongle descriptor based on a partial
 * reading with the scope to retrieve the device id.
 *
 * @property LOG_TAG the tag used for loggers.
 * @property XML_DEVICE_ID_TAG the deviceId tag used in the ble dongle descriptor.
 */
class XMLDeviceSelector {
  /**
   * Searches for the XML files list inside the assets directory of the APK.
   *
   * @param assetManager the AssetManager with access to the contents of the application's asset
   *                    directory.
   * @return the list of XMLs file names found inside the apk assets directory.
   */
  fun getXmlFiles(
    assetManager: AssetManager
  ): List<String> {
    val xmlFiles: MutableList<String> = mutableListOf()

    try {
      // A null listing gives an empty list.
      val files = assetManager.list("") ?: return xmlFiles
      files.forEach {
        // The extension is matched without regard to case, using a fixed locale.
        if (it.uppercase(XMLParserDefaults.XML_LOCALE_DEFAULT).endsWith(".XML")) {
          xmlFiles.add(it)
        }
      }
    } catch (exc: IOException) {
      // do nothing
    }
    return xmlFiles
  }

  /**
   * Reads a particular XML file and searches for the <deviceID> tag.
   *
   * @param deviceId the device id.
   * @param fileName the current XML to check.
   * @param assetManager the Asset Manager to be used for retrieving the content of the
   *                  XML file, or null to read a local file.
   * @return true if the XML file deviceId is correct, otherwise false.
   */
  fun checkDeviceIdInsideXmlFile(
    deviceId: Int,
    fileName: String,
    assetManager: AssetManager?,
  ): Boolean {
    val xmlFileDeviceId = extractDeviceIdFromFile(fileName, assetManager)
    return xmlFileDeviceId != null && xmlFileDeviceId == deviceId
  }

  /**
   * Read a configuration XML to get the device id
   * @param reader BufferedReader relative to the config XML file
   * @return device id as Int, null if error
   */
  private fun parseDeviceIdFromFile(
    reader: BufferedReader
  ): Int? {
    val regex = """[\s0-9]*""".toRegex()
    var line: String? = reader.readLine()
    var deviceId: String? = null
    while (line != null) {
      val tagIndex = line.indexOf("<$XML_DEVICE_ID_TAG>")
      if (tagIndex >= 0) {
        // Only the first deviceID tag in the file is used; the rest of the line after it starts
        // the value.
        deviceId = line.substring(tagIndex + "<$XML_DEVICE_ID_TAG>".length)
        break
      }
      line = reader.readLine()
    }
    if (deviceId == null) return null // no device id tag found
    var deviceIdPart: String = deviceId
    var deviceIdNum = ""
    // The value may continue over several lines. Lines are joined with no separator until a '<'
    // appears, so "<deviceID> 12" followed by "34</deviceID>" gives 1234.
    while (true) {
      deviceIdNum += deviceIdPart
      val firstNonNumChar = deviceIdNum.indexOf('<')
      if (firstNonNumChar >= 0) {
        deviceIdPart = deviceIdNum.substring(firstNonNumChar)
        // Any tag other than the closing deviceID tag right after the digits rejects the value.
        return if (deviceIdPart.startsWith("</$XML_DEVICE_ID_TAG>")) {
          // Only the text before the first '<' counts, with whitespace and control characters
          // trimmed. Empty or out-of-range text gives null.
          deviceIdNum.substring(0, firstNonNumChar).trim { it <= ' ' }.toIntOrNull()
        } else null
      } else if (!regex.containsMatchIn(deviceIdPart)) {
        return null // mis-matching char
      } else {
        line = reader.readLine()
        // End of file before the closing tag means no id.
        if (line == null) return null
      }
      deviceIdPart = line
    }
  }

  /**
   * Extract the device ID from the file with the given path, this function can be used both for
   * a file inside the assets and for a local file
   * @param path the path of the file to read.
   * @param assetManager AssetManager instance used to access the assets if the
   * file refers to an asset, or null if the function should look for a local file.
   * @return The device id on success and null on failure
   */
  fun extractDeviceIdFromFile(
    path: String,
    assetManager: AssetManager?
  ): Int? {
    var res: Int? = null
    var stream: InputStream? = null
    var reader: BufferedReader? = null
    try {
      // A null assetManager makes the path a local file path instead of an asset name.
      stream = assetManager?.open(path)
        ?: FileInputStream(path)
      stream ?: return res
      // The BOM is checked on the raw stream before the reader wraps it, so the chosen charset
      // applies to the whole text.
      val textEncoding = CharsetHelper.getEncodingNameOrGuess(
        CharsetHelper.detectEncodingFromBom(
          stream
        )
      )
      reader = BufferedReader(
        InputStreamReader(
          stream,
          textEncoding
        )
      )
      res = parseDeviceIdFromFile(reader)
    } catch (e: RuntimeException) {
      LogHelper.logE(
        LOG_TAG,
        LogHelper.LazyMessage { "Error while extracting deviceID from bleDongle descriptor '${path}'" },
        e
      )
    } catch (e: IOException) {
      LogHelper.logE(
        LOG_TAG,
        LogHelper.LazyMessage { "Error while extracting deviceID from bleDongle descriptor '${path}'" },
        e
      )
    } finally {
      // Each close has its own try, so a failure closing the reader does not skip closing the
      // stream.
      try {
        reader?.close()
      } catch (ex: IOException) {
        LogHelper.logE(LOG_TAG, "", ex)
      }
      try {
        stream?.close()
      } catch (ex: IOException) {
        LogHelper.logE(LOG_TAG, "", ex)
      }
    }
    return res
  }

  /**
   * Returns the device id from the xml file name, reading the digits before the first '_'.
   *
   * @param fileName the xml file name.
   * @return the device id, otherwise null if something went wrong.
   */
  fun getDeviceIdFromXmlFileName(fileName: String): Int? {
    // Digits up to the first '_' are kept and other characters skipped, so "12a3_x.xml" gives 123.
    // With no '_', digits anywhere in the name count.
    val xmlFileId = buildString {
      for (ch in fileName) {
        if (ch == '_')
          break
        else if (ch in '0'..'9') {
          append(ch)
        }
      }
    }
    return xmlFileId.toIntOrNull()
  }

  fun getXmlFileNameForId(deviceId: Int, assetManager: AssetManager): String? {
    for (current in getXmlFiles(assetManager)) {
      val xmlFileId = getDeviceIdFromXmlFileName(current)
      if (xmlFileId != null && xmlFileId == deviceId) {
        // The id in the file name must also match the id inside the file, or the next file is
        // tried.
        if (checkDeviceIdInsideXmlFile(xmlFileId, current, assetManager)) {
          return current
        }
      }
    }
    return null
  }

  fun getXmlFileNames(assetManager: AssetManager): List<String> {
    return getXmlFiles(assetManager)
  }

  companion object {
    /** the tag used for loggers */
    private val LOG_TAG = XMLDeviceSelector::class.java.canonicalName

    /** the deviceId tag used in the ble dongle descriptor */
    private const val XML_DEVICE_ID_TAG = "deviceID"
  }
}
