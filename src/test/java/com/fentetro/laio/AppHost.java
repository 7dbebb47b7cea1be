package com.fentetro.laio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.IndexActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The host side of the app under Robolectric: the backend replacement on 127.0.0.1, a main looper
 * that is idled until the replies have come, activities started as the app starts them, and the
 * text a screen shows. Used by the tests and by the start runner.
 */
public final class AppHost {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private static BackendServer server;

    private AppHost() {
    }

    /** A fresh replacement (records as seeded) and the app pointed at it. */
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        ServerConfigall.Host = "127.0.0.1";
        ServerConfigall.Port = server.getPort();
    }

    public static void stopServer() {
        DataLoadTask.getInstance().close();
        settle(() -> false, 10);
        server.stop();
    }

    /** Runs the main looper (and its clock) until done holds; false when it never did. */
    public static boolean settle(BooleanSupplier done, int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits for the app to start an activity of cls and starts it with the app's intent. */
    public static <T extends Activity> T follow(Class<T> cls) {
        final Intent[] found = new Intent[1];
        settle(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 150);
        assertNotNull("the app did not start " + cls.getSimpleName(), found[0]);
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** The user's way in: the start, the login screen with the seeded coach, the index screen. */
    public static IndexActivity loginAsCoach() {
        launch(FlashActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login_edtUsername, PHONE);
        type(login, R.id.login_edtUserpassword, PASSWORD);
        awaitLoginTaken();
        login.findViewById(R.id.login_btnLogin).performClick();
        return follow(IndexActivity.class);
    }

    /**
     * Member drops a login reply that comes within 5 s (real time) of the one before; a user
     * logging in again waits that long, and so do the tests.
     */
    public static void awaitLoginTaken() {
        try {
            Field f = Member.class.getDeclaredField("isRepeat");
            f.setAccessible(true);
            long end = System.currentTimeMillis() + 7000;
            while (!f.getBoolean(null) && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Types text into the input of a Widget_Input. */
    public static void type(Activity activity, int inputId, String text) {
        ((EditText) activity.findViewById(inputId).findViewById(R.id.widget_input_edtContent)).setText(text);
    }

    /** The texts the screen shows, top to bottom, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
