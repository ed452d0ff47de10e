// Stand-in for Vault's economy response: whether the transaction succeeded.
package net.milkbowl.vault.economy;

public final class EconomyResponse {

    private final boolean success;

    EconomyResponse(boolean success) {
        this.success = success;
    }

    public boolean transactionSuccess() {
        return success;
    }
}
