/*
 * Replays a semicolon-separated script from the calls system property against a freshly set-up
 * MainActivity. After each step it prints the handler's answer, any activity the step started and
 * a summary of the floating overlay. Every step ends by idling the main looper, so work the
 * handler posted runs before printOverlay reads FloatingOverlay's static fields.
 */
package overlay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieTask;
import com.onexhacks.crashelite.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * Plays the part of the Flutter UI, which is not here: launches MainActivity under Robolectric and sends the calls
 * in -Dcalls ("method key=value ...", separated by ';') through its ChannelHandler. "grant" grants the overlay
 * permission as the system's settings screen would; "wait N" lets N ms of simulated time pass.
 * Run: mvn -B test -Dtest=OverlayExample -Dcalls="hasOverlayPermission; grant; showOverlay mode=pro"
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayExample {
    @Test
    public void run() {
        // Lottie parses animations on the calling thread, so each is loaded when the call returns.
        LottieTask.EXECUTOR = Runnable::run;
        // setup() drives the activity through onCreate, which creates channelHandler before the
        // first call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : System.getProperty("calls", "hasOverlayPermission").split(";")) {
            String[] words = line.trim().split("\\s+");
            // A blank segment, such as the one after a trailing ';' in "grant;", splits to one
            // empty word and is skipped without printing or idling.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("grant")) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if (words[0].equals("wait")) {
                // A number must follow wait: "wait" alone throws ArrayIndexOutOfBoundsException
                // and "wait 2s" throws NumberFormatException.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
            } else {
                Map<String, Object> arguments = new HashMap<>();
                for (int i = 1; i < words.length; i++) {
                    // Limit 2 keeps any later '=' in the value, so "a=b=c" maps a to "b=c"; a word
                    // without '=' maps to null, and a repeated key keeps its last value.
                    String[] pair = words[i].split("=", 2);
                    arguments.put(pair[0], pair.length > 1 ? pair[1] : null);
                }
                activity.channelHandler.onMethodCall(new MethodCall(words[0], arguments), new MethodChannel.Result() {
                    public void success(Object success) {
                        System.out.println("  answer: " + success);
                    }

                    public void error(String code, String message, Object details) {
                        System.out.println("  error: " + code + " (" + message + ")");
                    }

                    public void notImplemented() {
                        System.out.println("  answer: not implemented");
                    }
                });
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is printed once, such as the overlay-permission settings screen.
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) {
                    System.out.println("  started: " + started.getAction() + " " + started.getData());
                }
            }
            // Runs only the main-looper tasks that are due now; a delayed task such as a cash-out
            // needs a later wait step.
            shadowOf(Looper.getMainLooper()).idle();
            printOverlay();
        }
    }

    private static void printOverlay() {
        // No layout exists until a window is first shown, and hideOverlay detaches it, so both
        // cases print "no window".
        if (FloatingOverlay.overlayLayout == null || !FloatingOverlay.overlayLayout.isAttachedToWindow()) {
            System.out.println("  overlay: no window");
            return;
        }
        // Child 1 is the body that minimising hides; child 0 holds the header controls.
        View body = FloatingOverlay.overlayLayout.getChildAt(1);
        // GONE from the close button prints "closed" while the window stays added; the animation
        // part is the first line of the first layer's text, such as idle.
        System.out.println("  overlay: window added"
                + (FloatingOverlay.overlayLayout.getVisibility() == View.VISIBLE ? ", shown" : ", closed")
                + ", state " + FloatingOverlay.state
                + ", button " + FloatingOverlay.actionButton.getText()
                + (body.getVisibility() == View.VISIBLE ? ", body shown" : ", body hidden")
                + ", animation " + (FloatingOverlay.animationView.getComposition() == null ? "not loaded"
                        : FloatingOverlay.animationView.getComposition().getLayers().get(0).toString().split("\n")[0]));
    }
}
