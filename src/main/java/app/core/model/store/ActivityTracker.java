/*
 * Declares no fields or methods; only the type itself exists.
 */
package app.core.model.store;

public class ActivityTracker {
}
