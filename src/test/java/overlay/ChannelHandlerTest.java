package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.onexhacks.crashelite.MainActivity;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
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

import s2.r_2;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    // What the Flutter side gets back from one call.
    static final class Answer implements MethodChannel.Result {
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

    static Answer call(MainActivity activity, String method, Map<String, ?> arguments) {
        Answer answer = new Answer();
        activity.channelHandler.onMethodCall(new MethodCall(method, arguments), answer);
        return answer;
    }

    @Test
    public void startAnswersPermissionCallsAndUnknownMethods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(false, call(activity, "hasOverlayPermission", null).success);
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(true, call(activity, "hasOverlayPermission", null).success);

        assertEquals(null, call(activity, "requestOverlayPermission", null).error);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals("package:com.onexhacks.crashelite", started.getDataString());

        assertTrue(call(activity, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void componentFactoryBuildsHeartBeatControllerAndHandsBackTargets() {
        Context context = RuntimeEnvironment.getApplication();
        r_2 executorKey = r_2.a(Executor.class);
        Executor executor = Runnable::run;
        Set<y2.b_2> consumers = Set.of(new y2.b_2() { });
        Map<Object, Object> components = new HashMap<>();
        components.put(Context.class, context);
        components.put(o2.e_2.class, new o2.e_2("[DEFAULT]", "1:99:android:??>"));
        components.put(executorKey, executor);
        components.put(r_2.a(y2.b_2.class), consumers);
        e.c_2 container = new e.c_2(components);

        y2.a_2 controller = (y2.a_2) new ChannelHandler(0, executorKey).a(container);
        assertEquals("W0RFRkFVTFRd+MTo5OTphbmRyb2lkOj8_Pg", controller.key);
        assertSame(context, controller.context);
        assertSame(consumers, controller.consumers);
        assertSame(executor, controller.executor);

        a3.a_2 version = new a3.a_2();
        assertSame(version, new ChannelHandler(3, version).a(container));
        assertSame(executorKey, new ChannelHandler(4, executorKey).a(container));
    }

    @Test
    public void replyPassesHandledOnAndFalseWhenAbsent() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        ChannelHandler reply = new ChannelHandler(0, new ChannelHandler(0, (KeyEventChannel.EventResponseHandler) handled::add));
        reply.reply(new JSONObject().put("handled", true));
        reply.reply(new JSONObject());
        reply.reply(null);
        assertEquals(List.of(true, false, false), handled);
    }
}
