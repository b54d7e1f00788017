/*
 * Base fragment that adds an isAlive flag, cleared in onDestroy, and overridable back and sendGA
 * hooks; by default back is allowed.
 */
package com.jalridex.java.lib.View;

import android.app.Fragment;

public class OlisFragment extends Fragment {
    private boolean isAlive = true;
    public boolean isAlive() {
        return isAlive;
    }

    @Override
    public void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    public boolean isCanBack() {
        return true;
    }

    public void sendGA() {
    }

    public boolean onBack() {
        return true;
    }

}
