/*
 * Drives sign-in with the MSAL single-account client and, once a token exists, loads the user's
 * profile before opening MainActivity. onCreate takes one of three paths. It skips straight to
 * MainActivity when login is disabled, signs out when started with a "logout" extra, or creates
 * the MSAL client and tries a silent token through loadAccount. The login button runs an
 * interactive sign-in instead. Both token paths end in callGraphAPI, which fetches the Graph
 * profile through a Volley queue and then chains promises from the services for secrets, roles,
 * avatar, manager info and a second silent token. loadingLayout and loginLayout are toggled as a
 * pair, one shown and the other hidden, as each step finishes or fails.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ManagerInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileRole
import com.zenrevo.ecmobile.ecmobileandroid.services.CryptographyService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import org.json.JSONObject

/**
 * Every path that starts MainActivity also calls finish(), so this screen is removed from the back
 * stack once the user gets in.
 */
class SSOAuthActivity : AppCompatActivity() {

    /**
     * Spinner container, shown while an MSAL or network step is pending. It is hidden, and
     * loginLayout shown, whenever a step fails, is cancelled or sign-out completes.
     */
    internal lateinit var loadingLayout: LinearLayout
    private lateinit var loadingTextView: TextView
    private lateinit var loginLayout: ConstraintLayout
    private lateinit var loginButton: Button

    /**
     * The most recently created MSAL client. It is null until a creation callback fires, which is
     * why loadAccount checks it and later code uses !!. onCreate and each login click overwrite
     * it, while logout builds its own client without storing it.
     */
    private var singleAccountApp: ISingleAccountPublicClientApplication? = null

    /**
     * Created on the first Graph call in callGraphAPIUsingVolley, reused after that, and stopped
     * in onDestroy.
     */
    private var requestQueue: RequestQueue? = null

    /**
     * Returns the activity itself for use inside anonymous callback objects, where this refers to
     * the callback object; the MediaHelper and Toast calls below read it.
     */
    val activity: SSOAuthActivity
        get() = this@SSOAuthActivity

    /**
     * Each service field calls DaggerNetComponent.create() on its own, so each comes from a
     * separate component built when the activity object is constructed, before onCreate runs.
     */
    internal var ssoAuthService: SSOAuthService = DaggerNetComponent.create().ssoAuthService

    internal var accountService: AccountService = DaggerNetComponent.create().accountService

    internal var cryptographyService: CryptographyService = DaggerNetComponent.create().cryptographyService

