/*
 * Fetches named secrets from a keystore HTTP endpoint and runs AES-CBC with PKCS5 padding. Secrets
 * arrive either through a jdeferred promise backed by a Fuel call or through a callback on a
 * Volley queue that is created once and reused. encodeSecret and decodeSecret derive both the key
 * and the IV from a token and a timestamp with PBKDF2. The file methods take the key and IV from
 * SSOAuthService or from the caller.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services

import android.content.Context
import android.util.Base64

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.github.kittinunf.fuel.Fuel

import java.nio.charset.StandardCharsets
import java.util.HashMap

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import org.json.JSONObject

@Singleton
class CryptographyService @Inject constructor() {
    companion object {
        /** The keystore's base URL; the system property points runs at a local server. */
        @JvmStatic
        var KEYSTORE_BASE_URL: String = System.getProperty("ecmobile.keystore.url", "https://keystore.example")
    }

    private val PBK_DF2_HMAC_SHA1 = "PBKDF2WithHmacSHA1"
    private val AES_CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding"
    private val LOG_TAG: String = CryptographyService::class.java.canonicalName
    /**
     * Built from a new Dagger component when this service is constructed; it supplies the key and
     * IV bytes for the context-based file methods.
     */
    private val ssoAuthService: SSOAuthService = DaggerNetComponent.create().getSsoAuthService()
    /**
     * Created by the callback variant of getSecret on first use and reused for later requests.
     */
    private var requestQueue: RequestQueue? = null

    /**
     * Sends the secret name as JSON with the token as Authorization header; the promise resolves
     * with the raw body only on status 200, and any other status rejects it with the Fuel result.
     */
    fun getSecret(name: String, token: String): Promise<String, Any, Any> {
        var deferred = DeferredObject<String, Any, Any>()
        Fuel.post("$KEYSTORE_BASE_URL/api/secret/key")
                .header("Authorization" to token)
                .header("Content-Type", "application/json")
                .body(JSONObject().put("SecretName", name).toString()).responseString { _, response, result ->
                    if (response.statusCode == 200) {
                        deferred.resolve(result.get())
                    } else {
                        deferred.reject(result)
                    }
                }
        return deferred.promise()
    }


    /**
     * complete receives the parsed JSON body; on an error the message is only logged, so complete
     * is not called for a failed request.
     */
    fun getSecret(context: Context, name: String, token: String, complete: (JSONObject) -> Unit) {
        // The lock ensures concurrent callers create just one queue, which is bound to the
        // application context rather than the caller's.
        val queue = synchronized(this) {
            requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }
        }
        val url = "$KEYSTORE_BASE_URL/api/secret/key"
        val parameters = JSONObject()

        parameters.put("SecretName", name)

        val postRequest = object : JsonObjectRequest(Request.Method.POST, url, parameters,
                Response.Listener { response ->
                    LogHelper.logD(LOG_TAG, "Secret received")
                    complete(response)
                },
                Response.ErrorListener { e ->
                    LogHelper.logE(LOG_TAG, e.message)
                }) {
            override fun getHeaders(): MutableMap<String, String> {
                val map = HashMap<String, String>()
                map["Authorization"] = token;
                return map;
            }
        }

        // Allows one retry; with a multiplier of 1.0, Volley grows the 3000 ms timeout by its own
        // value, so the retry waits up to 6000 ms.
        postRequest.retryPolicy = DefaultRetryPolicy(3000, 1, 1.0f)

        queue?.add(postRequest)
    }

    /**
     * token serves as the PBKDF2 password and timestamp as the salt; value must be Base64 text,
     * and the returned bytes are raw ciphertext.
     */
    fun encodeSecret(value: String, token: String, timestamp: String): ByteArray {
        return encrypt(value, token, timestamp)
    }

    /**
     * Needs the same token and timestamp used by encodeSecret to derive a matching key and IV; it
     * returns an empty array on any failure.
     */
    fun decodeSecret(value: String, token: String, timestamp: String): ByteArray {
        return decrypt(value, token, timestamp)
    }

    /**
     * Key and IV come from SSOAuthService under the names key and iv; the key must be 16, 24 or 32
     * bytes and the IV 16 bytes, or cipher.init throws.
     */
    fun encryptFile(context: Context?, fileData: ByteArray): ByteArray {
        val key = ssoAuthService.getSecret(context, "key")
        val iv = ssoAuthService.getSecret(context, "iv")

        val cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING)
        val secretKeySpec = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv)

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)

        return cipher.doFinal(fileData)
    }

    /**
     * Unlike the PBKDF2 helpers, this method lets exceptions such as a padding failure on wrong
     * data reach the caller.
     */
    fun decryptFile(context: Context?, fileData: ByteArray): ByteArray {
        val key = ssoAuthService.getSecret(context, "key")
        val iv = ssoAuthService.getSecret(context, "iv")
        val cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING)
        val secretKeySpec = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv)

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)

        return cipher.doFinal(fileData)
    }

    fun decryptFile(fileData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING)
        val secretKeySpec = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv)

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)

        return cipher.doFinal(fileData)
    }

    /**
     * Loads the named asset into a byte array sized by available().
     */
    fun getXmlFile(context: Context, fileName: String): ByteArray {
        val stream = context.assets.open(fileName)
        val size = stream.available()
        val fileData = ByteArray(size)

        stream.read(fileData)
        stream.close()

        return fileData
    }

    /**
     * PBKDF2-HMAC-SHA1 with 2000 iterations and 384 bits yields 48 bytes, which are split into the
     * key and IV below.
     */
    private fun encrypt(value: String, password: String, salt: String): ByteArray{
        try {
            val k = password.toCharArray()
            // The salt is the timestamp's UTF-16LE bytes cut or zero-padded to 8; "1234" gives 31
            // 00 32 00 33 00 34 00, and a longer string keeps only its first four characters.
            val saltBytes = salt.toByteArray(StandardCharsets.UTF_16LE).copyOf(8)

            val res = SecretKeyFactory.getInstance(PBK_DF2_HMAC_SHA1)
                    .generateSecret(PBEKeySpec(k, saltBytes, 2000, 384))

            // The 48 derived bytes hold the AES key (first 32) followed by the IV (next 16)
            val key: ByteArray = res.encoded.take(32).toByteArray()
            // take(48) keeps every byte, so takeLast(16) picks bytes 32 to 47.
            val iv: ByteArray = res.encoded.take(48).takeLast(16).toByteArray()

            val cipher: Cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING)
            val secretKeySpec = SecretKeySpec(key, "AES")
            val ivParameterSpec = IvParameterSpec(iv)

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)

            // The input is Base64-decoded before encryption, and the output is padded to the next
            // 16-byte multiple, so 20 bytes become 32.
            val cipherText = cipher.doFinal(Base64.decode(value.toByteArray(StandardCharsets.US_ASCII), Base64.DEFAULT))

            return cipherText
        } catch (e : Exception) {
            println("Error while encrypting: $e")
        }
        return byteArrayOf()
    }

    private fun decrypt(value: String, password: String, salt: String): ByteArray{
        try {
            val k = password.toCharArray()
            val saltBytes = salt.toByteArray(StandardCharsets.UTF_16LE).copyOf(8)

            val res = SecretKeyFactory.getInstance(PBK_DF2_HMAC_SHA1)
                    .generateSecret(PBEKeySpec(k, saltBytes, 2000, 384))

            // The 48 derived bytes hold the AES key (first 32) followed by the IV (next 16)
            val key: ByteArray = res.encoded.take(32).toByteArray()
            val iv: ByteArray = res.encoded.take(48).takeLast(16).toByteArray()

            val cipher: Cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING)
            val secretKeySpec = SecretKeySpec(key, "AES")
            val ivParameterSpec = IvParameterSpec(iv)

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)

            // The padding check here usually throws on a wrong token or timestamp, which yields
            // the empty array below.
            val cipherText = cipher.doFinal(Base64.decode(value.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT))

            return cipherText
        } catch (e : Exception) {
            println("Error while decrypting: $e")
        }
        return byteArrayOf()
    }

}
