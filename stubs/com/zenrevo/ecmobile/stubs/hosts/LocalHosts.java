/*
 * Starts the three local replacement servers for a run of the app (not used on a device):
 *   java ... com.zenrevo.ecmobile.stubs.hosts.LocalHosts [graphPort keystorePort rolesPort]
 * (default 8181 8182 8183) and prints the system properties that point the app's base-URL
 * settings at them: ecmobile.graph.url (SSOAuthService.GRAPH_BASE_URL), ecmobile.keystore.url
 * (CryptographyService.KEYSTORE_BASE_URL), ecmobile.roles.url (SSOAuthService.ROLES_BASE_URL).
 * Secrets for the keystore are given with PUT /api/secret/{name}, roles with PUT /api/roles.
 */
package com.zenrevo.ecmobile.stubs.hosts;

public final class LocalHosts {

    private LocalHosts() {
    }

    public static void main(String[] args) throws Exception {
        int graphPort = args.length > 0 ? Integer.parseInt(args[0]) : 8181;
        int keystorePort = args.length > 1 ? Integer.parseInt(args[1]) : 8182;
        int rolesPort = args.length > 2 ? Integer.parseInt(args[2]) : 8183;
        LocalServer graph = new GraphServer().start(graphPort);
        LocalServer keystore = new KeystoreServer().start(keystorePort);
        LocalServer roles = new RolesServer().start(rolesPort);
        System.out.println("-Decmobile.graph.url=" + graph.getBaseUrl()
                + " -Decmobile.keystore.url=" + keystore.getBaseUrl()
                + " -Decmobile.roles.url=" + roles.getBaseUrl());
        Thread.currentThread().join();
    }
}
