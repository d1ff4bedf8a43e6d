// Stand-in for Volley's StringRequest under the short name the screen uses: r() gives the form
// parameters, l() the body, M(..) sets the retry policy; the work is Volley's.
package k1;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import j1.e_2;
import j1.o_2;
import j1.t_2;

public class j_2 extends StringRequest {

    public j_2(int method, String url, o_2.b_2<String> listener, o_2.a_2 errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new t_2(error)));
    }

    /** The form parameters; none unless a subclass gives them. */
    public Map<String, String> r() {
        return null;
    }

    /** The body: the form parameters, URL-encoded. */
    public byte[] l() {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    public void M(e_2 retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    @Override
    protected Map<String, String> getParams() {
        return r();
    }

    @Override
    public byte[] getBody() {
        return l();
    }
}
