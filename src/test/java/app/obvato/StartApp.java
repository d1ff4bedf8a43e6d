package app.obvato;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start here (README): the stand-in API server, then the start Activity under
 * Robolectric, signed in as -DloginAs (supervisor by default); prints what the screen shows.
 */
public class StartApp extends ScreenTest {

    @Test
    public void start() {
        open(System.getProperty("loginAs", "supervisor"));
        System.out.println("ObvaToActivity started as " + System.getProperty("loginAs", "supervisor") + ":");
        print(screen.rootView);
        System.out.println("vehicles: " + screen.vehicles.size() + ", industries: " + screen.industries.size()
                + ", processes: " + screen.categories.size());
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + name + ": " + text.getText() + (text.length() == 0 ? "(" + text.getHint() + ")" : ""));
        } else if (view instanceof Spinner) {
            System.out.println("  " + name + ": " + OpenScreenTest.items((Spinner) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
