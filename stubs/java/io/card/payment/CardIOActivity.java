// Stand-in for card.io's io.card.payment.CardIOActivity (the camera card scanner): no camera scan
// here, so the screen closes at once without a card, as when the user leaves the scanner.
package io.card.payment;

import android.app.Activity;
import android.os.Bundle;

public class CardIOActivity extends Activity {

    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
