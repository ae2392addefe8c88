package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONObject

/**
 * Checks the device integrity with the SafetyNet Attestation API and broadcasts
 * the result as one of the SAFETY_NET_DEVICE_* actions.
 */

class SecurityNetHelper {
    companion object {

        const val SAFETY_NET_DEVICE_CERTIFIED: String = "SAFETY_NET_DEVICE_CERTIFIED"
        const val SAFETY_NET_DEVICE_GENUINE: String = "SAFETY_NET_DEVICE_GENUINE"
        const val SAFETY_NET_DEVICE_ROOTED: String = "SAFETY_NET_DEVICE_ROOTED"

        internal val LOG_TAG = SecurityNetHelper::class.java.canonicalName

        private var mContext: Context? = null
        private var mActivity: Activity? = null
        private var mResult: String? = null
        private var mNonce: ByteArray? = null

        // Listener that awaits result from SafetyNet
        private val mSuccessListener = OnSuccessListener<SafetyNetApi.AttestationResponse> { response ->
            // Indicates communication with the service was successful.
            // Use response.getJwsResult() to get the result data.
            mResult = response.jwsResult

            if (!isAttestationVerified(mResult, mNonce)) {
                LogHelper.logE(LOG_TAG, "ERROR! The attestation is not signed by attest.android.com or not for this request")
                return@OnSuccessListener
            }

            val jsonUnformated = decodeJws(mResult)

            val jsonFormated = StringBuilder(jsonUnformated!!)
            jsonFormated.deleteCharAt(0) // Removes the first character
            jsonFormated.deleteCharAt(jsonFormated.length - 1) // Removes the last character

            var ctsProfileMatch = false
            var basicIntegrity = false

            // Getting values from json
            val stringBuilderSeparated = jsonFormated.toString().split(",")

            for (partString in stringBuilderSeparated) {
                if (partString.contains("ctsProfileMatch") && partString.contains("true"))
                    ctsProfileMatch = true

                if (partString.contains("basicIntegrity") && partString.contains("true"))
                    basicIntegrity = true
            }

            // Set proper method:
            if (ctsProfileMatch)
            // Device is certified: ctsProfileMatch = TRUE and basicIntegrity = TRUE
                mContext!!.sendBroadcast(Intent(SAFETY_NET_DEVICE_CERTIFIED))
            else if (basicIntegrity)
            // Device is genuine: ctsProfileMatch = FALSE and basicIntegrity = TRUE
                mContext!!.sendBroadcast(Intent(SAFETY_NET_DEVICE_GENUINE))
            else
            // Device is rooted: ctsProfileMatch = FALSE and basicIntegrity = FALSE
                mContext!!.sendBroadcast(Intent(SAFETY_NET_DEVICE_ROOTED))
        }

        private val mFailureListener = OnFailureListener { e ->
            mResult = null
            // An error occurred while communicating with the service.
            if (e is ApiException) {
                // An error with the Google Play Services API contains some additional details.
                val apiException = e as ApiException?

                val error = ("Error: "
                        + CommonStatusCodes.getStatusCodeString(apiException!!.statusCode)
                        + ": " + apiException.statusMessage)

                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show()

                LogHelper.logE(LOG_TAG, error)
            } else {
                // A different, unknown type of error occurred.
                val error = "ERROR! " + e.message
                LogHelper.logE(LOG_TAG, error)
            }
        }

        internal fun decodeJws(jwsResult: String?): String? {
            // First, decode the JWS. The first component is the header, the second is the payload.
            // Each of these is a Base64 encoded JSON object.
            if (jwsResult == null) return null

            val jwsParts = jwsResult.split(".")
            return if (jwsParts.size == 3) {
                val payloadDetail = jwsParts[1]
                String(Base64.decode(payloadDetail, Base64.URL_SAFE))
            } else null
        }

        /**
         * True when the JWS is signed with the key of its first x5c certificate, that certificate
         * is issued to attest.android.com through a chain the device trusts, and the payload
         * carries the nonce of this request.
         */
        internal fun isAttestationVerified(jwsResult: String?, nonce: ByteArray?): Boolean {
            return try {
                val jwsParts = jwsResult!!.split(".")
                val header = JSONObject(String(Base64.decode(jwsParts[0], Base64.URL_SAFE)))
                val x5c = header.getJSONArray("x5c")
                val chain = Array(x5c.length()) {
                    CertificateFactory.getInstance("X.509").generateCertificate(
                            ByteArrayInputStream(Base64.decode(x5c.getString(it), Base64.DEFAULT))) as X509Certificate
                }
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(null as KeyStore?)
                trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first().checkServerTrusted(chain, "RSA")
                val signature = Signature.getInstance("SHA256withRSA")
                signature.initVerify(chain[0])
                signature.update((jwsParts[0] + "." + jwsParts[1]).toByteArray())
                val payload = JSONObject(decodeJws(jwsResult)!!)
                chain[0].subjectAlternativeNames.orEmpty().any { it[1] == "attest.android.com" } &&
                        signature.verify(Base64.decode(jwsParts[2], Base64.URL_SAFE)) &&
                        Base64.decode(payload.getString("nonce"), Base64.DEFAULT).contentEquals(nonce)
            } catch (e: Exception) {
                false
            }
        }

        private fun getRequestNonce(): ByteArray? {
            val data = "millis:" + System.currentTimeMillis()
            val bytes = ByteArrayOutputStream()
            val randomBytes = ByteArray(24)

            val secureRandom = SecureRandom()
            secureRandom.nextBytes(randomBytes)
            try {
                bytes.write(randomBytes)
                bytes.write(data.toByteArray())
            } catch (e: IOException) {
                return null
            }

            return bytes.toByteArray()
        }

        fun sendSafetyNetRequest(activity: Activity) {
            mActivity = activity
            mContext = activity.applicationContext

            val nonce = getRequestNonce() ?: return
            mNonce = nonce

            // Call the SafetyNet API asynchronously with the API key of the attestation service.
            val client = SafetyNet.getClient(activity)
            val task = client.attest(nonce, "YOUR_API_KEY")

            task.addOnSuccessListener(activity, mSuccessListener)
                    .addOnFailureListener(activity, mFailureListener)
        }
    }
}
