package com.fentetro.laio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.views.IndexActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The host side of the app under Robolectric: the backend replacement on 127.0.0.1, a main looper
 * that is idled until the replies have come, activities started as the app starts them, the
 * text a screen shows, and what a user does on it (taps, list rows, dialogs). Used by the tests
 * and by the start runner.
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
        ServerConfigall.MapApiHost = server.getHttpHost();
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
        return followController(cls).get();
    }

    /** follow, keeping the controller: for a screen that is brought back to the front later. */
    public static <T extends Activity> ActivityController<T> followController(Class<T> cls) {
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
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** The user's way in: the start, the login screen with the seeded coach, the index screen. */
    public static IndexActivity loginAsCoach() {
        return login(PHONE, PASSWORD).get();
    }

    /** The way in with this account: the start, the login screen, the index screen (its controller). */
    public static ActivityController<IndexActivity> login(String user, String password) {
        launch(FlashActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login_edtUsername, user);
        type(login, R.id.login_edtUserpassword, password);
        awaitLoginTaken();
        login.findViewById(R.id.login_btnLogin).performClick();
        return followController(IndexActivity.class);
    }

    /** The seeded coach logged in, once the home tab shows him. */
    public static IndexActivity home() {
        IndexActivity index = loginAsCoach();
        waitFor(index, "王建国");
        // the product screens read the enrolment types that the home tab's later 10340 brings
        settle(() -> ConfigallTea.teaGetRecruitAndTraining != null, 100);
        return index;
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

    /** Waits for the screen to show text. */
    public static void waitFor(Activity activity, String text) {
        boolean shown = settle(() -> screen(activity).contains(text), 100);
        assertTrue("not shown: " + text + "\n" + screen(activity), shown);
    }

    /** The text of a view, or the texts inside it. */
    public static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : texts(v);
    }

    /** The texts of the shown text views under view (empty ones too), each ended by a line break. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first shown text view under root whose text is exactly text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of this class, or null. */
    public static <T> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view under root that shows this text: the nearest view up from it that listens for clicks. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(() -> false, 2);
    }

    /** A fresh view of the row of a shown list that shows text, made by the list's adapter. */
    public static View row(Activity activity, String text) {
        return (View) findRow(activity, text)[1];
    }

    /** Taps the row of a shown list that shows text. */
    public static void clickRow(Activity activity, String text) {
        Object[] hit = findRow(activity, text);
        AbsListView list = (AbsListView) hit[0];
        int position = (Integer) hit[2];
        list.performItemClick((View) hit[1], position, list.getAdapter().getItemId(position));
        settle(() -> false, 3);
    }

    /** Waits for a row that shows text: its list, its view and its position. */
    private static Object[] findRow(Activity activity, String text) {
        Object[] hit = new Object[3];
        settle(() -> findRow(activity.getWindow().getDecorView(), text, hit), 100);
        assertNotNull("no row with " + text + "\n" + screen(activity), hit[1]);
        return hit;
    }

    private static boolean findRow(View view, String text, Object[] hit) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (texts(row).contains(text)) {
                    hit[0] = list;
                    hit[1] = row;
                    hit[2] = i;
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findRow(((ViewGroup) view).getChildAt(i), text, hit)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The latest alert dialog, once it shows and the user has read it (replies on the way arrive first). */
    public static AlertDialog dialog() {
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        settle(() -> false, 5);
        return dialog;
    }

    public static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the dialog's positive button. */
    public static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> false, 3);
    }

    /** Waits for a dialog and taps its positive button; its message. */
    public static String answer() {
        AlertDialog dialog = dialog();
        String message = message(dialog);
        ok(dialog);
        return message;
    }

    /** Waits for a dialog and taps its button with this label; its message. */
    public static String press(String label) {
        AlertDialog dialog = dialog();
        press(dialog, label);
        return message(dialog);
    }

    /** Taps the dialog's button (positive or negative) with this label. */
    public static void press(AlertDialog dialog, String label) {
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (label.contentEquals(dialog.getButton(which).getText())) {
                dialog.getButton(which).performClick();
                settle(() -> false, 3);
                return;
            }
        }
        throw new AssertionError("no button " + label + " on " + message(dialog));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view of the popup shown last. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    /** Hands the result of the child, once it has finished, to the activity that started it for one. */
    public static void returnResult(Activity parent, Activity child) {
        settle(child::isFinishing, 20);
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(() -> false, 3);
    }

    /** Sends a command as the screens do (a test's set-up or check) and waits for the reply. */
    public static String send(int code, String body) {
        final String[] reply = new String[1];
        DataLoadTask.getInstance().loadData((short) code, body, new ResponseListener() {
            @Override
            public void messageBack(int command, String info) {
                reply[0] = info;
            }
        });
        settle(() -> reply[0] != null, 100);
        assertNotNull("no reply to " + code, reply[0]);
        return reply[0];
    }
}
