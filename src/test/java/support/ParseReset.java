package support;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Parse may be initialized once a process, while Robolectric makes the application anew for each
 * test in one process: each test class undoes Parse.initialize after each test, through Parse's
 * package-private destroy, its offline queue dropped first.
 */
public class ParseReset {
    public static void run() throws ReflectiveOperationException {
        Class<?> parse = Class.forName("com.parse.Parse");
        Field queue = parse.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = parse.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }
}
