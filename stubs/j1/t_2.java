// Stand-in for Volley's VolleyError under the short name the screen uses: wraps Volley's own error.
package j1;

import com.android.volley.VolleyError;

public class t_2 extends VolleyError {

    public t_2(VolleyError cause) {
        super(cause);
    }
}
