// The console: plays the Flutter app's Dart side against the native side, from a command file or
// standard input (see README.md). A JUnit class only so that Robolectric runs it; its name is no
// test's, so the normal test run skips it. Run: mvn -B -q test -Dtest=Console -Dconsole=<file>
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollario.feedapp.Articles;
import com.sollario.feedapp.Boot;
import com.sollario.feedapp.Dart;

import contentserver.ContentServer;

import io.flutter.plugin.platform.PlatformView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Console {
    /** The screens, the current one last. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Dart calls whose reply had not come when they were made, by "channel.method". */
    private final List<Object[]> pending = new ArrayList<>();
    private Dart dart;
    private int printed;
    private int viewId;

    /**
     * JUnit runs only this method. Each command line is echoed after "> ", and the native calls to
     * Dart and any finished replies are printed after it.
     */
    @Test
    public void run() throws Exception {
        // The content server starts first, so that its URL can be put into every command line in
        // place of {baseUrl}.
        String baseUrl = ContentServer.start();
        System.out.println("content server: " + baseUrl);
        dart = Boot.start();
        // Boot.main is the bottom screen. It is put on the stack so that current() has a screen
        // before any command runs.
        screens.add(Boot.main);
        // "-", the default when -Dconsole is not set, means commands are read from standard input.
        String file = System.getProperty("console", "-");
        BufferedReader in = new BufferedReader(file.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(file));
        // This prints the calls to Dart made while booting, before the first command is read.
        printCalls();
        for (String line; (line = in.readLine()) != null; ) {
            // Trimming comes first, so a line of only spaces counts as empty and an indented "#"
            // line as a comment.
            line = line.trim().replace("{baseUrl}", baseUrl);
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // The limit of 2 keeps the rest of the line, spaces and all. A line of a single
                // word gives an empty rest.
                String[] words = line.split("\\s+", 2);
                command(words[0], words.length > 1 ? words[1] : "");
                // The looper runs before closeFinished so that a finish() posted by the command
                // has happened. It runs again after, so the resumed screen's posted work runs too.
                ShadowLooper.idleMainLooper();
                closeFinished();
                ShadowLooper.idleMainLooper();
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            // Calls and replies are printed even when the command failed, since it may have made
            // calls before throwing.
            printCalls();
        }
    }

    private void command(String name, String rest) throws Exception {
        // Splitting into at most three parts keeps the JSON in one piece. For example, `call
        // ArticleSDK openArticle {"webViewData": "a b"}` gives the channel, the method and the
        // whole object.
        String[] a = rest.split("\\s+", 3);
        switch (name) {
            case "call":
                // With no method word, a[1] throws and run reports it. The reply is kept because
                // it may not be done yet.
                Dart.Reply reply = dart.call(a[0], a[1], a.length > 2 ? json(a[2]) : null);
                pending.add(new Object[] {a[0] + "." + a[1], reply});
                break;
            case "answer":
                // The JSON is stored under the same "channel.method" key form as pending uses. A
                // missing value throws.
                dart.answers.put(a[0] + "." + a[1], json(a[2]));
                break;
            case "view":
                // The view command takes only a type and a JSON value, so the rest is split in
                // two.
                a = rest.split("\\s+", 2);
                // The view is always built on Boot.main's activity, whatever screen is current.
                PlatformView view = dart.view(Boot.main.get(), a[0], viewId, a.length > 1 ? json(a[1]) : null);
                ((ViewGroup) Boot.main.get().findViewById(android.R.id.content)).addView(view.getView());
                // The id is printed, then incremented, so the first view is "view 0".
                System.out.println("view " + viewId++ + ": " + view.getView().getClass().getName());
                break;
            case "open":
                open();
                break;
            case "click":
                View clicked = find(rest);
                if (clicked == null) {
                    System.out.println("! no visible view " + rest);
                } else {
                    clicked.performClick();
                }
                break;
            case "link":
                link(rest);
                break;
            case "show":
                for (View root : roots()) {
                    show(root, "");
                }
                break;
            case "back":
                back();
                break;
            case "home":
                // the user leaves the app for a while and comes back to the same screen
                current().pause().stop();
                ShadowLooper.idleMainLooper();
                current().restart().resume();
                break;
            case "result":
                // what MainActivity gets when an activity it started for a result returns
                a = rest.split("\\s+");
                // Reflection is used because onActivityResult is protected. "result 7" passes
                // request code 7 with RESULT_OK, and the data intent is always null.
                ReflectionHelpers.callInstanceMethod(Boot.main.get(), "onActivityResult",
                        ClassParameter.from(int.class, Integer.parseInt(a[0])),
                        ClassParameter.from(int.class, a.length > 1 ? Integer.parseInt(a[1]) : Activity.RESULT_OK),
                        ClassParameter.from(Intent.class, null));
                break;
            case "broadcast":
                a = rest.split("\\s+", 2);
                Intent intent = new Intent(a[0]);
                if (a.length > 1) {
                    // The JSON must be an object, or the cast throws. Each value is put in as
                    // Serializable, which the HashMap, ArrayList, String and boxed values from
                    // plain all are.
                    for (Map.Entry<String, Object> extra : ((Map<String, Object>) json(a[1])).entrySet()) {
                        intent.putExtra(extra.getKey(), (Serializable) extra.getValue());
                    }
                }
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                break;
            case "idle":
                // real time for the server and background threads, the same on the main looper's clock
                for (int ms = rest.isEmpty() ? 0 : Integer.parseInt(rest); ms > 0; ms -= 10) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                break;
            default:
                System.out.println("! unknown command " + name);
        }
    }

    /** Launches the activity most recently started and makes it the current screen. */
    private void open() throws ClassNotFoundException {
        Intent intent = null;
        // All started intents are drained and printed, so a later open does not see them again.
        // Only the last one with a component is kept, so implicit intents are printed but never
        // opened.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + next);
            intent = next.getComponent() != null ? next : intent;
        }
        if (intent == null) {
            System.out.println("! no activity of the app started");
            return;
        }
        // asSubclass throws if the component is not an Activity, and run reports it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = current();
        if (previous != null) {
            // Pausing the old screen, setting up the new one and only then stopping the old one is
            // the order of a real activity switch.
            previous.pause();
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) {
            previous.stop();
        }
        System.out.println("screen: " + type.getName());
    }

    /** Presses back on the dialog shown, else on the current screen. */
    private void back() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it takes back only while it shows.
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            // Once every screen is closed, current() is null, and the exception is reported by
            // run.
            current().get().onBackPressed();
        }
    }

    /** Closes the screens that have finished; the one below a closed current screen comes back. */
    private void closeFinished() {
        // The loop walks from the top down, so remove(i) never shifts an index still to be
        // visited.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isFinishing()) {
                screens.remove(i);
                // After the removal, i equals the size only if the closed screen was the top one.
                // The screen below is resumed between its pause and stop, as in open. Lower
                // finished screens are only destroyed.
                if (i == screens.size()) {
                    screen.pause();
                    if (!screens.isEmpty()) {
                        current().restart().resume();
                    }
                    screen.stop();
                }
                screen.destroy();
                System.out.println("closed: " + screen.get().getClass().getName());
            }
        }
    }

    /**
     * This is null when the stack is empty.
     */
    private ActivityController<? extends Activity> current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** The current screen's window, and the dialog shown over it, if any. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current().get().getWindow().getDecorView());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The dialog comes after the window, so find prefers a match in the dialog.
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** The last view shown with that id name, else with that text or content description. */
    private View find(String name) {
        Activity activity = current().get();
        // A name containing ":" is taken as a full resource name, and any other name as an id of
        // the app's package. getIdentifier gives 0 when nothing matches.
        int id = activity.getResources().getIdentifier(name.contains(":") ? name
                : activity.getPackageName() + ":id/" + name, null, null);
        View found = null;
        for (View root : roots()) {
            ArrayList<View> views = new ArrayList<>();
            // An id match in a root replaces the text search there. Otherwise the views whose text
            // or content description contains the name, ignoring case, are collected.
            if (id != 0 && root.findViewById(id) != null) {
                views.add(root.findViewById(id));
            } else {
                root.findViewsWithText(views, name, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            }
            for (View view : views) {
                // The last shown match across all roots wins, so hidden views are skipped and a
                // dialog beats its window.
                found = view.isShown() ? view : found;
            }
        }
        return found;
    }

    /** A tap on a link in the first web view shown: its client decides where the link goes. */
    private void link(String url) {
        List<View> views = new ArrayList<>();
        for (View root : roots()) {
            // The whole tree is collected, hidden parts included, so visibility is checked on each
            // view below.
            collect(root, views);
        }
        for (View view : views) {
            if (view instanceof WebView && view.isShown()) {
                // When Articles.tap returns false, the URL is loaded straight into the same web
                // view. Only the first shown web view is used.
                if (!Articles.tap((WebView) view, url)) {
                    ((WebView) view).loadUrl(url);
                }
                return;
            }
        }
        System.out.println("! no web view shown");
    }

    /**
     * The walk is depth first, each parent before its children.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** Prints the views that have an id, a text or a description, going into the visible ones. */
    private void show(View view, String indent) {
        String text = view instanceof TextView && ((TextView) view).length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A web view with no URL, such as one loaded from an HTML string, shows "(html)".
        text += view instanceof WebView ? " " + Objects.toString(((WebView) view).getUrl(), "(html)") : "";
        text += view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        // A view with no id and no text is not printed, but its children still are, at the same
        // indent.
        if (view.getId() != View.NO_ID || !text.isEmpty()) {
            String id = view.getId() == View.NO_ID ? "-" : idName(view);
            String state = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE
                    ? " GONE" : " INVISIBLE";
            System.out.println(indent + id + " " + view.getClass().getSimpleName() + text + state);
            indent += "  ";
        }
        // The children of a GONE or INVISIBLE group are not printed.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        try {
            // Ids with no resource entry, such as generated ones, throw
            // Resources.NotFoundException and are shown as "#" and the number.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    /** Prints the native calls to Dart since the last print, then the replies that have come. */
    private void printCalls() {
        for (; printed < dart.calls.size(); printed++) {
            // dart.args is read at the same index as dart.calls, as the argument list of that
            // call.
            System.out.println("dart <- " + dart.calls.get(printed) + " " + text(dart.args.get(printed)));
        }
        // The iterator lets finished replies be removed during the loop. Replies not done stay for
        // a later print.
        for (Iterator<Object[]> i = pending.iterator(); i.hasNext(); ) {
            Object[] call = i.next();
            Dart.Reply reply = (Dart.Reply) call[1];
            if (reply.done) {
                i.remove();
                System.out.println("<- " + call[0] + " " + (reply.notImplemented ? "notImplemented"
                        : reply.error != null ? "error " + reply.error : text(reply.value)));
            }
        }
    }

    private static String text(Object value) {
        // wrap turns maps, lists and plain values into their JSON form before printing.
        return String.valueOf(JSONObject.wrap(value));
    }

    /** JSON as Flutter's standard codec gives it: HashMap, ArrayList, Integer/Long, Double, ... */
    private static Object json(String text) throws JSONException {
        // Only the first JSON value is read, and any text after it is ignored.
        return plain(new JSONTokener(text).nextValue());
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null. Strings, booleans and numbers pass through as JSONTokener
        // parsed them.
        return value == JSONObject.NULL ? null : value;
    }
}
