package com.dalvaza.sochi2014;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app: each test gets a new Device. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    protected Device device;

    @Before
    public void startDevice() throws Exception {
        device = new Device();
    }

    @After
    public void closeDevice() {
        device.close();
    }
}
