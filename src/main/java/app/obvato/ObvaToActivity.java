/*
 * Hosts ObvaToFragment as the whole content view; it is added only on a fresh start because after
 * recreation the fragment manager restores the existing fragment, and commitNow makes it findable
 * as soon as onCreate returns.
 */
package app.obvato;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: shows the waste-collection screen.
 */
public class ObvaToActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ObvaToFragment())
                    .commitNow();
        }
    }
}