    /**
     * Views are bound before the logout check because logout's callbacks toggle loadingLayout and
     * loginLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApplicationSingleton.sendScreenView("authentication", SSOAuthActivity::class.java.simpleName)
        setContentView(R.layout.activity_ssoauth)

        // Nothing below runs on this path, so the lateinit views stay unbound and no MSAL client
        // is created.
        if (!AppFeatureFlags.IS_LOGIN_ENABLED) {
            val openMainActivity = Intent(applicationContext, MainActivity::class.java)
            startActivity(openMainActivity)
            finish()
            return
        }

        loadingLayout = findViewById(R.id.loadingLayout)
        loadingTextView = findViewById(R.id.loadingTextView)

        loginLayout = findViewById(R.id.loginLayout)
        // The form starts hidden and only appears once a silent attempt, sign-out or client
        // creation ends without a usable token.
        loginLayout.visibility = View.GONE
        loginButton = findViewById(R.id.loginButton)
        // The spinner replaces the form for the whole interactive flow. Only onCancel here or
        // logout on errors swaps it back; on success the spinner stays until callGraphAPI
        // navigates or fails.
        loginButton.setOnClickListener {
            loadingLayout.visibility = View.VISIBLE
            loginLayout.visibility = View.GONE

            // Each click builds its own application instance and keeps it in singleAccountApp, as
            // the creation at the end of onCreate does.
            PublicClientApplication.createSingleAccountPublicClientApplication(this@SSOAuthActivity.applicationContext,
                    R.raw.auth_config,
                    object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                        override fun onCreated(application: ISingleAccountPublicClientApplication) {
                            singleAccountApp = application
                            // SCOPES asks for the Graph User.Read permission, and a successful
                            // result carries the account and the access token that callGraphAPI
                            // needs.
                            application.signIn(this@SSOAuthActivity, "", SCOPES,
                                    object : AuthenticationCallback {
                                        //callback used for interactive request
                                        override fun onSuccess(authenticationResult: IAuthenticationResult) {
                                            callGraphAPI(authenticationResult)
                                        }

                                        override fun onError(exception: MsalException) {
                                            // Any interactive failure runs a full sign-out, which
                                            // clears the stored token and the cached avatar before
                                            // showing the form again.
                                            logout()
                                        }

                                        override fun onCancel() {
                                            loadingLayout.visibility = View.GONE
                                            loginLayout.visibility = View.VISIBLE
                                        }
                                    })
                        }

                        // A failure to build the client is handled the same way, so the user still
                        // lands on the login form after stored data is cleared.
                        override fun onError(exception: MsalException) {
                            LogHelper.logE("MSAL", exception.message)
                            logout()
                        }
                    })
        }

        // Both account links open in a Custom Tab through CustomTabsIntent and do not touch MSAL
        // state.
        val forgotPasswordTextView = findViewById<View>(R.id.forgotPasswordTextView)
        forgotPasswordTextView.setOnClickListener {
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()

            customTabsIntent.launchUrl(this@SSOAuthActivity, Uri.parse("https://accounts.vendor.example/account/ForgotPassword"))
        }

        val signUpTextView = findViewById<View>(R.id.signUpTextView)
        signUpTextView.setOnClickListener {
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()

            customTabsIntent.launchUrl(this@SSOAuthActivity, Uri.parse("https://accounts.vendor.example/account/register"))
        }

        // Bundle.getString returns a string only, so sign-out is forced just when the extra is
        // exactly the text "true". A missing extra or any other text falls through to the silent
        // restore below.
        val myIntent = intent
        val bundle = myIntent.extras
        var logout: String? = null
        if (bundle != null) {
            logout = bundle.getString("logout")
        }

        // Returning here means no silent-restore client is created; the screen ends on whatever
        // logout shows once MSAL answers.
        if (!TextUtils.isEmpty(logout) && logout == "true") {
            logout()
            return
        }

        // The client is stored before loadAccount runs, because loadAccount returns early while
        // singleAccountApp is null.
        PublicClientApplication.createSingleAccountPublicClientApplication(applicationContext,
                R.raw.auth_config,
                object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                    override fun onCreated(application: ISingleAccountPublicClientApplication) {
                        singleAccountApp = application
                        loadAccount()
                    }

                    // Only failure reveals the form here; on success, loadAccount's callbacks
                    // decide what is shown.
                    override fun onError(exception: MsalException) {
                        loadingLayout.visibility = View.GONE
                        loginLayout.visibility = View.VISIBLE
                        LogHelper.logE("MSAL", exception.message)
                    }
                })
    }

    /**
     * The queue is stopped before super.onDestroy(); requestQueue is still null if no Graph call
     * was made.
     */
    override fun onDestroy() {
        requestQueue?.stop()
        super.onDestroy()
    }

    /**
     * Builds a fresh client just for signing out rather than reading singleAccountApp, which may
     * still be null when onCreate calls this. Local data is wiped on both outcomes.
     */
    internal fun logout() {
        PublicClientApplication.createSingleAccountPublicClientApplication(applicationContext, R.raw.auth_config,
                object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                    override fun onCreated(application: ISingleAccountPublicClientApplication) {
                        // The stored token and the avatar file are removed before MSAL sign-out
                        // starts, so they are gone even if signOut then reports an error.
                        ssoAuthService.clearToken(applicationContext)
                        MediaHelper.getFile(activity, "avatar", "cache").delete()

                        // Success and failure of signOut end the same way, with the spinner off
                        // and the form on.
                        application.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                            override fun onSignOut() {
                                loadingLayout.visibility = View.GONE
                                loginLayout.visibility = View.VISIBLE
                            }

                            override fun onError(exception: MsalException) {
                                loadingLayout.visibility = View.GONE
                                loginLayout.visibility = View.VISIBLE
                            }
                        })
                    }

