/*
 * Four LiveData slots shared through AppManager.liveData. AppManager treats c, d and rewardState
 * as true only when they hold Boolean.TRUE, so an unset value reads as false.
 */
package androidx.browser.customtabs;

import androidx.lifecycle.MutableLiveData;

/**
 * The app's observable state: b the ad countdown (Short), c premium (Boolean), d billing ready
 * (Boolean), and the reward state that a paid rewarded ad sets.
 */
public final class l_2 {
    public final MutableLiveData<Short> b = new MutableLiveData<>();
    public final MutableLiveData<Boolean> c = new MutableLiveData<>();
    public final MutableLiveData<Boolean> d = new MutableLiveData<>();
    public final MutableLiveData<Boolean> rewardState = new MutableLiveData<>();
}
