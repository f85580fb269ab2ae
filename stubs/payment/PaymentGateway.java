/*
 * Stand-in for the payment gateway, a billing service that can't be had here. It takes no money
 * and shows no screen: it only answers whether a payment was made, and it answers unpaid unless a
 * test has called answerPaidForTests.
 */
package payment;

public final class PaymentGateway {

    private static boolean paid = false;

    private PaymentGateway() {
    }

    /**
     * Asks the gateway to take amount for productName from the buyer. True when it was paid.
     */
    public static boolean pay(String amount, String productName, String firstName, String email, String phone) {
        return paid;
    }

    /**
     * For tests only: makes every later request answer paid (true) or unpaid (false).
     */
    public static void answerPaidForTests(boolean answer) {
        paid = answer;
    }
}
