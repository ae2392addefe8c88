/*
 * Stand-in for MSAL (com.microsoft.identity.client, Microsoft Authentication Library for Android),
 * written from the app's calls: no Microsoft sign-in page is opened and no Microsoft host is
 * called. A single local account (see PublicClientApplication) is signed in on this device and
 * gets unsigned JWT tokens.
 */
package com.microsoft.identity.client;

import java.net.URL;

/** The authority tokens are requested from (the "default" one of auth_config). */
public class Authority {

    private final URL authorityURL;

    Authority(URL authorityURL) {
        this.authorityURL = authorityURL;
    }

    public URL getAuthorityURL() {
        return authorityURL;
    }
}
