/*
 * Stand-in for MSAL (com.microsoft.identity.client, Microsoft Authentication Library for Android),
 * written from the app's calls: no Microsoft sign-in page is opened and no Microsoft host is
 * called. A single local account (see PublicClientApplication) is signed in on this device and
 * gets unsigned JWT tokens.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/** An application registered by auth_config. */
public interface IPublicClientApplication {

    PublicClientApplicationConfiguration getConfiguration();

    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
