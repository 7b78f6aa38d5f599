/*
 * Carries the client key, which the factory requires to be non-empty.
 */
package app.account.impl;

public class ClientConfig {

    public String clientKey;

    public ClientConfig(String key) {
        this.clientKey = key;
    }

}
