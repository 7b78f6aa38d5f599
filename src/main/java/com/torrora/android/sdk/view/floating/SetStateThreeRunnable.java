/*
 * Deferred task that sets the click listener's floating logo manager to state 3 and then has it
 * readjust the floating view.
 */
package com.torrora.android.sdk.view.floating;

public class SetStateThreeRunnable implements Runnable {

    public final FloatLogoManager.LogoClickListener owner;

    public SetStateThreeRunnable(FloatLogoManager.LogoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatLogoManager.setLogoState(owner.floatLogoManager, 3);
        owner.floatLogoManager.adjustFloatView();
    }
}
