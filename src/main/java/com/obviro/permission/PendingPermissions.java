/*
 * Keeps a single process-wide, unsynchronized list of permission names that callers append to and
 * read back.
 */
package com.obviro.permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PendingPermissions {
    private static List<String> permissions = new ArrayList<>();

    /**
     * Returns the live list, so any change a caller makes is seen by every later reader.
     */
    public static List<String> getPermissions() {
        return permissions;
    }

    public static void addPermissions(String... permissionParams) {
        // Null or empty input is ignored; duplicates are kept.
        if (permissionParams == null || permissionParams.length == 0) {
            return;
        }

        permissions.addAll(Arrays.asList(permissionParams));
    }
}
