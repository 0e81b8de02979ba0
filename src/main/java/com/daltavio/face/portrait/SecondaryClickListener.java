/*
 * Selects the second face, mirroring the primary listener with the slots swapped. The listed parts
 * are captured with captureSecondaryStates and loaded with restoreTertiaryStates, then the
 * portrait's listener is notified.
 */
package com.daltavio.face.portrait;

import android.view.View;

import com.daltavio.face.avatar.AvatarPart;
import com.daltavio.face.portrait3.PartStateStore;

class SecondaryClickListener implements View.OnClickListener{
    final PortraitView owner;

    SecondaryClickListener(PortraitView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.primaryShown = false;
        AvatarPart[] parts = new AvatarPart[]{AvatarPart.HAIR, AvatarPart.FACE, AvatarPart.EYEBROW, AvatarPart.EYE, AvatarPart.MOUTH
                , AvatarPart.NOSE, AvatarPart.FEATURE, AvatarPart.GLASSES, AvatarPart.CLOTHES, AvatarPart.HAT, AvatarPart.HOBBY, AvatarPart.EXPRESSION, AvatarPart.MORPH, AvatarPart.BUBBLE};
        PartStateStore.getInstance().captureSecondaryStates(parts);
        PartStateStore.getInstance().restoreTertiaryStates(parts);
        // The listener is called with no null check, so setup must have received one.
        owner.listener.onComplete();
    }
}
