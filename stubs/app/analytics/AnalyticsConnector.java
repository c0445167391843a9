package app.analytics;

/**
 * Stand-in for Firebase's analytics connector type.
 */
public interface AnalyticsConnector {
}
