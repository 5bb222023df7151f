package com.dralalor.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dralalor.android.addProduct.products.ProductsFragment;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.uservalidation.signup.ui.SignUpActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.NsdHelper;
import com.google.firebase.messaging.PushDelivery;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ApiServer;

/**
 * Base of the app's tests: a fresh cloud API replacement per test, the app under Robolectric, and the steps a
 * person takes (launch, type, tap, follow the screen that opens, wait for the answer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String USER = "robin.tester";
    public static final String PASSWORD = "Garden2024";
    public static final String EMAIL = "robin@example.com";

    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        resetAppState();
    }

    /** The app's singletons outlive a test in Robolectric's sandbox: give each test the state a fresh start has. */
    private static void resetAppState() throws Exception {
        Constructor<ContentManager> constructor = ContentManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        ContentManager fresh = constructor.newInstance();
        for (Field field : ContentManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(ContentManager.getInstance(), field.get(fresh));
            }
        }
        NsdHelper.mInstance = null;
        ProductsFragment.SELECTED_FILTER_TYPE_ID = 0;
        DralalorBaseActivity.INTERNET_CONNECTION_LOST_COUNT = 0;
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : LAUNCHED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        LAUNCHED.clear();
        server.stop();
    }

    /** Runs the main looper (and its delayed work, by advancing the clock a little) until cond holds. */
    public static void idleUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued work and pending answers settle for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        LAUNCHED.add(controller);
        return controller.setup().get();
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context, type));
    }

    /** Waits for the activity that the app starts next and brings it up as the system would. */
    public Activity next() {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            return launch(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the device: the system destroys the activity and creates it again from its saved state. */
    public static Activity rotate(Activity activity) {
        for (ActivityController<?> controller : LAUNCHED) {
            if (controller.get() == activity) {
                Activity turned = controller.recreate().get();
                settle();
                return turned;
            }
        }
        throw new AssertionError("not launched here");
    }

    public static void type(Activity activity, int customTextInputId, String text) {
        View view = activity.findViewById(customTextInputId);
        assertNotNull(view);
        EditText edit = view instanceof CustomTextInput ? ((CustomTextInput) view).getEditText() : (EditText) view;
        edit.setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Signs the seeded account in through the sign-in screen and returns the screen that opens (home). */
    public Activity signIn() {
        server.seedAccount(USER, PASSWORD, EMAIL, ApiServer.STAND_IN_BRIDGES[0][1]);
        Activity signIn = launch(SignUpActivity.class);
        type(signIn, R.id.tl_username_sign_in, USER);
        type(signIn, R.id.tl_password_sign_in, PASSWORD);
        tap(signIn, R.id.btn_sign_in_sign_in);
        return next();
    }

    /** Hands the push messages the server queued to the app's push service. */
    public int deliverPushes() {
        return PushDelivery.deliver(context, server);
    }
}
