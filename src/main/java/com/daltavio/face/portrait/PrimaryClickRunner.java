/*
 * Posted task that simulates a tap on the portrait's first face, firing its click listener.
 */
package com.daltavio.face.portrait;

class PrimaryClickRunner implements Runnable{
    final PortraitView owner;

    PrimaryClickRunner(PortraitView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.primaryView.performClick();
    }
}
