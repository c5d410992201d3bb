/*
 * Zones a door can belong to, each with a display name and a short code, and a lenient lookup from
 * text.
 */
package com.selleren.lockdown;

public enum LockdownZone {
    EZ("Entrance Zone", "EZ"),
    HCZ("Heavy Containment", "HCZ"),
    LCZ("Light Containment", "LCZ"),
    NONE("Inconnue", "NONE");

    public final String fullName;
    public final String abbreviation;

    LockdownZone(String fullName, String abbreviation) {
        this.fullName = fullName;
        this.abbreviation = abbreviation;
    }

    public static LockdownZone fromString(String s) {
        for (LockdownZone zone : values()) {
            if (zone.name().equalsIgnoreCase(s) || zone.abbreviation.equalsIgnoreCase(s)) {
                return zone;
            }
        }
        // Unmatched text yields null, not NONE; "none" or "NONE" yields NONE.
        return null;
    }
}
