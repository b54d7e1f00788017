/*
 * Base for fragments that supply setNav, with isAlive letting async callbacks tell whether
 * onDestroy has run yet.
 */
package com.jalridex.musicradio.Fragment;

import android.app.Fragment;

public abstract class OlisFragment extends Fragment {

    /**
     * 保存一个变量，标示Fragment真正的生命走完
     */
    private boolean isDestroy = false;


    public OlisFragment() {

    }

    /**
     * 设置Nav
     */
    public abstract void setNav();

    /**
     * 判断Fragment是否真正生命走完
     *
     * @return true Fragment没走完，false Fragment已经走完
     */
    public boolean isAlive() {
        return !isDestroy;
    }


    /**
     * 是否具备返回的条件
     *
     * @return true 可以返回，false 不可以返回
     */
    public boolean isCanBack() {
        // Returns true here; a subclass may override it to refuse going back.
        return true;
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }
}
