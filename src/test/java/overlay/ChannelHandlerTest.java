/*
 * Checks the roles ChannelHandler takes from its first argument and the object it is given. Kind 0
 * with the activity answers method calls, and kind 0 with an executor key builds a heart-beat
 * controller from a component container. Kinds 3 and 4 hand back their object, and kind 0 wrapped
 * around a key-event handler relays a reply's handled flag. Method calls go through the static
 * helper, which gathers the outcome in an Answer.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.onexhacks.crashelite.MainActivity;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    // What the Flutter side gets back from one call.
    static final class Answer implements MethodChannel.Result {
        /**
         * Each field keeps only the last outcome, and error keeps only the code.
         */
        Object success;
        String error;
        boolean notImplemented;

        public void success(Object value) {
            success = value;
        }

        public void error(String code, String message, Object details) {
            error = code;
        }

        public void notImplemented() {
            notImplemented = true;
        }
    }

    /**
     * Returns as soon as onMethodCall does, so only outcomes delivered during the call are seen.
     */
    static Answer call(MainActivity activity, String method, Map<String, ?> arguments) {
        Answer answer = new Answer();
        activity.channelHandler.onMethodCall(new MethodCall(method, arguments), answer);
        return answer;
    }

    @Test
    public void startAnswersPermissionCallsAndUnknownMethods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric starts with the overlay permission not granted.
        assertEquals(false, call(activity, "hasOverlayPermission", null).success);
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(true, call(activity, "hasOverlayPermission", null).success);

        // A null error only shows that no error was reported; this line does not check whether
        // success was sent.
        assertEquals(null, call(activity, "requestOverlayPermission", null).error);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        // The URI carries the activity's own package name.
        assertEquals("package:com.onexhacks.crashelite", started.getDataString());

        assertTrue(call(activity, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void componentFactoryBuildsHeartBeatControllerAndHandsBackTargets() {
        Context context = RuntimeEnvironment.getApplication();
        Qualified<Executor> executorKey = Qualified.unqualified(Executor.class);
        Executor executor = Runnable::run;
        HeartBeatConsumer consumer = new HeartBeatConsumer() { };
        // The container serves what the factory looks up: the context, an app with a name and
        // application id, the executor under executorKey and a set holding one consumer.
        ComponentContainer container = ComponentRuntime.builder(executor)
                .addComponent(Component.of(context, Context.class))
                .addComponent(Component.of(new FirebaseApp("[DEFAULT]", "1:99:android:??>"), FirebaseApp.class))
                .addComponent(Component.of(executor, executorKey))
                .addComponent(Component.intoSet(consumer, HeartBeatConsumer.class))
                .build();

        DefaultHeartBeatController controller =
                (DefaultHeartBeatController) new ChannelHandler(0, executorKey).create(container);
        // The key the factory derives from the app name "[DEFAULT]" and its application id.
        assertEquals("W0RFRkFVTFRd+MTo5OTphbmRyb2lkOj8_Pg", controller.key);
        assertSame(context, controller.context);
        assertEquals(Set.of(consumer), controller.consumers);
        // Found through executorKey, the key the handler was built with.
        assertSame(executor, controller.executor);

        // Kinds 3 and 4 return the object passed to their constructor.
        assertSame(context, new ChannelHandler(3, context).create(container));
        assertSame(executorKey, new ChannelHandler(4, executorKey).create(container));
    }

    @Test
    public void replyPassesHandledOnAndFalseWhenAbsent() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // The outer handler forwards each reply to the inner one, which passes the flag to
        // handled::add.
        ChannelHandler reply = new ChannelHandler(0, new ChannelHandler(0, (KeyEventChannel.EventResponseHandler) handled::add));
        // {"handled":true} gives true, an object without the key gives false, and a null reply
        // gives false.
        reply.reply(new JSONObject().put("handled", true));
        reply.reply(new JSONObject());
        reply.reply(null);
        assertEquals(List.of(true, false, false), handled);
    }
}
