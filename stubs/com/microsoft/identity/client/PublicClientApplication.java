/*
 * Stand-in for MSAL (com.microsoft.identity.client, Microsoft Authentication Library for Android),
 * written from the app's calls: no Microsoft sign-in page is opened and no Microsoft host is
 * called. A single local account is signed in on this device and gets unsigned JWT tokens.
 *
 * The local account: username, given name and family name come from the static fields below
 * (system properties ecmobile.msal.username / .givenName / .familyName, else
 * local.user@localhost, Local, User); a non-empty login hint replaces the username. The signed-in
 * account and its id token are kept in the app's "msal_standin" preferences until signOut, so a
 * later start signs in silently. Every callback is posted to the main looper, as MSAL does.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Builds the application from the raw auth_config resource, then serves sign-in, sign-out, account
 * lookup and silent token calls from shared preferences: signIn writes the account there, the
 * other calls read or clear it, and issue mints a fresh token for each request.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication {

    public static String localUsername = System.getProperty("ecmobile.msal.username", "local.user@localhost");
    public static String localGivenName = System.getProperty("ecmobile.msal.givenName", "Local");
    public static String localFamilyName = System.getProperty("ecmobile.msal.familyName", "User");

    private static final String PREFERENCES = "msal_standin";
    /** Lifetime of the issued tokens, in seconds. */
    private static final long TOKEN_LIFETIME = 3600;

    private final Context context;
    private final PublicClientApplicationConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PublicClientApplication(Context context, PublicClientApplicationConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
    }

    /** Reads auth_config (client_id and the default authority) and hands over the application. */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                                                                  IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONObject config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (!"SINGLE".equals(config.optString("account_mode"))) {
                throw new IllegalArgumentException("auth_config account_mode is not SINGLE");
            }
            String authorityUrl = "https://login.microsoftonline.com/common";
            JSONArray authorities = config.optJSONArray("authorities");
            for (int i = 0; authorities != null && i < authorities.length(); i++) {
                JSONObject authority = authorities.getJSONObject(i);
                if (authority.optBoolean("default") && authority.has("authority_url")) {
                    authorityUrl = authority.getString("authority_url");
                }
            }
            PublicClientApplication application = new PublicClientApplication(context,
                    new PublicClientApplicationConfiguration(config.getString("client_id"), new Authority(new URL(authorityUrl))));
            handler.post(() -> listener.onCreated(application));
        } catch (Exception e) {
            MsalClientException exception = new MsalClientException("Invalid auth_config: " + e.getMessage());
            handler.post(() -> listener.onError(exception));
        }
    }

    @Override
    public PublicClientApplicationConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        if (loadAccount() != null) {
            mainHandler.post(() -> callback.onError(new MsalClientException("An account is already signed in.")));
            return;
        }
        String username = loginHint != null && !loginHint.isEmpty() ? loginHint : localUsername;
        // The oid comes from the username alone, so signing in again with the same name gives the
        // same id.
        String id = UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString();
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject();
        try {
            claims.put("aud", configuration.getClientId());
            claims.put("oid", id);
            claims.put("name", localGivenName + " " + localFamilyName);
            claims.put("preferred_username", username);
            claims.put("given_name", localGivenName);
            claims.put("family_name", localFamilyName);
            claims.put("iat", now);
            claims.put("exp", now + TOKEN_LIFETIME);
        } catch (Exception e) {
            mainHandler.post(() -> callback.onError(new MsalClientException(e.getMessage())));
            return;
        }
        String idToken = unsignedJwt(claims);
        preferences().edit()
                .putString("id", id)
                .putString("username", username)
                .putString("idToken", idToken)
                .apply();
        Account account = new Account(id, username, idToken);
        IAuthenticationResult result = issue(account, Arrays.asList(scopes));
        mainHandler.post(() -> callback.onSuccess(result));
    }

    @Override
    public void signOut(SignOutCallback callback) {
        preferences().edit().clear().apply();
        mainHandler.post(callback::onSignOut);
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        // Only onAccountLoaded is ever called, never onAccountChanged, even after a different
        // account has signed in.
        Account account = loadAccount();
        mainHandler.post(() -> callback.onAccountLoaded(account));
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        // The authority argument is ignored here, unlike MSAL, which requests the token from that
        // authority.
        acquireTokenSilent(Arrays.asList(scopes), callback);
    }

    @Override
    public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) {
        acquireTokenSilent(parameters.getScopes(), parameters.getCallback());
    }

    private void acquireTokenSilent(List<String> scopes, SilentAuthenticationCallback callback) {
        // There is no token cache or refresh: each call mints a new token with a new iat and exp
        // while an account is stored, and it fails with MsalUiRequiredException only when no
        // account is stored.
        Account account = loadAccount();
        if (account == null) {
            mainHandler.post(() -> callback.onError(new MsalUiRequiredException("No signed-in account.")));
            return;
        }
        IAuthenticationResult result = issue(account, scopes);
        mainHandler.post(() -> callback.onSuccess(result));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private Account loadAccount() {
        SharedPreferences preferences = preferences();
        String id = preferences.getString("id", null);
        return id == null ? null
                : new Account(id, preferences.getString("username", null), preferences.getString("idToken", null));
    }

    /**
     * An access token for the scopes: the audience is the scopes' resource (the part before the
     * last '/'), with the user's claims the app reads offline (unique_name, given_name, family_name).
     */
    private IAuthenticationResult issue(Account account, List<String> scopes) {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder scp = new StringBuilder();
        String audience = "";
        // Each scope overwrites audience, so the last scope wins: res/read and res/write give aud
        // res and scp read write, and a scope with no slash after index 0 is used whole.
        for (String scope : scopes) {
            int slash = scope.lastIndexOf('/');
            audience = slash > 0 ? scope.substring(0, slash) : scope;
            scp.append(scp.length() == 0 ? "" : " ").append(slash > 0 ? scope.substring(slash + 1) : scope);
        }
        JSONObject claims = new JSONObject();
        try {
            claims.put("aud", audience);
            claims.put("scp", scp.toString());
            claims.put("oid", account.getId());
            claims.put("unique_name", account.getUsername());
            claims.put("upn", account.getUsername());
            claims.put("name", localGivenName + " " + localFamilyName);
            claims.put("given_name", localGivenName);
            claims.put("family_name", localFamilyName);
            claims.put("iat", now);
            claims.put("exp", now + TOKEN_LIFETIME);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String accessToken = unsignedJwt(claims);
        String[] scopeArray = scopes.toArray(new String[0]);
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return accessToken;
            }

            @Override
            public IAccount getAccount() {
                return account;
            }

            @Override
            public String[] getScope() {
                return scopeArray;
            }
        };
    }

    private static String unsignedJwt(JSONObject claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static final class Account implements IAccount {
        private final String id;
        private final String username;
        private final String idToken;

        Account(String id, String username, String idToken) {
            this.id = id;
            this.username = username;
            this.idToken = idToken;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getIdToken() {
            return idToken;
        }
    }
}
