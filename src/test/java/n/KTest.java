package n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KTest {

    @Test
    public void cipherRoundTripsAndServerTableComesFromTheSetting() throws Exception {
        String sealed = crypto.CryptoUtil.en("0912345678");
        assertNotEquals("0912345678", sealed);
        // What the screens store with CryptoUtil the main screen reads back with K.
        assertEquals("0912345678", K.de(sealed));
        // Not a cipher text of this key: nothing.
        assertEquals("", K.de2("another key", sealed));
        assertEquals("http://127.0.0.1:8121/tyfdapp/",
                new JSONObject(K.de(K.b())).getJSONObject("63").getString("back2"));
    }
}
