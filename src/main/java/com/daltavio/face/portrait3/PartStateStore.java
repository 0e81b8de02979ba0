/*
 * Saves resource references for avatar parts in three separate maps (main, secondary and
 * tertiary), so one part can have a snapshot in several slots at once. A capture stores
 * part.createRef() under the part. A restore removes that entry and passes it to part.setResource,
 * so each snapshot is used only once. takeState removes a main snapshot and returns it without
 * applying it. The single shared instance comes from getInstance.
 */
package com.daltavio.face.portrait3;

import com.daltavio.face.avatar.AvatarPart;

import java.util.HashMap;
import java.util.Map;

public class PartStateStore {

	private static final PartStateStore INSTANCE = new PartStateStore();

	private Map<AvatarPart, AvatarPart.PartRef> mainStates = new HashMap<>();
	private Map<AvatarPart, AvatarPart.PartRef> secondaryStates = new HashMap<>();
	private Map<AvatarPart, AvatarPart.PartRef> tertiaryStates  = new HashMap<>();

	private PartStateStore() {
	}

	public static PartStateStore getInstance() {
		return INSTANCE;
	}

    public AvatarPart.PartRef takeState(AvatarPart part) {
        // The entry is removed, so a later restoreMain for the same part finds nothing.
        return mainStates.remove(part);
    }

    private void restoreState(Map<AvatarPart, AvatarPart.PartRef> states, AvatarPart part) {
		// If this map holds no entry for the part, remove returns null and null is passed to
		// setResource, so a restore depends on an earlier capture into the same map.
		part.setResource(states.remove(part));
	}

    private void restoreStates(Map<AvatarPart, AvatarPart.PartRef> states, AvatarPart... parts) {
        for (AvatarPart part: parts) {
            restoreState(states, part);
        }
    }

    private void captureState(Map<AvatarPart, AvatarPart.PartRef> states, AvatarPart part) {
		// put replaces any earlier snapshot of this part in this map, so only the latest capture
		// can be restored.
		states.put(part, part.createRef());
	}

    private void captureStates(Map<AvatarPart, AvatarPart.PartRef> states, AvatarPart... parts) {
        for (AvatarPart part: parts) {
            captureState(states, part);
        }
    }

    // 批量恢复已经保存状态的对象
    public void restoreMainStates(AvatarPart... parts) {
        restoreStates(mainStates, parts);
    }

    // 恢复保存状态的对象

    public void restoreMain(AvatarPart part) {
		restoreState(mainStates, part);
	}

	// 保存对象以及对应相关资源的信息

    public void captureMain(AvatarPart part) {
        captureState(mainStates, part);
    }

    // 批量保存对象以及对应相关资源的信息

    public void captureMainStates(AvatarPart... parts) {
        captureStates(mainStates, parts);
    }

    // 批量恢复已经保存状态的对象
    public void restoreSecondaryStates(AvatarPart... parts) {
        restoreStates(secondaryStates, parts);
    }

    // 批量保存对象以及对应相关资源的信息
    public void captureSecondaryStates(AvatarPart... parts) {
        captureStates(secondaryStates, parts);
    }

    // 批量恢复已经保存状态的对象
    public void restoreTertiaryStates(AvatarPart... parts) {
        restoreStates(tertiaryStates, parts);
    }

    // 批量保存对象以及对应相关资源信息
    public void captureTertiaryStates(AvatarPart... parts) {
        captureStates(tertiaryStates, parts);
    }
}
