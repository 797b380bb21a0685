/*
 * Empty final class with no members.
 */
package app.reflect;

public final class Placeholder {}
