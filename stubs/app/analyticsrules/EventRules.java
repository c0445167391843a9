package app.analyticsrules;

import app.collect.FixedList;

import java.util.Set;

/**
 * Stand-in for Firebase's analytics connector rules, as plain data: the origins, events and
 * parameter keys that a connector may not log.
 */
public final class EventRules {
    public static final Set<String> blockedOrigins = Set.of("fiam", "fdl");
    public static final Set<String> blockedEvents = Set.of("_ac", "_in", "_ug", "_xa", "_xu", "_aq", "_aa", "_ai", "campaign_details");
    public static final FixedList blockedParams = new FixedList("_e", "_f", "_iap", "_s", "_au", "_ui", "_cd");
}
