/*
 * Empty class with no members, state or behaviour.
 */
package app.messaging;

public final class DeepLinkRouter {
}
