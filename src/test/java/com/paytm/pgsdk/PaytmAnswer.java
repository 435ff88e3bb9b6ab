package com.paytm.pgsdk;

/** Test-only switch of the Paytm stand-in: answered paid, or (the default) unpaid. */
public final class PaytmAnswer {
    private PaytmAnswer() {
    }

    public static void paid(boolean paid) {
        PaytmPGService.paid = paid;
    }
}
