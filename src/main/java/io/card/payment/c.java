/*
 * Runnable that takes a CardIOActivity out of fullscreen and starts DataEntryActivity for result
 * with request code 10. It attaches the held scan result when there is one, and otherwise marks
 * the entry as manual. It also copies the activity's own launch-intent extras onto the new intent.
 */
package io.card.payment;

import android.content.Intent;

final class c implements Runnable {
    private CardIOActivity b;
    private Intent a;

    c(CardIOActivity cardioActivity, Intent intent1)
    {
        b = cardioActivity;
        a = intent1;
    }

    @Override
    public final void run()
    {
        String s = CardIOActivity.c;
        // leave fullscreen, allow layout without limits
        b.getWindow().clearFlags(1024);
        b.getWindow().addFlags(512);
        Intent intent1 = new Intent(b, io.card.payment.DataEntryActivity.class);
        q.a(a, intent1, b.e);
        if (b.e != null)
        {
            b.e.c();
            // Recycles the object held in the static field before it is replaced with b.e.b().
            if (CardIOActivity.a != null && !CardIOActivity.a.isRecycled())
            {
                CardIOActivity.a.recycle();
            }
            CardIOActivity.a = b.e.b();
        }
        if (b.h != null)
        {
            intent1.putExtra("io.card.payment.scanResult", b.h);
            CardIOActivity.access$4500(b, null);
        } else
        {
            intent1.putExtra("io.card.payment.manualEntryScanResult", true);
        }
        // These are added after the extras put above, so a launch-intent extra with the same key
        // overrides them.
        intent1.putExtras(b.getIntent());
        intent1.addFlags(0x40810000);
        b.startActivityForResult(intent1, 10);
    }
}
