/*
 * Robolectric tests that start the app against a server AppHost starts before each test and stops
 * after it. The launch screen must lead to the login screen, and a coach login must reach the home
 * screen showing the coach's school.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertTrue;

import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.views.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void startShowsLogin() {
        AppHost.launch(FlashActivity.class);
        LoginActivity login = AppHost.follow(LoginActivity.class);
        System.out.println(AppHost.screen(login));
        assertTrue(AppHost.screen(login).contains("登录"));
    }

    @Test
    public void loginReachesHomeWithTheCoach() {
        IndexActivity index = AppHost.loginAsCoach();
        // The home screen fills in after the login, so the test waits up to 100 rounds for the
        // coach's name before checking for the school.
        AppHost.settle(() -> AppHost.screen(index).contains("王建国"), 100);
        System.out.println(AppHost.screen(index));
        assertTrue(AppHost.screen(index).contains("长征驾校"));
    }
}
