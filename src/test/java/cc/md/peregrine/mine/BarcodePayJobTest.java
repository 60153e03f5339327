/*
 * Logs a user in, opens BarcodePayActivity and checks that the screen shows the user's name. It
 * then takes the bitmap drawn into the bar-code ImageView and decodes it with ZXing. The decoded
 * text is compared with the expected value, built from "-0", the user's mobile and the converted
 * last three characters of the access token.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.supermarket.BarcodePayActivity;

/** Bar-code pay: the user's name and a bar code of "-0", the mobile and the token's last three hex digits. */
@RunWith(RobolectricTestRunner.class)
public class BarcodePayJobTest {

    @Test
    public void showsTheUsersCodeAsABarCode() throws Exception {
        User user = Screens.login("13718000901", "蒋华");
        BarcodePayActivity pay = Robolectric.buildActivity(BarcodePayActivity.class).setup().get();
        assertTrue(Screens.shows(pay, "蒋华"));
        // Requires the ImageView to hold a BitmapDrawable; any other drawable type fails the cast.
        Bitmap code = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.iv_barcode)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        // Copies the bitmap as ARGB ints row by row with stride w, the layout RGBLuminanceSource
        // takes.
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white. MultiFormatReader tries every
        // supported format and throws NotFoundException when none decodes, which fails the test.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        // Takes the token's last three characters, so the token must be at least three characters
        // long.
        String tail = user.access_token.substring(user.access_token.length() - 3);
        assertEquals("-0" + user.mobile + BarcodePayActivity.radix16To10(tail), text);
    }
}
