/*
 * Resets the static last-tap time in Utils by reflection, before a test taps.
 */
package testsupport;

import com.veltatix.base.utils.Utils;

import java.lang.reflect.Field;

/**
 * Utils.isFastClick drops a tap less than half a second after the last one it let through. Its
 * last time outlives a test while Robolectric's clock starts again at each test, so a test that
 * taps forgets that time first.
 */
public final class Taps {
    private Taps() {
    }

    public static void forgetLastTap() {
        try {
            Field lastClickTime = Utils.class.getDeclaredField("sLastClickTime");
            lastClickTime.setAccessible(true);
            // The field is static, so the instance argument is null; if the field is renamed, this
            // throws and fails the test.
            lastClickTime.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
