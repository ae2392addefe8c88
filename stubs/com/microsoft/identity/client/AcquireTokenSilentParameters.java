/*
 * Stand-in for MSAL (com.microsoft.identity.client, Microsoft Authentication Library for Android),
 * written from the app's calls: no Microsoft sign-in page is opened and no Microsoft host is
 * called. A single local account (see PublicClientApplication) is signed in on this device and
 * gets unsigned JWT tokens.
 */
package com.microsoft.identity.client;

import java.util.ArrayList;
import java.util.List;

/** What a silent token request asks for, and where its result goes. */
public class AcquireTokenSilentParameters {

    private final List<String> scopes;
    private final String authority;
    private final IAccount account;
    private final SilentAuthenticationCallback callback;

    public AcquireTokenSilentParameters(Builder builder) {
        this.scopes = builder.scopes;
        this.authority = builder.authority;
        this.account = builder.account;
        this.callback = builder.callback;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public String getAuthority() {
        return authority;
    }

    public IAccount getAccount() {
        return account;
    }

    public SilentAuthenticationCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private List<String> scopes = new ArrayList<>();
        private String authority;
        private IAccount account;
        private SilentAuthenticationCallback callback;

        public Builder withScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder fromAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder forAccount(IAccount account) {
            this.account = account;
            return this;
        }

        public Builder withCallback(SilentAuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
