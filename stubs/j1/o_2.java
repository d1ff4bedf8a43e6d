// Stand-in for Volley's Response under the short name the screen uses: its two listener types.
package j1;

public class o_2 {

    /** The answer listener. */
    public interface b_2<T> {
        void a(T response);
    }

    /** The error listener. */
    public interface a_2 {
        void a(t_2 error);
    }
}
