package org.cocos2dx.javascript;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of starting the app, for `mvn -B -q test -Dtest=StartApp`: Robolectric launches
 * AppActivity, the main looper runs, and the Android log is printed to the console.
 */
public class StartApp extends AppTestBase {
    @Before
    @Override
    public void launch() {
        ShadowLog.stream = System.out;
        super.launch();
    }

    @Test
    public void start() {
    }
}
