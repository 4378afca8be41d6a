// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Interaction type of the plain ads: a landing page. */
    int INTERACTION_TYPE_LANDING_PAGE = 3;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
