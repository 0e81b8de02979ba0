/*
 * Selects the first face. It marks that face as shown, records the listed parts through
 * captureTertiaryStates, loads them through restoreSecondaryStates, and then tells the portrait's
 * listener.
 */
package com.daltavio.face.portrait;

import android.view.View;

import com.daltavio.face.avatar.AvatarPart;
import com.daltavio.face.portrait3.PartStateStore;

class PrimaryClickListener implements View.OnClickListener{
    final PortraitView owner;

    PrimaryClickListener(PortraitView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.primaryShown = true;
        AvatarPart[] parts = new AvatarPart[]{AvatarPart.HAIR, AvatarPart.FACE, AvatarPart.EYEBROW, AvatarPart.EYE, AvatarPart.MOUTH
                , AvatarPart.NOSE, AvatarPart.FEATURE, AvatarPart.GLASSES, AvatarPart.CLOTHES, AvatarPart.HAT, AvatarPart.HOBBY, AvatarPart.EXPRESSION, AvatarPart.MORPH, AvatarPart.BUBBLE};
        // The capture call comes first, so it records the state as it was before the restore.
        PartStateStore.getInstance().captureTertiaryStates(parts);
        PartStateStore.getInstance().restoreSecondaryStates(parts);
        owner.listener.onComplete();
    }
}
