// Stand-in for the Common Economy API's account: a long balance, starting at 1000.
package eu.pb4.common.economy.api;

public final class EconomyAccount {

    private long balance = 1000;

    EconomyAccount() {
    }

    public synchronized long balance() {
        return balance;
    }

    public synchronized EconomyTransaction canDecreaseBalance(long amount) {
        return new EconomyTransaction(amount >= 0 && amount <= balance);
    }

    /** Refused, with the balance unchanged, when the amount exceeds the balance. */
    public synchronized EconomyTransaction decreaseBalance(long amount) {
        boolean ok = amount >= 0 && amount <= balance;
        if (ok) {
            balance -= amount;
        }
        return new EconomyTransaction(ok);
    }

    public synchronized EconomyTransaction increaseBalance(long amount) {
        boolean ok = amount >= 0 && amount <= Long.MAX_VALUE - balance;
        if (ok) {
            balance += amount;
        }
        return new EconomyTransaction(ok);
    }
}