                    // When no client can be made, MSAL sign-out is skipped but the same local
                    // cleanup still runs.
                    override fun onError(exception: MsalException) {
                        LogHelper.logE("MSAL", exception.message)
                        ssoAuthService.clearToken(applicationContext)
                        MediaHelper.getFile(activity, "avatar", "cache").delete()
                        loadingLayout.visibility = View.GONE
                        loginLayout.visibility = View.VISIBLE
                    }
                })
    }

    /**
     * Shows the spinner, asks MSAL for the signed-in account, then tries to get a Graph token
     * without UI. A token leads to callGraphAPI; any MSAL error leads back to the login form, and
     * the error is only logged.
     */
    private fun loadAccount() {
        loadingLayout.visibility = View.VISIBLE
        loginLayout.visibility = View.GONE

        // The only caller sets singleAccountApp just before calling, so this guard is not hit on
        // that path.
        if (singleAccountApp == null) {
            return
        }

        singleAccountApp!!.getCurrentAccountAsync(object : ISingleAccountPublicClientApplication.CurrentAccountCallback {
            override fun onAccountLoaded(activeAccount: IAccount?) {
                // The silent request uses the client's default authority from auth_config and is
                // made whether or not activeAccount is null.
                singleAccountApp!!.acquireTokenSilentAsync(SCOPES, singleAccountApp!!.configuration.defaultAuthority.authorityURL.toString(), object : SilentAuthenticationCallback {
                    override fun onSuccess(authenticationResult: IAuthenticationResult) {
                        callGraphAPI(authenticationResult)
                    }

                    // The view change is posted with runOnUiThread. The branches below only log,
                    // and they handle every error kind the same way.
                    override fun onError(exception: MsalException) {
                        runOnUiThread {
                            loadingLayout.visibility = View.GONE
                            loginLayout.visibility = View.VISIBLE
                        }
                        if (exception is MsalClientException) {
                            LogHelper.logE("MSAL", exception.message)
                            /* Exception inside MSAL */
                        } else if (exception is MsalServiceException) {
                            LogHelper.logE("MSAL", exception.message)
                            /* Exception when communicating with the STS */
                        } else if (exception is MsalUiRequiredException) {
                            LogHelper.logE("MSAL", exception.message)
                            /* Tokens expired or no session */
                        }
                    }
                })
            }

            // Only a change to no account (currentAccount null) changes the screen; a switch to
            // another account does nothing here.
            override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
                if (currentAccount == null) {
                    // No signed-in account any more, show the login screen.
                    loadingLayout.visibility = View.GONE
                    loginLayout.visibility = View.VISIBLE
                }
            }

            // A failure to read the current account shows the form, and no token is requested.
            override fun onError(exception: MsalException) {
                loadingLayout.visibility = View.GONE
                loginLayout.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Calls Graph /me with the result's access token. On success it saves the profile and tokens,
     * fetches the key and IV secrets, and runs the role lookup, whose always step leads to
     * MainActivity and whose done step also requests a second-API token. On timeout or no
     * connection it opens MainActivity offline with the cached avatar.
     */
    internal fun callGraphAPI(authenticationResult: IAuthenticationResult) {
        val context = applicationContext
        val accessToken = authenticationResult.accessToken

        callGraphAPIUsingVolley(
                context,
                MSGRAPH_URL,
                accessToken,
                Response.Listener { response ->
                    /* Successfully called graph, process data and send to UI */
                    accountService.setProfileInfo(response!!)
                    // Tokens are stored only after Graph accepted the access token; any other
                    // Graph error path stores nothing.
                    ssoAuthService.setToken(this, authenticationResult.account.idToken, authenticationResult.accessToken)

                    if (authenticationResult.account.idToken != null) {
                        LogHelper.logD("idToken", "received")
                    }

                    if (authenticationResult.accessToken != null) {
                        LogHelper.logD("accessToken", "received")
                    }

                    // Key and IV are fetched in parallel and decoded with the same access token.
                    // Each promise writes its own slot, "key" or "iv", whenever it resolves,
                    // separately from the navigation below.
                    val encryptionKey = cryptographyService.getSecret("Key", authenticationResult.accessToken!!)
                    encryptionKey.done { result ->
                        val gson = Gson()
                        // The response is read into a map that must hold string fields value and
                        // timestamp; a missing field makes the as String cast throw inside this
                        // done block.
                        val encryptedEncryption = gson.fromJson(result, LinkedHashMap::class.java)
                        val secret = cryptographyService.decodeSecret(encryptedEncryption["value"] as String, authenticationResult.accessToken!!, encryptedEncryption["timestamp"] as String)
                        ssoAuthService.setSecret(this, "key", secret)
                    }

                    val encryptionIV = cryptographyService.getSecret("IV", authenticationResult.accessToken!!)
                    encryptionIV.done { result ->
                        val gson = Gson()
                        val encryptedEncryption = gson.fromJson(result, LinkedHashMap::class.java)
                        val iv = cryptographyService.decodeSecret(encryptedEncryption["value"] as String, authenticationResult.accessToken!!, encryptedEncryption["timestamp"] as String)
                        ssoAuthService.setSecret(this, "iv", iv)
                    }

                    // The role lookup is keyed by this device's ANDROID_ID.
                    val deviceId = Settings.Secure.getString(this.applicationContext?.contentResolver, Settings.Secure.ANDROID_ID)
                    val rolesPromise = ssoAuthService.getProfileRoles(deviceId)
                    rolesPromise
                            .done { result ->
                                val gson = Gson()
                                val roles = gson.fromJson(result, Array<ProfileRole>::class.java)

                                // Both loops scan the whole array, since return@forEach only moves
                                // on to the next element. The variable ends on the last matching
                                // role, but only whether a match was found is used. Null entries
                                // are skipped by the safe call.
                                var developerRole: ProfileRole? = null
                                roles.forEach { role ->
                                    if (role?.roleId == ProfileInfo.ProfileRoleTypeEnum.DEVELOP.value) {
                                        developerRole = role
                                        return@forEach
                                    }
                                }

                                var superUserRole: ProfileRole? = null
                                roles.forEach { role ->
                                    if (role?.roleId == ProfileInfo.ProfileRoleTypeEnum.SPECIAL_USER.value) {
                                        superUserRole = role
                                        return@forEach
                                    }
                                }

                                // DEVELOP wins over SPECIAL_USER, and SPECIAL_USER over USER. A
                                // user holding both the DEVELOP and SPECIAL_USER role ids is
                                // marked DEVELOP, and an empty array gives USER.
                                accountService.profileInfo.profileRole = if (developerRole != null) {
                                    ProfileInfo.ProfileRoleTypeEnum.DEVELOP
                                } else if (superUserRole != null) {
                                    ProfileInfo.ProfileRoleTypeEnum.SPECIAL_USER
                                } else {
                                    ProfileInfo.ProfileRoleTypeEnum.USER
                                }
                            }
                            .always { state, resolved, rejected ->
                                val rawImage = MediaHelper.getFileBytes(activity, "avatar", "cache")
                                // This always step runs whether roles resolved or failed, so a
                                // role error still reaches MainActivity with profileRole
                                // unchanged. A cached avatar with any bytes skips the download,
                                // while an empty read triggers it.
                                if (rawImage.isNotEmpty()) {
                                    try {
                                        // Decoding errors are swallowed so a bad cache file cannot
                                        // stop navigation; BitmapFactory returns null for bytes it
                                        // cannot decode, and that null is stored.
                                        accountService.profileInfo.image = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.size)
                                    } catch (ex: Exception) {
                                    }

                                    // Manager info is optional, since its always step opens
                                    // MainActivity whether or not the manager call succeeded.
                                    ssoAuthService.profileManager
                                            .done { result ->
                                                accountService.profileInfo.managerInfo = Gson().fromJson(result, ManagerInfo::class.java)
                                            }
                                            .always { state, resolved, rejected ->
                                                val openMainActivity = Intent(applicationContext, MainActivity::class.java)
                                                startActivity(openMainActivity)
                                                finish()
                                            }
                                } else {
                                    // Take profile image now
                                    val imagePromise = ssoAuthService.profileImage
                                    // The downloaded image is saved to the avatar cache, which
                                    // later starts and the offline path read. A failed download
                                    // still moves on to the manager call through always.
                                    imagePromise.done { result ->
                                        accountService.profileInfo.image = BitmapFactory.decodeByteArray(result, 0, result.size)
                                        MediaHelper.saveFile(activity, "avatar", "cache", result)
                                    }
                                            .always { state, resolved, rejected ->
                                                // call profile manager api and go to main activity
                                                ssoAuthService.profileManager
                                                        .done { result ->
                                                            accountService.profileInfo.managerInfo = Gson().fromJson(result, ManagerInfo::class.java)
                                                        }
                                                        .always { state, resolved, rejected ->
                                                            val openMainActivity = Intent(applicationContext, MainActivity::class.java)
                                                            startActivity(openMainActivity)
                                                            finish()
                                                        }
                                            }
                                }

                                // Started after the role result, alongside the avatar and manager
                                // chain, for the same account and default authority as the Graph
                                // token. Its result only updates stored tokens, and failures are
                                // only logged.
                                val raiseScopes = mutableListOf<String>("api://backend-raise/User.All")
                                val raiseSilentParamsBuilder = AcquireTokenSilentParameters.Builder()
                                        .withScopes(raiseScopes)
                                        .fromAuthority(singleAccountApp!!.configuration.defaultAuthority.authorityURL.toString())
                                        .forAccount(authenticationResult.account)
                                        .withCallback(object : SilentAuthenticationCallback {
                                            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                                                // Here authenticationResult is the new second-API
                                                // token, not the Graph one, and it is stored
                                                // separately through setRaiseToken.
                                                ssoAuthService.setRaiseToken(this@SSOAuthActivity.applicationContext, authenticationResult.account.idToken, authenticationResult.accessToken)
                                                LogHelper.logD("raiseIdToken", "received")
                                                LogHelper.logD("raiseAccessToken", "received")
                                            }

                                            override fun onError(exception: MsalException) {
                                                LogHelper.logE("raiseIdToken", exception.message)
                                                if (exception is MsalClientException) {
                                                    /* Exception inside MSAL */
                                                } else if (exception is MsalServiceException) {
                                                    /* Exception when communicating with the STS */
                                                } else if (exception is MsalUiRequiredException) {
                                                    /* Tokens expired or no session */
                                                }
                                            }
                                        })
                                val raiseSilentParams = AcquireTokenSilentParameters(raiseSilentParamsBuilder)
                                // The call returns at once, and its outcome arrives in the
                                // callback given to the builder above.
                                singleAccountApp!!.acquireTokenSilentAsync(raiseSilentParams)
                            }
                },
                Response.ErrorListener { error ->
                    if (error is TimeoutError || error is NoConnectionError) {
                        // Offline: continue with the token and the cached avatar
                        accountService.setProfileInfo(accessToken)
                        ssoAuthService.setToken(applicationContext, authenticationResult.account.idToken, authenticationResult.accessToken)
                        val rawImage = MediaHelper.getFileBytes(activity, "avatar", "cache")
                        // With no cached avatar the byte array is empty, so decodeByteArray
                        // returns null and the profile image is null.
                        accountService.profileInfo.image = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.size)

                        val openMainActivity = Intent(applicationContext, MainActivity::class.java)
                        startActivity(openMainActivity)
                        finish()
                    } else if (error is AuthFailureError || error is ServerError || error is NetworkError || error is ParseError) {
                        // Volley's NoConnectionError extends NetworkError, so it is matched first
                        // above and counts as offline; only the remaining NetworkError cases reach
                        // this branch and bring the form back.
                        Toast.makeText(this@SSOAuthActivity.activity, "Authentication failed", Toast.LENGTH_LONG).show()
                        loadingLayout.visibility = View.GONE
                        loginLayout.visibility = View.VISIBLE
                    }
                    // The stack trace is printed for every error, whichever branch handled it.
                    error.printStackTrace()
                }
        )
    }

    /**
     * Sends one authenticated GET and reports through the given listeners. An empty token returns
     * at once without calling either listener.
     */
    private fun callGraphAPIUsingVolley(
            context: Context,
            graphResourceUrl: String,
            accessToken: String,
            responseListener: Response.Listener<JSONObject>,
            errorListener: Response.ErrorListener) {
        if (accessToken.isEmpty()) {
            return
        }

        // One request queue is created per activity and reused for every call.
        val queue = requestQueue ?: Volley.newRequestQueue(context).also { requestQueue = it }
        val parameters = JSONObject()

        try {
            parameters.put("key", "value")
        } catch (e: Exception) {
        }

        val request = object : JsonObjectRequest(Request.Method.GET, graphResourceUrl,
                parameters,
                responseListener,
                errorListener) {
            // The token is sent only in the Authorization header as a bearer value, and getHeaders
            // rebuilds the map on each call.
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "Bearer $accessToken"
                return headers
            }
        }

        // Each attempt times out after 3000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry allows 3000 + 3000 × 1 = 6000 ms before TimeoutError reaches
        // the error listener.
        request.retryPolicy = DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        // The queue runs the request off the main thread and delivers the listeners' results on
        // the main thread.
        queue.add(request)
    }

    companion object {

        /**
         * Being a getter, the URL is rebuilt from SSOAuthService.GRAPH_BASE_URL on each access
         * rather than fixed at class load.
         */
        private val MSGRAPH_URL get() = SSOAuthService.GRAPH_BASE_URL + "/v1.0/me"

        /**
         * Interactive sign-in and silent refresh both use these scopes, so both obtain a token for
         * the Graph permission that the /me call needs.
         */
        internal val SCOPES = arrayOf("https://graph.microsoft.com/User.Read")
    }
}
