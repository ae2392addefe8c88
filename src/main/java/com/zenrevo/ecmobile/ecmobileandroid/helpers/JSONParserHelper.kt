/*
 * Sends an authenticated HTTPS request and returns the response body as one string, or "{}" when
 * an IOException escapes. makeHttpRequest sets up the connection. For POST it writes params as a
 * form-encoded body built by getUrlWithParameters. It then reads the reply through
 * getResponseResult and disconnects. The helpers keep no state between calls apart from the two
 * timeout constants.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.HashMap

import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject

class JSONParserHelper {

    /**
     * Only "POST" sends params; "GET", null and every other method take the same GET path and
     * ignore params. A null or malformed url raises MalformedURLException, which is an
     * IOException, so the result is "{}". A non-HTTPS URL fails the cast with ClassCastException,
     * which this catch does not handle.
     */
    fun makeHttpRequest(
        url: String?,
        method: String?,
        authToken: String,
        params: HashMap<String, String>
    ): String {
        return try {
            when (method) {
                "POST" -> {
                    val conn = URL(url).openConnection() as HttpsURLConnection

                    conn.run {
                        requestMethod = "POST"
                        setRequestProperty("Accept-Charset", "UTF-8")
                        setRequestProperty("Authorization", "Bearer " + authToken)
                        useCaches = false
                        // doOutput has to be set before connect so that conn.outputStream can be
                        // opened below for the body.
                        doOutput = true
                        readTimeout = DEFAULT_READ_TIMEOUT
                        connectTimeout = DEFAULT_CONNECTION_TIMEOUT
                        connect()
                    }

                    val output = DataOutputStream(conn.outputStream)
                    // A write failure first releases the connection and then rethrows, so the
                    // outer catch still returns "{}".
                    try {
                        try {
                            output.writeBytes(getUrlWithParameters(params))
                            output.flush()
                        } finally {
                            output.close()
                        }
                    } catch (e: IOException) {
                        conn.disconnect()
                        throw e
                    }

                    // getResponseResult catches its own read errors. An HTTP error status makes
                    // conn.inputStream throw, so the caller gets the text read so far, often "",
                    // rather than "{}".
                    val result = getResponseResult(conn)
                    conn.disconnect()
                    result.toString()
                }
                "GET" -> {
                    val conn = URL(url).openConnection() as HttpsURLConnection

                    conn.run {
                        requestMethod = "GET"
                        setRequestProperty("Accept-Charset", "UTF-8")
                        setRequestProperty("Authorization", "Bearer " + authToken)
                        useCaches = false
                        doOutput = false
                        readTimeout = DEFAULT_READ_TIMEOUT
                        connectTimeout = DEFAULT_CONNECTION_TIMEOUT
                        connect()
                    }

                    val result = getResponseResult(conn)
                    conn.disconnect()
                    result.toString()
                }
                else -> {
                    val conn = URL(url).openConnection() as HttpsURLConnection

                    conn.run {
                        requestMethod = "GET"
                        setRequestProperty("Accept-Charset", "UTF-8")
                        setRequestProperty("Authorization", "Bearer " + authToken)
                        useCaches = false
                        doOutput = false
                        readTimeout = DEFAULT_READ_TIMEOUT
                        connectTimeout = DEFAULT_CONNECTION_TIMEOUT
                        connect()
                    }

                    val result = getResponseResult(conn)
                    conn.disconnect()
                    result.toString()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            "{}"
        }

    }

    /**
     * Joins params as key=value pairs separated by "&". Only values are encoded as UTF-8 form
     * data; keys are appended unchanged. For {"a": "1 2", "b": "x&y"} it gives a=1+2&b=x%26y, in
     * HashMap iteration order. An empty map gives "".
     */
    private fun getUrlWithParameters(params: HashMap<String, String>): String {

        val result = StringBuilder()

        var indexConcat = 0
        for (key in params.keys) {
            try {
                if (indexConcat != 0) {
                    result.append("&")
                }
                result.append(key).append("=")
                    .append(URLEncoder.encode(params[key], "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            indexConcat += 1
        }

        return result.toString()
    }

    /**
     * Reads the body line by line using the platform default charset and joins the lines with no
     * line breaks, so the two lines "{" and "}" come back as "{}". An IOException is printed, and
     * whatever was read up to that point is returned.
     */
    private fun getResponseResult(conn: HttpsURLConnection): StringBuilder {

        val responseBodyValue = StringBuilder()

        try {

            val input = BufferedInputStream(conn.inputStream)

            val reader = BufferedReader(InputStreamReader(input))

            while (true) {
                val line = reader.readLine() ?: break
                responseBodyValue.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return responseBodyValue
    }

    companion object {

        /**
         * Both values are in milliseconds: 10 s to wait for data and 15 s to open the connection.
         */
        private const val DEFAULT_READ_TIMEOUT = 10000
        private const val DEFAULT_CONNECTION_TIMEOUT = 15000

        /**
         * True only for an org.json.JSONObject instance; null, a JSONArray and a JSON text string
         * all give false.
         */
        fun isJSONObject(jsonData: Any?): Boolean {
            return jsonData is JSONObject
        }
    }
}
