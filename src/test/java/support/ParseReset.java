package support;

import java.lang.reflect.Method;

/**
 * Parse may be initialized once a process, while Robolectric makes the application anew for each
 * test in one process: each test class undoes Parse's setup after each test.
 */
public class ParseReset {
    public static void run() throws Exception {
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }
}
