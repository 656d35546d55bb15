package com.dalvaza.sochi2014.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.IIHFApplication;

import org.junit.Test;

/** The start, from the launcher, as the README runs it. */
public class StartTest extends RunningApp {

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
