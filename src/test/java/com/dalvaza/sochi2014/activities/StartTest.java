package com.dalvaza.sochi2014.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.IIHFApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher, as the README runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.close();
    }

    @Test
    public void freshInstallEndsOnHomeWithTheMensGames() {
        device.launch();

        assertTrue(device.top() instanceof HomeActivity);
        assertEquals(1, device.stack.size());
        assertEquals(388, IIHFApplication.getInstance().getTournamentID());
        String screen = device.screenText();
        assertTrue(screen, screen.contains("GAME 29") && screen.contains("FIN") && screen.contains("USA"));
    }

    @Test
    public void secondStartWithTheTournamentStoredGoesStraightHome() {
        device.launch();
        device.back();
        assertTrue(device.stack.isEmpty());
        device.backend.stop();

        // with the backend gone, only a stored tournament can lead past the start screen
        device.launch();

        assertTrue(device.top() instanceof HomeActivity);
        String screen = device.screenText();
        assertTrue(screen, screen.contains("GAME 29"));
    }
}
