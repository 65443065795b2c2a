/*
 * Pins the order in which CharityModel.extractErrorMessage picks its text: the trimmed body
 * message, else the body msg, else the trimmed given text, else a fixed default. Blank values
 * count as missing, and a body that is not JSON is passed over.
 */
package app.charity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharityModelTest {

    @Test
    public void errorMessageTakesBodyMessageThenBodyMsgThenGivenThenDefault() {
        assertEquals("a", CharityModel.extractErrorMessage("c", "{\"message\":\" a \",\"msg\":\"b\"}"));
        assertEquals("b", CharityModel.extractErrorMessage("c", "{\"message\":\" \",\"msg\":\"b\"}"));
        assertEquals("c", CharityModel.extractErrorMessage(" c ", "not json"));
        assertEquals("网络请求失败，请稍后重试", CharityModel.extractErrorMessage(" ", ""));
    }
}
