package com.fentetro.laio;

import android.app.Activity;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.views.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: mvn -B -q test -Dtest=StartApp): the backend replacement, the launcher on
 * Robolectric, a login with the seeded coach as a user would type it, and what each screen shows.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        print(AppHost.launch(FlashActivity.class));
        LoginActivity login = AppHost.follow(LoginActivity.class);
        print(login);
        AppHost.type(login, R.id.login_edtUsername, AppHost.PHONE);
        AppHost.type(login, R.id.login_edtUserpassword, AppHost.PASSWORD);
        login.findViewById(R.id.login_btnLogin).performClick();
        IndexActivity index = AppHost.follow(IndexActivity.class);
        // The condition never holds, so this settles for the whole bound of 30, letting the index
        // screen's loading finish before it is printed.
        AppHost.settle(() -> false, 30);
        print(index);
        AppHost.stopServer();
    }

    /**
     * Each screen is printed as a header with the activity's simple name, then its visible text.
     */
    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        System.out.println(AppHost.screen(activity));
    }
}
