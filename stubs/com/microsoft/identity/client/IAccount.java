/*
 * Stand-in for MSAL (com.microsoft.identity.client, Microsoft Authentication Library for Android),
 * written from the app's calls: no Microsoft sign-in page is opened and no Microsoft host is
 * called. A single local account (see PublicClientApplication) is signed in on this device and
 * gets unsigned JWT tokens.
 */
package com.microsoft.identity.client;

/** A signed-in account. */
public interface IAccount {
    /** Stable id of the account. */
    String getId();

    String getUsername();

    /** The id token (a JWT) issued at sign-in. */
    String getIdToken();
}
