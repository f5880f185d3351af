/*
 * A single callback run when the network connection changes.
 */
package app.lormedex.Utils;

public interface ConnectionChange {

    void OnNetworkChange();

}
