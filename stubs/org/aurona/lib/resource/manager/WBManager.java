/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.manager.WBManager:
 * a list of resource items, by position and by name. */
package org.aurona.lib.resource.manager;

import org.aurona.lib.resource.WBRes;

public interface WBManager {
    int getCount();

    WBRes getRes(int index);

    WBRes getRes(String name);

    boolean isRes(String name);
}
