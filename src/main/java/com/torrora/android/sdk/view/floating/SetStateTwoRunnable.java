/*
 * Deferred task that sets the click listener's floating logo manager to state 2 and then has it
 * readjust the floating view.
 */
package com.torrora.android.sdk.view.floating;

public class SetStateTwoRunnable implements Runnable {

    public final FloatLogoManager.LogoClickListener owner;

    public SetStateTwoRunnable(FloatLogoManager.LogoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatLogoManager.setLogoState(owner.floatLogoManager, 2);
        owner.floatLogoManager.adjustFloatView();
    }
}
