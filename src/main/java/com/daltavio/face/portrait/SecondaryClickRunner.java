/*
 * Posted task that simulates a tap on the second face; it is only posted when that face exists.
 */
package com.daltavio.face.portrait;

class SecondaryClickRunner implements Runnable{
    final PortraitView owner;

    SecondaryClickRunner(PortraitView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.secondaryView.performClick();
    }
}
