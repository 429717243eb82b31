/*
 * Static tables that turn ordinals of IdPolicy and IdMode into fixed case numbers 1 to 3 for
 * switch statements. For example, IdPolicy.ALLOW_ID, ordinal 0, maps to 3.
 */
package id.policy;

import mode.IdMode;

public abstract class IdPolicyMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized by values().length, so any constant not listed keeps 0.
        int[] policyMapping = new int[IdPolicy.values().length];
        policyMapping[IdPolicy.DISABLE_ID.ordinal()] = 1;
        policyMapping[IdPolicy.FALLBACK.ordinal()] = 2;
        policyMapping[IdPolicy.ALLOW_ID.ordinal()] = 3;
        $EnumSwitchMapping$0 = policyMapping;
        int[] modeMapping = new int[IdMode.values().length];
        modeMapping[IdMode.DISABLE_ID.ordinal()] = 1;
        modeMapping[IdMode.ALLOW_ID.ordinal()] = 2;
        modeMapping[IdMode.LEGACY.ordinal()] = 3;
        $EnumSwitchMapping$1 = modeMapping;
    }
}
