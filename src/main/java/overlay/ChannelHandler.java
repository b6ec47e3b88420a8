package overlay;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.onexhacks.crashelite.MainActivity;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.Charset;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHandler implements MethodChannel.MethodCallHandler, BasicMessageChannel.Reply<Object>,
        ComponentFactory<Object> {
    public final int kind;
    public final Object target;

    public ChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 3:
            case 4:
                return this.target;
            default:
                final Qualified<?> executorKey = (Qualified<?>) this.target;
                Context context = container.get(Context.class);
                final FirebaseApp firebaseApp = container.get(FirebaseApp.class);
                StringBuilder sb = new StringBuilder();
                firebaseApp.checkNotDeleted();
                byte[] bytes = firebaseApp.name.getBytes(Charset.defaultCharset());
                final String namePart = sb.append(bytes == null ? null : Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)).append("+").toString();
                StringBuilder sb2 = new StringBuilder();
                firebaseApp.checkNotDeleted();
                byte[] bytes2 = firebaseApp.options.applicationId.getBytes(Charset.defaultCharset());
                return new DefaultHeartBeatController(context, namePart + sb2.append(bytes2 == null ? null : Base64.encodeToString(bytes2, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)).toString(), container.setOf(Qualified.unqualified(HeartBeatConsumer.class)), container.getProvider(UserAgentPublisher.class), (Executor) container.get(executorKey));
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MainActivity activity = (MainActivity) this.target;
        String method = call.method;
        switch (method) {
            case "requestOverlayPermission":
                try {
                    activity.requestOverlayPermission();
                    result.success(null);
                } catch (Exception ex) {
                    Log.e("CE_FIREBASE", "Overlay permission request failed", ex);
                    result.error("SETTINGS_OPEN_FAILED", ex.getMessage(), null);
                }
                return;
            case "setOverlayState":
                try {
                    String requested = call.argument("state");
                    String nextState = requested == null ? "ready" : requested;
                    FloatingOverlay.setState(nextState);
                    result.success(null);
                } catch (Exception ex) {
                    Log.e("CE_FIREBASE", "Failed to update overlay state", ex);
                    result.error("OVERLAY_STATE_FAILED", ex.getMessage(), null);
                }
                return;
            case "hideOverlay":
                try {
                    FloatingOverlay.hide();
                    result.success(null);
                } catch (Exception ex) {
                    Log.e("CE_FIREBASE", "Failed to hide injector", ex);
                    result.error("OVERLAY_HIDE_FAILED", ex.getMessage(), null);
                }
                return;
            case "showOverlay":
                if (!Settings.canDrawOverlays(activity)) {
                    result.error("OVERLAY_PERMISSION_REQUIRED", "Overlay permission is not enabled.", null);
                    return;
                }
                try {
                    activity.prepareForOverlay();
                    String requested = call.argument("mode");
                    String mode = requested == null ? "pro" : requested;
                    FloatingOverlay.show(activity.getApplicationContext(), mode);
                    result.success(null);
                } catch (Exception ex) {
                    Log.e("CE_FIREBASE", "Failed to show injector", ex);
                    result.error("OVERLAY_SHOW_FAILED", ex.getMessage(), null);
                }
                return;
            case "hasOverlayPermission":
                result.success(Settings.canDrawOverlays(activity));
                return;
            default:
                break;
        }
        result.notImplemented();
    }

    @Override
    public void reply(Object o) {
        final ChannelHandler handler = (ChannelHandler) this.target;
        boolean handled = false;
        if (o != null) {
            try {
                handled = ((JSONObject) o).getBoolean("handled");
            }
            catch (JSONException ex) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + ex);
            }
        }
        ((KeyEventChannel.EventResponseHandler) handler.target).onFrameworkResponse(handled);
    }
}
