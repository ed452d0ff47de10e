// Stand-in for the Common Economy API's transaction result: whether it succeeded.
package eu.pb4.common.economy.api;

public final class EconomyTransaction {

    private final boolean successful;

    EconomyTransaction(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
